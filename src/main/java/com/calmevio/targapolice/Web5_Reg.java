/*
 * Searches a local database of recorded test-plate checks by plate, check date or free-text data,
 * lists the matching records, and exports them: a single record to a PDF that is saved or shared,
 * all or date-filtered records to a CSV file, or the whole database wiped. The spinner picks the
 * operation, and its listener shows only that operation's fields and buttons. The search, export,
 * PDF-naming and adapter code later re-read the spinner's selected text, so those label strings
 * must match exactly everywhere. A search stores the trimmed input in the static fields and fills
 * a ResultListAdapter with ResultItem rows holding HTML text and a record id. Each row's buttons
 * build a PDF through generatePDF and CondividiPDF, copy the text, or delete the record.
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
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import au.com.bytecode.opencsv.CSVWriter;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Single screen holding all UI state as fields; the inner listeners in onCreate and
 * ResultListAdapter read and write these fields rather than passing values between each other.
 */
public class Web5_Reg extends Activity {

    EditText targaVeicolo;
    EditText altriDati;
    EditText dataControllo;
    EditText rispostaErrore;

    /**
     * HTML text of the record picked with a row's PDF button; generatePDF parses it after the
     * fixed headings, so it must be set before generatePDF runs.
     */
    String testoPDF;
    /**
     * Row count of the most recent search cursor, reset to 0 at the start of each search.
     */
    int targheTotaliTrovate;
    TextView textView1;
    Button Cancella;
    Button Ricerca;
    Spinner tipoOperazione;
    Button Export;
    Button menu;
    Toast toast;
    /**
     * True while the results list is showing; onBackPressed then clicks the menu button to return
     * to the search form instead of leaving.
     */
    boolean flagMenu;
    /**
     * Trimmed search inputs captured when Ricerca is tapped; generatePDF and CondividiPDF read
     * them to build the file name and heading, so a PDF reflects the last search of the matching
     * type.
     */
    public static String targaVeicolo1, dataControllo1, altriDati1;

    /**
     * Three keyboards, each bound to one input field and to the Ricerca button in onCreate.
     */
    CustomKeyboard normalCustomKeyboard;
    CustomKeyboard dataControlloCustomKeyboard;
    CustomKeyboard targaCustomKeyboard;

    ListView listView;
    ResultListAdapter adapterListView;
    ProgressDialog pDialog1;
    /**
     * Becomes true on the first text change in any input field; until then a back press finishes
     * the activity without checking the custom keyboards.
     */
    boolean Avvio = false;
    /**
     * True once generatePDF has written the file; the share button then shares that file instead
     * of writing it again. It is reset on each search, when a row's PDF dialog opens, and when
     * CondividiPDF cannot find the file.
     */
    boolean FlagFilePDFcreato = false;
    /**
     * Chooses what generatePDF does after a successful write: true hands the file to CondividiPDF,
     * false only shows where it was saved.
     */
    boolean flagCondividi = false;
    final Context context = this;

    /**
     * Position and id of the row picked through the list's item-click handler, kept in fields so
     * the confirm button's listener can read them later.
     */
    int posizioneDeleteGlobal;
    String numeroIDglobal;

    /**
     * Rebuilds the file name from the spinner text and the static search value exactly as
     * generatePDF does, then sends the file through a share chooser. For a plate search on "AB123"
     * the name is Controlli_TP_Targa_AB123.pdf.
     */
    private void CondividiPDF() {
        String nomefilePDF = "";

        // Slashes are replaced because they would split the name into directories, so "dd/mm/yyyy"
        // becomes "dd-mm-yyyy"; this must stay identical to generatePDF or the file is never
        // found.
        if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER DATA CONTROLLO")) {
            nomefilePDF = "Controlli_TP_Data_" + dataControllo1.replaceAll("/", "-") + ".pdf";
        }
        if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER TARGA")) {
            nomefilePDF = "Controlli_TP_Targa_" + targaVeicolo1 + ".pdf";
        }

        if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER ALTRI DATI")) {
            nomefilePDF = "Controlli_TP_AltriDati_" + altriDati1 + ".pdf";
        }

        // Same directory as generatePDF writes to; both resolve it through AppDirectory with this
        // activity.
        AppDirectory appDirectory = new AppDirectory();
        File outputFile = appDirectory.Directory(Web5_Reg.this);

        File file = new File(outputFile + "/" + nomefilePDF);
        // Sharing only proceeds for a file already on disk; otherwise the flag is cleared so the
        // next share tap writes it again.
        if (file.exists()) {
            // From Android N on, a plain file URI cannot be handed to another app, so a content
            // URI from the FileProvider registered as the package name plus ".provider" is used,
            // with a read grant for the receiving app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                Uri shareUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(outputFile + "/" + nomefilePDF));
                sendIntent.setType("application/pdf");   // tipo del file = pdf
                sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent shareIntent = Intent.createChooser(sendIntent, "Condividi");
                // The chooser is started as a new task, so it can be launched from any context.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(shareIntent);

            } else {
                // Before Android N a direct file URI is still accepted by receiving apps.
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(outputFile + "/" + nomefilePDF)));
                startActivity(Intent.createChooser(intent, "Condividi"));
            }
        } else {
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            FlagFilePDFcreato = false;
        }
    }

    /**
     * Writes one record to a PDF in the app directory: a centred logo, the app title, a fixed
     * heading, a line naming the search type and value, then the record's HTML from testoPDF.
     * PdfWriter must be attached before document.open, and document.close must run before the
     * stream is closed so the PDF is finished when the file is shared or reported.
     */
    private void generatePDF() {
        // Left empty if the spinner shows none of the three search labels; the same naming rule is
        // used in CondividiPDF.
        String nomefilePDF = "";
        if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER DATA CONTROLLO")) {
            nomefilePDF = "Controlli_TP_Data_" + dataControllo1.replaceAll("/", "-") + ".pdf";
        }
        if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER TARGA")) {
            nomefilePDF = "Controlli_TP_Targa_" + targaVeicolo1 + ".pdf";
        }
        if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER ALTRI DATI")) {
            nomefilePDF = "Controlli_TP_AltriDati_" + altriDati1 + ".pdf";
        }

        Document document = new Document();
        AppDirectory appDirectory = new AppDirectory();
        File outputFile = appDirectory.Directory(Web5_Reg.this);

        OutputStream fOut = null;
        try {
            // Opening the stream creates or overwrites the file, so saving the same record twice
            // replaces the earlier PDF.
            fOut = new FileOutputStream(new File(outputFile, nomefilePDF));

            PdfWriter.getInstance(document, fOut);
            document.open();
            final HTMLWorker htmlWorker = new HTMLWorker(document);

            // The launcher logo is decoded and re-encoded as PNG bytes at quality 100 because
            // iText's Image.getInstance here takes a byte array.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap myLogo = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
            myLogo.compress(Bitmap.CompressFormat.PNG, 100, stream);

            Image image1 = Image.getInstance(stream.toByteArray());

            image1.setAlignment(Element.ALIGN_CENTER);
            document.add(image1);

            // Each HTMLWorker.parse call turns one HTML snippet into PDF elements and adds them in
            // call order, so the order of these calls is the order on the page.
            htmlWorker.parse(new StringReader(
                    "<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>"
                            + "Targ@police" + "</font></DIV>"));

            htmlWorker.parse(new StringReader(
                    "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>" + "CRONOLOGIA CONTROLLI TARGA PROVA"
                            + "</font></DIV>"));

            // Only the branch matching the current spinner text adds the search line, using the
            // value saved by the last search.
            if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER DATA CONTROLLO")) {

                htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>"
                        + "RICERCA PER DATA CONTROLLO: " + dataControllo1
                        + "</font></DIV><br>"));
            }
            if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER TARGA")) {
                htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>"
                        + "RICERCA PER TARGA: " + targaVeicolo1
                        + "</font></DIV><br>"));
            }
            if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER ALTRI DATI")) {
                htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>"
                        + "RICERCA PER ALTRI DATI: " + altriDati1
                        + "</font></DIV>"));
            }
            // The record body, built in the Ricerca handler as HTML with line breaks and bold
            // markers.
            htmlWorker.parse(new StringReader(testoPDF));

            // Create Pdf File

            document.close();
            fOut.close();
            // Set only after both closes succeed, so a failed write leaves the share button ready
            // to try again.
            FlagFilePDFcreato = true;

            // flagCondividi was set by the button that called this method: share sends the fresh
            // file straight to the chooser, save only reports the directory.
            if (flagCondividi) {
                CondividiPDF();
            } else {

                toast = Toast
                        .makeText(getApplicationContext(), "File salvato in: " + outputFile, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }

        } catch (Exception e) {
            try {
                if (fOut != null) fOut.close();
            } catch (Exception ignored) {
            }
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf " + e, Toast.LENGTH_LONG).show();
            // richiede il permesso di scrittura
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED) {
            }
        }
    }

    // controllo se un APP è installata//
    public static boolean isAppAvailable(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Back press is handled in order: with results showing it returns to the form through the menu
     * button; before any typing it leaves; otherwise it first hides any visible custom keyboard
     * and only leaves when none is showing.
     */
    @Override
    public void onBackPressed() {

        if (flagMenu) {
            menu.performClick();
        } else {
            if (!Avvio) {
                finish();
            } else {
                // The single | operator evaluates all three visibility checks, and then all three
                // keyboards are hidden regardless of which one was showing.
                if (dataControlloCustomKeyboard.isCustomKeyboardVisible() | targaCustomKeyboard.isCustomKeyboardVisible()
                        | normalCustomKeyboard.isCustomKeyboardVisible()) {
                    normalCustomKeyboard.hideCustomKeyboard();
                    targaCustomKeyboard.hideCustomKeyboard();
                    dataControlloCustomKeyboard.hideCustomKeyboard();
                } else {
                    finish();
                }
            }
        }
    }

    // ===========================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locked to portrait, so a rotation does not recreate the activity and lose the results
        // held in fields.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.web5_reg);

        listView = findViewById(R.id.listView);
        tipoOperazione = findViewById(R.id.tipoOperazione);
        Ricerca = findViewById(R.id.ricerca);
        Cancella = findViewById(R.id.cancella);
        Export = findViewById(R.id.Export);
        menu = findViewById(R.id.menu);
        rispostaErrore = findViewById(R.id.rispostaErrore);
        targaVeicolo = findViewById(R.id.targaVeicolo);
        dataControllo = findViewById(R.id.dataControllo);
        altriDati = findViewById(R.id.altriDati);
        textView1 = findViewById(R.id.textView1);


        // Start state of the search form: only the spinner, the plate field and Ricerca are
        // visible, matching the spinner's first item.
        rispostaErrore.setBackgroundColor(Color.TRANSPARENT);
        rispostaErrore.setTextColor(Color.BLACK);
        rispostaErrore.setVisibility(View.GONE);
        textView1.setVisibility(View.VISIBLE);
        Cancella.setVisibility(View.GONE);
        dataControllo.setVisibility(View.GONE);
        Export.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        menu.setVisibility(View.GONE);

        listView.setItemsCanFocus(true);
        // Each CustomKeyboard gets its own keyboard view and key layout, with plate keys, date
        // digits or alphanumeric keys, is registered to one field, and is also told about Ricerca.
        targaCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
        targaCustomKeyboard.registerEditText(R.id.targaVeicolo);
        targaCustomKeyboard.registerRiceraButton(Ricerca);

        dataControlloCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview1, R.xml.keynumericaodierna);
        dataControlloCustomKeyboard.registerEditText(R.id.dataControllo);
        dataControlloCustomKeyboard.registerRiceraButton(Ricerca);

        normalCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview2, R.xml.keyalfanumerica);
        normalCustomKeyboard.registerEditText(R.id.altriDati);
        normalCustomKeyboard.registerRiceraButton(Ricerca);

        targaVeicolo.setSelectAllOnFocus(true);
        targaVeicolo.setBackgroundResource(R.drawable.editlostfocus);
        targaVeicolo.setTextColor(Color.BLACK);
        targaVeicolo.setSingleLine(true);
        targaVeicolo.setLines(1);

        targaVeicolo.setHint("Targa");
        dataControllo.setHint("Data Controllo");
        altriDati.setHint("Altri dati");
        targaVeicolo.setHintTextColor(Color.LTGRAY);
        dataControllo.setHintTextColor(Color.LTGRAY);
        altriDati.setHintTextColor(Color.LTGRAY);

        // These labels drive every branch in the class through string equality; renaming one means
        // changing each comparison of the selected item text.
        String[] tipoOperazioneSpinner = new String[]{"RICERCA PER TARGA", "RICERCA PER DATA CONTROLLO",
                "RICERCA PER ALTRI DATI", "EXPORT TOTALE", "EXPORT PER DATA CONTROLLO", "CANCELLA DATABASE"};

        ArrayAdapter<String> mArrayAdapter1 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, tipoOperazioneSpinner);
        tipoOperazione.setAdapter(mArrayAdapter1);

        tipoOperazione.setBackgroundResource(R.drawable.editlostfocus2);
        // The spinner does not take focus by default; when it does gain focus its listener hides
        // all custom keyboards.
        tipoOperazione.setFocusableInTouchMode(true);
        tipoOperazione.setFocusable(false);
        // Shown at start because the first spinner item is the plate search.
        targaCustomKeyboard.showCustomKeyboard(targaVeicolo);

        // Returns from the results list to the search form. Selecting item 0 runs onItemSelected
        // only if the selection actually changes, which clears the fields; the explicit visibility
        // calls below also cover the case where plate search was already selected.
        menu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                flagMenu = false;
                tipoOperazione.setSelection(0);
                listView.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
                rispostaErrore.setVisibility(View.GONE);
                dataControllo.setVisibility(View.GONE);
                Export.setVisibility(View.GONE);
                Cancella.setVisibility(View.GONE);
                altriDati.setVisibility(View.GONE);
                textView1.setVisibility(View.VISIBLE);
                tipoOperazione.setVisibility(View.VISIBLE);
                targaVeicolo.setVisibility(View.VISIBLE);
                Ricerca.setVisibility(View.VISIBLE);
            }
        });
        // ===========================================================================================
        tipoOperazione.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                dataControlloCustomKeyboard.hideCustomKeyboard();
                targaCustomKeyboard.hideCustomKeyboard();
                normalCustomKeyboard.hideCustomKeyboard();

                targaVeicolo.setText("");
                targaVeicolo.setVisibility(View.GONE);
                dataControllo.setText("");
                dataControllo.setVisibility(View.GONE);
                altriDati.setText("");
                altriDati.setVisibility(View.GONE);

                Ricerca.setVisibility(View.GONE);
                Cancella.setVisibility(View.GONE);
                Export.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                rispostaErrore.setText("");
                rispostaErrore.setVisibility(View.GONE);

                // The label text is compared directly, so the branch order does not matter as long
                // as the labels match the spinner array.
                String itemSelezionato = (String) arg0.getItemAtPosition(arg2);

                if (itemSelezionato.equals("RICERCA PER TARGA")) {
                    targaVeicolo.setVisibility(View.VISIBLE);
                    Ricerca.setVisibility(View.VISIBLE);
                    targaVeicolo.requestFocus();
                    return;
                }

                if (itemSelezionato.equals("RICERCA PER DATA CONTROLLO")) {

                    dataControllo.setVisibility(View.VISIBLE);
                    Ricerca.setVisibility(View.VISIBLE);
                    dataControllo.requestFocus();
                    return;
                }

                // Database wipe shows only the Cancella button; no input is needed.
                if (itemSelezionato.equals("CANCELLA DATABASE")) {
                    Cancella.setVisibility(View.VISIBLE);
                    return;
                }

                if (itemSelezionato.equals("EXPORT PER DATA CONTROLLO")) {

                    dataControllo.setVisibility(View.VISIBLE);
                    Export.setVisibility(View.VISIBLE);
                    dataControllo.requestFocus();
                    return;
                }

                if (itemSelezionato.equals("EXPORT TOTALE")) {
                    Export.setVisibility(View.VISIBLE);
                    return;
                }

                if (itemSelezionato.equals("RICERCA PER ALTRI DATI")) {
                    altriDati.setVisibility(View.VISIBLE);
                    Ricerca.setVisibility(View.VISIBLE);
                    altriDati.requestFocus();
                    return;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Swaps the spinner background on focus and hides any custom keyboard so it does not cover
        // the dropdown.
        tipoOperazione.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    tipoOperazione.setBackgroundResource(R.drawable.editlostfocus);
                } else {
                    tipoOperazione.setBackgroundResource(R.drawable.editgotfocus);
                    targaCustomKeyboard.hideCustomKeyboard();
                    dataControlloCustomKeyboard.hideCustomKeyboard();
                    normalCustomKeyboard.hideCustomKeyboard();
                }
            }
        });

        // ===========================================================================================
        targaVeicolo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Vibrates 12 ms as key feedback, marks that the user has typed, and forces upper
            // case. The setText call re-enters this watcher once; on that pass the text is already
            // upper case, so it does not loop.
            @Override
            public void afterTextChanged(Editable s) {
                Vibrator myVib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                myVib.vibrate(12);
                Avvio = true;
                // Trasformo in Maiuscolo//
                String string = s.toString();
                // The cursor position is read before setText because setText moves the cursor to
                // the start; typing "ab" with the cursor at 2 becomes "AB" with the cursor put
                // back at 2.
                int start = targaVeicolo.getSelectionStart();

                if (!string.equals(string.toUpperCase())) {
                    string = string.toUpperCase();
                    targaVeicolo.setText(string);
                }
                targaVeicolo.setSelection(start); // mantiene la posizione del
                // cursore corretta.
            }
        });

        // On focus the system soft keyboard is hidden and the plate keyboard is shown instead, so
        // only the custom keys appear. On focus loss the text turns white on the unfocused
        // background.
        targaVeicolo.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    targaVeicolo.setBackgroundResource(R.drawable.editlostfocus);
                    targaVeicolo.setTextColor(Color.WHITE);
                    targaCustomKeyboard.hideCustomKeyboard();
                    dataControlloCustomKeyboard.hideCustomKeyboard();
                } else {
                    targaVeicolo.setBackgroundResource(R.drawable.editgotfocus);
                    targaVeicolo.setTextColor(Color.BLACK);
                    // Ricerca is made non-focusable while a field is being edited.
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(targaVeicolo.getWindowToken(), 0);
                    targaCustomKeyboard.showCustomKeyboard(targaVeicolo);
                }
            }
        });

        // ===========================================================================================
        dataControllo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Same feedback and upper-casing as the plate field; for the digits and slashes of a
            // date the text is normally unchanged, so only the cursor restore runs.
            @Override
            public void afterTextChanged(Editable s) {
                Vibrator myVib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                myVib.vibrate(12);
                Avvio = true;
                // Trasformo in Maiuscolo//
                String string = s.toString();
                int start = dataControllo.getSelectionStart();

                if (!string.equals(string.toUpperCase())) {
                    string = string.toUpperCase();
                    dataControllo.setText(string);
                }
                dataControllo.setSelection(start); // mantiene la posizione del
                // cursore corretta.
            }
        });

        // Shows the date keyboard in place of the system keyboard while the date field has focus.
        dataControllo.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    dataControllo.setBackgroundResource(R.drawable.editlostfocus);
                    dataControllo.setTextColor(Color.WHITE);
                    targaCustomKeyboard.hideCustomKeyboard();
                    dataControlloCustomKeyboard.hideCustomKeyboard();
                } else {
                    dataControllo.setBackgroundResource(R.drawable.editgotfocus);
                    dataControllo.setTextColor(Color.BLACK);
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(dataControllo.getWindowToken(), 0);
                    dataControlloCustomKeyboard.showCustomKeyboard(dataControllo);
                }
            }
        });

        // ==============================================================================================================
        altriDati.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Same feedback and upper-casing as the plate field, applied to the free-text data
            // field.
            @Override
            public void afterTextChanged(Editable s) {
                Vibrator myVib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                myVib.vibrate(12);
                Avvio = true;
                // Trasformo in Maiuscolo//
                String string = s.toString();
                int start = altriDati.getSelectionStart();

                if (!string.equals(string.toUpperCase())) {
                    string = string.toUpperCase();
                    altriDati.setText(string);
                }
                altriDati.setSelection(start); // mantiene la posizione del
                // cursore corretta.
            }
        });

        // Only the alphanumeric keyboard is hidden on focus loss here; the other two field
        // listeners hide the plate and date keyboards instead.
        altriDati.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    altriDati.setBackgroundResource(R.drawable.editlostfocus);
                    altriDati.setTextColor(Color.WHITE);
                    normalCustomKeyboard.hideCustomKeyboard();
                } else {
                    altriDati.setBackgroundResource(R.drawable.editgotfocus);
                    altriDati.setTextColor(Color.BLACK);
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(altriDati.getWindowToken(), 0);
                    normalCustomKeyboard.showCustomKeyboard(altriDati);
                }
            }
        });

        // Item-click delete path: acts only when the spinner text equals "CANCELLA TARGA", stores
        // the row position and the id shown in the row's index view, then asks for confirmation.
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {

                if (tipoOperazione.getSelectedItem().toString().equals("CANCELLA TARGA")) {

                    posizioneDeleteGlobal = arg2;
                    TextView indice = v.findViewById(R.id.indiceBWlist);
                    numeroIDglobal = indice.getText().toString();

                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.deletedb);
                    dialog.setCancelable(false);

                    TextView testo = dialog.findViewById(R.id.textView1);
                    Button dialogButtonSI = dialog.findViewById(R.id.dialogButtonSI);
                    Button dialogButtonNO = dialog.findViewById(R.id.dialogButtonNO);

                    testo.setText("Vuoi procedere con la cancellazione?");

                    dialogButtonSI.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            TargaProvaDatabase dbHandler = new TargaProvaDatabase(getApplicationContext());
                            dbHandler.open();
                            // The id text must be a decimal integer or parseInt throws. The record
                            // is removed from the database first and from the list only
                            // afterwards.
                            dbHandler.QueryDeleteRow(Integer.parseInt(numeroIDglobal));
                            dbHandler.close();

                            adapterListView.remove(adapterListView.getItem(posizioneDeleteGlobal));
                            adapterListView.notifyDataSetChanged();
                            toast = Toast.makeText(getApplicationContext(), "Targa Cancellata", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                        }
                    });

                    dialogButtonNO.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }
            }
        });
        // ===========================================================================================
        Ricerca.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Marks the results mode for onBackPressed and clears the PDF flag, since any
                // earlier file belonged to a previous search.
                flagMenu = true;
                FlagFilePDFcreato = false;

                String interrogazioneDB = "";
                String colonnaDB = "";
                Cursor cr;
                int recordNumero = 1;
                targheTotaliTrovate = 0;
                rispostaErrore.setText("");
                rispostaErrore.setBackgroundColor(Color.TRANSPARENT);
                rispostaErrore.setVisibility(View.GONE);

                TargaProvaDatabase dbHandler = new TargaProvaDatabase(getApplicationContext());
                dbHandler.open();

                if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER DATA CONTROLLO")) {

                    dataControllo1 = dataControllo.getText().toString().trim();
                    interrogazioneDB = dataControllo.getText().toString().trim();
                    // A date needs at least 10 characters with slashes at index 2 and 5, as in
                    // "dd/mm/yyyy". Only those positions are checked, so the digits themselves are
                    // not validated.
                    if (interrogazioneDB.length() < 10) {
                        toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        dataControllo.requestFocus();
                        dbHandler.close();
                        return;
                    }

                    boolean dateSize;

                    // The non-short-circuit & evaluates both substring checks; both are in range
                    // because the length was checked first.
                    dateSize = ((interrogazioneDB.substring(2, 3).equals("/")) & (interrogazioneDB.substring(5, 6)
                            .equals("/")));

                    if (!dateSize) {
                        toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        dataControllo.requestFocus();
                        dbHandler.close();
                        return;
                    }

                    colonnaDB = "data";
                }

                // Plate and data searches pass the trimmed text without validation, so an empty
                // field is queried as an empty value.
                if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER TARGA")) {
                    targaVeicolo1 = targaVeicolo.getText().toString().trim();
                    interrogazioneDB = targaVeicolo.getText().toString().trim();
                    colonnaDB = "targa";
                }

                if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER ALTRI DATI")) {
                    altriDati1 = altriDati.getText().toString().trim();
                    interrogazioneDB = altriDati.getText().toString().trim();
                    colonnaDB = "dati";
                }

                targaCustomKeyboard.hideCustomKeyboard();
                dataControlloCustomKeyboard.hideCustomKeyboard();
                normalCustomKeyboard.hideCustomKeyboard();

                // The column name picked above ("data", "targa" or "dati") and the trimmed value
                // are handed to the database query.
                cr = dbHandler.Query(colonnaDB, interrogazioneDB);

                // The message area is shown on a red-to-yellow gradient before the count is known,
                // so it appears for the empty case too.
                rispostaErrore.setVisibility(View.VISIBLE);
                rispostaErrore.setBackgroundDrawable(new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
                targheTotaliTrovate = cr.getCount();

                // With no rows the form stays visible and only the banner changes; the cursor and
                // database are closed before returning.
                if (cr.getCount() == 0) {
                    rispostaErrore.append(Html.fromHtml("<b><font color=#000000>" + "NESSUNA DATO TROVATO"));
                    cr.close();
                    dbHandler.close();
                    return;
                }
                if (cr.getCount() == 1) {
                    rispostaErrore.append(Html.fromHtml("<b><font color=#000000>" + "DATO TROVATO"));
                }
                if (cr.getCount() > 1) {
                    rispostaErrore.append(Html.fromHtml("<b><font color=#000000>" + "DATI TROVATI N°" + cr.getCount()));
                }

                // Column indices are looked up by name once, outside the loop, and reused for
                // every row.
                int columnIndexTarga = cr.getColumnIndex("targa");
                int columnIndexData = cr.getColumnIndex("data");
                int columnIndexOra = cr.getColumnIndex("ora");
                int columnIndexDati = cr.getColumnIndex("dati");
                int columnIndexIndice = cr.getColumnIndex("id");

                //  Progress dialog
                pDialog1 = new ProgressDialog(Web5_Reg.this, R.style.CustomDialog);
                pDialog1.setMessage("Attendere...");
                pDialog1.setIndeterminate(false);
                pDialog1.setCancelable(true);
                pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                pDialog1.show();

                List<ResultItem> addElementi = new ArrayList<>();

                // Each row becomes HTML like "Numero Record=1<br></b>DATA ORA CONTROLLO: <b>date -
                // time</b><br>Targa: <b>plate</b><br>data", numbered from 1 in cursor order. The
                // plate line is left out when the plate is an empty string.
                if (cr.moveToFirst()) {
                    do {

                        interrogazioneDB = "Numero Record=" + recordNumero + "<br>";
                        interrogazioneDB = interrogazioneDB + ("</b>DATA ORA CONTROLLO: <b>") + cr.getString(columnIndexData) +
                                " - "
                                + cr.getString(columnIndexOra) + "</b>";
                        if (!cr.getString(columnIndexTarga).equals("")) {
                            interrogazioneDB = interrogazioneDB + ("<br>Targa: <b>") + cr.getString(columnIndexTarga) +
                                    "</b>";
                        }
                        interrogazioneDB = interrogazioneDB + "<br>" + cr.getString(columnIndexDati);

                        recordNumero++;

                        // The second value is the record's id as text; row deletion later parses
                        // it back to an int.
                        addElementi.add(new ResultItem(interrogazioneDB, cr.getString(columnIndexIndice)));
                    } while (cr.moveToNext());
                }

                // A new adapter replaces any earlier one, so adapterListView always holds the rows
                // of the latest search, which the delete handlers edit in place.
                adapterListView = new ResultListAdapter(Web5_Reg.this, R.layout.custom_listview_controlli,
                        addElementi);
                listView.setAdapter(adapterListView);
                listView.setVisibility(View.VISIBLE);
                menu.setVisibility(View.VISIBLE);
                textView1.setVisibility(View.GONE);
                tipoOperazione.setVisibility(View.GONE);
                targaVeicolo.setVisibility(View.GONE);
                dataControllo.setVisibility(View.GONE);
                altriDati.setVisibility(View.GONE);
                Ricerca.setVisibility(View.GONE);
                pDialog1.dismiss();
                cr.close();
                dbHandler.close();
            }
        });

        // ===========================================================================================
        Cancella.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(targaVeicolo.getWindowToken(), 0);

                targaCustomKeyboard.hideCustomKeyboard();
                dataControlloCustomKeyboard.hideCustomKeyboard();
                normalCustomKeyboard.hideCustomKeyboard();

                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.deletedb);
                dialog.setCancelable(false);

                Button dialogButtonSI = dialog.findViewById(R.id.dialogButtonSI);
                Button dialogButtonNO = dialog.findViewById(R.id.dialogButtonNO);

                dialogButtonSI.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Vibrator myVib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        // The pattern means no delay, 120 ms on, 120 ms off, 120 ms on; -1 plays
                        // it once without repeating.
                        long[] pattern = {0, 120, 120, 120};
                        myVib.vibrate(pattern, -1);

                        TargaProvaDatabase dbHandler = new TargaProvaDatabase(getApplicationContext());
                        dbHandler.open();
                        // The whole database is deleted after open; the results list is not
                        // touched here.
                        dbHandler.deleteDatabase(Web5_Reg.this);
                        dbHandler.close();
                        toast = Toast.makeText(getApplicationContext(), "Database Cancellato", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        dialog.dismiss();
                    }
                });

                dialogButtonNO.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // ===========================================================================================
        Export.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                targaCustomKeyboard.hideCustomKeyboard();
                dataControlloCustomKeyboard.hideCustomKeyboard();
                normalCustomKeyboard.hideCustomKeyboard();

                rispostaErrore.setText("");

                TargaProvaDatabase dbHandler = new TargaProvaDatabase(getApplicationContext());
                dbHandler.open();

                Cursor cursor = null;

                if (tipoOperazione.getSelectedItem().toString().equals("EXPORT PER DATA CONTROLLO")) {

                    String interrogazioneDB = dataControllo.getText().toString().trim();
                    if (interrogazioneDB.length() < 10) {
                        toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        dataControllo.requestFocus();
                        dbHandler.close();
                        return;
                    }

                    boolean dateSize;

                    dateSize = ((interrogazioneDB.substring(2, 3).equals("/")) & (interrogazioneDB.substring(5, 6)
                            .equals("/")));

                    if (!dateSize) {
                        toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        dataControllo.requestFocus();
                        dbHandler.close();
                        return;
                    }

                    // The validated date is queried on the "data" column, as in the date search.
                    cursor = dbHandler.Query("data", interrogazioneDB);

                }

                if (tipoOperazione.getSelectedItem().toString().equals("EXPORT TOTALE")) {
                    cursor = dbHandler.Query("targa", "");
                }

                rispostaErrore.setVisibility(View.VISIBLE);
                rispostaErrore.setBackgroundDrawable(new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
                // As in the search, zero rows only update the banner; the database and cursor are
                // closed and no file is written.
                if (cursor.getCount() == 0) {
                    rispostaErrore.append(Html.fromHtml("<b><font color=#000000>" + "NESSUN DATO TROVATO"));
                    dbHandler.close();
                    cursor.close();
                    return;
                }
                if (cursor.getCount() == 1) {
                    rispostaErrore.append(Html.fromHtml("<b><font color=#000000>" + "DATO TROVATO"));
                }
                if (cursor.getCount() > 1) {
                    rispostaErrore.append(Html.fromHtml("<b><font color=#000000>" + "DATI TROVATI N°" + cursor.getCount
                            ()));
                }

                // Progress dialog around the CSV write, dismissed on both the success and the
                // error path.
                pDialog1 = new ProgressDialog(Web5_Reg.this);
                pDialog1.setMessage("Attendere...");
                pDialog1.setTitle("Ricerca...");
                pDialog1.setIndeterminate(false);
                pDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog1.setCancelable(true);
                pDialog1.show();

                AppDirectory appDirectory = new AppDirectory();
                File outputFile = appDirectory.Directory(Web5_Reg.this);

                CSVWriter csvWrite = null;
                try {

                    File file = new File(outputFile, "Export_Controlli_Targa_Prova.csv");

                    // FileWriter without append truncates, so each export overwrites the previous
                    // file. Fields are comma-separated and written without quote characters.
                    csvWrite = new CSVWriter(new FileWriter(file), ',', CSVWriter.NO_QUOTE_CHARACTER);
                    csvWrite.writeNext(new String[]{"TARGA", "DATA CONTROLLO", "ORA CONTROLLO"});

                    // A new cursor starts before the first row and getCount does not move it, so
                    // moveToNext visits every row. Columns 1 to 3 are read by position, so the
                    // query's column order must match the header order.
                    while (cursor.moveToNext()) {
                        String arrStr[] = {cursor.getString(1), cursor.getString(2), cursor.getString(3)};
                        csvWrite.writeNext(arrStr);
                    }
                    csvWrite.close();
                    cursor.close();
                    dbHandler.close();
                    pDialog1.dismiss();
                    toast = Toast.makeText(getApplicationContext(), "File salvato in: " + outputFile, Toast
                            .LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                } catch (Exception sqlEx) {
                    if (csvWrite != null) {
                        try {
                            csvWrite.close();
                        } catch (Exception ignored) {
                        }
                    }
                    cursor.close();
                    dbHandler.close();
                    pDialog1.dismiss();
                    Toast.makeText(getApplicationContext(), "Errore nel salvare il file   'REPORT.CSV'",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    // ===========================================================================================
    // ... i seguenti metodi mostrano e gestiscono il menu delle impostazioni
    // ============================================================================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // definisco un gestore delle impostazioni
        MenuInflater impostazioni = getMenuInflater();

        // nel metodo inflate il gestore accede al file XML corrispondente
        impostazioni.inflate(R.menu.menu_normale, menu);
        return true;
    }

    // ===========================================================================================
    // ... definisco il tipo di comportamento/stato per ciascuna voce di menu
    // ============================================================================================
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // item.getItemId() restituisce l'id della voce di menu
        switch (item.getItemId()) {

            case R.id.MENU_1:
                Intent watherintent = new Intent(getApplicationContext(), Impostazioni.class);
                startActivity(watherintent);
                break;

            case R.id.MENU_2:
                AboutDialog about = new AboutDialog();
                about.open();
                break;
        }
        return false;

    }

    // ===========================================================================================
    public class AboutDialog {
        public void open() {

            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);
            dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));

            String version = ""; // version name of this apk

            // The version comes from this package's info; if lookup fails the trace is printed and
            // the version line is shown blank.
            try {
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }

            TextView text = dialog.findViewById(R.id.text);
            text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal " +
                    "Ministero delle Infrastrutture e dei Trasporti<br><br>"));
            text.append(Html.fromHtml("Versione: " + version + "<br><br>"));
            text.append(Html.fromHtml("Copyright \u00a92023 ExampleSoft<br><br>"));
            text.append(Html.fromHtml("Sviluppatore: <b><big>" + "<font color=#0071C0>" +
                    "Dario" + "</font><br><br>"));
            text.append(Html.fromHtml("email: <br><b>" + "<font color=#0071C0>" + "contatti@mail.example" + "</font><br>"));
            // Turns the email address in the text into a tappable link.
            Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);

            ImageView image = dialog.findViewById(R.id.image);
            image.setImageResource(R.mipmap.logo);

            Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);
            dialogButtonOK.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    // ===========================================================================================
    public class ResultListAdapter extends ArrayAdapter<ResultItem> {

        int layoutResource;

        public ResultListAdapter(Context context, int layoutResource, List<ResultItem> addElementi) {
            super(context, layoutResource, addElementi);
            this.layoutResource = layoutResource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(layoutResource, null);
            }

            final ResultItem addElementi = getItem(position);

            if (addElementi != null) {
                TextView test5 = view.findViewById(R.id.listaBWlist);
                TextView test6 = view.findViewById(R.id.indiceBWlist);

                if (test5 != null) {
                    // test1 is the record HTML and test2 the record id; both are parsed as HTML
                    // before display.
                    test5.setText(Html.fromHtml(addElementi.getTest1()));
                }
                if (test6 != null) {
                    test6.setText(Html.fromHtml(addElementi.getTest2()));
                }
            }

            // Buttons are wired only when the spinner shows one of the three search types; the
            // single | evaluates all three comparisons.
            if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER TARGA") | tipoOperazione
                    .getSelectedItem().toString().equals("RICERCA PER DATA CONTROLLO") | tipoOperazione
                    .getSelectedItem().toString().equals("RICERCA PER ALTRI DATI")) {

                Button PDF = view.findViewById(R.id.pdf);
                Button CopiaDati = view.findViewById(R.id.copia);
                Button DeleteRecord = view.findViewById(R.id.cancella);

                PDF.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Stores this row's HTML for generatePDF and clears the PDF flag, so the
                        // first share from this dialog writes a fresh file for this row.
                        testoPDF = addElementi.getTest1();
                        FlagFilePDFcreato = false;

                        View mview = LayoutInflater.from(Web5_Reg.this).inflate(R.layout.condividi, null);

                        Button Salvapdf = mview.findViewById(R.id.salvapdf);
                        Button CondividiPDF = mview.findViewById(R.id.condividipdf);

                        AlertDialog.Builder builder = new AlertDialog.Builder(Web5_Reg.this);
                        builder.setTitle("Salva il File o Condividilo");
                        builder.setView(mview);

                        builder.setCancelable(true);

                        final AlertDialog dialog1 = builder.create();

                        dialog1.show();

                        // Save closes the dialog and writes the PDF with flagCondividi false, so
                        // only the saved-location toast follows.
                        Salvapdf.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                                flagCondividi = false;
                                generatePDF();
                            }
                        });

                        CondividiPDF.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // A PDF is written only if none was written since this row's dialog opened.
                                // Otherwise the existing file is shared as it is.
                                if (!FlagFilePDFcreato) {
                                    flagCondividi = true;
                                    generatePDF();
                                } else {
                                    CondividiPDF();
                                }

                                dialog1.dismiss();
                            }
                        });
                    }
                });

                CopiaDati.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The HTML is converted to styled text first, so the clipboard gets the
                        // record without tags.
                        Spanned CopiaSpan = Html.fromHtml(addElementi.getTest1());
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Clip", CopiaSpan);

                        toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti",
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP, 0, 220);
                        toast.show();
                        clipboard.setPrimaryClip(clip);
                    }
                });

                // Confirms, then deletes the record whose id is in this item's test2 and removes
                // the adapter item at the position captured by this getView call.
                DeleteRecord.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.deletedb);
                        dialog.setCancelable(false);

                        TextView testo = dialog.findViewById(R.id.textView1);
                        Button dialogButtonSI = dialog.findViewById(R.id.dialogButtonSI);
                        Button dialogButtonNO = dialog.findViewById(R.id.dialogButtonNO);

                        testo.setText("Vuoi procedere con la cancellazione?");

                        dialogButtonSI.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                                TargaProvaDatabase dbHandler = new TargaProvaDatabase(getApplicationContext());
                                dbHandler.open();
                                dbHandler.QueryDeleteRow(Integer.parseInt(addElementi.getTest2()));
                                dbHandler.close();

                                // The database row goes first, then the list item; the count
                                // banner is hidden afterwards because it no longer matches the
                                // list.
                                adapterListView.remove(adapterListView.getItem(position));
                                adapterListView.notifyDataSetChanged();
                                toast = Toast.makeText(getApplicationContext(), "Dato Cancellato",
                                        Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                                rispostaErrore.setVisibility(View.GONE);
                            }
                        });

                        dialogButtonNO.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });


                // Gives the whole row an empty click handler.
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            return view;
        }
    }

    // ===========================================================================================
    public class ResultItem {
        // Classe stringa elementi
        private String test1;
        private String test2;

        public ResultItem(String test1, String test2) {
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
}  // chiusura Activity

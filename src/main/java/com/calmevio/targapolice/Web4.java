/*
 * Looks up the infractions recorded against a document number and shows, copies or exports them. A
 * search starts from the Ricerca button, or in onCreate from a number preset in appGlobals through
 * SearchStarter. Either way it resets the screen, stores the number and document type in
 * appGlobals and starts FetchInfractionsTask. The task builds a SOAP request, encrypts it with
 * CredentialCipher and posts it to the server named in appGlobals. Its onPostExecute turns the
 * reply into an error line in Risposta or a list in rispostaTotale1, and mirrors that list as HTML
 * in rispostaTotale1HTML. generatePDF and CondividiPDF turn that HTML into a file named after the
 * document number and save or share it, with FlagFilePDFcreato and flagCondividi choosing which
 * runs.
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
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Every field here is read and written on the UI thread. The one exception is doInBackground,
 * which reads appGlobals values and calls the static cdata from a pool thread.
 */
public class Web4 extends Activity {

    CustomKeyboard mCustomKeyboard;
    /**
     * Stays false until documento's TextWatcher sees its first edit. While false, Back finishes
     * the activity at once without checking the custom keyboard.
     */
    Boolean Avvio = false;
    /**
     * Set only after generatePDF has written the file for the current results. Each new search
     * clears it, and so does CondividiPDF when the file is missing, so the next Condividi tap
     * regenerates the file.
     */
    Boolean FlagFilePDFcreato = false;
    /**
     * Set by the export dialog just before generatePDF runs. When true, generatePDF goes on to
     * CondividiPDF instead of showing the saved-path toast.
     */
    Boolean flagCondividi = false;
    ProgressDialog pDialog1;
    /**
     * Holds the task started by Ricerca or by a retry in onPostExecute, so a later Ricerca click
     * can cancel it. SearchStarter's first task is not stored here; only its retries are.
     */
    FetchInfractionsTask taskCerca;
    AppGlobals appGlobals = new AppGlobals();
    /**
     * Counts failed attempts of the current search. Both search starters reset it to 0, and
     * onPostExecute stops retrying once it reaches 5.
     */
    int TentativiVisura;
    TextView Risposta, docRiferimento;
    EditText rispostaTotale1, documento;
    Button Ricerca, buttonCopia, ExportPdf;
    Spinner tipoDocumento;
    String ErroreMCTC1;
    /**
     * An HTML copy of the list shown in rispostaTotale1, built line by line in onPostExecute for
     * generatePDF. Every search resets it to "", so a PDF only holds the latest result.
     */
    String rispostaTotale1HTML;
    Toast toast;
    /**
     * The activity itself, kept so inner classes can pass it to FileProvider and to the Dialog in
     * InfoDialog.
     */
    final Context context = this;

    //SALVA IL FILE PDF
    private void generatePDF() {
        // The iText Document collects the content; PdfWriter streams it to the file opened below.
        Document document = new Document();
        // CondividiPDF rebuilds the same directory and the name "<documento>_Infrazioni.pdf". Both
        // places must stay in step, or sharing reports the file as missing.
        File fileDir = new AppDirectory().Directory(Web4.this);

        OutputStream file = null;
        try {
            file = new FileOutputStream(new File(fileDir, appGlobals.documento + "_Infrazioni" + ".pdf"));
            // The writer is attached before document.open(), so everything added afterwards is
            // written to this file.
            PdfWriter.getInstance(document, file);

            document.open();

            HTMLWorker hhtmlWorker = new HTMLWorker(document);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // iText's Image.getInstance takes encoded image bytes, so the logo bitmap is first
            // compressed to PNG. PNG is lossless, so the quality value 100 makes no difference.
            Bitmap bm = BitmapFactory.decodeResource(this.getBaseContext().getResources(), R.mipmap.logo);
            bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image img = Image.getInstance(stream.toByteArray());
            img.setAlignment(Image.ALIGN_CENTER);

            document.add(img);

            // Each HTML fragment is parsed on its own and appended in order: app title, list
            // heading, document line, and then the result list.
            hhtmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));

            hhtmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>LISTA INFRAZIONE COMMESSE</font></DIV>"));

            hhtmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Documento numero: " + appGlobals.documento + "    " + appGlobals.tipoDocumento + "</font></DIV><br><br>"));

            // This is the only part that depends on the search. It holds whatever onPostExecute
            // accumulated for the last reply.
            hhtmlWorker.parse(new StringReader(rispostaTotale1HTML));

            // The PDF is only complete once the document is closed, so FlagFilePDFcreato is set
            // after that step and never earlier.
            document.close();
            file.close();
            FlagFilePDFcreato = true;

            if (flagCondividi) {
                CondividiPDF();
            } else {
                toast = Toast.makeText(getApplicationContext(), "File salvato in: " + fileDir, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
            // Any failure in the try block ends here, from creating the file to parsing the HTML.
            // It shows an error toast and asks for the storage permission with request code 100.
            // FlagFilePDFcreato is not changed on this path.
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            }
        } finally {
            // On failure this closes the stream left open. On success it repeats a close that has
            // already happened.
            if (file != null) {
                try {
                    file.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    //CONDIVIDI IL FILE PDF
    private void CondividiPDF() {
        File fileDir = new AppDirectory().Directory(Web4.this);
        // The same path generatePDF writes to, built by joining the directory and the name with
        // "/".
        final File file = new File(fileDir + "/" + appGlobals.documento + "_Infrazioni" + ".pdf");

        // A missing file can happen when the directory was cleared after generation. That leads to
        // the else branch, which resets the flag so the next share rebuilds the file.
        if (file.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                Uri uriFile = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(file)));
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uriFile);
                // The read grant lets the app chosen in the chooser open the content URI. Without
                // it the receiver cannot read the PDF.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooser = Intent.createChooser(shareIntent, "Condividi");
                // NEW_TASK starts the chooser as its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooser);
            } else {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(file))));
                startActivity((Intent.createChooser(shareIntent, "Condividi")));
            }
        } else {
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            FlagFilePDFcreato = false;
        }
    }

    /**
     * Returns true when PackageManager finds the named package installed. When the package is
     * absent, getPackageInfo throws NameNotFoundException and the method returns false.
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

    private static String cdata(String s) {
        // Wraps a value in a CDATA section so XML-special characters in it cannot break the
        // envelope. Any "]]>" inside is split across two sections: "a]]>b" becomes
        // "<![CDATA[a]]]]><![CDATA[>b]]>".
        return "<![CDATA[" + s.replace("]]>", "]]]]><![CDATA[>") + "]]>";
    }

    /**
     * Counts occurrences of stringa in str by sliding a window one character at a time, so
     * overlapping matches all count: "aa" in "aaa" gives 2. If stringa is longer than str the loop
     * never runs and the result is 0. An empty stringa matches at every position, giving
     * str.length() + 1.
     */
    public int contaParole(String stringa, String str) {
        int contatore = 0;
        int lunParola = stringa.length();
        int lunStringa = str.length();
        for (int i = 0; i <= lunStringa - lunParola; i++) {
            CharSequence temp = str.subSequence(i, i + lunParola);
            if (temp.equals(stringa)) {
                contatore++;
            }
        }
        return contatore;
    }

    //PULSANTE BACK
    @Override
    public void onBackPressed() {
        // After the first edit, Back first closes the custom keyboard if it is showing; only a
        // second Back then finishes.
        if (Avvio == false) {
            finish();
        } else if (mCustomKeyboard.isCustomKeyboardVisible()) mCustomKeyboard.hideCustomKeyboard();
        else finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web4);
        // The screen is locked to portrait. When the AttivoDisplay setting is on, the window also
        // keeps the screen awake while this activity is shown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (appGlobals.AttivoDisplay) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        documento = findViewById(R.id.documento);
        Ricerca = findViewById(R.id.Ricerca);
        ExportPdf = findViewById(R.id.buttonPdf);
        buttonCopia = findViewById(R.id.buttonCopia);
        tipoDocumento = findViewById(R.id.tipoDocumento);
        Risposta = findViewById(R.id.RispostaWeb);
        docRiferimento = findViewById(R.id.docRiferimento);
        rispostaTotale1 = findViewById(R.id.rispostaTotale1);

        // Copy and export stay hidden until onPostExecute has produced a list.
        ExportPdf.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);
        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);

        documento.requestFocus();
        documento.setSelectAllOnFocus(true);
        documento.setBackgroundResource(R.drawable.editgotfocus);
        documento.setTextColor(Color.BLACK);
        documento.setSingleLine(true);
        documento.setLines(1);
        documento.setHint("Numero Doc");
        documento.setHintTextColor(Color.LTGRAY);
        // These labels are stored in appGlobals.tipoDocumento and compared verbatim in
        // doInBackground to pick the request body and the service URL. Changing one here without
        // changing it there leaves both empty.
        String[] items = new String[] {"Patente di Guida","Carta Qualificazione Conducente","Certificato di Idoneità Guida","Certificato Abilitazione Professionale"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
        tipoDocumento.setAdapter(adapter);
        tipoDocumento.setBackgroundResource(R.drawable.editlostfocus);
        tipoDocumento.setFocusableInTouchMode(true);
        // The custom keyboard is wired to documento and Ricerca here, before the preset path
        // below, which may hide it again.
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
        mCustomKeyboard.registerEditText(R.id.documento);
        mCustomKeyboard.registerRiceraButton(Ricerca);
        mCustomKeyboard.showCustomKeyboard(documento);

        // Runs a search straight away when appGlobals carries a preset number, with indicePatente
        // choosing which one. The TextWatcher is not registered yet, so setText here and inside
        // SearchStarter neither vibrates nor sets Avvio.
        if (!appGlobals.numeroPatenteSwitch.equals("") | !appGlobals.numeroPatenteSwitch2.equals("")) {
            if (appGlobals.indicePatente == 1) {
                documento.setText(appGlobals.numeroPatenteSwitch);
                appGlobals.documento = appGlobals.numeroPatenteSwitch;
                // SearchStarter.open overwrites this with the spinner's selected label before the
                // task starts. At this point the spinner is still on its first item, "Patente di
                // Guida", and that label is the one doInBackground matches.
                appGlobals.tipoDocumento = "PATENTE DI GUIDA";
                tipoDocumento.setVisibility(View.GONE);
                documento.setVisibility(View.GONE);
                Ricerca.setVisibility(View.GONE);
                new SearchStarter().open();
            }
            if (appGlobals.indicePatente == 2) {
                documento.setText(appGlobals.numeroPatenteSwitch2);
                appGlobals.documento = appGlobals.numeroPatenteSwitch2;
                appGlobals.tipoDocumento = "PATENTE DI GUIDA";
                tipoDocumento.setVisibility(View.GONE);
                documento.setVisibility(View.GONE);
                Ricerca.setVisibility(View.GONE);
                new SearchStarter().open();
            }
            // This runs for any preset. If indicePatente is neither 1 nor 2, no search starts and
            // the input fields stay visible.
            mCustomKeyboard.hideCustomKeyboard();
        }

        //COPIA DOCUMENTO NEGLI APPUNTI
        docRiferimento.setOnClickListener(new View.OnClickListener() {
            String CopyText;
            @Override
            public void onClick(View v) {
                // Copies the number docRiferimento shows. A valid search sets it; a Ricerca click
                // clears it first, so after a rejected search the clipboard gets "".
                CopyText = docRiferimento.getText().toString();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Clip", CopyText);
                toast = Toast.makeText(getApplicationContext(), "Documento copiato negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 180);
                toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });

        tipoDocumento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing an item hands focus back to documento, whose focus listener then brings
                // the custom keyboard back.
                documento.requestFocus();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        tipoDocumento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    tipoDocumento.setBackgroundResource(R.drawable.editlostfocus);
                } else {
                    tipoDocumento.setBackgroundResource(R.drawable.editgotfocus);
                    // Gaining focus opens the dropdown straight away. The custom keyboard is
                    // hidden so it does not cover the list.
                    tipoDocumento.performClick();

                    mCustomKeyboard.hideCustomKeyboard();
                }
            }
        });

        //CAMBIA I CARATTERI IN CAPS
        documento.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit vibrates for 12 ms and marks the activity as started. Lowercase input
                // is replaced by its uppercase form.
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                v.vibrate(12);
                Avvio = true;
                String string = editable.toString();
                // The caret is read before setText, because setText moves it, and it is put back
                // afterwards.
                int cursorPosition = documento.getSelectionStart();
                if (!string.equals(string.toUpperCase())) {
                    string = string.toUpperCase();
                    // setText re-enters this listener. On that inner pass the text is already
                    // uppercase, so no further setText happens and the recursion stops after one
                    // level, with a second vibration.
                    documento.setText(string);
                }
                // For example, typing "a" after "AB" with the caret at 3 gives "ABa". That becomes
                // "ABA", and the caret returns to 3.
                documento.setSelection(cursorPosition);
            }
        });

        documento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    documento.setBackgroundResource(R.drawable.editlostfocus);
                    documento.setTextColor(Color.WHITE);
                    // Losing focus switches documento to white text on the unfocused background
                    // and hides the custom keyboard.
                    mCustomKeyboard.hideCustomKeyboard();
                } else {
                    documento.setBackgroundResource(R.drawable.editgotfocus);
                    documento.setTextColor(Color.BLACK);
                    // With Ricerca not focusable in touch mode, a single tap on it fires the click
                    // instead of first taking focus away from documento.
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The system keyboard is dismissed so that only the custom keyboard shows.
                    // selectAll lets the next keystroke replace the whole number.
                    imm.hideSoftInputFromWindow(documento.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(documento);
                    documento.selectAll();
                }
            }
        });

        //COPIA NEGLI APPUNTI
        buttonCopia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The clipboard text always has this header and the closing footer. The middle
                // part is rispostaTotale1 as plain text, with its formatting dropped, and is left
                // out when that view is empty.
                String Testo = "LISTA INFRAZIONE COMMESSE by App Targ@police" + "\n\n" + "Documento numero: " + appGlobals.documento + " - " + appGlobals.tipoDocumento + "\n\n";
                if (!rispostaTotale1.getText().toString().equals("")) {
                    Testo = Testo + rispostaTotale1.getText().toString();
                }
                Testo = Testo + "\n\n" + " by App Targ@police";
                ClipData clip = ClipData.newPlainText("Clip", Testo);
                toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });

        //CONDIVIDI FILE PDF
        ExportPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = LayoutInflater.from(Web4.this);
                View promptsView = li.inflate(R.layout.condividi, null);
                Button buttonSalva = promptsView.findViewById(R.id.salvapdf);
                Button buttonCondividi = promptsView.findViewById(R.id.condividipdf);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Web4.this);
                alertDialogBuilder.setTitle("Salva il File o Condividilo");
                alertDialogBuilder.setView(promptsView);
                alertDialogBuilder.setCancelable(true);
                // The dialog holds the inflated view with the two buttons. Their listeners are set
                // after show() and dismiss it themselves.
                final AlertDialog dialog = alertDialogBuilder.create();
                dialog.show();
                buttonSalva.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        flagCondividi = false;
                        // Salva always rebuilds the file, overwriting any earlier one for the same
                        // number.
                        generatePDF();
                    }
                });
                buttonCondividi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Condividi reuses the file when it already exists for the current result.
                        // Otherwise it generates the file and lets generatePDF share it.
                        if (FlagFilePDFcreato == false) {
                            flagCondividi = true;
                            generatePDF();
                        } else {
                            CondividiPDF();
                        }
                        dialog.dismiss();
                    }
                });
            }
        });

        Ricerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the results and flags left by the previous search before checking the
                // input, so a rejected search still leaves an empty screen.
                TentativiVisura = 0;
                FlagFilePDFcreato = false;
                ErroreMCTC1 = "";
                rispostaTotale1HTML = "";
                Risposta.setText("");
                Risposta.setVisibility(View.GONE);
                rispostaTotale1.setText("");
                docRiferimento.setText("");
                docRiferimento.setBackgroundColor(Color.TRANSPARENT);
                ExportPdf.setVisibility(View.GONE);
                buttonCopia.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(documento.getWindowToken(), 0);
                mCustomKeyboard.hideCustomKeyboard();

                // Missing credentials are reported before the length check, so no request is ever
                // sent without them.
                if (appGlobals.VisuraMatricola.equals("") | appGlobals.VisuraPassword.equals("")) {
                    toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                } else if (documento.getText().length() < 5) {
                    toast = Toast.makeText(getApplicationContext(), "documento troppo corto", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                } else {
                    appGlobals.documento = documento.getText().toString().trim();
                    // This label later decides the request type in doInBackground.
                    appGlobals.tipoDocumento = tipoDocumento.getSelectedItem().toString();
                    pDialog1 = new ProgressDialog(Web4.this, R.style.CustomDialog);
                    pDialog1.setMessage("Attendere...");
                    pDialog1.setIndeterminate(false);
                    pDialog1.setCancelable(true);
                    pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                    pDialog1.show();
                    // The searched number stays visible here, on a red-to-yellow gradient, after
                    // documento is cleared below.
                    docRiferimento.setText(Html.fromHtml("<big><big><b>" + appGlobals.documento));
                    docRiferimento.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
                    // A cancelled AsyncTask does not run onPostExecute, so a late reply from the
                    // earlier search cannot write into the new results.
                    if (taskCerca != null) taskCerca.cancel(true);
                    taskCerca = new FetchInfractionsTask();
                    taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // Clearing documento fires the TextWatcher, which vibrates and sets Avvio. The
                    // number is still kept in appGlobals.documento and in docRiferimento.
                    documento.setText("");
                }
            }
        });
    }

    public class SearchStarter {
        /**
         * Does the same reset, checks and launch as the Ricerca click, for the preset numbers from
         * onCreate. The task it starts is not assigned to taskCerca and no earlier task is
         * cancelled.
         */
        public void open() {
            FlagFilePDFcreato = false;
            TentativiVisura = 0;
            ErroreMCTC1 = "";
            rispostaTotale1HTML = "";
            Risposta.setText("");
            Risposta.setVisibility(View.GONE);
            rispostaTotale1.setText("");
            docRiferimento.setText("");
            docRiferimento.setBackgroundColor(Color.TRANSPARENT);
            ExportPdf.setVisibility(View.GONE);
            buttonCopia.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(documento.getWindowToken(), 0);
            mCustomKeyboard.hideCustomKeyboard();

            if (appGlobals.VisuraMatricola.equals("") | appGlobals.VisuraPassword.equals("")) {
                toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            } else if (documento.getText().length() < 5) {
                toast = Toast.makeText(getApplicationContext(), "Documento troppo corto", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            } else {
                appGlobals.documento = documento.getText().toString().trim();
                appGlobals.tipoDocumento = tipoDocumento.getSelectedItem().toString();
                pDialog1 = new ProgressDialog(Web4.this, R.style.CustomDialog);
                pDialog1.setMessage("Attendere...");
                pDialog1.setIndeterminate(false);
                pDialog1.setCancelable(true);
                pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                pDialog1.show();
                docRiferimento.setText(Html.fromHtml("<big><big><b>" + appGlobals.documento));
                docRiferimento.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] {Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
                new FetchInfractionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                documento.setText("");
            }
        }
    }

    public class InfoDialog {
        public void open() {
            // Builds the about dialog from R.layout.info, adding the logo and the app's version.
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);
            dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
            String vs = "";
            try {
                // Reads this app's own versionName. If the lookup throws, vs stays "" and the
                // dialog shows an empty version.
                vs = getPackageManager().getPackageInfo(Web4.this.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            TextView text = dialog.findViewById(R.id.text);
            text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
            text.append(Html.fromHtml("Versione: " + vs + "<br><br>"));
            text.append(Html.fromHtml("Copyright ©2023 ExampleSoft<br><br>"));
            text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Luca</font><br><br>"));
            text.append(Html.fromHtml("email: <br><b><font color=#0071C0>contatto@app.example</font><br>"));
            // Turns the email address in the text into a tappable link.
            Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
            ImageView image = dialog.findViewById(R.id.image);
            image.setImageResource(R.mipmap.logo);
            final Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public class ResultPresenter {
        public void open() {
            // Called at the end of every outcome in onPostExecute, but not when a retry is
            // started, so the progress dialog stays up across attempts. pDialog1 has always been
            // set by the starter before any task runs.
            pDialog1.dismiss();
            // Risposta is shown only when it holds some non-blank text, such as an error or the
            // "no infractions" line.
            if (Risposta.getText().toString().trim().equals("")) {
                Risposta.setVisibility(View.GONE);
            } else {
                Risposta.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_normale, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem i) {
        switch (i.getItemId()) {
            case R.id.MENU_1:
                startActivity(new Intent(getApplicationContext(), Impostazioni.class));
                break;
            case R.id.MENU_2:
                InfoDialog o = new InfoDialog();
                o.open();
                break;
            default:
                break;
        }
        // Returns false for every item, including the two it handles.
        return false;
    }

    //APACHE FETCH DATA WEB
    public class FetchInfractionsTask extends AsyncTask<String, Void, String> {
        /**
         * Holds the HTTP status of the last completed POST. It stays -1 when the request throws
         * before a response arrives.
         */
        int responseCode = -1;

        @Override
        protected String doInBackground(String... params) {
            String responseString = "";
            String ricercaMCTC = "";
            String query = "";
            String listaInfrazioniTag1 = "";
            String listaInfrazioniTag = "";
            String messaggioIntermedio = "";

            String SERVER = "http://";
            String PageRef = "/TargaPolice/";
            String paginaPHP = "index0.py";
            // Both credentials go through cdata, so characters such as '<' or '&' in them do not
            // break the SOAP XML. The document number in the bodies below is inserted as plain
            // text.
            String nome1 = cdata(appGlobals.VisuraMatricola);

            //RICERCA PATENTE/CQC/CIG/CAP
            ricercaMCTC =
                    "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> <soapenv:Header> <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> <wsse:Username>"
                            + nome1 + "</wsse:Username> <wsse:Password>" + cdata(appGlobals.VisuraPassword) + "</wsse:Password> </wsse:UsernameToken> </wsse:Security> </soapenv:Header> <soapenv:Body>";
            String url = "";

            // Exactly one of these four blocks matches a spinner label, and each sets a request
            // body and a service URL. If none matches, both stay "", and the envelope is sent
            // without a body or closing tags.
            if (appGlobals.tipoDocumento.equals("Patente di Guida")) {
                listaInfrazioniTag1 = "<inf:listaInfrazioniPatenteItalianaRequest> <inf:login/> <inf:listaInfrazioniPatenteItalianaRequestType> <inf:patente> <inf:numeroPatente>"
                        + appGlobals.documento + "</inf:numeroPatente> </inf:patente> </inf:listaInfrazioniPatenteItalianaRequestType> <inf:pdf>false</inf:pdf> </inf:listaInfrazioniPatenteItalianaRequest> </soapenv:Body> </soapenv:Envelope>";
                url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniPatenteItaliana/listaInfrazioniPatenteItaliana.wsdl";
            }
            if (appGlobals.tipoDocumento.equals("Carta Qualificazione Conducente")) {
                listaInfrazioniTag1 = "<inf:listaInfrazioniCQCRequest> <inf:login/> <inf:listaInfrazioniCQC> <inf:cartaQualificazione> <inf:numeroCartaQualificazioneConducenteItaliana>"
                        + appGlobals.documento + "</inf:numeroCartaQualificazioneConducenteItaliana> </inf:cartaQualificazione> </inf:listaInfrazioniCQC> <inf:pdf>false</inf:pdf> </inf:listaInfrazioniCQCRequest> </soapenv:Body> </soapenv:Envelope>";
                url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniCQC/listaInfrazioniCQC.wsdl";
            }
            if (appGlobals.tipoDocumento.equals("Certificato di Idoneità Guida")) {
                listaInfrazioniTag1 = "<inf:listaInfrazioniCIGRequest> <inf:login/> <inf:listaInfrazioniCIGRequest> <inf:certificatoIdoneitaGuida> <inf:numeroCIG>"
                        + appGlobals.documento + "</inf:numeroCIG> </inf:certificatoIdoneitaGuida> </inf:listaInfrazioniCIGRequest> <inf:pdf>false</inf:pdf> </inf:listaInfrazioniCIGRequest> </soapenv:Body> </soapenv:Envelope>";
                url ="https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniCIG/listaInfrazioniCIG.wsdl" ;
            }
            if (appGlobals.tipoDocumento.equals("Certificato Abilitazione Professionale")) {
                listaInfrazioniTag1 = "<inf:listaInfrazioniCAPRequest> <inf:login/> <inf:dettaglioCAPInputType> <inf:certificatoAbilitazioneProfessionale> <inf:numeroCAP>"
                        + appGlobals.documento + "</inf:numeroCAP> </inf:certificatoAbilitazioneProfessionale> </inf:dettaglioCAPInputType> <inf:pdf>false</inf:pdf> </inf:listaInfrazioniCAPRequest> </soapenv:Body> </soapenv:Envelope>";
                url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniCAP/listaInfrazioniCAP.wsdl";
            }

            listaInfrazioniTag = listaInfrazioniTag1;
            query = ricercaMCTC;

            // The payload has the form "url=<service URL>&query=<envelope + body>". It is not
            // URL-encoded, and it is sent only after encryption.
            String payload =
                    "url=" + url + "&" + "query=" + query + listaInfrazioniTag;
            CredentialCipher credentialCipher = new CredentialCipher();
            try {
                // Encrypted with the two keys from appGlobals. If encryption throws,
                // messaggioIntermedio stays "" and an empty body is posted.
                messaggioIntermedio = "dati=" + credentialCipher.encrypt(appGlobals.SECRET_KEY1, appGlobals.SECRET_KEY2, payload);
            } catch (Exception e1) {
            }

            String result23 = "";
            // The request goes to the server address in appGlobals. The service URL only travels
            // inside the encrypted payload.
            String createUrl = SERVER + appGlobals.IP_Server + PageRef + paginaPHP;

            DefaultHttpClient httpClient = null;
            try {
                HttpPost post = new HttpPost(createUrl);

                BasicHttpParams httpParams = new BasicHttpParams();
                // The 30-second limit applies both to connecting and to waiting between reads of
                // the response.
                int timeout = 30000;
                HttpConnectionParams.setSoTimeout(httpParams, timeout);
                HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
                httpClient = new DefaultHttpClient(httpParams);

                byte[] postArrayData = messaggioIntermedio.getBytes(StandardCharsets.UTF_8);

                HttpEntity entity = new ByteArrayEntity(postArrayData);
                post.setEntity(entity);
                HttpResponse response23 = httpClient.execute(post);
                responseCode = response23.getStatusLine().getStatusCode();
                // The body is read whatever the status code, so error pages reach onPostExecute
                // just like normal replies.
                result23 = EntityUtils.toString(response23.getEntity());
            } catch (Exception e2) {
                // Any exception, such as a timeout or a refused connection, becomes this marker
                // text. onPostExecute treats it as retryable.
                return ">GROSSO ERRORE< " + e2.toString();
            } finally {
                // A new client is created for every attempt, so its connection manager is shut
                // down here on every path.
                if (httpClient != null) httpClient.getConnectionManager().shutdown();
            }
            responseString = result23;
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            String mResult = "";
            try {
                // URL-decoding turns %xx escapes and '+' signs in the reply back into characters.
                // With the "UTF-8" name the catch cannot fire, because UTF-8 is always supported.
                result = URLDecoder.decode(result, "UTF-8");
            } catch (UnsupportedEncodingException e) {}
            mResult = result;

            Risposta.setBackgroundColor(Color.TRANSPARENT);
            // Risposta is made visible before the reply is classified. The success branch hides it
            // again, and ResultPresenter hides it when it is still blank.
            Risposta.setVisibility(View.VISIBLE);

            // The checks run in a fixed order, and the first match wins: transport failure, DH key
            // marker, descrizioneErrore, SOAP fault, unavailable text, codiceErrore,
            // testoMessaggio, and finally the data itself.
            if (mResult.indexOf(">GROSSO ERRORE<", 0) > -1) {
                TentativiVisura++;

                // The counter rises on each failure and a new task is launched while it is below
                // 5. The fifth failure shows the message, so a search makes at most five requests
                // in all.
                if (TentativiVisura < 5) {     //PROVA I PRIMI X TENTATIVI
                    taskCerca = new FetchInfractionsTask();
                    taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
                    new ResultPresenter().open();
                }
            } else if (mResult.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0) > -1) {
                // This marker differs from the one checked above and leads to no retry. Only the
                // fixed message with code 999 is shown.
                Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
                new ResultPresenter().open();
            } else if (mResult.indexOf("<inf:descrizioneErrore>", 0) > -1) {        //CED1 GROSSO ERRORE
                String str = "<inf:descrizioneErrore>";
                // The text between the first descrizioneErrore tags is uppercased and shown. This
                // branch is entered only when the opening tag is present.
                int indice = mResult.indexOf(str) + str.length();
                int indice2 = mResult.indexOf("</inf:descrizioneErrore>", indice);
                String MCTCerrore = mResult.substring(indice, indice2).toUpperCase().trim();
                Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + MCTCerrore + "<br>"));
                new ResultPresenter().open();
            } else if (mResult.indexOf("faultcode", 0) > -1) {
                // Uppercasing makes the checks below match whatever case the server uses. Removing
                // the lang attribute leaves either "> text" or " text" right after the tag name.
                mResult = mResult.toUpperCase();
                mResult = mResult.replaceAll("XML:LANG=\"EN\">", "");
                mResult = mResult.replaceAll("XML:LANG=\"IT\">", "");
                int inizio = mResult.indexOf("<FAULTSTRING", 0) + "<FAULTSTRING".length();
                int fine = mResult.indexOf("</FAULTSTRING", inizio);
                // "<FAULTSTRING" is 12 characters long, so a missing tag gives inizio = -1 + 12 =
                // 11. That fails the "> 12" test and leads to the generic server error.
                if (inizio > "<FAULTSTRING".length() & fine > inizio) {
                    // An authentication failure is reported as an expired or wrong password
                    // instead of showing the raw fault text.
                    if (mResult.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1) {
                        Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));
                    } else {
                        // replaceFirst removes the '>' left over when faultstring had no
                        // attribute, and trim removes the space left after the attribute was
                        // stripped.
                        String faultstring = mResult.substring(inizio, fine).replaceFirst("^>", "").trim();
                        Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + faultstring + "<br>"));
                    }
                } else {
                    Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
                }
                new ResultPresenter().open();
            } else if (mResult.indexOf("non è momentaneamente disponibile", 0) > -1) {
                Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
                new ResultPresenter().open();
            } else if (mResult.indexOf("<inf:codiceErrore>", 0) + "<inf:codiceErrore>".length() > "<inf:codiceErrore>".length() & mResult.indexOf("</inf:codiceErrore>", mResult.indexOf("<inf:codiceErrore>", 0) + "<inf:codiceErrore>".length()) > mResult.indexOf("<inf:codiceErrore>", 0) + "<inf:codiceErrore>".length()) {
                // the closing tag is searched from the end of the opening tag
                Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
                // Reached only when an opening codiceErrore tag appears after the first character
                // and its closing tag follows with at least one character in between. A fixed
                // message is shown, not the code itself.
                new ResultPresenter().open();
            } else if (mResult.indexOf("<inf:testoMessaggio>", 0) + "<inf:testoMessaggio>".length() > "<inf:testoMessaggio>".length() & mResult.indexOf("</inf:testoMessaggio>", mResult.indexOf("<inf:testoMessaggio>", 0) + "<inf:testoMessaggio>".length()) > mResult.indexOf("<inf:testoMessaggio>", 0) + "<inf:testoMessaggio>".length()) {
                String inizio = "<inf:testoMessaggio>";
                int fineInizio = inizio.length();
                int indice1 = mResult.indexOf(inizio) + fineInizio;
                int indice2 = mResult.indexOf("</inf:testoMessaggio>", indice1);
                CharSequence testo2 = mResult.substring(indice1, indice2).trim();
                Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>" + testo2 + "<br>"));
                new ResultPresenter().open();
            } else {
                // No error marker was found, so the reply is read as data, and Risposta stays
                // hidden unless the "no infractions" line is added.
                Risposta.setVisibility(View.GONE);
                int indice1, indice2;
                DateConverter date = new DateConverter();

                // A reply that contains a list of synonymous licences is shown as that list
                // instead of as infractions.
                if (mResult.indexOf("<inf:listaSinonimiPatente>", 0) >= 0) {
                    // The number of opening tags fixes how many entries are printed, numbered from
                    // 1 to conta.
                    int conta = contaParole("<inf:sinonimoPatente>", mResult);

                    if (conta > 0) {
                        int inizioPunto = 1;
                        int fine11 = conta + 1;
                        String stringa = "";
                        rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>LISTA SINONIMIA PATENTI</font><br>"));
                        rispostaTotale1HTML += ("<font size 4 color=#808000>LISTA SINONIMIA PATENTI</font><br>");
                        int reset = 0;

                        for (int i = inizioPunto; i < fine11; i++) {
                            String FineStringa = "</inf:sinonimoPatente>";
                            String inizioStringa = "<inf:sinonimoPatente>";
                            indice1 = mResult.indexOf(inizioStringa, reset);
                            indice2 = mResult.indexOf(FineStringa, indice1);
                            if (indice1 < indice2) {
                                // The block keeps its opening tag, so child tags inside it are
                                // found at an index above 0, which the found-tests below rely on.
                                stringa = mResult.substring(indice1, indice2).trim();
                            }
                            // 21 is the length of "<inf:sinonimoPatente>", so the next search
                            // starts just past the tag and finds the following entry.
                            reset = indice1 + 21;

                            String inizio3 = "<inf:cin>";
                            int fineInizio3 = inizio3.length();
                            String fine3 = "</inf:cin>";
                            int indice3 = stringa.indexOf(inizio3, 0) + fineInizio3;
                            int indice4 = stringa.indexOf(fine3, indice3);
                            String tempo;
                            // Adding the tag length to indexOf gives the start of the content.
                            // When the tag is missing, -1 + 9 = 8, which fails "> 9", so the field
                            // becomes "".
                            if (indice3 > fineInizio3 & indice4 > indice3) {
                                tempo = stringa.substring(indice3, indice4).trim();
                            } else {
                                tempo = "";
                            }

                            String inizio4 = "<inf:descrizione>";
                            int fineInizio4 = inizio4.length();
                            String fine4 = "</inf:descrizione>";
                            // descrizione is searched from where cin's content starts, and
                            // numeroPatente from where descrizione's starts. The three tags are
                            // therefore expected in that order within each entry.
                            int indice5 = stringa.indexOf(inizio4, indice3) + fineInizio4;
                            int indice6 = stringa.indexOf(fine4, indice5);
                            String tempo2;
                            if (indice5 > fineInizio4 & indice6 > indice5) {
                                tempo2 = stringa.substring(indice5, indice6).trim();
                            } else {
                                tempo2 = "";
                            }

                            String inizio5 = "<inf:numeroPatente>";
                            int fineInizio5 = inizio5.length();
                            String fine5 = "</inf:numeroPatente>";
                            int indice7 = stringa.indexOf(inizio5, indice5) + fineInizio5;
                            int indice8 = stringa.indexOf(fine5, indice7);
                            String tempo3;
                            if (indice7 > fineInizio5 & indice8 > indice7) {
                                tempo3 = stringa.substring(indice7, indice8).trim();
                            } else {
                                tempo3 = "";
                            }

                            // Each entry gets a numbered heading, and each field is printed only
                            // when it was found. The same lines go to both the screen and the PDF
                            // HTML.
                            rispostaTotale1.append(Html.fromHtml("<br><font color=#32AFF8>Patente n°<b>" + i));
                            rispostaTotale1HTML += ("<br><font size 3 color=#32AFF8>Patente n°" + i + "</font>");
                            if (tempo != "") {
                                rispostaTotale1.append(Html.fromHtml("<br>Cin: <b>" + tempo));
                                rispostaTotale1HTML += ("<br>Cin: " + tempo);
                            }
                            if (tempo2 != "") {
                                rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + tempo2));
                                rispostaTotale1HTML += ("<br>Descrizione: " + tempo2);
                            }
                            if (tempo3 != "") {
                                rispostaTotale1.append(Html.fromHtml("<br>Numero Patente: <b>" + tempo3));
                                rispostaTotale1HTML += ("<br>Numero Patente: " + tempo3);
                            }
                            rispostaTotale1.append(Html.fromHtml("<br>"));
                            rispostaTotale1HTML += ("<br>");
                        }
                    }

                    // Copy and export are enabled on this path even when conta is 0 and the
                    // heading was never printed.
                    ExportPdf.setVisibility(View.VISIBLE);
                    buttonCopia.setVisibility(View.VISIBLE);

                    new ResultPresenter().open();
                    rispostaTotale1.requestFocus();
                } else {
                    // Each opening infrazione tag counts as one infraction, and the loop below
                    // prints exactly that many.
                    int conta = contaParole("<inf:infrazione>", mResult);

                    if (conta > 0) {
                        String inizioStringa = "<inf:infrazione>";
                        String fineStringa = "</inf:infrazione>";
                        int inizioPunto = 1;
                        rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>LISTA INFRAZIONI</font>"));
                        rispostaTotale1HTML += ("<font size 4 color=#808000>LISTA INFRAZIONI</font>");
                        int reset = 0;
                        int fine11 = conta + 1;

                        for (int i = inizioPunto; i < fine11; i++) {
                            // the extracted block keeps the opening tag's '>', so a child tag at its start is found at an index above 0
                            int fineInizio1 = inizioStringa.length() - 1;
                            // Pointing at the tag's last character, '>', keeps the block's start
                            // at least one position past any tag found inside it.
                            indice1 = mResult.indexOf(inizioStringa, reset) + fineInizio1;
                            // The next search starts from the '>' of this opening tag, so it finds
                            // the next infraction and not this one again.
                            reset = indice1;
                            indice2 = mResult.indexOf(fineStringa, indice1);
                            String tempo;
                            // When the tag is not found, indice1 is -1 + 15 = 14, which fails ">
                            // 15", so the block becomes "" and all its fields come out empty.
                            if (indice1 > fineInizio1 & indice2 > indice1) {
                                tempo = mResult.substring(indice1, indice2).trim();
                            } else {
                                tempo = "";
                            }

                            String inizio2 = "<inf:articolo>";
                            int fineInizio2 = inizio2.length();
                            String fine2 = "</inf:articolo>";
                            // Each child field is searched from the start of the block, so the
                            // fields may appear in any order within one infraction.
                            int indice3 = tempo.indexOf(inizio2) + fineInizio2;
                            int indice4 = tempo.indexOf(fine2, indice3);
                            String tempo2;
                            if (indice3 > fineInizio2 & indice4 > indice3) {
                                tempo2 = tempo.substring(indice3, indice4).trim();
                            } else {
                                tempo2 = "";
                            }

                            String inizio3 = "<inf:comma>";
                            int fineInizio3 = inizio3.length();
                            String fine3 = "</inf:comma>";
                            int indice5 = tempo.indexOf(inizio3) + fineInizio3;
                            int indice6 = tempo.indexOf(fine3, indice5);
                            String tempo3;
                            if (indice5 > fineInizio3 & indice6 > indice5) {
                                tempo3 = tempo.substring(indice5, indice6).trim();
                            } else {
                                tempo3 = "";
                            }

                            String inizio4 = "<inf:ipotesi>";
                            int fineInizio4 = inizio4.length();
                            String fine4 = "</inf:ipotesi>";
                            int indice7 = tempo.indexOf(inizio4) + fineInizio4;
                            int indice8 = tempo.indexOf(fine4, indice7);
                            String tempo4;
                            if (indice7 > fineInizio4 & indice8 > indice7) {
                                tempo4 = tempo.substring(indice7, indice8).trim();
                            } else {
                                tempo4 = "";
                            }

                            String inizio5 = "<inf:puntiDecurtati>";
                            int fineInizio5 = inizio5.length();
                            String fine5 = "</inf:puntiDecurtati>";
                            int indice9 = tempo.indexOf(inizio5) + fineInizio5;
                            int indice10 = tempo.indexOf(fine5, indice9);
                            String tempo5;
                            if (indice9 > fineInizio5 & indice10 > indice9) {
                                tempo5 = tempo.substring(indice9, indice10).trim();
                            } else {
                                tempo5 = "";
                            }

                            String inizio6 = "<inf:dataAcquisizione>";
                            int fineInizio6 = inizio6.length();
                            String fine6 = "</inf:dataAcquisizione>";
                            int indice11 = tempo.indexOf(inizio6) + fineInizio6;
                            int indice12 = tempo.indexOf(fine6, indice11);
                            String tempo6;
                            if (indice11 > fineInizio6 & indice12 > indice11) {
                                tempo6 = tempo.substring(indice11, indice12).trim();
                                // Both dates are passed through DateConverter.SistemaData before
                                // display; fields without a date stay "".
                                tempo6 = date.SistemaData(tempo6);
                            } else {
                                tempo6 = "";
                            }

                            String inizio7 = "<inf:verbale>";
                            int fineInizio7 = inizio7.length();
                            String fine7 = "</inf:verbale>";
                            int indice13 = tempo.indexOf(inizio7) + fineInizio7;
                            int indice14 = tempo.indexOf(fine7, indice13);
                            String tempo7;
                            if (indice13 > fineInizio7 & indice14 > indice13) {
                                tempo7 = tempo.substring(indice13, indice14).trim();
                            } else {
                                tempo7 = "";
                            }

                            String inizio8 = "<inf:ente>";
                            int fineInizio8 = inizio8.length();
                            String fine8 = "</inf:ente>";
                            int indice15 = tempo.indexOf(inizio8) + fineInizio8;
                            int indice16 = tempo.indexOf(fine8, indice15);
                            String tempo8;
                            if (indice15 > fineInizio8 & indice16 > indice15) {
                                tempo8 = tempo.substring(indice15, indice16).trim();
                            } else {
                                tempo8 = "";
                            }

                            String inizio9 = "<inf:dataInfrazione>";
                            int fineInizio9 = inizio9.length();
                            String fine9 = "</inf:dataInfrazione>";
                            int indice17 = tempo.indexOf(inizio9) + fineInizio9;
                            int indice18 = tempo.indexOf(fine9, indice17);
                            String tempo9;
                            if (indice17 > fineInizio9 & indice18 > indice17) {
                                tempo9 = tempo.substring(indice17, indice18).trim();
                                tempo9 = date.SistemaData(tempo9);
                            } else {
                                tempo9 = "";
                            }

                            // The fields are printed in this order: article, paragraph,
                            // hypothesis, points, infraction date, acquisition date, report and
                            // authority. This differs from the order in which they were extracted.
                            rispostaTotale1.append(Html.fromHtml("<br><font color=#C000C0>Violazione n°<b>" + i + "<br>"));
                            rispostaTotale1HTML += ("<br><font size 3 color=#C000C0>Violazione n°" + i + "</font><br>");

                            if (tempo2 != "") {
                                rispostaTotale1.append(Html.fromHtml("Articolo: <b>" + tempo2 + "   "));
                                rispostaTotale1HTML += ("Articolo: " + tempo2 + "   ");
                            }
                            if (tempo3 != "") {
                                rispostaTotale1.append(Html.fromHtml("Comma: <b>" + tempo3 + "   "));
                                rispostaTotale1HTML += ("Comma: " + tempo3 + "   ");
                            }
                            if (tempo4 != "") {
                                rispostaTotale1.append(Html.fromHtml("Ipotesi: <b>" + tempo4));
                                rispostaTotale1HTML += ("Ipotesi: " + tempo4);
                            }
                            if (tempo5 != "") {
                                rispostaTotale1.append(Html.fromHtml("<br>Punti Decurtati: <b>" + tempo5));
                                rispostaTotale1HTML += ("<br>Punti Decurtati: " + tempo5);
                            }
                            if (tempo9 != "") {
                                rispostaTotale1.append(Html.fromHtml("<br>Data Infrazione: <b>" + tempo9));
                                rispostaTotale1HTML += ("<br>Data Infrazione: " + tempo9);
                            }
                            if (tempo6 != "") {
                                rispostaTotale1.append(Html.fromHtml("<br>Data Acquisizione: <b>" + tempo6));
                                rispostaTotale1HTML += ("<br>Data Acquisizione: " + tempo6);
                            }
                            if (tempo7 != "") {
                                rispostaTotale1.append(Html.fromHtml("<br>Verbale: <b>" + tempo7));
                                rispostaTotale1HTML += ("<br>Verbale: " + tempo7);
                            }
                            if (tempo8 != "") {
                                // Only the authority line ends with a line break. When it is
                                // missing, the next "Violazione" heading still starts on a new
                                // line, because it begins with its own break.
                                rispostaTotale1.append(Html.fromHtml("<br>Ente: <b>" + tempo8 + "<br>"));
                                rispostaTotale1HTML += ("<br>Ente: " + tempo8 + "<br>");
                            }
                        }

                        //BOTTONE PDF andrà visibile se ci sono infrazioni
                        ExportPdf.setVisibility(View.VISIBLE);
                        buttonCopia.setVisibility(View.VISIBLE);

                        // The list was built, so the progress dialog is closed. Risposta remains
                        // hidden because it is still blank.
                        new ResultPresenter().open();
                    } else {
                        // A reply with no infraction tags and no error marker is reported as an
                        // empty record.
                        Risposta.append(Html.fromHtml("<small><b>Nessuna infrazione registrata<br>"));
                        new ResultPresenter().open();
                    }
                }
            }
        }
    }
}

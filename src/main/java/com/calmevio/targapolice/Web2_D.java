package com.calmevio.targapolice;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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

/**
 * Chassis lookup screen. It reads a chassis number from the custom keyboard and a vehicle type,
 * starts ResponseParser, and offers the result as clipboard text or as a PDF to save or share.
 */
public class Web2_D extends Activity {

    Boolean Allarme;
    String ErroreMCTC1;
    Button ExportPdf;
    Boolean Fine1;
    Button Ricerca;
    TextView Risposta;
    String TXTtelaio;
    String TXTtipoVeicolo;
    EditText Telaio;
    TextView TelaioRiferimento;
    int TentativiVisura;
    Spinner TipoVeicolo;
    Button buttonCopia;
    Button buttonVisuraDoc;
    CustomKeyboard mCustomKeyboard;
    private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;
    ProgressDialog pDialog1;
    EditText rispostaTotale1;
    String rispostaTotale1HTML;
    Toast toast;
    Boolean Avvio;
    AppGlobals glo;
    Boolean FlagFilePDFcreato;
    Boolean flagCondividi;
    final Context context;

    /**
     * context is final, so it must be assigned here. It holds this activity and is only used after
     * onCreate has run.
     */
    public Web2_D() {
        Avvio = false;
        glo = new AppGlobals();
        FlagFilePDFcreato = false;
        flagCondividi = false;
        context = this;
    }

    @Override
    public void onBackPressed() {
        // Avvio turns true on the first text change. Before that, back always closes. After it,
        // the first back only hides the custom keyboard if it is showing.
        if (!Avvio) {
            finish();
        } else {
            if (mCustomKeyboard.isCustomKeyboardVisible())
                mCustomKeyboard.hideCustomKeyboard();
            else finish();
        }
    }

    /**
     * Shares the PDF already written for TXTtelaio. If the file is missing it shows a message and
     * marks the PDF as not created.
     */
    private void CondividiPDF() {
        AppDirectory filesPdf = new AppDirectory();
        File directoryPdf = filesPdf.Directory(Web2_D.this);
        // Must build the same name as generatePDF. For example, telaio "ABC123" gives
        // "ABC123_Visura_telaio.pdf" in the AppDirectory folder.
        File MyFile = new File(directoryPdf + "/" + TXTtelaio + "_Visura_telaio.pdf");

        if (MyFile.exists()) {
            if (Build.VERSION.SDK_INT  >= 24) {
                // Build.VERSION.SDK_INT >= Build.VERSION_CODES.N  con API >= 24 utilizzo la classe FileProvider
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // The authority must match a FileProvider declared as packageName + ".provider",
                // otherwise getUriForFile throws. The read-grant flag lets the receiving app open
                // the content URI.
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(MyFile)));
                sendIntent.setType("application/pdf");
                sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent shareIntent = Intent.createChooser(sendIntent, "Condividi");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(shareIntent);
            } else {
                // con API < 24 utilizzo il metodo tradizionale
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("application/pdf");
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(MyFile))));
                startActivity(Intent.createChooser(sendIntent, "Condividi"));
            }
        }
        else{
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            // Clearing the flag makes the next share regenerate the file instead of looking again
            // for one that is gone.
            FlagFilePDFcreato = false;
        }
    }

    /**
     * Writes logo, title, chassis and type header, then rispostaTotale1HTML into one PDF.
     * Afterwards it either shares the file or shows where it was saved.
     */
    private void generatePDF() {
        Document document = new Document();
        AppDirectory filesPdf = new AppDirectory();
        File directoryPdf = filesPdf.Directory(Web2_D.this);
        try {
            OutputStream outputStream = new FileOutputStream(new File(directoryPdf, TXTtelaio + "_Visura_telaio.pdf"));
            PdfWriter.getInstance(document, outputStream);
            document.open();
            HTMLWorker htmlWorker = new HTMLWorker(document);

            // logo in testa al documento
            ByteArrayOutputStream logoStream = new ByteArrayOutputStream();
            BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo)
                    .compress(Bitmap.CompressFormat.PNG, 100, logoStream);
            Image logo = Image.getInstance(logoStream.toByteArray());
            logo.setAlignment(Image.ALIGN_CENTER);
            document.add(logo);

            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>MCTC - VISURA  TELAIO  VEICOLO</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Telaio " + TXTtelaio
                    + "  -  " + TXTtipoVeicolo + "</font></DIV><br><br>"));
            htmlWorker.parse(new StringReader(rispostaTotale1HTML));
            // Closing the Document writes the PDF trailer, so it has to come before the stream is
            // closed. The flag is set only after both succeed.
            document.close();
            outputStream.close();
            FlagFilePDFcreato = true;

            if (flagCondividi) {
                CondividiPDF();
            } else {
                toast = Toast.makeText(getApplicationContext(), "File salvato in: " + directoryPdf, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
            // Any failure while writing, whatever its cause, asks for write permission with
            // request code 100.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {}
        }
    }

    /**
     * Returns true only if the package is installed; NameNotFoundException is turned into false.
     */
    public static boolean isAppAvailable(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // conta quante volte la parola compare nel testo
    public int contaParole(String parola, String testo) {
        int lunghezzaParola = parola.length();
        int lunghezzaTesto = testo.length();
        int conteggio = 0;
        for (int i = 0; i <= lunghezzaTesto - lunghezzaParola; i++) {
            // String.subSequence returns a String, so equals against parola compares the
            // characters.
            if (testo.subSequence(i, i + lunghezzaParola).equals(parola)) {
                conteggio++;
            }
        }
        return conteggio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web2_d);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (AppGlobals.AttivoDisplay) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        mDatabase = FirebaseDatabase.getInstance().getReference();

        Ricerca = (Button) findViewById(R.id.ricerca);
        ExportPdf = (Button) findViewById(R.id.buttonPdf);
        buttonCopia = (Button) findViewById(R.id.buttonCopia);
        buttonVisuraDoc = (Button) findViewById(R.id.buttonVisuraDoc);
        TelaioRiferimento = (TextView) findViewById(R.id.TargaRiferimento);
        Risposta = (TextView) findViewById(R.id.risposta);
        rispostaTotale1 = (EditText) findViewById(R.id.rispostaTotale1);
        Telaio = (EditText) findViewById(R.id.telaio);
        TipoVeicolo = (Spinner) findViewById(R.id.tipoVeicolo);

        // Result buttons start hidden, and Ricerca hides them again at each new search.
        ExportPdf.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);
        buttonVisuraDoc.setVisibility(View.GONE);

        Telaio.requestFocus();
        Telaio.setSelectAllOnFocus(true);
        Telaio.setBackgroundResource(R.drawable.editgotfocus);
        Telaio.setTextColor(Color.BLACK);
        Telaio.setSingleLine(true);
        Telaio.setLines(1);
        Telaio.setHint("Telaio Veicolo");
        Telaio.setHintTextColor(Color.LTGRAY);
        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);

        // The selected label text itself becomes TXTtipoVeicolo, which is printed in the PDF and
        // the clipboard text.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_expandable_list_item_1,
                new String[]{"AUTOVEICOLO", "MOTOVEICOLO", "CICLOMOTORE", "RIMORCHIO"});
        TipoVeicolo.setAdapter(adapter);
        TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
        TipoVeicolo.setFocusableInTouchMode(true);

        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
        mCustomKeyboard.registerEditText(R.id.telaio);
        mCustomKeyboard.registerRiceraButton(Ricerca);
        mCustomKeyboard.showCustomKeyboard(Telaio);

        TelaioRiferimento.setOnClickListener(new View.OnClickListener() {
            String CopyText;

            @Override
            public void onClick(View v) {
                // Copies the displayed text; the markup given to Html.fromHtml is not part of it.
                CopyText = TelaioRiferimento.getText().toString();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Clip", CopyText);
                toast = Toast.makeText(getApplicationContext(), "Telaio copiato negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 180);
                toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });

        TipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Telaio.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        TipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
                } else {
                    TipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
                    // Gaining focus opens the dropdown straight away. The custom keyboard is
                    // hidden so it does not cover the list.
                    TipoVeicolo.performClick();
                    mCustomKeyboard.hideCustomKeyboard();
                }
            }
        });

        Telaio.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(12L);
                Avvio = true;
                String testo = s.toString();
                int selectionStart = Telaio.getSelectionStart();
                // forza il maiuscolo
                if (!testo.equals(testo.toUpperCase())) {
                    String testoMaiuscolo = testo.toUpperCase();
                    Telaio.setText(testoMaiuscolo);
                }
                // Put the caret back where it was before setText, because setText moves it to the
                // start. setText fires this watcher again, but that nested call finds the text
                // already upper case, so it goes only one level deep.
                Telaio.setSelection(selectionStart);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        Telaio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Telaio.setBackgroundResource(R.drawable.editlostfocus);
                    Telaio.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                } else {
                    Telaio.setBackgroundResource(R.drawable.editgotfocus);
                    Telaio.setTextColor(Color.BLACK);
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(Telaio.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(Telaio);
                    Telaio.selectAll();
                }
            }
        });

        buttonCopia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String intestazione = "VISURA TELAIO VEICOLO by App Targ@police\n\nTELAIO " + TXTtelaio + " "
                        + TXTtipoVeicolo + "\n\n";
                // The header and the footer are always copied. The result text goes between them
                // only when it is not empty.
                ClipData clip = ClipData.newPlainText("Clip",
                        (!rispostaTotale1.getText().toString().equals("")
                        ? intestazione + rispostaTotale1.getText().toString() : intestazione) + "\n\n by App Targ@police");
                toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });

        ExportPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View dialogView = LayoutInflater.from(Web2_D.this).inflate(R.layout.condividi, null);
                Button salvaPdf = (Button) dialogView.findViewById(R.id.salvapdf);
                Button condividiPdf = (Button) dialogView.findViewById(R.id.condividipdf);
                AlertDialog.Builder builder = new AlertDialog.Builder(Web2_D.this);
                builder.setTitle("Salva il File o Condividilo");
                builder.setView(dialogView);
                builder.setCancelable(true);
                final AlertDialog dialog = builder.create();
                dialog.show();

                // Save always rewrites the file, even when one already exists.
                salvaPdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        flagCondividi = false;
                        generatePDF();
                    }
                });

                condividiPdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new search sets FlagFilePDFcreato back to false, so sharing after a
                        // new lookup always writes a fresh PDF. flagCondividi tells generatePDF to
                        // open the share sheet once the file is written.
                        if (!FlagFilePDFcreato) {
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

        buttonVisuraDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ricerca empties numeroPatenteSwitch at the start of every search, so this stays
                // blocked until a lookup fills it again.
                if (AppGlobals.numeroPatenteSwitch.equals("")) {
                    toast = Toast.makeText(getApplicationContext(), "Numero Patente non presente", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                } else {
                    AppGlobals.indicePatente = 1;
                    Intent intent = new Intent(getApplicationContext(), Web3.class);
                    startActivity(intent);
                }
            }
        });

        Ricerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stale results and flags are cleared before validation, so they are gone even
                // when the checks below stop the search.
                AppGlobals.numeroPatenteSwitch = "";
                AppGlobals.anteprimaPatenteSwitch = "";
                AppGlobals.datiMCTCSpatenteSwitch = "";
                FlagFilePDFcreato = false;
                TentativiVisura = 0;
                Allarme = false;
                ErroreMCTC1 = "";
                AppGlobals.SituazioneVeicolo = "";
                rispostaTotale1HTML = "";
                Risposta.setText("");
                Risposta.setVisibility(View.GONE);
                rispostaTotale1.setText("");
                TelaioRiferimento.setText("");
                TelaioRiferimento.setBackgroundColor(Color.TRANSPARENT);
                ExportPdf.setVisibility(View.GONE);
                buttonCopia.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(Telaio.getWindowToken(), 0);
                mCustomKeyboard.hideCustomKeyboard();

                // The single | evaluates both comparisons. Either credential being empty blocks
                // the search.
                if (AppGlobals.VisuraMatricola.equals("") | AppGlobals.VisuraPassword.equals("")) {
                    toast = Toast.makeText(getApplicationContext(),
                            "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                }
                // This checks the untrimmed text, so input of only spaces passes and leaves
                // TXTtelaio empty after trim.
                if (Telaio.getText().length() < 1) {
                    toast = Toast.makeText(getApplicationContext(), "Inserire numero del Telaio", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                }

                // TXTtelaio and TXTtipoVeicolo are captured here because the field is cleared
                // below. The PDF name and the clipboard text use these copies.
                TXTtelaio = Telaio.getText().toString().trim();
                TXTtipoVeicolo = TipoVeicolo.getSelectedItem().toString();

                pDialog1 = new ProgressDialog(Web2_D.this, R.style.CustomDialog);
                pDialog1.setMessage("Attendere...");
                pDialog1.setIndeterminate(false);
                pDialog1.setCancelable(true);
                pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                pDialog1.show();

                TelaioRiferimento.setText(Html.fromHtml("<big><big><b>" + TXTtelaio));
                int[] colori = {Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")};
                TelaioRiferimento.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colori));

                Fine1 = false;
                // Runs on the thread pool rather than the default serial executor, so it does not
                // queue behind other AsyncTasks.
                new ResponseParser().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                // Clearing the field fires the text watcher, which sets Avvio and vibrates.
                Telaio.setText("");
            }
        });
    }
}

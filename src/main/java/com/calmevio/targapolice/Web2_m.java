package com.calmevio.targapolice;

import android.Manifest;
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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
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

    public class Web2_m extends Activity {

        final Context context = this;

        // Etichette previste
        LinearLayout LinearLayout0;
        LinearLayout linearLayoutDati;
        Button ricerca;
        Button buttonOK;
        Button buttonCopia;
        Button buttonPdf;
        ProgressDialog pDialog1;

        EditText cuc;
        EditText telaio;
        EditText rispostaTotale1;

        TextView textView1;
        TextView textView2;
        TextView text1;
        TextView text2;
        TextView text3;
        TextView Risposta;
        Spinner tipoRichiesta;


        // Variabili Generali
        Toast toast;
        Boolean Avvio = false;
        Boolean RicercaAvviata = false;
        Boolean FlagFilePDFcreato;
        int TentativiVisura;
        Boolean Allarme;
        Boolean flagCondividi = false;
        Boolean Fine1;
        String testoEsportPDF;
        String rispostaTotale1HTML;
        String ErroreMCTC1;
        static String TXTdato;
        /**
         * These are static, so they are shared by every instance of this screen. Only the field
         * matching the chosen type is updated on each search; the other keeps its earlier value.
         * tipoRichiesta1 decides which one is used.
         */
        static String tipoRichiesta1;
        static String cuc1;
        static String telaio1;
        EmissionStandardTable glo = new EmissionStandardTable();

        // variabili tastiera personale
        CustomKeyboard mCustomKeyboard;

        /**
         * Back is ignored while a search is running. Before any text has been typed (Avvio false)
         * it closes the screen at once. Otherwise it first hides the custom keyboard, and only a
         * second press closes the screen.
         */
        @Override
        public void onBackPressed() {

            if (RicercaAvviata) {
                return;
            }

            if (!Avvio) {
                finish();
                return;
            }

            // A visible custom keyboard is hidden first, without leaving the screen.
            if (mCustomKeyboard.isCustomKeyboardVisible())
                mCustomKeyboard.hideCustomKeyboard();
            else
                finish();

        }

        // Firebase
        private DatabaseReference mDatabase;
        private ValueEventListener mSearchedLocationReferenceListener;

        @Override
        protected void onCreate(Bundle SavedInstanceState) {
            super.onCreate(SavedInstanceState);
            setContentView(R.layout.web2_m);
            // Portrait is locked here, so a rotation cannot recreate the activity while a search
            // or its progress dialog is running.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  // impedisce la rotazione dello schermo
            if (EmissionStandardTable.AttivoDisplay) {
                // The screen stays on only when EmissionStandardTable.AttivoDisplay is set when
                // the screen is created.
                getWindow().addFlags(WindowManager.LayoutParams
                        .FLAG_KEEP_SCREEN_ON);   // impedisce allo schermo di spegnersi da solo
            }

            // Firebase
            mDatabase = FirebaseDatabase.getInstance().getReference();

            /*
             * FIND VIEW BY ID
			 */

            LinearLayout0 = (LinearLayout) findViewById(R.id.LinearLayout0);
            linearLayoutDati = (LinearLayout) findViewById(R.id.linearLayoutDati);
            ricerca = (Button) findViewById(R.id.ricerca);
            buttonOK = (Button) findViewById(R.id.buttonOK);
            buttonCopia = (Button) findViewById(R.id.buttonCopia);
            buttonPdf = (Button) findViewById(R.id.buttonPdf);
            cuc = (EditText) findViewById(R.id.cuc);
            telaio = (EditText) findViewById(R.id.telaio);
            textView1 = (TextView) findViewById(R.id.textView1);
            textView2 = (TextView) findViewById(R.id.textView2);
            text1 = (TextView) findViewById(R.id.text1);
            text2 = (TextView) findViewById(R.id.text2);
            text3 = (TextView) findViewById(R.id.text3);
            tipoRichiesta = (Spinner) findViewById(R.id.tipoRichiesta);
            Risposta = (TextView) findViewById(R.id.risposta);

            cuc.setHint("CUC");
            telaio.setHint("Telaio");
            cuc.setHintTextColor(Color.LTGRAY);
            telaio.setHintTextColor(Color.LTGRAY);

            LinearLayout0.setVisibility(View.VISIBLE);
            linearLayoutDati.setVisibility(View.GONE);
            Risposta.setVisibility(View.GONE);
            // A colour of 0 is fully transparent, so the response area has no background of its
            // own.
            Risposta.setBackgroundColor(0);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item,
                    new String[]{"CUC", "TELAIO"});
            tipoRichiesta.setAdapter(adapter);
            tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
            tipoRichiesta.setFocusableInTouchMode(true);
            tipoRichiesta.setFocusable(false);

            // The custom keyboard takes over input for both text fields, and it can start the
            // search through the registered button.
            mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
            mCustomKeyboard.registerEditText(R.id.cuc);
            mCustomKeyboard.registerEditText(R.id.telaio);
            mCustomKeyboard.registerRiceraButton(ricerca);

            // Visibilita' della seconda etichetta del tipoRichiesta SPINNER
            cuc.requestFocus();

            tipoRichiesta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                    // All four fields are hidden first, then only the pair for the chosen type is
                    // shown again.
                    mCustomKeyboard.hideCustomKeyboard();
                    textView1.setVisibility(View.GONE);
                    textView2.setVisibility(View.GONE);
                    cuc.setVisibility(View.GONE);
                    telaio.setVisibility(View.GONE);

                    String item = (String) parent.getItemAtPosition(position);

                    if (item.equals("CUC")) {
                        textView1.setVisibility(View.VISIBLE);
                        cuc.setVisibility(View.VISIBLE);
                        cuc.requestFocus();
                    }
                    if (item.equals("TELAIO")) {
                        textView2.setVisibility(View.VISIBLE);
                        telaio.setVisibility(View.VISIBLE);
                        telaio.requestFocus();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });


            // Colore Etichette su lostfocus e gotfocus
            tipoRichiesta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus)
                        tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
                    else {
                        tipoRichiesta.setBackgroundResource(R.drawable.editgotfocus);
                        // When the spinner gains focus its list opens straight away, so one tap
                        // both focuses it and shows the choices.
                        tipoRichiesta.performClick();
                    }
                }
            });


            cuc.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(12L);
                    // Any edit sets Avvio, including the setText("") calls in buttonOK, so once
                    // the form has been reset, back hides the keyboard before it closes.
                    Avvio = true;
                    String originalText = s.toString();
                    int cursorPosition = cuc.getSelectionStart();
                    // Calling setText re-enters this watcher. On that second pass the text is
                    // already uppercase, so the branch is skipped and there is no loop.
                    if (!originalText.equals(originalText.toUpperCase())) {
                        String upperCaseText = originalText.toUpperCase();
                        cuc.setText(upperCaseText);
                    }
                    // Ripristina la posizione del cursore
                    cuc.setSelection(cursorPosition);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });


            // Colore Etichette su lostfocus e gotfocus
            cuc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        cuc.setBackgroundResource(R.drawable.editlostfocus);
                        cuc.setTextColor(Color.WHITE);
                        mCustomKeyboard.hideCustomKeyboard();
                    } else {
                        cuc.setBackgroundResource(R.drawable.editgotfocus);
                        cuc.setTextColor(Color.BLACK);
                        // The search button is kept non-focusable so that focus stays on the input
                        // fields while the custom keyboard is in use.
                        ricerca.setFocusable(false);
                        ricerca.setFocusableInTouchMode(false);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // The system keyboard is hidden so that only the custom keyboard appears
                        // for this field.
                        imm.hideSoftInputFromWindow(cuc.getWindowToken(), 0);
                        mCustomKeyboard.showCustomKeyboard(cuc);
                        // All the text is selected on focus, so the next key press replaces the
                        // whole value.
                        cuc.selectAll();
                    }
                }
            });


            telaio.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(12L);
                    Avvio = true;
                    String originalText = s.toString();
                    int cursorPosition = telaio.getSelectionStart();
                    if (!originalText.equals(originalText.toUpperCase())) {
                        String upperCaseText = originalText.toUpperCase();
                        telaio.setText(upperCaseText);
                    }
                    // Ripristina la posizione del cursore
                    telaio.setSelection(cursorPosition);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // Colore Etichette su lostfocus e gotfocus
            telaio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        telaio.setBackgroundResource(R.drawable.editlostfocus);
                        telaio.setTextColor(Color.WHITE);
                        mCustomKeyboard.hideCustomKeyboard();
                    } else {
                        telaio.setBackgroundResource(R.drawable.editgotfocus);
                        telaio.setTextColor(Color.BLACK);
                        // Same focus handling as for cuc: the search button cannot take focus, and
                        // the system keyboard is swapped for the custom one.
                        ricerca.setFocusable(false);
                        ricerca.setFocusableInTouchMode(false);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(telaio.getWindowToken(), 0);
                        mCustomKeyboard.showCustomKeyboard(telaio);
                        telaio.selectAll();
                    }
                }
            });


            // Per Tornare indietro e ricominciare una nuova ricerca
            buttonOK.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // This resets the search state so that back works again and a new search can
                    // start.
                    RicercaAvviata = false;
                    TentativiVisura = 0;
                    Risposta.setText("");
                    Risposta.setVisibility(View.GONE);
                    LinearLayout0.setVisibility(View.VISIBLE);
                    linearLayoutDati.setVisibility(View.GONE);
                    // Index 0 of the adapter is "CUC", so after a reset the form always returns to
                    // the CUC field.
                    tipoRichiesta.setSelection(0);
                    cuc.setText("");
                    telaio.setText("");
                    if (tipoRichiesta.getSelectedItem().toString().equals("CUC")) {
                        cuc.requestFocus();
                    } else {
                        telaio.requestFocus();
                    }
                }
            });


            // Copia i dati negli appunti
            buttonCopia.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    String copyText = "DETTAGLIO COC by App Targ@police\n\n";
                    // The header and footer are always copied. The text3 content is added only
                    // when it is not empty.
                    if (!text3.getText().toString().equals("")) {
                        copyText = copyText + (text3.getText().toString());
                    }
                    copyText = copyText + "\n\n by App Targ@police";
                    ClipData clip = ClipData.newPlainText("Clip", copyText);
                    toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                    // 48 is Gravity.TOP, so the toast appears near the top, shifted 220 px down.
                    toast.setGravity(48, 0, 220);
                    toast.show();
                    // Set the clipboards
                    clipboard.setPrimaryClip(clip);
                }
            });

            // lista dei pulsanti di condivisione per Targapolice
            buttonPdf.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Inflate il layout del popup
                    LayoutInflater inflater = LayoutInflater.from(Web2_m.this);
                    View popupLayout = inflater.inflate(R.layout.condividi, null);

                    // Trova i bottoni nel layout del popup
                    Button buttonSalva = popupLayout.findViewById(R.id.salvapdf);
                    Button buttonCondividi = popupLayout.findViewById(R.id.condividipdf);

                    // Configura il popup
                    AlertDialog.Builder builder = new AlertDialog.Builder(Web2_m.this);
                    builder.setTitle("Salva il File o Condividilo");
                    builder.setView(popupLayout);
                    builder.setCancelable(true);

                    // Crea e mostra il dialog
                    AlertDialog dialog = builder.create();
                    dialog.show();

                    // Implementa la logica per il bottone "Salva .pdf"
                    buttonSalva.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Save always rebuilds the file and overwrites any earlier PDF with
                            // the same name.
                            dialog.dismiss();
                            flagCondividi = false;
                            generatePDF();
                        }
                    });

                    // Implementa la logica per il bottone "Condividi .pdf"
                    buttonCondividi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The share button reuses the PDF already built for this search.
                            // Otherwise it builds one with flagCondividi set, so generatePDF
                            // shares it as soon as it is written. FlagFilePDFcreato is reset to
                            // false on every new search.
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

            ricerca.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TentativiVisura = 0;
                    ErroreMCTC1 = "";
                    testoEsportPDF = "";
                    // A new search invalidates any PDF built for the previous one, so sharing will
                    // build a fresh file.
                    FlagFilePDFcreato = false;
                    Risposta.setText("");
                    Risposta.setVisibility(View.GONE);
                    Allarme = false;
                    text1.setText("");
                    text2.setText("");
                    text3.setText("");
                    mCustomKeyboard.hideCustomKeyboard();
                    /*
                     * Controllo MATRICOLA e PASSWORD non inserite
                     */
                    if ((EmissionStandardTable.VisuraMatricola.equals("")) | (EmissionStandardTable.VisuraPassword.equals(""))) {
                        toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        return;
                    }
                    /*
                     * Controllo CUC non inserito
                     */
                    if (tipoRichiesta.getSelectedItem().toString().equals("CUC")) {
                        if (cuc.getText().toString().trim().equals("")) {
                            toast = Toast.makeText(getApplicationContext(), "Inserire CUC", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            cuc.requestFocus();
                            return;
                        }
                        cuc1 = cuc.getText().toString().trim();
                    }
                    /*
                     * Controllo TELAIO non inserito
                     */
                    else {
                        if (telaio.getText().toString().trim().equals("")) {
                            toast = Toast.makeText(getApplicationContext(), "Inserire Telaio", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            telaio.requestFocus();
                            return;
                        }
                        telaio1 = telaio.getText().toString().trim();
                    }
                    /*
                     * Avvio ricerca
                     */
                    tipoRichiesta1 = tipoRichiesta.getSelectedItem().toString();
                    pDialog1 = new ProgressDialog(Web2_m.this, R.style.CustomDialog);
                    pDialog1.setMessage("Attendere...");
                    pDialog1.setIndeterminate(false);
                    // The dialog can be cancelled by the user. RicercaAvviata is not changed here.
                    pDialog1.setCancelable(true);

                    Drawable progressDrawable = getResources().getDrawable(R.drawable.my_progress_indeterminate);
                    pDialog1.setIndeterminateDrawable(progressDrawable);
                    pDialog1.show();

                    // On the thread pool executor this task can run alongside other AsyncTasks,
                    // rather than queuing behind them on the default serial executor.
                    new DocumentListAdapter().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
            });

        }

        private void generatePDF() {

            // The file name comes from the searched value. For example, telaio "ZFA123" becomes
            // "ZFA123-COC.pdf". CondividiPDF builds the same name, so the two must stay in step.
            if (tipoRichiesta1.equals("CUC")) {
                TXTdato = cuc1;
            } else {
                TXTdato = telaio1;
            }

            Document document = new Document();

            FileStorage fileStorage = new FileStorage();
            File TargaPoliceDir = fileStorage.Directory(this);

            try {

                File file = new File(TargaPoliceDir, TXTdato + "-COC.pdf");

                OutputStream outputStream = new FileOutputStream(file);
                PdfWriter.getInstance(document, outputStream);

                document.open();

                HTMLWorker htmlWorker = new HTMLWorker(document);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Bitmap mBitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image mIntroduction = Image.getInstance(stream.toByteArray());
                mIntroduction.setAlignment(Image.ALIGN_CENTER);
                document.add(mIntroduction);

                htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
                htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>MCTC - DETTAGLIO CERTIFICATO CONFORMITÀ COSTRUTTORE</font></DIV>"));
                if (tipoRichiesta1.equals("CUC")) {
                    htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>CUC " + cuc1 + "</font></DIV><br><br>"));
                }
                else htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Telaio " + telaio1 + "</font></DIV><br><br>"));

                // testoEsportPDF is parsed as HTML. It is cleared to "" at the start of every
                // search, so in that state the PDF holds only the logo and the headings.
                htmlWorker.parse(new StringReader(testoEsportPDF));

                // The document is closed before the stream so that iText writes out the whole file
                // first. The flag is set only once both closes have succeeded.
                document.close();
                outputStream.close();
                FlagFilePDFcreato = true;
                if (flagCondividi) {
                    CondividiPDF();
                } else {
                    toast = Toast.makeText(getApplicationContext(), "File salvato in: " + TargaPoliceDir, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // On any failure, storage write permission is requested with request code 100. The
                // user then has to press save again.
                ActivityCompat.requestPermissions(this, permissions, 100);
                int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                }
            }
        }

        private void CondividiPDF() {
            if (tipoRichiesta1.equals("CUC")) {
                TXTdato = cuc1;
            } else {
                TXTdato = telaio1;
            }
            FileStorage fileStorage = new FileStorage();
            File TargaPoliceDir = fileStorage.Directory(this);

            // This path must match the one generatePDF writes.
            File file = new File(TargaPoliceDir + "/" + TXTdato + "-COC.pdf");
            if (file.exists()) {
                if (Build.VERSION.SDK_INT >= 24) {
                    Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                    Uri path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(file)));
                    intentShareFile.setType("application/pdf");
                    intentShareFile.putExtra(Intent.EXTRA_STREAM, path);
                    // This flag lets the receiving app read the content Uri.
                    intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intentShareFile, "Condividi");
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(chooser);
                } else {
                    Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                    intentShareFile.setType("application/pdf");
                    intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(file))));
                    startActivity(Intent.createChooser(intentShareFile, "Condividi"));
                }

            } else {
                Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
                // The flag is cleared when the file is missing, so the next share rebuilds it.
                FlagFilePDFcreato = false;
            }
        }

        /**
         * Counts occurrences of par in frase, overlapping ones included. For example, "aa" in
         * "aaaa" gives 3 (start positions 0, 1 and 2). If par is longer than frase the loop never
         * runs and the result is 0. An empty par matches at every position, giving frase.length()
         * + 1.
         */
        public int contaParole(String par, String frase) {
            int conta = 0;
            for (int i = 0; i <= frase.length() - par.length(); i++)
                if (frase.subSequence(i, i + par.length()).equals(par)) {
                    conta++;
                }
            return conta;
        }
    }

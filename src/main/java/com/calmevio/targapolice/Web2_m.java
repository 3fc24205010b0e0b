/*
 * Looks up a vehicle's manufacturer conformity certificate (COC) by CUC code or by chassis number,
 * then shows, copies, saves or shares the result. A tap on the search button checks the stored
 * credentials and the typed value, copies the value into static fields and starts a ResponseParser
 * task. Its doInBackground builds a SOAP request, passes it through CredentialCipher.encrypt and
 * posts it to the configured relay server. Its onPostExecute then retries, shows an error, or cuts
 * the reply into sections, appending each found field to text2 as styled text and to
 * testoEsportPDF as HTML. generatePDF renders testoEsportPDF into a PDF file that CondividiPDF can
 * hand to a share chooser. RicercaAvviata, TentativiVisura and FlagFilePDFcreato carry the search
 * and file state between these steps, and DialogDismisser closes the progress dialog on every exit
 * of onPostExecute except a retry.
 */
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
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import java.nio.charset.StandardCharsets;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import android.graphics.drawable.GradientDrawable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

    /**
     * Activity that owns every view reference and all search state. ResponseParser,
     * DialogDismisser and AboutDialog are non-static inner classes, so they read and write these
     * fields directly. That is how a finished background request reaches text2, Risposta and
     * testoEsportPDF without any value being passed back.
     */
    public class Web2_m extends Activity {

        /**
         * Reference to this activity that stays equal to this for the whole life of the instance.
         * Code inside listeners and inner classes uses it, for example CondividiPDF to build the
         * FileProvider authority and AboutDialog to create its Dialog.
         */
        final Context context = this;

        // Etichette previste
        LinearLayout LinearLayout0;
        LinearLayout linearLayoutDati;
        Button ricerca;
        Button buttonOK;
        Button buttonCopia;
        Button buttonPdf;
        /**
         * Created anew by each search and dismissed by DialogDismisser. It is null until the first
         * search starts, and the dismiss call there catches any exception, so an early call does
         * no harm.
         */
        ProgressDialog pDialog1;
        /**
         * The task of the current search. It is kept so that a new search can cancel the previous
         * one, and each retry started from onPostExecute overwrites it.
         */
        ResponseParser taskCerca;

        EditText cuc;
        EditText telaio;
        EditText rispostaTotale1;

        TextView textView1;
        TextView textView2;
        TextView text1;
        TextView text2;
        TextView text3;
        /**
         * Error area under the form. onPostExecute appends messages to it with append, so several
         * errors would pile up; the search button and the OK button clear it and hide it again.
         */
        TextView Risposta;
        Spinner tipoRichiesta;


        // Variabili Generali
        Toast toast;
        /**
         * Set to true by the first edit of either input field and never set back to false in this
         * class. While it is false, back closes the screen at once without checking the custom
         * keyboard.
         */
        Boolean Avvio = false;
        /**
         * True from the moment a search starts until DialogDismisser runs. While it is true, back
         * is ignored, even if the user has cancelled the progress dialog, which
         * setCancelable(true) allows.
         */
        Boolean RicercaAvviata = false;
        /**
         * Null until the first search. Each search resets it to false, generatePDF sets it to true
         * after the file is written, and CondividiPDF sets it back to false when the file is gone.
         * The share button regenerates the PDF only while it is false.
         */
        Boolean FlagFilePDFcreato;
        /**
         * Count of failed transport attempts for the current search, reset to 0 by the search and
         * OK buttons. onPostExecute retries while the count, after being incremented, is still
         * below 5.
         */
        int TentativiVisura;
        Boolean Allarme;
        /**
         * Tells generatePDF what to do after a successful write: true opens the share chooser,
         * false shows a toast naming the folder. The Save and Share buttons set it before they
         * call generatePDF.
         */
        Boolean flagCondividi = false;
        Boolean Fine1;
        /**
         * HTML copy of everything appended to text2 for one result. The search button empties it,
         * onPostExecute grows it section by section, and generatePDF parses it into the PDF after
         * the fixed title lines.
         */
        String testoEsportPDF;
        String rispostaTotale1HTML;
        String ErroreMCTC1;
        /**
         * Static, so it is shared by every instance of this activity. It holds the file-name stem,
         * set by generatePDF and CondividiPDF from cuc1 or telaio1 using the same rule, so the
         * saved file and the shared file always have the same name.
         */
        static String TXTdato;
        /**
         * The spinner text at the moment a search starts. "CUC" selects cuc1 for the request, the
         * PDF title and the file name; any other text selects telaio1. It changes only when a new
         * search starts, so moving the spinner afterwards does not change what gets exported.
         */
        static String tipoRichiesta1;
        /**
         * Written only when a CUC search passes validation. A chassis search leaves the previous
         * value here, which has no effect because tipoRichiesta1 then points to telaio1. The same
         * rule holds for telaio1 in the other mode.
         */
        static String cuc1;
        static String telaio1;
        /**
         * Instance whose AttoNormativo array translates the emission-regulation code in the
         * environmental-performance section of the result.
         */
        EmissionStandardTable glo = new EmissionStandardTable();

        // variabili tastiera personale
        CustomKeyboard mCustomKeyboard;

        /**
         * Handles back in priority order. During a search it does nothing. Before any typing it
         * exits. Otherwise a first press closes the custom keyboard if it is open, and a later
         * press exits.
         */
        @Override
        public void onBackPressed() {

            // Returning without finish keeps the screen open until DialogDismisser clears the flag
            // at the end of the search.
            if (RicercaAvviata) {
                return;
            }

            // Avvio false means nothing has been typed yet, so the keyboard state is not
            // consulted.
            if (!Avvio) {
                finish();
                return;
            }

            if (mCustomKeyboard.isCustomKeyboardVisible())
                mCustomKeyboard.hideCustomKeyboard();
            else
                finish();

        }

        // Firebase
        private DatabaseReference mDatabase;
        private ValueEventListener mSearchedLocationReferenceListener;

        /**
         * Builds the form, wires every listener and starts with the CUC field focused. No request
         * is sent until the search button is tapped.
         */
        @Override
        protected void onCreate(Bundle SavedInstanceState) {
            super.onCreate(SavedInstanceState);
            setContentView(R.layout.web2_m);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  // impedisce la rotazione dello schermo
            // The keep-screen-on window flag is added only when the shared AttivoDisplay setting
            // is on, and it applies only while this window is shown.
            if (EmissionStandardTable.AttivoDisplay) {
                getWindow().addFlags(WindowManager.LayoutParams
                        .FLAG_KEEP_SCREEN_ON);   // impedisce allo schermo di spegnersi da solo
            }

            // Firebase
            mDatabase = FirebaseDatabase.getInstance().getReference();

            /*
             * FIND VIEW BY ID
			 */

            LinearLayout0 = findViewById(R.id.LinearLayout0);
            linearLayoutDati = findViewById(R.id.linearLayoutDati);
            ricerca = findViewById(R.id.ricerca);
            buttonOK = findViewById(R.id.buttonOK);
            buttonCopia = findViewById(R.id.buttonCopia);
            buttonPdf = findViewById(R.id.buttonPdf);
            cuc = findViewById(R.id.cuc);
            telaio = findViewById(R.id.telaio);
            textView1 = findViewById(R.id.textView1);
            textView2 = findViewById(R.id.textView2);
            text1 = findViewById(R.id.text1);
            text2 = findViewById(R.id.text2);
            text3 = findViewById(R.id.text3);
            tipoRichiesta = findViewById(R.id.tipoRichiesta);
            Risposta = findViewById(R.id.risposta);

            // Hints are shown in light grey while a field is empty.
            cuc.setHint("CUC");
            telaio.setHint("Telaio");
            cuc.setHintTextColor(Color.LTGRAY);
            telaio.setHintTextColor(Color.LTGRAY);

            // Initial layout: the input panel is visible, and the result panel and error area are
            // hidden. A successful onPostExecute swaps the two panels, and the OK button swaps
            // them back.
            LinearLayout0.setVisibility(View.VISIBLE);
            linearLayoutDati.setVisibility(View.GONE);
            Risposta.setVisibility(View.GONE);
            // Color 0 is fully transparent, so the error text is drawn over the parent background.
            Risposta.setBackgroundColor(0);

            // The two item texts are compared as literals elsewhere: "CUC" in the search handler,
            // the PDF code and the request builder, and "TELAIO" in the selection listener.
            // Renaming an item here changes behavior there.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item,
                    new String[]{"CUC", "TELAIO"});
            tipoRichiesta.setAdapter(adapter);
            tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
            tipoRichiesta.setFocusableInTouchMode(true);
            tipoRichiesta.setFocusable(false);

            // Custom keyboard built from the keytarga key layout and registered with both input
            // fields and with the search button. The focus listeners below show it and hide the
            // system keyboard.
            mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
            mCustomKeyboard.registerEditText(R.id.cuc);
            mCustomKeyboard.registerEditText(R.id.telaio);
            mCustomKeyboard.registerRiceraButton(ricerca);

            // Visibilita' della seconda etichetta del tipoRichiesta SPINNER
            cuc.requestFocus();

            // Android calls this once when the spinner first lays out position 0, and again
            // whenever the choice changes. It hides both fields and both labels, then shows only
            // the pair for the chosen mode and focuses its field. Through that field's focus
            // listener, this opens the custom keyboard.
            tipoRichiesta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                    mCustomKeyboard.hideCustomKeyboard();
                    textView1.setVisibility(View.GONE);
                    textView2.setVisibility(View.GONE);
                    cuc.setVisibility(View.GONE);
                    telaio.setVisibility(View.GONE);

                    // The mode is decided by the item text, not by its position, so the adapter
                    // strings must match these literals exactly.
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
                    // Losing focus only restyles the spinner. Gaining focus restyles it and calls
                    // performClick, which opens the dropdown, so a single focus move shows the
                    // choices.
                    if (!hasFocus)
                        tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
                    else {
                        tipoRichiesta.setBackgroundResource(R.drawable.editgotfocus);
                        tipoRichiesta.performClick();
                    }
                }
            });


            // Makes every edit vibrate for 12 ms, marks the form as touched through Avvio, and
            // forces the text to upper case.
            cuc.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(12L);
                    Avvio = true;
                    String originalText = s.toString();
                    // The cursor is read before setText because rewriting the whole text moves it.
                    // Restoring it afterwards lets typing continue in place. Example: typing a
                    // after AB gives ABa with the cursor at 3; the text is rewritten to ABA and
                    // the cursor is put back at 3.
                    int cursorPosition = cuc.getSelectionStart();
                    // setText runs afterTextChanged again. The nested call finds the text already
                    // in upper case, skips this branch and so ends the recursion, although it
                    // vibrates a second time. The outer call's setSelection runs last, so the
                    // saved position wins.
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
                    // Leaving the field restores the idle style and hides the custom keyboard.
                    // Entering it hides the system soft keyboard and opens the custom keyboard
                    // instead.
                    if (!hasFocus) {
                        cuc.setBackgroundResource(R.drawable.editlostfocus);
                        cuc.setTextColor(Color.WHITE);
                        mCustomKeyboard.hideCustomKeyboard();
                    } else {
                        cuc.setBackgroundResource(R.drawable.editgotfocus);
                        cuc.setTextColor(Color.BLACK);
                        // Each time a field gains focus, the search button is made unable to take
                        // focus, both by navigation and by touch.
                        ricerca.setFocusable(false);
                        ricerca.setFocusableInTouchMode(false);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(cuc.getWindowToken(), 0);
                        mCustomKeyboard.showCustomKeyboard(cuc);
                        // selectAll makes the next key press replace the whole entry instead of
                        // adding to it.
                        cuc.selectAll();
                    }
                }
            });


            // Same handling for the chassis field as for the CUC field: a short vibration, Avvio
            // set to true, and upper case forced while the cursor position is kept.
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
                // Same focus handling as the CUC field: the idle style on leaving, and the custom
                // keyboard with the whole text selected on entering.
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        telaio.setBackgroundResource(R.drawable.editlostfocus);
                        telaio.setTextColor(Color.WHITE);
                        mCustomKeyboard.hideCustomKeyboard();
                    } else {
                        telaio.setBackgroundResource(R.drawable.editgotfocus);
                        telaio.setTextColor(Color.BLACK);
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
                // Resets the screen for a new search: clears the retry counter and the error area,
                // shows the input panel again, selects CUC and empties both fields.
                public void onClick(View v) {
                    RicercaAvviata = false;
                    TentativiVisura = 0;
                    Risposta.setText("");
                    Risposta.setVisibility(View.GONE);
                    LinearLayout0.setVisibility(View.VISIBLE);
                    linearLayoutDati.setVisibility(View.GONE);
                    // The item listener runs only when the selection actually changes, so focus is
                    // set directly below rather than left to that listener.
                    tipoRichiesta.setSelection(0);
                    // Clearing the fields also runs their text watchers, which vibrate and set
                    // Avvio to true.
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
                // Builds the clipboard text from a fixed header, the current result and a fixed
                // footer. getText().toString() keeps only the plain characters, so the bold and
                // colour styling of text2 is not copied.
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    String copyText = "DETTAGLIO COC by App Targ@police\n\n";
                    // The header and footer are always copied. The text2 content is added only
                    // when it is not empty.
                    if (!text2.getText().toString().equals("")) {
                        copyText = copyText + (text2.getText().toString());
                    }
                    copyText = copyText + "\n\n by App Targ@police";
                    ClipData clip = ClipData.newPlainText("Clip", copyText);
                    toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                    // The confirmation toast is placed at the top of the screen, 220 pixels down.
                    toast.setGravity(Gravity.TOP, 0, 220);
                    toast.show();
                    // Set the clipboards
                    clipboard.setPrimaryClip(clip);
                }
            });

            // lista dei pulsanti di condivisione per Targapolice
            buttonPdf.setOnClickListener(new View.OnClickListener() {
                // Opens a popup with a Save button and a Share button. Each button's handler
                // decides whether the PDF has to be generated first.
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
                            // Save always regenerates the file, overwriting an earlier one of the
                            // same name, and ends with a toast instead of the chooser.
                            dialog.dismiss();
                            flagCondividi = false;
                            generatePDF();
                        }
                    });

                    // Implementa la logica per il bottone "Condividi .pdf"
                    buttonCondividi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Share generates the PDF only if none was written for the current
                            // result; otherwise the existing file goes straight to the chooser. If
                            // generatePDF fails, no chooser opens. The popup closes in both cases.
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
                    // Clears everything left from the previous result before validation. Even a
                    // search rejected by the checks below therefore leaves an empty result area
                    // and FlagFilePDFcreato set to false.
                    TentativiVisura = 0;
                    ErroreMCTC1 = "";
                    testoEsportPDF = "";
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
                        // Either credential stored as an empty string stops the search here,
                        // before any field is read.
                        toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        return;
                    }
                    /*
                     * Controllo CUC non inserito
                     */
                    if (tipoRichiesta.getSelectedItem().toString().equals("CUC")) {
                        // Only the field of the chosen mode is validated and copied. Input made
                        // only of spaces counts as empty, and the stored value is trimmed.
                        if (cuc.getText().toString().trim().equals("")) {
                            toast = Toast.makeText(getApplicationContext(), "Inserire CUC", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            cuc.requestFocus();
                            return;
                        }
                        // Static copy that the background task, the PDF writer and the share
                        // method read later.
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
                    // Progress dialog with the custom style and an indeterminate drawable, created
                    // anew for each search.
                    pDialog1 = new ProgressDialog(Web2_m.this, R.style.CustomDialog);
                    pDialog1.setMessage("Attendere...");
                    pDialog1.setIndeterminate(false);
                    // The dialog can be cancelled by the user. RicercaAvviata still blocks back
                    // until the search ends.
                    pDialog1.setCancelable(true);

                    Drawable progressDrawable = getResources().getDrawable(R.drawable.my_progress_indeterminate);
                    pDialog1.setIndeterminateDrawable(progressDrawable);
                    pDialog1.show();

                    // Order matters here. The flag blocks back before the task exists. The
                    // previous task is cancelled so its onPostExecute is skipped. The new task
                    // runs on the shared thread pool instead of AsyncTask's serial executor.
                    RicercaAvviata = true;
                    if (taskCerca != null) taskCerca.cancel(true);
                    taskCerca = new ResponseParser();
                    taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
            });

        }

        /**
         * Writes the current result to a file named after the searched value with the suffix
         * -COC.pdf, inside the folder that AppDirectory.Directory returns. The file holds the
         * logo, two title lines, the searched value and testoEsportPDF. After a successful write
         * it either shares the file or reports the folder, depending on flagCondividi.
         */
        private void generatePDF() {

            // Example: a CUC search for ABC123 produces ABC123-COC.pdf, and a chassis search uses
            // telaio1 instead.
            if (tipoRichiesta1.equals("CUC")) {
                TXTdato = cuc1;
            } else {
                TXTdato = telaio1;
            }

            Document document = new Document();

            AppDirectory fileStorage = new AppDirectory();
            File TargaPoliceDir = fileStorage.Directory(this);

            OutputStream outputStream = null;
            try {

                // FileOutputStream truncates any earlier file with the same name. PdfWriter ties
                // the document to that stream, and content can only be added after
                // document.open().
                File file = new File(TargaPoliceDir, TXTdato + "-COC.pdf");

                outputStream = new FileOutputStream(file);
                PdfWriter.getInstance(document, outputStream);

                document.open();

                HTMLWorker htmlWorker = new HTMLWorker(document);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The logo resource is decoded and re-encoded as PNG bytes because the
                // Image.getInstance overload used here takes a byte array. The quality argument
                // has no effect for PNG.
                Bitmap mBitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image mIntroduction = Image.getInstance(stream.toByteArray());
                mIntroduction.setAlignment(Image.ALIGN_CENTER);
                document.add(mIntroduction);

                // Each parse call feeds one HTML snippet to HTMLWorker, which appends the
                // resulting elements to the document in call order. The two titles, the searched
                // value and the result body therefore appear in that order.
                htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
                htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>MCTC - DETTAGLIO CERTIFICATO CONFORMITÀ COSTRUTTORE</font></DIV>"));
                if (tipoRichiesta1.equals("CUC")) {
                    htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>CUC " + cuc1 + "</font></DIV><br><br>"));
                }
                else htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Telaio " + telaio1 + "</font></DIV><br><br>"));

                // testoEsportPDF already holds the section titles and fields built by
                // onPostExecute. An empty string adds nothing after the titles.
                htmlWorker.parse(new StringReader(testoEsportPDF));

                // The document is closed first, to finish the PDF structure, and then the stream.
                // The flag is set only after both succeed, so a failure leaves the next Share tap
                // to regenerate the file.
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
                // On any failure the stream is closed quietly, a long toast reports the error, and
                // write-storage permission is requested with request code 100.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception ignored) {
                    }
                }
                Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, permissions, 100);
                int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                }
            }
        }

        /**
         * Shares the PDF for the current value if the file exists. It builds the same path as
         * generatePDF, so both methods agree on the file name.
         */
        private void CondividiPDF() {
            if (tipoRichiesta1.equals("CUC")) {
                TXTdato = cuc1;
            } else {
                TXTdato = telaio1;
            }
            AppDirectory fileStorage = new AppDirectory();
            File TargaPoliceDir = fileStorage.Directory(this);

            File file = new File(TargaPoliceDir + "/" + TXTdato + "-COC.pdf");
            if (file.exists()) {
                // From Android 7 onward, a file Uri cannot be handed to other apps. On those
                // versions the file is passed as a FileProvider content Uri, with the authority
                // set to the package name plus .provider and a read grant. Older versions get a
                // plain file Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                    Uri path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(file)));
                    intentShareFile.setType("application/pdf");
                    intentShareFile.putExtra(Intent.EXTRA_STREAM, path);
                    intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intentShareFile, "Condividi");
                    // The chooser is started with FLAG_ACTIVITY_NEW_TASK only in this branch.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(chooser);
                } else {
                    Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                    intentShareFile.setType("application/pdf");
                    intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(file))));
                    startActivity(Intent.createChooser(intentShareFile, "Condividi"));
                }

            } else {
                // A missing file resets the flag, so the next Share tap regenerates the PDF
                // instead of failing again.
                Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
                FlagFilePDFcreato = false;
            }
        }

        /**
         * Counts the occurrences of par in frase, overlapping ones included, by comparing every
         * window of par's length. Example: aa in aaaa gives 3. An empty par matches at every
         * position and gives frase.length()+1, a par longer than frase gives 0, and a null
         * argument throws NullPointerException.
         */
        public int contaParole(String par, String frase) {
            int conta = 0;
            // The inclusive upper bound is the last start at which a whole window still fits.
            // Example: lengths 10 and 3 test the starts 0 to 7.
            for (int i = 0; i <= frase.length() - par.length(); i++)
                if (frase.subSequence(i, i + par.length()).equals(par)) {
                    conta++;
                }
            return conta;
        }

	/**
	 * Inflates the normal menu; returning true makes it visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_normale, menu);
		return true;
	}

	/**
	 * Removes the Firebase listener when the screen is destroyed. Any exception from that call is
	 * swallowed, so destruction always completes.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			mDatabase.removeEventListener(mSearchedLocationReferenceListener);
		} catch (Exception e) {
		}
	}

	/**
	 * The first menu item opens the settings activity and the second opens the about dialog. The
	 * method returns false for every item, including the handled ones.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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

	/**
	 * Ends a search. It clears RicercaAvviata so that back works again, then dismisses the
	 * progress dialog and ignores any exception, for example when no dialog exists.
	 */
	public class DialogDismisser {

		public void open() {

			RicercaAvviata = false;
			try {
				pDialog1.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds and shows the about dialog from the info layout, with the app's version name, fixed
	 * credit text and the logo. The e-mail address in the text becomes a tappable link.
	 */
	public class AboutDialog {

		public void open() {
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.info);
			dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
			String version = "";
			try {
				// If the package lookup fails, the version stays an empty string and the dialog
				// still opens.
				PackageInfo pInfo = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				version = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// set the custom dialog components - text, image and button
			TextView text = dialog.findViewById(R.id.text);
			text.setText(Html
					.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
			text.append(Html.fromHtml("Versione: " + version + "<br><br>"));
			text.append(Html.fromHtml("Copyright \u00a92023 Studio Esempio<br><br>"));
			text.append(Html
					.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Alex</font><br><br>"));
			text.append(Html
					.fromHtml("email: <br><b><font color=#0071C0>sviluppo@mail.example</font><br>"));
			// Linkify scans the text already in the view, so it has to run after the last append.
			Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
			ImageView image = dialog.findViewById(R.id.image);
			image.setImageResource(R.mipmap.logo);
			Button dialogButton = (Button) dialog
					.findViewById(R.id.dialogButtonOK);
			// if button is clicked, close the custom dialog
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			});
			dialog.show();
		}
	}

	/**
	 * Background request for one search. doInBackground runs off the UI thread and returns either
	 * the raw reply or an error marker. onPostExecute runs on the UI thread and makes every view
	 * update.
	 */
	public class ResponseParser extends AsyncTask<String, Void, String> {
		/**
		 * HTTP status of the reply. It stays -1 if no response arrived.
		 */
		int responseCode = -1;

		@Override
		protected String doInBackground(String... params) {

			// The credentials are read when the task runs, so a retry uses whatever values the
			// settings hold at that moment.
			String trasportiUser = EmissionStandardTable.VisuraMatricola;
			String trasportiPassword = EmissionStandardTable.VisuraPassword;
			String url = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioVisualizzazioneCoc/dettaglioVisualizzazioneCoc.wsdl";
			// SOAP envelope with a WS-Security UsernameToken header. htmlEncode escapes characters
			// such as < and &, so a credential that contains them still produces well-formed XML.
			String credentials = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\">"
					+ " <soapenv:Header> <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">"
					+ " <wsse:Username>"
					+ TextUtils.htmlEncode(trasportiUser)
					+ "</wsse:Username>"
					+ " <wsse:Password>"
					+ TextUtils.htmlEncode(trasportiPassword)
					+ "</wsse:Password> </wsse:UsernameToken> </wsse:Security> </soapenv:Header> <soapenv:Body>";
			// user-entered values are XML-escaped before going into the SOAP body
			if (tipoRichiesta1.equals("CUC")) {
				// Only the element holding the searched value differs between modes: a cuc element
				// in CUC mode, and a chassis-number element inside the vehicle-identifier element
				// otherwise. The pdf flag is always sent as false.
				credentials += "<inf:dettaglioVisualizzazioneCocRequest> <inf:login/> <inf:cuc>"
						+ (cuc1 == null ? null : TextUtils.htmlEncode(cuc1))
						+ "</inf:cuc> <inf:pdf>false</inf:pdf> </inf:dettaglioVisualizzazioneCocRequest> </soapenv:Body> </soapenv:Envelope>";
			} else {
				credentials += "<inf:dettaglioVisualizzazioneCocRequest> <inf:login/> <inf:numeroIdentificativoVeicoloCOC> <inf:numeroTelaio>"
						+ (telaio1 == null ? null : TextUtils.htmlEncode(telaio1))
						+ "</inf:numeroTelaio> </inf:numeroIdentificativoVeicoloCOC> <inf:pdf>false</inf:pdf> </inf:dettaglioVisualizzazioneCocRequest> </soapenv:Body> </soapenv:Envelope>";
			}
			// str holds the plain payload and str_encrypt the form body actually sent. If encrypt
			// throws, the catch below leaves str_encrypt empty and an empty body is posted.
			String str = "", str_encrypt = "";

			CredentialCipher cc = new CredentialCipher();

			try {
				// The payload has the form url=endpoint&query=envelope. It is passed as a whole
				// through encrypt with the two keys from EmissionStandardTable, and the result is
				// prefixed with dati=.
				str = "url=" + url + "&query=" + credentials;
				str_encrypt = "dati="
						+ cc.encrypt(EmissionStandardTable.SECRET_KEY1,
								EmissionStandardTable.SECRET_KEY2, str);
			} catch (Exception e1) {
			}

			String NEW_RESPONSE = "";
			String query = EmissionStandardTable.IP_Server
					+ "/TargaPolice/index0.py";
			DefaultHttpClient httpclient = null;
			try {
				// url is reused here: it now names the relay script on the configured server over
				// plain HTTP, no longer the SOAP endpoint carried inside the payload.
				url = "http://" + query;

				HttpPost httppost = new HttpPost(url);

				HttpParams httpParameters = new BasicHttpParams();
				// The read timeout and the connection timeout are both 30000 ms, so a silent
				// server fails after about 30 seconds in each phase.
				int timeoutConnection = 30000;
				HttpConnectionParams.setSoTimeout(httpParameters,
						timeoutConnection);
				int timeoutSocket = 30000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutSocket);
				httpclient = new DefaultHttpClient(
						httpParameters);
				// The form body is sent as its UTF-8 bytes.
				byte[] b = str_encrypt.getBytes(StandardCharsets.UTF_8);
				ByteArrayEntity entity = new ByteArrayEntity(b);
				httppost.setEntity(entity);
				// The body is read whatever the status code, so an error page is parsed like any
				// other reply text.
				HttpResponse response = httpclient.execute(httppost);
				StatusLine stat = response.getStatusLine();
				responseCode = stat.getStatusCode();
				HttpEntity res = response.getEntity();
				String data = EntityUtils.toString(res);

				NEW_RESPONSE = data;

			} catch (Exception e) {
				// Any failure, including a timeout, becomes a string that starts with the GROSSO
				// ERRORE marker. onPostExecute treats that marker as a transport failure and
				// retries.
				NEW_RESPONSE = ">GROSSO ERRORE< " + e.toString();
			} finally {
				// Shutting the connection manager down in finally releases the connection after
				// both success and failure.
				if (httpclient != null) httpclient.getConnectionManager().shutdown();
			}

			return NEW_RESPONSE;
		}
		/**
		 * Checks the reply against error markers in a fixed order, and each match ends the method.
		 * Only a reply that passes every check switches to the result panel and is parsed section
		 * by section.
		 */
		@Override
		protected void onPostExecute(String result){
			 String myResult;
				try {
						// URL-decoding turns %xx sequences back into characters and every + into a
						// space. If UTF-8 were reported as unsupported, the raw reply would be
						// used.
						myResult = URLDecoder.decode(result, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					myResult = result;
				}
			
			// The error area is made visible before the checks, so any message appended below
			// shows at once.
			Risposta.setBackgroundColor(0);
			Risposta.setVisibility(View.VISIBLE);

			int PosA;
			int PosB;

			if (myResult.indexOf(">GROSSO ERRORE<",0) > -1){
				// Example: with TentativiVisura starting at 0, failures 1 to 4 each start a new
				// task, and the fifth failure shows the unavailable message, so one search sends
				// at most five requests. The progress dialog stays open across the retries.
				TentativiVisura++;
				// retry the request while fewer than 5 attempts have failed
				if (TentativiVisura<5){taskCerca = new ResponseParser(); taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);}
				else {Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>") );
				Fine1 = true;
				new DialogDismisser().open();}
				return;
			}
			
			// A reply carrying this SSL marker is reported with code 999 and is not retried.
			if (myResult.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]",0) > -1)
			{Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>") );
			Fine1 = true;
			new DialogDismisser().open();
			return;}

			
			// The opening tag is 23 characters long, so PosA lands on the description text. Both
			// positions are computed before the presence check, and the text is used only when the
			// opening tag exists.
			PosA = myResult.indexOf("<inf:descrizioneErrore>")+23;
			PosB = myResult.indexOf("</inf:descrizioneErrore>",PosA);
			if (myResult.indexOf("<inf:descrizioneErrore>") > -1)
			{ Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + myResult.substring(PosA, PosB).toUpperCase().trim() + "<br>") ); Fine1 = true;	new DialogDismisser().open(); return;}
			

			// For a SOAP fault, the reply is upper-cased and the language-attribute endings are
			// removed, so the fault text follows the tag name directly. Example: a faultstring
			// element with xml:lang set to en and the text Bad becomes FAULTSTRING BAD; PosA, 12
			// past the tag start, gives " BAD", which trim turns into BAD.
			if (myResult.indexOf("faultcode",0) > -1)
			{ myResult = myResult.toUpperCase().replaceAll("XML:LANG=\"EN\">","").replaceAll("XML:LANG=\"IT\">","");
			PosA = myResult.indexOf("<FAULTSTRING",0)+12;
			PosB = myResult.indexOf("</FAULTSTRING",PosA);
			// PosA > 12 means the tag was found after index 0, and PosB > PosA means a closing tag
			// follows. Without a language attribute, the slice starts with the > of the tag, which
			// replaceFirst removes: >BAD becomes BAD.
			if (PosB > PosA && PosA > 12)
			{if (myResult.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1)
			{
				// This check runs on the upper-cased reply, so the phrase is matched in capitals
				// and shown as an authentication failure.
				Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>") );	
			} else { 
				Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + myResult.substring(PosA, PosB).replaceFirst("^>", "").trim() + "<br>") ); }
			} else {Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>") );}
			
			// Every SOAP fault ends the search, whether its text was found or not.
			Fine1 = true;	new DialogDismisser().open(); return;
			}
			
			
			// This phrase is matched against the decoded reply in its original case.
			if (myResult.indexOf("non è momentaneamente disponibile",0) > -1)
			{ Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>") ); Fine1 = true;	new DialogDismisser().open(); return;}

			// The opening tag is 18 characters long. The first test holds when the tag starts
			// after index 0, and the second when a closing tag follows the content. The single &
			// evaluates both sides.
			if (myResult.indexOf("<inf:codiceErrore>",0) +18 > 18 & myResult.indexOf("</inf:codiceErrore>",myResult.indexOf("<inf:codiceErrore>",0) +18) > myResult.indexOf("<inf:codiceErrore>",0) +18)
			{Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>") );  Fine1 = true;	new DialogDismisser().open(); return;}
			
			 // Converter for the two date fields of the header section.
			 DateConverter sistemadata = new DateConverter();
			 
			 // Every double quote is stripped before parsing, so attributes read as name=value.
			 // For example combustibile="B" becomes combustibile=B, which the fuel sections turn
			 // into B by removing combustibile=.
			 myResult=myResult.replaceAll("\"","");

			
			// From here on the reply counts as a result. The input panel is hidden, and the result
			// panel and its header are shown with a vertical red-to-yellow gradient.
			LinearLayout0.setVisibility(View.GONE);
			linearLayoutDati.setVisibility(View.VISIBLE);
			text1.setVisibility(View.VISIBLE);
			text1.setText(Html.fromHtml("<b><big><font color=#000000>DETTAGLIO CERTIFICATO\nCONFORMITÀ COSTRUTTORE</font>"));
			GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[] {Color.parseColor("#EB5353"),Color.parseColor("#F2BF26")});
			text1.setBackgroundDrawable(gd);
			text2.setVisibility(View.VISIBLE);

			String myResult1;
			
			// myResult0 keeps the quote-stripped reply. Every section below starts from it, so the
			// sections do not depend on each other and their order only sets the order of the
			// output.
			String myResult0 = myResult;
			// Section slicing: PosA adds a small offset rather than the full tag length, so the
			// slice starts inside the opening tag. The inner lookups search for their own tags and
			// skip that leftover. A missing section gives -1+10 = 9, which fails PosA > 10, so
			// myResult1 becomes empty.
			PosA=myResult.indexOf("<inf:intestazioneCOC>",0)+10; PosB=myResult.indexOf("</inf:intestazioneCOC>",PosA);
			if (PosA>10 & PosB>PosA){myResult1=myResult.substring(PosA,PosB).trim();} else {myResult1="";}
			if (!myResult1.equals(""))
			{	String vin="";String nummero_omologazione="";String data_rilascio="";String costruttore="";String marchio="";
			String categoria_int="";String famiglia="";String modello_internazionale="";String Denominazione_commerciale="";
			String modello_commerciale=""; String wltp_driver=""; String indirizzo_cost=""; String met_appl_targhe = "";
			String loc_VIN_COC = ""; String nome_rappr = ""; String indirizzo_rappr = ""; String data_emissione = "";
			String famiglia_interpolazione = ""; String famiglia_ATCT = "";
			String famiglia_PEMS =""; String famiglia_rigenerazione = ""; String famiglia_provaEvaporativa = "";
			

			// Field pattern used throughout: PosA is the opening tag's index plus the tag's
			// length, and PosB is the closing tag's index searched from PosA. This opening tag is
			// 33 characters long, so a missing tag gives 32, fails PosA > 33 and leaves vin at its
			// initial empty literal. A tag at index 0 also fails.
			PosA=myResult1.indexOf("<inf:numeroIdentificativoVeicolo>")+33; PosB=myResult1.indexOf("</inf:numeroIdentificativoVeicolo>",PosA);
			if (PosA>33 & PosB>PosA){vin=myResult1.substring(PosA, PosB).trim();}
			PosA=myResult1.indexOf("<inf:numeroOmologazioneEuropea>")+31; PosB=myResult1.indexOf("</inf:numeroOmologazioneEuropea>",PosA);
			if (PosA>31 & PosB>PosA){nummero_omologazione=myResult1.substring(PosA, PosB).trim();}
			PosA=myResult1.indexOf("<inf:dataRilascioOmologazioneEuropea>")+37; PosB=myResult1.indexOf("</inf:dataRilascioOmologazioneEuropea>",PosA);
			// Date values go through SistemaData only when they were found.
			if (PosA>37 & PosB>PosA){data_rilascio=myResult1.substring(PosA, PosB).trim();
			data_rilascio = sistemadata.SistemaData(data_rilascio);}
			PosA=myResult1.indexOf("<inf:costruttore>")+17; PosB=myResult1.indexOf("</inf:costruttore>",PosA);
			if (PosA>17 & PosB>PosA){costruttore=myResult1.substring(PosA, PosB).trim();}
			PosA=myResult1.indexOf("<inf:marchio>")+13; PosB=myResult1.indexOf("</inf:marchio>",PosA);
			if (PosA>13 & PosB>PosA){marchio=myResult1.substring(PosA, PosB).trim();}
			PosA=myResult1.indexOf("<inf:categoriaInternazionale>")+29; PosB=myResult1.indexOf("</inf:categoriaInternazionale>",PosA);
			if (PosA>29 & PosB>PosA){categoria_int=myResult1.substring(PosA, PosB).trim();}
			PosA=myResult1.indexOf("<inf:famiglia>")+14; PosB=myResult1.indexOf("</inf:famiglia>",PosA);
			if (PosA>14 & PosB>PosA){famiglia=myResult1.substring(PosA, PosB).trim();}
			PosA=myResult1.indexOf("<inf:variante>")+14; PosB=myResult1.indexOf("</inf:variante>",PosA);
			if (PosA>14 & PosB>PosA){modello_internazionale=myResult1.substring(PosA, PosB).trim();}
			PosA=myResult1.indexOf("<inf:versione>")+14; PosB=myResult1.indexOf("</inf:versione>",PosA);
			if (PosA>14 & PosB>PosA){modello_commerciale=myResult1.substring(PosA, PosB).trim();}
			PosA=myResult1.indexOf("<inf:WLTPDriver>")+16; PosB=myResult1.indexOf("</inf:WLTPDriver>",PosA);
			if (PosA>16 & PosB>PosA){wltp_driver=myResult1.substring(PosA, PosB).trim();}
			PosA=myResult1.indexOf("<inf:denominazioneCommerciale>")+30; PosB=myResult1.indexOf("</inf:denominazioneCommerciale>",PosA);
			if (PosA>30 & PosB>PosA){Denominazione_commerciale=myResult1.substring(PosA, PosB).trim();}
			PosA=myResult1.indexOf("<inf:indirizzoCostruttoreCOC>")+29; PosB=myResult1.indexOf("</inf:indirizzoCostruttoreCOC>",PosA);
			if (PosA>29 & PosB>PosA){indirizzo_cost=myResult1.substring(PosA, PosB).trim();}
			PosA=myResult1.indexOf("<inf:collocazioneMetodoApplicazioneTarghetteCOC>")+48; PosB=myResult1.indexOf("</inf:collocazioneMetodoApplicazioneTarghetteCOC>",PosA);
			if (PosA>48 & PosB>PosA){met_appl_targhe=myResult1.substring(PosA, PosB).trim();}
			PosA=myResult1.indexOf("<inf:collocazioneIdentificativoVeicoloCOC>")+42; PosB=myResult1.indexOf("</inf:collocazioneIdentificativoVeicoloCOC>",PosA);
			if (PosA>42 & PosB>PosA){loc_VIN_COC=myResult1.substring(PosA, PosB).trim();}
			PosA=myResult1.indexOf("<inf:nomeRappresentanteCOC>")+27; PosB=myResult1.indexOf("</inf:nomeRappresentanteCOC>",PosA);
			if (PosA>27 & PosB>PosA){nome_rappr=myResult1.substring(PosA, PosB).trim();}
			PosA=myResult1.indexOf("<inf:indirizzoRappresentanteCOC>")+32; PosB=myResult1.indexOf("</inf:indirizzoRappresentanteCOC>",PosA);
			if (PosA>32 & PosB>PosA){indirizzo_rappr=myResult1.substring(PosA, PosB).trim();}
			PosA=myResult1.indexOf("<inf:dataRilascio>")+18; PosB=myResult1.indexOf("</inf:dataRilascio>",PosA);
			// This search text ends with >, so it does not match the longer
			// dataRilascioOmologazioneEuropea tag read above.
			if (PosA>18 & PosB>PosA){data_emissione=myResult1.substring(PosA, PosB).trim(); data_emissione = sistemadata.SistemaData(data_emissione);}

			PosA=myResult1.indexOf("<inf:famigliaInterpolazione>")+28; PosB=myResult1.indexOf("</inf:famigliaInterpolazione>",PosA);
			if (PosA>28 & PosB>PosA){famiglia_interpolazione=myResult1.substring(PosA, PosB).trim();}
			PosA=myResult1.indexOf("<inf:famigliaAtct>")+18; PosB=myResult1.indexOf("</inf:famigliaAtct>",PosA);
			if (PosA>18 & PosB>PosA){famiglia_ATCT=myResult1.substring(PosA, PosB).trim();}
			PosA=myResult1.indexOf("<inf:famigliaPems>")+18; PosB=myResult1.indexOf("</inf:famigliaPems>",PosA);
			if (PosA>18 & PosB>PosA){famiglia_PEMS=myResult1.substring(PosA, PosB).trim();}
			PosA=myResult1.indexOf("<inf:famigliaRigenerazionePeriodica>")+36; PosB=myResult1.indexOf("</inf:famigliaRigenerazionePeriodica>",PosA);
			if (PosA>36 & PosB>PosA){famiglia_rigenerazione=myResult1.substring(PosA, PosB).trim();}
			PosA=myResult1.indexOf("<inf:famigliaProvaEmissioniEvaporazione>")+40; PosB=myResult1.indexOf("</inf:famigliaProvaEmissioniEvaporazione>",PosA);
			if (PosA>40 & PosB>PosA){famiglia_provaEvaporativa=myResult1.substring(PosA, PosB).trim();}

			
			// The section title is appended whenever the section slice is non-empty. The PDF copy
			// uses a size-3 font tag instead of bold.
			text2.append(Html.fromHtml("<b><font color=#808000>INTESTAZIONE COC</font>"));
			testoEsportPDF+="<font size=3 color=#808000>INTESTAZIONE COC</font>";
			
			// A field still holding its initial empty literal is skipped. Each shown field goes to
			// text2 in bold and to testoEsportPDF without bold, in the same order.
			if (vin != "")
			{ text2.append(Html.fromHtml("<br>Telaio (VIN): <b>"+vin));
			testoEsportPDF+="<br>Telaio (VIN): "+vin;}
			if (nummero_omologazione != "")
			{ text2.append(Html.fromHtml("<br>Num. Omologazione europea: <b>"+nummero_omologazione));
			testoEsportPDF+="<br>Num. Omologazione europea: "+nummero_omologazione;}
			if (data_rilascio != "")
			{ text2.append(Html.fromHtml("<br>Data Rilascio COC: <b>"+data_rilascio) );
			testoEsportPDF+="<br>Data Rilascio COC: "+data_rilascio;}
			if (costruttore != "")
			{ text2.append(Html.fromHtml("<br>Costruttore : <b>"+costruttore));
			testoEsportPDF+="<br>Costruttore : "+costruttore;}
			if (marchio != "")
			{ text2.append(Html.fromHtml("<br>Marchio: <b>"+marchio));
			testoEsportPDF+="<br>Marchio: "+marchio;}
			if (Denominazione_commerciale != "")
			{ text2.append(Html.fromHtml("<br>Denom. Commerciale: <b>"+Denominazione_commerciale));
			testoEsportPDF+="<br>Denom. Commerciale: "+Denominazione_commerciale;}
			if (categoria_int != "")
			{ text2.append(Html.fromHtml("<br>Categoria Internazionale : <b>"+categoria_int));
			testoEsportPDF+="<br>Categoria Internazionale : "+categoria_int;}
			if (famiglia != "")
			{ text2.append(Html.fromHtml("<br>Famiglia: <b>"+famiglia));
			testoEsportPDF+="<br>Famiglia: "+famiglia;}
			if (modello_internazionale != "")
			{ text2.append(Html.fromHtml("<br>Variante : <b>"+modello_internazionale));
			testoEsportPDF+="<br>Variante : "+modello_internazionale;}
			if (modello_commerciale != "")
			{ text2.append(Html.fromHtml("<br>Versione: <b>"+modello_commerciale));
			testoEsportPDF+="<br>Versione: "+modello_commerciale;}
			if (wltp_driver != "")
			{ text2.append(Html.fromHtml("<br>WLTPDriver: <b>"+wltp_driver));
			testoEsportPDF+="<br>WLTPDriver: "+wltp_driver;}
			if (indirizzo_cost != "")
			{ text2.append(Html.fromHtml("<br>Indirizzo Costruttore: <b>"+indirizzo_cost));
			testoEsportPDF+="<br>Indirizzo Costruttore: "+indirizzo_cost;}
			if (met_appl_targhe != "")
			{ text2.append(Html.fromHtml("<br>Collocazione Targhette: <b>"+met_appl_targhe));
			testoEsportPDF+="<br>Collocazione Targhette: "+met_appl_targhe;}
			if (loc_VIN_COC != "")
			{ text2.append(Html.fromHtml("<br>Collocazione Identificativo: <b>"+loc_VIN_COC));
			testoEsportPDF+="<br>Collocazione Identificativo: "+loc_VIN_COC;}
			if (nome_rappr != "")
			{ text2.append(Html.fromHtml("<br>Nome Rappresentante: <b>"+nome_rappr));
			testoEsportPDF+="<br>Nome Rappresentante: "+nome_rappr;}
			if (indirizzo_rappr != "")
			{ text2.append(Html.fromHtml("<br>Indirizzo Rappresentante: <b>"+indirizzo_rappr));
			testoEsportPDF+="<br>Indirizzo Rappresentante: "+indirizzo_rappr;}
			if (data_emissione != "")
			{ text2.append(Html.fromHtml("<br>Data Rilascio: <b>"+data_emissione));
			testoEsportPDF+="<br>Data Rilascio: "+data_emissione;}
			if (famiglia_interpolazione != "")
			{ text2.append(Html.fromHtml("<br>Famiglia Interpolazione: <b>"+famiglia_interpolazione));
			testoEsportPDF+="<br>Famiglia Interpolazione: "+famiglia_interpolazione;}
			if (famiglia_ATCT != "")
			{ text2.append(Html.fromHtml("<br>Famiglia Atct: <b>"+famiglia_ATCT));
			testoEsportPDF+="<br>Famiglia Atct: "+famiglia_ATCT;}
			if (famiglia_PEMS != "")
			{ text2.append(Html.fromHtml("<br>Famiglia Pems: <b>"+famiglia_PEMS));
			testoEsportPDF+="<br>Famiglia Pems: "+famiglia_PEMS;}
			if (famiglia_rigenerazione != "")
			{ text2.append(Html.fromHtml("<br>Famiglia Rigenerazione Periodica: <b>"+famiglia_rigenerazione));
			testoEsportPDF+="<br>Famiglia Rigenerazione Periodica: "+famiglia_rigenerazione;}
			if (famiglia_provaEvaporativa != "")
			{ text2.append(Html.fromHtml("<br>Famiglia Prova Emissioni Evaporazione: <b>"+famiglia_provaEvaporativa));
			testoEsportPDF+="<br>Famiglia Prova Emissioni Evaporazione: "+famiglia_provaEvaporativa;}
			}
			
			
			myResult=myResult0;
			// Same slicing as the header. The search text ends with >, so only this exact element
			// name matches.
			PosA=myResult.indexOf("<inf:caratteristicheGeneraliDiCostruzione>")+10; 
			PosB=myResult.indexOf("</inf:caratteristicheGeneraliDiCostruzione>",PosA);
			if (PosA>10 & PosB>PosA){myResult1=myResult.substring(PosA,PosB).trim();} else {myResult1="";}
			if (!myResult1.equals(""))
			{
				String numero_assi=""; 
				String n_ruote=""; String n_assi_motrice=""; String pos_assi_motrice=""; String interconnessione_assi_motrice=""; 
				String tipo_guida=""; String uomtach=""; String uomodo=""; 
				PosA=myResult1.indexOf("<inf:numeroAssi>")+16; PosB=myResult1.indexOf("</inf:numeroAssi>",PosA);
				if (PosA>16 & PosB>PosA){numero_assi=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:numeroRuote>")+17; PosB=myResult1.indexOf("</inf:numeroRuote>",PosA);
				if (PosA>17 & PosB>PosA){n_ruote=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:assiMotoreNumero>")+22; PosB=myResult1.indexOf("</inf:assiMotoreNumero>",PosA);
				if (PosA>22 & PosB>PosA){n_assi_motrice=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:assiMotorePosizione>")+25; PosB=myResult1.indexOf("</inf:assiMotorePosizione>",PosA);
				if (PosA>25 & PosB>PosA){pos_assi_motrice=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:assiMotoreInterconnessione>")+32; PosB=myResult1.indexOf("</inf:assiMotoreInterconnessione>",PosA);
				if (PosA>32 & PosB>PosA){interconnessione_assi_motrice=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:indicatoreTipoGuida>")+25; PosB=myResult1.indexOf("</inf:indicatoreTipoGuida>",PosA);
				// The steering codes S, D and E become words; any other value is shown as
				// received.
				if (PosA>25 & PosB>PosA)
				{tipo_guida=myResult1.substring(PosA, PosB).trim();
					if (tipo_guida.equals("S")){tipo_guida="SINISTRA";}
					if (tipo_guida.equals("D")){tipo_guida="DESTRA";}
					if (tipo_guida.equals("E")){tipo_guida="ENTRAMBI";}}

				PosA=myResult1.indexOf("<inf:indicatoreUnitaMisuraTachimetro>")+37; PosB=myResult1.indexOf("</inf:indicatoreUnitaMisuraTachimetro>",PosA);
				if (PosA>37 & PosB>PosA){uomtach=myResult1.substring(PosA, PosB).trim();
				if (uomtach.equals("M")){uomtach="METRICHE";} if (uomtach.equals("I")){uomtach="IMPERIALI";} if (uomtach.equals("E")){uomtach="ENTRAMBI";}}
				
				PosA=myResult1.indexOf("<inf:indicatoreUnitaMisuraOdometro>")+35; PosB=myResult1.indexOf("</inf:indicatoreUnitaMisuraOdometro>",PosA);
				if (PosA>35 & PosB>PosA){uomodo=myResult1.substring(PosA, PosB).trim();
				if (uomodo.equals("M")){uomodo="METRICHE";} if (uomodo.equals("I")){uomodo="IMPERIALI";}}								
				
				text2.append(Html.fromHtml("<br><br><b><font color=#808000>CARATTERISTICHE GENERALI DI COSTRUZIONE</font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>CARATTERISTICHE GENERALI DI COSTRUZIONE</font>";
				
				if (numero_assi != "")
				{text2.append(Html.fromHtml("<br>Numero Assi: <b>"+numero_assi));
				testoEsportPDF+="<br>Numero Assi: "+numero_assi;}
				if (n_ruote != "")
				{text2.append(Html.fromHtml("<br>Numero Ruote: <b>"+n_ruote));
				testoEsportPDF+="<br>Numero Ruote: "+n_ruote;}
				if (n_assi_motrice != "")
				{text2.append(Html.fromHtml("<br>Assi Motore Numero: <b>"+n_assi_motrice));
				testoEsportPDF+="<br>Assi Motore Numero: "+n_assi_motrice;}
				if (pos_assi_motrice != "")
				{text2.append(Html.fromHtml("<br>Assi Motore Posizione: <b>"+pos_assi_motrice));
				testoEsportPDF+="<br>Assi Motore Posizione: "+pos_assi_motrice;}
				if (interconnessione_assi_motrice != "")
				{text2.append(Html.fromHtml("<br>Assi Motore Interconnessione: <b>"+interconnessione_assi_motrice));
				testoEsportPDF+="<br>Assi Motore Interconnessione: "+interconnessione_assi_motrice;}
				if (tipo_guida != "")
				{text2.append(Html.fromHtml("<br>Indicatore Tipo Guida: <b>"+tipo_guida));
				testoEsportPDF+="<br>Indicatore Tipo Guida: "+tipo_guida;}
				if (uomtach != "")
				{text2.append(Html.fromHtml("<br>Indicatore Unità Misura Tachimetro: <b>"+uomtach));
				testoEsportPDF+="<br>Indicatore Unità Misura Tachimetro: "+uomtach;}
				if (uomodo != "")
				{text2.append(Html.fromHtml("<br>Indicatore Odometro: <b>"+uomodo));
				testoEsportPDF+="<br>Indicatore Odometro: "+uomodo;}
			}			
			
			
			myResult=myResult0;
			// Main dimensions, sliced with the same +10 rule. Each value found is shown with mm
			// appended.
			PosA=myResult.indexOf("<inf:dimensioniPrincipali>")+10; PosB=myResult.indexOf("</inf:dimensioniPrincipali>",PosA);
			if (PosA>10 & PosB>PosA){myResult1=myResult.substring(PosA,PosB).trim();} else {myResult1="";}
			if (!myResult1.equals(""))
			{
				String passo = "";
				String lunghezza = ""; 
				String larghezza = ""; 
				String altezza = ""; 
				String interasse = "";
				
				PosA=myResult1.indexOf("<inf:passo>")+11; PosB=myResult1.indexOf("</inf:passo>",PosA);
				if (PosA>11 & PosB>PosA){passo=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:lunghezza>")+15; PosB=myResult1.indexOf("</inf:lunghezza>",PosA);
				if (PosA>15 & PosB>PosA){lunghezza=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:larghezza>")+15; PosB=myResult1.indexOf("</inf:larghezza>",PosA);
				if (PosA>15 & PosB>PosA){larghezza=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:altezza>")+13; PosB=myResult1.indexOf("</inf:altezza>",PosA);
				if (PosA>13 & PosB>PosA){altezza=myResult1.substring(PosA, PosB).trim();}
				// This search text has no closing >, so the slice keeps whatever follows the tag
				// name, and each > becomes a colon and a space. Example: a plain interasse element
				// holding 2600 gives >2600, shown as Interasse : 2600 mm.
				PosA=myResult1.indexOf("<inf:interasse")+14; PosB=myResult1.indexOf("</inf:interasse>",PosA);
				if (PosA>14 & PosB>PosA){interasse=myResult1.substring(PosA, PosB).trim().replaceAll(">",": ");}
				
				text2.append(Html.fromHtml("<br><br><b><font color=#808000>DIMENSIONI PRINCIPALI</font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>DIMENSIONI PRINCIPALI</font>";
				// The passo, lunghezza, larghezza, altezza and interasse lines get mm appended,
				// both on screen and in the PDF.
				if (passo != "")
				{text2.append(Html.fromHtml("<br>Passo: <b>"+passo+" mm"));
				testoEsportPDF+="<br>Passo: "+passo+" mm";}
				if (lunghezza != "")
				{text2.append(Html.fromHtml("<br>Lunghezza: <b>"+lunghezza+" mm"));
				testoEsportPDF+="<br>Lunghezza: "+lunghezza+" mm";}
				if (larghezza != "")
				{text2.append(Html.fromHtml("<br>Larghezza: <b>"+larghezza+" mm"));
				testoEsportPDF+="<br>Larghezza: "+larghezza+" mm";}
				if (altezza != "")
				{text2.append(Html.fromHtml("<br>Altezza: <b>"+altezza+" mm"));
				testoEsportPDF+="<br>Altezza: "+altezza+" mm";}
				if (interasse != "")
				{text2.append(Html.fromHtml("<br>Interasse <b>"+interasse+" mm"));
				testoEsportPDF+="<br>Interasse "+interasse+" mm";}
			}


			myResult=myResult0;
			// Example of the +5 offset: the tag found at index 100 gives PosA 105, and a missing
			// tag gives 4, which fails PosA > 5. The search text includes its >, so massePerAsse
			// elements, which start the same way, do not match.
			PosA=myResult.indexOf("<inf:masse>")+5; PosB=myResult.indexOf("</inf:masse>",PosA);
			if (PosA>5 & PosB>PosA){myResult1=myResult.substring(PosA,PosB).trim();} else {myResult1="";}
			if (!myResult1.equals(""))
			{
				String massa_tara = "";
				String massa_verticale = ""; 
				String massa_max_PC = ""; 
				String massa_max_comb = ""; 
				String massa_max_timone = ""; 
				String massa_max_asse = ""; 
				String massa_max_non_fren = "";
				String massa_effettiva = "";

				// Masses are shown in kilograms. The lines are appended in a different order from
				// the one used to extract them.
				PosA=myResult1.indexOf("<inf:massaDelVeicoloInOrdineDiMarciaTara>")+41; PosB=myResult1.indexOf("</inf:massaDelVeicoloInOrdineDiMarciaTara>",PosA);
				if (PosA>41 & PosB>PosA){massa_tara=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:massaEffettivaDelVeicolo>")+30; PosB=myResult1.indexOf("</inf:massaEffettivaDelVeicolo>",PosA);
				if (PosA>30 & PosB>PosA){massa_effettiva=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:massaMassimaTecnicamenteAmmissibileAPienoCarico>")+53; PosB=myResult1.indexOf("</inf:massaMassimaTecnicamenteAmmissibileAPienoCarico>",PosA);
				if (PosA>53 & PosB>PosA){massa_max_PC=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:massaMassimaTecnicamenteAmmisibileDelVeicoloCombinato>")+59; PosB=myResult1.indexOf("</inf:massaMassimaTecnicamenteAmmisibileDelVeicoloCombinato>",PosA);
				if (PosA>59 & PosB>PosA){massa_max_comb=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:massaTrainabileInCasoDiRimorchioAdAsseCentrale>")+52; PosB=myResult1.indexOf("</inf:massaTrainabileInCasoDiRimorchioAdAsseCentrale>",PosA);
				if (PosA>52 & PosB>PosA){massa_max_asse=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:massaVerticaleStatica>")+27; PosB=myResult1.indexOf("</inf:massaVerticaleStatica>",PosA);
				if (PosA>27 & PosB>PosA){massa_verticale=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:massaTrainabileInCasoDiRimorchioNonFrenato>")+48; PosB=myResult1.indexOf("</inf:massaTrainabileInCasoDiRimorchioNonFrenato>",PosA);
				if (PosA>48 & PosB>PosA){massa_max_non_fren=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:massaTrainabileInCasoDiRimorchioATimone>")+45; PosB=myResult1.indexOf("</inf:massaTrainabileInCasoDiRimorchioATimone>",PosA);
				if (PosA>45 & PosB>PosA){massa_max_timone=myResult1.substring(PosA, PosB).trim();}
				
				text2.append(Html.fromHtml("<br><br><b><font color=#808000>MASSE</font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>MASSE</font>";
				if (massa_tara != "")
				{text2.append(Html.fromHtml("<br>Massa del veicolo in ordine di marcia (tara) kg: <b>"+massa_tara));
				testoEsportPDF+="<br>Massa del veicolo in ordine di marcia (tara) kg: "+massa_tara;}
				if (massa_effettiva != "")
				{text2.append(Html.fromHtml("<br>Massa effettiva del veicolo kg: <b>"+massa_effettiva));
				testoEsportPDF+="<br>Massa effettiva del veicolo kg: "+massa_effettiva;}
				if (massa_max_PC != "")
				{text2.append(Html.fromHtml("<br>Massa massima tecnicamente ammissibile a pieno carico kg: <b>"+massa_max_PC));
				testoEsportPDF+="<br>Massa massima tecnicamente ammissibile a pieno carico kg: "+massa_max_PC;}
				if (massa_max_comb != "")
				{text2.append(Html.fromHtml("<br>Massa massima tecnicamente ammisibile del veicolo combinato kg: <b>"+massa_max_comb));
				testoEsportPDF+="<br>Massa massima tecnicamente ammisibile del veicolo combinato kg: "+massa_max_comb;}
				if (massa_max_timone != "")
				{text2.append(Html.fromHtml("<br>Massa trainabile in caso di Rimorchio a timone kg: <b>"+massa_max_timone));
				testoEsportPDF+="<br>Massa trainabile in caso di Rimorchio a timone kg: "+massa_max_timone;}
				if (massa_max_asse != "")
				{text2.append(Html.fromHtml("<br>Massa trainabile in caso di Rimorchio ad asse centrale kg: <b>"+massa_max_asse));
				testoEsportPDF+="<br>Massa trainabile in caso di Rimorchio ad asse centrale kg: "+massa_max_asse;}
				if (massa_max_non_fren != "")
				{text2.append(Html.fromHtml("<br>Massa trainabile in caso di Rimorchio non frenato kg: <b>"+massa_max_non_fren));
				testoEsportPDF+="<br>Massa trainabile in caso di Rimorchio non frenato kg: "+massa_max_non_fren;}
				if (massa_verticale != "")
				{text2.append(Html.fromHtml("<br>Massa verticale statica kg: <b>"+massa_verticale));
				testoEsportPDF+="<br>Massa verticale statica kg: "+massa_verticale;}
			}
			
			// Pattern for repeated elements: contaParole counts a tag in the whole reply, then
			// each loop pass finds the next occurrence from scanner and slices up to its closing
			// tag. k, tag1, tag2, iterazioni and scanner are shared by every such section, so
			// scanner is reset to 0 each time.
			int k;
			String tag1 = "<inf:massePerAsse";
			String tag2 = "</inf:massePerAsse>";

			int iterazioni = contaParole(tag1, myResult0);
			int scanner = 0;
			
			// The section title is appended only when at least one element exists.
			if (iterazioni>0)
			{text2.append(Html.fromHtml("<br><br><b><font color=#808000>MASSA PER ASSE</b></font>"));
			testoEsportPDF+="<br><br><font size=3 color=#808000>MASSA PER ASSE</font>";}

			for (k =1; k <= iterazioni; k++) 
			{
				String numero_asse=""; String massa_max_asse_tecn="";

				// This search text is 17 characters long and has no >, so the slice starts at the
				// attributes. Example: an element with asse=1 (quotes already stripped) leaves
				// asse=1> at the start, and numero_asse becomes asse=1.
				scanner = myResult0.indexOf(tag1, scanner)+17; 

				// scanner has moved past the previous opening tag, so each pass finds the next
				// element. An element without a closing tag gives an empty slice, and that pass
				// appends nothing.
				PosB=myResult0.indexOf(tag2, scanner);

				if (scanner>17 & PosB>scanner){myResult1=myResult0.substring(scanner,PosB).trim();} else {myResult1="";}

				PosA=myResult1.indexOf(">");
				if (PosA>-1){numero_asse=myResult1.substring(0, PosA).trim();}
				
				PosA=myResult1.indexOf("<inf:massaMassimaTecnicamenteAmmissibileSuAsse>")+47; PosB=myResult1.indexOf("</inf:massaMassimaTecnicamenteAmmissibileSuAsse>",PosA);
				if (PosA>47 & PosB>PosA){massa_max_asse_tecn=myResult1.substring(PosA, PosB).trim();}

				// An axle with no maximum mass shows nothing, not even its heading.
				if (massa_max_asse_tecn != "")
				{
				text2.append(Html.fromHtml("<br><b>Insieme di Masse per " + numero_asse));
				testoEsportPDF+="<br><b>Insieme di Masse per " + numero_asse+"</b>";
				text2.append(Html.fromHtml("<br>Massa massima tecnicamente ammissibile su asse kg <b>"+massa_max_asse_tecn));
				testoEsportPDF+="<br><b>Massa massima tecnicamente ammissibile su asse "+massa_max_asse_tecn+"</b>";

				text2.append(Html.fromHtml("<br>" )); testoEsportPDF+="<br>";  
				}
			}
			
			// Engine section. Its fields are read only when the section slice is non-empty.
			myResult=myResult0;
			PosA=myResult.indexOf("<inf:apparatoMotore>")+10; PosB=myResult.indexOf("</inf:apparatoMotore>",PosA);
			if (PosA>10 & PosB>PosA){myResult1=myResult.substring(PosA,PosB).trim();} else {myResult1="";}
			if (!myResult1.equals(""))
			{
				String Costruttore_motore = ""; String codice_motore = ""; 
				String principio_funzionamento = ""; String ele="";String ibri="";String inn = ""; String n_cilindri = "";
				String cilindrata = ""; String carburante = ""; String disposizione_cilindri = ""; String tipo_alimentazione = "";
				String tipo_doppia_alimentazione = ""; String classe_ibrido = "";
				
				PosA=myResult1.indexOf("<inf:costruttoreMotore>")+23; PosB=myResult1.indexOf("</inf:costruttoreMotore>",PosA);
				if (PosA>23 & PosB>PosA){Costruttore_motore=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:codiceMotore>")+18; PosB=myResult1.indexOf("</inf:codiceMotore>",PosA);
				if (PosA>18 & PosB>PosA){codice_motore=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:principioDiFunzionamento>")+30; PosB=myResult1.indexOf("</inf:principioDiFunzionamento>",PosA);
				if (PosA>30 & PosB>PosA){principio_funzionamento=myResult1.substring(PosA, PosB).trim();}
				// For the three yes/no fields, S becomes SI and N becomes NO; other values pass
				// through unchanged.
				PosA=myResult1.indexOf("<inf:veicoloEsclusivamenteElettrico>")+36; PosB=myResult1.indexOf("</inf:veicoloEsclusivamenteElettrico>",PosA);
				if (PosA>36 & PosB>PosA){ele=myResult1.substring(PosA, PosB).trim(); 
				if (ele.equals("N")){ele="NO";} if (ele.equals("S")){ele="SI";}}
				PosA=myResult1.indexOf("<inf:veicoloIbrido>")+19; PosB=myResult1.indexOf("</inf:veicoloIbrido>",PosA);
				if (PosA>19 & PosB>PosA){ibri=myResult1.substring(PosA, PosB).trim(); 
				if (ibri.equals("N")){ibri="NO";} if (ibri.equals("S")){ibri="SI";}}
				PosA=myResult1.indexOf("<inf:veicoloAttrezzatoConInnovazioneTecnologica>")+48; PosB=myResult1.indexOf("</inf:veicoloAttrezzatoConInnovazioneTecnologica>",PosA);
				if (PosA>48 & PosB>PosA){inn=myResult1.substring(PosA, PosB).trim(); 
				if (inn.equals("N")){inn="NO";} if (inn.equals("S")){inn="SI";}}
				PosA=myResult1.indexOf("<inf:numeroCilindri>")+20; PosB=myResult1.indexOf("</inf:numeroCilindri>",PosA);
				if (PosA>20 & PosB>PosA){n_cilindri=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:disposizioneCilindri>")+26; PosB=myResult1.indexOf("</inf:disposizioneCilindri>",PosA);
				if (PosA>26 & PosB>PosA){
					disposizione_cilindri=myResult1.substring(PosA, PosB).trim();
					}
				
				PosA=myResult1.indexOf("<inf:cilindrata>")+16; PosB=myResult1.indexOf("</inf:cilindrata>",PosA);
				if (PosA>16 & PosB>PosA){cilindrata=myResult1.substring(PosA, PosB).trim();}
				// Fuel codes are mapped by a chain of independent ifs. No label equals a code
				// tested after it, so each code is renamed at most once, and unknown codes are
				// shown as received.
				PosA=myResult1.indexOf("<inf:carburante>")+16; PosB=myResult1.indexOf("</inf:carburante>",PosA);
				if (PosA>16 & PosB>PosA){carburante=myResult1.substring(PosA, PosB).trim();
				if (carburante.equals("B")){carburante="BENZINA";}
				if (carburante.equals("ELE")){carburante="ELETTRICO";}
				if (carburante.equals("ETA")){carburante="ETANOLO";}
				if (carburante.equals("GML")){carburante="G - GNL";}
				if (carburante.equals("GNL")){carburante="GNL";}
				if (carburante.equals("GP")){carburante="GPL";}
				if (carburante.equals("H")){carburante="H";}
				if (carburante.equals("ME")){carburante="METANO";}
				if (carburante.equals("MSC")){carburante="MISCELA";}
				if (carburante.equals("OIL")){carburante="OLIO";}
				if (carburante.equals("P")){carburante="PETROLIO";}
				if (carburante.equals("WAN")){carburante="WANK";}
				if (carburante.equals("G")){carburante="GASOLIO";}
				
			}

				// Supply-type codes 1 to 4 become words; other values are shown raw.
				PosA=myResult1.indexOf("<inf:tipoAlimentazione>")+23; PosB=myResult1.indexOf("</inf:tipoAlimentazione>",PosA);
				if (PosA>23 & PosB>PosA){tipo_alimentazione=myResult1.substring(PosA, PosB).trim();
				
				if (tipo_alimentazione.equals("1"))
				{tipo_alimentazione = "MONOCARBURANTE";}
				if (tipo_alimentazione.equals("2"))
				{tipo_alimentazione = "BICARBURANTE";}
				if (tipo_alimentazione.equals("3"))
				{tipo_alimentazione = "POLICARBURANTE";}
				if (tipo_alimentazione.equals("4"))
				{tipo_alimentazione = "A DOPPIA ALIMENTAZIONE";}

					}
				
				// Dual-supply codes 1 to 5 map to the listed labels; other values are shown raw.
				PosA=myResult1.indexOf("<inf:tipoDoppiaAlimentazione>")+29; PosB=myResult1.indexOf("</inf:tipoDoppiaAlimentazione>",PosA);
				if (PosA>29 & PosB>PosA){tipo_doppia_alimentazione=myResult1.substring(PosA, PosB).trim();
				
				if (tipo_doppia_alimentazione.equals("1"))
				{tipo_doppia_alimentazione = "1A";}
				if (tipo_doppia_alimentazione.equals("2"))
				{tipo_doppia_alimentazione = "1B";}
				if (tipo_doppia_alimentazione.equals("3"))
				{tipo_doppia_alimentazione = "2A";}
				if (tipo_doppia_alimentazione.equals("4"))
				{tipo_doppia_alimentazione = "2B";}
				if (tipo_doppia_alimentazione.equals("5"))
				{tipo_doppia_alimentazione = "3B";}

					}
				
				// Hybrid-class codes 1 to 4 map to the listed labels; other values are shown raw.
				PosA=myResult1.indexOf("<inf:classeVeicoloIbrido>")+25; PosB=myResult1.indexOf("</inf:classeVeicoloIbrido>",PosA);
				if (PosA>25 & PosB>PosA){classe_ibrido=myResult1.substring(PosA, PosB).trim();
				
				if (classe_ibrido.equals("1"))
				{classe_ibrido = "OVC-HEV";}
				if (classe_ibrido.equals("2"))
				{classe_ibrido = "NOVC-HEV";}
				if (classe_ibrido.equals("3"))
				{classe_ibrido = "NOVC-FCHV";}
				if (classe_ibrido.equals("4"))
				{classe_ibrido = "OVC-FCHV";}
					}
				
				text2.append(Html.fromHtml("<br><br><b><font color=#808000>APPARATO MOTORE</b></font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>APPARATO MOTORE</font>";
				
				if (Costruttore_motore != "")
				{text2.append(Html.fromHtml("<br>Costruttore Motore: <b>"+Costruttore_motore));
				testoEsportPDF+="<br>Costruttore Motore: "+Costruttore_motore;}
				if (codice_motore != "")
				{text2.append(Html.fromHtml("<br>Codice Motore: <b>"+codice_motore));
				testoEsportPDF+="<br>Codice Motore: "+codice_motore;}
				if (principio_funzionamento != "")
				{text2.append(Html.fromHtml("<br>Principio di Funzionamento: <b>"+principio_funzionamento));
				testoEsportPDF+="<br>Principio di Funzionamento: "+principio_funzionamento;}
				if (ele != "")
				{text2.append(Html.fromHtml("<br>Veicolo Esclusivamente Elettrico: <b>"+ele));
				testoEsportPDF+="<br>Veicolo Esclusivamente Elettrico: "+ele;}
				if (ibri != "")
				{text2.append(Html.fromHtml("<br>Veicolo Ibrido: <b>"+ibri));
				testoEsportPDF+="<br>Veicolo Ibrido: "+ibri;}
				if (inn != "")
				{text2.append(Html.fromHtml("<br>Veicolo Attrezzato con Innovazione Tecnologica: <b>"+inn));
				testoEsportPDF+="<br>Veicolo Attrezzato con Innovazione Tecnologica: "+inn;}
				if (n_cilindri != "")
				{text2.append(Html.fromHtml("<br>Numero Cilindri: <b>"+n_cilindri));
				testoEsportPDF+="<br>Numero Cilindri: "+n_cilindri;}
				if (disposizione_cilindri != "")
				{text2.append(Html.fromHtml("<br>Disposizione Cilindri: <b>"+disposizione_cilindri));
				testoEsportPDF+="<br>Disposizione Cilindri: "+disposizione_cilindri;}
				if (cilindrata != "")
				{text2.append(Html.fromHtml("<br>Cilindrata: <b>"+cilindrata));
				testoEsportPDF+="<br>Cilindrata: "+cilindrata;}
				if (carburante != "")
				{text2.append(Html.fromHtml("<br>Alimentazione: <b>"+carburante));
				testoEsportPDF+="<br>Alimentazione: "+carburante;}
				if (tipo_alimentazione != "")
				{text2.append(Html.fromHtml("<br>Tipo Alimentazione: <b>"+tipo_alimentazione));
				testoEsportPDF+="<br>Tipo Alimentazione: "+tipo_alimentazione;}
				if (tipo_doppia_alimentazione != "")
				{text2.append(Html.fromHtml("<br>Tipo Doppia Alimentazione: <b>"+tipo_doppia_alimentazione));
				testoEsportPDF+="<br>Tipo Doppia Alimentazione: "+tipo_doppia_alimentazione;}
				if (classe_ibrido != "")
				{text2.append(Html.fromHtml("<br>Classe Veicolo Ibrido: <b>"+classe_ibrido));
				testoEsportPDF+="<br>Classe Veicolo Ibrido: "+classe_ibrido;}
			}
						

			myResult=myResult0;
			
			// Thermal-engine power groups. A reply may hold several of them, one per fuel
			// attribute.
			tag1 = "<inf:potenzaMotoreTermico";
			tag2 = "</inf:potenzaMotoreTermico>";

			iterazioni = contaParole(tag1, myResult0);
			scanner = 0;
			
			if (iterazioni>0)
				{text2.append(Html.fromHtml("<br><br><b><font color=#808000>POTENZA MOTORE TERMICO</b></font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>POTENZA MOTORE TERMICO</font>";}

			for (k =1; k <= iterazioni; k++) 
			{
				String combustibile=""; String potenza_netta=""; String regime_potenza_max=""; 

				// This search text is 25 characters long, so the text before the first > is the
				// fuel attribute. Example: combustibile=G> gives G, which the same code list as
				// the engine section turns into GASOLIO.
				scanner = myResult0.indexOf(tag1, scanner)+25; 

				PosB=myResult0.indexOf(tag2, scanner);

				if (scanner>25 & PosB>scanner){myResult1=myResult0.substring(scanner,PosB).trim();} else {myResult1="";}
							
				PosA=myResult1.indexOf(">");
				if (PosA>-1)
				{combustibile=myResult1.substring(0, PosA).trim().replaceAll("combustibile=","").toUpperCase();
				if (combustibile.equals("B")){combustibile="BENZINA";}
				if (combustibile.equals("ELE")){combustibile="ELETTRICO";}
				if (combustibile.equals("ETA")){combustibile="ETANOLO";}
				if (combustibile.equals("GML")){combustibile="G - GNL";}
				if (combustibile.equals("GNL")){combustibile="GNL";}
				if (combustibile.equals("GP")){combustibile="GPL";}
				if (combustibile.equals("H")){combustibile="H";}
				if (combustibile.equals("ME")){combustibile="METANO";}
				if (combustibile.equals("MSC")){combustibile="MISCELA";}
				if (combustibile.equals("OIL")){combustibile="OLIO";}
				if (combustibile.equals("P")){combustibile="PETROLIO";}
				if (combustibile.equals("WAN")){combustibile="WANK";}
				if (combustibile.equals("G")){combustibile="GASOLIO";}
				}
				
				PosA=myResult1.indexOf("<inf:potenzaMassimaNettaMotoreTermico>")+38; PosB=myResult1.indexOf("</inf:potenzaMassimaNettaMotoreTermico>",PosA);
				if (PosA>38 & PosB>PosA){potenza_netta=myResult1.substring(PosA, PosB).trim();}
								
				PosA=myResult1.indexOf("<inf:regimeDiPotenzaMassima>")+28; PosB=myResult1.indexOf("</inf:regimeDiPotenzaMassima>",PosA);
				if (PosA>28 & PosB>PosA){regime_potenza_max=myResult1.substring(PosA, PosB).trim();}


				// The fuel heading is appended for every group, even when its attribute is empty.
				text2.append(Html.fromHtml("<br><b><font color=#32AFF8>Combustibile: " + combustibile + "</font>"));
				testoEsportPDF+="<br><b><font color=#32AFF8>Combustibile: " + combustibile+"</b></font>";

				if (potenza_netta != "")
				{text2.append(Html.fromHtml("<br>Potenza massima netta (motore termico): <b>"+potenza_netta));
				testoEsportPDF+="<br><b>Potenza massima netta (motore termico): "+potenza_netta+"</b>";}
				if (regime_potenza_max != "")
				{text2.append(Html.fromHtml("<br>Regime di potenza massima: <b>"+regime_potenza_max));
				testoEsportPDF+="<br><b>Regime di potenza massima: "+regime_potenza_max+"</b>";	}
							
			}
			
			
			// The slice runs from 10 characters into the opening tag to 30 characters past the
			// start of the closing tag. The condition needs the opening tag at index 12 or later.
			myResult=myResult0;
			PosA=myResult.indexOf("<inf:velocitaMassima>")+10; PosB=myResult.indexOf("</inf:velocitaMassima>",PosA);
			if (PosA>21 & PosB>PosA){myResult1=myResult.substring(PosA,PosB+30).trim();} else {myResult1="";}
			if (!myResult1.equals(""))
			{
				String Velocita_max ="";
	
			// The title is appended before the value is looked up, so it appears whenever the
			// slice exists.
			text2.append(Html.fromHtml("<br><br><b><font color=#808000>VELOCITÀ MASSIMA</b></font>"));
			testoEsportPDF+="<br><br><font size=3 color=#808000>VELOCITÀ MASSIMA</font>";
			
				PosA=myResult1.indexOf("<inf:velocitaMassima>")+21; PosB=myResult1.indexOf("</inf:velocitaMassima>",PosA);
				if (PosA>21 & PosB>PosA){Velocita_max=myResult1.substring(PosA, PosB).trim();}

				
			if (Velocita_max != "")
			{	text2.append(Html.fromHtml("<br>Velocità Massima km/h: <b>"+Velocita_max));
				testoEsportPDF+="<br>Velocità Massima km/h: "+Velocita_max;}
			}
			
			
			myResult=myResult0;
			
			// Axle groups are counted by their closing tag. tag1 and tag2 are reused inside the
			// loop for other names, so the count has to be taken first, and each pass reassigns
			// them at its start.
			tag1 = "</inf:assiESospensioni>";

			iterazioni = contaParole(tag1, myResult0);
			scanner = 0;
			
			if (iterazioni>0)
				{text2.append(Html.fromHtml("<br><br><b><font color=#808000>ASSI E SOSPENSIONI</b></font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>ASSI E SOSPENSIONI</font>";}

			for (k =1; k <= iterazioni; k++) 
			{
				tag1 = "<inf:assiESospensioni>";
				tag2 = "</inf:assiESospensioni>";
				// The +20 offset stops 2 characters short of the 22-character opening tag, so the
				// slice starts with the tag's last characters. The carreggiata lookup below skips
				// them.
				scanner = myResult0.indexOf(tag1, scanner)+20; 

				PosB=myResult0.indexOf(tag2, scanner);

				if (scanner>20 & PosB>scanner){myResult1=myResult0.substring(scanner,PosB).trim();} else {myResult1="";}
				
				tag1 = "<inf:carreggiata";
				tag2 = "</inf:carreggiata>";

				String carreggiataXml;
				// This search text is 16 characters long and has no >, so carreggiataXml holds the
				// attribute and the value. The part before > becomes the axle and the rest the
				// track width. Example: asse=1>1550 gives asse 1 and carreggiata 1550.
				PosA=myResult1.indexOf(tag1)+16; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>16 & PosB>PosA){carreggiataXml = myResult1.substring(PosA, PosB).trim();} else {carreggiataXml = "";}

				String asse = "";
				String carreggiata="";

				int fineTag=carreggiataXml.indexOf(">");
				if (fineTag>-1)
				{asse=carreggiataXml.substring(0, fineTag).trim().replaceAll("asse=","");
				carreggiata=carreggiataXml.substring(fineTag+1, carreggiataXml.length()).trim();}
				
				
				// The first track line is appended even when no track entry was found, with empty
				// values.
				text2.append(Html.fromHtml("<br>Asse: <b>" + asse + "</b> >> Carreggiata (mm): <b>" + carreggiata));
				testoEsportPDF+="<br>Asse: <b>" + asse + "</b> >> Carreggiata (mm): <b>" + carreggiata;								
				
				// second track entry of the same group, searched after the first one
				PosA=myResult1.indexOf(tag1, PosA-2)+16; PosB=myResult1.indexOf(tag2, PosA);
				// Restarting at PosA-2, inside the first entry's tag, finds the next entry. If
				// there is none, PosA is -1+16 = 15, which fails PosA > 16, and carreggiataXml
				// becomes empty.
				if (PosA>16 & PosB>PosA){carreggiataXml = myResult1.substring(PosA, PosB).trim();} else {carreggiataXml = "";}

				fineTag=carreggiataXml.indexOf(">");
				if (fineTag>-1)
				{asse=carreggiataXml.substring(0, fineTag).trim().replaceAll("asse=","");
				carreggiata=carreggiataXml.substring(fineTag+1, carreggiataXml.length()).trim();}

				// A second line is appended only when a second entry was found. Otherwise asse and
				// carreggiata may still hold the first entry's values, but they are not used.
				if (!carreggiataXml.equals("")){
				text2.append(Html.fromHtml("<br>Asse: <b>" + asse + "</b> >> Carreggiata (mm): <b>" + carreggiata));
				testoEsportPDF+="<br>Asse: <b>" + asse + "</b> >> Carreggiata (mm): <b>" + carreggiata;								}
			}
			
			
			myResult=myResult0;
			
			// Tyre groups are counted by their closing tag, which occurs once per tyre element.
			tag1 = "</inf:pneumatico>";

			iterazioni = contaParole(tag1, myResult0);
			scanner = 0;
			
			if (iterazioni>0)
				{text2.append(Html.fromHtml("<br><br><b><font color=#808000>PNEUMATICO</b></font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>PNEUMATICO</font>";}

			for (k =1; k <= iterazioni; k++) 
			{
				String pneumatico="";
				String larghezza="";
				String coefficiente_ribassamento="";
				String raggio_ruota="";
				String indice_carico="";
				String indice_velocita="";
				String altre_caratteristiche1="";
				String altre_caratteristiche2="";
				String altre_caratteristiche3="";
				String classe_rotolamento="";
				String pneumatico_effettivo="";

				tag1 = "<inf:pneumatico ruota";
				tag2 = "</inf:pneumatico>";

				// The +15 offset is the length of the tag name alone, so the slice starts at the
				// space before ruota. The text up to the first > is the wheel attribute; for
				// example ruota=1 becomes the tyre heading.
				scanner = myResult0.indexOf(tag1, scanner)+15; 

				PosB=myResult0.indexOf(tag2, scanner);

				if (scanner>15 & PosB>scanner){myResult1=myResult0.substring(scanner,PosB).trim();} else {myResult1="";}
				
				PosA=myResult1.indexOf(">");
				if (PosA>-1){pneumatico=myResult1.substring(0, PosA).trim();}
				
				// Each tyre field reuses tag1 and tag2, which is why the loop resets its own
				// search text at the start of every pass.
				tag1 = "<inf:larghezzaPneumatico>";
				tag2 = "</inf:larghezzaPneumatico>";

				PosA=myResult1.indexOf(tag1)+25; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>25 & PosB>PosA){larghezza = myResult1.substring(PosA, PosB).trim();}
				
				tag1 = "<inf:coefficienteDiRibassamento>";
				tag2 = "</inf:coefficienteDiRibassamento>";

				PosA=myResult1.indexOf(tag1)+32; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>32 & PosB>PosA){coefficiente_ribassamento = myResult1.substring(PosA, PosB).trim();}

				tag1 = "<inf:raggioRuota>";
				tag2 = "</inf:raggioRuota>";

				PosA=myResult1.indexOf(tag1)+17; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>17 & PosB>PosA){raggio_ruota = myResult1.substring(PosA, PosB).trim();}			

				tag1 = "<inf:indiceDiCarico>";
				tag2 = "</inf:indiceDiCarico>";

				PosA=myResult1.indexOf(tag1)+20; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>20 & PosB>PosA){indice_carico = myResult1.substring(PosA, PosB).trim();}			

				tag1 = "<inf:indiceDiVelocita>";
				tag2 = "</inf:indiceDiVelocita>";

				PosA=myResult1.indexOf(tag1)+22; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>22 & PosB>PosA){indice_velocita = myResult1.substring(PosA, PosB).trim();}			

				tag1 = "<inf:altreCaratteristichePneumatici1>";
				tag2 = "</inf:altreCaratteristichePneumatici1>";

				PosA=myResult1.indexOf(tag1)+37; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>37 & PosB>PosA){altre_caratteristiche1 = myResult1.substring(PosA, PosB).trim();}			

				tag1 = "<inf:altreCaratteristichePneumatici2>";
				tag2 = "</inf:altreCaratteristichePneumatici2>";

				PosA=myResult1.indexOf(tag1)+37; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>37 & PosB>PosA){altre_caratteristiche2 = myResult1.substring(PosA, PosB).trim();}			

				tag1 = "<inf:altreCaratteristichePneumatici3>";
				tag2 = "</inf:altreCaratteristichePneumatici3>";

				PosA=myResult1.indexOf(tag1)+37; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>37 & PosB>PosA){altre_caratteristiche3 = myResult1.substring(PosA, PosB).trim();}			

				tag1 = "<inf:classeResistenzaRotolamento>";
				tag2 = "</inf:classeResistenzaRotolamento>";

				PosA=myResult1.indexOf(tag1)+33; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>33 & PosB>PosA){classe_rotolamento = myResult1.substring(PosA, PosB).trim();}			

				tag1 = "<inf:pneumaticoEffettivo>";
				tag2 = "</inf:pneumaticoEffettivo>";

				PosA=myResult1.indexOf(tag1)+25; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>25 & PosB>PosA){pneumatico_effettivo = myResult1.substring(PosA, PosB).trim();}			

				// Every tyre gets its heading, then the fields that were found, then a blank line.
				text2.append(Html.fromHtml("<br><b>" + pneumatico));
				testoEsportPDF+="<br><b>" + pneumatico+"</b>";

				if (larghezza != "")
				{	text2.append(Html.fromHtml("<br>Larghezza Pneumatico: <b>" + larghezza));
					testoEsportPDF+="<br>Larghezza Pneumatico: " + larghezza;}
				if (coefficiente_ribassamento != "")
				{	text2.append(Html.fromHtml("<br>Coefficiente di Ribassamento: <b>" + coefficiente_ribassamento));
					testoEsportPDF+="<br>Coefficiente di Ribassamento: " + coefficiente_ribassamento;}
				if (raggio_ruota != "")
				{	text2.append(Html.fromHtml("<br>Raggio Ruota: <b>" + raggio_ruota));
					testoEsportPDF+="<br>Raggio Ruota: " + raggio_ruota;}
				if (indice_carico != "")
				{	text2.append(Html.fromHtml("<br>Indice di Carico: <b>" + indice_carico));
					testoEsportPDF+="<br>Indice di Carico: " + indice_carico;}
				if (indice_velocita != "")
				{	text2.append(Html.fromHtml("<br>Indice di Velocità: <b>" + indice_velocita));
					testoEsportPDF+="<br>Indice di Velocità: " + indice_velocita;}
				if (altre_caratteristiche1 != "")
				{	text2.append(Html.fromHtml("<br>Altre Caratteristiche Pneumatici 1: <b>" + altre_caratteristiche1));
					testoEsportPDF+="<br>Altre Caratteristiche Pneumatici 1: " + altre_caratteristiche1;}
				if (altre_caratteristiche2 != "")
				{	text2.append(Html.fromHtml("<br>Altre Caratteristiche Pneumatici 2: <b>" + altre_caratteristiche2));
					testoEsportPDF+="<br>Altre Caratteristiche Pneumatici 2: " + altre_caratteristiche2;}
				if (altre_caratteristiche3 != "")
				{	text2.append(Html.fromHtml("<br>Altre Caratteristiche Pneumatici 3: <b>" + altre_caratteristiche3));
					testoEsportPDF+="<br>Altre Caratteristiche Pneumatici 3: " + altre_caratteristiche3;}
				if (classe_rotolamento != "")
				{	text2.append(Html.fromHtml("<br>Classe Resistenza Rotolamento: <b>" + classe_rotolamento));
					testoEsportPDF+="<br>Classe Resistenza Rotolamento: " + classe_rotolamento;}
				if (pneumatico_effettivo != "")
				{	text2.append(Html.fromHtml("<br>Pneumatico Effettivo: <b>" + pneumatico_effettivo));
					testoEsportPDF+="<br>Pneumatico Effettivo: " + pneumatico_effettivo;}
				text2.append(Html.fromHtml("<br>")); testoEsportPDF+="<br>";
								
				}

			myResult=myResult0;

			// Compatibility groups are counted by their closing tag.
			tag1 = "</inf:compatibilitaRuotaAsse>";

			iterazioni = contaParole(tag1, myResult0);
			scanner = 0;
			
			if (iterazioni>0)
				{text2.append(Html.fromHtml("<br><br><b><font color=#808000>COMPATIBILITÀ PNEUMATICO</b></font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>COMPATIBILITÀ PNEUMATICO</font>";}

			for (k =1; k <= iterazioni; k++) 
			{
				String comp_sx=""; String comp_dx="";

				tag1 = "<inf:compatibilitaRuotaAsse>";
				tag2 = "</inf:compatibilitaRuotaAsse>";

				// The opening tag is 28 characters long; +20 starts the slice inside it, and the
				// inner lookups ignore that leftover.
				scanner = myResult0.indexOf(tag1, scanner)+20; 

				PosB=myResult0.indexOf(tag2, scanner);

				if (scanner>20 & PosB>scanner){myResult1=myResult0.substring(scanner,PosB).trim();} else {myResult1="";}
				
				tag1 = "<inf:pneumatico";
				tag2 = "/>";

				// Each compatibility entry is a self-closing element, so it ends at /> and its
				// text is the attribute list. The second search starts from PosA, just past the
				// first entry's name, and finds the next entry.
				PosA=myResult1.indexOf(tag1)+15; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>15 & PosB>PosA){comp_sx = myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf(tag1, PosA)+15; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>15 & PosB>PosA){comp_dx = myResult1.substring(PosA, PosB).trim();}

				// Both lines are appended on every pass, so a missing second entry leaves an empty
				// bold line.
				text2.append(Html.fromHtml("<br><b>" + comp_sx+"</b>"));
				text2.append(Html.fromHtml("<br><b>" + comp_dx+"</b><br>"));

				testoEsportPDF+="<br><b>" + comp_sx + "</b>";

				testoEsportPDF+="<br><b>" + comp_dx + "</b><br>";

				
			}			
			
			
			myResult=myResult0;
			// Brakes section, which holds a single field for the coupled-trailer brakes.
			PosA=myResult.indexOf("<inf:freni>")+10; PosB=myResult.indexOf("</inf:freni>",PosA);
			if (PosA>10 & PosB>PosA){myResult1=myResult.substring(PosA,PosB).trim();} else {myResult1="";}
			if (!myResult1.equals(""))
			{
				String freni_rimorchio = "";
				PosA=myResult1.indexOf("<inf:freniDelRimorchioACollegamento>")+36; PosB=myResult1.indexOf("</inf:freniDelRimorchioACollegamento>",PosA);
				if (PosA>36 & PosB>PosA){freni_rimorchio = myResult1.substring(PosA, PosB).trim();}	
				
				text2.append(Html.fromHtml("<br><br><b><font color=#808000>FRENI</b></font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>FRENI</font>";
				if (freni_rimorchio != "")
				{text2.append(Html.fromHtml("<br>Freni del rimorchio a collegamento: <b>"+freni_rimorchio));
				testoEsportPDF+="<br>Freni del rimorchio a collegamento: "+freni_rimorchio;}
			}			
			
			myResult=myResult0;
			// Body section. Its fields are shown as received, with no code mapping.
			PosA=myResult.indexOf("<inf:carrozzeria>")+11; PosB=myResult.indexOf("</inf:carrozzeria>",PosA);
			if (PosA>11 & PosB>PosA){myResult1=myResult.substring(PosA,PosB).trim();} else {myResult1="";}
			if (!myResult1.equals(""))
			{
				String tipo_carrozzeria = ""; 
				String colore = ""; 
				String n_porte = ""; String conf_porte = ""; 
				String n_postia_sedere = ""; String n_posti = ""; 
				String n_postia_rotelle = ""; 
				
				PosA=myResult1.indexOf("<inf:codiceCarrozzeria>")+23; PosB=myResult1.indexOf("</inf:codiceCarrozzeria>",PosA);
				if (PosA>23 & PosB>PosA){tipo_carrozzeria=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:colore>")+12; PosB=myResult1.indexOf("</inf:colore>",PosA);
				if (PosA>12 & PosB>PosA){colore=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:numeroDellePorte>")+22; PosB=myResult1.indexOf("</inf:numeroDellePorte>",PosA);
				if (PosA>22 & PosB>PosA){n_porte=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:configurazioneDellePorte>")+30; PosB=myResult1.indexOf("</inf:configurazioneDellePorte>",PosA);
				if (PosA>30 & PosB>PosA){conf_porte=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:numeroPostiASedereCompresoConducente>")+42; PosB=myResult1.indexOf("</inf:numeroPostiASedereCompresoConducente>",PosA);
				if (PosA>42 & PosB>PosA){n_postia_sedere=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:postiASedereDaUsareSoloAVeicoloFermo>")+42; PosB=myResult1.indexOf("</inf:postiASedereDaUsareSoloAVeicoloFermo>",PosA);
				if (PosA>42 & PosB>PosA){n_posti=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:numeroPostiAccessibiliDaUtentiSuSediaARotelle>")+51; PosB=myResult1.indexOf("</inf:numeroPostiAccessibiliDaUtentiSuSediaARotelle>",PosA);
				if (PosA>51 & PosB>PosA){n_postia_rotelle=myResult1.substring(PosA, PosB).trim();}
				
				text2.append(Html.fromHtml("<br><br><b><font color=#808000>CARROZZERIA</b></font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>CARROZZERIA</font>";
				
				if (tipo_carrozzeria != "")
				{text2.append(Html.fromHtml("<br>Codice Carrozzeria: <b>"+tipo_carrozzeria));
				testoEsportPDF+="<br>Codice Carrozzeria: "+tipo_carrozzeria;}
				if (colore != "")
				{text2.append(Html.fromHtml("<br>Colore: <b>"+colore));
				testoEsportPDF+="<br>Colore: "+colore;}
				if (n_porte != "")
				{text2.append(Html.fromHtml("<br>Numero delle Porte: <b>"+n_porte));
				testoEsportPDF+="<br>Numero delle Porte: "+n_porte;}
				if (conf_porte != "")
				{text2.append(Html.fromHtml("<br>Configurazione delle Porte: <b>"+conf_porte));
				testoEsportPDF+="<br>Configurazione delle Porte: "+conf_porte;}
				if (n_postia_sedere != "")
				{text2.append(Html.fromHtml("<br>Numero posti a sedere (compreso conducente): <b>"+n_postia_sedere));
				testoEsportPDF+="<br>Numero posti a sedere (compreso conducente): "+n_postia_sedere;}
				if (n_posti != "")
				{text2.append(Html.fromHtml("<br>Posti a sedere da usare solo a veicolo fermo: <b>"+n_posti));
				testoEsportPDF+="<br>Posti a sedere da usare solo a veicolo fermo: "+n_posti;}
				if (n_postia_rotelle != "")
				{text2.append(Html.fromHtml("<br>Numero posti accessibili da utenti su sedia a rotelle: <b>"+n_postia_rotelle));
				testoEsportPDF+="<br>Numero posti accessibili da utenti su sedia a rotelle: "+n_postia_rotelle;}
			}
			
				
			myResult=myResult0;
			// This search text ends with >, so it does not match the MotoreTermico,
			// MotoreElettrico or Wltp elements whose names start the same way.
			PosA=myResult.indexOf("<inf:prestazioniAmbientali>")+11; PosB=myResult.indexOf("</inf:prestazioniAmbientali>",PosA);
			if (PosA>11 & PosB>PosA){myResult1=myResult.substring(PosA,PosB).trim();} else {myResult1="";}
			if (!myResult1.equals(""))
			{
				String livello_sonoro_eng_off = ""; String livello_sonoro_idling = "";
				String livello_sonoro_cc = ""; String livello_sonoro_driveby = ""; String emiss_gas_scarico = "";
				String emiss_normativa = ""; 
				
				PosA=myResult1.indexOf("<inf:livelloSonoroAVeicoloFermo>")+32; PosB=myResult1.indexOf("</inf:livelloSonoroAVeicoloFermo>",PosA);
				if (PosA>32 & PosB>PosA){livello_sonoro_eng_off=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:livelloSonoroAlRegimeDi>")+29; PosB=myResult1.indexOf("</inf:livelloSonoroAlRegimeDi>",PosA);
				if (PosA>29 & PosB>PosA){livello_sonoro_idling=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:livelloSonoroAVeicoloInMarcia>")+35; PosB=myResult1.indexOf("</inf:livelloSonoroAVeicoloInMarcia>",PosA);
				if (PosA>35 & PosB>PosA){livello_sonoro_cc=myResult1.substring(PosA, PosB).trim();}
				PosA=myResult1.indexOf("<inf:livelloDelleEmissioneDeiGasDiScarico>")+42; PosB=myResult1.indexOf("</inf:livelloDelleEmissioneDeiGasDiScarico>",PosA);
				if (PosA>42 & PosB>PosA){emiss_gas_scarico=myResult1.substring(PosA, PosB).trim();}
			
				// The regulation code is replaced by a table entry only when its tag exists;
				// otherwise emiss_normativa stays empty and its line is skipped.
				PosA=myResult1.indexOf("<inf:emissioniGasScaricoNumeroAttoNormativo>")+44; PosB=myResult1.indexOf("</inf:emissioniGasScaricoNumeroAttoNormativo>",PosA);
				if (PosA>44 & PosB>PosA){emiss_normativa=myResult1.substring(PosA, PosB).trim();
				
				// shows the entry after the matching code; an unknown code shows the first entry
				int t;
				// Linear search for the first equal entry. Example: a match at t = 4 shows
				// AttoNormativo[5].
				for (t=0; t <= glo.AttoNormativo.length-1; t++)
				{	if (glo.AttoNormativo[t].equals(emiss_normativa)){break;}
				}
				if (t > glo.AttoNormativo.length-1) {t=-1;}
				emiss_normativa = glo.AttoNormativo[t+1];
				}
				
				text2.append(Html.fromHtml("<br><br><b><font color=#808000>PRESTAZIONI AMBIENTALI</b></font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>PRESTAZIONI AMBIENTALI</font>";
							
							
				if (livello_sonoro_eng_off != "")
				{text2.append(Html.fromHtml("<br>Livello sonoro a veicolo fermo: <b>"+livello_sonoro_eng_off));
				testoEsportPDF+="<br>Livello sonoro a veicolo fermo: "+livello_sonoro_eng_off;}
				if (livello_sonoro_idling != "")
				{text2.append(Html.fromHtml("<br>Livello sonoro al regime di: <b>"+livello_sonoro_idling));
				testoEsportPDF+="<br>Livello sonoro al regime di: "+livello_sonoro_idling;}
				if (livello_sonoro_cc != "")
				{text2.append(Html.fromHtml("<br>Livello sonoro a veicolo in marcia: <b>"+livello_sonoro_cc));
				testoEsportPDF+="<br>Livello sonoro a veicolo in marcia: "+livello_sonoro_cc;}
				if (emiss_gas_scarico != "")
				{text2.append(Html.fromHtml("<br>Livello delle emissione dei gas di scarico: <b>"+emiss_gas_scarico));
				testoEsportPDF+="<br>Livello delle emissione dei gas di scarico: "+emiss_gas_scarico;}
				if (emiss_normativa != "")
				{text2.append(Html.fromHtml("<br>Emissioni gas scarico Numero atto normativo: <b>"+emiss_normativa));
				testoEsportPDF+="<br>Emissioni gas scarico Numero atto normativo: "+emiss_normativa;}
			}
			
			
			myResult=myResult0;
			
			// Thermal-engine environmental groups are counted by their closing tag, one per fuel.
			tag1 = "</inf:prestazioniAmbientaliMotoreTermico>";

			iterazioni = contaParole(tag1, myResult0);
			scanner = 0;
			
			if (iterazioni>0)
				{text2.append(Html.fromHtml("<br><br><b><font color=#808000>PRESTAZIONI AMBIENTALI MOTORE TERMICO</b></font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>PRESTAZIONI AMBIENTALI MOTORE TERMICO</font>";}

			for (k =1; k <= iterazioni; k++) 
			{
				tag1 = "<inf:prestazioniAmbientaliMotoreTermico";
				tag2 = "</inf:prestazioniAmbientaliMotoreTermico>";

				// 39 is the length of the opening tag name without >, so the slice starts at the
				// attributes. The fuel is taken from the text before the first > and upper-cased,
				// but not translated into a fuel name.
				scanner = myResult0.indexOf(tag1, scanner)+39; 

				PosB=myResult0.indexOf(tag2, scanner);

				if (scanner>39 & PosB>scanner){myResult1=myResult0.substring(scanner,PosB).trim();} else {myResult1="";}

				// myco2_ext_urb receives the urban-cycle CO2 value and is shown under the urban
				// label; myco2_extra_urb holds the extra-urban value.
				String mycombustibile = "";String myOpacità = "";String myco2_ext_urb = "";String myco2_extra_urb = "";
				String myco2_comb_ponderata = "";String myco2_comb = "";
				String MyCod_innovazione_tecnologica =""; String MyRiduzioneco2 = "";String myConsumi_ext_urb = "";
				String myConsumi_urb = "";String myConsumi_comb = "";String myConsumi_comb_ponderata = "";
				String myFattore_deviazione = "";String myVerificaFattore = "";

				
				PosA=myResult1.indexOf(">");
				if (PosA>-1)
				{mycombustibile=myResult1.substring(0, PosA).trim();
				mycombustibile = mycombustibile.replaceAll("combustibile=","").toUpperCase();
				}
				
				tag1 = "<inf:valoreCorrettoDelCoefficienteDelFumo>";
				tag2 = "</inf:valoreCorrettoDelCoefficienteDelFumo>";

				PosA=myResult1.indexOf(tag1)+42; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>42 & PosB>PosA){myOpacità = myResult1.substring(PosA, PosB).trim();}

				tag1 = "<inf:emissioneDiCo2CicloUrbano>";
				tag2 = "</inf:emissioneDiCo2CicloUrbano>";

				PosA=myResult1.indexOf(tag1)+31; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>31 & PosB>PosA){myco2_ext_urb = myResult1.substring(PosA, PosB).trim();}

				tag1 = "<inf:emissioneDiCo2CicloExtraurbano>";
				tag2 = "</inf:emissioneDiCo2CicloExtraurbano>";

				PosA=myResult1.indexOf(tag1)+36; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>36 & PosB>PosA){myco2_extra_urb = myResult1.substring(PosA, PosB).trim();}

				tag1 = "<inf:emissioneDiCo2CicloMisto>";
				tag2 = "</inf:emissioneDiCo2CicloMisto>";

				PosA=myResult1.indexOf(tag1)+30; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>30 & PosB>PosA){myco2_comb = myResult1.substring(PosA, PosB).trim();}

				tag1 = "<inf:emissioneDiCo2CicloPonderatoMisto>";
				tag2 = "</inf:emissioneDiCo2CicloPonderatoMisto>";

				PosA=myResult1.indexOf(tag1)+39; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>39 & PosB>PosA){myco2_comb_ponderata = myResult1.substring(PosA, PosB).trim();}

				tag1 = "<inf:codiceInnovazioneTecnologica>";
				tag2 = "</inf:codiceInnovazioneTecnologica>";

				PosA=myResult1.indexOf(tag1)+34; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>34 & PosB>PosA){MyCod_innovazione_tecnologica = myResult1.substring(PosA, PosB).trim();}

				tag1 = "<inf:totaleRiduzioneCO2>";
				tag2 = "</inf:totaleRiduzioneCO2>";

				PosA=myResult1.indexOf(tag1)+24; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>24 & PosB>PosA){MyRiduzioneco2 = myResult1.substring(PosA, PosB).trim();}

				tag1 = "<inf:consumiCarburanteCicloUrbano>";
				tag2 = "</inf:consumiCarburanteCicloUrbano>";

				PosA=myResult1.indexOf(tag1)+34; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>34 & PosB>PosA){myConsumi_urb = myResult1.substring(PosA, PosB).trim();}

				tag1 = "<inf:consumiCarburanteCicloExtraurbano>";
				tag2 = "</inf:consumiCarburanteCicloExtraurbano>";

				PosA=myResult1.indexOf(tag1)+39; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>39 & PosB>PosA){myConsumi_ext_urb = myResult1.substring(PosA, PosB).trim();}

				tag1 = "<inf:consumiCarburanteCicloMisto>";
				tag2 = "</inf:consumiCarburanteCicloMisto>";

				PosA=myResult1.indexOf(tag1)+33; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>33 & PosB>PosA){myConsumi_comb = myResult1.substring(PosA, PosB).trim();}

				tag1 = "<inf:consumiCarburanteCicloPondMisto>";
				tag2 = "</inf:consumiCarburanteCicloPondMisto>";

				PosA=myResult1.indexOf(tag1)+37; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>37 & PosB>PosA){myConsumi_comb_ponderata = myResult1.substring(PosA, PosB).trim();}

				tag1 = "<inf:fattoreDiDeviazione>";
				tag2 = "</inf:fattoreDiDeviazione>";

				PosA=myResult1.indexOf(tag1)+25; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>25 & PosB>PosA){myFattore_deviazione = myResult1.substring(PosA, PosB).trim();}

				tag1 = "<inf:verificaFattore>";
				tag2 = "</inf:verificaFattore>";

				PosA=myResult1.indexOf(tag1)+21; PosB=myResult1.indexOf(tag2, PosA);
				if (PosA>21 & PosB>PosA){myVerificaFattore = myResult1.substring(PosA, PosB).trim();}
				
							
				
				text2.append(Html.fromHtml("<br><b><font color=#32AFF8>Combustibile: " + mycombustibile + "</font>"));
				testoEsportPDF+="<br><b><font color=#32AFF8>Combustibile: " + mycombustibile+"</b></font>";
				
					
				if (myOpacità != "")
				{text2.append(Html.fromHtml("<br>Valore corretto del coefficiente del fumo: <b>"+myOpacità));
				testoEsportPDF+="<br>Valore corretto del coefficiente del fumo: "+myOpacità;}
				if (myco2_ext_urb != "")
				{text2.append(Html.fromHtml("<br>Emissione CO2 Ciclo urbano: <b>"+myco2_ext_urb));
				testoEsportPDF+="<br>Emissione CO2 Ciclo urbano: "+myco2_ext_urb;}
				if (myco2_extra_urb != "")
				{text2.append(Html.fromHtml("<br>Emissione CO2 Ciclo extraurbano: <b>"+myco2_extra_urb));
				testoEsportPDF+="<br>Emissione CO2 Ciclo extraurbano: "+myco2_extra_urb;}
				if (myco2_comb != "")
				{text2.append(Html.fromHtml("<br>Emissione CO2 Ciclo misto: <b>"+myco2_comb));
				testoEsportPDF+="<br>Emissione CO2 Ciclo misto: "+myco2_comb;}
				if (myco2_comb_ponderata != "")
				{text2.append(Html.fromHtml("<br>Emissione CO2 Ciclo ponderato misto: <b>"+myco2_comb_ponderata));
				testoEsportPDF+="<br>Emissione CO2 Ciclo ponderato misto: "+myco2_comb_ponderata;}
				if (MyCod_innovazione_tecnologica != "")
				{text2.append(Html.fromHtml("<br>Codice innovazione tecnologica: <b>"+MyCod_innovazione_tecnologica));
				testoEsportPDF+="<br>Codice innovazione tecnologica: "+MyCod_innovazione_tecnologica;}
				if (MyRiduzioneco2 != "")
				{text2.append(Html.fromHtml("<br>Totale riduzione CO2: <b>"+MyRiduzioneco2));
				testoEsportPDF+="<br>Totale riduzione CO2: "+MyRiduzioneco2;}
				if (myConsumi_urb != "")
				{text2.append(Html.fromHtml("<br>Consumi carburante Ciclo urbano: <b>"+myConsumi_urb));
				testoEsportPDF+="<br>Consumi carburante Ciclo urbano: "+myConsumi_urb;}
				if (myConsumi_ext_urb != "")
				{text2.append(Html.fromHtml("<br>Consumi carburante Ciclo extraurbano: <b>"+myConsumi_ext_urb));
				testoEsportPDF+="<br>Consumi carburante Ciclo extraurbano: "+myConsumi_ext_urb;}
				if (myConsumi_comb != "")
				{text2.append(Html.fromHtml("<br>Consumi carburante Ciclo misto: <b>"+myConsumi_comb));
				testoEsportPDF+="<br>Consumi carburante Ciclo misto: "+myConsumi_comb;}
				if (myConsumi_comb_ponderata != "")
				{text2.append(Html.fromHtml("<br>Consumi carburante Ciclo pond. misto: <b>"+myConsumi_comb_ponderata));
				testoEsportPDF+="<br>Consumi carburante Ciclo pond. misto: "+myConsumi_comb_ponderata;}
				if (myFattore_deviazione != "")
				{text2.append(Html.fromHtml("<br>Fattore di deviazione: <b>"+myFattore_deviazione));
				testoEsportPDF+="<br>Fattore di deviazione: "+myFattore_deviazione;}
				if (myVerificaFattore != "")
				{text2.append(Html.fromHtml("<br>Verifica fattore: <b>"+myVerificaFattore));
				testoEsportPDF+="<br>Verifica fattore: "+myVerificaFattore;}
			
			}
			myResult=myResult0;
			// Electric-motor section. It is a single element, sliced with the +20 offset.
			PosA=myResult.indexOf("<inf:prestazioniAmbientaliMotoreElettrico>")+20; PosB=myResult.indexOf("</inf:prestazioniAmbientaliMotoreElettrico>",PosA);
			if (PosA>20 & PosB>PosA){myResult1=myResult.substring(PosA,PosB).trim();} else {myResult1="";}
			if (!myResult1.equals(""))
			{
				String mypot_max_netta="";String mypotenza_oraria=""; String mypotenza_max_30Min="";
				String myConsumi_energia="";String myAutonomia_elettrica="";
			
				// The title is appended before the fields are read, so it shows whenever the slice
				// exists.
				text2.append(Html.fromHtml("<br><br><b><font color=#808000>PRESTAZIONI AMBIENTALI MOTORE ELETTRICO</b></font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>PRESTAZIONI AMBIENTALI MOTORE ELETTRICO</font>";

				PosA=myResult1.indexOf("<inf:potenzaMassimaNettaMotoreElettrico>")+40; PosB=myResult1.indexOf("</inf:potenzaMassimaNettaMotoreElettrico>",PosA);
				if (PosA>40 & PosB>PosA){mypot_max_netta=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:potenzaOrariaMassimaMotoreElettrico>")+41; PosB=myResult1.indexOf("</inf:potenzaOrariaMassimaMotoreElettrico>",PosA);
				if (PosA>41 & PosB>PosA){mypotenza_oraria=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:potenzaMassima30MinutiMotoreElettrico>")+43; PosB=myResult1.indexOf("</inf:potenzaMassima30MinutiMotoreElettrico>",PosA);
				if (PosA>43 & PosB>PosA){mypotenza_max_30Min=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:consumiDiEnergiaElettricaVeicoliElettriciOIbridi>")+54; PosB=myResult1.indexOf("</inf:consumiDiEnergiaElettricaVeicoliElettriciOIbridi>",PosA);
				if (PosA>54 & PosB>PosA){myConsumi_energia=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:autonomiaElettricaVeicoliElettriciOIbridi>")+47; PosB=myResult1.indexOf("</inf:autonomiaElettricaVeicoliElettriciOIbridi>",PosA);
				if (PosA>47 & PosB>PosA){myAutonomia_elettrica=myResult1.substring(PosA, PosB).trim();}
				
				if (mypot_max_netta != "")
				{text2.append(Html.fromHtml("<br>Potenza massima netta motore elettrico: <b>"+mypot_max_netta));
				testoEsportPDF+="<br>Potenza massima netta motore elettrico: "+mypot_max_netta;}
				if (mypotenza_oraria != "")
				{text2.append(Html.fromHtml("<br>Potenza oraria massima motore elettrico: <b>"+mypotenza_oraria));
				testoEsportPDF+="<br>Potenza oraria massima motore elettrico: "+mypotenza_oraria;}
				if (mypotenza_max_30Min != "")
				{text2.append(Html.fromHtml("<br>Potenza massima 30 minuti motore elettrico: <b>"+mypotenza_max_30Min));
				testoEsportPDF+="<br>Potenza massima 30 minuti motore elettrico: "+mypotenza_max_30Min;}
				if (myConsumi_energia != "")
				{text2.append(Html.fromHtml("<br>Consumi di energia elettrica (veicoli elettrici o ibridi): <b>"+myConsumi_energia));
				testoEsportPDF+="<br>Consumi di energia elettrica (veicoli elettrici o ibridi): "+myConsumi_energia;}
				if (myAutonomia_elettrica != "")
				{text2.append(Html.fromHtml("<br>Autonomia elettrica (veicoli elettrici o ibridi): <b>"+myAutonomia_elettrica));
				testoEsportPDF+="<br>Autonomia elettrica (veicoli elettrici o ibridi): "+myAutonomia_elettrica;}
			}
				
			myResult=myResult0;
			
			// Test procedures 1 to 5 share one pattern: count by closing tag, slice each element
			// from 22 characters in (the length of the opening tag name), read the fuel attribute,
			// then look up that procedure's pollutant tags.
			tag1 = "</inf:proceduraDiProva1>";

			iterazioni = contaParole(tag1, myResult0);
			scanner = 0;
			
			if (iterazioni>0)
				{text2.append(Html.fromHtml("<br><br><b><font color=#808000>PROCEDURA DI PROVA 1</b></font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>PROCEDURA DI PROVA 1</font>";}

			for (k =1; k <= iterazioni; k++) 
			{
				tag1 = "<inf:proceduraDiProva1";
				tag2 = "</inf:proceduraDiProva1>";

				scanner = myResult0.indexOf(tag1, scanner)+22; 

				PosB=myResult0.indexOf(tag2, scanner);

				if (scanner>22 & PosB>scanner){myResult1=myResult0.substring(scanner,PosB).trim();} else {myResult1="";}
							
				String mycombustibile="";String myOpac_fumo=""; String myCO2=""; 
				String myHC_Nox="";String myParticolato="";String myHC=""; String myNox="";
				
				// The fuel attribute is upper-cased and shown as a code, without the name mapping
				// used in the engine section.
				PosA=myResult1.indexOf(">");
				if (PosA>-1){
					mycombustibile=myResult1.substring(0, PosA).trim();
					mycombustibile=mycombustibile.replaceAll("combustibile=","").toUpperCase();}

				PosA=myResult1.indexOf("<inf:opacitaDelFumoProceduraDiProvaTipoIEscGKw>")+47; PosB=myResult1.indexOf("</inf:opacitaDelFumoProceduraDiProvaTipoIEscGKw>",PosA);
				if (PosA>47 & PosB>PosA){myOpac_fumo=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:coProceduraDiProvaTipoIEscGKw>")+35; PosB=myResult1.indexOf("</inf:coProceduraDiProvaTipoIEscGKw>",PosA);
				if (PosA>35 & PosB>PosA){myCO2=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:hcNoxProceduraDiProvaTipoIEscGKw>")+38; PosB=myResult1.indexOf("</inf:hcNoxProceduraDiProvaTipoIEscGKw>",PosA);
				if (PosA>38 & PosB>PosA){myHC_Nox=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:particolatoProceduraDiProvaTipoIEscGKw>")+44; PosB=myResult1.indexOf("</inf:particolatoProceduraDiProvaTipoIEscGKw>",PosA);
				if (PosA>44 & PosB>PosA){myParticolato=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:hcProceduraDiProvaTipoIEscGKw>")+35; PosB=myResult1.indexOf("</inf:hcProceduraDiProvaTipoIEscGKw>",PosA);
				if (PosA>35 & PosB>PosA){myHC=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:noxProceduraDiProvaTipoIEscGKw>")+36; PosB=myResult1.indexOf("</inf:noxProceduraDiProvaTipoIEscGKw>",PosA);
				if (PosA>36 & PosB>PosA){myNox=myResult1.substring(PosA, PosB).trim();}
				
				text2.append(Html.fromHtml("<br><b><font color=#32AFF8>Combustibile: " + mycombustibile + "</font>"));
				testoEsportPDF+="<br><b><font color=#32AFF8>Combustibile: " + mycombustibile+"</b></font>";

				if (myOpac_fumo != "")
				{text2.append(Html.fromHtml("<br>Opacità del fumo procedura di prova Tipo I/ESC: <b>"+myOpac_fumo));
				testoEsportPDF+="<br>Opacità del fumo procedura di prova Tipo I/ESC: "+myOpac_fumo;}
				if (myCO2 != "")
				{text2.append(Html.fromHtml("<br>CO2 procedura di prova Tipo I/ESC: <b>"+myCO2));
				testoEsportPDF+="<br>CO2 procedura di prova Tipo I/ESC: "+myCO2;}
				if (myHC_Nox != "")
				{text2.append(Html.fromHtml("<br>HC + Nox procedura di prova Tipo I/ESC: <b>"+myHC_Nox));
				testoEsportPDF+="<br>HC + Nox procedura di prova Tipo I/ESC: "+myHC_Nox;}
				if (myParticolato != "")
				{text2.append(Html.fromHtml("<br>Particolato procedura di prova Tipo I/ESC: <b>"+myParticolato));
				testoEsportPDF+="<br>Particolato procedura di prova Tipo I/ESC: "+myParticolato;}
				
				if (myHC != "")
				{text2.append(Html.fromHtml("<br>HC procedura di prova Tipo I/ESC: <b>"+myHC));
				testoEsportPDF+="<br>HC procedura di prova Tipo I/ESC: "+myHC;}
				if (myNox != "")
				{text2.append(Html.fromHtml("<br>Nox procedura di prova Tipo I/ESC: <b>"+myNox));
				testoEsportPDF+="<br>Nox procedura di prova Tipo I/ESC: "+myNox;}
			
			}
			
			myResult=myResult0;
			
			// Procedure 2 reads the tags with the TipoIEuro5Euro6 suffix.
			tag1 = "</inf:proceduraDiProva2>";

			iterazioni = contaParole(tag1, myResult0);
			scanner = 0;
			
			if (iterazioni>0)
				{text2.append(Html.fromHtml("<br><br><b><font color=#808000>PROCEDURA DI PROVA 2</b></font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>PROCEDURA DI PROVA 2</font>";}

			for (k =1; k <= iterazioni; k++) 
			{
				tag1 = "<inf:proceduraDiProva2";
				tag2 = "</inf:proceduraDiProva2>";

				// Same 22-character offset as procedure 1, since the two opening tag names have
				// the same length.
				scanner = myResult0.indexOf(tag1, scanner)+22; 

				PosB=myResult0.indexOf(tag2, scanner);

				if (scanner>22 & PosB>scanner){myResult1=myResult0.substring(scanner,PosB).trim();} else {myResult1="";}
							
				String mycombustibile="";String myco2_euro=""; String mythc_euro=""; String mynmhc_euro="";String myNOx_euro="";
				String mythc_Nox=""; String myParticolato_euro="";String myParticelle_euro="";  
				PosA=myResult1.indexOf(">");
				if (PosA>-1){
					mycombustibile=myResult1.substring(0, PosA).trim();
					mycombustibile=mycombustibile.replaceAll("combustibile=","").toUpperCase();}

				PosA=myResult1.indexOf("<inf:coProceduraDiProvaTipoIEuro5Euro6>")+39; PosB=myResult1.indexOf("</inf:coProceduraDiProvaTipoIEuro5Euro6>",PosA);
				if (PosA>39 & PosB>PosA){myco2_euro=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:thcProceduraDiProvaTipoIEuro5Euro6>")+40; PosB=myResult1.indexOf("</inf:thcProceduraDiProvaTipoIEuro5Euro6>",PosA);
				if (PosA>40 & PosB>PosA){mythc_euro=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:nmhcProceduraDiProvaTipoIEuro5Euro6>")+41; PosB=myResult1.indexOf("</inf:nmhcProceduraDiProvaTipoIEuro5Euro6>",PosA);
				if (PosA>41 & PosB>PosA){mynmhc_euro=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:noxProceduraDiProvaTipoIEuro5Euro6>")+40; PosB=myResult1.indexOf("</inf:noxProceduraDiProvaTipoIEuro5Euro6>",PosA);
				if (PosA>40 & PosB>PosA){myNOx_euro=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:thcNoxProceduraDiProvaTipoIEuro5Euro6>")+43; PosB=myResult1.indexOf("</inf:thcNoxProceduraDiProvaTipoIEuro5Euro6>",PosA);
				if (PosA>43 & PosB>PosA){mythc_Nox=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:particolatoProceduraDiProvaTipoIEuro5Euro6>")+48; PosB=myResult1.indexOf("</inf:particolatoProceduraDiProvaTipoIEuro5Euro6>",PosA);
				if (PosA>48 & PosB>PosA){myParticolato_euro=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:particelleProceduraDiProvaTipoIEuro5Euro6>")+47; PosB=myResult1.indexOf("</inf:particelleProceduraDiProvaTipoIEuro5Euro6>",PosA);
				if (PosA>47 & PosB>PosA){myParticelle_euro=myResult1.substring(PosA, PosB).trim();}
				
				text2.append(Html.fromHtml("<br><b><font color=#32AFF8>Combustibile: " + mycombustibile + "</font>"));
				testoEsportPDF+="<br><b><font color=#32AFF8>Combustibile: " + mycombustibile+"</b></font>";

				if (myco2_euro != "")
				{text2.append(Html.fromHtml("<br>CO2 procedura di prova Tipo I/ EURO5, EURO6: <b>"+myco2_euro));
				testoEsportPDF+="<br>CO2 procedura di prova Tipo I/ EURO5, EURO6: "+myco2_euro;}
				if (mythc_euro != "")
				{text2.append(Html.fromHtml("<br>THC procedura di prova Tipo I/ EURO5, EURO6: <b>"+mythc_euro));
				testoEsportPDF+="<br>THC procedura di prova Tipo I/ EURO5, EURO6: "+mythc_euro;}
				if (mynmhc_euro != "")
				{text2.append(Html.fromHtml("<br>NHMC procedura di prova Tipo I/ EURO5, EURO6: <b>"+mynmhc_euro));
				testoEsportPDF+="<br>NHMC procedura di prova Tipo I/ EURO5, EURO6: "+mynmhc_euro;}
				if (myNOx_euro != "")
				{text2.append(Html.fromHtml("<br>Nox procedura di prova Tipo I/ EURO5, EURO6: <b>"+myNOx_euro));
				testoEsportPDF+="<br>Nox procedura di prova Tipo I/ EURO5, EURO6: "+myNOx_euro;}
				if (mythc_Nox != "")
				{text2.append(Html.fromHtml("<br>THC + Nox procedura di prova Tipo I/ EURO5, EURO6: <b>"+mythc_Nox));
				testoEsportPDF+="<br>THC + Nox procedura di prova Tipo I/ EURO5, EURO6: "+mythc_Nox;}
				if (myParticolato_euro != "")
				{text2.append(Html.fromHtml("<br>Particolato procedura di prova Tipo I/ EURO5, EURO6: <b>"+myParticolato_euro));
				testoEsportPDF+="<br>Particolato procedura di prova Tipo I/ EURO5, EURO6: "+myParticolato_euro;}
				if (myParticelle_euro != "")
				{text2.append(Html.fromHtml("<br>Particelle procedura di prova Tipo I/ EURO5, EURO6: <b>"+myParticelle_euro));
				testoEsportPDF+="<br>Particelle procedura di prova Tipo I/ EURO5, EURO6: "+myParticelle_euro;}
				
			}

			myResult=myResult0;
			
			// Procedure 3 reads the ETC-suffixed tags.
			tag1 = "</inf:proceduraDiProva3>";

			iterazioni = contaParole(tag1, myResult0);
			scanner = 0;
			
			if (iterazioni>0)
				{text2.append(Html.fromHtml("<br><br><b><font color=#808000>PROCEDURA DI PROVA 3</b></font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>PROCEDURA DI PROVA 3</font>";}

			for (k =1; k <= iterazioni; k++) 
			{
				tag1 = "<inf:proceduraDiProva3";
				tag2 = "</inf:proceduraDiProva3>";

				scanner = myResult0.indexOf(tag1, scanner)+22; 

				PosB=myResult0.indexOf(tag2, scanner);

				if (scanner>22 & PosB>scanner){myResult1=myResult0.substring(scanner,PosB).trim();} else {myResult1="";}
							
				String mycombustibile="";String myco2_etc=""; String mynox_etc=""; String mynmhc_etc="";String mythc_etc="";
				String mych4_etc=""; String myParticolato_etc="";   
				PosA=myResult1.indexOf(">");
				if (PosA>-1){
					mycombustibile=myResult1.substring(0, PosA).trim();
					mycombustibile=mycombustibile.replaceAll("combustibile=","").toUpperCase();}

				PosA=myResult1.indexOf("<inf:coProceduraDiProvaEtc>")+27; PosB=myResult1.indexOf("</inf:coProceduraDiProvaEtc>",PosA);
				if (PosA>27 & PosB>PosA){myco2_etc=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:noxProceduraDiProvaEtc>")+28; PosB=myResult1.indexOf("</inf:noxProceduraDiProvaEtc>",PosA);
				if (PosA>28 & PosB>PosA){mynox_etc=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:nhmcProceduraDiProvaEtc>")+29; PosB=myResult1.indexOf("</inf:nhmcProceduraDiProvaEtc>",PosA);
				if (PosA>29 & PosB>PosA){mynmhc_etc=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:thcProceduraDiProvaEtc>")+28; PosB=myResult1.indexOf("</inf:thcProceduraDiProvaEtc>",PosA);
				if (PosA>28 & PosB>PosA){mythc_etc=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:ch4ProceduraDiProvaEtcGKw>")+31; PosB=myResult1.indexOf("</inf:ch4ProceduraDiProvaEtcGKw>",PosA);
				if (PosA>31 & PosB>PosA){mych4_etc=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:particolatoProceduraDiProvaEtcGKw>")+39; PosB=myResult1.indexOf("</inf:particolatoProceduraDiProvaEtcGKw>",PosA);
				if (PosA>39 & PosB>PosA){myParticolato_etc=myResult1.substring(PosA, PosB).trim();}

				text2.append(Html.fromHtml("<br><b><font color=#32AFF8>Combustibile: " + mycombustibile + "</font>"));
				testoEsportPDF+="<br><b><font color=#32AFF8>Combustibile: " + mycombustibile+"</b></font>";

				if (myco2_etc != "")
				{text2.append(Html.fromHtml("<br>CO2 procedura di prova ETC: <b>"+myco2_etc));
				testoEsportPDF+="<br>CO2 procedura di prova ETC: "+myco2_etc;}
				if (mynox_etc != "")
				{text2.append(Html.fromHtml("<br>Nox procedura di prova ETC: <b>"+mynox_etc));
				testoEsportPDF+="<br>Nox procedura di prova ETC: "+mynox_etc;}
				if (mynmhc_etc != "")
				{text2.append(Html.fromHtml("<br>NHMC procedura di prova ETC: <b>"+mynmhc_etc));
				testoEsportPDF+="<br>NHMC procedura di prova ETC: "+mynmhc_etc;}
				if (mythc_etc != "")
				{text2.append(Html.fromHtml("<br>THC procedura di prova ETC: <b>"+mythc_etc));
				testoEsportPDF+="<br>THC procedura di prova ETC: "+mythc_etc;}
				if (mych4_etc != "")
				{text2.append(Html.fromHtml("<br>CH4 procedura di prova ETC: <b>"+mych4_etc));
				testoEsportPDF+="<br>CH4 procedura di prova ETC: "+mych4_etc;}
				if (myParticolato_etc != "")
				{text2.append(Html.fromHtml("<br>Particolato procedura di prova ETC : <b>"+myParticolato_etc));
				testoEsportPDF+="<br>Particolato procedura di prova ETC : "+myParticolato_etc;}
				
			}
			
			myResult=myResult0;
			
			// Procedure 4 reads tags ending in WhtcMgKw. The variables named with whsc hold these
			// values and are shown under WHTC labels.
			tag1 = "</inf:proceduraDiProva4>";

			iterazioni = contaParole(tag1, myResult0);
			scanner = 0;
			
			if (iterazioni>0)
				{text2.append(Html.fromHtml("<br><br><b><font color=#808000>PROCEDURA DI PROVA 4</b></font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>PROCEDURA DI PROVA 4</font>";}

			for (k =1; k <= iterazioni; k++) 
			{
				tag1 = "<inf:proceduraDiProva4";
				tag2 = "</inf:proceduraDiProva4>";

				scanner = myResult0.indexOf(tag1, scanner)+22; 

				PosB=myResult0.indexOf(tag2, scanner);

				if (scanner>22 & PosB>scanner){myResult1=myResult0.substring(scanner,PosB).trim();} else {myResult1="";}
							
				String mycombustibile="";String mynh3_whsc=""; String mynox_whsc=""; String mythc_whsc="";String myParticolato_whsc="";
				String myParticelle_whsc=""; String mynmhc_whsc="";String  myco2_whsc=""; String mych4_whsc="";   
				PosA=myResult1.indexOf(">");
				if (PosA>-1){
					mycombustibile=myResult1.substring(0, PosA).trim();
					mycombustibile=mycombustibile.replaceAll("combustibile=","").toUpperCase();}

				PosA=myResult1.indexOf("<inf:particelleProceduraDiProvaWhtcMgKw>")+40; PosB=myResult1.indexOf("</inf:particelleProceduraDiProvaWhtcMgKw>",PosA);
				if (PosA>40 & PosB>PosA){myParticelle_whsc=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:particolatoProceduraDiProvaWhtcMgKw>")+41; PosB=myResult1.indexOf("</inf:particolatoProceduraDiProvaWhtcMgKw>",PosA);
				if (PosA>41 & PosB>PosA){myParticolato_whsc=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:nmhcProceduraDiProvaWhtcMgKw>")+34; PosB=myResult1.indexOf("</inf:nmhcProceduraDiProvaWhtcMgKw>",PosA);
				if (PosA>34 & PosB>PosA){mynmhc_whsc=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:ch4ProceduraDiProvaWhtcMgKw>")+33; PosB=myResult1.indexOf("</inf:ch4ProceduraDiProvaWhtcMgKw>",PosA);
				if (PosA>33 & PosB>PosA){mych4_whsc=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:noxProceduraDiProvaWhtcMgKw>")+33; PosB=myResult1.indexOf("</inf:noxProceduraDiProvaWhtcMgKw>",PosA);
				if (PosA>33 & PosB>PosA){mynox_whsc=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:nh3ProceduraDiProvaWhtcMgKw>")+33; PosB=myResult1.indexOf("</inf:nh3ProceduraDiProvaWhtcMgKw>",PosA);
				if (PosA>33 & PosB>PosA){mynh3_whsc=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:coProceduraDiProvaWhtcMgKw>")+32; PosB=myResult1.indexOf("</inf:coProceduraDiProvaWhtcMgKw>",PosA);
				if (PosA>32 & PosB>PosA){myco2_whsc=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:thcProceduraDiProvaWhtcMgKw>")+33; PosB=myResult1.indexOf("</inf:thcProceduraDiProvaWhtcMgKw>",PosA);
				if (PosA>33 & PosB>PosA){mythc_whsc=myResult1.substring(PosA, PosB).trim();}
				
				text2.append(Html.fromHtml("<br><b><font color=#32AFF8>Combustibile: " + mycombustibile + "</font>"));
				testoEsportPDF+="<br><b><font color=#32AFF8>Combustibile: " + mycombustibile+"</b></font>";

				if (myParticelle_whsc != "")
				{text2.append(Html.fromHtml("<br>Particelle procedura di prova WHTC: <b>"+myParticelle_whsc));
				testoEsportPDF+="<br>Particelle procedura di prova WHTC: "+myParticelle_whsc;}
				if (myParticolato_whsc != "")
				{text2.append(Html.fromHtml("<br>Particolato procedura di prova WHTC: <b>"+myParticolato_whsc));
				testoEsportPDF+="<br>Particolato procedura di prova WHTC: "+myParticolato_whsc;}
				if (mynmhc_whsc != "")
				{text2.append(Html.fromHtml("<br>NMHC procedura di prova WHTC: <b>"+mynmhc_whsc));
				testoEsportPDF+="<br>NMHC procedura di prova WHTC: "+mynmhc_whsc;}
				if (mych4_whsc != "")
				{text2.append(Html.fromHtml("<br>CH4 Procedura di prova WHTC: <b>"+mych4_whsc));
				testoEsportPDF+="<br>CH4 Procedura di prova WHTC: "+mych4_whsc;}
				if (mynox_whsc != "")
				{text2.append(Html.fromHtml("<br>Nox procedura di prova WHTC: <b>"+mynox_whsc));
				testoEsportPDF+="<br>Nox procedura di prova WHTC: "+mynox_whsc;}
				if (mynh3_whsc != "")
				{text2.append(Html.fromHtml("<br>NH3 Procedura di prova WHTC: <b>"+mynh3_whsc));
				testoEsportPDF+="<br>NH3 Procedura di prova WHTC: "+mynh3_whsc;}
				if (myco2_whsc != "")
				{text2.append(Html.fromHtml("<br>CO2 procedura di prova WHTC: <b>"+myco2_whsc));
				testoEsportPDF+="<br>CO2 procedura di prova WHTC: "+myco2_whsc;}
				if (mythc_whsc != "")
				{text2.append(Html.fromHtml("<br>THC procedura di prova WHTC: <b>"+mythc_whsc));
				testoEsportPDF+="<br>THC procedura di prova WHTC: "+mythc_whsc;}
				
			}
			
			myResult=myResult0;
			
			// Procedure 5 reads the TipoIWhscMgKw tags.
			tag1 = "</inf:proceduraDiProva5>";

			iterazioni = contaParole(tag1, myResult0);
			scanner = 0;
			
			if (iterazioni>0)
				{text2.append(Html.fromHtml("<br><br><b><font color=#808000>PROCEDURA DI PROVA 5</b></font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>PROCEDURA DI PROVA 5</font>";}

			for (k =1; k <= iterazioni; k++) 
			{
				tag1 = "<inf:proceduraDiProva5";
				tag2 = "</inf:proceduraDiProva5>";

				scanner = myResult0.indexOf(tag1, scanner)+22; 

				PosB=myResult0.indexOf(tag2, scanner);

				if (scanner>22 & PosB>scanner){myResult1=myResult0.substring(scanner,PosB).trim();} else {myResult1="";}
							
				String mycombustibile="";String myco2_whsc=""; String mynh3_whsc=""; String mynox_whsc="";String mythc_whsc="";
				String myParticolato_whsc=""; String mynmhc_whsc="";String  myParticelle_whsc=""; String mych4_whsc="";   
				PosA=myResult1.indexOf(">");
				if (PosA>-1){
					mycombustibile=myResult1.substring(0, PosA).trim();
					mycombustibile=mycombustibile.replaceAll("combustibile=","").toUpperCase();}

				PosA=myResult1.indexOf("<inf:coProceduraDiProvaTipoIWhscMgKw>")+37; PosB=myResult1.indexOf("</inf:coProceduraDiProvaTipoIWhscMgKw>",PosA);
				if (PosA>37 & PosB>PosA){myco2_whsc=myResult1.substring(PosA, PosB).trim();}

				// Some procedure-5 tags are searched with a space before the >, so they match only
				// when the reply spells them that way. 39 is the length of that text, space
				// included.
				PosA=myResult1.indexOf("<inf:nh3ProceduraDiProvaTipoIWhscMgKw >")+39; PosB=myResult1.indexOf("</inf:nh3ProceduraDiProvaTipoIWhscMgKw >",PosA);
				if (PosA>39 & PosB>PosA){mynh3_whsc=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:noxProceduraDiProvaTipoIWhscMgKw >")+39; PosB=myResult1.indexOf("</inf:noxProceduraDiProvaTipoIWhscMgKw >",PosA);
				if (PosA>39 & PosB>PosA){mynox_whsc=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:thcProceduraDiProvaTipoIWhscMgKw>")+38; PosB=myResult1.indexOf("</inf:thcProceduraDiProvaTipoIWhscMgKw>",PosA);
				if (PosA>38 & PosB>PosA){mythc_whsc=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:particolatoProceduraDiProvaTipoIWhscMgKw >")+47; PosB=myResult1.indexOf("</inf:particolatoProceduraDiProvaTipoIWhscMgKw >",PosA);
				if (PosA>47 & PosB>PosA){myParticolato_whsc=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:nmhcProceduraDiProvaTipoIWhscMgKw>")+39; PosB=myResult1.indexOf("</inf:nmhcProceduraDiProvaTipoIWhscMgKw>",PosA);
				if (PosA>39 & PosB>PosA){mynmhc_whsc=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:particelleProceduraDiProvaTipoIWhscMgKw>")+45; PosB=myResult1.indexOf("</inf:particelleProceduraDiProvaTipoIWhscMgKw>",PosA);
				if (PosA>45 & PosB>PosA){myParticelle_whsc=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:ch4ProceduraDiProvaTipoIWhscMgKw >")+39; PosB=myResult1.indexOf("</inf:ch4ProceduraDiProvaTipoIWhscMgKw >",PosA);
				if (PosA>39 & PosB>PosA){mych4_whsc=myResult1.substring(PosA, PosB).trim();}

				text2.append(Html.fromHtml("<br><b><font color=#32AFF8>Combustibile: " + mycombustibile + "</font>"));
				testoEsportPDF+="<br><b><font color=#32AFF8>Combustibile: " + mycombustibile+"</b></font>";

				if (myco2_whsc != "")
				{text2.append(Html.fromHtml("<br>CO2 procedura di prova WHSC: <b>"+myco2_whsc));
				testoEsportPDF+="<br>CO2 procedura di prova WHSC: "+myco2_whsc;}
				if (mynh3_whsc != "")
				{text2.append(Html.fromHtml("<br>Nh3 procedura di prova Tipo I Whsc: <b>"+mynh3_whsc));
				testoEsportPDF+="<br>Nh3 procedura di prova Tipo I Whsc: "+mynh3_whsc;}
				if (mynox_whsc != "")
				{text2.append(Html.fromHtml("<br>Nox procedura di prova Tipo I Whsc: <b>"+mynox_whsc));
				testoEsportPDF+="<br>Nox procedura di prova Tipo I Whsc: "+mynox_whsc;}
				if (mythc_whsc != "")
				{text2.append(Html.fromHtml("<br>THC procedura di prova WHSC: <b>"+mythc_whsc));
				testoEsportPDF+="<br>THC procedura di prova WHSC: "+mythc_whsc;}
				if (myParticolato_whsc != "")
				{text2.append(Html.fromHtml("<br>Particolato procedura di prova Tipo I Whsc: <b>"+myParticolato_whsc));
				testoEsportPDF+="<br>Particolato procedura di prova Tipo I Whsc: "+myParticolato_whsc;}
				if (mynmhc_whsc != "")
				{text2.append(Html.fromHtml("<br>NMHC procedura di prova WHSC: <b>"+mynmhc_whsc));
				testoEsportPDF+="<br>NMHC procedura di prova WHSC: "+mynmhc_whsc;}
				if (myParticelle_whsc != "")
				{text2.append(Html.fromHtml("<br>Particelle procedura di prova WHSC: <b>"+myParticelle_whsc));
				testoEsportPDF+="<br>Particelle procedura di prova WHSC: "+myParticelle_whsc;}
				if (mych4_whsc != "")
				{text2.append(Html.fromHtml("<br>Ch4 procedura di prova Tipo I Whsc: <b>"+mych4_whsc));
				testoEsportPDF+="<br>Ch4 procedura di prova Tipo I Whsc: "+mych4_whsc;}
				
			}
			
			
/*    Varie Start    */			
			
			myResult=myResult0;
			// Miscellaneous section: three single fields plus any number of observation elements.
			PosA=myResult.indexOf("<inf:varie>")+10; PosB=myResult.indexOf("</inf:varie>",PosA);
			if (PosA>10 & PosB>PosA){myResult1=myResult.substring(PosA,PosB).trim();} else {myResult1="";}
			if (!myResult1.equals(""))
			{
			String myVeicoli_speciali ="";String myCarrozzeria_nazionale=""; String myCodice_omologazione_OE="";
			
			text2.append(Html.fromHtml("<br><br><b><font color=#808000>VARIE</b></font>"));
			testoEsportPDF+="<br><br><font size=3 color=#808000>VARIE</font>";
			
				PosA=myResult1.indexOf("<inf:veicoliSpeciali>")+21; PosB=myResult1.indexOf("</inf:veicoliSpeciali>",PosA);
				if (PosA>21 & PosB>PosA){myVeicoli_speciali=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:codiceNazionaleDiCarrozzeria>")+34; PosB=myResult1.indexOf("</inf:codiceNazionaleDiCarrozzeria>",PosA);
				if (PosA>34 & PosB>PosA){myCarrozzeria_nazionale=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:codiceOmologazioneOe>")+26; PosB=myResult1.indexOf("</inf:codiceOmologazioneOe>",PosA);
				if (PosA>26 & PosB>PosA){myCodice_omologazione_OE=myResult1.substring(PosA, PosB).trim();}
				
				tag1 = "<inf:osservazioni";
				tag2 = "</inf:osservazioni>";

				// Observations are counted in the miscellaneous slice only, not in the whole
				// reply, and scanner restarts at 0 within that slice.
				iterazioni = contaParole(tag1, myResult1);
				scanner = 0;
				
				for (k =1; k <= iterazioni; k++) 
				{	String myOsservazioni = ""; scanner = myResult1.indexOf(tag1, scanner)+17; 	PosB=myResult1.indexOf(tag2, scanner);
					// This search text is 17 characters long and has no >, so any attribute text
					// and the > stay at the start of each observation. For example, a plain
					// element holding Text yields >Text.
					if (scanner>17 & PosB>scanner){myOsservazioni=myResult1.substring(scanner,PosB).trim();}

					// The Osservazioni heading is added once, before the first observation, even
					// when that observation is empty.
					if (k==1)
					{text2.append(Html.fromHtml("<br><b><font color=#32AFF8>Osservazioni:</font>" ));
					testoEsportPDF+="<br><b><font color=#32AFF8>Osservazioni:</font>" ;
					}
					
					if (myOsservazioni != "")
					{text2.append(Html.fromHtml("<br><b>"+ myOsservazioni ));
					testoEsportPDF+="<br>"+ myOsservazioni ;}
				
				}
				
				if (myVeicoli_speciali != "")
				{text2.append(Html.fromHtml("<br>Veicoli speciali: <b>"+myVeicoli_speciali));
				testoEsportPDF+="<br>Veicoli speciali: "+myVeicoli_speciali;}

				if (myCarrozzeria_nazionale != "")
				{text2.append(Html.fromHtml("<br>Codice nazionale di carrozzeria: <b>"+myCarrozzeria_nazionale));
				testoEsportPDF+="<br>Codice nazionale di carrozzeria: "+myCarrozzeria_nazionale;}

				if (myCodice_omologazione_OE != "")
				{text2.append(Html.fromHtml("<br>Codice omologazione OE: <b>"+myCodice_omologazione_OE));
				testoEsportPDF+="<br>Codice omologazione OE: "+myCodice_omologazione_OE;}
				
			}
/*    Varie End    */				
			
			
/*    RDE Start    */

			tag1 = "</inf:rde>";

			// RDE groups are counted in the whole reply myResult0 by their closing tag.
			iterazioni = contaParole(tag1, myResult0);
			scanner = 0;
			
			if (iterazioni>0)
				{text2.append(Html.fromHtml("<br><br><b><font color=#808000>DATI RDE</b></font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>DATI RDE</font>";}

			for (k =1; k <= iterazioni; k++) 
			{
				tag1 = "<inf:rde";
				tag2 = "</inf:rde>";

				// The opening tag name is 8 characters long, so each slice starts at the fuel
				// attribute.
				scanner = myResult0.indexOf(tag1, scanner)+8; 
				PosB=myResult0.indexOf(tag2, scanner);
				if (scanner>8 & PosB>scanner){myResult1=myResult0.substring(scanner,PosB).trim();} else {myResult1="";}
							
				String mycombustibile="";String node_RDE_nox="";String node_RDE_nox_urb="";
				String node_RDE_part_tot="";String node_RDE_part_urb="";
				
				PosA=myResult1.indexOf(">");
				if (PosA>-1){
					mycombustibile=myResult1.substring(0, PosA).trim();
					mycombustibile=mycombustibile.replaceAll("combustibile=","").toUpperCase();}

				PosA=myResult1.indexOf("<inf:noxPercorsoTotaleRDE>")+26; PosB=myResult1.indexOf("</inf:noxPercorsoTotaleRDE>",PosA);
				if (PosA>26 & PosB>PosA){node_RDE_nox=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:noxPercorsoUrbanoRDE>")+26; PosB=myResult1.indexOf("</inf:noxPercorsoUrbanoRDE>",PosA);
				if (PosA>26 & PosB>PosA){node_RDE_nox_urb=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:particellePercorsoTotaleRDE>")+33; PosB=myResult1.indexOf("</inf:particellePercorsoTotaleRDE>",PosA);
				if (PosA>33 & PosB>PosA){node_RDE_part_tot=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:particellePercorsoUrbanoRDE>")+33; PosB=myResult1.indexOf("</inf:particellePercorsoUrbanoRDE>",PosA);
				if (PosA>33 & PosB>PosA){node_RDE_part_urb=myResult1.substring(PosA, PosB).trim();}
				
				text2.append(Html.fromHtml("<br><b><font color=#32AFF8>Combustibile: " + mycombustibile + "</font>"));
				testoEsportPDF+="<br><b><font color=#32AFF8>Combustibile: " + mycombustibile+"</b></font>";
				

			if (node_RDE_nox != "")
			{text2.append(Html.fromHtml("<br>NOX Percorso totale RDE: <b>"+node_RDE_nox));
			testoEsportPDF+="<br>NOX Percorso totale RDE: "+node_RDE_nox;}
			if (node_RDE_nox_urb != "")
			{text2.append(Html.fromHtml("<br>NOX Percorso urbano RDE: <b>"+node_RDE_nox_urb));
			testoEsportPDF+="<br>NOX Percorso urbano RDE: "+node_RDE_nox_urb;}
			if (node_RDE_part_tot != "")
			{text2.append(Html.fromHtml("<br>Particelle percorso totale RDE: <b>"+node_RDE_part_tot));
			testoEsportPDF+="<br>Particelle percorso totale RDE: "+node_RDE_part_tot;}
			if (node_RDE_part_urb != "")
			{text2.append(Html.fromHtml("<br>Particelle percorso urbano RDE: <b>"+node_RDE_part_urb));
			testoEsportPDF+="<br>Particelle percorso urbano RDE: "+node_RDE_part_urb;}

		}
			
/*	RDE End		*/			

			
/*  WLTP Start  */
			
			myResult=myResult0;
			
			// WLTP environmental groups are counted by their closing tag, one per fuel.
			tag1 = "</inf:prestazioniAmbientaliWltp>";

			iterazioni = contaParole(tag1, myResult0);
			scanner = 0;
			
			if (iterazioni>0)
				{text2.append(Html.fromHtml("<br><br><b><font color=#808000>PRESTAZIONI AMBIENTALI WLTP</b></font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>PRESTAZIONI AMBIENTALI WLTP</font>";}

			for (k =1; k <= iterazioni; k++) 
			{
				tag1 = "<inf:prestazioniAmbientaliWltp";
				tag2 = "</inf:prestazioniAmbientaliWltp>";

				// 30 is the length of the opening tag name, so each slice starts at the fuel
				// attribute.
				scanner = myResult0.indexOf(tag1, scanner)+30; 

				PosB=myResult0.indexOf(tag2, scanner);

				if (scanner>30 & PosB>scanner){myResult1=myResult0.substring(scanner,PosB).trim();} else {myResult1="";}
				
				String mycombustibile="";String massa_prova="";String area_frontale=""; String f0_coeff="";
				String f1_coeff="";String f2_coeff=""; String node_WLTP_bass=""; String node_WLTP_medio="";
				String node_WLTP_alto=""; String node_WLTP_alto_3=""; String node_WLTP_misto="";String node_WLTP_ponderato="";
				String myFumo_wltp="";String myCod_innovazione_tecnologica_w =""; String MyRiduzioneco2_wltp = "";
				String myConsumi_bassa="";String myConsumi_media="";String myConsumi_alta="";String myConsumi_altissima="";
				String myConsumi_comb="";String myConsumi_comb_ponderata="";
				
				PosA=myResult1.indexOf(">");
				if (PosA>-1){
					mycombustibile=myResult1.substring(0, PosA).trim();
					mycombustibile=mycombustibile.replaceAll("combustibile=","").toUpperCase();}

				// The test mass, frontal area and the three road-load coefficients are read before
				// the CO2 and fuel-consumption values of each WLTP phase.
				PosA=myResult1.indexOf("<inf:massaDiProva>")+18; PosB=myResult1.indexOf("</inf:massaDiProva>",PosA);
				if (PosA>18 & PosB>PosA){massa_prova=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:areaFrontale>")+18; PosB=myResult1.indexOf("</inf:areaFrontale>",PosA);
				if (PosA>18 & PosB>PosA){area_frontale=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:coefficienteDiCaricoStradalef0>")+36; PosB=myResult1.indexOf("</inf:coefficienteDiCaricoStradalef0>",PosA);
				if (PosA>36 & PosB>PosA){f0_coeff=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:coefficienteDiCaricoStradalef1>")+36; PosB=myResult1.indexOf("</inf:coefficienteDiCaricoStradalef1>",PosA);
				if (PosA>36 & PosB>PosA){f1_coeff=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:coefficienteDiCaricoStradalef2>")+36; PosB=myResult1.indexOf("</inf:coefficienteDiCaricoStradalef2>",PosA);
				if (PosA>36 & PosB>PosA){f2_coeff=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:emissioneDiCo2CicloWltpBasso>")+34; PosB=myResult1.indexOf("</inf:emissioneDiCo2CicloWltpBasso>",PosA);
				if (PosA>34 & PosB>PosA){node_WLTP_bass=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:emissioneDiCo2CicloWltpMedio>")+34; PosB=myResult1.indexOf("</inf:emissioneDiCo2CicloWltpMedio>",PosA);
				if (PosA>34 & PosB>PosA){node_WLTP_medio=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:emissioneDiCo2CicloWltpAlto>")+34; PosB=myResult1.indexOf("</inf:emissioneDiCo2CicloWltpAlto>",PosA);
				if (PosA>34 & PosB>PosA){node_WLTP_alto=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:emissioneDiCo2CicloWltpExtraAlto>")+38; PosB=myResult1.indexOf("</inf:emissioneDiCo2CicloWltpExtraAlto>",PosA);
				if (PosA>38 & PosB>PosA){node_WLTP_alto_3=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:emissioneDiCo2CicloWltpMisto>")+34; PosB=myResult1.indexOf("</inf:emissioneDiCo2CicloWltpMisto>",PosA);
				if (PosA>34 & PosB>PosA){node_WLTP_misto=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:emissioneDiCo2CicloWltpPonderatoMisto>")+43; PosB=myResult1.indexOf("</inf:emissioneDiCo2CicloWltpPonderatoMisto>",PosA);
				if (PosA>43 & PosB>PosA){node_WLTP_ponderato=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:consumiCarburanteCicloWltpBasso>")+37; PosB=myResult1.indexOf("</inf:consumiCarburanteCicloWltpBasso>",PosA);
				if (PosA>37 & PosB>PosA){myConsumi_bassa=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:consumiCarburanteCicloWltpMedio>")+37; PosB=myResult1.indexOf("</inf:consumiCarburanteCicloWltpMedio>",PosA);
				if (PosA>37 & PosB>PosA){myConsumi_media=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:consumiCarburanteCicloWltpAlto>")+36; PosB=myResult1.indexOf("</inf:consumiCarburanteCicloWltpAlto>",PosA);
				if (PosA>36 & PosB>PosA){myConsumi_alta=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:consumiCarburanteCicloWltpExtraAlto>")+41; PosB=myResult1.indexOf("</inf:consumiCarburanteCicloWltpExtraAlto>",PosA);
				if (PosA>41 & PosB>PosA){myConsumi_altissima=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:consumiCarburanteCicloWltpMisto>")+37; PosB=myResult1.indexOf("</inf:consumiCarburanteCicloWltpMisto>",PosA);
				if (PosA>37 & PosB>PosA){myConsumi_comb=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:consumiCarburanteCicloWltpPonderatoMisto>")+46; PosB=myResult1.indexOf("</inf:consumiCarburanteCicloWltpPonderatoMisto>",PosA);
				if (PosA>46 & PosB>PosA){myConsumi_comb_ponderata=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:valoreCorrettoDelCoefficienteDelFumoWLTP>")+46; PosB=myResult1.indexOf("</inf:valoreCorrettoDelCoefficienteDelFumoWLTP>",PosA);
				if (PosA>46 & PosB>PosA){myFumo_wltp=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:codiceInnovazioneTecnologicaWLTP>")+38; PosB=myResult1.indexOf("</inf:codiceInnovazioneTecnologicaWLTP>",PosA);
				if (PosA>38 & PosB>PosA){myCod_innovazione_tecnologica_w=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:totaleRiduzioneCO2WLTP>")+28; PosB=myResult1.indexOf("</inf:totaleRiduzioneCO2WLTP>",PosA);
				if (PosA>28 & PosB>PosA){MyRiduzioneco2_wltp=myResult1.substring(PosA, PosB).trim();}
				
				text2.append(Html.fromHtml("<br><b><font color=#32AFF8>Combustibile: " + mycombustibile + "</font>"));
				testoEsportPDF+="<br><b><font color=#32AFF8>Combustibile: " + mycombustibile+"</b></font>";
				
				if (massa_prova != "")
				{text2.append(Html.fromHtml("<br>Massa di prova: <b>"+massa_prova));
				testoEsportPDF+="<br>Massa di prova: "+massa_prova;}
				if (area_frontale != "")
				{text2.append(Html.fromHtml("<br>Area frontale: <b>"+area_frontale));
				testoEsportPDF+="<br>Area frontale: "+area_frontale;}
				if (f0_coeff != "")
				{text2.append(Html.fromHtml("<br>Coefficiente di carico stradale F0: <b>"+f0_coeff));
				testoEsportPDF+="<br>Coefficiente di carico stradale F0: "+f0_coeff;}
				if (f1_coeff != "")
				{text2.append(Html.fromHtml("<br>Coefficiente di carico stradale F1: <b>"+f1_coeff));
				testoEsportPDF+="<br>Coefficiente di carico stradale F1: "+f1_coeff;}
				if (f2_coeff != "")
				{text2.append(Html.fromHtml("<br>Coefficiente di carico stradale F2: <b>"+f2_coeff));
				testoEsportPDF+="<br>Coefficiente di carico stradale F2: "+f2_coeff;}
				if (node_WLTP_bass != "")
				{text2.append(Html.fromHtml("<br>Emissione di CO2 ciclo WLTP basso: <b>"+node_WLTP_bass));
				testoEsportPDF+="<br>Emissione di CO2 ciclo WLTP basso: "+node_WLTP_bass;}
				if (node_WLTP_medio != "")
				{text2.append(Html.fromHtml("<br>Emissione di CO2 ciclo WLTP medio: <b>"+node_WLTP_medio));
				testoEsportPDF+="<br>Emissione di CO2 ciclo WLTP medio: "+node_WLTP_medio;}
				if (node_WLTP_alto != "")
				{text2.append(Html.fromHtml("<br>Emissione di CO2 ciclo WLTP alto: <b>"+node_WLTP_alto));
				testoEsportPDF+="<br>Emissione di CO2 ciclo WLTP alto: "+node_WLTP_alto;}
				if (node_WLTP_alto_3 != "")
				{text2.append(Html.fromHtml("<br>Emissione di CO2 ciclo WLTP extra alto: <b>"+node_WLTP_alto_3));
				testoEsportPDF+="<br>Emissione di CO2 ciclo WLTP extra alto: "+node_WLTP_alto_3;}
				if (node_WLTP_misto != "")
				{text2.append(Html.fromHtml("<br>Emissione di CO2 ciclo WLTP misto: <b>"+node_WLTP_misto));
				testoEsportPDF+="<br>Emissione di CO2 ciclo WLTP misto: "+node_WLTP_misto;}
				if (node_WLTP_ponderato != "")
				{text2.append(Html.fromHtml("<br>Emissione di CO2 ciclo WLTP ponderato misto: <b>"+node_WLTP_ponderato));
				testoEsportPDF+="<br>Emissione di CO2 ciclo WLTP ponderato misto: "+node_WLTP_ponderato;}
				if (myConsumi_bassa != "")
				{text2.append(Html.fromHtml("<br>Consumi Carburante ciclo WLTP basso: <b>"+myConsumi_bassa));
				testoEsportPDF+="<br>Consumi Carburante ciclo WLTP basso: "+myConsumi_bassa;}
				if (myConsumi_media != "")
				{text2.append(Html.fromHtml("<br>Consumi Carburante ciclo WLTP medio: <b>"+myConsumi_media));
				testoEsportPDF+="<br>Consumi Carburante ciclo WLTP medio: "+myConsumi_media;}
				if (myConsumi_alta != "")
				{text2.append(Html.fromHtml("<br>Consumi Carburante ciclo WLTP alto: <b>"+myConsumi_alta));
				testoEsportPDF+="<br>Consumi Carburante ciclo WLTP alto: "+myConsumi_alta;}
				if (myConsumi_altissima != "")
				{text2.append(Html.fromHtml("<br>Consumi Carburante ciclo WLTP extra alto: <b>"+myConsumi_altissima));
				testoEsportPDF+="<br>Consumi Carburante ciclo WLTP extra alto: "+myConsumi_altissima;}
				if (myConsumi_comb != "")
				{text2.append(Html.fromHtml("<br>Consumi Carburante ciclo WLTP misto: <b>"+myConsumi_comb));
				testoEsportPDF+="<br>Consumi Carburante ciclo WLTP misto: "+myConsumi_comb;}
				if (myConsumi_comb_ponderata != "")
				{text2.append(Html.fromHtml("<br>Consumi Carburante ciclo WLTP ponderato misto: <b>"+myConsumi_comb_ponderata));
				testoEsportPDF+="<br>Consumi Carburante ciclo WLTP ponderato misto: "+myConsumi_comb_ponderata;}

				
				if (myFumo_wltp != "")
				{text2.append(Html.fromHtml("<br>Valore corretto del coefficiente del fumo: <b>"+myFumo_wltp));
				testoEsportPDF+="<br>Valore corretto del coefficiente del fumo: "+myFumo_wltp;}
				if (myCod_innovazione_tecnologica_w != "")
				{text2.append(Html.fromHtml("<br>Codice innovazione tecnlogica WLTP: <b>"+myCod_innovazione_tecnologica_w));
				testoEsportPDF+="<br>Codice innovazione tecnlogica WLTP: "+myCod_innovazione_tecnologica_w;}
				if (MyRiduzioneco2_wltp != "")
				{text2.append(Html.fromHtml("<br>Totale riduzione CO2 WLTP: <b>"+MyRiduzioneco2_wltp));
				testoEsportPDF+="<br>Totale riduzione CO2 WLTP: "+MyRiduzioneco2_wltp;}
		
			}
			
			myResult=myResult0;
			
			// WLTP test-procedure groups are counted by their closing tag.
			tag1 = "</inf:proceduraDiProvaWltp>";

			iterazioni = contaParole(tag1, myResult0);
			scanner = 0;
			
			if (iterazioni>0)
				{text2.append(Html.fromHtml("<br><br><b><font color=#808000>PROCEDURA DI PROVA WLTP</b></font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>PROCEDURA DI PROVA WLTP</font>";}

			for (k =1; k <= iterazioni; k++) 
			{
				tag1 = "<inf:proceduraDiProvaWltp";
				tag2 = "</inf:proceduraDiProvaWltp>";

				// 25 is the length of the opening tag name, so each slice starts at the fuel
				// attribute.
				scanner = myResult0.indexOf(tag1, scanner)+25; 

				PosB=myResult0.indexOf(tag2, scanner);

				if (scanner>25 & PosB>scanner){myResult1=myResult0.substring(scanner,PosB).trim();} else {myResult1="";}
							
				String mycombustibile="";String myCO = ""; String myThc = ""; String myNmhc = ""; String myNOx = "";
				String myTHC_Nox = ""; String myParticolato = ""; String myParticelle = ""; String myNH3 = "";
				
				PosA=myResult1.indexOf(">");
				if (PosA>-1){
					mycombustibile=myResult1.substring(0, PosA).trim();
					mycombustibile=mycombustibile.replaceAll("combustibile=","").toUpperCase();}

				PosA=myResult1.indexOf("<inf:coProceduraDiProvaTipoIWLTP>")+33; PosB=myResult1.indexOf("</inf:coProceduraDiProvaTipoIWLTP>",PosA);
				if (PosA>33 & PosB>PosA){myCO=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:thcProceduraDiProvaTipoIWLTP>")+34; PosB=myResult1.indexOf("</inf:thcProceduraDiProvaTipoIWLTP>",PosA);
				if (PosA>34 & PosB>PosA){myThc=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:nmhcProceduraDiProvaTipoIWLTP>")+35; PosB=myResult1.indexOf("</inf:nmhcProceduraDiProvaTipoIWLTP>",PosA);
				if (PosA>35 & PosB>PosA){myNmhc=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:noxProceduraDiProvaTipoIWLTP>")+34; PosB=myResult1.indexOf("</inf:noxProceduraDiProvaTipoIWLTP>",PosA);
				if (PosA>34 & PosB>PosA){myNOx=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:thcNoxProceduraDiProvaTipoIWLTP>")+37; PosB=myResult1.indexOf("</inf:thcNoxProceduraDiProvaTipoIWLTP>",PosA);
				if (PosA>37 & PosB>PosA){myTHC_Nox=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:particolatoProceduraDiProvaTipoIWLTP>")+42; PosB=myResult1.indexOf("</inf:particolatoProceduraDiProvaTipoIWLTP>",PosA);
				if (PosA>42 & PosB>PosA){myParticolato=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:particelleProceduraDiProvaTipoIWLTP>")+41; PosB=myResult1.indexOf("</inf:particelleProceduraDiProvaTipoIWLTP>",PosA);
				if (PosA>41 & PosB>PosA){myParticelle=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:nh3ProceduraDiProvaTipoIWLTP>")+34; PosB=myResult1.indexOf("</inf:nh3ProceduraDiProvaTipoIWLTP>",PosA);
				if (PosA>34 & PosB>PosA){myNH3=myResult1.substring(PosA, PosB).trim();}

				text2.append(Html.fromHtml("<br><b><font color=#32AFF8>Combustibile: " + mycombustibile + "</font>"));
				testoEsportPDF+="<br><b><font color=#32AFF8>Combustibile: " + mycombustibile+"</b></font>";
				
				if (myCO != "")
				{text2.append(Html.fromHtml("<br>CO Procedura di prova tipo WLTP: <b>"+myCO));
				testoEsportPDF+="<br>CO Procedura di prova tipo WLTP: "+myCO;}

				if (myThc != "")
				{text2.append(Html.fromHtml("<br>THC Procedura di prova tipo WLTP: <b>"+myThc));
				testoEsportPDF+="<br>THC Procedura di prova tipo WLTP: "+myThc;}

				if (myNmhc != "")
				{text2.append(Html.fromHtml("<br>NMHC Procedura di prova tipo WLTP: <b>"+myNmhc));
				testoEsportPDF+="<br>NMHC Procedura di prova tipo WLTP: "+myNmhc;}

				if (myNOx != "")
				{text2.append(Html.fromHtml("<br>NOX Procedura di prova tipo WLTP: <b>"+myNOx));
				testoEsportPDF+="<br>NOX Procedura di prova tipo WLTP: "+myNOx;}

				if (myTHC_Nox != "")
				{text2.append(Html.fromHtml("<br>THC NOX Procedura di prova tipo WLTP: <b>"+myTHC_Nox));
				testoEsportPDF+="<br>THC NOX Procedura di prova tipo WLTP: "+myTHC_Nox;}

				if (myParticolato != "")
				{text2.append(Html.fromHtml("<br>Particolato Procedura di prova tipo WLTP: <b>"+myParticolato));
				testoEsportPDF+="<br>Particolato Procedura di prova tipo WLTP: "+myParticolato;}

				if (myParticelle != "")
				{text2.append(Html.fromHtml("<br>Particelle Procedura di prova tipo WLTP: <b>"+myParticelle));
				testoEsportPDF+="<br>Particelle Procedura di prova tipo WLTP: "+myParticelle;}

				if (myNH3 != "")
				{text2.append(Html.fromHtml("<br>NH3 Procedura di prova tipo WLTP: <b>"+myNH3));
				testoEsportPDF+="<br>NH3 Procedura di prova tipo WLTP: "+myNH3;}

				
			}
				
			myResult=myResult0;
			// Last section. After it, DialogDismisser ends the search, so back works again only
			// once the whole output is in place.
			PosA=myResult.indexOf("<inf:consumoVeicoloElettricoIbrido>")+10; PosB=myResult.indexOf("</inf:consumoVeicoloElettricoIbrido>",PosA);
			if (PosA>10 & PosB>PosA){myResult1=myResult.substring(PosA,PosB).trim();} else {myResult1="";}
			if (!myResult1.equals(""))
			{
				String mycConsumo_energia="";String node_rangeElettric=""; String mCconsumo_rangeElettric_citta="";
			
				text2.append(Html.fromHtml("<br><br><b><font color=#808000>CONSUMO VEICOLO ELETTRICO IBRIDO</b></font>"));
				testoEsportPDF+="<br><br><font size=3 color=#808000>CONSUMO VEICOLO ELETTRICO IBRIDO</font>";

				// The three electric and hybrid consumption and range values are shown as
				// received, with no unit added.
				PosA=myResult1.indexOf("<inf:consumoEnergia>")+20; PosB=myResult1.indexOf("</inf:consumoEnergia>",PosA);
				if (PosA>20 & PosB>PosA){mycConsumo_energia=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:rangeElettrico>")+20; PosB=myResult1.indexOf("</inf:rangeElettrico>",PosA);
				if (PosA>20 & PosB>PosA){node_rangeElettric=myResult1.substring(PosA, PosB).trim();}

				PosA=myResult1.indexOf("<inf:rangeElettricoCitta>")+25; PosB=myResult1.indexOf("</inf:rangeElettricoCitta>",PosA);
				if (PosA>25 & PosB>PosA){mCconsumo_rangeElettric_citta=myResult1.substring(PosA, PosB).trim();}
				
				if (mycConsumo_energia != "")
				{text2.append(Html.fromHtml("<br>Consumo Energia: <b>"+mycConsumo_energia));
				testoEsportPDF+="<br>Consumo Energia: "+mycConsumo_energia;}
				if (node_rangeElettric != "")
				{text2.append(Html.fromHtml("<br>Range Elettrico: <b>"+node_rangeElettric));
				testoEsportPDF+="<br>Range Elettrico: "+node_rangeElettric;}
				if (mCconsumo_rangeElettric_citta != "")
				{text2.append(Html.fromHtml("<br>Range Elettrico Città: <b>"+mCconsumo_rangeElettric_citta));
				testoEsportPDF+="<br>Range Elettrico Città: "+mCconsumo_rangeElettric_citta;}
				}
			
			
/*	WLTP End	*/			
					
			new DialogDismisser().open();
	
		}

	}
}

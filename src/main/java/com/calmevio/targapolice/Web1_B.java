/*
 * Lets the user search the records kept by HistoryDatabase by targa, by date or by free text,
 * export them to a CSV file, or wipe the whole database. A spinner picks the operation and each
 * mode shows its own input field, typed on one of three CustomKeyboard instances. The Ricerca
 * button runs HistoryDatabase.Query and fills the ListView through ResultAdapter with ResultItem
 * rows, each holding HTML text and a row id. In search modes each row's buttons write that record
 * to a PDF with iText and share it, copy it to the clipboard, or delete it by id. The listeners
 * share state through activity fields: the last search term names the PDF, testoPDF holds the
 * record to print, and FlagFilePDFcreato and flagCondividi link the save, share and generate
 * steps.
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
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.ContextCompat;

import au.com.bytecode.opencsv.CSVWriter;

import com.itextpdf.text.Document;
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
 * Every listener is an anonymous class that reads these fields when it is clicked, not when it is
 * created, so a field changed by one handler is seen at once by the others and by the inner
 * adapter.
 */
public class Web1_B extends Activity {
    EditText rispostaErrore, targaVeicolo, altriDati,dataControllo;
    Button Ricerca, menu,Cancella,Export;
    CustomKeyboard mCustomKeyboard,salvaCustomKeyboard,normalCustomKeyboard ;
    Spinner tipoOperazione;
    ListView listView;
    TextView textView1;
    ProgressDialog pDialog1;
    /**
     * testoPDF is the HTML of the record picked for the PDF. dataControllo1, targaVeicolo1 and
     * altriDati1 hold the trimmed term from the last Ricerca click, so the PDF title and file name
     * follow the search that produced the list, not later edits to the fields.
     */
    String numeroIDglobal, testoPDF,dataControllo1,targaVeicolo1,altriDati1;
    /**
     * posizioneDeleteGlobal and numeroIDglobal carry the tapped row's list position and id string
     * from the row tap into the confirm dialog's listener. targheTotaliTrovate holds the count
     * from the last search.
     */
    int posizioneDeleteGlobal,targheTotaliTrovate;
    /**
     * flagMenu is true while results are shown, so back brings the form back instead of leaving.
     * Avvio turns true on the first edit in any field and makes back close open keyboards first.
     * FlagFilePDFcreato means the current record's PDF is already on disk. flagCondividi asks
     * generatePDF to share the file once it is written.
     */
    boolean flagMenu, Avvio=false, FlagFilePDFcreato =false, flagCondividi =false ;
    Toast toast;
    AppGlobals globals= new AppGlobals();
    ResultAdapter adapterListView;
    /**
     * The activity is kept as a final Context so the anonymous listeners can build dialogs with
     * it.
     */
    final Context context = this;
    //##############################################################################

    private void CondividiPDF(){
        // The name is built by the same rules as in generatePDF, because this method finds the
        // file only by that name. For example, a targa search for AB123CD gives
        // CronologiaControlli_Targa_AB123CD.pdf.
        String nomefile="";
        if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER DATA CONTROLLO")) {
            // Slashes are swapped for dashes because a slash in the name would be read as a
            // directory separator, putting the file in a folder that does not exist.
            nomefile= "CronologiaControlli_Data_"+dataControllo1.replaceAll("/","-")+".pdf";
        }
        if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER TARGA")) {
            nomefile= "CronologiaControlli_Targa_"+targaVeicolo1+".pdf";
        }
        if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER ALTRI DATI")) {
            nomefile= "CronologiaControlli_AltriDati_"+altriDati1+".pdf";
        }
        //####
        AppDirectory appDirectory = new AppDirectory();
        File mFolder = appDirectory.Directory(this);
        File pdfFile= new File(mFolder + "/" + nomefile);
        // Only an existing file is shared. Otherwise the flag is cleared, so the next share tap
        // goes back through generatePDF.
        if(pdfFile.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                Uri uriFile = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File("" + pdfFile));
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM, uriFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent shareIntent = Intent.createChooser(intent, "Condividi");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(shareIntent);
            } else {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/pdf");
                // On older versions a plain file URI is put directly into the share intent.
                Uri uri= Uri.fromFile(new File(""+pdfFile));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Condividi"));
            }
        }else{
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            FlagFilePDFcreato =false;
        }

    }

    //#####################################
    private void generatePDF() {
        // The same three modes as in CondividiPDF pick the name. The two methods must stay in
        // step, or the share step will not find what this one wrote.
        String nomefile = "";
        if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER DATA CONTROLLO")) {
            nomefile= "CronologiaControlli_Data_"+dataControllo1.replaceAll("/","-")+".pdf";
        }
        if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER TARGA")) {
            nomefile= "CronologiaControlli_Targa_"+targaVeicolo1+".pdf";
        }
        if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER ALTRI DATI")) {
            nomefile= "CronologiaControlli_AltriDati_"+altriDati1+".pdf";
        }
        //####

        Document document = new Document();
        AppDirectory appDirectory = new AppDirectory();
        File mFolder = appDirectory.Directory(this);
        // The stream is declared outside the try so the catch block can close it after a failure.
        OutputStream  fOut = null;

        try {

            // FileOutputStream replaces any file with this name. Saving a second record from the
            // same search overwrites the first one's PDF.
            fOut = new FileOutputStream(new File(mFolder, nomefile));
            // PdfWriter.getInstance must run before document.open(), since it ties the document to
            // the output stream that receives the pages.
            final PdfWriter writer = PdfWriter.getInstance(document, fOut);
            document.open();
            HTMLWorker htmlWorker = new HTMLWorker(document);

            // Caricamento immagine da inserire nel pdf

            Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            image.setAlignment(Image.ALIGN_CENTER);
            document.add(image);

            // Each heading is parsed as a separate HTML fragment by HTMLWorker and appended in
            // order after the logo, so the page reads logo, app title, section title, search term,
            // record.
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>CRONOLOGIA CONTROLLI EFFETTUATI</font></DIV>"));
            // The search-term line repeats the mode test so the heading names the same term the
            // file name was built from.
            if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER DATA CONTROLLO")) {
                htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>RICERCA PER DATA CONTROLLO: "+dataControllo1+"</font></DIV>"));
            }
            if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER TARGA")) {
                htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>RICERCA PER TARGA: "+targaVeicolo1+"</font></DIV><br>"));
            }
            if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER ALTRI DATI")) {
                htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>RICERCA PER ALTRI DATI: "+altriDati1+"</font></DIV>"));
            }

            // testoPDF must already hold the record's HTML. The row's pdf button sets it before
            // opening the dialog that leads here.
            htmlWorker.parse(new StringReader(testoPDF));
            // The document is closed before the stream so iText can finish writing the PDF.
            // FlagFilePDFcreato turns true only after both closes succeed.
            document.close();
            fOut.close();
            FlagFilePDFcreato =true;
            // In share mode CondividiPDF rebuilds the same name and finds the file just written.
            // In save mode only the folder path is shown.
            if(flagCondividi){
                CondividiPDF();
            } else {
                toast = Toast.makeText(getApplicationContext(), "File salvato in: " + mFolder, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
            // Each cleanup step has its own try, so a failure closing the document still lets the
            // stream be closed.
            try { if (document.isOpen()) document.close(); } catch (Exception ignored) {}
            try { if (fOut != null) fOut.close(); } catch (Exception ignored) {}
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
            // After a failure the app asks for external-storage write permission with request code
            // 100. No result handling is shown, so the user has to tap save again once access is
            // granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission == PackageManager.PERMISSION_DENIED) {
                return;
            }

        }
    }

    /**
     * Returns true when the package manager knows a package with this name. The
     * NameNotFoundException it throws otherwise becomes false. It uses only its argument and no
     * activity state.
     */
    public static boolean isAppAvailable (Context context, String appName)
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

    @Override
    public void onBackPressed() {
        // While results are listed, back acts like the menu button and brings back the search form
        // instead of closing the screen.
        if(flagMenu){
            menu.performClick();
        } else {
            // If nothing has been typed yet, back closes the activity at once.
            if (!Avvio) {
                finish();
            } else {
                // The single | evaluates all three checks. If any custom keyboard is open, all
                // three are hidden and the activity stays. Only a back press with no keyboard open
                // finishes it.
                if (salvaCustomKeyboard.isCustomKeyboardVisible() |  mCustomKeyboard.isCustomKeyboardVisible() | normalCustomKeyboard.isCustomKeyboardVisible()){
                    salvaCustomKeyboard.hideCustomKeyboard();
                    mCustomKeyboard.hideCustomKeyboard();
                    normalCustomKeyboard.hideCustomKeyboard();
                } else {
                    finish();
                }
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is locked to portrait, so rotation does not recreate the activity and discard
        // the results held in fields.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
//                             %%%%  Mantiene accesa la visualizzazione dello schermo  %%%%
        if (AppGlobals.AttivoDisplay) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        //               %%%%  RICHIAMO IL LAYOUT PROGRAMMATO DA RESOURCES
        setContentView(R.layout.web1b_registro_controlli);

        // find the ListView resource.
        listView = findViewById(R.id.listView);

        tipoOperazione = findViewById(R.id.tipoOperazione);
        Ricerca = findViewById(R.id.ricerca);
        Cancella= findViewById(R.id.cancella);
        Export= findViewById(R.id.Export);
        menu = findViewById(R.id.menu);
        rispostaErrore = findViewById(R.id.rispostaErrore);
        targaVeicolo = findViewById(R.id.targaVeicolo);
        dataControllo = findViewById(R.id.dataControllo);
        altriDati = findViewById(R.id.altriDati);
        textView1 = findViewById(R.id.textView1);

        // The starting form shows only the label, the spinner, the targa field and Ricerca.
        // Results, the count banner and the other inputs stay hidden until a mode or a search
        // needs them.
        rispostaErrore.setBackgroundColor(Color.TRANSPARENT);
        rispostaErrore.setTextColor(Color.BLACK);
        rispostaErrore.setVisibility(View.GONE);
        textView1.setVisibility(View.VISIBLE);
        Cancella.setVisibility(View.GONE);
        dataControllo.setVisibility(View.GONE);
        Export.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        menu.setVisibility(View.GONE);
        // This lets focusable children inside a row, such as the pdf, copia and cancella buttons,
        // take focus within the list.
        listView.setItemsCanFocus(true);

        //####################################### TASTIERA CUSTOM PER INSERIMENTO TARGA ###############################

        mCustomKeyboard= new CustomKeyboard(this,R.id.keyboardview,R.xml.keytarga);
        // imposta la vista della mCustomKeyboard per le editText che la ospiteranno
        mCustomKeyboard.registerEditText(R.id.targaVeicolo);
        // Each of the three keyboards is bound by id to one input field and to Ricerca. The layout
        // must contain keyboardview, keyboardview1 and keyboardview2.
        mCustomKeyboard.registerRiceraButton(Ricerca);
        //####################################### TASTIERA CUSTOM PER INSERIMENTO DATA DEL SISTEMA ###############################

        salvaCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview1, R.xml.keynumericaodierna);
        salvaCustomKeyboard.registerEditText(R.id.dataControllo);
        salvaCustomKeyboard.registerRiceraButton(Ricerca);
         //####################################### TASTIERA CUSTOM PER INSERIMENTO ALTRI DATI NOME   ###############################

        normalCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview2, R.xml.keyalfanumerica);
        normalCustomKeyboard.registerEditText(R.id.altriDati);
        normalCustomKeyboard.registerRiceraButton(Ricerca);
    //##################################################################################################################################################
        targaVeicolo.setSelectAllOnFocus(true);
        targaVeicolo.setBackgroundResource(R.drawable.editlostfocus);
        targaVeicolo.setTextColor(Color.BLACK);
        targaVeicolo.setSingleLine(true);
        targaVeicolo.setLines(1);
        targaVeicolo.setHint("Targa Veicolo");
        dataControllo.setHint("Data Controllo");
        altriDati.setHint("Altri dati");
        targaVeicolo.setHintTextColor(Color.LTGRAY);
        dataControllo.setHintTextColor(Color.LTGRAY);
        altriDati.setHintTextColor(Color.LTGRAY);
        // The spinner labels are compared as literal strings throughout the file. Renaming an
        // entry here means changing every equals test that checks it, including those in
        // ResultAdapter.
        String[] array_spinner = new String[]{
                "RICERCA PER TARGA",
                "RICERCA PER DATA CONTROLLO",
                "RICERCA PER ALTRI DATI",
                "EXPORT TOTALE",
                "EXPORT PER DATA CONTROLLO",
                "CANCELLA DATABASE"

        };
        // Index 0, RICERCA PER TARGA, is the starting selection, which is why the targa keyboard
        // is shown below without any spinner event.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                array_spinner
        );
        tipoOperazione.setAdapter(adapter);
        tipoOperazione.setBackgroundResource(R.drawable.editlostfocus2);
        tipoOperazione.setFocusableInTouchMode(true);
        tipoOperazione.setFocusable(false);
        // The targa keyboard opens at start because the default mode is the targa search.
        mCustomKeyboard.showCustomKeyboard(targaVeicolo);

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flagMenu is cleared so back leaves the screen again rather than repeating this
                // reset.
                flagMenu=false;
                // The spinner's listener runs only when the selection actually changes. So the
                // visibilities for the targa form are also set directly here, in case the mode was
                // already index 0.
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

        tipoOperazione.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every mode change hides all keyboards, clears every input and hides every
                // control, then shows only what the chosen mode needs. A term typed in one mode
                // never leaks into another.
                salvaCustomKeyboard.hideCustomKeyboard();
                mCustomKeyboard.hideCustomKeyboard();
                normalCustomKeyboard.hideCustomKeyboard();
                targaVeicolo.setText("");   // pulisce tutti i campi
                altriDati.setText("");
                targaVeicolo.setVisibility(View.GONE);
                Ricerca.setVisibility(View.GONE);
                dataControllo.setVisibility(View.GONE);
                Cancella.setVisibility(View.GONE);
                Export.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                altriDati.setVisibility(View.GONE);
                dataControllo.setText("");
                rispostaErrore.setText("");
                rispostaErrore.setVisibility(View.GONE);

                // The label text picks the branch. An entry with no branch leaves all inputs
                // hidden.
                String selectedItem = (String) parent.getItemAtPosition(position);
                if (selectedItem.equals("RICERCA PER TARGA")){
                    targaVeicolo.setVisibility(View.VISIBLE);
                    Ricerca.setVisibility(View.VISIBLE);
                    targaVeicolo.requestFocus();
                }
                else if (selectedItem.equals("RICERCA PER DATA CONTROLLO")){
                    // The date search and the date export share the dataControllo field and its
                    // numeric keyboard.
                    dataControllo.setVisibility(View.VISIBLE);
                    Ricerca.setVisibility(View.VISIBLE);
                    dataControllo.requestFocus();
                }
                else if (selectedItem.equals("CANCELLA TARGA")){
                    targaVeicolo.setVisibility(View.VISIBLE);
                    Ricerca.setVisibility(View.VISIBLE);
                    targaVeicolo.requestFocus();
                    targaVeicolo.setHint("Targa Veicolo");
                }

                else if (selectedItem.equals("CANCELLA DATABASE")){
                    // Wiping the database needs no input, so only the Cancella button is shown.
                    Cancella.setVisibility(View.VISIBLE);
                }
                else if (selectedItem.equals("EXPORT PER DATA CONTROLLO")){
                    dataControllo.setVisibility(View.VISIBLE);
                    Export.setVisibility(View.VISIBLE);
                    dataControllo.requestFocus();
                }
                else if (selectedItem.equals("EXPORT TOTALE")){
                    // The full export needs no term, so only the Export button appears.
                    Export.setVisibility(View.VISIBLE);
                }
                else if (selectedItem.equals("RICERCA PER ALTRI DATI")){
                    altriDati.setVisibility(View.VISIBLE);
                    Ricerca.setVisibility(View.VISIBLE);
                    altriDati.requestFocus();
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        tipoOperazione.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean gotFocus) {
                    // The background drawable swap is the only focus cue. Gaining focus also
                    // closes every custom keyboard.
                    if (!gotFocus) {
                        tipoOperazione.setBackgroundResource(R.drawable.editlostfocus);
                    } else {
                        tipoOperazione.setBackgroundResource(R.drawable.editgotfocus);
                        salvaCustomKeyboard.hideCustomKeyboard();
                        mCustomKeyboard.hideCustomKeyboard();
                        normalCustomKeyboard.hideCustomKeyboard();
                    }
            }
        });

        //####################################    Controlla caratteri in targaVeicolo        #############################################

        targaVeicolo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit gives a 12 millisecond vibration as typing feedback.
                Vibrator b= (Vibrator)  getSystemService(Context.VIBRATOR_SERVICE);
                b.vibrate(12);
                // Setting Avvio here is what makes back close the keyboards before it closes the
                // screen.
                Avvio=true;
                String str = s.toString();

                // The caret is saved before setText, since setText moves it, and restored
                // afterwards. setText runs this method again, but the text is then already upper
                // case, so the second pass makes no change and the loop stops. For example, typing
                // "a" after "AB" gives "ABa" with the caret at 3; the text becomes "ABA" and the
                // caret goes back to 3.
                int cursorposition = targaVeicolo.getSelectionStart();
                if (!str.equals(str.toUpperCase())){
                    String temp = str.toUpperCase();
                    targaVeicolo.setText(temp);
                }
                targaVeicolo.setSelection(cursorposition);
            }
        });

        //####################################    Focus CHANGE in targaVeicolo        #############################################

        targaVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean gotFocus) {
                    if (!gotFocus) {
                        targaVeicolo.setBackgroundResource(R.drawable.editlostfocus);
                        targaVeicolo.setTextColor(Color.WHITE);
                        mCustomKeyboard.hideCustomKeyboard();
                    } else {
                        // On focus the field turns black on the focus background. On losing focus
                        // it turns white, and only its own keyboard is hidden.
                        targaVeicolo.setBackgroundResource(R.drawable.editgotfocus);
                        targaVeicolo.setTextColor(Color.BLACK);
                        // With Ricerca unfocusable, the first tap on it fires the click at once
                        // instead of only moving focus to the button.
                        Ricerca.setFocusable(false);
                        Ricerca.setFocusableInTouchMode(false);
                        // The system keyboard is hidden so only the custom keyboard is shown for
                        // this field.
                        InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(targaVeicolo.getWindowToken(),0);// nasconde la tastiera
                        // Mostra l'input mCustomKeyboard per la EditText
                        mCustomKeyboard.showCustomKeyboard(targaVeicolo);
                    }

            }
        });

        //##################################   Controlla caratteri in dataControllo     #############################################

        dataControllo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Vibrator b= (Vibrator)  getSystemService(Context.VIBRATOR_SERVICE);
                b.vibrate(12);
                Avvio=true;
                String str = s.toString();
                // Same case-forcing and caret restore as for targaVeicolo, applied to the date
                // field. Digits and slashes are unaffected by toUpperCase.
                int cursorposition = dataControllo.getSelectionStart();
                if (!str.equals(str.toUpperCase())){
                    String temp = str.toUpperCase();
                    dataControllo.setText(temp);
                }
                dataControllo.setSelection(cursorposition);
            }
        });

        //####################################    Focus CHANGE in dataControllo        #############################################

        dataControllo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean gotFocus) {
                if (!gotFocus) {
                    dataControllo.setBackgroundResource(R.drawable.editlostfocus);
                    dataControllo.setTextColor(Color.WHITE);
                    salvaCustomKeyboard.hideCustomKeyboard();
                } else {
                    dataControllo.setBackgroundResource(R.drawable.editgotfocus);
                    dataControllo.setTextColor(Color.BLACK);
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(dataControllo.getWindowToken(),0);// nasconde la tastiera
                    // Mostra l'input mCustomKeyboard per la EditText
                    salvaCustomKeyboard.showCustomKeyboard(dataControllo);
                }

            }
        });

        //#################################   Controlla caratteri in altriDati     #############################################

        altriDati.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Vibrator b= (Vibrator)  getSystemService(Context.VIBRATOR_SERVICE);
                b.vibrate(12);
                Avvio=true;
                String str = s.toString();
                // Same case-forcing as the other fields, so free-text searches are always sent
                // upper case.
                int cursorposition = altriDati.getSelectionStart();
                if (!str.equals(str.toUpperCase())){
                    String temp = str.toUpperCase();
                    altriDati.setText(temp);
                }
                altriDati.setSelection(cursorposition);
            }
        });

        //##################################  Focus CHANGE in altriDati        #############################################

        altriDati.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean gotFocus) {
                if (!gotFocus) {
                    altriDati.setBackgroundResource(R.drawable.editlostfocus);
                    altriDati.setTextColor(Color.WHITE);
                    normalCustomKeyboard.hideCustomKeyboard();
                } else {
                    altriDati.setBackgroundResource(R.drawable.editgotfocus);
                    altriDati.setTextColor(Color.BLACK);
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(altriDati.getWindowToken(),0);// nasconde la tastiera
                    // Mostra l'input mCustomKeyboard per la EditText
                    normalCustomKeyboard.showCustomKeyboard(altriDati);
                }

            }
        });

        //#################################  cancellazione singola targa da database #####################################

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,final  View view,final int position, long id) {
                // Row taps act only in the CANCELLA TARGA mode. The row id is read from the row's
                // indiceBWlist text view, not from the adapter item.
                if (tipoOperazione.getSelectedItem().toString().equals("CANCELLA TARGA")) {
                    posizioneDeleteGlobal=position;
                    TextView txt2 = view.findViewById(R.id.indiceBWlist);
                    numeroIDglobal = txt2.getText().toString();
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.deletedb);
                    dialog.setCancelable(false);
                    TextView txt=dialog.findViewById(R.id.textView1);
                    Button dialogButtonSI = dialog.findViewById(R.id.dialogButtonSI);
                    Button dialogButtonNO = dialog.findViewById(R.id.dialogButtonNO);
                    txt.setText("Vuoi procedere con la cancellazione?");
                    dialogButtonSI.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                dialog.dismiss();
                            }catch(Exception ignored){}
                            HistoryDatabase historyDatabase = new HistoryDatabase(getApplicationContext());
                            historyDatabase.open();
                            // The id string must parse as an integer, or parseInt throws
                            // NumberFormatException before the row is deleted.
                            historyDatabase.QueryDeleteRow(Integer.parseInt(numeroIDglobal));
                            historyDatabase.close();
                            // The row is removed from the adapter at the position saved when it
                            // was tapped, so the list matches the database without a new query.
                            adapterListView.remove(adapterListView.getItem(posizioneDeleteGlobal));
                            adapterListView.notifyDataSetChanged();
                            toast = Toast.makeText(getApplicationContext(), "Targa Cancellata", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                        }
                    });
                    dialogButtonNO.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                dialog.dismiss();
                            }catch(Exception ignored){}

                        }
                    });
                    dialog.show();
                }
            }

        });

        //#########################################################################################################################
        //##############################################   RICERCA    ########################################################
        //#########################################################################################################################

        Ricerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new search may change the terms the PDF name is built from, so any earlier PDF
                // is treated as not yet written.
                flagMenu=true;
                FlagFilePDFcreato =false;
                targheTotaliTrovate=0;
                rispostaErrore.setText("");
                //###
                rispostaErrore.setBackgroundColor(Color.TRANSPARENT);
                rispostaErrore.setVisibility(View.GONE);
                mCustomKeyboard.hideCustomKeyboard();
                salvaCustomKeyboard.hideCustomKeyboard();
                normalCustomKeyboard.hideCustomKeyboard();
                //###
                HistoryDatabase historyDatabase = new HistoryDatabase(getApplicationContext());
                historyDatabase.open();
                String operazione = "";
                String targa= "";

                if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER DATA CONTROLLO")) {
                    // The date must be at least 10 characters with slashes at index 2 and 5. The
                    // length check comes first so both substrings stay in range. Only positions
                    // are checked, so 12/34/5678 passes and 12-34-5678 does not.
                    dataControllo1 =dataControllo.getText().toString().trim();
                    targa = dataControllo.getText().toString().trim();
                    if (targa.length()<10) {
                        toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        dataControllo.requestFocus();
                        historyDatabase.close();
                        return;
                    }
                    // The non-short-circuit & evaluates both substrings, which is in range only
                    // because of the length check above.
                    if (!(targa.substring(2, 3).equals("/") & targa.substring(5, 6).equals("/"))) {
                        toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        dataControllo.requestFocus();
                        historyDatabase.close();
                        return;
                    }
                    operazione = "data";
                }
                if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER TARGA")) {
                    // The term is stored twice: in the field that later names and titles the PDF,
                    // and in the local value passed to Query along with the mode key.
                    targaVeicolo1 =targaVeicolo.getText().toString().trim();
                    targa = targaVeicolo.getText().toString().trim();
                    operazione = "targa";
                }
                if (tipoOperazione.getSelectedItem().toString().equals("CANCELLA TARGA")) {
                    targa = targaVeicolo.getText().toString().trim();
                    operazione = "targa";
                }
                if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER ALTRI DATI")) {
                    altriDati1 =altriDati.getText().toString().trim();
                    targa= altriDati.getText().toString().trim();
                    operazione = "dati";
                }
                // Query gets the mode key ("data", "targa" or "dati") and the trimmed term, and
                // returns the cursor the rest of this handler reads.
                Cursor cursor = historyDatabase.Query(operazione,targa);
                rispostaErrore.setVisibility(View.VISIBLE);
                // The banner gets a two-color top-to-bottom gradient and shows the result count
                // above the list.
                GradientDrawable gd1 = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")});
                rispostaErrore.setBackgroundDrawable(gd1);
                targheTotaliTrovate=cursor.getCount();

                // With no rows the message is shown and the cursor and database are closed. The
                // form stays visible so the user can change the term and search again.
                if (cursor.getCount() == 0) {
                    rispostaErrore.append(Html.fromHtml("<b><font color=#000000>"+"NESSUNA TARGA TROVATA"));
                    cursor.close();
                    historyDatabase.close();
                    return;
                }
                // The three count cases are exclusive, so the banner gets exactly one line.
                if (cursor.getCount()==1){
                    rispostaErrore.append(Html.fromHtml("<b><font color=#000000>"+"TARGA TROVATA"));
                }
                if (cursor.getCount()>1){
                    rispostaErrore.append(Html.fromHtml("<b><font color=#000000>"+"TARGHE TROVATE N°"+cursor.getCount()));
                }
                // Columns are looked up by name, so the query must return columns called targa,
                // tipo, data, ora, indirizzo, dati and id. A missing name yields -1.
                int idx = cursor.getColumnIndex("targa");
                int id1 = cursor.getColumnIndex("tipo");
                int id2 = cursor.getColumnIndex("data");
                int id3 = cursor.getColumnIndex("ora");
                int id4 = cursor.getColumnIndex("indirizzo");
                int id5 = cursor.getColumnIndex("dati");
                int id6 = cursor.getColumnIndex("id");
                pDialog1 = new ProgressDialog(Web1_B.this, R.style.CustomDialog);
                pDialog1.setMessage("Attendere...");
                pDialog1.setIndeterminate(false);
                pDialog1.setCancelable(true);
                pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                pDialog1.show();

                List<ResultItem> resultItemList = new  ArrayList<>();

                //#############################    CANCELLAZIONE TARGA  ###############
                if (tipoOperazione.getSelectedItem().toString().equals("CANCELLA TARGA")) {
                    // In delete mode each row shows only targa, tipo and the date and time, built
                    // for the custom_listview_delete layout.
                    String html2;
                    if (cursor.moveToFirst()) {
                        do {
                            html2 = "<b><font size 4 color=#32AFF8>" + cursor.getString(idx) +
                                    "</font></b><font color=#000000>" + "  -  " + cursor.getString(id1)+"</font>";

                            html2 = html2 + "<br></b><small>" + "DATA ORA CONTROLLO: <b>" + cursor.getString(id2) + " - " + cursor.getString(id3);
                            resultItemList.add(new ResultItem(html2, cursor.getString(id6)));

                        }
                        while (cursor.moveToNext());
                    }

                    adapterListView = new ResultAdapter(Web1_B.this, R.layout.custom_listview_delete, resultItemList);
                    listView.setAdapter(adapterListView);
                    listView.setVisibility(View.VISIBLE);
                    menu.setVisibility(View.VISIBLE);
                    textView1.setVisibility(View.GONE);
                    tipoOperazione.setVisibility(View.GONE);
                    targaVeicolo.setVisibility(View.GONE);
                    dataControllo.setVisibility(View.GONE);
                    altriDati.setVisibility(View.GONE);
                    Ricerca.setVisibility(View.GONE);

                } else {
                    String html2;
                    if (cursor.moveToFirst()) {
                        // Rows are numbered from 1 in cursor order. The third row, for example,
                        // starts with "Numero Record=3".
                        int progressivo=1;
                        do {
                            html2= "Numero Record="+progressivo+"<br>";
                            html2 =html2+"<b><font size 4 color=#32AFF8>" + cursor.getString(idx) +
                                    "</font></b><font color=#000000>" + "  -  " + cursor.getString(id1)+"</font>";
                            html2 = html2 + "<br></b>" + "DATA ORA CONTROLLO: <b>" + cursor.getString(id2) + " - " + cursor.getString(id3);
                            // The address line is added only when the column is not an empty
                            // string, so records without an address have no blank line.
                            if (!"".equals(cursor.getString(id4))) {
                                html2 = html2 + "<br></b>" + cursor.getString(id4);
                            }
                            html2 = html2 + "<br>" + cursor.getString(id5);
                            progressivo++;
                            // Each ResultItem keeps the display HTML as its first value and the
                            // database id as its second. The delete buttons read the id back from
                            // there.
                            resultItemList.add(new ResultItem(html2, cursor.getString(id6)));


                        }
                        while (cursor.moveToNext());
                    }

                    // The controlli layout is the one that holds the pdf, copia and cancella
                    // buttons ResultAdapter wires up in search modes.
                    adapterListView = new ResultAdapter(Web1_B.this, R.layout.custom_listview_controlli, resultItemList);
                    listView.setAdapter(adapterListView);
                    listView.setVisibility(View.VISIBLE);
                    menu.setVisibility(View.VISIBLE);
                    textView1.setVisibility(View.GONE);
                    tipoOperazione.setVisibility(View.GONE);
                    targaVeicolo.setVisibility(View.GONE);
                    dataControllo.setVisibility(View.GONE);
                    altriDati.setVisibility(View.GONE);
                    Ricerca.setVisibility(View.GONE);
                }
                // The progress dialog is dismissed and the cursor and database are closed only
                // after the adapter is built from the cursor data.
                try {pDialog1.dismiss();}catch (Exception ignored){}
                cursor.close();
                historyDatabase.close();


            }
        });

        //#########################################################################################################################
        //##############################################   CANCELLA    ########################################################
        //#########################################################################################################################

        Cancella.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system keyboard and all three custom keyboards are hidden before the confirm
                // dialog appears over the form.
                InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(targaVeicolo.getWindowToken(),0);// nasconde la tastiera
                mCustomKeyboard.hideCustomKeyboard();
                salvaCustomKeyboard.hideCustomKeyboard();
                normalCustomKeyboard.hideCustomKeyboard();
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.deletedb);
                dialog.setCancelable(false);
                Button dialogButtonSI = dialog.findViewById(R.id.dialogButtonSI);
                Button dialogButtonNO = dialog.findViewById(R.id.dialogButtonNO);
                dialogButtonSI.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Vibrator b= (Vibrator)  getSystemService(Context.VIBRATOR_SERVICE);
                        // Vibration pattern in milliseconds: 0 delay, 120 on, 120 off, 120 on. A
                        // repeat index of -1 plays it once.
                        b.vibrate(new long[]{0, 120, 120, 120}, -1);   // sequenza in millisecond
                        HistoryDatabase historyDatabase = new HistoryDatabase(getApplicationContext());
                        historyDatabase.open();
                        // The wipe runs only from the SI button. NO just closes the dialog, and
                        // the dialog cannot be dismissed any other way.
                        historyDatabase.deleteDatabase(Web1_B.this);
                        historyDatabase.close();
                        toast = Toast.makeText(getApplicationContext(), "Database Cancellato", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        try{
                            dialog.dismiss();
                        }catch(Exception ignored){}
                    }
                });
                dialogButtonNO.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            dialog.dismiss();
                        }catch(Exception ignored){}

                    }
                });
                dialog.show();
            }
        });

        //######################################    Click sul pulsante Export  ##################################################

        Export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //###
                mCustomKeyboard.hideCustomKeyboard();
                salvaCustomKeyboard.hideCustomKeyboard();
                normalCustomKeyboard.hideCustomKeyboard();
                //###
                rispostaErrore.setText("");
                HistoryDatabase historyDatabase = new HistoryDatabase(getApplicationContext());
                historyDatabase.open();
                Cursor cursor=null;
                String targa = "";

                // The date export uses the same length and slash-position rule as the date search.
                if (tipoOperazione.getSelectedItem().toString().equals("EXPORT PER DATA CONTROLLO")) {
                    targa = dataControllo.getText().toString().trim();
                    if (targa.length()<10) {
                        toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        dataControllo.requestFocus();
                        historyDatabase.close();
                        return;
                    }
                    if (!(targa.substring(2, 3).equals("/") & targa.substring(5, 6).equals("/"))) {
                        toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        dataControllo.requestFocus();
                        historyDatabase.close();
                        return;
                    }
                    cursor = historyDatabase.Query("data",targa); // crea il cursore con le targhe trovate
                 }
                if (tipoOperazione.getSelectedItem().toString().equals("EXPORT TOTALE")) {
                    cursor = historyDatabase.Query("targa",""); // crea il cursore con tutti i dati
                }

                rispostaErrore.setVisibility(View.VISIBLE);
                GradientDrawable gd1 = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")});
                rispostaErrore.setBackgroundDrawable(gd1);

                // With no matching rows nothing is written, so an earlier export file stays as it
                // was.
                if (cursor.getCount() == 0) {
                    rispostaErrore.append(Html.fromHtml("<b><font color=#000000>"+"NESSUNA TARGA TROVATA"));
                    historyDatabase.close();   // close va prima return
                    cursor.close();
                    return;
                }
                if (cursor.getCount()==1){
                    rispostaErrore.append(Html.fromHtml("<b><font color=#000000>"+"TARGA TROVATA N°1"));
                }
                if (cursor.getCount()>1){
                    rispostaErrore.append(Html.fromHtml("<b><font color=#000000>"+"TARGHE TROVATE N°"+cursor.getCount()));
                }

                // The export shows a spinner-style progress dialog with a title, unlike the
                // search, which uses the custom-styled indeterminate dialog.
                pDialog1 = new ProgressDialog(Web1_B.this);
                pDialog1.setMessage("Attendere...");
                pDialog1.setTitle("Ricerca...");
                pDialog1.setIndeterminate(false);
                pDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog1.setCancelable(true);
                pDialog1.show();
                //###
                AppDirectory appDirectory = new AppDirectory();
                File mFolder = appDirectory.Directory(Web1_B.this);
                try {
                    // Every export writes to the same file name in the app folder, and FileWriter
                    // replaces it each time.
                    File file = new File(mFolder,"Export_Controlli.csv");
                    // Fields are separated by commas and written without quote characters.
                    CSVWriter csvWrite = new CSVWriter(new FileWriter(file), ',', CSVWriter.NO_QUOTE_CHARACTER);
                    csvWrite.writeNext(new String[] {"TARGA","TIPO VEICOLO","DATA CONTROLLO","ORA CONTROLLO","INDIRIZZO"});
                    // A fresh cursor sits before its first row, so this moveToNext loop visits
                    // every row starting at the first. getCount above does not move it.
                    while (cursor.moveToNext()){
                        // Columns are read by position 1 to 5, skipping column 0. The header
                        // labels match the data only if the query returns its columns in that
                        // order.
                        csvWrite.writeNext(new String[]{cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5)});
                    }
                    csvWrite.close();
                    cursor.close();
                    historyDatabase.close();
                    //###
                    try {pDialog1.dismiss();}catch (Exception ignored){}
                    toast = Toast.makeText(getApplicationContext(), "File salvato in: "+mFolder, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    //###
                }
                catch(Exception e){
                    try {pDialog1.dismiss();}catch (Exception ignored){}
                    cursor.close();
                    historyDatabase.close();
                    Toast.makeText(getApplicationContext(), "Errore nel salvare il file 'REPORT.CSV'", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        //               %%%%  RICHIAMO IL MENU PROGRAMMATO DA RESOURCES

        getMenuInflater().inflate(R.menu.menu_normale, menu);
        // Returning true lets the inflated menu be shown.
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            // The first item opens the Impostazioni activity. The second opens the about dialog
            // defined below.
            case R.id.MENU_1:
                //###
                Intent intent = new Intent(getApplicationContext(), Impostazioni.class);
                startActivity(intent);
                break;

            case R.id.MENU_2:
                //###
                AboutDialog about=new AboutDialog();
                about.open();
                break;
            default:
                break;
        }
        // Returns false for every item, so the framework also runs its normal handling after these
        // actions.
        return false;
    }

    /**
     * An inner class so it can use the activity's context, resources and package manager through
     * the outer instance.
     */
    public class AboutDialog {
        //###
        public void open() {
            //###
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);
            String styledText="<big><big><b>Targ@police";
            dialog.setTitle(Html.fromHtml(styledText+"<br><br>"));
            PackageInfo pInfo = null;
            try {
                // If the lookup fails, pInfo stays null and the version shows as an empty string
                // instead of throwing.
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String version = pInfo != null ? pInfo.versionName : "";
            //###
            TextView text = dialog.findViewById(R.id.text);
            styledText = "<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>";
            text.setText(Html.fromHtml(styledText));
            text.append(Html.fromHtml("Versione: "+version+"<br><br>"));
            text.append(Html.fromHtml("Copyright ©2023 Esempio Srl<br><br>"));
            text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Luca</font><br><br>"));
            text.append(Html.fromHtml("email: <br><b><font color=#0071C0>"+"supporto@app.example"+"</font><br>"));
            // Linkify turns the email address in the text into a tappable link that opens a mail
            // app.
            Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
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

    //#################################    Creazione della ListView     ######################

    public class ResultAdapter extends ArrayAdapter<ResultItem> {

        /**
         * The layout comes from the search handler: custom_listview_delete in delete mode,
         * custom_listview_controlli otherwise. It decides which views each row has.
         */
        int layoutResource;

        public ResultAdapter(Context context, int layoutResource, List<ResultItem> items) {
            super(context, layoutResource, items);
            this.layoutResource = layoutResource;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            // A recycled row is reused as it is. A null view is inflated without a parent, so any
            // layout parameters on the layout's root are ignored.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(layoutResource,null);
            }

            final ResultItem item = getItem(position);  // preleva l'item

            // Both text lookups are null-checked, so either layout works even if it lacks one of
            // the two views.
            if (item != null) {
                TextView txt1 = view.findViewById(R.id.listaBWlist);
                TextView txt2 = view.findViewById(R.id.indiceBWlist);
                if (txt1 != null) {
                    txt1.setText( Html.fromHtml(item.getTest1()));
                }
                if (txt2 != null) {
                    txt2.setText( Html.fromHtml(item.getTest2()));
                }
            }
            // The buttons are wired only in the three search modes, whose rows use the controlli
            // layout. These findViewById calls assume that layout, since a null button would throw
            // on setOnClickListener.
            if ( tipoOperazione.getSelectedItem().toString().equals("RICERCA PER TARGA") |
                    tipoOperazione.getSelectedItem().toString().equals("RICERCA PER DATA CONTROLLO") |
                    tipoOperazione.getSelectedItem().toString().equals("RICERCA PER ALTRI DATI")  )
            {
                Button pdf = view.findViewById(R.id.pdf);
                Button copia = view.findViewById(R.id.copia);
                Button cancella = view.findViewById(R.id.cancella);
                // Listeners are set again on every getView call, so a recycled row's buttons
                // always act on the item and position it shows now.
                pdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // generatePDF reads this field rather than taking a parameter, so it must
                        // be set before either dialog button runs. A different record makes any
                        // file already written stale.
                        if (!item.getTest1().equals(testoPDF)) {
                            FlagFilePDFcreato =false;
                        }
                        testoPDF = item.getTest1();
                        LayoutInflater inflater = LayoutInflater.from(Web1_B.this);
                        View dialogView = inflater.inflate(R.layout.condividi, null);
                        Button salvapdf = dialogView.findViewById(R.id.salvapdf);
                        Button condividipdf = dialogView.findViewById(R.id.condividipdf);
                        // inserisco titolo nella customdialog
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Web1_B.this);
                        alertDialogBuilder.setTitle("Salva il File o Condividilo");
                        alertDialogBuilder.setView(dialogView);
                        alertDialogBuilder.setCancelable(true);
                        final AlertDialog dialog= alertDialogBuilder.create();
                        // Listeners set after show() still apply, since no button click can be
                        // handled before this method returns.
                        dialog.show();

                        salvapdf.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try{
                                    dialog.dismiss();
                                }catch(Exception ignored){}
                                // Save mode writes the file and only shows where it was saved. The
                                // dialog closes first either way.
                                flagCondividi =false;
                                generatePDF();
                            }
                        });
                        condividipdf.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // If a PDF was already written for this record since the last
                                // search, the file on disk is shared as it is. Otherwise it is
                                // generated first, with
                                // flagCondividi set so that generatePDF opens the chooser when
                                // done.
                                if (!FlagFilePDFcreato){
                                    flagCondividi =true;
                                    generatePDF();
                                } else {
                                    CondividiPDF();
                                }
                                // The chooser dialog is dismissed after the share or generate call
                                // has started.
                                try{
                                    dialog.dismiss();
                                }catch(Exception ignored){}
                            }
                        });
                    }
                });
                copia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Html.fromHtml removes the markup, so the clipboard gets plain text, with
                        // the br tags turned into line breaks.
                        Spanned dati= Html.fromHtml(item.getTest1());
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Clip",dati);
                        toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                        //     top     x = 0, y = 220
                        toast.setGravity(Gravity.TOP, 0, 220);
                        toast.show();
                        clipboard.setPrimaryClip(clip);

                    }

                });

                cancella.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.deletedb);
                        dialog.setCancelable(false);
                        TextView txt=dialog.findViewById(R.id.textView1);
                        Button dialogButtonSI = dialog.findViewById(R.id.dialogButtonSI);
                        Button dialogButtonNO = dialog.findViewById(R.id.dialogButtonNO);
                        txt.setText("Vuoi procedere con la cancellazione?");
                        dialogButtonSI.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row is deleted by the id stored in the item. After the
                                // removal, notifyDataSetChanged makes getView run again, so later
                                // rows get listeners with their new positions.
                                dialog.dismiss();
                                HistoryDatabase historyDatabase = new HistoryDatabase(getApplicationContext());
                                historyDatabase.open();
                                historyDatabase.QueryDeleteRow(Integer.parseInt(item.getTest2()));
                                historyDatabase.close();
                                adapterListView.remove(adapterListView.getItem(position));
                                adapterListView.notifyDataSetChanged();
                                toast = Toast.makeText(getApplicationContext(), "Targa Cancellata", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                                // The count banner is hidden after a delete because it no longer
                                // matches the number of rows listed.
                                rispostaErrore.setVisibility(View.GONE);
                            }
                        });
                        dialogButtonNO.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });


                // An empty click listener makes the row view clickable and takes its taps, so in
                // search modes a tap on a row does nothing and the list's item click listener does
                // not run.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });


            }
            return view;
        }
    }



    /**
     * Holds one list row. test1 is the HTML used for display, the PDF and the clipboard. test2 is
     * the database id string the delete buttons parse.
     */
    public class ResultItem {
        private String test1;
        private String test2;

        public ResultItem(String string1, String string2) {
            test1 = string1;
            test2 = string2;
        }

        public String getTest1() {
            return test1;
        }
        public String getTest2() {
            return test2;
        }
    }

}

/*
 * Runs a lookup screen for a driving document. The user types a tax code (hinted as "Codice
 * Fiscale") on a custom keyboard, picks a document type in the spinner, and starts a search with
 * RicercaTask. If AppGlobals already holds a tax code for slot 1 or 2, the input widgets are
 * hidden. The screen then either shows the cached HTML result for that slot or starts the search
 * at once. A shown result enables copy, export and preview buttons, and each PDF button opens the
 * same save-or-share dialog. That dialog sets one of the shared Boolean flags and then calls the
 * matching generate or share method, so each flag must be set before its generate call.
 */
package com.calmevio.targapolice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * All state lives in fields written by onCreate and read later by listeners. Every behaviour is
 * wired once in onCreate.
 */
public class Web3_B extends Activity {

    /**
     * Status text view, hidden whenever a cached result is shown in rispostaTotale1.
     */
    TextView Risposta;

    /**
     * Raw preview response for the current document. The preview button searches it for the
     * inf:messaggio and inf:pdf tags.
     */
    String anteprimaPatente;
    Spinner tipoDocumento;
    Button buttonCopia ,Ricerca;
    Button ExportPdf, anteprimaPdf,anteprimaPdfvecchie;
    private DatabaseReference mDatabase;
    /**
     * Backs the list in the older-documents dialog. Each row view must contain numeroPatente and
     * indiceID text views, because the item click handler reads both.
     */
    DocumentListAdapter adapterListView;
    Toast toast;
    /**
     * Set to true on every change to the input field, including changes made in code.
     */
    Boolean Avvio;
    TextView docRiferimento;
    EditText documento, rispostaTotale1;
    CustomKeyboard mCustomKeyboard;
    AppGlobals glo;
    /**
     * Raw HTML behind the text shown in rispostaTotale1, kept alongside the rendered version.
     */
    String rispostaTotale1HTML;
    /**
     * PDF payload cut from anteprimaPatente, with spaces turned into '+'. It keeps its last value
     * when a later response has no pdf tag.
     */
    String pdf;
    /**
     * Payload for an older document, read from the clicked row's indiceID text.
     */
    String pdfOld;
    String numeropatentevecchia;
    final Context context;
    /**
     * True when a file from the main export already exists. The share button then calls
     * CondividiPDF directly instead of generating again.
     */
    Boolean FlagFilePDFcreato;
    /**
     * Same role as FlagFilePDFcreato, but for the preview PDF.
     */
    Boolean FlagFilePDFcreatoAnteprima;
    /**
     * Set to false for save and true for share just before generateAnteprimaPDF runs.
     */
    Boolean FlagFilePDFcreatoAnteprimaNoOpen;
    Boolean flagCondividi;
    /**
     * The older-documents counterparts of the two preview flags above.
     */
    Boolean FlagFilePDFcreatoAnteprima_old;
    Boolean FlagFilePDFcreatoAnteprimaNoOpen_old;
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


        documento = (EditText) findViewById(R.id.documento);
        ExportPdf = (Button) findViewById(R.id.buttonPdf);
        buttonCopia = (Button) findViewById(R.id.buttonCopia);
        Ricerca = (Button) findViewById(R.id.ricerca);
        anteprimaPdf     = (Button) findViewById(R.id.anteprimaPdf);
        anteprimaPdfvecchie     = (Button) findViewById(R.id.anteprimaPdfvecchie);
        tipoDocumento = (Spinner) findViewById(R.id.tipoDocumento);
        Risposta = (TextView) findViewById(R.id.rispostaWeb3_B);
        docRiferimento = (TextView) findViewById(R.id.docRiferimento_B);
        rispostaTotale1 = (EditText) findViewById(R.id.rispostaTotale_B);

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
                    new RicercaTask().open();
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
                    new RicercaTask().open();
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

                final ListView list = (ListView) dialog.findViewById(R.id.listViewVPN);

                list.setAdapter(adapterListView);

                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        TextView NumeroPatente = (TextView)view.findViewById(R.id.numeroPatente);
                        TextView IndicePatente = (TextView)view.findViewById(R.id.indiceID);
                        // The row's indiceID text is the payload, with spaces turned into '+' as
                        // for the current preview.
                        pdfOld = IndicePatente.getText().toString() ;
                        pdfOld = pdfOld.replace(" ", "+");
                        // The row's licence number is kept beside pdfOld for the older-document
                        // generate and share calls.
                        numeropatentevecchia  = NumeroPatente.getText().toString();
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

           // Every tap starts a fresh RicercaTask, using whatever code and type are on screen at
           // that moment.
           Ricerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RicercaTask().open();
  
            }
        });

    }


}

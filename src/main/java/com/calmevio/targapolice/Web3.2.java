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
 * This screen looks up a driving document by number and type. It shows the response and offers
 * copy, PDF export and preview actions, including previews of earlier documents.
 */
public class Web3 extends Activity {

    Button Ricerca,ExportPdf,anteprimaPdf,anteprimaPdfvecchie,buttonCopia;
    Spinner tipoDocumento;
    EditText documento,rispostaTotale1;
    TextView Risposta,docRiferimento;
    Toast toast;
    String pdf, anteprimaPatente,pdfOld,numeropatentevecchia,rispostaTotale1HTML;
    Boolean Avvio,FlagFilePDFcreato,FlagFilePDFcreatoAnteprima,FlagFilePDFcreatoAnteprimaNoOpen,flagCondividi,FlagFilePDFcreatoAnteprima_old,FlagFilePDFcreatoAnteprimaNoOpen_old;
    AppGlobals glo;
    CustomKeyboard mCustomKeyboard;
    private DatabaseReference mDatabase;
    DocumentListAdapter adapterListView;
    final Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web3);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The screen stays on only when AppGlobals.AttivoDisplay is set.
        if (AppGlobals.AttivoDisplay) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        mDatabase = FirebaseDatabase.getInstance().getReference();
        documento = (EditText) findViewById(R.id.documento);
        Ricerca = (Button) findViewById(R.id.ricerca);
        ExportPdf = (Button) findViewById(R.id.buttonPdf);
        anteprimaPdf = (Button) findViewById(R.id.anteprimaPdf);
        anteprimaPdfvecchie = (Button) findViewById(R.id.anteprimaPdfvecchie);
        buttonCopia = (Button) findViewById(R.id.buttonCopia);
        tipoDocumento = (Spinner) findViewById(R.id.tipoDocumento);
        Risposta = (TextView) findViewById(R.id.RispostaWeb);
        docRiferimento = (TextView) findViewById(R.id.docRiferimento);
        rispostaTotale1 = (EditText) findViewById(R.id.rispostaTotale1);
        // The export, preview and copy buttons stay hidden until a response is available to act
        // on.
        ExportPdf.setVisibility(View.GONE);
        anteprimaPdf.setVisibility(View.GONE);
        anteprimaPdfvecchie.setVisibility(View.GONE);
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

        // AppGlobals.tipoDocumento is set elsewhere to these same strings, for example "PATENTE DI
        // GUIDA" for a pre-filled licence.
        final String[] items = new String[]{"PATENTE DI GUIDA","CQC","CAP","ADR","CIG"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
        tipoDocumento.setAdapter(adapter);
        tipoDocumento.setBackgroundResource(R.drawable.editlostfocus);
        tipoDocumento.setFocusableInTouchMode(true);

        //CODICE PER CUSTOM KEYBOARD
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
        mCustomKeyboard.registerEditText(R.id.documento);
        mCustomKeyboard.registerRiceraButton(Ricerca);
        mCustomKeyboard.showCustomKeyboard(documento);

        // The non-short-circuit | evaluates both comparisons, so both switch numbers must be
        // non-null. The block runs when either one is set, and indicePatente picks which one is
        // shown. A value other than 1 or 2 only hides the custom keyboard.
        if (!AppGlobals.numeroPatenteSwitch.equals("")|!AppGlobals.numeroPatenteSwitch2.equals("")) {
            // A pre-filled licence hides the search controls. If its data is already cached, that
            // data is displayed directly; otherwise a search is started with the number just
            // placed in documento.
            if(AppGlobals.indicePatente==1) {
                documento.setText(AppGlobals.numeroPatenteSwitch);
                AppGlobals.documento = AppGlobals.numeroPatenteSwitch;
                AppGlobals.tipoDocumento = "PATENTE DI GUIDA";
                tipoDocumento.setVisibility(View.GONE);
                documento.setVisibility(View.GONE);
                Ricerca.setVisibility(View.GONE);
                if (!AppGlobals.datiMCTCSpatenteSwitch.equals("")) {
                    rispostaTotale1.setVisibility(View.VISIBLE);
                    rispostaTotale1.setText(Html.fromHtml(AppGlobals.datiMCTCSpatenteSwitch));
                    rispostaTotale1HTML = AppGlobals.datiMCTCSpatenteSwitch;
                    ExportPdf.setVisibility(View.VISIBLE);
                    buttonCopia.setVisibility(View.VISIBLE);
                    anteprimaPdf.setVisibility(View.VISIBLE);
                    // anteprimaPdf is made visible in the same step that assigns anteprimaPatente,
                    // which its click handler reads with equals.
                    anteprimaPatente = AppGlobals.anteprimaPatenteSwitch;
                    Risposta.setVisibility(View.GONE);
                    docRiferimento.setVisibility(View.VISIBLE);
                    docRiferimento.setText(Html.fromHtml("<big><big><b>" + AppGlobals.documento));
                    GradientDrawable gradient = new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[] {Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")});
                    docRiferimento.setBackgroundDrawable(gradient);
                    // This setText runs before the TextWatcher is registered further down, so
                    // clearing the field here does not vibrate or set Avvio.
                    documento.setText("");
                } else {
                    new DocumentSearch().open();
                }
            }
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
                    new DocumentSearch().open();
                }
            }
            // The input field is hidden on the pre-filled path, so the custom keyboard is not
            // needed.
            mCustomKeyboard.hideCustomKeyboard();
        }

        docRiferimento.setOnClickListener(new View.OnClickListener() {
            String CopyText;
            public void onClick(View v) {
                // This copies the displayed text, with the HTML formatting already removed by
                // fromHtml.
                CopyText = docRiferimento.getText().toString();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Clip", CopyText);
                toast = Toast.makeText(getApplicationContext(), "Documento copiato negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 180);
                toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });

        tipoDocumento.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos, long id) {
                // After a type is picked, focus returns to documento, and its focus listener
                // brings the custom keyboard back.
                documento.requestFocus();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        tipoDocumento.setOnFocusChangeListener(new Spinner.OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                if (!hasFocus) {
                    tipoDocumento.setBackgroundResource(R.drawable.editlostfocus);
                } else {
                    tipoDocumento.setBackgroundResource(R.drawable.editgotfocus);
                    // Gaining focus opens the dropdown at once and hides the custom keyboard,
                    // which would otherwise cover the list.
                    tipoDocumento.performClick();
                    mCustomKeyboard.hideCustomKeyboard();
                }
            }
        });

        documento.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // This vibrates for 12 ms on every change, including the programmatic upper-casing
                // pass.
                vibe.vibrate(12);
                Avvio=true;
                String current = s.toString();
                int cursorPosition = documento.getSelectionStart();
                // setText inside afterTextChanged fires this watcher again. On that second pass
                // the text is already upper case, so setText is skipped and the recursion stops
                // after one extra call.
                if (!current.equals(current.toUpperCase())) {
                    current = current.toUpperCase();
                    documento.setText(current);
                }
                // setText moves the cursor, so the position saved before the upper-casing is put
                // back. Typing in the middle of the number keeps the caret where it was.
                documento.setSelection(cursorPosition);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        documento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    documento.setBackgroundResource(R.drawable.editlostfocus);
                    documento.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();
                } else {
                    documento.setBackgroundResource(R.drawable.editgotfocus);
                    documento.setTextColor(Color.BLACK);
                    // Ricerca cannot take focus. If it could, documento would lose focus, and its
                    // focus-lost branch hides the custom keyboard.
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);
                    // The system soft keyboard is hidden so that only the custom keyboard is shown
                    // for documento.
                    InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(documento.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(documento);
                    documento.selectAll();
                }
            }
        });

        buttonCopia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text reads "VISURA DOCUMENTO DI GUIDA by App Targ@police", a blank
                // line, then "NUMERO <doc>    <type>", a blank line, the response body, a blank
                // line, and " by App Targ@police". An empty body adds nothing between the two
                // blank lines.
                String AppTarg = "VISURA DOCUMENTO DI GUIDA by App Targ@police\n\n";String Spazio = "    ";String SaltoRiga = "\n\n";
                String CopyText = AppTarg + "NUMERO " + AppGlobals.documento + Spazio + AppGlobals.tipoDocumento + SaltoRiga;
                String CopyText2 = "",fine="";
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

        ExportPdf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LayoutInflater inflaterBox = LayoutInflater.from(Web3.this);
                View Box = inflaterBox.inflate(R.layout.condividi, null);
                final Button SalvaPdf = (Button) Box.findViewById(R.id.salvapdf);
                final Button CondividiPdf = (Button) Box.findViewById(R.id.condividipdf);
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Web3.this);
                alertDialogBuilder.setTitle("Salva il File o Condividilo");
                alertDialogBuilder.setView(Box);
                alertDialogBuilder.setCancelable(true);
                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                SalvaPdf.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        flagCondividi=false;
                        generatePDF();
                    }
                });
                CondividiPdf.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Sharing reuses a PDF already created. Otherwise it generates one with
                        // flagCondividi set to true, so generation goes on to share. Saving always
                        // regenerates, with flagCondividi set to false.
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

        anteprimaPdf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(anteprimaPatente.equals("")){
                    toast = Toast.makeText(getApplicationContext(), "Dati Anteprima documento non trovati", Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);toast.show();
                } else {
                    // The offset 15 is the length of "<inf:messaggio>", so i points just past the
                    // opening tag. If the tag is missing, indexOf gives -1 and i becomes 14, which
                    // fails the i>15 test below. For example, a tag found at index 40 gives i =
                    // 55, and the message is the text from 55 up to the closing tag.
                    int i = anteprimaPatente.indexOf("<inf:messaggio>",0)+15;
                    int j = anteprimaPatente.indexOf("</inf:messaggio>",i);final boolean errore = (i>15)&(j>i);String msg = "";if (errore) msg = anteprimaPatente.substring(i,j).trim();
                    if(msg!=""){
                        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);toast.show();
                    } else {
                        // The offset 9 is the length of "<inf:pdf>". As above, a missing tag
                        // leaves i at 8, so trovatoPdf is false and pdf keeps its earlier value.
                        i = anteprimaPatente.indexOf("<inf:pdf>",0)+9;
                        j = anteprimaPatente.indexOf("</inf:pdf>",i);final boolean trovatoPdf = (i>9)&(j>i);
                        // Spaces in the extracted content are turned back into '+' before the PDF
                        // is generated. The same replacement is applied to rows of earlier
                        // documents in pdfOld.
                        if (trovatoPdf) {pdf = anteprimaPatente.substring(i,j).trim();pdf = pdf.replace(" ", "+");}
                        if (!pdf.equals("")){
                            LayoutInflater inflaterBox = LayoutInflater.from(Web3.this);
                            View Box = inflaterBox.inflate(R.layout.condividi, null);
                            final Button SalvaPdf = (Button) Box.findViewById(R.id.salvapdf);
                            final Button CondividiPdf = (Button) Box.findViewById(R.id.condividipdf);
                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Web3.this);
                            alertDialogBuilder.setTitle("Salva il File o Condividilo");
                            alertDialogBuilder.setView(Box);
                            alertDialogBuilder.setCancelable(true);
                            final AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                            SalvaPdf.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    FlagFilePDFcreatoAnteprimaNoOpen=false;
                                    generateAnteprimaPDF();
                                }
                            });
                            CondividiPdf.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // This follows the same rule as the main PDF. The NoOpen flag
                                    // is true only when sharing, and false when saving.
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

        anteprimaPdfvecchie.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final Dialog dialog = new Dialog(context);dialog.setContentView(R.layout.list_vpn);
                dialog.setCancelable(true);dialog.setTitle(Html.fromHtml("<b>"+ "DOCUMENTI PRECEDENTI"));
                ListView listViewVPN = (ListView) dialog.findViewById(R.id.listViewVPN);
                listViewVPN.setAdapter(adapterListView);
                listViewVPN.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                        // Each row carries the licence number and, in indiceID, the stored PDF
                        // content of an earlier lookup.
                        TextView tNumeroPatente = (TextView) view.findViewById(R.id.numeroPatente);
                        TextView tIndiceId = (TextView) view.findViewById(R.id.indiceID);
                        pdfOld = tIndiceId.getText().toString();
                        pdfOld = pdfOld.replace(" ", "+");
                        numeropatentevecchia = tNumeroPatente.getText().toString();

                        LayoutInflater inflaterBox = LayoutInflater.from(Web3.this);
                        View Box = inflaterBox.inflate(R.layout.condividi, null);
                        final Button SalvaPdf = (Button) Box.findViewById(R.id.salvapdf);
                        final Button CondividiPdf = (Button) Box.findViewById(R.id.condividipdf);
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
                                // This follows the same rule for documents from the list, using
                                // the _old flags and the number and data taken from the tapped
                                // row.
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
                dialog.show();

            }

        });

        Ricerca.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                new DocumentSearch().open();
            }

        });

    }

}

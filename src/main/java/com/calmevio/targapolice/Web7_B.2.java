package com.calmevio.targapolice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Web7_B extends Activity {
    EditText telaio, rispostaTotale1,dataRiferimento;
    ProgressDialog progressDialogCerca;
    CustomKeyboard mCustomKeyboard,NumCustomKeyboard;
    AppGlobals glo ;
    Button ricerca ;
    Toast toast ;
    TextView TargaRiferimento,Risposta ;
    LinearLayout LinearLayoutDataControllo ;
    Button ExportPdf, buttonCopia ;
    private DatabaseReference mDatabase;
    Boolean InvioRichiesta, FlagFilePDFcreato, Avvio, flagCondividi ;
    Spinner TipoVeicolo ;
    String testoDataRiferimento1, rispostaTotale1HTML ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView; Android throws if a window feature is
        // requested after the content is set.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.web7_b);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //keep screen on set by user
        if (glo.AttivoDisplay){
            // Keeps the display awake only when the user turned this option on.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Cloaud Database
        mDatabase = FirebaseDatabase.getInstance().getReference();

        ExportPdf=(Button) findViewById(R.id.buttonPdf );
        buttonCopia = (Button) findViewById(R.id.buttonCopia );
        ricerca = (Button) findViewById(R.id.ricerca );
        Risposta = (TextView) findViewById(R.id.risposta );
        TargaRiferimento = (TextView) findViewById(R.id.TargaRiferimento );
        telaio = (EditText) findViewById(R.id.telaio);
        rispostaTotale1 = (EditText) findViewById(R.id.rispostaTotale1);
        dataRiferimento = (EditText) findViewById(R.id.dataRiferimento);
        LinearLayoutDataControllo = (LinearLayout) findViewById(R.id.LinearLayoutDataControllo);
        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);

        // Export, copy and the date row start hidden; the search handler hides export and copy
        // again at the start of every search.
        ExportPdf.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);
        LinearLayoutDataControllo.setVisibility(View.GONE);

        //custom keyboard definition with my XML designed view
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga );  //tastiera targa
        // Both custom keyboards are tied to the same search button, so either one can start the
        // search.
        mCustomKeyboard.registerEditText(R.id.telaio);
        mCustomKeyboard.registerRiceraButton(ricerca);
        NumCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview1, R.xml.keynumericaodierna );  //tastiera data
        NumCustomKeyboard.registerEditText(R.id.dataRiferimento);
        NumCustomKeyboard.registerRiceraButton(ricerca);

        //Tipo Veicolo - select Spinner
        TipoVeicolo = (Spinner) findViewById(R.id. tipoVeicolo );
        ArrayAdapter<String> myAdapter3 = new ArrayAdapter<>(Web7_B.this, android.R.layout.simple_expandable_list_item_1,
                new String[]{"AUTOVEICOLO","MOTOVEICOLO", "RIMORCHIO"});
        TipoVeicolo.setAdapter(myAdapter3);
        TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
        TipoVeicolo.setFocusableInTouchMode(true);

        //Set start focus and shows keyboard on start
        telaio.requestFocus(); telaio.setSelectAllOnFocus(true);
        telaio.setBackgroundResource(R.drawable.editgotfocus);
        telaio.setTextColor(Color.BLACK);
        telaio.setSingleLine(true);
        telaio.setLines(1);
        telaio.setHint("Telaio Veicolo");
        telaio.setHintTextColor(Color.LTGRAY);
        dataRiferimento.setHint("Data riferim.");
        dataRiferimento.setTextColor(Color.BLACK);
        dataRiferimento.setHintTextColor(Color.LTGRAY);
        mCustomKeyboard.showCustomKeyboard(telaio);
        Date currentTime = Calendar.getInstance().getTime();
        // This pattern matches the length and '/' checks in the search handler. Change them
        // together.
        DateFormat dateformatter2 = new SimpleDateFormat("dd/MM/yyyy");
        String data2 = dateformatter2.format(currentTime);
        dataRiferimento.setText(data2);

        //******************************************************************************************
        //**************** EXPORT ARGOMENTO NEGLI APPUNTI   ****************************************
        buttonCopia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //METTI NEGLI APPUNTI (CLIPBOARD)
                ClipboardManager clipboardCom = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                String copiedVisure="ANCITEL ACIPRA - VISURA  TELAIO  VEICOLO by App Targ@police"+"\n\n"+"Telaio "+glo.targaVeicolo+"\n\n";
                // The answer text is appended only when it is not empty; otherwise the clipboard
                // gets just the header and chassis number.
                if(!rispostaTotale1.getText().toString().equals("")){copiedVisure=copiedVisure+rispostaTotale1.getText().toString();}
                ClipData clipCom = ClipData.newPlainText("Clip",copiedVisure+"\n\n by App Targ@police");
                toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220); toast.show();
                clipboardCom.setPrimaryClip(clipCom);

            }});

        ExportPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // create an alert builder
                LayoutInflater inflater = LayoutInflater.from(Web7_B.this);
                View view = inflater.inflate(R.layout.condividi, null);

                final Button button1  = (Button) view.findViewById(R.id.salvapdf);
                final Button button2  = (Button) view.findViewById(R.id.condividipdf);

                AlertDialog.Builder builder = new AlertDialog.Builder(Web7_B.this);
                builder.setTitle("Salva il File o Condividilo");
                builder.setView(view);
                builder.setCancelable(true);

                // create the custom alert dialog
                final AlertDialog dialog = builder.create();
                dialog.show();

                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Any exception from dismissing the dialog is swallowed so PDF
                            // generation still runs.
                            dialog.dismiss();
                        }
                        catch (Exception e) {}
                        // Save only: flagCondividi is cleared so generation is not marked as a
                        // share.
                        flagCondividi=false;
                        generatePDF();
                    }
                });
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no PDF exists yet for this result, it is generated first.
                        // flagCondividi is set before the call to record that sharing started it.
                        // Otherwise the existing file is shared directly.
                        if (!FlagFilePDFcreato) {flagCondividi=true; generatePDF();}
                        else CondividiPDF();
                        try {
                            dialog.dismiss();
                        }
                        catch (Exception e) {}
                    }
                });
            }});

        TargaRiferimento.setOnClickListener(new View.OnClickListener()
        {
            String CopyText;
            public void onClick(View p1)
            {
                CopyText=TargaRiferimento.getText().toString();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Clip",CopyText);
                toast = Toast.makeText(getApplicationContext(), "Targa copiata negli appunti", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 180); toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });

        ricerca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1. Inizializzazione
                InvioRichiesta = false; FlagFilePDFcreato=false;
                Risposta.setText(""); Risposta.setVisibility(View.GONE); Risposta.setBackgroundColor(Color.TRANSPARENT);
                TargaRiferimento.setText(""); TargaRiferimento.setBackgroundColor(Color.TRANSPARENT);
                rispostaTotale1.setText(""); rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
                ExportPdf.setVisibility(View.GONE); buttonCopia.setVisibility(View.GONE); rispostaTotale1HTML = "";

                //2. Check se devo richiedere visura
                InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                // The system keyboard and both custom keyboards are hidden so the result area is
                // visible while the search runs.
                imm.hideSoftInputFromWindow(telaio.getWindowToken(), 0);
                mCustomKeyboard.hideCustomKeyboard();
                NumCustomKeyboard.hideCustomKeyboard();
                // Both credentials are required; if either one is empty, no request is made.
                if (glo.AciPraMatricola.equals("") | glo.AciPraPassword.equals("")) {
                    toast = Toast.makeText(getApplicationContext(), "Credenziali Ancitel ACI-PRA NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); toast.show(); return ;
                }

                // The length is taken before the trim below, so leading and trailing spaces count
                // toward the 5-character minimum.
                if (telaio.getText().length() < 5) {
                    toast = Toast.makeText(getApplicationContext(), "Telaio troppo corto", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); toast.show(); return ;
                }

                // The reference date is validated only when the date option is on; with it off,
                // any date text is ignored.
                if (glo.VisualizzaDataControllo) {
                    //Check della Data
                    if (dataRiferimento.getText().toString().trim().equals("")) {
                        toast = Toast.makeText(getApplicationContext(), "Inserire la DATA RIFERIMENTO CONTROLLO", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        dataRiferimento.requestFocus();
                        return;
                    } else {
                        // The dd/MM/yyyy text is 10 characters long. Shorter text is rejected
                        // here, which also keeps the substring calls below inside the string.
                        if (dataRiferimento.getText().length() < 10) {
                            toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            dataRiferimento.requestFocus();
                            return;
                        }
                        // Only the separators are checked: index 2 and index 5 must be '/', as in
                        // dd/MM/yyyy (dd at 0-1, MM at 3-4, yyyy from 6).
                        if (!((dataRiferimento.getText().toString().substring(2, 3).equals("/")) & (dataRiferimento.getText().toString().substring(5, 6).equals("/")))) {
                            toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            dataRiferimento.requestFocus();
                            return;
                        }
                        // Set only when the date check is enabled. Otherwise the field keeps
                        // whatever value it had before.
                        testoDataRiferimento1 = dataRiferimento.getText().toString();
                    }
                }

                //3. Get Global Targa and Tipo Veicolo
                glo.targaVeicolo = telaio.getText().toString().trim();

                glo.tipoVeicolo = TipoVeicolo.getSelectedItem().toString();
                // Turns the spinner label into the code sent with the request. The labels must
                // match the adapter array exactly, or the label text is kept unchanged. After one
                // match the value is a digit string, so the later checks cannot match it again.
                if (glo.tipoVeicolo.equals("AUTOVEICOLO")) glo.tipoVeicolo="1";
                if (glo.tipoVeicolo.equals("MOTOVEICOLO")) glo.tipoVeicolo="4";
                if (glo.tipoVeicolo.equals("RIMORCHIO")) glo.tipoVeicolo="2";

                TargaRiferimento.setText(Html.fromHtml("<big><big><b>"+glo.targaVeicolo)) ;
                String [] prova ;
                prova= new String[]{"#EB5353", "#F2BF26"};
                // Two-colour banner behind the chassis number, shading from the first colour at
                // the top to the second at the bottom.
                TargaRiferimento.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor(prova[0].trim()), Color.parseColor(prova[1].trim())}));

                //4. VAI A RICERCA IN ASYNCTASK
                progressDialogCerca = new ProgressDialog(Web7_B.this, R.style.CustomDialog) ;
                progressDialogCerca.setMessage("Attendere...");
                progressDialogCerca.setIndeterminate(false); progressDialogCerca.setCancelable(true);
                progressDialogCerca.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
                progressDialogCerca.show();
                // THREAD_POOL_EXECUTOR lets the task run in parallel instead of waiting behind
                // other AsyncTasks on the default serial executor.
                new ReportSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR ) ;   //VAI A RICERCA 1

                //Resetto il campo telaio
                telaio.setText("");
            }
        });

        //select Spinner
        TipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // After a vehicle type is picked, focus goes back to the chassis field. Its focus
                // listener then shows the plate keyboard.
                telaio.requestFocus();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        TipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
                }
                else {
                    TipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
                    // Gaining focus opens the dropdown at once. Both custom keyboards are hidden
                    // so they do not cover the list.
                    try{ TipoVeicolo.performClick(); } catch (Exception e) {}
                    NumCustomKeyboard.hideCustomKeyboard();
                    mCustomKeyboard.hideCustomKeyboard();
                }
            }
        });

        //Editi TextWatcher (Event based)
        telaio.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                ((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(12L);
                // Set on every edit of the field, including the change made by the upper-case
                // conversion.
                Avvio = true;
                String originalText = editable.toString();
                int cursorPosition = telaio.getSelectionStart();
                // Calling setText here fires this watcher again. The second pass sees text that is
                // already upper case, so the check is false and the recursion stops.
                if (!originalText.equals(originalText.toUpperCase())) {
                    String modifiedText = originalText.toUpperCase();
                    telaio.setText(modifiedText);
                }
                // setText moves the cursor to the start, so the position saved before the change
                // is put back.
                telaio.setSelection(cursorPosition);
            }
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
        });
        telaio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    telaio.setBackgroundResource(R.drawable.editlostfocus);
                    telaio.setTextColor(Color.WHITE);
                    NumCustomKeyboard.hideCustomKeyboard();
                    mCustomKeyboard.hideCustomKeyboard();
                }
                else {
                    telaio.setBackgroundResource(R.drawable.editgotfocus);
                    telaio.setTextColor(Color.BLACK);
                    // The search button stops taking focus once a text field is being edited.
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // The system soft keyboard is hidden before the custom keyboard is shown, so
                    // only one keyboard is on screen.
                    imm.hideSoftInputFromWindow(telaio.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(telaio);
                    NumCustomKeyboard.hideCustomKeyboard();
                }
            }
        });

        dataRiferimento.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                ((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(12L);
                Avvio = true;
                String originalText = editable.toString();
                int cursorPosition = dataRiferimento.getSelectionStart();
                // Calling setText here fires this watcher again. The second pass sees text that is
                // already upper case, so the check is false and the recursion stops.
                if (!originalText.equals(originalText.toUpperCase())) {
                    String modifiedText = originalText.toUpperCase();
                    dataRiferimento.setText(modifiedText);
                }
                // setText moves the cursor to the start, so the position saved before the change
                // is put back.
                dataRiferimento.setSelection(cursorPosition);
            }
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
        });
        dataRiferimento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    dataRiferimento.setBackgroundResource(R.drawable.editlostfocus);
                    dataRiferimento.setTextColor(Color.WHITE);
                    NumCustomKeyboard.hideCustomKeyboard();
                    mCustomKeyboard.hideCustomKeyboard();
                }
                else {
                    dataRiferimento.setBackgroundResource(R.drawable.editgotfocus);
                    dataRiferimento.setTextColor(Color.BLACK);
                    ricerca.setFocusable(false);
                    ricerca.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // The system soft keyboard is hidden before the numeric keyboard is shown, so
                    // only one keyboard is on screen.
                    imm.hideSoftInputFromWindow(dataRiferimento.getWindowToken(), 0);
                    NumCustomKeyboard.showCustomKeyboard(dataRiferimento);
                    mCustomKeyboard.hideCustomKeyboard();
                }
            }
        });
    } //oncreate

} //classe

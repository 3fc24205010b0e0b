package com.calmevio.targapolice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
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

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class Web2 extends Activity {

    AppGlobals glo;
    DefaultHttpClient httpVisure;
    String TXTtarga;
    TextView TargaRiferimento, Risposta;
    Button buttonCopia, Ricerca, ExportPdf, buttonVisuraDoc, buttonAnagrafica;
    EditText Targa, rispostaTotale1;
    Boolean Avvio, FlagFilePDFcreato, flagCondividi;
    Spinner TipoVeicolo;
    String TXTtipoVeicolo, rispostaTotale1HTML;
    private DatabaseReference mDatabase;

    ItemAdapter adapterListView;

    final Context context;
    CustomKeyboard mCustomKeyboard;
    ImageView ImageView1;
    Toast toast;
    InputFilter filter;

    public class ListItem {
        private String test1;
        private String test2;

        public ListItem(String test1, String test2) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.web2);

        // The screen is locked to portrait, and it is kept on only when AppGlobals.AttivoDisplay
        // is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (AppGlobals.AttivoDisplay) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }

        ImageView1 = this.findViewById(R.id.imageView1);
        Ricerca = this.findViewById(R.id.ricerca);
        ExportPdf = this.findViewById(R.id.buttonPdf);
        buttonCopia = this.findViewById(R.id.buttonCopia);
        buttonVisuraDoc = this.findViewById(R.id.buttonVisuraDoc);
        buttonAnagrafica = this.findViewById(R.id.buttonAnagrafica);

        TargaRiferimento = this.findViewById(R.id.TargaRiferimento);
        Risposta = this.findViewById(R.id.risposta);
        rispostaTotale1 = this.findViewById(R.id.rispostaTotale1);
        Targa = this.findViewById(R.id.targa);
        TipoVeicolo = this.findViewById(R.id.tipoVeicolo);

        // These actions stay hidden until a result is displayed.
        ExportPdf.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);
        buttonVisuraDoc.setVisibility(View.GONE);
        buttonAnagrafica.setVisibility(View.GONE);
        ImageView1.setVisibility(View.GONE);
        
        Targa.requestFocus();
        // Selecting all the text on focus makes the next keystroke replace the whole plate.
        Targa.setSelectAllOnFocus(true);
        Targa.setBackgroundResource(R.drawable.editgotfocus);
        Targa.setTextColor(Color.BLACK);
        Targa.setSingleLine(true);
        Targa.setLines(1);
        Targa.setHint("Targa Veicolo");
        Targa.setHintTextColor(Color.LTGRAY);

        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);

        String[] tipo = new String[] { "AUTOVEICOLO", "MOTOVEICOLO", "CICLOMOTORE" , "CICLOMOTORE CONTRASSEGNO" , "RIMORCHIO" };

        final ArrayAdapter<String> adapterTipo = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, tipo);
        TipoVeicolo.setAdapter(adapterTipo);

        TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
        TipoVeicolo.setFocusableInTouchMode(true);

        // GESTIONE DATABASE FIREBASE ***************
        mDatabase = FirebaseDatabase.getInstance().getReference();

        // Tastiera personalizzata
        mCustomKeyboard= new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
        mCustomKeyboard.registerEditText(R.id.targa);
        mCustomKeyboard.registerRiceraButton(Ricerca);
        mCustomKeyboard.showCustomKeyboard(Targa);

        // Plates are capped at eight characters, the longest case formatted above.
        Targa.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8), filter });

        try
        {
            SSLSocketFactory sf = new KeyStoreSslSocketFactory(null);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            // Connection and read timeouts are both 30000 ms, which is 30 s.
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            SchemeRegistry registry = new SchemeRegistry();
            // Plain HTTP uses port 80 and HTTPS uses port 443, through the
            // KeyStoreSslSocketFactory.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // ThreadSafeClientConnManager lets one httpVisure client serve requests from more than
            // one thread.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            httpVisure=new DefaultHttpClient(ccm, params);

        }  catch(Exception e){}

        // A non-empty targaVeicoloSwitch means the plate arrived already chosen. The type spinner,
        // plate field and search button are hidden, and the result or a new search is shown
        // directly.
        if (!AppGlobals.targaVeicoloSwitch.equals("")) {

            Targa.setText(AppGlobals.targaVeicoloSwitch);
            // The indexes must follow the order of the tipo array. "CICLOMOTORE CONTRASSEGNO"
            // (index 3) has no match here, so the spinner keeps its current selection.
            if (AppGlobals.tipoVeicoloSwitch.equals("AUTOVEICOLO")) { TipoVeicolo.setSelection(0); }
            if (AppGlobals.tipoVeicoloSwitch.equals("MOTOVEICOLO")) { TipoVeicolo.setSelection(1); }
            if (AppGlobals.tipoVeicoloSwitch.equals("CICLOMOTORE")) { TipoVeicolo.setSelection(2); }
            if (AppGlobals.tipoVeicoloSwitch.equals("RIMORCHIO")) { TipoVeicolo.setSelection(4); }

            TipoVeicolo.setVisibility(View.GONE);
            Targa.setVisibility(View.GONE);
            Ricerca.setVisibility(View.GONE);

            // Stored result HTML is displayed without searching again. When it is empty, a search
            // starts with the plate already in Targa.
            if (!AppGlobals.datiMCTCSwitch.equals("")) {

                Risposta.setVisibility(View.GONE);

                rispostaTotale1.setVisibility(View.VISIBLE);
                rispostaTotale1.setText(Html.fromHtml(AppGlobals.datiMCTCSwitch));
                // The raw HTML is kept alongside the rendered text, because getText returns only
                // the plain rendering.
                rispostaTotale1HTML = AppGlobals.datiMCTCSwitch;

                ExportPdf.setVisibility(View.VISIBLE);
                buttonCopia.setVisibility(View.VISIBLE);
                buttonVisuraDoc.setVisibility(View.VISIBLE);

                TXTtarga = AppGlobals.targaVeicoloSwitch;
                TXTtipoVeicolo = AppGlobals.tipoVeicoloSwitch;

                ImageView1.setVisibility(View.VISIBLE);

                // Only AUTOVEICOLO and MOTOVEICOLO plates get a space after the first two
                // characters. Every other type is shown as stored. All substring calls below need
                // at least two characters.
                if ((TXTtipoVeicolo.equals("AUTOVEICOLO")) | (TXTtipoVeicolo.equals("MOTOVEICOLO"))) {

                    if (TXTtipoVeicolo.equals("AUTOVEICOLO")) {

                        // A car plate shorter than seven characters splits after two, for example
                        // "AB1234" becomes "AB 1234".
                        if (TXTtarga.length() < 7) {

                            TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0,2) + " " +TXTtarga.substring(2,TXTtarga.length())));

                        }

                        // A seven-character car plate splits 2/3/2, for example "AB123CD" becomes
                        // "AB 123 CD".
                        if (TXTtarga.length() == 7) {

                            TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0,2) + " " + TXTtarga.substring(2,5) + " " + TXTtarga.substring(5,7)));

                        }

                        // An eight-character car plate splits 2/6, for example "AB123456" becomes
                        // "AB 123456". Eight is also the LengthFilter cap.
                        if (TXTtarga.length() == 8) {

                            TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0,2) + " " + TXTtarga.substring(2,8)));

                        }

                    }

                    if (TXTtipoVeicolo.equals("MOTOVEICOLO")) {

                        // Motorcycle plates of any length split after two characters, for example
                        // "AB12345" becomes "AB 12345".
                        TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0,2) + " " +TXTtarga.substring(2,TXTtarga.length())));

                    }

                } else {

                    TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga));

                }

                // The plate field is cleared once TXTtarga holds the plate used for the display.
                Targa.setText("");

            } else {

                new Web2.SearchStarter().open();

            }

            // The plate field is hidden in this mode, so the custom keyboard would have nothing to
            // type into.
            mCustomKeyboard.hideCustomKeyboard();

        }

        TargaRiferimento.setOnClickListener(new OnClickListener() {

            String CopyText;

            @Override
            public void onClick(View arg0) {

                // The spaces added for display are removed, so the clipboard receives the plate as
                // typed, for example "AB 123 CD" becomes "AB123CD".
                CopyText = TargaRiferimento.getText().toString().replace(" ","");

                ClipboardManager myClipboard = (ClipboardManager) Web2.this.getSystemService(CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("Clip", CopyText);
                toast = Toast.makeText(Web2.this.getApplicationContext(), "Targa copiata negli appunti", Toast.LENGTH_SHORT);
                // The toast is shifted 180 px down from the top edge.
                toast.setGravity(Gravity.TOP, 0, 180);
                toast.show();
                myClipboard.setPrimaryClip(myClip);

            }

        });

        TipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // After a type is chosen, focus returns to the plate field, and its focus listener
                // shows the custom keyboard again.
                Targa.requestFocus();

                }

            @Override
            public void onNothingSelected(AdapterView <?> arg0)
            {}

        });

        TipoVeicolo.setOnFocusChangeListener(new OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus == false) {

                    TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);

                } else {

                    TipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
                    // Gaining focus opens the dropdown at once. The custom keyboard is hidden so
                    // it does not cover the list.
                    TipoVeicolo.performClick();
                    mCustomKeyboard.hideCustomKeyboard();

                }
            }

        });

        Targa.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                try {

                    Vibrator v = (Vibrator)Web2.this.getSystemService(VIBRATOR_SERVICE);
                    v.vibrate(12);

                } catch (Exception e) { }
                // Calling setText below runs this watcher again. The second pass finds the text
                // already uppercase and stops, so each lowercase keystroke vibrates twice.
                Avvio = true;
                String current = s.toString();
                // The cursor position is read before setText, because setText moves the cursor.
                // Restoring it keeps typing in place. Uppercasing keeps the length, so the index
                // stays in range.
                int selection = Targa.getSelectionStart();
                if (!current.equals(current.toUpperCase())) {

                    current = current.toUpperCase();
                    Targa.setText(current);
                }
                Targa.setSelection(selection);

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {   }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

        });

        Targa.setOnFocusChangeListener(new OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus == false) {

                    Targa.setBackgroundResource(R.drawable.editlostfocus);
                    Targa.setTextColor(Color.WHITE);
                    mCustomKeyboard.hideCustomKeyboard();

                } else {

                    Targa.setBackgroundResource(R.drawable.editgotfocus);
                    Targa.setTextColor(Color.BLACK);

                    // The search button is made unfocusable so focus cannot leave the plate field
                    // for it.
                    Ricerca.setFocusable(false);
                    Ricerca.setFocusableInTouchMode(false);

                    // The system soft keyboard is hidden first, so that only the custom keyboard
                    // is shown over the plate field.
                    InputMethodManager inputMethodManager = (InputMethodManager) Web2.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(Targa.getWindowToken(), 0);
                    mCustomKeyboard.showCustomKeyboard(Targa);

                    Targa.selectAll();

                }
            }

        });

        buttonCopia.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {

                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) Web2.this.getSystemService(CLIPBOARD_SERVICE);
                // The copied text starts with the plate and the vehicle type, followed by the
                // displayed result.
                String header = "VISURA TARGA VEICOLO by App Targ@police\n\n" +
                        "TARGA " +TXTtarga + " " + TXTtipoVeicolo + "\n\n";
                String textCopy = header + (rispostaTotale1.getText().toString().equals("") ? "" : rispostaTotale1.getText().toString());
                ClipData myClip = ClipData.newPlainText("Clip", textCopy+"\n\n by App Targ@police");
                toast = Toast.makeText(Web2.this.getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                // The toast is shifted 220 px down from the top.
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();
                myClipboard.setPrimaryClip(myClip);

            }

        });

        ExportPdf.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {

                LayoutInflater li = LayoutInflater.from(Web2.this);
                View view = li.inflate(R.layout.condividi, null);
                Button BpdfSave = view.findViewById(R.id.salvapdf);
                Button BpdfShare = view.findViewById(R.id.condividipdf);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Web2.this);

                alertDialogBuilder.setTitle("Salva il File o Condividilo");

                alertDialogBuilder.setView(view);

                alertDialogBuilder.setCancelable(true);

                final AlertDialog dialog = alertDialogBuilder.create();

                dialog.show();

                BpdfSave.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try{ dialog.dismiss(); } catch (Exception e) { }
                        // flagCondividi is reset so this generatePDF call runs as a plain save.
                        flagCondividi = false;
                        generatePDF();

                    }

                });

                BpdfShare.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Sharing generates the PDF first when none exists yet, with flagCondividi
                        // set to true. Otherwise the existing file is shared directly.
                        if (!FlagFilePDFcreato) {

                            flagCondividi = true;
                            generatePDF();

                        }
                        else {

                            CondividiPDF();

                        }
                        try { dialog.dismiss(); } catch (Exception e) { }

                    }

                });

            }

        });

        buttonVisuraDoc.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {

                // Web3 opens only when a licence number is present. Otherwise a toast is shown and
                // nothing else happens.
                if (AppGlobals.numeroPatenteSwitch.equals("")) {

                    toast = toast.makeText(Web2.this.getApplicationContext(), "Numero Patente non presente", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();

                } else {

                    // indicePatente is set before startActivity so it is already in place when
                    // Web3 starts.
                    glo.indicePatente = 1;

                    Intent intent = new Intent(getApplicationContext(), Web3.class);
                    startActivity(intent);

                }


            }

        });

        buttonAnagrafica.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                LayoutInflater li = LayoutInflater.from(context);
                View view = li.inflate(R.layout.web1_anagrafica, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setView(view);
                AlertDialog dialog = alertDialogBuilder.show();
                try{ dialog.show(); } catch (Exception e) { }
                final ListView listView = view.findViewById(R.id.listViewVPN);
                final TextView txtAnagrafica = view.findViewById(R.id.txtAnagrafica);

                listView.setAdapter(adapterListView);

                // When CheckB is 1, the notice tells whether a paid lookup would run, depending on
                // whether datiMCTCSwitchAnagrafica already holds data.
                if (glo.CheckB==1) {

                    if (AppGlobals.datiMCTCSwitchAnagrafica.equals("")) {

                        txtAnagrafica.setText(Html.fromHtml("<b><font color=#FF0000>Visura a pagamento per la Polizia Locale<br></font>"));

                    } else {

                        txtAnagrafica.setText(Html.fromHtml("<b><font color=#00B600>Dati in Memoria da Visura già eseguita.<br>Non verrà effettuata nuova Visura a pagamento<br></font>"));

                    }

                } else {

                    txtAnagrafica.setText(Html.fromHtml(""));

                }

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The text of the row's indiceID view is stored as codiceFiscaleSwitch
                        // before Web_10 is started.
                        final TextView txtRowID = view.findViewById(R.id.indiceID);
                        glo.codiceFiscaleSwitch = txtRowID.getText().toString();
                        glo.indiceAnagrafica=1;

                        Intent intent = new Intent(getApplicationContext(), Web_10.class);
                        startActivity(intent);

                        try{ dialog.dismiss(); } catch (Exception e) { }

                    }

                });

            }

        });

        Ricerca.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                new Web2.SearchStarter().open();

            }

        });

    }

}

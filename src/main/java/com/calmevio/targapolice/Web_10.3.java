package com.calmevio.targapolice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import java.util.List;

public class Web_10 extends Activity {

    final Context context = this;
    Toast toast;
    CustomKeyboard mCustomKeyboard, NumCustomKeyboard, CFCustomKeyboard;
    Boolean FlagFilePDFcreato;
    private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_normale, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.MENU_1:
                startActivity(new Intent(getApplicationContext(), Impostazioni.class));
                break;
            case R.id.MENU_2:
                new UserRecord().open();
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any exception thrown while removing the listener is ignored so that teardown completes.
        try {
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        } catch (Exception e) {

        }
    }

    Spinner tipoRichiesta, origineNascita;
    /**
     * These static fields are shared by every instance of this activity and outlive it.
     */
    static String tipoRichiesta1 = "";

    TextView Risposta;

    EditText nome;
    static String nome1 = "";
    String testoEsportPDF;
    EditText cognome;
    static String cognome1 = "";

    EditText dataNascita;
    static String dataNascita1 = "";

    AutoCompleteTextView comuneNascita;
    static String comuneNascita1 = "";

    AutoCompleteTextView StatoEsteroNascita;
    static String codiceStatoEstero = "";

    EditText provinciaNascita;
    static String provinciaNascita1 = "";

    EditText codiceFiscale;
    static String codiceFiscale1 = "";

    LinearLayout linearLayoutNuovaRicerca;

    AppGlobals glo;

    Boolean IndiceSinonimi;
    static String IndiceSinonimiValore = "0";
    static String IndiceSinonimi1 = "";

    Boolean Allarme;

    TextView text1, text2, text3;

    int TentativiVisura;

    ProgressDialog pDialog1;

    static String ErroreMCTC1 = "";

    /**
     * Validates the form for the selected request type, copies the inputs into the static request
     * fields and starts the background lookup. Each failed check shows a centred toast, focuses
     * the offending field and returns before any dialog or task is started.
     */
    private class SearchLauncher {
        public void open() {

            // Results and flags are reset before validation, so even a rejected search clears the
            // previous answer from the screen.
            FlagFilePDFcreato = false;
            TentativiVisura = 0;
            ErroreMCTC1 = "";
            testoEsportPDF = "";

            Risposta.setText("");
            Risposta.setVisibility(View.GONE);

            Allarme = false;

            text1.setText("");
            text2.setText("");
            text3.setText("");

            if (IndiceSinonimi == true) {
                linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
                // The synonym index is sent as an XML element only when synonym mode is on;
                // otherwise the fragment is empty and the element is left out of the request.
                IndiceSinonimi1 = "<inf:progressivoSinonimia>" + IndiceSinonimiValore + "</inf:progressivoSinonimia>";
            } else {
                linearLayoutNuovaRicerca.setVisibility(View.GONE);
                IndiceSinonimi1 = "";
            }

            // All three custom keyboards are hidden first so that they do not cover the toasts or
            // the progress dialog.
            mCustomKeyboard.hideCustomKeyboard();
            NumCustomKeyboard.hideCustomKeyboard();
            CFCustomKeyboard.hideCustomKeyboard();

            // Both credentials must be non-empty; with either one missing, no request is made.
            if (glo.VisuraMatricola.equals("") | glo.VisuraPassword.equals("")) {
                toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                return;
            }

            if (tipoRichiesta.getSelectedItem().toString().equals("CODICE FISCALE")) {

                // Any length of 16 or more passes. The length is taken before trimming, so
                // surrounding spaces count towards the 16.
                if (codiceFiscale.getText().length() < 16) {
                    toast = Toast.makeText(getApplicationContext(), "Codice Fiscale non corretto", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    codiceFiscale.requestFocus();
                    return;
                }

                codiceFiscale1 = codiceFiscale.getText().toString().trim();
            }

            if (tipoRichiesta.getSelectedItem().toString().equals("DATI ANAGRAFICI")) {

                if (cognome.getText().toString().trim().equals("")) {
                    toast = Toast.makeText(getApplicationContext(), "Inserire il COGNOME", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    cognome.requestFocus();
                    return;
                }

                if (dataNascita.getText().toString().trim().equals("")) {
                    toast = Toast.makeText(getApplicationContext(), "Inserire la DATA DI NASCITA", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    dataNascita.requestFocus();
                    return;
                } else {
                    // A length of at least 10 guarantees that the substrings below and the date
                    // conversion stay in range.
                    if (dataNascita.getText().length() < 10) {
                        toast = Toast.makeText(getApplicationContext(), "Data di Nascita non corretta", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        dataNascita.requestFocus();
                        return;
                    } else {
                        // The expected form is dd/MM/yyyy with slashes at index 2 and 5. For
                        // example, "05/03/1980" passes and is later turned into "1980-03-05".
                        if (!((dataNascita.getText().toString().substring(2, 3).equals("/")) & (dataNascita.getText().toString().substring(5, 6).equals("/")))) {
                            toast = Toast.makeText(getApplicationContext(), "Data di Nascita non corretta", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                            dataNascita.requestFocus();
                            return;
                        }
                    }
                }

                if (!origineNascita.getSelectedItem().toString().trim().equals("ITALIANA")) {
                    // The origin is recorded before the country is validated, so it stays set even
                    // if the checks below reject the input.
                    glo.origineNascita = "ESTERA";
                    if (StatoEsteroNascita.getText().toString().trim().equals("")) {
                        toast = Toast.makeText(getApplicationContext(), "Selezionare lo Stato Estero di Nascita", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        StatoEsteroNascita.requestFocus();
                        return;
                    }

                    // ListaStati and CodiciStati are parallel arrays: the code at index i belongs
                    // to the name at index i. A value of -1 means that no exact, case-sensitive
                    // match was found for the trimmed text.
                    int iAT = -1;
                    for (int i = 0; i < glo.ListaStati.length; i++) {
                        if (glo.ListaStati[i].equals(StatoEsteroNascita.getText().toString().trim())) {
                            iAT = i;
                            break;
                        }
                    }

                    if (iAT == -1) {
                        codiceStatoEstero = "";
                    } else {
                        codiceStatoEstero = glo.CodiciStati[iAT];
                    }

                    // This rejects both a name that is not in the list and a listed name whose
                    // code is empty.
                    if (codiceStatoEstero.equals("")) {
                        toast = Toast.makeText(getApplicationContext(), "Selezionare lo Stato Estero di Nascita Corretto presente nella lista", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        StatoEsteroNascita.requestFocus();
                        return;
                    }

                } else {

                    glo.origineNascita = "ITALIANA";

                    if (comuneNascita.getText().toString().trim().equals("")) {
                        toast = Toast.makeText(getApplicationContext(), "Inserire il COMUNE DI NASCITA", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        comuneNascita.requestFocus();
                        return;
                    }
                    if (provinciaNascita.getText().toString().trim().equals("")) {
                        toast = Toast.makeText(getApplicationContext(), "Inserire la PROVINCIA DI NASCITA", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        provinciaNascita.requestFocus();
                        return;
                    }
                }

                cognome1 = cognome.getText().toString().trim();

                // The first name is optional. It is wrapped in its XML element only when given, so
                // an empty name adds nothing to the request.
                if (nome.getText().toString().trim().equals("")) {
                    nome1 = "";
                } else {
                    nome1 = "<inf:nome>" + nome.getText().toString().trim() + "</inf:nome>";
                }

                // dd/MM/yyyy -> yyyy-MM-dd
                dataNascita1 = dataNascita.getText().toString().substring(6, 10) + "-" + dataNascita.getText().toString().substring(3, 5) + "-" + dataNascita.getText().toString().substring(0, 2);

                comuneNascita1 = comuneNascita.getText().toString().trim();
                provinciaNascita1 = provinciaNascita.getText().toString().trim();
            }

            // This is stored for both request types. The static fields of the type that was not
            // selected keep the values from earlier searches.
            tipoRichiesta1 = tipoRichiesta.getSelectedItem().toString();

            pDialog1 = new ProgressDialog(Web_10.this, R.style.CustomDialog);
            pDialog1.setMessage("Attendere...");
            pDialog1.setIndeterminate(false);
            // The dialog can be dismissed by the user while the lookup is still running.
            pDialog1.setCancelable(true);
            pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            pDialog1.show();

            // The task runs on the shared thread pool instead of AsyncTask's default serial
            // executor.
            new AnnouncementRecord().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Holds two strings that the adapter renders as HTML.
     */
    public class ResultItem {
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

    public class ResultAdapter extends ArrayAdapter<ResultItem> {

        private int layoutResource;

        public ResultAdapter(Context context, int layoutResource, List<ResultItem> objects) {
            super(context, layoutResource, objects);
            this.layoutResource = layoutResource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused as is. Inflating with a null parent means the layout's root
            // layout parameters are not applied.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(layoutResource, null);
            }

            ResultItem p = getItem(position);

            if (p != null) {

                TextView tt1 = (TextView) convertView.findViewById(R.id.listaTotale);
                TextView tt2 = (TextView) convertView.findViewById(R.id.indiceIDsinonimia);

                // Each view is filled only if the layout actually contains it.
                if (tt1 != null) {
                    tt1.setText(Html.fromHtml(p.getTest1()));
                }
                if (tt2 != null) {
                    tt2.setText(Html.fromHtml(p.getTest2()));
                }

            }

            return convertView;
        }
    }

}

package com.calmevio.targapolice;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.database.DatabaseReference;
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
import java.util.List;

public class Web_10 extends Activity {


    Spinner tipoRichiesta ;
    EditText cognome;
    EditText nome;
    EditText dataNascita;
    EditText provinciaNascita;
    EditText codiceFiscale;
    AutoCompleteTextView comuneNascita;
    AutoCompleteTextView StatoEsteroNascita;
    Spinner origineNascita;

    Button ricerca;
    Button nuovaRicerca;
    TextView Risposta;
    TextView rispostaSinonimia;
    TextView text1;
    TextView text2;
    TextView text3;

    LinearLayout LinearLayout0;
    LinearLayout linearLayoutNuovaRicerca;
    LinearLayout linearLayoutSimilitudine;
    LinearLayout linearLayoutDati;
    String[] big;
    ListView listView;
    ProgressDialog pDialog1;
    Boolean Allarme;
    TextView textUlterioriProvincie;
    TextView textView1;
    TextView textView2;
    TextView textView3;
    TextView textView4;
    TextView textView5;
    TextView textView6;
    TextView textView7;
    TextView textView8;
    Button buttonOK;
    Button buttonPdf;
    Button buttonCopia;
    Boolean Avvio;
    Boolean DatiTrovati;
    AppGlobals glo;
    final Context context;
    Boolean IndiceSinonimi;
    Boolean IndiceSinonimiCodiceFiscale;
    String[] bigComuniTotali;

    MunicipalityNames Comuni1;
    MunicipalityList Comuni2;
    ComuniCfLookupOne Comuni_CF1;
    ComuniCfLookupTwo Comuni_CF2;
    MunicipalityRegistry Comuni_CF3;

    CustomKeyboard NumCustomKeyboard;
    CustomKeyboard CFCustomKeyboard;
    CustomKeyboard mCustomKeyboard;


    private DatabaseReference mDatabase;

    private ValueEventListener mSearchedLocationReferenceListener;

    ResultAdapter adapterListView;
    int TentativiVisura;
    Toast toast;
    public static String[] TestoSinonimia;
    static String TestoListaVeicoli = "";
    String testoEsportPDF;
    Boolean FlagFilePDFcreato;
    Boolean flagCondividi;
    /**
     * Static state outlives any single instance, so results from the last search persist across
     * activity recreation within the same process.
     */
    static String Sinonimia = "";
    static String StatoEstero = "";
    static String codiceStatoEstero = "";
    static String ErroreMCTC1 = "";
    static String IndiceSinonimiValore = "0";
    static String IndiceSinonimi1 = "";
    static String CodiceSinonimiaValore = "";
    static String tipoRichiesta1 = "", cognome1 = "", nome1 = "", dataNascita1 = "", provinciaNascita1 = "", comuneNascita1 = "", codiceFiscale1 = "";


    public Web_10() {
        this.Avvio = false;
        this.DatiTrovati = false;
        this.flagCondividi = false;
        this.glo = new AppGlobals();
        this.context = this;
        this.IndiceSinonimi = false;
        this.IndiceSinonimiCodiceFiscale = false;
        this.Comuni1 = new MunicipalityNames();
        this.Comuni2 = new MunicipalityList();
        this.Comuni_CF1 = new ComuniCfLookupOne();
        this.Comuni_CF2 = new ComuniCfLookupTwo();
        this.Comuni_CF3 = new MunicipalityRegistry();
    }

    // CREA IL DOCUMENTO .PDF
    private void generatePDF() {

        Document document = new Document();
        AppDirectory a = new AppDirectory();
        File Directory = a.Directory(this);

        String filename = "";

        try {

            if(tipoRichiesta1.equals("CODICE FISCALE"))
            {
                filename = codiceFiscale1;

            }

            else
            {
                // Name rule for searches by personal data: surname plus the synonym index, so
                // "ROSSI" with index "0" gives "ROSSI_0_Fisica.pdf". Searches by tax code use the
                // code alone. CondividiPDF rebuilds the same name.
                filename = cognome1 + "_" + IndiceSinonimiValore;

            }

            OutputStream file = new FileOutputStream(new File(Directory, filename + "_Fisica.pdf"));
            PdfWriter.getInstance(document, file);
            document.open();
            HTMLWorker htmlWorker = new HTMLWorker(document);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // Logo

            Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            image.setAlignment(Image.ALIGN_CENTER);
            document.add(image);

            htmlWorker.parse(new StringReader("<br>" + "<DIV ALIGN=CENTER>" + "<b>" + "<body bgcolor=#0000FF>" +
                    "<font size=7 color=#808000>Targ@police" + "</font>" + "</DIV>"));

            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER>" + "<b>" + "<font size=5 color=#559AD5>ANAGRAFICA PERSONA FISICA</font>" + "</DIV>"));

            htmlWorker.parse(new StringReader( testoEsportPDF ));

            // The document is closed before the stream so the writer can flush the whole PDF into
            // the file. The flag below is set only after both closes have succeeded.
            document.close();
            file.close();

            FlagFilePDFcreato = true;

            // Sharing starts only once the file is fully written, because CondividiPDF reads it
            // back from disk.
            if(flagCondividi)
            {
                CondividiPDF();
            }

            else {

                toast = Toast.makeText(getApplicationContext(), "File salvato in: " + Directory, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();

            }

        } catch (Exception e) {

            // Any failure along the way, including lacking storage permission, ends here.
            // Permission is then requested with code 100, but the save is not retried.
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {


            }

        }

    }

    // CONDIVIDE IL DOCUMENTO .PDF
    private void CondividiPDF() {

        String filename = "";

        if (tipoRichiesta1.equals("CODICE FISCALE"))
        {
            filename = codiceFiscale1;

        } else {
            filename = cognome1 + "_" + IndiceSinonimiValore;
        }

        AppDirectory a = new AppDirectory();
        File fileLocation = a.Directory(this);
        // The path must match the one generatePDF writes (same name rule and "_Fisica.pdf"
        // suffix), or sharing reports the file as missing even right after saving it.
        File attachFile = new File(fileLocation + "/" + filename + "_Fisica.pdf");

        if (attachFile.exists()) {

            if (Build.VERSION.SDK_INT >= 24) {

                Intent intentshareFile = new Intent(Intent.ACTION_SEND);
                Uri apkURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(attachFile)));
                intentshareFile.setType("application/pdf");
                intentshareFile.putExtra(Intent.EXTRA_STREAM, apkURI);
                // Without this grant the receiving app cannot open the content URI.
                intentshareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent openInChooser = Intent.createChooser(intentshareFile, "Condividi");
                openInChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(openInChooser);

            } else {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("application/pdf");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(attachFile))));
                startActivity(Intent.createChooser(share, "Condividi"));

            }


        } else {

            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            // A missing file also clears the created flag, so a new export is needed before
            // sharing again.
            FlagFilePDFcreato = false;

        }


    }

    // VERIFICA SE UN'APP E' INSTALLATA
    public static boolean isAppAvailable(Context context, String packageName){

        final PackageManager pm = context.getPackageManager();

        try {

            // Only used as an existence check. NameNotFoundException means the package is not
            // installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

            return true;

        } catch (PackageManager.NameNotFoundException e) {

            return false;

        }

    }

    // UNISCE PIU' ARRAY IN UNO
    public static String[] join(String[]... arrays) {

        int length = 0;

        // A first pass sums the lengths so the result is allocated once. Arrays are copied in
        // argument order, with null elements kept as they are. Calling with no arrays returns an
        // empty array.
        for (String[] array : arrays) {

            length += array.length;

        }

        String[] result = new String[length];
        int offset = 0;

        for (String[] array : arrays) {

            for (String s : array) {

                result[offset] = s;
                offset++;

            }

        }

        return result;

    }

    // CONTA LE OCCORRENZE DI daTrovare IN dove
    public int contaParole(String daTrovare, String dove) {

        int lungDaTrovare = daTrovare.length();
        int lungDove = dove.length();
        int result = 0;

        // Every start position is tested, so overlapping matches count: "aa" in "aaa" gives 2. A
        // search string longer than the text gives 0. An empty search string gives lungDove + 1.
        for (int i = 0; i <= lungDove - lungDaTrovare; i++) {

            if (dove.subSequence(i, i + lungDaTrovare).equals(daTrovare)) {

                result++;

            }

        }

        return result;

    }

    // DISLOCAZIONE ALL'INDIETRO
    @Override
    public void onBackPressed() {

        // Before a search has started, back always closes the screen.
        if(!Avvio)
        {
            finish();
        }

        else
        {

                // While a synonym result is shown, back returns to the list of similar names
                // instead of leaving.
                if(IndiceSinonimi)
                {
                    linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
                    linearLayoutSimilitudine.setVisibility(View.VISIBLE);
                    LinearLayout0.setVisibility(View.GONE);
                    linearLayoutDati.setVisibility(View.GONE);
                }

            else if(NumCustomKeyboard.isCustomKeyboardVisible() | mCustomKeyboard.isCustomKeyboardVisible() | CFCustomKeyboard.isCustomKeyboardVisible()) {

               NumCustomKeyboard.hideCustomKeyboard();
               mCustomKeyboard.hideCustomKeyboard();
               CFCustomKeyboard.hideCustomKeyboard();

            }

            else
            {

            finish();
            }

        }

    }

    /**
     * Rows show the item's two texts as HTML. The reused view is filled only when the item is not
     * null.
     */
    public class ResultAdapter extends ArrayAdapter<ControlliDatabase> {

        private int layoutResource;

        public ResultAdapter(Context context, int layoutResource, List<ControlliDatabase> controlli) {

            super(context, layoutResource, controlli);

            this.layoutResource = layoutResource;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;

            if (convertView == null) {

                // Inflated without a parent, so root layout parameters from the XML are not
                // applied.
                view = LayoutInflater.from(getContext()).inflate(layoutResource, null);

            } else {

                view = convertView;

            }

            ControlliDatabase ControlliDatabaseItem = getItem(position);

            if (ControlliDatabaseItem != null) {

                TextView listaTotale = (TextView) view.findViewById(R.id.listaTotale);
                TextView indiceIDsinonimia = (TextView) view.findViewById(R.id.indiceIDsinonimia);

                // Each view is filled only if the row layout contains that id.
                if (listaTotale != null) {

                    listaTotale.setText(Html.fromHtml((ControlliDatabaseItem.getTest1())));

                }

                if (indiceIDsinonimia != null) {

                    indiceIDsinonimia.setText(Html.fromHtml((ControlliDatabaseItem.getTest2())));

                }

            }

            return view;

        }

    }

}

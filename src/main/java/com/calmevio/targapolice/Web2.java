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
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.apache.http.impl.client.DefaultHttpClient;

public class Web2 extends Activity {

    Button ExportPdf, buttonVisuraDoc, buttonAnagrafica, buttonCopia;

    Spinner TipoVeicolo;
    String ErroreMCTC1;

    private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;

    String TXTtipoVeicolo;
    String TXTtarga;

    String rispostaTotale1HTML;
    AppGlobals glo = new AppGlobals();

    DefaultHttpClient httpVisure = new DefaultHttpClient();

    Boolean FlagFilePDFcreato = false;
    Boolean flagCondividi = false;

    Boolean Allarme;
    Boolean Fine1;
    ImageView ImageView1;
    Button Ricerca;
    TextView Risposta;
    EditText Targa;
    TextView TargaRiferimento;
    int TentativiVisura;
    ProgressDialog pDialog1;
    EditText rispostaTotale1;
    Toast toast;
    Boolean Avvio = false;

    CustomKeyboard mCustomKeyboard;

    final Context context = this;

    // Accetta solo lettere, cifre e spazi; converte in maiuscolo e rimuove gli spazi
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source comes with deletions, and returning it unchanged lets the deletion
            // through.
            if (source.equals("")) {
                return source;
            }
            // The whole chunk must be letters, digits or spaces, or all of it is dropped; accepted
            // text is upper-cased and its spaces removed, so "ab 1" becomes "AB1".
            if (source.toString().matches("[a-zA-Z0-9 ]+")) {
                return source.toString().toUpperCase().replaceAll(" ", "");
            }
            return "";
        }
    };

    /**
     * Rows are recycled through convertView, and both fields are shown as HTML.
     */
    public class ItemAdapter extends ArrayAdapter<RowItem> {

        private int layoutResourceId;

        public ItemAdapter(Context context, int layoutResourceId, List<RowItem> listItem) {
            super(context, layoutResourceId, listItem);
            this.layoutResourceId=layoutResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            if(view==null) {
                LayoutInflater layoutInflater= LayoutInflater.from(getContext());
                view = layoutInflater.inflate(layoutResourceId,null);
            }

            RowItem rowItem = getItem(position);
            if(rowItem!=null){
                TextView textViewTest1 =view.findViewById(R.id.numeroPatente);
                TextView textViewTest2 =view.findViewById(R.id.indiceID);

                if(textViewTest1!=null){
                    textViewTest1.setText(Html.fromHtml(rowItem.getTest1()));
                }
                if(textViewTest2!=null){
                    textViewTest2.setText(Html.fromHtml(rowItem.getTest2()));
                }
            }
            return view;
        }
    }

    ItemAdapter adapterListView;

    private void CondividiPDF() {

        FileStorage fs = new FileStorage();
        File pdfFolder = fs.Directory(this);

        // This name must stay the same as the one written in generatePDF, or sharing reports the
        // file as missing.
        File PDFfile = new File(pdfFolder + "/" + TXTtarga + "-VisuraMCTC.pdf");

        if (PDFfile.exists()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent share = new Intent(Intent.ACTION_SEND);

                    // The authority must match the FileProvider declared for this app, or
                    // getUriForFile throws.
                    Uri uriFile = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(PDFfile)));
                    share.setType("application/pdf");
                    share.putExtra(Intent.EXTRA_STREAM, uriFile);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                    Intent chooser = Intent.createChooser(share, "Condividi");

                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(chooser);

            } else {// logica Android < di Nougat

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("application/pdf");

                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(PDFfile))));
                    startActivity(Intent.createChooser(share, "Condividi"));
            }

        } else {
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            // Reset so the flag never claims a PDF that is not on disk.
            FlagFilePDFcreato = false;
        }
    }

    private void generatePDF() {

        Document document = new Document();

        FileStorage fs = new FileStorage();
        File pdfFolder = fs.Directory(this);

        try {
            OutputStream outputStream = new FileOutputStream(new File(pdfFolder, TXTtarga + "-VisuraMCTC.pdf"));

            // The writer must be attached before document.open(), or nothing is written to the
            // stream.
            PdfWriter.getInstance(document, outputStream);
            document.open();
            HTMLWorker htmlWorker = new HTMLWorker(document);

              Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, stream);
            byte[] bmpPicByteArray = stream.toByteArray();
            Image image = Image.getInstance(bmpPicByteArray);

            image.setAlignment(Image.MIDDLE);

            document.add(image);

            // Each fragment is parsed on its own, in page order: title, subtitle, plate line, then
            // the report body.
            htmlWorker.parse(new StringReader("<br>"+"<DIV ALIGN=CENTER><b>"+"<body bgcolor=#0000FF>"+"<font size=7 color=#808000" +">"+"Targ@police"+"</font>"+"</DIV>"));
            htmlWorker.parse(new StringReader("<br>"+"<DIV ALIGN=CENTER><b>"+"<font size=5 color=#559AD5" +">"+"MCTC - VISURA "+" TARGA "+" VEICOLO"+"</font>"+"</DIV>"));
            htmlWorker.parse(new StringReader("<br>"+"<DIV ALIGN=CENTER><b>"+"<font size=5 color=#000000" +">"+"Visura Targa "+TXTtarga+"  -  "+TXTtipoVeicolo+"</font>"+"</DIV>"+"<br>"+"<br>"));
            htmlWorker.parse(new StringReader(rispostaTotale1HTML));

            // Closing the document finishes the PDF before the stream is closed.
            document.close();
            outputStream.close();

            // Set only after a complete write; flagCondividi then decides between sharing and
            // showing the folder.
            FlagFilePDFcreato = true;
            if (flagCondividi == true) {
                CondividiPDF();
            } else {

                toast = Toast.makeText(getApplicationContext(), "File salvato in: " + pdfFolder, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }


            } catch(
            Exception e)

            {
                Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();

                // Any failure above, not only a missing permission, leads to this request with
                // code 100.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {

                }
            }
        }


        // Verifica se un'app con il nome di pacchetto indicato è installata
        public static boolean isAppAvailable(Context context, String ScanQR){
            PackageManager pm = context.getPackageManager();
            try{
                pm.getPackageInfo(ScanQR,PackageManager.GET_ACTIVITIES);
                return true;
            }catch (PackageManager.NameNotFoundException e){
                return false;
            }
        }


        public int contaParole(String parolaRicercata,String stringaCercaInterno){

            int s1 = parolaRicercata.length();
            int s2 = stringaCercaInterno.length();
            int conta = 0;
            int j = 0;
            // Every start position is checked, so overlapping matches count: "aa" in "aaaa" gives
            // 3. A search word longer than the text gives 0, and an empty one gives length + 1.
            while(j<=s2-s1){
                if(stringaCercaInterno.subSequence(j,j+s1).equals(parolaRicercata)){
                    conta+=1;
                }
                j+=1;
            }
            return conta;
        }


        @Override
        public void onBackPressed() {
            // While Avvio is false, mCustomKeyboard is not consulted and the activity closes at
            // once.
            if (Avvio == false){
                finish();
            }else {
                // With the keyboard open, the first back press only hides it.
                if ( mCustomKeyboard.isCustomKeyboardVisible() ) mCustomKeyboard.hideCustomKeyboard(); else this.finish();
            }
        }
    }

/*
 * Runs a driving-document lookup. The search button validates surname, birth date, birthplace and
 * document type, copies them into the ...1 fields and starts a ResponseTask. The task wraps a SOAP
 * request for the chosen type, encrypts it together with the target URL and posts it to a relay
 * server. onPostExecute then scans the reply with indexOf and substring, filling the text3 view
 * and the testoEsportPDF HTML in step. A reply listing homonyms shows a list instead, and tapping
 * a row repeats the search with that row's progressive. Copy, PDF export and base64 previews then
 * reuse the parsed strings through shared activity fields.
 */
package com.calmevio.targapolice;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Base64;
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
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import com.google.firebase.database.FirebaseDatabase;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import java.nio.charset.StandardCharsets;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import android.graphics.drawable.GradientDrawable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Holds all screen state in fields shared by the click listeners, the field watchers and
 * ResponseTask. Every listener is wired in onCreate, and the task's onPostExecute runs on the main
 * thread, so what it writes into these fields is what the copy, PDF and preview buttons read
 * afterwards.
 */
public class Web3_C extends Activity {

    //region VARIABILE PATERNE
    Toast toast;

    /**
     * Two lookup tables whose arrays Lista1 and Lista2 are joined in onCreate into big, the
     * suggestion source of the birth-town AutoCompleteTextView.
     */
    MunicipalityNames Comuni1=new MunicipalityNames();
    MunicipalityList Comuni2=new MunicipalityList();
    /**
     * Three tables whose ListaComuni_CF arrays are joined in onCreate, in this order, into
     * bigComuniTotali. The province focus handler walks that joined array and stops at the first
     * town that matches, so the order only matters when a town name appears in more than one
     * table.
     */
    ComuniCfLookupOne Comuni_CF1 =new ComuniCfLookupOne();
    ComuniCfLookupTwo Comuni_CF2 =new ComuniCfLookupTwo();
    MunicipalityRegistry Comuni_CF3 =new MunicipalityRegistry();

	/**
	 * Adapter for the homonym list. Each row puts the HTML summary from getTest1 into listaTotale
	 * and the progressive from getTest2 into indiceIDsinonimia. The listView click handler reads
	 * that second view back as text, so the progressive must stay in that view id or a tap would
	 * select the wrong identity.
	 */
	public class SinonimiaAdapter extends ArrayAdapter<ListItem> {
		private int layoutResource;

		public SinonimiaAdapter(Context context, int layoutResource, List<ListItem> listItems) {
			super(context, layoutResource, listItems);
			this.layoutResource = layoutResource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when the ListView supplies one and inflates the layout given
			// to the constructor only on the first pass. Inflating with a null parent ignores the
			// root layout parameters but avoids attaching the row to the list twice.
			View view = convertView;
			if (view == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(getContext());
				view = layoutInflater.inflate(layoutResource, null);
			}

			ListItem listItem = getItem(position);
			// A null item leaves the row showing whatever the recycled view held before. Both
			// strings go through Html.fromHtml because the summary built in onPostExecute carries
			// br, b and font tags. The findViewById null checks let the adapter work with a layout
			// that lacks either view.
			if (listItem != null) {
				TextView test1 = view.findViewById(R.id.listaTotale);
				TextView test2 = view.findViewById(R.id.indiceIDsinonimia);

				if (test1 != null) {
					test1.setText(Html.fromHtml(listItem.getTest1()));
				}

				if (test2 != null) {
					test2.setText(Html.fromHtml(listItem.getTest2()));
				}
			}
			return view;
		}
	}

	/**
	 * Adapter for the previous-license dialog: getTest1 holds the license number shown in
	 * numeroPatente, and getTest2 holds the base64 preview placed in the indiceID view. The
	 * dialog's click handler reads the base64 back from that view, so the whole text has to
	 * survive the round trip through the TextView.
	 */
	public class PatenteAdapter extends ArrayAdapter<ListItem> {
		private int layoutResource;

		public PatenteAdapter(Context context, int layoutResource, List<ListItem> listItems) {
			super(context, layoutResource, listItems);
			this.layoutResource = layoutResource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Same recycling rule as the homonym adapter: inflate once, then refill the two text
			// views from the item at position.
			View view = convertView;
			if (view == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(getContext());
				view = layoutInflater.inflate(layoutResource, null);
			}

			ListItem listItem = getItem(position);
			if (listItem != null) {
				TextView test1 = view.findViewById(R.id.numeroPatente);
				TextView test2 = view.findViewById(R.id.indiceID);

				if (test1 != null) {
					test1.setText(Html.fromHtml(listItem.getTest1()));
				}

				if (test2 != null) {
					test2.setText(Html.fromHtml(listItem.getTest2()));
				}
			}
			return view;
		}
	}
    /**
     * Avvio turns true on the first edit of any input and lets the back key close the keyboards
     * before leaving. RicercaAvviata turns true once a reply passes the error checks, and while it
     * is true the back key does nothing. IndiceSinonimi turns true after a homonym list is shown,
     * and it makes the next request use the extended identity with codiceSinonimia and
     * progressivoSinonimia.
     */
    Boolean Avvio=false;
    Boolean RicercaAvviata=false;
    Boolean IndiceSinonimi=false;
    TextView Risposta;
    AppGlobals glo = new AppGlobals();
    LinearLayout LinearLayout0;
    AutoCompleteTextView StatoEsteroNascita, comuneNascita;
    /**
     * Counts failed relay calls for the current search. The search button resets it to zero, and
     * onPostExecute stops retrying when it reaches five.
     */
    int TentativiVisura;
    /**
     * TestoListaVeicoli collects the HTML of every homonym row so the list can be shown again
     * above the chosen identity's details. IndiceSinonimiValore holds the progressive of the
     * tapped row, or "0" when none was picked, and it also forms part of the PDF file names.
     * anteprimaPatente keeps the raw text between the preview tags for the preview button.
     */
    String TestoListaVeicoli="", IndiceSinonimiValore="0",ErroreMCTC1, anteprimaPatente="";
    /**
     * Database reference obtained in onCreate. onDestroy tries to detach
     * mSearchedLocationReferenceListener from it and ignores any exception that call raises.
     */
    private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;
    /**
     * Set in onPostExecute from the codiceSinonimia of each homonym block, so after the loop it
     * holds the value of the last block. ResponseTask sends it in every extended-identity request.
     */
    String CodiceSinonimiaValore;
    LinearLayout linearLayoutSimilitudine, linearLayoutNuovaRicerca, linearLayoutDati;
    TextView rispostaSinonimia, textUlterioriProvincie;
    ListView listView;
    PatenteAdapter adapterListView;
    SinonimiaAdapter adapterListViewSinonimia;
    /**
     * big feeds the town suggestions, and bigComuniTotali is read three entries at a time by the
     * province lookup.
     */
    String[] big;
    String[] bigComuniTotali;

    EditText cognome, nome, dataNascita, provinciaNascita;
    /**
     * Snapshot of the validated form, written by the search button just before the task starts and
     * read by ResponseTask on a worker thread. dataNascita1 is already reordered to
     * year-month-day. nome1 is either empty or a complete escaped nome element, and
     * IndiceSinonimi1 is either empty or a complete progressivoSinonimia element, so both are
     * pasted into the envelope as they are.
     */
    String IndiceSinonimi1, nome1, cognome1, dataNascita1, comuneNascita1, provinciaNascita1;

    /**
     * mCustomKeyboard serves the letter fields and NumCustomKeyboard serves the birth date. The
     * focus listeners show and hide both, and the search button hides both before querying.
     */
    CustomKeyboard mCustomKeyboard, NumCustomKeyboard;
    Button ricerca, nuovaRicerca, buttonOK, buttonCopia, buttonPdf, anteprimaPdf, anteprimaPdfvecchie;
    TextView text1, text2, text3, textView5, textView6, textView7;
    Spinner origineNascita, tipoDocumento;
    /**
     * HTML body of the PDF report. Each search resets it to empty, and onPostExecute extends it
     * alongside every line appended to text3. generatePDF parses it with HTMLWorker after its own
     * header lines.
     */
    String testoEsportPDF;
    /**
     * pDialog1 is created and shown by the search button and dismissed by AlarmNotifier.open at
     * the end of every reply path. taskCerca keeps the latest task so a new search can cancel it,
     * and each retry replaces it.
     */
    ProgressDialog pDialog1;
    ResponseTask taskCerca;
    /**
     * Each search clears Allarme. Parsing sets it when an expiry date is past or any impediment
     * list is present, and AlarmNotifier then plays a sound or vibrates when the matching
     * EmissionStandardTable switches are on.
     */
    Boolean Allarme=false;

    public Web3_C() {
    }
    //endregion
    //region PDF
    String numeropatentevecchia="", pdf="", pdfOld="";
    /**
     * FlagFilePDFcreato, FlagFilePDFcreatoAnteprima and FlagFilePDFcreatoAnteprima_old record that
     * the report or a preview has been written since the last search or row selection, which lets
     * a share press reuse the file. The NoOpen flags and flagCondividi tell the writers to share
     * after writing instead of opening a viewer or only toasting. FlagAnteprimaPatentiVecchie
     * shows the previous-license button when any earlier license came with a preview.
     */
    Boolean FlagFilePDFcreato=false, FlagFilePDFcreatoAnteprima=false, FlagFilePDFcreatoAnteprimaNoOpen=false, flagCondividi=false,
    FlagAnteprimaPatentiVecchie=false, FlagFilePDFcreatoAnteprima_old =false, FlagFilePDFcreatoAnteprimaNoOpen_old=false;
    /**
     * The activity itself, kept in a field so anonymous listeners and inner classes can pass it to
     * dialogs and to FileProvider.
     */
    final Context context = this;
    //Creazione di Directory, di Anteprima file PDF e Condivisione PDF
    private void CondividiAnteprimaPDF(){
        // Shares the current preview PDF, rebuilding its path from cognome1 and
        // IndiceSinonimiValore exactly as generateAnteprimaPDF does; with ABC and 0 the file is
        // ABC_0_Anteprima.pdf in the folder obtained from AppDirectory. A change to the naming
        // rule must be made in both places, or sharing reports a missing file.
        AppDirectory p = new AppDirectory();
        File directory = p.Directory(this);
        File FileEsportato = new File(directory + "/" + cognome1 + "_" + IndiceSinonimiValore + "_Anteprima.pdf");
        if (FileEsportato.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent shareAnteprimaPDF = new Intent(Intent.ACTION_SEND);
                // Ottieni l'URI del contenuto tramite FileProvider
                Uri pdfUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", FileEsportato);
                shareAnteprimaPDF.setType("application/pdf");
                shareAnteprimaPDF.putExtra(Intent.EXTRA_STREAM, pdfUri);
                shareAnteprimaPDF.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent puliscoSceltaAnteprima = Intent.createChooser(shareAnteprimaPDF, "Condividi");
                puliscoSceltaAnteprima.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(puliscoSceltaAnteprima);
            } else {
                Intent shareAnteprimaPDF = new Intent(Intent.ACTION_SEND);
                shareAnteprimaPDF.setType("application/pdf");
                shareAnteprimaPDF.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(FileEsportato));
                startActivity(Intent.createChooser(shareAnteprimaPDF, "Condividi"));
            }
        }else{
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            // Clearing the flag means the next share press writes the preview again from pdf
            // instead of looking for this file.
            FlagFilePDFcreatoAnteprima = false;
            return;
        }
    }
    private void CondividiAnteprimaVecchiePDF(){
        // Shares the previous-license preview named after numeropatentevecchia, which is the
        // number of the row last tapped in the previous-documents dialog. It follows the same
        // version split as the current preview.
        AppDirectory p = new AppDirectory();
        File directory = p.Directory(this);
        File FileEsportato = new File(directory + "/" + numeropatentevecchia + "_Anteprima.pdf");
        if (FileEsportato.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent shareAnteprimaVecchiaPDF = new Intent(Intent.ACTION_SEND);
                // Ottieni l'URI del contenuto tramite FileProvider
                Uri pdfUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", FileEsportato);
                shareAnteprimaVecchiaPDF.setType("application/pdf");
                shareAnteprimaVecchiaPDF.putExtra(Intent.EXTRA_STREAM, pdfUri);
                shareAnteprimaVecchiaPDF.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent puliscoSceltaAnteprimaVecchia = Intent.createChooser(shareAnteprimaVecchiaPDF, "Condividi");
                puliscoSceltaAnteprimaVecchia.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(puliscoSceltaAnteprimaVecchia);

            } else {
                Intent shareAnteprimaVecchiaPDF = new Intent(Intent.ACTION_SEND);
                shareAnteprimaVecchiaPDF.setType("application/pdf");
                shareAnteprimaVecchiaPDF.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(FileEsportato));
                startActivity(Intent.createChooser(shareAnteprimaVecchiaPDF, "Condividi"));
            }
        }else{
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            // Reset so that the next share of this row writes the file again from pdfOld.
            FlagFilePDFcreatoAnteprima_old = false;
            return;
        }
    }
    private void CondividiPDF(){
        // Shares the full report written by generatePDF. The file is located by the same cognome1
        // and IndiceSinonimiValore pattern, with the _VisuraDocumento.pdf suffix.
        AppDirectory p = new AppDirectory();
        File directory = p.Directory(this);
        File FileEsportato = new File(directory + "/" + cognome1 + "_" + IndiceSinonimiValore + "_VisuraDocumento.pdf");
        if (FileEsportato.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent sharePDF = new Intent(Intent.ACTION_SEND);
                // Ottieni l'URI del contenuto tramite FileProvider
                Uri pdfUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(FileEsportato)));
                sharePDF.setType("application/pdf");
                sharePDF.putExtra(Intent.EXTRA_STREAM, pdfUri);
                sharePDF.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent puliscoScelta = Intent.createChooser(sharePDF, "Condividi");
                puliscoScelta.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(puliscoScelta);

            } else {
                Intent sharePDF = new Intent(Intent.ACTION_SEND);
                sharePDF.setType("application/pdf");
                sharePDF.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(FileEsportato))));
                startActivity(Intent.createChooser(sharePDF, "Condividi"));

            }
        } else {
            Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            // The file is gone since it was written, so the flag is cleared and the next share
            // press regenerates it.
            FlagFilePDFcreato = false;
            return;
        }
    }
    private void generateAnteprimaPDF() {
        // Writes the base64 preview in pdf to the preview file, replacing any earlier copy. It
        // then shares the file when FlagFilePDFcreatoAnteprimaNoOpen is set, or opens it in a PDF
        // viewer otherwise. Base64.decode throws IllegalArgumentException on malformed text, and
        // the stream can fail to open; both end in the catch, which toasts and returns before the
        // flag is set.
        AppDirectory p = new AppDirectory();
        File directory = p.Directory(this);

        try {
// Converto la risposta base64 in un array di bytes
            File file = new File(directory + "/" + cognome1 + "_" + IndiceSinonimiValore + "_Anteprima.pdf");
            byte[] decode = Base64.decode(pdf, Base64.DEFAULT);// coverto array di byte con dati corretti
            // Scrivo il file PDF nel dispositivo android
            FileOutputStream fos;
            // append is false, so a second preview for the same surname and index overwrites the
            // first. The flag below is set only once the stream has been closed without error.
            fos = new FileOutputStream(file, false);
            fos.write(decode);
            fos.flush();
            fos.close();
            FlagFilePDFcreatoAnteprima = true;
            toast = Toast.makeText(getApplicationContext(), "Anteprima creata in: " + directory, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        } catch (Exception e) {
            toast = Toast.makeText(getApplicationContext(), "Errore nella creazione file Anteprima documento", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
            return;
        }
        // The share button sets NoOpen before calling here and the save button clears it, so the
        // same writer serves both choices.
        if (FlagFilePDFcreatoAnteprimaNoOpen) {
            CondividiAnteprimaPDF();
            return;
        } else {
            File file = new File(directory + "/" + cognome1 + "_" + IndiceSinonimiValore + "_Anteprima.pdf");
            if (file.exists()) {
                // Same version split as for sharing: a content URI with a read grant from N
                // onward, and a file URI before that. A device with no app for application/pdf
                // triggers ActivityNotFoundException, which is caught and reported with a toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent ApriPdf = new Intent(Intent.ACTION_VIEW);
                    Uri pdfUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                    ApriPdf.setDataAndType(pdfUri, "application/pdf");
                    ApriPdf.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent puliscoScelta = Intent.createChooser(ApriPdf, "Apri file con");
                    puliscoScelta.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(puliscoScelta);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Nessun programma disponibile per aprire file .PDF", Toast.LENGTH_LONG).show();

                    }
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.fromFile(file), "application/pdf");
                    // NO_HISTORY on the view intent keeps the viewer activity out of the back
                    // stack once the user leaves it.
                    i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    Intent puliscoScelta = Intent.createChooser(i, "Apri file con");
                    try {
                        startActivity(puliscoScelta);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Nessun programma disponibile per aprire file .PDF", Toast.LENGTH_LONG).show();

                    }

                }
            } else {
                // If the file cannot be found right after writing, the flag is cleared so that the
                // share button writes it again.
                toast = Toast.makeText(getApplicationContext(), "Anteprima documento non trovata", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                FlagFilePDFcreatoAnteprima = false;
            }
        }
    }
    private void generateAnteprimaVecchiePDF() {
        // Counterpart of generateAnteprimaPDF for a previous license. It decodes pdfOld, which the
        // dialog row handler filled, into a file named after numeropatentevecchia, then shares or
        // opens it depending on FlagFilePDFcreatoAnteprimaNoOpen_old.
        AppDirectory p = new AppDirectory();
        File directory = p.Directory(this);
        try{
// Converto la risposta base64 in un array di bytes
            File file = new File(directory + "/" + numeropatentevecchia + "_Anteprima.pdf");
            byte[] decode = Base64.decode(pdfOld, Base64.DEFAULT);// coverto array di byte con dati corretti
            // Scrivo il file PDF nel dispositivo android
            FileOutputStream fos;
            fos = new FileOutputStream(file, false);
            fos.write(decode);
            fos.flush();
            fos.close();
            // Set only after a clean write, so that the share button of the same row reuses the
            // file.
            FlagFilePDFcreatoAnteprima_old = true;
            toast = Toast.makeText(getApplicationContext(), "Anteprima creata in: " + directory, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        } catch (Exception e) {
            toast = Toast.makeText(getApplicationContext(), "Errore nella creazione file Anteprima documento", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
            return;
        }
        // The row dialog's share button sets this flag and its save button clears it.
        if (FlagFilePDFcreatoAnteprimaNoOpen_old) {
            CondividiAnteprimaVecchiePDF();
            return;
        } else {
            File file = new File(directory + "/" + numeropatentevecchia + "_Anteprima.pdf");
            if (file.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent ApriPdf = new Intent(Intent.ACTION_VIEW);
                    Uri pdfUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                    ApriPdf.setDataAndType(pdfUri, "application/pdf");
                    ApriPdf.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent puliscoScelta = Intent.createChooser(ApriPdf, "Apri file con");
                    puliscoScelta.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(puliscoScelta);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Nessun programma disponibile per aprire file .PDF", Toast.LENGTH_LONG).show();

                    }
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.fromFile(file), "application/pdf");
                    i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    Intent puliscoScelta = Intent.createChooser(i, "Apri file con");
                    try {
                        startActivity(puliscoScelta);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Nessun programma disponibile per aprire file .PDF", Toast.LENGTH_LONG).show();

                    }



                }
            } else {
                toast = Toast.makeText(getApplicationContext(), "Anteprima documento non trovata", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                FlagFilePDFcreatoAnteprima_old = false;
            }
        }
    }
    private void generatePDF() {
        // Builds the report PDF from the app logo, the app name, a title, a line with cognome1 and
        // the document type, and then the HTML in testoEsportPDF, all fed to one iText Document
        // through an HTMLWorker. On success it sets FlagFilePDFcreato and, depending on
        // flagCondividi, either shares the file or toasts its folder.
        Document doc = new Document();
        AppDirectory p = new AppDirectory();
        File directory = p.Directory(this);
        OutputStream file = null;

        try{

            // The file name repeats the cognome1 and IndiceSinonimiValore pattern that
            // CondividiPDF looks for. Two identities with the same surname get separate files only
            // through their different indices.
            file = new FileOutputStream(new File(directory, cognome1 + "_" + IndiceSinonimiValore + "_VisuraDocumento.pdf"));
            // The writer must be bound to the document before open, or iText has no output for the
            // pages it starts.
            PdfWriter.getInstance(doc, file);
            doc.open();
            // HTMLWorker converte il testo HTML nel documento PDF
            HTMLWorker htmlWorker = new HTMLWorker(doc);

            //Carico il logo dell'app nel PDF
            //Immagine
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The launcher logo is turned into PNG bytes because Image.getInstance takes encoded
            // image data, not a Bitmap. PNG is lossless, so the quality value of 100 is ignored.
            Bitmap bmp = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image jpg = Image.getInstance(stream.toByteArray());
            jpg.setAlignment(Image.ALIGN_CENTER);
            doc.add(jpg);

//Stampo nome App
            String htmlStringNomeApp = "<br><DIV ALIGN=CENTER>" +
                "<b><body bgcolor=#0000FF>" +
                "<font size=7 color=#808000>Targ@police</font>" +
                "</DIV>";
            // Each parse call appends its elements after what the document already holds, so these
            // header lines come before the parsed report.
            htmlWorker.parse(new StringReader(htmlStringNomeApp));

//Stampo titolo
                String htmlStringTitolo = "<br><DIV ALIGN=CENTER>" +
                        "<b><font size=5 color=#559AD5>VISURA DOCUMENTO DI GUIDA DA ANAGRAFICA</font>" +
                        "</DIV>";
                htmlWorker.parse(new StringReader(htmlStringTitolo));
//Stampo Cognome e documento nel file PDF
                String htmlStringCognomeDocumento = "<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Cognome: "
                  + cognome1 + " - Documento: " + AppGlobals.tipoDocumento + "</font></DIV><br><br>";
                htmlWorker.parse(new StringReader(htmlStringCognomeDocumento));
//Stampo il testo dei dati convertito nel file PDF
            htmlWorker.parse(new StringReader(testoEsportPDF));
            // Closing the document writes the PDF trailer to the stream. The stream is closed
            // afterwards, and the flag is set only after both succeed.
            doc.close();
            file.close();
            FlagFilePDFcreato = true;
            // The share button sets flagCondividi before calling here, so the file goes to
            // CondividiPDF. The save button clears it and gets only a toast.
            if(flagCondividi){
                CondividiPDF();
            }else{
                toast = Toast.makeText(getApplicationContext(),"File salvato in: " + directory, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
                toast.show();
            }

        } catch (Exception e) {
            // On any failure the document and the stream are closed if they were opened. Each
            // close has its own guard, so one failing close does not skip the other.
            try { if (doc.isOpen()) doc.close(); } catch (Exception ignored) {}
            try { if (file != null) file.close(); } catch (Exception ignored) {}
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
            // A failed write may come from missing storage permission, so the request is made here
            // with code 100. The user can press save again after granting it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            if (ContextCompat.checkSelfPermission(Web3_C.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            }
        }

    }

    //endregion
    //region FUNZIONI GLOBALI
    public static boolean isAppAvailable(Context context, String appName) {
        // Reports whether a package with the given name is installed. getPackageInfo returns
        // normally for an installed package and throws NameNotFoundException otherwise, which
        // becomes false.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    /**
     * Counts how often della_pattern occurs in nellaStringa by comparing it with every substring
     * of the same length, overlaps included; "aa" in "aaa" gives 2. The parsers use the count to
     * decide how many repeated blocks to walk, so a pattern must include its closing bracket, or
     * it would also match longer tag names that begin the same way.
     */
    public int contaParole(String della_pattern, String nellaStringa) {
        int contatore = 0;
        int tot = 0;
        int larghezzaPattern = della_pattern.length();
        int larghezzaStringa = nellaStringa.length();

        // The last start tried is the length difference. A pattern longer than the text therefore
        // skips the loop and returns 0, while an empty pattern matches at every position and
        // returns the text length plus one.
        for (contatore = 0; contatore <= larghezzaStringa-larghezzaPattern; contatore++) {
//Confronta il pattern con la sottostringa che parte da contatore
//Trovato il pattern, incremento di 1 il totale
            if (nellaStringa.subSequence(contatore,contatore+larghezzaPattern).equals(della_pattern)) {
                tot = tot + 1;
              }
        }
        return tot;
    }

    //Tasto indietro: nasconde le tastiere personalizzate se visibili, altrimenti chiude l'activity
    @Override
    public void onBackPressed() {
        // While RicercaAvviata is true the key is swallowed and the activity stays open; only the
        // new-search button clears it. Before any edit Avvio is false and the activity closes at
        // once. The single bar evaluates both keyboard checks, so both keyboards are asked even
        // when the first is visible.
        if (RicercaAvviata == false) {
            if (!Avvio) {
                finish();
            } else if (NumCustomKeyboard.isCustomKeyboardVisible() | mCustomKeyboard.isCustomKeyboardVisible()) {
                NumCustomKeyboard.hideCustomKeyboard();
                mCustomKeyboard.hideCustomKeyboard();
            } else {
                finish();
            }
        }
    }

    public static String[] join(String[]... arrays) {
        // Concatenates the arrays in argument order into one new array. Lengths 2 and 3 give a
        // result of 5, with the second array's items at indices 2 to 4. The first loop sizes the
        // result so the second loop can fill it without growing it, and a null array argument
        // throws NullPointerException.
        int length = 0;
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

//endregion
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Inflates the layout, shows only the input form and wires every listener. The handlers
		// share the activity fields and all rely on the views found here.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web3_c);
		// Portrait is forced, so a rotation does not recreate the activity.
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// FIREBASE
		mDatabase = FirebaseDatabase.getInstance().getReference();
		
		// AppGlobals.AttivoDisplay decides whether the screen stays on while this activity is
		// visible.
		if(AppGlobals.AttivoDisplay){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		LinearLayout0 = findViewById(R.id.LinearLayout0);
		linearLayoutDati = findViewById(R.id.linearLayoutDati);
		linearLayoutSimilitudine = findViewById(R.id.linearLayoutSimilitudine);
		linearLayoutNuovaRicerca = findViewById(R.id.linearLayoutNuovaRicerca);
		listView = findViewById(R.id.listView);
		nuovaRicerca = findViewById(R.id.nuovaRicerca);
		ricerca = findViewById(R.id.ricerca);
		cognome = findViewById(R.id.Cognome);
		nome = findViewById(R.id.Nome);
		dataNascita =  findViewById(R.id.DataNascita);
		origineNascita = findViewById(R.id.origineNascita);
		provinciaNascita = findViewById(R.id.ProvinciaNascita);
		textView5 = findViewById(R.id.textView5);
		textView6 = findViewById(R.id.textView6);
		textView7 = findViewById(R.id.textView7);
		textUlterioriProvincie = findViewById(R.id.textUlterioriProvincie);
		StatoEsteroNascita = findViewById(R.id.StatoEsteroNascita);
		comuneNascita =  findViewById(R.id.ComuneNascita);
		tipoDocumento = findViewById(R.id.tipoDocumento);
		text1 = findViewById(R.id.text1);
		text2 = findViewById(R.id.text2);
		text3 = findViewById(R.id.text3);
		buttonOK = findViewById(R.id.buttonOK);
		buttonCopia = findViewById(R.id.buttonCopia);
		buttonPdf = findViewById(R.id.buttonPdf);
		anteprimaPdf = findViewById(R.id.anteprimaPdf);
		anteprimaPdfvecchie = findViewById(R.id.anteprimaPdfvecchie);
		Risposta = findViewById(R.id.risposta);
		rispostaSinonimia = findViewById(R.id.rispostaSinonimia);
		
		// Start state: only the input form is visible. The results, homonym list, new-search bar,
		// extra-provinces note, error area and foreign-birth inputs stay hidden until a search or
		// the origin spinner shows them.
		LinearLayout0.setVisibility(View.VISIBLE);
		linearLayoutDati.setVisibility(View.GONE);
		linearLayoutSimilitudine.setVisibility(View.GONE);
		linearLayoutNuovaRicerca.setVisibility(View.GONE);
		textUlterioriProvincie.setVisibility(View.GONE);
		Risposta.setVisibility(View.GONE);
		Risposta.setBackgroundColor(0x00000000);
		textView7.setVisibility(View.GONE);
		StatoEsteroNascita.setVisibility(View.GONE);
		
		cognome = findViewById(R.id.Cognome);
		nome = findViewById(R.id.Nome);
		dataNascita =  findViewById(R.id.DataNascita);
		origineNascita = findViewById(R.id.origineNascita);
		provinciaNascita = findViewById(R.id.ProvinciaNascita);
		
		cognome.setHint("Cognome");
		nome.setHint("Nome");
		dataNascita.setHint("Data di Nascita");
		comuneNascita.setHint("Comune di Nascita");
		StatoEsteroNascita.setHint("Stato Estero di Nascita");
		provinciaNascita.setHint("Prov");
		
		// //////////////comuneNascita Dropdown.setHeight
		int pixels = (int) (172 * context.getResources().getDisplayMetrics().density + 0.5f);
		// Converts 172 dp to pixels with rounding: at density 2.0 this is 172 × 2 + 0.5 = 344.5,
		// which the cast turns into 344.
		comuneNascita.setDropDownHeight(pixels);
		
		// The three town tables are merged once here, and the province lookup reads the merged
		// array each time the province field gains focus.
		bigComuniTotali = join(Comuni_CF1.ListaComuni_CF1, Comuni_CF2.ListaComuni_CF2, Comuni_CF3.ListaComuni_CF3);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, glo.ListaStati);
		StatoEsteroNascita.setAdapter(adapter);
		// Country suggestions appear after two typed characters.
		StatoEsteroNascita.setThreshold(2);		
		
		big = join(Comuni1.Lista1, Comuni2.Lista2);
		ArrayAdapter<String> adapterComuni = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, big);
		comuneNascita.setAdapter(adapterComuni);
		// Town suggestions appear only after four typed characters.
		comuneNascita.setThreshold(4);
		
		ArrayAdapter<String> origineNascita_Items = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, new String[] { "ITALIANA", "ESTERA" });
		// Position 0 is ITALIANA. The new-search button relies on this when it resets the spinner
		// with setSelection(0).
		origineNascita.setAdapter(origineNascita_Items);
		origineNascita.setBackgroundResource(R.drawable.editlostfocus);
		origineNascita.setFocusableInTouchMode(true);
		origineNascita.setFocusable(false);
		// Position 0 is selected immediately and its view painted white. The item listener
		// repaints the spinner's view on every later selection.
		origineNascita.setSelection(0, true);
		View vi = origineNascita.getSelectedView();
		((TextView) vi).setTextColor(Color.WHITE);
		
		// <TIPO DOCUMENTO>
		ArrayAdapter<String> tipoDocumento_Items = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, new String[] { "PATENTE DI GUIDA", "CQC", "CAP", "ADR", "CIG" });
		// These labels are compared literally in ResponseTask, in onPostExecute and through
		// AppGlobals.tipoDocumento in the PDF header. Renaming an item therefore also requires
		// updating every equals check.
		tipoDocumento.setAdapter(tipoDocumento_Items);
		tipoDocumento.setBackgroundResource(R.drawable.editlostfocus2);
		tipoDocumento.setFocusableInTouchMode(true);
		tipoDocumento.setFocusable(false);
		// </TIPO DOCUMENTO>
		
		mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keylettere);
		// Attach the keyboard to the EditText
		mCustomKeyboard.registerEditText(R.id.Cognome);
		// The letter fields share mCustomKeyboard, with the town and country boxes registered as
		// autocomplete views. The birth date gets NumCustomKeyboard, which the back key and the
		// search button hide along with the other.
		mCustomKeyboard.registerEditText(R.id.Nome);
		mCustomKeyboard.registerAutocomplete(R.id.ComuneNascita);
		mCustomKeyboard.registerAutocomplete(R.id.StatoEsteroNascita);
		mCustomKeyboard.registerEditText(R.id.ProvinciaNascita);
		mCustomKeyboard.registerRiceraButton(ricerca);
		NumCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview1, R.xml.keynumerica);
		// Attach the keyboard to the EditText
		NumCustomKeyboard.registerEditText(R.id.DataNascita);
		NumCustomKeyboard.registerRiceraButton(ricerca);
		
		
		// ______TROVATE PIÙ PATENTI_______
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Rows of the homonym list carry the progressive in indiceIDsinonimia. Storing it and
			// clicking search sends the extended-identity request, because IndiceSinonimi is
			// already true whenever this list has been filled.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				TextView indiceID = view.findViewById(R.id.indiceIDsinonimia);
				IndiceSinonimiValore = (String) indiceID.getText().toString();
				
				ricerca.performClick();
				
			}
		});
		// __________________________________________________________________________
		
		
		// ______Il Tasto OK_______
		buttonOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				// In homonym mode OK goes back to the list so another identity can be picked.
				// Otherwise it returns to an empty form through the new-search button.
				if(IndiceSinonimi){ // Siamo in modalità Ricerca
					linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
					linearLayoutSimilitudine.setVisibility(View.VISIBLE);
					LinearLayout0.setVisibility(View.GONE);
					linearLayoutDati.setVisibility(View.GONE);
				}else{ // NON siamo in modalità Ricerca
					linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
					linearLayoutSimilitudine.setVisibility(View.GONE);
					LinearLayout0.setVisibility(View.VISIBLE);
					linearLayoutDati.setVisibility(View.GONE);
					
					nuovaRicerca.performClick();
				}
			}
			
		});
		// __________________________________________________________________________	
		
		
		// ______Il Tasto COPIA_______
		buttonCopia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds a plain-text copy: a header line, the queried surname and document type,
				// then text3, and finally a closing signature. toString of text3 drops the HTML
				// styling but keeps the line breaks that br produced.
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				
				String t = "";
				String luogo = "";
				
				// ANAGRAFICA
				luogo = "VISURA DOCUMENTO DI GUIDA by App Targ@police\n\nANAGRAFICA";
				t = cognome1;
				t = luogo + " Cognome: " + t;
				// The type comes from AppGlobals, so it is the one used by the last search rather
				// than the spinner's current value.
				String tipoDOC = AppGlobals.tipoDocumento;
				t = t + " - Documento: " + tipoDOC + "\n\n";
				// TESTO STAMPATO
				if (!text3.getText().toString().equals("")) {
					t = t + text3.getText().toString();
				}
				t = t + "\n\n by App Targ@police";
				ClipData clip = ClipData.newPlainText("Clip", t);
				toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 220);
				toast.show();
				clipboard.setPrimaryClip(clip);
				
				
			}
			
		});
		// __________________________________________________________________________	
		
		
		// ______Il Tasto PDF FILE_______
		buttonPdf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// GESTIONE - Dialog personalizzato
				LayoutInflater inflater = LayoutInflater.from(Web3_C.this);
				View subView = inflater.inflate(R.layout.condividi, null);
				
				// L'utente potrà decidere se solo salvare o salvare e condividere il file PDF!!!
				final AlertDialog.Builder builder = new AlertDialog.Builder(Web3_C.this);
				final AlertDialog dialog_condividi;
				builder.setTitle("Salva il File o Condividilo");
				builder.setView(subView);
				builder.setCancelable(true);
				dialog_condividi = builder.create();
				dialog_condividi.show();
				
				// -----------------------------------------------------------------
				Button salvapdf = subView.findViewById(R.id.salvapdf);
				salvapdf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog_condividi.dismiss();
						flagCondividi = false;
						// Save always writes the report again, even when it already exists, and
						// only toasts the folder.
						generatePDF();
						
					}
				});
				// -----------------------------------------------------------------
				Button condividipdf = subView.findViewById(R.id.condividipdf);
				condividipdf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// Share writes the report only if this search has not produced it yet.
						// Every search clears FlagFilePDFcreato, so a file left by an earlier
						// identity with the same name is not shared as it is.
						if(!FlagFilePDFcreato){
							flagCondividi = true;
							generatePDF();
						}else{
							CondividiPDF();
						}
						dialog_condividi.dismiss();
					}
				});
			}
			
		});
		// __________________________________________________________________________
		
		
		// ______Il Tasto DOCUMENTI PRECEDENTI_______
		anteprimaPdfvecchie.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Lists the previous licenses that came with a preview, using adapterListView
				// built while parsing the license history. Tapping a row loads its number and
				// base64 into numeropatentevecchia and pdfOld, then offers save or share for that
				// preview.
				final Dialog listdialog = new Dialog(context);
				listdialog.setContentView(R.layout.list_vpn);
				listdialog.setCancelable(true);
				listdialog.setTitle(Html.fromHtml("<b>DOCUMENTI PRECEDENTI"));
				ListView listView =  listdialog.findViewById(R.id.listViewVPN);
				listView.setAdapter(adapterListView);
				
				// <<ListView on item row click>>
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						TextView testoCompletoVeicolo = view.findViewById(R.id.numeroPatente);
						TextView testoIndice = view.findViewById(R.id.indiceID);
						// The base64 arrives with spaces where the reply had plus signs, because
						// onPostExecute URL-decodes the whole reply. Putting the plus signs back
						// makes the text valid base64 again.
						pdfOld = (String) testoIndice.getText().toString();
						pdfOld = pdfOld.replace(" ", "+");
						numeropatentevecchia = (String) testoCompletoVeicolo.getText().toString();
						// A new row selection invalidates the file of the previous row, so the
						// flag is cleared and share writes this row's file first.
						FlagFilePDFcreatoAnteprima_old = false;
						
						// GESTIONE - Dialog personalizzato
						LayoutInflater inflater = LayoutInflater.from(Web3_C.this);
						View subView = inflater.inflate(R.layout.condividi, null);
						
						// L'utente potrà decidere se solo salvare o salvare e condividere il file PDF!!!
						final AlertDialog.Builder builder = new AlertDialog.Builder(Web3_C.this);
						final AlertDialog dialog_condividi;
						builder.setTitle("Salva il File o Condividilo");
						builder.setView(subView);
						builder.setCancelable(true);
						dialog_condividi = builder.create();
						dialog_condividi.show();
						
						// -----------------------------------------------------------------
						Button salvapdf = subView.findViewById(R.id.salvapdf);
						salvapdf.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog_condividi.dismiss();
								// Save here writes the preview and then opens it in a viewer.
								FlagFilePDFcreatoAnteprimaNoOpen_old = false;
								generateAnteprimaVecchiePDF();
								
							}
						});
						// -----------------------------------------------------------------
						Button condividipdf = subView.findViewById(R.id.condividipdf);
						condividipdf.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								// Share writes the file first unless this row's file has already
								// been written, and then shares it.
								if(!FlagFilePDFcreatoAnteprima_old){
									FlagFilePDFcreatoAnteprimaNoOpen_old = true;
									generateAnteprimaVecchiePDF();
								}else{
									CondividiAnteprimaVecchiePDF();
								}
								dialog_condividi.dismiss();
							}
						});
						// -----------------------------------------------------------------
						
					}
				});
				// <</ListView on item row click>>
				
				listdialog.show();
				
				
			}
		});
		
		// __________________________________________________________________________
		
		
		tipoDocumento.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				
				
				// Picking a document type moves focus to the surname, whose focus listener opens
				// the letter keyboard.
				cognome.requestFocus();
				
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
		
		
		tipoDocumento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Only swaps the background drawable to mark focus.
				if (!hasFocus) {
					tipoDocumento.setBackgroundResource(R.drawable.editlostfocus2);
				} else {
					tipoDocumento.setBackgroundResource(R.drawable.editgotfocus);
				}
			}
		});
		
		
		cognome.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				
				// Every edit vibrates for 12 ms and sets Avvio, which lets the back key close the
				// custom keyboards before leaving.
				Vibrator vi = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vi.vibrate(12);
				
				Avvio = true;
				
				// Lowercase input is replaced with its uppercase form. setText here fires this
				// watcher again, but the second pass finds the text already uppercase and stops.
				// The cursor position is read before setText and restored after it: typing a at
				// position 3 of ROSI gives ROSaI, which becomes ROSAI with the cursor kept at 4.
				String cad = s.toString();
				int pos = cognome.getSelectionStart();
				
				if (!cad.equals(cad.toUpperCase())) {
					cad = cad.toUpperCase();
					cognome.setText(cad);
				}
				cognome.setSelection(pos);
			}
			
			/**
			 * Method automatically invoked, before the text has been changed.
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			/**
			 * Method automatically invoked, when the text is being changed.
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		
		cognome.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus restores the idle look and hides the letter keyboard. Gaining focus
				// hides the system keyboard, shows the custom one for this field, makes the search
				// button non-focusable and selects the text so the next key replaces it.
				if (!hasFocus) {
					cognome.setBackgroundResource(R.drawable.editlostfocus);
					cognome.setTextColor(Color.parseColor("#FFFFFFFF"));
					mCustomKeyboard.hideCustomKeyboard();
				} else {
					cognome.setBackgroundResource(R.drawable.editgotfocus);
					cognome.setTextColor(Color.parseColor("#FF000000"));
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);
					// ##################################
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(cognome.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(cognome);
					cognome.selectAll();
				}
			}
		});
		
		// ____________________________________________________
		nome.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				
				// Same upper-casing watcher as the surname: vibrate, set Avvio, replace lowercase
				// and restore the cursor.
				Vibrator vi = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vi.vibrate(12);
				
				Avvio = true;
				
				String cad = s.toString();
				int pos = nome.getSelectionStart();
				
				if (!cad.equals(cad.toUpperCase())) {
					cad = cad.toUpperCase();
					nome.setText(cad);
				}
				nome.setSelection(pos);
			}
			
			/**
			 * Method automatically invoked, before the text has been changed.
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			/**
			 * Method automatically invoked, when the text is being changed.
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		nome.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Same focus handling as the surname, using the letter keyboard.
				if (!hasFocus) {
					nome.setBackgroundResource(R.drawable.editlostfocus);
					nome.setTextColor(Color.parseColor("#FFFFFFFF"));
					mCustomKeyboard.hideCustomKeyboard();
				} else {
					nome.setBackgroundResource(R.drawable.editgotfocus);
					nome.setTextColor(Color.parseColor("#FF000000"));
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);
					// ##################################
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(nome.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(nome);
					nome.selectAll();
				}
			}
		});
		// ____________________________________________________
		dataNascita.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				
				// The date field uses the same watcher. Digits and slashes are unchanged by
				// upper-casing, so the rewrite branch only runs if letters get in.
				Vibrator vi = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vi.vibrate(12);
				
				Avvio = true;
				
				String cad = s.toString();
				int pos = dataNascita.getSelectionStart();
				
				if (!cad.equals(cad.toUpperCase())) {
					cad = cad.toUpperCase();
					dataNascita.setText(cad);
				}
				dataNascita.setSelection(pos);
			}
			
			/**
			 * Method automatically invoked, before the text has been changed.
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			/**
			 * Method automatically invoked, when the text is being changed.
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		
		// ________________DATA NASCITA
		dataNascita.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Like the other fields, except that the birth date uses NumCustomKeyboard.
				if (!hasFocus) {
					dataNascita.setBackgroundResource(R.drawable.editlostfocus);
					dataNascita.setTextColor(Color.parseColor("#FFFFFFFF"));
					NumCustomKeyboard.hideCustomKeyboard();
				} else {
					dataNascita.setBackgroundResource(R.drawable.editgotfocus);
					dataNascita.setTextColor(Color.parseColor("#FF000000"));
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);
					// ##################################
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(dataNascita.getWindowToken(), 0);
					NumCustomKeyboard.showCustomKeyboard(dataNascita);
					dataNascita.selectAll();
				}
			}
		});
		// ____________________________________________________
		comuneNascita.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				
				// Same watcher as the surname.
				Vibrator vi = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vi.vibrate(12);
				
				Avvio = true;
				
				String cad = s.toString();
				int pos = comuneNascita.getSelectionStart();
				
				if (!cad.equals(cad.toUpperCase())) {
					cad = cad.toUpperCase();
					comuneNascita.setText(cad);
				}
				comuneNascita.setSelection(pos);
			}
			
			/**
			 * Method automatically invoked, before the text has been changed.
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			/**
			 * Method automatically invoked, when the text is being changed.
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		
		// ________________COMUNE NASCITA
		comuneNascita.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus handling as for the surname. Gaining focus also hides the extra-provinces
				// note, since a different town may need a different one.
				if (!hasFocus) {
					comuneNascita.setBackgroundResource(R.drawable.editlostfocus);
					comuneNascita.setTextColor(Color.parseColor("#FFFFFFFF"));
					mCustomKeyboard.hideCustomKeyboard();
				} else {
					comuneNascita.setBackgroundResource(R.drawable.editgotfocus);
					comuneNascita.setTextColor(Color.parseColor("#FF000000"));
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);
					// ##################################
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(comuneNascita.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(comuneNascita);
					comuneNascita.selectAll();
					textUlterioriProvincie.setVisibility(View.GONE);
				}
			}
		});
		
		// ________________PROVINCIA NASCITA
		provinciaNascita.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				
				// Same watcher as the surname.
				Vibrator vi = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vi.vibrate(12);
				
				Avvio = true;
				
				String cad = s.toString();
				int pos = provinciaNascita.getSelectionStart();
				
				if (!cad.equals(cad.toUpperCase())) {
					cad = cad.toUpperCase();
					provinciaNascita.setText(cad);
				}
				provinciaNascita.setSelection(pos);
			}
			
			/**
			 * Method automatically invoked, before the text has been changed.
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			/**
			 * Method automatically invoked, when the text is being changed.
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		
		provinciaNascita.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Besides the usual focus handling, gaining focus fills in the province of the
				// typed town from bigComuniTotali.
				if (!hasFocus) {
					provinciaNascita.setBackgroundResource(R.drawable.editlostfocus);
					provinciaNascita.setTextColor(Color.parseColor("#FFFFFFFF"));
					mCustomKeyboard.hideCustomKeyboard();
				} else {
					provinciaNascita.setBackgroundResource(R.drawable.editgotfocus);
					provinciaNascita.setTextColor(Color.parseColor("#FF000000"));
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);
					// ##################################
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(provinciaNascita.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(provinciaNascita);
					provinciaNascita.selectAll();
					//////////////////////////////
					if (comuneNascita.getText().toString().trim().equals("")) {
						return;
					}
					// the list holds comune, province(s), code: one entry every 3 elements
					int contatore = 0, sommacontatore = 0;
					// sommacontatore is the province slot just after each town. After a match, the
					// break leaves both indexes pointing at that entry. A complete scan without a
					// match leaves contatore at or past the array length.
					for (contatore = 0; contatore < bigComuniTotali.length; contatore += 3) {
						sommacontatore = 0;
						sommacontatore = contatore+1;
						if (bigComuniTotali[contatore].equals(comuneNascita.getText().toString().trim()))
							break;
					}
					// No match is turned into -1, so the fill below is skipped and the province
					// keeps what the user typed.
					if (contatore >= bigComuniTotali.length) {
						contatore = -1;
					}
					
					if (contatore > -1) {
						// A province entry longer than two characters lists several provinces
						// separated by semicolons. With AB;CD the field gets AB and the note shows
						// AB CD in red, so the user can pick another.
						if (bigComuniTotali[sommacontatore].trim().length() > 2) {
							provinciaNascita.setText(bigComuniTotali[sommacontatore].substring(0, 2).trim());
							textUlterioriProvincie.setVisibility(View.VISIBLE);
							textUlterioriProvincie.setText(
									Html.fromHtml("Ulteriori PROVINCIE<br><b><font color=#FF0000>" + bigComuniTotali[sommacontatore].replaceAll(";", " ")));
						} else {
							// A single province entry is copied after trimming.
							provinciaNascita.setText(bigComuniTotali[sommacontatore].trim());
						}
					}
				}
			}
		});
		
		
		// ________________ORIGINE di NASCITA
		origineNascita.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				
				
				((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
				// The spinner's own view is repainted white on every selection, and the
				// extra-provinces note is hidden because the birthplace is changing.
				textUlterioriProvincie.setVisibility(View.GONE);
				
				
				// <ITALIA>
				if ((String) parent.getSelectedItem() == "ITALIANA") {
					// Italian birth shows town and province with their labels and hides the
					// country box; foreign birth does the reverse. Focus then moves to the first
					// visible place field, whose listener opens the keyboard.
					comuneNascita.setVisibility(View.VISIBLE);
					provinciaNascita.setVisibility(View.VISIBLE);
					StatoEsteroNascita.setVisibility(View.GONE);
					textView5.setVisibility(View.VISIBLE);
					textView6.setVisibility(View.VISIBLE);
					textView7.setVisibility(View.GONE);
					comuneNascita.requestFocus();
				}
				// <ESTERO>
				else {
					comuneNascita.setVisibility(View.GONE);
					provinciaNascita.setVisibility(View.GONE);
					StatoEsteroNascita.setVisibility(View.VISIBLE);
					textView5.setVisibility(View.GONE);
					textView6.setVisibility(View.GONE);
					textView7.setVisibility(View.VISIBLE);
					StatoEsteroNascita.requestFocus();
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// With nothing selected, the spinner text turns black.
				View vi = (View) parent.getChildAt(0);
				((TextView) vi).setTextColor(Color.BLACK);
			}
			
		});
		
		origineNascita.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus opens the dropdown at once through performClick.
				if (!hasFocus) {
					origineNascita.setBackgroundResource(R.drawable.editlostfocus);
				} else {
					origineNascita.setBackgroundResource(R.drawable.editgotfocus);
					origineNascita.performClick();
				}
			}
		});
		
		// ____________________________________________________
		StatoEsteroNascita.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				
				// Same watcher as the surname.
				Vibrator vi = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vi.vibrate(12);
				
				Avvio = true;
				
				String cad = s.toString();
				int pos = StatoEsteroNascita.getSelectionStart();
				
				if (!cad.equals(cad.toUpperCase())) {
					cad = cad.toUpperCase();
					StatoEsteroNascita.setText(cad);
				}
				StatoEsteroNascita.setSelection(pos);
			}
			
			/**
			 * Method automatically invoked, before the text has been changed.
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			/**
			 * Method automatically invoked, when the text is being changed.
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		
		StatoEsteroNascita.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			// Repaints the first child of the AdapterView white on selection, and black when
			// nothing is selected.
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int arg2, long arg3) {
				
				((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
				
			}
		});
		
		StatoEsteroNascita.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Same focus handling as the surname, using the letter keyboard.
				if (!hasFocus) {
					StatoEsteroNascita.setBackgroundResource(R.drawable.editlostfocus);
					StatoEsteroNascita.setTextColor(Color.parseColor("#FFFFFFFF"));
					mCustomKeyboard.hideCustomKeyboard();
				} else {
					StatoEsteroNascita.setBackgroundResource(R.drawable.editgotfocus);
					StatoEsteroNascita.setTextColor(Color.parseColor("#FF000000"));
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);
					// ##################################
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(StatoEsteroNascita.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(StatoEsteroNascita);
					StatoEsteroNascita.selectAll();
				}
			}
		});
		
		StatoEsteroNascita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3) {
				
				// Maps the chosen country name to its code by position. ListaStati and CodiciStati
				// are parallel arrays, so the index of the name in the first is the index of its
				// code in the second. The code goes to AppGlobals.CodiceStatoEstero, which the
				// search button requires for a foreign birth.
				String selection = (String) parent.getItemAtPosition(arg2);
				
				
				int position = -1;
				for (int n = 0; n < glo.ListaStati.length; n++) {
					if (glo.ListaStati[n].equals(selection)) {
						position = n;
						break;
					}
				}
				AppGlobals.CodiceStatoEstero = (String) glo.CodiciStati[position];
				
			}
		});
		
		// ______IL Tasto NUOVA RICERCA?_______
		nuovaRicerca.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Resets the homonym state and all inputs. IndiceSinonimi and RicercaAvviata go
				// false, the index returns to "0" and the stored homonym HTML is emptied, so the
				// next search starts from the plain identity request.
				IndiceSinonimi = RicercaAvviata = false;
				IndiceSinonimiValore="0";
				TestoListaVeicoli="";
				
				Risposta.setText("");
				Risposta.setVisibility(View.GONE);
				textUlterioriProvincie.setVisibility(View.GONE);
				
				LinearLayout0.setVisibility(View.VISIBLE);
				linearLayoutNuovaRicerca.setVisibility(View.GONE);
				linearLayoutSimilitudine.setVisibility(View.GONE);
				linearLayoutDati.setVisibility(View.GONE);
				
				// When the selection actually changes, choosing position 0 returns the birthplace
				// inputs to the Italian layout through the origin spinner's listener.
				origineNascita.setSelection(0);
				cognome.setText("");
				nome.setText("");
				dataNascita.setText("");
				comuneNascita.setText("");
                
				provinciaNascita.setText("");
				
				StatoEsteroNascita.setText("");
				// Clearing the code forces a fresh country pick before the next foreign search can
				// pass validation.
				AppGlobals.CodiceStatoEstero ="";
				cognome.requestFocus();
			}
		});
		// __________________________________________________________________________
		
		
		// ______IL Tasto ANTEPRIMA PDF_______
		anteprimaPdf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// anteprimaPatente is empty when the last reply carried no preview element, or
				// when the type was neither license nor CQC.
				if ((anteprimaPatente.equals(""))) {
					toast = Toast.makeText(getApplicationContext(), "Dati Anteprima documento non trovati", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					return;
				}
				String MessaggioAnteprima = "";
				// A service message inside the preview takes precedence over the PDF. The start is
				// the tag position plus its 15 characters, so a missing tag yields 14, which fails
				// the > 15 test, and a missing closing tag fails the second test.
				int ind1 = anteprimaPatente.indexOf("<inf:messaggio>", 0) + 15;
				int ind2 = anteprimaPatente.indexOf("</inf:messaggio>", ind1);
				if ((ind1 > 15) & (ind2 > ind1)) {
					MessaggioAnteprima = anteprimaPatente.substring(ind1, ind2).trim();
				}
				// A message that was found is shown in a toast, and no file is written.
				if (MessaggioAnteprima != "") {
					toast = Toast.makeText(getApplicationContext(), MessaggioAnteprima, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					return;
				}
				// Same extraction for the pdf element, whose opening tag is 9 characters long, so
				// a missing tag gives 8 and fails the > 9 test. Spaces are turned back into plus
				// signs because the URL-decoding in onPostExecute replaced them.
				ind1 = anteprimaPatente.indexOf("<inf:pdf>", 0) + 9;
				ind2 = anteprimaPatente.indexOf("</inf:pdf>", ind1);
				if ((ind1 > 9) & (ind2 > ind1)) {
					pdf = anteprimaPatente.substring(ind1, ind2).trim();
					pdf = pdf.replace(" ", "+");
				}
				// #####################################################
				if (pdf.equals("")) {
					toast = Toast.makeText(getApplicationContext(), "Dati Anteprima documento non pervenuti", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					return;
				}
				// GESTIONE - Dialog personalizzato
				LayoutInflater inflater = LayoutInflater.from(Web3_C.this);
				View subView = inflater.inflate(R.layout.condividi, null);
				
				// L'utente potrà decidere se solo salvare o salvare e condividere il file PDF!!!
				final AlertDialog.Builder builder = new AlertDialog.Builder(Web3_C.this);
				final AlertDialog dialog_condividi;
				builder.setTitle("Salva il File o Condividilo");
				builder.setView(subView);
				builder.setCancelable(true);
				dialog_condividi = builder.create();
				dialog_condividi.show();
				
				// -----------------------------------------------------------------
				Button salvapdf = subView.findViewById(R.id.salvapdf);
				salvapdf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog_condividi.dismiss();
						// Save writes the preview and opens it in a viewer. Share reuses the file
						// when FlagFilePDFcreatoAnteprima says it already exists for this search.
						FlagFilePDFcreatoAnteprimaNoOpen = false;
						generateAnteprimaPDF();
						
					}
				});
				// -----------------------------------------------------------------
				Button condividipdf = subView.findViewById(R.id.condividipdf);
				condividipdf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if(!FlagFilePDFcreatoAnteprima){
							FlagFilePDFcreatoAnteprimaNoOpen = true;
							generateAnteprimaPDF();
						}else{
							CondividiAnteprimaPDF();
						}
						dialog_condividi.dismiss();
					}
				});
				// -----------------------------------------------------------------
			}
			
		});
		// __________________________________________________________________________
		
		
		// ______IL Tasto RICERCA_______
		ricerca.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// Every previous result is discarded before validation: the file flags, retry
				// counter, preview texts, alarm and all three result views are reset. Even a
				// rejected search therefore leaves no stale data for the buttons.
				FlagFilePDFcreato = FlagFilePDFcreatoAnteprima = FlagFilePDFcreatoAnteprimaNoOpen = FlagAnteprimaPatentiVecchie = false;
				TentativiVisura = 0;
				pdf = "";
				ErroreMCTC1 = testoEsportPDF = anteprimaPatente = "";
				Allarme = false;
				Risposta.setText("");
				Risposta.setVisibility(View.GONE);
				text1.setText("");
				text2.setText("");
				text3.setText("");
				
				// After a homonym list the request must name the chosen progressive. Otherwise the
				// element is omitted and the plain identity request is sent.
				if(IndiceSinonimi){// Siamo in modalità Ricerca
					linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
					IndiceSinonimi1 = "<inf:progressivoSinonimia>" + IndiceSinonimiValore + "</inf:progressivoSinonimia>";
				}else{//Immissione NUOVOcognome senza sinonimi
					linearLayoutNuovaRicerca.setVisibility(View.GONE);
					IndiceSinonimi1 = "";
				}
				
				// Closes both the system keyboard and the custom keyboards before the progress
				// dialog appears.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(cognome.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(nome.getWindowToken(), 0);
				mCustomKeyboard.hideCustomKeyboard();
				NumCustomKeyboard.hideCustomKeyboard();
				
				// The service credentials must be set in the settings screen; without them no
				// request is made.
				if (AppGlobals.VisuraMatricola.equals("") | AppGlobals.VisuraPassword.equals("")) {
					toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					return;
				}
				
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
				}
				
				
				// The date must be at least ten characters long, with slashes at positions 2 and
				// 5, which fits dd/mm/yyyy such as 01/02/1980. The length check comes first so
				// that the substring calls below cannot go out of range.
				if (dataNascita.getText().length() < 10) {
					toast = Toast.makeText(getApplicationContext(), "Data di Nascita non corretta", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					dataNascita.requestFocus();
					return;
				}
				
				if (!dataNascita.getText().toString().substring(2, 3).equals("/")
						| !dataNascita.getText().toString().substring(5, 6).equals("/")) {
					toast = Toast.makeText(getApplicationContext(), "Data di Nascita non corretta", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					dataNascita.requestFocus();
					return;
				}
				
				
				// For an Italian birth the town and province are mandatory. For a foreign birth,
				// both the country text and the code set by the suggestion click are required.
				// AppGlobals.origineNascita records which branch passed, and ResponseTask chooses
				// the request variant from it.
				if (origineNascita.getSelectedItem().toString().trim().equals("ITALIANA")) {
					AppGlobals.origineNascita = "ITALIANA";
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
				else if (AppGlobals.CodiceStatoEstero.equals("") | StatoEsteroNascita.getText().toString().trim().equals("")) {
					toast = Toast.makeText(getApplicationContext(), "Selezionare lo Stato Estero di Nascita", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					StatoEsteroNascita.requestFocus();
					return;
				}
				else {
					AppGlobals.origineNascita = "ESTERA";
				}
				
				
				// The first name is optional. When present it is escaped here and wrapped in its
				// element, so the task inserts nome1 without escaping it again.
				if (nome.getText().toString().trim().equals("")) {
					nome1 = "";
				} else {
					nome1 = "<inf:nome>" + xmlEscape(nome.getText().toString().trim()) + "</inf:nome>";
				}
				// The remaining values are stored raw and escaped once inside ResponseTask.
				cognome1 = cognome.getText().toString().trim();
				// Reorders dd/mm/yyyy into yyyy-mm-dd, so 01/02/1980 becomes 1980-02-01.
				dataNascita1 = dataNascita.getText().toString().substring(6, 10) + "-" + dataNascita.getText().toString().substring(3, 5) + "-"
						+ dataNascita.getText().toString().substring(0, 2);
				
				comuneNascita1 = comuneNascita.getText().toString().trim();
				provinciaNascita1 = provinciaNascita.getText().toString().trim();
				
				// <Tipo di Documento>
				AppGlobals.tipoDocumento = tipoDocumento.getSelectedItem().toString();
				
				// The progress dialog is cancelable, but dismissing it does not stop the task.
				// AlarmNotifier dismisses it once the reply has been handled.
				pDialog1 = new ProgressDialog(Web3_C.this, R.style.CustomDialog);
				pDialog1.setMessage("Attendere...");
				pDialog1.setIndeterminate(false);
				pDialog1.setCancelable(true);
				pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
				pDialog1.show();
				// A task still running from a previous search is cancelled with interruption. An
				// AsyncTask cancelled this way gets onCancelled instead of onPostExecute, so it
				// cannot overwrite this search's output. The new task runs on the thread pool
				// executor.
				if (taskCerca != null) taskCerca.cancel(true);
				taskCerca = new ResponseTask();
				taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
			}
			
		});
		// __________________________________________________________________________
				
	}

    /**
     * Pair of strings shared by both adapters. For homonym rows, test1 is the HTML summary and
     * test2 the progressive; for previous licenses, test1 is the license number and test2 the
     * base64 preview.
     */
    public class ListItem {
        private String test1;
        private String test2;
		public ListItem(String test1, String test2) {
			super();
			this.test1 = test1;
			this.test2 = test2;
		}

        public String getTest1(){
            return test1;
        }

        public String getTest2(){
            return test2;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the standard menu with its settings and info entries.
        MenuInflater inflater = getMenuInflater(); //messa a gioco del menu
        inflater.inflate(R.menu.menu_normale, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener is attempted on destroy, and any exception it raises is ignored.
        try {
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);  //connessione server per la consultazione dati FireBase
        } catch (Exception ignored) {}

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings opens the Impostazioni activity and info opens the about dialog. The method
        // returns false in both cases.
        switch (item.getItemId())
        {
            case R.id.MENU_1:
                Intent intent = new Intent(getApplicationContext(),Impostazioni.class);
                startActivity(intent);
                break;
            case R.id.MENU_2: {
                InfoDialog info = new InfoDialog();
                info.open();
                break;
            }
        }
        return false;
    }

    public class InfoDialog
    {
        /**
         * Builds the about dialog from the info layout: the title, the description, the version
         * name read from the package manager, the credits text with e-mail addresses turned into
         * links, and the logo.
         */
        public void open() {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.info);
            dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));

            PackageInfo pinfo;
            String versionName = "";
            // If the package lookup fails, the version line is shown empty.
            try {
                pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionName = pinfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            TextView text = dialog.findViewById(R.id.text);
            text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
            text.append(Html.fromHtml("Versione: "+versionName+"<br><br>"));
            text.append(Html.fromHtml("Copyright ©"+"2023 ExampleSoft<br><br>"));
            text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Developer"+"</font><br><br>"));
            text.append(Html.fromHtml("email: <br><b><font color=#0071C0>info@developer.example</font><br>"));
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

    public class AlarmNotifier
    {
        /**
         * Final step of every reply path, errors included. It dismisses the progress dialog and
         * shows Risposta only when it contains text. If Allarme was set during parsing, it plays
         * the alert sound and vibrates for one second, following the EmissionStandardTable
         * switches CntrSuona and CntrVibra.
         */
        public void open(){
            pDialog1.dismiss();
            if (!Risposta.getText().toString().trim().equals("")) {

                Risposta.setVisibility(View.VISIBLE);
            } else Risposta.setVisibility(View.GONE);
            if(Allarme & EmissionStandardTable.CntrSuona){
                // Each alert gets its own MediaPlayer, which the completion callback releases once
                // the sound ends.
                MediaPlayer mp = MediaPlayer.create(getApplicationContext(),R.raw.alert);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                mp.start();
            }
            if(Allarme & EmissionStandardTable.CntrVibra){
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                v.vibrate(1000);
            }
        }
    }

    /**
     * Performs one query: doInBackground builds and posts the request on a worker thread, and
     * onPostExecute parses the reply on the main thread. An AsyncTask can run only once, so
     * retries and new searches each create a new instance.
     */
    public class ResponseTask extends AsyncTask<String, Void, String> {

        /**
         * Set from the HTTP status line of the relay reply.
         */
        int responseCode = -1;

        @Override
        protected String doInBackground(String... uri0)
        {
            String responseString0 = "";
            String DataEnvelope0 = "";
            String urls = "";
            String dati = "";
            String dati1 = "";

            // Element text values, escaped for XML
            String cognome1 = xmlEscape(Web3_C.this.cognome1);
            // Together with the surname above, these escaped copies of the form snapshot shadow
            // the activity fields, so the templates below use the escaped values. The search
            // button wrote the fields before the task started.
            String dataNascita1 = xmlEscape(Web3_C.this.dataNascita1);
            String comuneNascita1 = xmlEscape(Web3_C.this.comuneNascita1);
            String provinciaNascita1 = xmlEscape(Web3_C.this.provinciaNascita1);
            String CodiceSinonimiaValore = xmlEscape(Web3_C.this.CodiceSinonimiaValore);
            // AppGlobals.CodiceStatoEstero is a static field, so glo.CodiceStatoEstero reads the
            // value set by the country click. Likewise, glo.tipoDocumento, glo.origineNascita and
            // the credentials read the statics that the search button checked or set.
            String codiceStatoEstero = xmlEscape(glo.CodiceStatoEstero);

            // Envelope header with a WS-Security UsernameToken carrying the escaped service
            // credentials. Each request template below supplies the body and closes the envelope.
            dati = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\">" +
                    " <soapenv:Header>" +
                    " <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">" +
                    " <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">" +
                    " <wsse:Username>"+ xmlEscape(glo.VisuraMatricola) +"</wsse:Username>" +
                    " <wsse:Password>"+ xmlEscape(glo.VisuraPassword) +"</wsse:Password>" +
                    " </wsse:UsernameToken>" +
                    " </wsse:Security>" +
                    " </soapenv:Header>" +
                    " <soapenv:Body>";

            // Each document type selects its own endpoint and request element, and within it one
            // of four variants. After a homonym list, the extended identity with codiceSinonimia
            // and the chosen progressive is sent; otherwise the plain identity. An Italian birth
            // sends province and town, a foreign birth the country code. A type matching none of
            // the five labels leaves urls and dati1 empty.
            if (glo.tipoDocumento.equals("PATENTE DI GUIDA"))
            {
                urls = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioPatenteAdattamentiEOstativi/dettaglioPatenteAdattamentiEOstativi.wsdl";
                // IndiceSinonimi is read here on the worker thread; it was set on the main thread
                // before this task started.
                if (IndiceSinonimi == true)
                {
                    if (glo.origineNascita.equals("ITALIANA"))
                    {
                        // nome1 and IndiceSinonimi1 are already complete elements or empty
                        // strings, so they are pasted in without escaping.
                        dati1 = "<inf:dettaglioPatenteAdattamentiEOstativiRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoPatenteAdattamentiEOstativi>" +
                                " <inf:anagraficaEstesa>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>I</inf:origineNascita>" +
                                " <inf:luogoNascitaItaliano>" +
                                " <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia>" +
                                " <inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune>" +
                                " </inf:luogoNascitaItaliano>" +
                                " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia>" +
                                " " + IndiceSinonimi1 + "" +
                                " </inf:anagraficaEstesa>" +
                                " </inf:ambitoPatenteAdattamentiEOstativi>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " <inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente>" +
                                " </inf:dettaglioPatenteAdattamentiEOstativiRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                    else
                    {
                        dati1 = "<inf:dettaglioPatenteAdattamentiEOstativiRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoPatenteAdattamentiEOstativi>" +
                                " <inf:anagraficaEstesa>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>E</inf:origineNascita>" +
                                " <inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita>" +
                                " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia>" +
                                " " + IndiceSinonimi1 + "" +
                                " </inf:anagraficaEstesa>" +
                                " </inf:ambitoPatenteAdattamentiEOstativi>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " <inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente>" +
                                " </inf:dettaglioPatenteAdattamentiEOstativiRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                }
                else
                {
                    // Plain identity search for an Italian birth. The reply is then either the
                    // document details or a homonym list, and onPostExecute handles both.
                    if (glo.origineNascita.equals("ITALIANA"))
                    {
                        dati1 = "<inf:dettaglioPatenteAdattamentiEOstativiRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoPatenteAdattamentiEOstativi>" +
                                " <inf:anagraficaRicerca>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>I</inf:origineNascita>" +
                                " <inf:luogoNascitaItaliano>" +
                                " <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia>" +
                                " <inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune>" +
                                " </inf:luogoNascitaItaliano>" +
                                " </inf:anagraficaRicerca>" +
                                " </inf:ambitoPatenteAdattamentiEOstativi>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " <inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente>" +
                                " </inf:dettaglioPatenteAdattamentiEOstativiRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                    else
                    {
                        dati1 = "<inf:dettaglioPatenteAdattamentiEOstativiRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoPatenteAdattamentiEOstativi>" +
                                " <inf:anagraficaRicerca>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>E</inf:origineNascita>" +
                                " <inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita>" +
                                " </inf:anagraficaRicerca>" +
                                " </inf:ambitoPatenteAdattamentiEOstativi>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " <inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente>" +
                                " </inf:dettaglioPatenteAdattamentiEOstativiRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                }
            }

            // The CQC request carries the same two PDF flags as the license request, so
            // onPostExecute can extract a preview for both types.
            if (glo.tipoDocumento.equals("CQC"))
            {
                urls = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCQCOstativi/dettaglioCQCOstativi.wsdl";
                if (IndiceSinonimi == true)
                {
                    if (glo.origineNascita.equals("ITALIANA"))
                    {
                        dati1 = "<inf:dettaglioCQCOstativiRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoCQCBase>" +
                                " <inf:anagraficaEstesa>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>I</inf:origineNascita>" +
                                " <inf:luogoNascitaItaliano>" +
                                " <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia>" +
                                " <inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune>" +
                                " </inf:luogoNascitaItaliano>" +
                                " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia>" +
                                " " + IndiceSinonimi1 + "" +
                                " </inf:anagraficaEstesa>" +
                                " </inf:ambitoCQCBase>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " <inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente>" +
                                " </inf:dettaglioCQCOstativiRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                    else
                    {
                        dati1 = "<inf:dettaglioCQCOstativiRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoCQCBase>" +
                                " <inf:anagraficaEstesa>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>E</inf:origineNascita>" +
                                " <inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita>" +
                                " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia>" +
                                " " + IndiceSinonimi1 + "" +
                                " </inf:anagraficaEstesa>" +
                                " </inf:ambitoCQCBase>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " <inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente>" +
                                " </inf:dettaglioCQCOstativiRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                }
                else
                {
                    if (glo.origineNascita.equals("ITALIANA"))
                    {
                        dati1 = "<inf:dettaglioCQCOstativiRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoCQCBase>" +
                                " <inf:anagraficaRicerca>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>I</inf:origineNascita>" +
                                " <inf:luogoNascitaItaliano>" +
                                " <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia>" +
                                " <inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune>" +
                                " </inf:luogoNascitaItaliano>" +
                                " </inf:anagraficaRicerca>" +
                                " </inf:ambitoCQCBase>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " <inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente>" +
                                " </inf:dettaglioCQCOstativiRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                    else
                    {
                        dati1 = "<inf:dettaglioCQCOstativiRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoCQCBase>" +
                                " <inf:anagraficaRicerca>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>E</inf:origineNascita>" +
                                " <inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita>" +
                                " </inf:anagraficaRicerca>" +
                                " </inf:ambitoCQCBase>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " <inf:pdfAnteprimaPatente>true</inf:pdfAnteprimaPatente>" +
                                " </inf:dettaglioCQCOstativiRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                }
            }

            // The CIG, CAP and ADR requests carry only the pdf element set to false and no preview
            // element. This matches onPostExecute hiding the preview button for these types.
            if (glo.tipoDocumento.equals("CIG"))
            {
                urls = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCIGBase/dettaglioCIGBase.wsdl";
                if (IndiceSinonimi == true)
                {
                    if (glo.origineNascita.equals("ITALIANA"))
                    {
                        dati1 = "<inf:dettaglioCIGRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoCIGBase>" +
                                " <inf:anagraficaEstesa>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>I</inf:origineNascita>" +
                                " <inf:luogoNascitaItaliano>" +
                                " <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia>" +
                                " <inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune>" +
                                " </inf:luogoNascitaItaliano>" +
                                " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia>" +
                                " " + IndiceSinonimi1 + "" +
                                " </inf:anagraficaEstesa>" +
                                " </inf:ambitoCIGBase>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCIGRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                    else
                    {
                        dati1 = "<inf:dettaglioCIGRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoCIGBase>" +
                                " <inf:anagraficaEstesa>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>E</inf:origineNascita>" +
                                " <inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita>" +
                                " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia>" +
                                " " + IndiceSinonimi1 + "" +
                                " </inf:anagraficaEstesa>" +
                                " </inf:ambitoCIGBase>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCIGRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                }
                else
                {
                    if (glo.origineNascita.equals("ITALIANA"))
                    {
                        dati1 = "<inf:dettaglioCIGRequest>" +
                                " <inf:login></inf:login>" +
                                " <inf:ambitoCIGBase>" +
                                " <inf:anagraficaRicerca>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>I</inf:origineNascita>" +
                                " <inf:luogoNascitaItaliano>" +
                                " <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia>" +
                                " <inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune>" +
                                " </inf:luogoNascitaItaliano>" +
                                " </inf:anagraficaRicerca>" +
                                " </inf:ambitoCIGBase>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCIGRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                    else
                    {
                        dati1 = "<inf:dettaglioCIGRequest>" +
                                " <inf:login/>" +
                                " <inf:ambitoCIGBase>" +
                                " <inf:anagraficaRicerca>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>E</inf:origineNascita>" +
                                " <inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita>" +
                                " </inf:anagraficaRicerca>" +
                                " </inf:ambitoCIGBase>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCIGRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                }
            }

            if (glo.tipoDocumento.equals("CAP"))
            {
                urls = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCAP/dettaglioCAP.wsdl";
                if (IndiceSinonimi == true)
                {
                    if (glo.origineNascita.equals("ITALIANA"))
                    {
                        dati1 = "<inf:dettaglioCAPRequest>" +
                                " <inf:login/>" +
                                " <inf:dettaglioCAPInput>" +
                                " <inf:anagraficaEstesa>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>I</inf:origineNascita>" +
                                " <inf:luogoNascitaItaliano>" +
                                " <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia>" +
                                " <inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune>" +
                                " </inf:luogoNascitaItaliano>" +
                                " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia>" +
                                " " + IndiceSinonimi1 + "" +
                                " </inf:anagraficaEstesa>" +
                                " </inf:dettaglioCAPInput>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCAPRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                    else
                    {
                        dati1 = "<inf:dettaglioCAPRequest>" +
                                " <inf:login/>" +
                                " <inf:dettaglioCAPInput>" +
                                " <inf:anagraficaEstesa>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>E</inf:origineNascita>" +
                                " <inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita>" +
                                " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia>" +
                                " " + IndiceSinonimi1 + "" +
                                " </inf:anagraficaEstesa>" +
                                " </inf:dettaglioCAPInput>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCAPRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                }
                else
                {
                    if (glo.origineNascita.equals("ITALIANA"))
                    {
                        dati1 = "<inf:dettaglioCAPRequest>" +
                                " <inf:login/>" +
                                " <inf:dettaglioCAPInput>" +
                                " <inf:anagraficaRicerca>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>I</inf:origineNascita>" +
                                " <inf:luogoNascitaItaliano>" +
                                " <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia>" +
                                " <inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune>" +
                                " </inf:luogoNascitaItaliano>" +
                                " </inf:anagraficaRicerca>" +
                                " </inf:dettaglioCAPInput>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCAPRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                    else
                    {
                        dati1 = "<inf:dettaglioCAPRequest>" +
                                " <inf:login/>" +
                                " <inf:dettaglioCAPInput>" +
                                " <inf:anagraficaRicerca>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>E</inf:origineNascita>" +
                                " <inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita>" +
                                " </inf:anagraficaRicerca>" +
                                " </inf:dettaglioCAPInput>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCAPRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                }
            }

            // ADR is queried through the CFP service, and its reply is parsed from the datiCFP and
            // listaCronologiaCFP elements.
            if (glo.tipoDocumento.equals("ADR"))
            {
                urls = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCFP/dettaglioCFP.wsdl";
                if (IndiceSinonimi == true)
                {
                    if (glo.origineNascita.equals("ITALIANA"))
                    {
                        dati1 = "<inf:dettaglioCFPRequest>" +
                                " <inf:login/>" +
                                " <inf:dettaglioCFPInput>" +
                                " <inf:anagraficaEstesa>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>I</inf:origineNascita>" +
                                " <inf:luogoNascitaItaliano>" +
                                " <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia>" +
                                " <inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune>" +
                                " </inf:luogoNascitaItaliano>" +
                                " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia>" +
                                " " + IndiceSinonimi1 + "" +
                                " </inf:anagraficaEstesa>" +
                                " </inf:dettaglioCFPInput>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCFPRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                    else
                    {
                        dati1 = "<inf:dettaglioCFPRequest>" +
                                " <inf:login/>" +
                                " <inf:dettaglioCFPInput>" +
                                " <inf:anagraficaEstesa>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>E</inf:origineNascita>" +
                                " <inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita>" +
                                " <inf:codiceSinonimia>" + CodiceSinonimiaValore + "</inf:codiceSinonimia>" +
                                " " + IndiceSinonimi1 + "" +
                                " </inf:anagraficaEstesa>" +
                                " </inf:dettaglioCFPInput>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCFPRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                }
                else
                {
                    if (glo.origineNascita.equals("ITALIANA"))
                    {
                        dati1 = "<inf:dettaglioCFPRequest>" +
                                " <inf:login/>" +
                                " <inf:dettaglioCFPInput>" +
                                " <inf:anagraficaRicerca>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>I</inf:origineNascita>" +
                                " <inf:luogoNascitaItaliano>" +
                                " <inf:siglaProvincia>" + provinciaNascita1 + "</inf:siglaProvincia>" +
                                " <inf:descrizioneComune>" + comuneNascita1 + "</inf:descrizioneComune>" +
                                " </inf:luogoNascitaItaliano>" +
                                " </inf:anagraficaRicerca>" +
                                " </inf:dettaglioCFPInput>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCFPRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                    else
                    {
                        dati1 = "<inf:dettaglioCFPRequest>" +
                                " <inf:login/>" +
                                " <inf:dettaglioCFPInput>" +
                                " <inf:anagraficaRicerca>" +
                                " <inf:cognome>" + cognome1 + "</inf:cognome> " + nome1 +
                                " <inf:dataNascita>" + dataNascita1 + "</inf:dataNascita>" +
                                " <inf:origineNascita>E</inf:origineNascita>" +
                                " <inf:siglaStatoEsteroNascita>" + codiceStatoEstero + "</inf:siglaStatoEsteroNascita>" +
                                " </inf:anagraficaRicerca>" +
                                " </inf:dettaglioCFPInput>" +
                                " <inf:pdf>false</inf:pdf>" +
                                " </inf:dettaglioCFPRequest>" +
                                " </soapenv:Body>" +
                                " </soapenv:Envelope>";
                    }
                }
            }

            // The target URL and the SOAP request travel encrypted to the relay server
            CredentialCipher encryptor = new CredentialCipher();
            // The target URL and the full envelope are joined as url=...&query=... and encrypted
            // with the two keys from glo. If encryption throws, DataEnvelope0 stays empty and an
            // empty body is posted.
            try
            {
                DataEnvelope0 = "dati=" + encryptor.encrypt(glo.SECRET_KEY1, glo.SECRET_KEY2, "url=" + urls + "&" +"query=" + dati + dati1);
            }
            catch (Exception e)
            {

            }

            HttpClient client = null;
            try {
                // The relay address comes from glo.IP_Server on each call, so a change in settings
                // applies to the next attempt.
                String url0 = "http://"+glo.IP_Server+"/TargaPolice/index0.py";
                HttpPost httppost = new HttpPost(url0);
                BasicHttpParams httpParameters = new BasicHttpParams();
                // Both the socket read timeout and the connection timeout are 30 seconds. A
                // stalled attempt therefore ends with an exception and counts toward the
                // five-attempt limit.
                int timeoutSocket = 30000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                int timeoutConnection = 30000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                client = new DefaultHttpClient(httpParameters);
                // The encrypted form text is sent as raw UTF-8 bytes.
                byte[] bytes = DataEnvelope0.getBytes(StandardCharsets.UTF_8);
                HttpEntity entity = new ByteArrayEntity(bytes);
                httppost.setEntity(entity);
                HttpResponse response = (HttpResponse) client.execute(httppost);
                responseCode = response.getStatusLine().getStatusCode();
                // The reply body is returned as text whatever the status code, and the parser
                // judges success only from the content.
                responseString0 = EntityUtils.toString(response.getEntity());
                return responseString0;
            } catch (Exception e) {
                // Any failure, from name resolution to a timeout, becomes a string beginning with
                // the >GROSSO ERRORE< marker, which onPostExecute treats as a reason to retry.
                return ">GROSSO ERRORE< " + e.toString();
            } finally {
                // Runs after the return value has been computed, on success and failure alike, and
                // releases the client's connections.
                if (client != null) client.getConnectionManager().shutdown();
            }
        }

		@Override
		protected void onPostExecute(String response) {
			// Decodes the whole reply first. Besides %xx escapes, this turns every plus sign into
			// a space, which is why the base64 previews are later repaired with replace(" ", "+").
			String decodedString ;
			try {
				decodedString = URLDecoder.decode(response, "UTF-8");
			}	   
			catch ( UnsupportedEncodingException e ) {
				decodedString = response;
			}
			response = decodedString;

			// The error area is made visible now and hidden again after the error checks if none
			// of them applied.
			Risposta.setBackgroundColor(0);
			Risposta.setVisibility(View.VISIBLE);

			int Indice, Indice2, IEstremoSinistro, IEstremoDestro ;
			Boolean Esistono;

			String Nome, Cognome, CodiceFiscale, ProvinciaNascita, ComuneNascita, LocalitaEstera, StatoEstero, ProvinciaResidenza, ComuneResidenza, DataNascita, Indirizzo, Condizione, tmp = "", tmp1, tmp2, Messaggio, Elenco;

			String NumeroDocumento, SaldoPunti, Motivo, DataEmissione, DataScadenza, DataRilascio, DataEsame, Colore, Testo;

			// Errore grave del server: ritento la visura fino a cinque volte
			if(response.indexOf(">GROSSO ERRORE<",0) > -1){
				// Retries with a new task while the failure count stays below five. Failures 1 to
				// 4 retry, so there are five attempts in total, and the fifth failure shows the
				// error. The progress dialog stays up during retries because AlarmNotifier is not
				// called.
				if(++TentativiVisura < 5){

					// taskCerca is replaced, so a new search cancels the retry rather than the
					// finished task.
					taskCerca = new ResponseTask();
					taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					return ;
				}else{

					Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));

					new AlarmNotifier().open();
					return ;
				}

			}else if(response.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]",0) > -1){

				// This TLS key-size marker gets its own message with code 999 and is not retried.
				Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));

				new AlarmNotifier().open();
				return ;
			}

			// Errore descritto dal servizio
			Indice = response.indexOf("<inf:descrizioneErrore>") + 23 ;
			// 23 is the length of the opening descrizioneErrore tag, so Indice is the first
			// character of the message. The substring is taken only after the check below confirms
			// the opening tag exists.
			Indice2 = response.indexOf("</inf:descrizioneErrore>",Indice) ;
			if(response.indexOf("<inf:descrizioneErrore>") > -1){

				Risposta.append(Html.fromHtml("<small><font color=#FF0000>"+ response.substring(Indice,Indice2).toUpperCase().trim() + "<br>"));

				new AlarmNotifier().open();
				return ;

			}

			// A SOAP fault ends parsing with a single message.
			if(response.indexOf("faultcode", 0) > -1){

				// The reply is uppercased and the xml:lang attribute endings are removed, so the
				// fault text can be cut right after the tag name. With
				// <faultstring>Bad</faultstring> the cut gives >BAD, and the leading > is
				// stripped; with a lang attribute the tag becomes <FAULTSTRING BAD, and trimming
				// leaves BAD.
				response = response.toUpperCase().replaceAll("XML:LANG=\"EN\">", "");
				response = response.toUpperCase().replaceAll("XML:LANG=\"IT\">", "");

				// Testo del fault
				Indice = response.indexOf("<FAULTSTRING",0) + 12 ; Esistono = Indice > 12;
				// 12 is the length of <FAULTSTRING without its closing bracket. That is why the
				// text may begin with >, and why Esistono needs a position past 12.
				Indice2 = response.indexOf("</FAULTSTRING",Indice) ; Esistono &= Indice2 > Indice;

				if(Esistono){
					// Se è un errore di autenticazione
					if(response.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1){

						// An authentication fault gets a fixed hint about expired or wrong
						// credentials instead of the raw fault text.
						Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));

					}else{
						Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>"+ response.substring(Indice,Indice2).replaceFirst("^>", "").trim() + "<br>"));
					}
				}else{
					// A fault without a readable faultstring gets a generic server message.
					Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
				}

				new AlarmNotifier().open();
				return ;
			}

			// Controllo che il servizio non sia in manutenzione
			if(response.indexOf("non è momentaneamente disponibile", 0) > -1){
				// The service's maintenance notice is matched on its Italian wording and mapped to
				// the unavailable message.
				Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));

				new AlarmNotifier().open();
				return ;
			}

			// Codice di errore interno
			Indice = response.indexOf("<inf:codiceErrore>",0) + 18 ; Esistono = Indice > 18 ;
			// An internal error code in the reply stops parsing; the code itself is not shown.
			Indice2 = response.indexOf("</inf:codiceErrore>",Indice) ; Esistono &= Indice2 > Indice;
			if(Esistono){

				Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));

				new AlarmNotifier().open();
				return ;
			}

			// Indico che ho iniziato una ricerca
			RicercaAvviata = true ;

			// No error matched. The assignment above marks the search as started, so the back key
			// is ignored until a new search, and the error area is hidden again.
			Risposta.setVisibility(View.GONE);

			// The converter instance has the same name as its class, so the SistemaData calls
			// below go through this instance.
			DateConverter DateConverter = new DateConverter(); 

			// Scorro la lista delle similitudini
			if(response.indexOf("<inf:listaSinonimiAnagrafica>", 0) >=0){

				// Builds one row per homonym for the list adapter.
				List<ListItem> LImat = new ArrayList<ListItem>();

				// The homonym count decides how many blocks the loop below cuts out. With zero,
				// the reply falls through to the details view.
				int TotaleSinonimi = contaParole("<inf:sinonimoAnagrafica>", response);

				// Se è presente una riga di Sinonimi
				if(TotaleSinonimi > 0){

					String UnoDeiSinonimi = "";
					rispostaSinonimia.setText(Html.fromHtml("<b><big><font color=#000000>LISTA SINONIMIA ANAGRAFICA</font>"));
					// Header of the homonym list, drawn on a red-to-yellow gradient.
					rispostaSinonimia.setBackgroundDrawable(new  GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));

					// Partenza moves past each opening tag, so indexOf finds the next homonym
					// block on the following pass.
					int Partenza = 0;
					for (int i = 1; i < TotaleSinonimi+1; i++) {
						String Nazione, Progressivo;

						// Leggo l'estremo sinistro
						IEstremoSinistro =  response.indexOf("<inf:sinonimoAnagrafica>", Partenza) ;

						// Leggo l'estremo destro
						IEstremoDestro = response.indexOf("</inf:sinonimoAnagrafica>", IEstremoSinistro);

						// When the closing tag is missing, UnoDeiSinonimi keeps the previous
						// block's text, so that row repeats the last identity's fields.
						if(IEstremoDestro > IEstremoSinistro)
							UnoDeiSinonimi = response.substring(IEstremoSinistro , IEstremoDestro).trim();

						// La ricerca successiva riparte dopo il tag corrente
						Partenza = IEstremoSinistro + 24 ;

						// Cognome
						Indice = UnoDeiSinonimi.indexOf("<inf:cognome>",0) + 13 ; Esistono = Indice > 13;
						// Pattern used for every field: Indice = indexOf(open) + length(open), and
						// Esistono = Indice > length. Then the closing tag must come after Indice,
						// or the field becomes "". Example: in "x<inf:nome>ABC</inf:nome>" the tag
						// is at 1, Indice = 11, Indice2 = 14, and the value is "ABC". Removing
						// "amp;" turns "&amp;" into "&", and "&nbsp;" then becomes a space. For
						// example, "&amp;nbsp;" ends up as a single space.
						Indice2 = UnoDeiSinonimi.indexOf("</inf:cognome>",Indice) ; if(Esistono &= Indice2 > Indice) Cognome = UnoDeiSinonimi.substring(Indice,Indice2).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " ");else Cognome ="";
						// Nome
						Indice = UnoDeiSinonimi.indexOf("<inf:nome>",Indice) + 10 ; Esistono = Indice > 10;
						// Each field is searched from the previous field's position, so the parser
						// expects nome after cognome and the later fields in this order inside a
						// block. A field that appears earlier than expected reads as empty.
						Indice2 = UnoDeiSinonimi.indexOf("</inf:nome>",Indice) ; if(Esistono &= Indice2 > Indice) Nome = UnoDeiSinonimi.substring(Indice,Indice2).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " ");else Nome ="";

						// DataNascita
						Indice = UnoDeiSinonimi.indexOf("<inf:dataNascita>",Indice) + 17 ; Esistono = Indice > 17;
						// Dates pass through DateConverter.SistemaData before display.
						Indice2 = UnoDeiSinonimi.indexOf("</inf:dataNascita>",Indice) ; if(Esistono &= Indice2 > Indice) DataNascita = DateConverter.SistemaData(UnoDeiSinonimi.substring(Indice,Indice2).trim()); else DataNascita ="";
						// CodiceFiscale
						Indice = UnoDeiSinonimi.indexOf("<inf:codiceFiscale>",Indice) + 19 ; Esistono = Indice > 19;
						Indice2 = UnoDeiSinonimi.indexOf("</inf:codiceFiscale>",Indice) ; if(Esistono &= Indice2 > Indice)CodiceFiscale = UnoDeiSinonimi.substring(Indice,Indice2).trim();else CodiceFiscale ="";
						// origineNascita
						Indice = UnoDeiSinonimi.indexOf("<inf:origineNascita>",Indice) + 20 ; Esistono = Indice > 20;
						Indice2 = UnoDeiSinonimi.indexOf("</inf:origineNascita>",Indice) ; if(Esistono &= Indice2 > Indice) Nazione = UnoDeiSinonimi.substring(Indice,Indice2).trim().equals("I") ? "ITALIANA" : "ESTERA"; else Nazione ="";

						// ProvinciaNascita
						Indice = UnoDeiSinonimi.indexOf("<inf:siglaProvincia>",Indice) + 20 ; Esistono = Indice > 20;
						Indice2 = UnoDeiSinonimi.indexOf("</inf:siglaProvincia>",Indice) ; if(Esistono &= Indice2 > Indice)ProvinciaNascita = UnoDeiSinonimi.substring(Indice,Indice2).trim(); else ProvinciaNascita ="";
						// descrizioneComune
						Indice = UnoDeiSinonimi.indexOf("<inf:descrizioneComune>",Indice) + 23 ; Esistono = Indice > 23;
						Indice2 = UnoDeiSinonimi.indexOf("</inf:descrizioneComune>",Indice) ; if(Esistono &= Indice2 > Indice) ComuneNascita = UnoDeiSinonimi.substring(Indice,Indice2).trim(); else ComuneNascita ="";
						// localitaEsteraNascita
						Indice = UnoDeiSinonimi.indexOf("<inf:localitaEstera>",Indice) + 20 ; Esistono = Indice > 20;
						Indice2 = UnoDeiSinonimi.indexOf("</inf:localitaEstera>",Indice) ; if(Esistono &= Indice2 > Indice) LocalitaEstera = UnoDeiSinonimi.substring(Indice,Indice2).trim(); else LocalitaEstera ="";
						// codiceInternazionaleEstero
						Indice = UnoDeiSinonimi.indexOf("<inf:codiceInternazionaleEstero>",Indice) + 32 ; Esistono = Indice > 32;
						Indice2 = UnoDeiSinonimi.indexOf("</inf:codiceInternazionaleEstero>",Indice) ; if(Esistono &= Indice2 > Indice) StatoEstero = UnoDeiSinonimi.substring(Indice,Indice2).trim(); else StatoEstero ="";
						// codiceSinonimia
						Indice = UnoDeiSinonimi.indexOf("<inf:codiceSinonimia>",0) + 21 ; Esistono = Indice > 21;
						// Unlike the other fields, this one is searched from the start of the
						// block and stored in the activity field. After the loop,
						// CodiceSinonimiaValore therefore holds the last homonym's code for the
						// next request.
						Indice2 = UnoDeiSinonimi.indexOf("</inf:codiceSinonimia>",Indice) ; if(Esistono &= Indice2 > Indice)CodiceSinonimiaValore = UnoDeiSinonimi.substring(Indice,Indice2).trim();else CodiceSinonimiaValore ="";
						// progressivoSinonimia
						Indice = UnoDeiSinonimi.indexOf("<inf:progressivoSinonimia>",Indice) + 26 ; Esistono = Indice > 26;
						// The progressive is searched after codiceSinonimia. It becomes both a
						// visible line and the hidden row value read on tap.
						Indice2 = UnoDeiSinonimi.indexOf("</inf:progressivoSinonimia>",Indice) ; if(Esistono &= Indice2 > Indice)Progressivo = UnoDeiSinonimi.substring(Indice,Indice2).trim(); else Progressivo ="";

						// Riga da visualizzare nella lista dei sinonimi
						String ANagrafica = "<br><font color=#32AFF8>Anagrafica n°<b>" +i+ "</font>";

						// Only fields that were found are added. Each label closes the bold of the
						// previous value with </b> before opening its own.
						if(  Cognome != ""){ANagrafica += "<br></b>Cognome: <b>" + Cognome;}
						if(  Nome != ""){ANagrafica += "<br></b>Nome: <b>" + Nome;}
						if(  DataNascita != ""){ANagrafica += "<br></b>Data Nascita: <b>" + DataNascita;}
						if(  CodiceFiscale != ""){ANagrafica += "<br></b>Codice Fiscale: <b>" + CodiceFiscale;}
						if(  Nazione != ""){ANagrafica += "<br></b>Origine Nascita: <b>" + Nazione;}
						if(  ComuneNascita != ""){ANagrafica += "<br></b>Comune Nascita: <b>" + ComuneNascita;}
						if(  ProvinciaNascita != ""){ANagrafica += "<br></b>Provincia Nascita: <b>" + ProvinciaNascita;}
						if(  LocalitaEstera != ""){ANagrafica += "<br></b>Località Estera Nascita: <b>" + LocalitaEstera;}
						if(  StatoEstero != ""){ANagrafica += "<br></b>Stato Estero Nascita: <b>" + StatoEstero;}
						if(  Progressivo != ""){ANagrafica += "<br><font color=#FFA500>Progressivo Sinonimia: <b>" + Progressivo + "</font>";}

						// The finished summary becomes a list row whose second value, the
						// progressive, ends up in the hidden view that the tap handler reads.
						ANagrafica += "<br>";

						// Riempio l'array per il listview
						LImat.add(new ListItem(ANagrafica, Progressivo));

						// The same summaries accumulate in TestoListaVeicoli and are printed above
						// the chosen identity's details after the follow-up search.
						TestoListaVeicoli +=ANagrafica;
					}

					// Visualizzo
					adapterListViewSinonimia = new SinonimiaAdapter(Web3_C.this, R.layout.custom_listview_eucaris, LImat);
					listView.setAdapter(adapterListViewSinonimia);

					// Marks homonym mode, so the next search sends the extended identity with
					// codiceSinonimia and the tapped progressive.
					IndiceSinonimi = true;

					LinearLayout0.setVisibility(View.GONE);
					linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
					linearLayoutSimilitudine.setVisibility(View.VISIBLE);

					linearLayoutDati.setVisibility(View.GONE);

					// AlarmNotifier closes the progress dialog before returning; no details are
					// parsed for a homonym reply.
					new AlarmNotifier().open();
					return ;

				}
			}

			// Details reply: only the results panel is shown.
			linearLayoutNuovaRicerca.setVisibility(View.GONE);
			linearLayoutSimilitudine.setVisibility(View.GONE);
			LinearLayout0.setVisibility(View.GONE);
			linearLayoutDati.setVisibility(View.VISIBLE);

			// STAMPO LA LISTA POSSIBILI SINONIMI
			if(!TestoListaVeicoli.equals("")){
				// After a homonym pick, the stored list is printed first, in both the view and the
				// PDF text, and the details header names the chosen progressive. Otherwise the
				// header carries no index.
				text1.append(Html.fromHtml(TestoListaVeicoli + "<br><br>"));
				testoEsportPDF += TestoListaVeicoli + "<br><br>";

				text2.append(Html.fromHtml("<big><b><font color=#000000>DETTAGLI ANAGRAFICA INDICE: " + IndiceSinonimiValore + "</font>"));
				testoEsportPDF += "<br><font size 4 color=#FFA500>DETTAGLI ANAGRAFICA INDICE: " + IndiceSinonimiValore + "</font><br>";

				text2.setBackgroundDrawable(new  GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
			}else{
				text2.append(Html.fromHtml("<big><b><font color=#000000>DETTAGLI ANAGRAFICA</font>"));
				text2.setBackgroundDrawable(new  GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
			}

			// Controllo delle date di scadenza
			DateChecker DateChecker = new DateChecker();

			// Anagrafica
			IEstremoSinistro = response.indexOf("<inf:anagrafica>") ; IEstremoDestro =  response.indexOf("</inf:anagrafica>", IEstremoSinistro); 
			// The anagrafica block is cut out together with its opening tag, but only when that
			// tag exists and its closing tag follows. Otherwise tmp is empty and every field below
			// comes out empty.
			if(IEstremoSinistro >= 12 && IEstremoDestro > IEstremoSinistro)
				tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
			else tmp = "";

			// NOME
			Indice = tmp.indexOf(":nome>",0) + 6 ; Esistono = Indice > 6;
			// Here the fields are searched by their name suffix from the block start; ":nome>" is
			// 6 characters long. The leading colon keeps ":nome>" from matching inside
			// ":cognome>".
			Indice2 = tmp.indexOf("</inf:nome>",Indice) ; if(Esistono &= Indice2 > Indice)Nome = tmp.substring(Indice,Indice2).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " ");else Nome ="";
			// COGNOME
			Indice = tmp.indexOf(":cognome>",0) + 9 ; Esistono = Indice > 9;
			Indice2 = tmp.indexOf("</inf:cognome>",Indice) ; if(Esistono &= Indice2 > Indice) Cognome = tmp.substring(Indice,Indice2).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " ");else Cognome ="";
			// DATA NASCITA
			Indice = tmp.indexOf(":dataNascita>",0) + 13 ; Esistono = Indice > 13;
			Indice2 = tmp.indexOf("</inf:dataNascita>",Indice) ; if(Esistono &= Indice2 > Indice)DataNascita = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim()); else DataNascita ="";
			// siglaProvincia
			Indice = tmp.indexOf(":siglaProvincia>",0) + 16 ; Esistono = Indice > 16;
			Indice2 = tmp.indexOf("</inf:siglaProvincia>",Indice) ; if(Esistono &= Indice2 > Indice) ProvinciaNascita = tmp.substring(Indice,Indice2).trim();else ProvinciaNascita ="";
			// descrizioneComune
			Indice = tmp.indexOf(":descrizioneComune>",0) + 19 ; Esistono = Indice > 19;
			Indice2 = tmp.indexOf("</inf:descrizioneComune>",Indice) ; if(Esistono &= Indice2 > Indice) ComuneNascita = tmp.substring(Indice,Indice2).trim();else ComuneNascita ="";
			// localitaEstera
			Indice = tmp.indexOf(":localitaEstera>",0) + 16 ; Esistono = Indice > 16;
			Indice2 = tmp.indexOf("</inf:localitaEstera>",Indice) ; if(Esistono &= Indice2 > Indice) LocalitaEstera = tmp.substring(Indice,Indice2).trim();else LocalitaEstera ="";
			// codiceInternazionaleEstero
			Indice = tmp.indexOf(":codiceInternazionaleEstero>",0) + 28 ; Esistono = Indice > 28;
			Indice2 = tmp.indexOf("</inf:codiceInternazionaleEstero>",Indice) ; if(Esistono &= Indice2 > Indice)StatoEstero = tmp.substring(Indice,Indice2).trim();else StatoEstero ="";
			// codiceFiscale
			Indice = tmp.indexOf(":codiceFiscale>",0) + 15 ; Esistono = Indice > 15;
			Indice2 = tmp.indexOf("</inf:codiceFiscale>",Indice) ; if(Esistono &= Indice2 > Indice)CodiceFiscale = tmp.substring(Indice,Indice2).trim();else CodiceFiscale ="";

			// Dati di residenza
			IEstremoSinistro = response.indexOf("<inf:datiResidenza>") ; IEstremoDestro =  response.indexOf("</inf:datiResidenza>", IEstremoSinistro); 
			// Residence fields come from their own block, cut out the same way.
			if(IEstremoSinistro >= 12 && IEstremoDestro > IEstremoSinistro)
				tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
			else tmp = "";
			// provinciaResidenza
			Indice = tmp.indexOf(":provinciaResidenza>",0) + 20 ; Esistono = Indice > 20;
			Indice2 = tmp.indexOf("</inf:provinciaResidenza>",Indice) ; if(Esistono &= Indice2 > Indice) ProvinciaResidenza = tmp.substring(Indice,Indice2).trim();else ProvinciaResidenza ="";
			// comuneResidenza
			Indice = tmp.indexOf(":comuneResidenza>",0) + 17 ; Esistono = Indice > 17;
			Indice2 = tmp.indexOf("</inf:comuneResidenza>",Indice) ; if(Esistono &= Indice2 > Indice) ComuneResidenza = tmp.substring(Indice,Indice2).trim();else ComuneResidenza ="";
			// indirizzoResidenza
			Indice = tmp.indexOf(":indirizzoResidenza>",0) + 20 ; Esistono = Indice > 20;
			Indice2 = tmp.indexOf("</inf:indirizzoResidenza>",Indice) ; if(Esistono &= Indice2 > Indice) Indirizzo = tmp.substring(Indice,Indice2).trim();else Indirizzo ="";
			// condizioneResidenza
			Indice = tmp.indexOf("<inf:condizioneResidenza>",0) + 25 ; Esistono = Indice > 25;
			Indice2 = tmp.indexOf("</inf:condizioneResidenza>",Indice) ; if(Esistono &= Indice2 > Indice)  Condizione = tmp.substring(Indice,Indice2).trim(); else Condizione ="";
			// An unreachable subject is highlighted in red; any other condition is shown as sent.
			if(Condizione.equals("SOGGETTO IRREPERIBILE"))Condizione = "<font color=#FF0000>SOGGETTO IRREPERIBILE</font>";

			// From here on, each found field is appended twice: to text3 as Spanned text and to
			// testoEsportPDF as HTML for the report, so both outputs list the same lines.
			text3.append(Html.fromHtml("<b><big><font color=#808000>INTESTATARIO</font>"));
			testoEsportPDF += "<br><font size 4 color=#808000>INTESTATARIO</font>";

			if(  Cognome != ""){text3.append(Html.fromHtml("<br>Cognome: <b>" + Cognome));testoEsportPDF += "<br>Cognome: " + Cognome;}
			if(  Nome != ""){text3.append(Html.fromHtml("<br>Nome: <b>" + Nome));testoEsportPDF += "<br>Nome: " + Nome;}
			if(  DataNascita != ""){text3.append(Html.fromHtml("<br>Data Nascita: <b>" + DataNascita));testoEsportPDF += "<br>Data Nascita: " + DataNascita;}
			if(  ComuneNascita != ""){text3.append(Html.fromHtml("<br>Comune Nascita: <b>" + ComuneNascita));testoEsportPDF += "<br>Comune Nascita: " + ComuneNascita;}
			if(  ProvinciaNascita != ""){text3.append(Html.fromHtml("<br>Provincia Nascita: <b>" + ProvinciaNascita));testoEsportPDF += "<br>Provincia Nascita: " + ProvinciaNascita;}
			if(  StatoEstero != ""){text3.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + StatoEstero));testoEsportPDF += "<br>>Stato Estero Nascita: " + StatoEstero;}
			if(  LocalitaEstera != ""){text3.append(Html.fromHtml("<br>Comune Estero Nascita: <b>" + LocalitaEstera));testoEsportPDF += "<br>Comune Estero Nascita: " + LocalitaEstera;}

			if(  ComuneResidenza != ""){text3.append(Html.fromHtml("<br>Comune Residenza: <b>" + ComuneResidenza ));testoEsportPDF += "<br>Comune Residenza: " + ComuneResidenza ;}
			if(  ProvinciaResidenza != ""){text3.append(Html.fromHtml("<br>Provincia Residenza: <b>" + ProvinciaResidenza));testoEsportPDF += "<br>Provincia Residenza: " + ProvinciaResidenza;}
			if(  Indirizzo != ""){text3.append(Html.fromHtml("<br>Indirizzo: <b>" + Indirizzo));testoEsportPDF += "<br>Indirizzo: " + Indirizzo;}
			if(  CodiceFiscale != ""){text3.append(Html.fromHtml("<br>Codice Fiscale: <b>" + CodiceFiscale));testoEsportPDF += "<br>Codice Fiscale: " + CodiceFiscale;}
			if(  Condizione != ""){text3.append(Html.fromHtml("<br>Condizione di Residenza: <b>" + Condizione));testoEsportPDF += "<br>Condizione di Residenza: " + Condizione;}

			text3.append(Html.fromHtml("<br>"));
			testoEsportPDF += "<br>";

			// Anteprima PDF disponibile solo per patente e CQC
			if(AppGlobals.tipoDocumento.equals("PATENTE DI GUIDA") | AppGlobals.tipoDocumento.equals("CQC") ){
				// anteprimaPatente
				Indice = response.indexOf("<inf:pdfAnteprimaPatente>",0) + 20 ; Esistono = Indice > 20;
				// The raw text between the preview tags is kept for the preview button, which
				// looks inside it for a message or a pdf element. Without the tag,
				// anteprimaPatente stays at the empty value set by the search, and the button
				// reports missing data.
				Indice2 = response.indexOf("</inf:pdfAnteprimaPatente>",Indice) ; if(Esistono &= Indice2 > Indice){anteprimaPatente = response.substring(Indice,Indice2).trim();}

				// The preview button is offered only for license and CQC searches, the two request
				// types that ask for a preview.
				anteprimaPdf.setVisibility(View.VISIBLE);
			}else{

				anteprimaPdf.setVisibility(View.GONE);
			}

			// ********** PATENTI **********
			if(AppGlobals.tipoDocumento.equals("PATENTE DI GUIDA")){
				// License section: the datiPatente block supplies the number, points, reason,
				// dates and the nested lists parsed below.
				text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI PATENTE</font>"));
				testoEsportPDF += "<br><br><font size 4 color=#808000>DATI PATENTE</font>";
				IEstremoSinistro = response.indexOf("<inf:datiPatente>") + 15 ; 	IEstremoDestro =  response.indexOf("</inf:datiPatente>", IEstremoSinistro); 
				if(IEstremoSinistro > 15 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";
				// numeroPatente
				Indice = tmp.indexOf("<inf:numeroPatente>",0) + 19 ; Esistono = Indice > 19;
				// Each value is cut from tmp using the opening tag length as the offset, then
				// trimmed and kept as sent.
				Indice2 = tmp.indexOf("</inf:numeroPatente>",Indice) ; if(Esistono &= Indice2 > Indice) NumeroDocumento = tmp.substring(Indice,Indice2).trim();else NumeroDocumento ="";
				// SaldoPunti
				Indice = tmp.indexOf("<inf:saldoPuntiPatente>",0) + 23 ; Esistono = Indice > 23;
				Indice2 = tmp.indexOf("</inf:saldoPuntiPatente>",Indice) ; if(Esistono &= Indice2 > Indice) SaldoPunti = tmp.substring(Indice,Indice2).trim();else SaldoPunti ="";
				// MotivoRichiesta
				Indice = tmp.indexOf("<inf:motivoRichiesta>",0) + 21 ; Esistono = Indice > 21;
				Indice2 = tmp.indexOf("</inf:motivoRichiesta>",Indice) ; if(Esistono &= Indice2 > Indice)Motivo = tmp.substring(Indice,Indice2).trim();else Motivo ="";

				// Data Emissione
				Indice = tmp.indexOf("<inf:dataEmissione>",0) + 19 ; Esistono = Indice > 19;
				Indice2 = tmp.indexOf("</inf:dataEmissione>",Indice) ; if(Esistono &= Indice2 > Indice)DataEmissione = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim()); else DataEmissione ="";
				// Data Scadenza
				Indice = tmp.indexOf("<inf:dataScadenza>",0) + 18 ; Esistono = Indice > 18;
				Indice2 = tmp.indexOf("</inf:dataScadenza>",Indice) ; if(Esistono &= Indice2 > Indice) DataScadenza = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim()); else DataScadenza ="";

				// Colore in base alla scadenza: se scaduta segnalo l'allarme
				if(DateChecker.DataMaggioreUgualeOggi(DataScadenza)) Colore = "<b><font color=#00C000>"; else { Allarme = true; Colore = "<b><font color=#FF0000>"; }

				// The expiry colour chosen just above is green when DateChecker reports the date
				// as today or later, otherwise red with Allarme set. The PDF line closes the font
				// tag that the view line leaves open.
				if( NumeroDocumento != ""){text3.append(Html.fromHtml("<br>Numero documento: <b>"+ NumeroDocumento));testoEsportPDF += "<br>Numero documento: " + NumeroDocumento;}
				if( SaldoPunti != ""){text3.append(Html.fromHtml("<br>Saldo Punti Patente: <b>"+ SaldoPunti));testoEsportPDF += "<br>Saldo Punti Patente: " + SaldoPunti;}
				if( Motivo != ""){text3.append(Html.fromHtml("<br>Motivo Richiesta: <b>"+ Motivo));testoEsportPDF += "<br>Motivo Richiesta: " + Motivo;}
				if( DataEmissione != ""){text3.append(Html.fromHtml("<br>Data Emissione: <b>"+ DataEmissione));testoEsportPDF += "<br>Data Emissione: " + DataEmissione;}
				if( DataScadenza != ""){text3.append(Html.fromHtml("<br>Data Scadenza: <b>"+Colore + DataScadenza));testoEsportPDF += "<br>Data Scadenza: " + Colore + DataScadenza + "</font>";}

				// LISTA ABILITAZIONI ATTUALE
				IEstremoSinistro = tmp.indexOf("<inf:listaAbilitazioniPatenteAttuale>") + 15 ; 	IEstremoDestro =  tmp.indexOf("</inf:listaAbilitazioniPatenteAttuale>", IEstremoSinistro);
				// The current qualifications list is cut from the license block and then walked
				// block by block.
				if(IEstremoSinistro > 15 && IEstremoDestro > IEstremoSinistro)
					Messaggio = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else Messaggio = "";

				// The number of qualification blocks drives the loop; zero skips the heading as
				// well.
				int CountAbilitazioni = contaParole("<inf:abilitazionePatente>", Messaggio); 

				if (CountAbilitazioni > 0 ){
					text3.append(Html.fromHtml("<br><br><font color=#32AFF8>Abilitazioni"));
					testoEsportPDF += "<br><br><font sieze 3 color=#32AFF8>Abilitazioni</font>";

					// Each search starts where the previous block's content began, so indexOf
					// finds the next opening tag. With blocks at 0 and 60, the passes begin at 17
					// and 77.
					IEstremoSinistro = 0;
					for (int i = 1; i <CountAbilitazioni+1; i++) {
						String DataConseguimento;

						// Leggo l'estremo sinistro
						IEstremoSinistro =  Messaggio.indexOf("<inf:abilitazionePatente>", IEstremoSinistro) +  17 ;

						// Leggo l'estremo destro
						IEstremoDestro = Messaggio.indexOf("</inf:abilitazionePatente>", IEstremoSinistro);

						// A block without its closing tag yields an empty tmp1, so its fields are
						// skipped.
						if(IEstremoSinistro >= 17 && IEstremoDestro > IEstremoSinistro)
							tmp1 = Messaggio.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// CodiceAbilitazione
						Indice = tmp1.indexOf("<inf:codiceAbilitazione>") + 24 ; Esistono = Indice > 24;
						// Code, date and description are each searched from the start of the
						// block, so their order inside it does not matter.
						Indice2 = tmp1.indexOf("</inf:codiceAbilitazione>",Indice) ; if(Esistono &= Indice2 > Indice) Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";
						// dataConseguimentoAbilitazione
						Indice = tmp1.indexOf("<inf:dataConseguimentoAbilitazione>") + 35 ; Esistono = Indice > 35;
						Indice2 = tmp1.indexOf("</inf:dataConseguimentoAbilitazione>",Indice) ; if(Esistono &= Indice2 > Indice) DataConseguimento = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim()); else DataConseguimento ="";
						// descrizioneAbilitazione
						Indice = tmp1.indexOf("<inf:descrizioneAbilitazione>") + 29 ; Esistono = Indice > 29;
						Indice2 = tmp1.indexOf("</inf:descrizioneAbilitazione>",Indice) ; if(Esistono &= Indice2 > Indice)tmp2 = tmp1.substring(Indice,Indice2).trim();else tmp2 ="";

						if( Testo != ""){text3.append(Html.fromHtml("<br>Abilitazione: <b>"+Testo));testoEsportPDF += "<br>Abilitazione: " + Testo;}
						if( DataConseguimento != ""){text3.append(Html.fromHtml("<br>Data Conseguimento: <b>"+DataConseguimento));testoEsportPDF += "<br>Data Conseguimento: " + DataConseguimento;}
						if( tmp2 != ""){text3.append(Html.fromHtml("<br>Descrizione: <b>"+tmp2));testoEsportPDF += "<br>Descrizione: " + tmp2;}
						// A blank line ends each qualification in both outputs.
						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";
					}
				}

				// dateScadenzaCqc
				Indice = tmp.indexOf("<inf:dateScadenzaCqc>") + 18 ; Esistono = Indice > 18;
				// The CQC expiry dates nested in a license reply come from their own sub-block:
				// four dates, Italian and foreign, for goods and for passengers.
				Indice2 = tmp.indexOf("</inf:dateScadenzaCqc>",Indice) ; if(Esistono &= Indice2 > Indice)Messaggio = tmp.substring(Indice,Indice2).trim();else Messaggio ="";

				String ScadenzaMerci, ScadenzaPersone, ScadenzaEsteraMerci, ScadenzaEsteraPersone;
				// dataScadenzaCqcMerci
				Indice = Messaggio.indexOf("<inf:dataScadenzaCqcMerci>") + 26 ; Esistono = Indice > 26;
				Indice2 = Messaggio.indexOf("</inf:dataScadenzaCqcMerci>",Indice) ; if(Esistono &= Indice2 > Indice)ScadenzaMerci = DateConverter.SistemaData(Messaggio.substring(Indice,Indice2).trim());else ScadenzaMerci ="";
				// dataScadenzaCqcPersone
				Indice = Messaggio.indexOf("<inf:dataScadenzaCqcPersone>") + 28 ; Esistono = Indice > 28;
				Indice2 = Messaggio.indexOf("</inf:dataScadenzaCqcPersone>",Indice) ; if(Esistono &= Indice2 > Indice)ScadenzaPersone = DateConverter.SistemaData(Messaggio.substring(Indice,Indice2).trim());else ScadenzaPersone ="";
				// dataScadenzaCqcEsteraMerci
				Indice = Messaggio.indexOf("<inf:dataScadenzaCqcEsteraMerci>") + 32 ; Esistono = Indice > 32;
				Indice2 = Messaggio.indexOf("</inf:dataScadenzaCqcEsteraMerci>",Indice) ; if(Esistono &= Indice2 > Indice)ScadenzaEsteraMerci = DateConverter.SistemaData(Messaggio.substring(Indice,Indice2).trim());else ScadenzaEsteraMerci ="";
				// dataScadenzaCqcEsteraPersone
				Indice = Messaggio.indexOf("<inf:dataScadenzaCqcEsteraPersone>") + 34 ; Esistono = Indice > 34;
				Indice2 = Messaggio.indexOf("</inf:dataScadenzaCqcEsteraPersone>",Indice) ; if(Esistono &= Indice2 > Indice)ScadenzaEsteraPersone = DateConverter.SistemaData(Messaggio.substring(Indice,Indice2).trim());else ScadenzaEsteraPersone ="";

				// Colore in base alla validità
				String ColoreMerci =  DateChecker.DataMaggioreUgualeOggi(ScadenzaMerci) ? "<b><font color=#00C000>" : "<b><font color=#FF0000>" ;
				// Colours are computed for all four dates and used only for the dates that are
				// shown. These dates do not set Allarme.
				String ColorePersone =  DateChecker.DataMaggioreUgualeOggi(ScadenzaPersone) ? "<b><font color=#00C000>" : "<b><font color=#FF0000>" ; 
				String ColoreEsteraMerci =  DateChecker.DataMaggioreUgualeOggi(ScadenzaEsteraMerci) ? "<b><font color=#00C000>" : "<b><font color=#FF0000>" ; 
				String ColoreEsteraPersone =  DateChecker.DataMaggioreUgualeOggi(ScadenzaEsteraPersone) ? "<b><font color=#00C000>" : "<b><font color=#FF0000>" ; 

				// The CQC heading appears only when the sub-block exists.
				if(!Messaggio.equals("")){
					text3.append(Html.fromHtml("<br><br><font color=#32AFF8>Cqc"));
					testoEsportPDF += "<br><br><font size 3 color=#32AFF8>CQC</font>";

					if(  ScadenzaMerci != ""){text3.append(Html.fromHtml("<br>Data Scadenza Cqc Merci: <b>" + ColoreMerci + ScadenzaMerci));testoEsportPDF += "<br>Data Scadenza Cqc Merci: "+ ColoreMerci + ScadenzaMerci + "</font>";}
					if(  ScadenzaPersone != ""){text3.append(Html.fromHtml("<br>Data Scadenza Cqc Persone: <b>" + ColorePersone + ScadenzaPersone));testoEsportPDF += "<br>Data Scadenza Cqc Persone: "+ ColorePersone + ScadenzaPersone + "</font>";}
					if(  ScadenzaEsteraMerci != ""){text3.append(Html.fromHtml("<br>Data Scadenza Cqc Estera Merci: <b>" +ColoreEsteraMerci+ ScadenzaEsteraMerci));testoEsportPDF += "<br>Data Scadenza Cqc Estera Merci: "+ ColoreEsteraMerci + ScadenzaEsteraMerci + "</font>";}
					if(  ScadenzaEsteraPersone != ""){text3.append(Html.fromHtml("<br>Data Scadenza Cqc Estera Persone: <b>" +ColoreEsteraPersone + ScadenzaEsteraPersone));testoEsportPDF += "<br>Data Scadenza Cqc Estera Persone: "+ ColoreEsteraPersone + ScadenzaEsteraPersone + "</font>";}

					text3.append(Html.fromHtml("<br>"));
					testoEsportPDF += "<br>";
				}

				// infoAbilitazioneMoto
				Indice = tmp.indexOf("<inf:infoAbilitazioneMoto>",0) + 26 ; Esistono = Indice > 26;
				// Single optional notes follow, each printed with a blank line only when present:
				// the motorcycle qualification, the EC stub indications and the two anti-forgery
				// codes.
				Indice2 = tmp.indexOf("</inf:infoAbilitazioneMoto>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp.substring(Indice,Indice2).trim();else Testo ="";

				if( Testo != ""){
					text3.append(Html.fromHtml("<br>Informazione abilitazione moto: <b>"+ Testo));testoEsportPDF += "<br>Informazione abilitazione moto: " + Testo;

					text3.append(Html.fromHtml("<br>"));
					testoEsportPDF += "<br>";
				}

				// indicazioniTagliandoCEE
				Indice = tmp.indexOf("<inf:indicazioniTagliandoCEE>",0) + 29 ; Esistono = Indice > 29;
				Indice2 = tmp.indexOf("</inf:indicazioniTagliandoCEE>",Indice) ; if(Esistono &= Indice2 > Indice) Testo = tmp.substring(Indice,Indice2).trim();else Testo ="";
				if( Testo != ""){
					text3.append(Html.fromHtml("<br>Indicazioni tagliando CEE: <b>"+ Testo));testoEsportPDF += "<br>Indicazioni tagliando CEE: "+ Testo;

					text3.append(Html.fromHtml("<br>"));
					testoEsportPDF += "<br>";
				}

				// codAntifalsificazioneRinnovoValidita
				Indice = tmp.indexOf("<inf:codAntifalsificazioneRinnovoValidita>",0) + 42 ; Esistono = Indice > 42;
				Indice2 = tmp.indexOf("</inf:codAntifalsificazioneRinnovoValidita>",Indice) ; if(Esistono &= Indice2 > Indice) Testo = tmp.substring(Indice,Indice2).trim();else Testo ="";
				if( Testo != ""){
					text3.append(Html.fromHtml("<br>Cod. antifalsificazione rinnovo validità: <b>"+ Testo));testoEsportPDF += "<br>Cod. antifalsificazione rinnovo validità: "+ Testo;

					text3.append(Html.fromHtml("<br>"));
					testoEsportPDF += "<br>";
				}


				// codAntifalsificazioneTrasferimentoResidenza
				Indice = tmp.indexOf("<inf:codAntifalsificazioneTrasferimentoResidenza>",0) + 49 ; Esistono = Indice > 49;
				Indice2 = tmp.indexOf("</inf:codAntifalsificazioneTrasferimentoResidenza>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp.substring(Indice,Indice2).trim();else Testo ="";

				if( Testo != ""){
					text3.append(Html.fromHtml("<br>Cod. Antifalsificazione Trasferimento Residenza: <b>"+ Testo));testoEsportPDF += "<br>Cod. Antifalsificazione Trasferimento Residenza: "+ Testo;

					text3.append(Html.fromHtml("<br>"));
					testoEsportPDF += "<br>";
				}

				// LISTA prescrizioni
				IEstremoSinistro = tmp.indexOf("<inf:listaPrescrizioniPatenteAttuale>") + 17 ; 	IEstremoDestro =  tmp.indexOf("</inf:listaPrescrizioniPatenteAttuale>", IEstremoSinistro); 
				// Prescriptions are walked like the qualifications. The +5 offset only moves the
				// search start inside the opening tag, and the description is then found by its
				// own tag.
				if(IEstremoSinistro > 17 && IEstremoDestro > IEstremoSinistro)
					Messaggio = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else Messaggio = "";

				int CountPrescrizioni = contaParole("<inf:prescrizione>", Messaggio); 
				if(CountPrescrizioni >0){
					text3.append(Html.fromHtml("<br><font color=#32AFF8>Prescrizioni Tecniche"));
					testoEsportPDF += "<br><font size 3 color=#32AFF8>Prescrizioni Tecniche</font>";

					IEstremoSinistro = 0;
					for (int i = 1; i < CountPrescrizioni+1; i++) {
						// Leggo l'estremo sinistro
						IEstremoSinistro =  Messaggio.indexOf("<inf:prescrizione>", IEstremoSinistro) + 5 ;

						// Leggo l'estremo destro
						IEstremoDestro = Messaggio.indexOf("</inf:prescrizione>", IEstremoSinistro);

						if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
							tmp1 = Messaggio.substring(IEstremoSinistro, IEstremoDestro).trim();
						else tmp1 = "" ;

						// descrizionePrescrizione
						Indice = tmp1.indexOf("<inf:descrizionePrescrizione>") + 29 ; Esistono = Indice > 29;
						Indice2 = tmp1.indexOf("</inf:descrizionePrescrizione>",Indice) ; if(Esistono &= Indice2 > Indice) Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";
						if( Testo != ""){text3.append(Html.fromHtml("<br>Prescrizione: <b>"+ Testo));testoEsportPDF += "<br>Prescrizione: "+ Testo;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";
					}
				}

				// LISTA messaggi
				IEstremoSinistro = tmp.indexOf("<inf:listaMessaggi>") + 10 ; 	IEstremoDestro =  tmp.indexOf("</inf:listaMessaggi>", IEstremoSinistro); 
				if(IEstremoSinistro > 10 && IEstremoDestro > IEstremoSinistro)
					Messaggio = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else Messaggio = "";

				// Notes use the same walk over listaMessaggi and print the testoMessaggio of each
				// entry.
				int i3 = contaParole("<inf:messaggio>",Messaggio);	
				if(i3>0){
					text3.append(Html.fromHtml("<br><font color=#32AFF8>Note"));
					testoEsportPDF += "<br><font size 3 color=#32AFF8>Note</font>";
					IEstremoSinistro = 0;
					for (int i = 1; i <i3+1; i++) {
						// Leggo l'estremo sinistro
						IEstremoSinistro =  Messaggio.indexOf("<inf:messaggio>", IEstremoSinistro) + 5 ;

						// Leggo l'estremo destro
						IEstremoDestro = Messaggio.indexOf("</inf:messaggio>", IEstremoSinistro);

						if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
							tmp1 = Messaggio.substring(IEstremoSinistro, IEstremoDestro).trim();
						else tmp1 = "" ;

						// testoMessaggio
						Indice = tmp1.indexOf("<inf:testoMessaggio>") + 20 ; Esistono = Indice > 20;
						Indice2 = tmp1.indexOf("</inf:testoMessaggio>",Indice) ; if(Esistono &= Indice2 > Indice) Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";
						if( Testo != ""){text3.append(Html.fromHtml("<br>Messaggio: <b>"+ Testo));testoEsportPDF += "<br>Messaggio: "+ Testo;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";
					}
				}

				// CRONOLOGIA PATENTI PRECEDENTI
				IEstremoSinistro = response.indexOf("<inf:listaCronologiaPatenti>") + 20 ; IEstremoDestro =  response.indexOf("</inf:listaCronologiaPatenti>", IEstremoSinistro); 
				// The license history is taken from the whole reply, not from the datiPatente
				// block.
				if(IEstremoSinistro > 20 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";

				// Each previous license gets its own numbered sub-section.
				int n12 = contaParole("<inf:patentePrecedente>",tmp);
				if(n12 >0){
					text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA PATENTI</font>"));
					testoEsportPDF += "<br><br><font size 4 color=#808000>CRONOLOGIA PATENTI</font>";

					// Elenco delle anteprime delle patenti precedenti
					List<ListItem> listaMatricole = new ArrayList<ListItem>();

					// Partenza advances to each block's content start, so the next indexOf skips
					// the block just read.
					int Partenza = 0;

					for ( int n8 = 1; n8 < n12+1;  n8++) {

						text3.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Patente precedente: "+ n8));
						testoEsportPDF += "<br><font size 3 color=#32AFF8>Patente precedente: "+ n8 + "</font>";

						// Leggo l'estremo sinistro
						IEstremoSinistro =  tmp.indexOf("<inf:patentePrecedente>", Partenza) +  5 ;

						// Leggo l'estremo destro
						IEstremoDestro = tmp.indexOf("</inf:patentePrecedente>", IEstremoSinistro);

						if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
							tmp1 = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// Salvo la posizione per la successiva ricerca
						Partenza = IEstremoSinistro;

						// numeroPatente
						Indice = tmp1.indexOf("<inf:numeroPatente>") + 19 ; Esistono = Indice > 19;
						// Number, dates, automatic-gearbox flag and qualification texts are read
						// from the start of this block.
						Indice2 = tmp1.indexOf("</inf:numeroPatente>",Indice) ; if(Esistono &= Indice2 > Indice) NumeroDocumento = tmp1.substring(Indice,Indice2).trim();else NumeroDocumento ="";
						// dataEmissione
						Indice = tmp1.indexOf("<inf:dataEmissione>") + 19 ; Esistono = Indice > 19;
						Indice2 = tmp1.indexOf("</inf:dataEmissione>",Indice) ; if(Esistono &= Indice2 > Indice)DataEmissione = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataEmissione ="";
						// dataScadenza
						Indice = tmp1.indexOf("<inf:dataScadenza>") + 18 ; Esistono = Indice > 18;
						Indice2 = tmp1.indexOf("</inf:dataScadenza>",Indice) ; if(Esistono &= Indice2 > Indice)DataScadenza = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataScadenza ="";
						// dataRilascio
						Indice = tmp1.indexOf("<inf:dataRilascio>") + 18 ; Esistono = Indice > 18;
						Indice2 = tmp1.indexOf("</inf:dataRilascio>",Indice) ; if(Esistono &= Indice2 > Indice)DataRilascio = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataRilascio ="";
						// cambioAutomatico
						String CambioAutomatico, AbilitazionePosseduta, AbilitazioneEData;
						Indice = tmp1.indexOf("<inf:cambioAutomatico>") + 22 ; Esistono = Indice > 2;
						Indice2 = tmp1.indexOf("</inf:cambioAutomatico>",Indice) ; if(Esistono &= Indice2 > Indice) CambioAutomatico = tmp1.substring(Indice,Indice2).trim();else CambioAutomatico ="";
						// abilitazionePosseduta
						Indice = tmp1.indexOf("<inf:abilitazionePosseduta>") + 27 ; Esistono = Indice > 27;
						Indice2 = tmp1.indexOf("</inf:abilitazionePosseduta>",Indice) ; if(Esistono &= Indice2 > Indice)AbilitazionePosseduta = tmp1.substring(Indice,Indice2).trim();else AbilitazionePosseduta ="";
						// abilitazioneEdataAbilitazione
						Indice = tmp1.indexOf("<inf:abilitazioneEdataAbilitazione>") + 35 ; Esistono = Indice > 35;
						Indice2 = tmp1.indexOf("</inf:abilitazioneEdataAbilitazione>",Indice) ; if(Esistono &= Indice2 > Indice)AbilitazioneEData = tmp1.substring(Indice,Indice2).trim();else AbilitazioneEData ="";

						if( NumeroDocumento != ""){text3.append(Html.fromHtml("<br>Numero Patente: <b>"+ NumeroDocumento));testoEsportPDF += "<br>Numero Patente: "+ NumeroDocumento;}
						if( DataEmissione != ""){text3.append(Html.fromHtml("<br>Data Emissione: <b>"+ DataEmissione));testoEsportPDF += "<br>Data Emissione: "+ DataEmissione;}
						if( DataScadenza != ""){text3.append(Html.fromHtml("<br>Data Scadenza: <b>"+ DataScadenza));testoEsportPDF += "<br>Data Scadenza: "+ DataScadenza;}
						if( DataRilascio != ""){text3.append(Html.fromHtml("<br>Data Rilascio: <b>"+ DataRilascio));testoEsportPDF += "<br>Data Rilascio: "+ DataRilascio;}
						if( CambioAutomatico != ""){text3.append(Html.fromHtml("<br>Cambio Automatico: <b>"+ CambioAutomatico));testoEsportPDF += "<br>Cambio Automatico: "+ CambioAutomatico;}
						if( AbilitazionePosseduta != ""){text3.append(Html.fromHtml("<br>Abilitazione Posseduta: <b>"+ AbilitazionePosseduta));testoEsportPDF += "<br>Abilitazione Posseduta: "+ AbilitazionePosseduta;}
						if( AbilitazioneEData != ""){text3.append(Html.fromHtml("<br>Abilitazione e Data Abilitazione: <b>"+ AbilitazioneEData));testoEsportPDF += "<br>Abilitazione e Data Abilitazione: "+ AbilitazioneEData;}

						// LISTA prescrizioni precedente
						IEstremoSinistro = tmp1.indexOf("<inf:listaPrescrizioniPatentePrecedente>") + 30 ; 	IEstremoDestro =  tmp1.indexOf("</inf:listaPrescrizioniPatentePrecedente>", IEstremoSinistro); 
						// The previous license's own prescriptions and qualifications are nested
						// lists. They are walked with the shared i3 and Elenco, which are
						// recomputed for each previous license.
						if(IEstremoSinistro > 30 && IEstremoDestro > IEstremoSinistro)
							Elenco = tmp1.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else Elenco = "";

						i3 = contaParole("<inf:prescrizione>", Elenco); 
						IEstremoSinistro = 0;
						for (int k = 1; k < i3+1; k++) {
							// Leggo l'estremo sinistro
							IEstremoSinistro =  Elenco.indexOf("<inf:prescrizione>", IEstremoSinistro) +  5 ;

							// Leggo l'estremo destro
							IEstremoDestro = Elenco.indexOf("</inf:prescrizione>", IEstremoSinistro);

							if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
								tmp2 = Elenco.substring(IEstremoSinistro ,IEstremoDestro ).trim();
							else tmp2 = "";

							// descrizionePrescrizione
							Indice = tmp2.indexOf("<inf:descrizionePrescrizione>") + 29 ; Esistono = Indice > 29;
							Indice2 = tmp2.indexOf("</inf:descrizionePrescrizione>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp2.substring(Indice,Indice2).trim();else Testo ="";
							if( Testo != ""){text3.append(Html.fromHtml("<br>Prescrizione: <b>"+ Testo));testoEsportPDF += "<br>Prescrizione: "+ Testo;}
						}

						// abilitazioni patente precedente
						IEstremoSinistro = tmp1.indexOf("<inf:listaAbilitazioniPatentePrecedente>") + 20 ; 	IEstremoDestro =  tmp1.indexOf("</inf:listaAbilitazioniPatentePrecedente>", IEstremoSinistro); 
						if(IEstremoSinistro > 20 && IEstremoDestro > IEstremoSinistro)
							Elenco = tmp1.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else Elenco = "";
						// Qualifications of a previous license print only their code and date.
						i3 = contaParole("<inf:abilitazione>", Elenco); 
						if (i3 > 0 ){

							IEstremoSinistro = 0;
							for (int k = 1; k < i3+1; k++) {
								String DataConseguimento;

								// Leggo l'estremo sinistro
								IEstremoSinistro =  Elenco.indexOf("<inf:abilitazione>", IEstremoSinistro) +  5 ;

								// Leggo l'estremo destro
								IEstremoDestro = Elenco.indexOf("</inf:abilitazione>", IEstremoSinistro);

								if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
									tmp2 = Elenco.substring(IEstremoSinistro ,IEstremoDestro ).trim();
								else tmp2 = "";

								// codiceAbilitazione
								Indice = tmp2.indexOf("<inf:codiceAbilitazione>") + 24 ; Esistono = Indice > 24;
								Indice2 = tmp2.indexOf("</inf:codiceAbilitazione>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp2.substring(Indice,Indice2).trim();else Testo ="";
								// dataConseguimentoAbilitazione
								Indice = tmp2.indexOf("<inf:dataConseguimentoAbilitazione>") + 35 ; Esistono = Indice > 35;
								Indice2 = tmp2.indexOf("</inf:dataConseguimentoAbilitazione>",Indice) ; if(Esistono &= Indice2 > Indice)DataConseguimento = DateConverter.SistemaData(tmp2.substring(Indice,Indice2).trim());else DataConseguimento ="";

								if( Testo != ""){text3.append(Html.fromHtml("<br>Codice Abilitazione: <b>"+ Testo));testoEsportPDF += "<br>Codice Abilitazione: "+ Testo;}
								if( DataConseguimento != ""){text3.append(Html.fromHtml("<br>Data Conseguimento Abilitazione: <b>"+ DataConseguimento));testoEsportPDF += "<br>Data Conseguimento Abilitazione: "+ DataConseguimento;}
							}
						}

						// motivo
						Indice = tmp1.indexOf("<inf:motivo>") + 12 ; Esistono = Indice > 12;
						Indice2 = tmp1.indexOf("</inf:motivo>",Indice) ; if(Esistono &= Indice2 > Indice)Motivo = tmp1.substring(Indice,Indice2).trim();else Motivo ="";
						// Anteprima
						Indice = tmp1.indexOf("<inf:pdfAnteprimaPatentePrecedente>") + 35 ; Esistono = Indice > 35;
						// A previous license with a preview adds a row of number and base64 to
						// listaMatricole and enables the previous-documents button. Licenses
						// without a preview appear in the text but not in the dialog.
						Indice2 = tmp1.indexOf("</inf:pdfAnteprimaPatentePrecedente>",Indice) ;if(Esistono &= Indice2 > Indice){
							FlagAnteprimaPatentiVecchie = true;
							// Riempio l'array per il resultset
							listaMatricole.add(new ListItem(NumeroDocumento, tmp1.substring(Indice,Indice2).trim()));
						}

						if( Motivo != ""){text3.append(Html.fromHtml("<br>Motivo: <b>"+ Motivo));testoEsportPDF += "<br>Motivo: "+ Motivo;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";
					}

					// The adapter is rebuilt for this reply. With no history block it keeps the
					// rows of an earlier search, but the button stays hidden because the search
					// cleared its flag.
					adapterListView = new PatenteAdapter(Web3_C.this, R.layout.custom_listview_old_patenti, listaMatricole);
				}

				// LISTA ADATTAMENTI
				IEstremoSinistro = response.indexOf("<inf:listaAdattamenti>") + 17 ; 	IEstremoDestro =  response.indexOf("</inf:listaAdattamenti>", IEstremoSinistro); 
				// Adaptations are read from the whole reply and listed with their description and
				// annotation.
				if(IEstremoSinistro > 17 && IEstremoDestro > IEstremoSinistro)
					Messaggio = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else Messaggio = "";
				i3 = contaParole("<inf:adattamento>", Messaggio); 

				if(i3 > 0 ){
					text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>ADATTAMENTI</font>"));
					testoEsportPDF += "<br><br><font size 4 color=#808000>ADATTAMENTI</font>";

					IEstremoSinistro = 0;
					for (int n22 = 1; n22 < i3+1; n22++) {
						text3.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Adattamento n°"+ n22));
						testoEsportPDF += "<br><font size 3 color=#32AFF8>Adattamento n°"+ n22 + "</font>";

						// Leggo l'estremo sinistro
						IEstremoSinistro =  Messaggio.indexOf("<inf:adattamento>", IEstremoSinistro) +  5 ;

						// Leggo l'estremo destro
						IEstremoDestro = Messaggio.indexOf("</inf:adattamento>", IEstremoSinistro);

						if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
							tmp1 = Messaggio.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// descrizioneAdattamento
						Indice = tmp1.indexOf("<inf:descrizioneAdattamento>") + 28 ; Esistono = Indice > 28;
						Indice2 = tmp1.indexOf("</inf:descrizioneAdattamento>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";
						// descrizioneAnnotazione
						Indice = tmp1.indexOf("<inf:descrizioneAnnotazione>") + 28 ; Esistono = Indice > 28;
						Indice2 = tmp1.indexOf("</inf:descrizioneAnnotazione>",Indice) ; if(Esistono &= Indice2 > Indice) tmp2 = tmp1.substring(Indice,Indice2).trim();else tmp2 ="";

						if( Testo != ""){text3.append(Html.fromHtml("<br>Descrizione Adattamento: <b>"+ Testo));testoEsportPDF += "<br>Descrizione Adattamento: "+ Testo;}
						if( tmp2 != ""){text3.append(Html.fromHtml("<br>Descrizione Annotazione: <b>"+ tmp2));testoEsportPDF += "<br>Descrizione Annotazione: "+ tmp2;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";

					}
				}

				// LISTA OSTATIVI
				IEstremoSinistro = response.indexOf("<inf:listaOstativi>") + 17 ; 	IEstremoDestro =  response.indexOf("</inf:listaOstativi>", IEstremoSinistro); 
				if(IEstremoSinistro > 17 && IEstremoDestro > IEstremoSinistro)
					Messaggio = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else Messaggio = "";
				i3 = contaParole("<inf:ostativo>", Messaggio); 

				if(i3 > 0 ){

					text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>OSTATIVI</font>"));
					testoEsportPDF += "<br><br><font size 4 color=#808000>OSTATIVI</font>";

					// Any impediment in the list raises Allarme, so the alert fires even when the
					// license itself is valid.
					Allarme = true ;

					IEstremoSinistro = 0;
					for (int n22 = 1; n22 < i3+1; n22++) {
						String DataProvvedimento, DataFineSospensione;

						text3.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Ostativo n°"+ n22));
						testoEsportPDF += "<br><font size 3 color=#32AFF8>Ostativo n°"+ n22 + "</font>";

						// Leggo l'estremo sinistro
						IEstremoSinistro =  Messaggio.indexOf("<inf:ostativo>", IEstremoSinistro) +  5 ;

						// Leggo l'estremo destro
						IEstremoDestro = Messaggio.indexOf("</inf:ostativo>", IEstremoSinistro);

						if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
							tmp1 = Messaggio.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// descrizioneOstativo
						Indice = tmp1.indexOf("<inf:descrizioneOstativo>") + 25 ; Esistono = Indice > 25;
						Indice2 = tmp1.indexOf("</inf:descrizioneOstativo>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";
						// dataProvvedimento
						Indice = tmp1.indexOf("<inf:dataProvvedimento>") + 23 ; Esistono = Indice > 23;
						Indice2 = tmp1.indexOf("</inf:dataProvvedimento>",Indice) ; if(Esistono &= Indice2 > Indice)DataProvvedimento = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataProvvedimento ="";
						// ufficioProvvedimento
						Indice = tmp1.indexOf("<inf:ufficioProvvedimento>") + 26 ; Esistono = Indice > 26;
						Indice2 = tmp1.indexOf("</inf:ufficioProvvedimento>",Indice) ; if(Esistono &= Indice2 > Indice) tmp2 = tmp1.substring(Indice,Indice2).trim();else tmp2 ="";
						// dataFineSospensione
						Indice = tmp1.indexOf("<inf:dataFineSospensione>") + 25 ; Esistono = Indice > 25;
						Indice2 = tmp1.indexOf("</inf:dataFineSospensione>",Indice) ; if(Esistono &= Indice2 > Indice)DataFineSospensione = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataFineSospensione ="";

						// Each impediment shows its description, decision date, office and end of
						// suspension when present.
						if( Testo != ""){text3.append(Html.fromHtml("<br>Descrizione Ostativo: <b>"+ Testo));testoEsportPDF += "<br>Descrizione Ostativo: "+ Testo;}
						if( DataProvvedimento != ""){text3.append(Html.fromHtml("<br>Data Provvedimento: <b>"+ DataProvvedimento));testoEsportPDF += "<br>Data Provvedimento: "+ DataProvvedimento;}
						if( tmp2 != ""){text3.append(Html.fromHtml("<br>Ufficio Provvedimento: <b>"+ tmp2));testoEsportPDF += "<br>Ufficio Provvedimento: "+ tmp2;}
						if( DataFineSospensione != ""){text3.append(Html.fromHtml("<br>Data Fine Sospensione: <b>"+ DataFineSospensione));testoEsportPDF += "<br>Data Fine Sospensione: "+ DataFineSospensione;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";
					}
				}
			}

			// ********** CQC **********
			if(AppGlobals.tipoDocumento.equals("CQC")){
				// CQC section: the datiCQC block supplies the card number, professional points,
				// dates, the Italian and foreign license data, the type and any limitation.
				text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CQC</font>"));
				testoEsportPDF += "<br><br><font size 4 color=#808000>DATI CQC</font>";
				IEstremoSinistro = response.indexOf("<inf:datiCQC>") + 12 ; 	IEstremoDestro =  response.indexOf("</inf:datiCQC>", IEstremoSinistro); 
				if(IEstremoSinistro > 12 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";

				String ScadenzaMerci, ScadenzaPersone, ScadenzaEsteraMerci, ScadenzaEsteraPersone, PatenteItaliana, PatenteEstera, CqcEstera, TipoCqc, TipoCqcEstera, DataRilascioEstera, Limitazione;

				// numeroCartaQualificazioneConducenteItaliana
				Indice = tmp.indexOf("<inf:numeroCartaQualificazioneConducenteItaliana>",0) + 49 ; Esistono = Indice > 49;
				Indice2 = tmp.indexOf("</inf:numeroCartaQualificazioneConducenteItaliana>",Indice) ; if(Esistono &= Indice2 > Indice) NumeroDocumento = tmp.substring(Indice,Indice2).trim();else NumeroDocumento ="";
				// Saldo Punti TP
				Indice = tmp.indexOf("<inf:saldoPuntiTrasportoProfessionale>",0) + 38 ; Esistono = Indice > 38;
				Indice2 = tmp.indexOf("</inf:saldoPuntiTrasportoProfessionale>",Indice) ; if(Esistono &= Indice2 > Indice)SaldoPunti = tmp.substring(Indice,Indice2).trim();else SaldoPunti ="";

				// dataEmissione
				Indice = tmp.indexOf("<inf:dataEmissione>",0) + 19 ; Esistono = Indice > 19;
				Indice2 = tmp.indexOf("</inf:dataEmissione>",Indice) ; if(Esistono &= Indice2 > Indice)DataEmissione = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else DataEmissione ="";
				// dataRilascio
				Indice = tmp.indexOf("<inf:dataRilascio>",0) + 18 ; Esistono = Indice > 18;
				Indice2 = tmp.indexOf("</inf:dataRilascio>",Indice) ; if(Esistono &= Indice2 > Indice)DataRilascio = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else DataRilascio ="";

				// dataScadenzaCQCMerci
				Indice = tmp.indexOf("<inf:dataScadenzaCqcMerci>",0) + 26 ; Esistono = Indice > 26;
				Indice2 = tmp.indexOf("</inf:dataScadenzaCqcMerci>",Indice) ; if(Esistono &= Indice2 > Indice) ScadenzaMerci = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim()); else ScadenzaMerci ="";
				// dataScadenzaCQCPersone
				Indice = tmp.indexOf("<inf:dataScadenzaCqcPersone>",0) + 28 ; Esistono = Indice > 28;
				Indice2 = tmp.indexOf("</inf:dataScadenzaCqcPersone>",Indice) ; if(Esistono &= Indice2 > Indice) ScadenzaPersone = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else ScadenzaPersone ="";
				// dataScadenzaCQCEsteraMerci
				Indice = tmp.indexOf("<inf:dataScadenzaCqcEsteraMerci>",0) + 32 ; Esistono = Indice > 32;
				Indice2 = tmp.indexOf("</inf:dataScadenzaCqcEsteraMerci>",Indice) ; if(Esistono &= Indice2 > Indice)  ScadenzaEsteraMerci = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else ScadenzaEsteraMerci ="";
				// dataScadenzaCQCEsteraPersone
				Indice = tmp.indexOf("<inf:dataScadenzaCqcEsteraPersone>",0) + 34 ; Esistono = Indice > 34;
				Indice2 = tmp.indexOf("</inf:dataScadenzaCqcEsteraPersone>",Indice) ; if(Esistono &= Indice2 > Indice)  ScadenzaEsteraPersone = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else ScadenzaEsteraPersone ="";
				// dataEsame
				Indice = tmp.indexOf("<inf:dataEsame>",0) + 15 ; Esistono = Indice > 15;
				Indice2 = tmp.indexOf("</inf:dataEsame>",Indice) ; if(Esistono &= Indice2 > Indice)  DataEsame = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else DataEsame ="";
				// patenteItaliana
				Indice = tmp.indexOf("<inf:patenteItaliana>",0) + 21 ; Esistono = Indice > 21;
				Indice2 = tmp.indexOf("</inf:patenteItaliana>",Indice) ; if(Esistono &= Indice2 > Indice)  PatenteItaliana = tmp.substring(Indice,Indice2).trim();else PatenteItaliana ="";
				// patenteEstera
				Indice = tmp.indexOf("<inf:patenteEstera>",0) + 19 ; Esistono = Indice > 19;
				Indice2 = tmp.indexOf("</inf:patenteEstera>",Indice) ; if(Esistono &= Indice2 > Indice)  PatenteEstera = tmp.substring(Indice,Indice2).trim();else PatenteEstera ="";
				// cartaQualificazioneConducenteEstera
				Indice = tmp.indexOf("<inf:cartaQualificazioneConducenteEstera>",0) + 41 ; Esistono = Indice > 41;
				Indice2 = tmp.indexOf("</inf:cartaQualificazioneConducenteEstera>",Indice) ; if(Esistono &= Indice2 > Indice)  CqcEstera = tmp.substring(Indice,Indice2).trim();else CqcEstera ="";
				// tipoCQC
				Indice = tmp.indexOf("<inf:tipoCQC>",0) + 13 ; Esistono = Indice > 13;
				Indice2 = tmp.indexOf("</inf:tipoCQC>",Indice) ; if(Esistono &= Indice2 > Indice)  TipoCqc = tmp.substring(Indice,Indice2).trim();else TipoCqc ="";
				// motivo
				Indice = tmp.indexOf("<inf:motivo>",0) + 12 ; Esistono = Indice > 12;
				Indice2 = tmp.indexOf("</inf:motivo>",Indice) ; if(Esistono &= Indice2 > Indice)  Motivo = tmp.substring(Indice,Indice2).trim();else Motivo ="";
				// tipoCQCEestera
				Indice = tmp.indexOf("<inf:tipoCQCEestera>",0) + 20 ; Esistono = Indice > 20;
				Indice2 = tmp.indexOf("</inf:tipoCQCEestera>",Indice) ; if(Esistono &= Indice2 > Indice)  TipoCqcEstera = tmp.substring(Indice,Indice2).trim();else TipoCqcEstera ="";
				// dataRilascioCQCEstera
				Indice = tmp.indexOf("<inf:dataRilascioCQCEstera>",0) + 27 ; Esistono = Indice > 27;
				Indice2 = tmp.indexOf("</inf:dataRilascioCQCEstera>",Indice) ; if(Esistono &= Indice2 > Indice)  DataRilascioEstera = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else DataRilascioEstera ="";
				// limitazioneConduzioneVeicolo
				Indice = tmp.indexOf("<inf:limitazioneConduzioneVeicolo>",0) + 34 ; Esistono = Indice > 34;
				Indice2 = tmp.indexOf("</inf:limitazioneConduzioneVeicolo>",Indice) ; if(Esistono &= Indice2 > Indice)  Limitazione = tmp.substring(Indice,Indice2).trim();else Limitazione ="";

				// Unlike in the license section, the CQC expiry dates here are printed without
				// colour and do not set Allarme.
				if( NumeroDocumento != ""){text3.append(Html.fromHtml("<br>Numero CQC: <b>"+ NumeroDocumento));testoEsportPDF += "<br>Numero CQC: " + NumeroDocumento;}
				if( SaldoPunti != ""){text3.append(Html.fromHtml("<br>Saldo Punti : <b>"+ SaldoPunti));testoEsportPDF += "<br>>Saldo Punti: " + SaldoPunti;}
				if( DataEmissione != ""){text3.append(Html.fromHtml("<br>Data Emissione: <b>"+ DataEmissione));testoEsportPDF += "<br>Data Emissione: " + DataEmissione;}
				if( DataRilascio != ""){text3.append(Html.fromHtml("<br>Data Rilascio: <b>"+ DataRilascio));testoEsportPDF += "<br>Data Rilascio: " + DataRilascio;}
				if( ScadenzaMerci != ""){text3.append(Html.fromHtml("<br>Data Scadenza CQC Merci: <b>"+ ScadenzaMerci));testoEsportPDF += "<br>Data Scadenza CQC Merci: " + ScadenzaMerci;}
				if( ScadenzaPersone != ""){text3.append(Html.fromHtml("<br>Data Scadenza CQC Persone: <b>"+ ScadenzaPersone));testoEsportPDF += "<br>Data Scadenza CQC Persone: " + ScadenzaPersone;}
				if( ScadenzaEsteraMerci != ""){text3.append(Html.fromHtml("<br>Data Scadenza CQC Estera Merci: <b>" + ScadenzaEsteraMerci));testoEsportPDF += "<br>Data Scadenza CQC Estera Merci: "+ ScadenzaEsteraMerci;}
				if( ScadenzaEsteraPersone != ""){text3.append(Html.fromHtml("<br>Data Scadenza CQC Estera Persone: <b>" + ScadenzaEsteraPersone));testoEsportPDF += "<br>Data Scadenza CQC Estera Persone: "+ ScadenzaEsteraPersone;}

				if( DataEsame != ""){text3.append(Html.fromHtml("<br>Data Esame: <b>"+ DataEsame));testoEsportPDF += "<br>Data Esame: " + DataEsame;}
				if( PatenteItaliana != ""){text3.append(Html.fromHtml("<br>Patente Italiana: <b>"+ PatenteItaliana));testoEsportPDF += "<br>Patente Italiana: " + PatenteItaliana;}
				if( PatenteEstera != ""){text3.append(Html.fromHtml("<br>Patente Estera: <b>"+ PatenteEstera));testoEsportPDF += "<br>Patente Estera: " + PatenteEstera;}
				if( CqcEstera != ""){text3.append(Html.fromHtml("<br>CQC Estera: <b>"+ CqcEstera));testoEsportPDF += "<br>CQC Estera: " + CqcEstera;}
				if( TipoCqc != ""){text3.append(Html.fromHtml("<br>Tipo CQC: <b>"+ TipoCqc));testoEsportPDF += "<br>Tipo CQC: " + TipoCqc;}
				if( Motivo != ""){text3.append(Html.fromHtml("<br>Motivo: <b>"+ Motivo));testoEsportPDF += "<br>Motivo: " + Motivo;}
				if( TipoCqcEstera != ""){text3.append(Html.fromHtml("<br>Tipo CQC Eestera: <b>"+ TipoCqcEstera));testoEsportPDF += "<br>Tipo CQC Eestera: " + TipoCqcEstera;}
				if( DataRilascioEstera != ""){text3.append(Html.fromHtml("<br>Data Rilascio CQC Estera: <b>"+ DataRilascioEstera));testoEsportPDF += "<br>Data Rilascio CQC Estera: " + DataRilascioEstera;}
				if( Limitazione != ""){text3.append(Html.fromHtml("<br>Limitazione Conduzione Veicolo: <b>"+ Limitazione));testoEsportPDF += "<br>Limitazione Conduzione Veicolo: " + Limitazione;}

				// LISTA listaAbilitazioni
				IEstremoSinistro = tmp.indexOf("<inf:listaAbilitazioni>") + 15 ; 	IEstremoDestro =  tmp.indexOf("</inf:listaAbilitazioni>", IEstremoSinistro); 
				// Card qualifications are walked like the license ones, reading the abilitazione
				// text of each abilitazioneCQC block.
				if(IEstremoSinistro > 15 && IEstremoDestro > IEstremoSinistro)
					Messaggio = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else Messaggio = "";

				int CountAbilitazioniCQC = contaParole("<inf:abilitazioneCQC>", Messaggio); 

				if (CountAbilitazioniCQC > 0 ){
					text3.append(Html.fromHtml("<br><br><font color=#32AFF8>Abilitazioni"));
					testoEsportPDF += "<br><br><font size 3 color=#32AFF8>Abilitazioni</font>";

					IEstremoSinistro = 0;
					for (int i = 1; i < CountAbilitazioniCQC+1; i++) {
						// Leggo l'estremo sinistro
						IEstremoSinistro =  Messaggio.indexOf("<inf:abilitazioneCQC>", IEstremoSinistro) +  17 ;

						// Leggo l'estremo destro
						IEstremoDestro = Messaggio.indexOf("</inf:abilitazioneCQC>", IEstremoSinistro);

						if(IEstremoSinistro >= 17 && IEstremoDestro > IEstremoSinistro)
							tmp1 = Messaggio.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// abilitazione
						Indice = tmp1.indexOf("<inf:abilitazione>") + 18 ; Esistono = Indice > 18;
						Indice2 = tmp1.indexOf("</inf:abilitazione>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";

						if( Testo != ""){text3.append(Html.fromHtml("<br>Abilitazione: <b>"+ Testo));testoEsportPDF += "<br>Abilitazione : " + Testo;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";
					}
				}

				// LISTA messaggi
				IEstremoSinistro = tmp.indexOf("<inf:listaMessaggi>") + 15 ; 	IEstremoDestro =  tmp.indexOf("</inf:listaMessaggi>", IEstremoSinistro); 
				// Messages of the CQC block are listed under their own heading.
				if(IEstremoSinistro > 15 && IEstremoDestro > IEstremoSinistro)
					Elenco = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else Elenco = "";

				int CountMessaggiCQC = contaParole("<inf:messaggio>", Elenco);
				if (CountMessaggiCQC > 0 ){

					text3.append(Html.fromHtml("<br><br><font color=#32AFF8>Messaggi"));
					testoEsportPDF += "<br><br><font size 3 color=#32AFF8>Messaggi</font>";

					IEstremoSinistro = 0;
					for (int i = 1; i < CountMessaggiCQC+1; i++) {
						// Leggo l'estremo sinistro
						IEstremoSinistro =  Elenco.indexOf("<inf:messaggio>", IEstremoSinistro) +  5 ;

						// Leggo l'estremo destro
						IEstremoDestro = Elenco.indexOf("</inf:messaggio>", IEstremoSinistro);

						if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
							tmp1 = Elenco.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// testoMessaggio
						Indice = tmp1.indexOf("<inf:testoMessaggio>") + 20 ; Esistono = Indice > 20;
						Indice2 = tmp1.indexOf("</inf:testoMessaggio>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";

						if( Testo != ""){text3.append(Html.fromHtml("<br>Testo: <b>"+ Testo));testoEsportPDF += "<br>Testo: " + Testo;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";

					}
				}

				// CRONOLOGIA CQC
				IEstremoSinistro = response.indexOf("<inf:listaCronologiaCQC>") + 20 ; IEstremoDestro =  response.indexOf("</inf:listaCronologiaCQC>", IEstremoSinistro); 
				// The CQC history comes from the whole reply; each record shows number, dates,
				// reason and type.
				if(IEstremoSinistro > 20 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";

				int n12 = contaParole("<inf:recordCronologiaCQC>",tmp) ; if(n12>0){

					text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA CQC</font>"));
					testoEsportPDF += "<br><br><font size 4 color=#808000>CRONOLOGIA CQC</font>";
					int Partenza = 0;

					for ( int n8 = 1; n8 < n12+1;  n8++) {

						text3.append(Html.fromHtml("<br><small><b><font color=#32AFF8>CQC precedente: "+ n8));
						testoEsportPDF += "<br><font size 3 color=#32AFF8>CQC precedente: "+ n8 + "</font>";

						// Leggo l'estremo sinistro
						IEstremoSinistro =  tmp.indexOf("<inf:recordCronologiaCQC>", Partenza) +  17 ;

						// Leggo l'estremo destro
						IEstremoDestro = tmp.indexOf("</inf:recordCronologiaCQC>", IEstremoSinistro);

						if(IEstremoSinistro >= 17 && IEstremoDestro > IEstremoSinistro)
							tmp1 = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// Salvo la posizione per la successiva ricerca
						Partenza = IEstremoSinistro;

						// numeroCartaQualificazioneConducenteItaliana
						Indice = tmp1.indexOf("<inf:numeroCartaQualificazioneConducenteItaliana>") + 49 ; Esistono = Indice > 49;
						Indice2 = tmp1.indexOf("</inf:numeroCartaQualificazioneConducenteItaliana>",Indice) ; if(Esistono &= Indice2 > Indice) NumeroDocumento = tmp1.substring(Indice,Indice2).trim();else NumeroDocumento ="";
						// dataEmissione
						Indice = tmp1.indexOf("<inf:dataEmissione>") + 19 ; Esistono = Indice > 19;
						Indice2 = tmp1.indexOf("</inf:dataEmissione>",Indice) ; if(Esistono &= Indice2 > Indice)DataEmissione = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataEmissione ="";
						// dataScadenza
						Indice = tmp1.indexOf("<inf:dataScadenza>") + 18 ;Esistono = Indice > 18;
						Indice2 = tmp1.indexOf("</inf:dataScadenza>",Indice) ; if(Esistono &= Indice2 > Indice)DataScadenza = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataScadenza ="";
						// dataRilascio
						Indice = tmp1.indexOf("<inf:dataRilascio>") + 18; Esistono = Indice > 18;
						Indice2 = tmp1.indexOf("</inf:dataRilascio>",Indice) ; if(Esistono &= Indice2 > Indice)DataRilascio = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataRilascio ="";
						// motivo
						Indice = tmp1.indexOf("<inf:motivo>") + 12 ; Esistono = Indice > 12;
						Indice2 = tmp1.indexOf("</inf:motivo>",Indice) ; if(Esistono &= Indice2 > Indice)Motivo = tmp1.substring(Indice,Indice2).trim();else Motivo ="";
						// tipoCQC
						Indice = tmp1.indexOf("<inf:tipoCQC>") + 13 ; Esistono = Indice > 13;
						Indice2 = tmp1.indexOf("</inf:tipoCQC>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";

						if( NumeroDocumento != ""){text3.append(Html.fromHtml("<br>Numero CQC: <b>"+ NumeroDocumento));testoEsportPDF += "<br>Numero CQC: " + NumeroDocumento;}
						if( DataEmissione != ""){text3.append(Html.fromHtml("<br>Data Emissione: <b>"+ DataEmissione));testoEsportPDF += "<br>Data Emissione: " + DataEmissione;}
						if( DataScadenza != ""){text3.append(Html.fromHtml("<br>Data Scadenza: <b>"+ DataScadenza));testoEsportPDF += "<br>Data Scadenza: " + DataScadenza;}
						if( DataRilascio != ""){text3.append(Html.fromHtml("<br>Data Rilascio: <b>"+ DataRilascio));testoEsportPDF += "<br>Data Rilascio: " + DataRilascio;}
						if( Motivo != ""){text3.append(Html.fromHtml("<br>Motivo: <b>"+ Motivo));testoEsportPDF += "<br>Motivo: " + Motivo;}
						if( Testo != ""){text3.append(Html.fromHtml("<br>Tipo CQC: <b>"+ Testo));testoEsportPDF += "<br>Tipo CQC: " + Testo;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";
					}				
				}

				// OSTATIVI CQC
				IEstremoSinistro = response.indexOf("<inf:listaOstativiCQC>") + 20 ; 	IEstremoDestro =  response.indexOf("</inf:listaOstativiCQC>", IEstremoSinistro); 
				// CQC impediments come from the whole reply and, like license impediments, set
				// Allarme whenever one is present.
				if(IEstremoSinistro > 20 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";

				n12 = contaParole("<inf:recordOstativiCQC>",tmp);
				if(n12 > 0){
					text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>OSTATIVI CQC</font>"));
					testoEsportPDF += "<br><br><font size 4 color=#808000>OSTATIVI CQC</font>";
					Allarme = true ;
					int Partenza = 0;

					for ( int n8 = 1; n8 < n12+1;  n8++) {
						String DataProvvedimento, DataFineSospensione;

						text3.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Ostativo n°"+ n8));
						testoEsportPDF += "<br><font size 3 color=#32AFF8>Ostativo n°"+ n8 + "</font>";

						// Leggo l'estremo sinistro
						IEstremoSinistro =  tmp.indexOf("<inf:recordOstativiCQC>", Partenza) +  17 ;

						// Leggo l'estremo destro
						IEstremoDestro = tmp.indexOf("</inf:recordOstativiCQC>", IEstremoSinistro);

						if(IEstremoSinistro >= 17 && IEstremoDestro > IEstremoSinistro)
							tmp1 = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// Salvo la posizione per la successiva ricerca
						Partenza = IEstremoSinistro;

						// descrizione
						Indice = tmp1.indexOf("<inf:descrizione>") + 17 ; Esistono = Indice > 17;
						Indice2 = tmp1.indexOf("</inf:descrizione>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";
						// dataProvvedimento
						Indice = tmp1.indexOf("<inf:dataProvvedimento>") + 23 ; Esistono = Indice > 23;
						Indice2 = tmp1.indexOf("</inf:dataProvvedimento>",Indice) ; if(Esistono &= Indice2 > Indice)DataProvvedimento = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataProvvedimento ="";
						// tipoUfficio
						Indice = tmp1.indexOf("<inf:tipoUfficio>") + 17 ; Esistono = Indice > 17;
						Indice2 = tmp1.indexOf("</inf:tipoUfficio>",Indice) ; if(Esistono &= Indice2 > Indice) tmp2 = tmp1.substring(Indice,Indice2).trim();else tmp2 ="";
						// dataFineSospensione
						Indice = tmp1.indexOf("<inf:dataFineSospensione>") + 25 ; Esistono = Indice > 25;
						Indice2 = tmp1.indexOf("</inf:dataFineSospensione>",Indice) ; if(Esistono &= Indice2 > Indice)DataFineSospensione = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataFineSospensione ="";

						if( Testo != ""){text3.append(Html.fromHtml("<br>Descrizione: <b>"+ Testo));testoEsportPDF += "<br>Descrizione: " + Testo;}
						if( DataProvvedimento != ""){text3.append(Html.fromHtml("<br>Data Provvedimento: <b>"+ DataProvvedimento));testoEsportPDF += "<br>Data Provvedimento: " + DataProvvedimento;}
						if( tmp2 != ""){text3.append(Html.fromHtml("<br>Tipo Ufficio: <b>"+ tmp2));testoEsportPDF += "<br>Tipo Ufficio: " + tmp2;}
						if( DataFineSospensione != ""){text3.append(Html.fromHtml("<br>Data Fine Sospensione: <b>"+ DataFineSospensione));testoEsportPDF += "<br>Data Fine Sospensione: " + DataFineSospensione;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";
					}				
				}
			}

			// ********** CIG **********
			if(AppGlobals.tipoDocumento.equals("CIG")){
				// CIG section: number, points and dates come from the datiCIGOutput block, and an
				// expiry before today sets Allarme and turns the date red.
				text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CIG</font>"));
				testoEsportPDF += "<br><br><font size 4 color=#808000>DATI CIG</font>";
				IEstremoSinistro = response.indexOf("<inf:datiCIGOutput>") + 15 ; 	IEstremoDestro =  response.indexOf("</inf:datiCIGOutput>", IEstremoSinistro); 
				if(IEstremoSinistro > 15 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";
				// numeroCIG
				Indice = tmp.indexOf("<inf:numeroCIG>",0) + 15 ; Esistono = Indice > 15;
				Indice2 = tmp.indexOf("</inf:numeroCIG>",Indice) ; if(Esistono &= Indice2 > Indice) NumeroDocumento = tmp.substring(Indice,Indice2).trim();else NumeroDocumento ="";
				// Saldo Punti
				Indice = tmp.indexOf("<inf:saldoPunti>",0) + 16 ; Esistono = Indice > 16;
				Indice2 = tmp.indexOf("</inf:saldoPunti>",Indice) ; if(Esistono &= Indice2 > Indice)SaldoPunti = tmp.substring(Indice,Indice2).trim();else SaldoPunti ="";

				// dataEmissione
				Indice = tmp.indexOf("<inf:dataEmissione>",0) + 19 ; Esistono = Indice > 19;
				Indice2 = tmp.indexOf("</inf:dataEmissione>",Indice) ; if(Esistono &= Indice2 > Indice)DataEmissione = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else DataEmissione ="";
				// dataScadenza
				Indice = tmp.indexOf("<inf:dataScadenza>",0) + 18 ; Esistono = Indice > 18;
				Indice2 = tmp.indexOf("</inf:dataScadenza>",Indice) ; if(Esistono &= Indice2 > Indice) DataScadenza = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim()); else DataScadenza ="";
				// Colore in base alla scadenza: se scaduta segnalo l'allarme
				if(DateChecker.DataMaggioreUgualeOggi(DataScadenza)) Colore = "<b><font color=#00C000>"; else { Allarme = true; Colore = "<b><font color=#FF0000>"; }
				// dataCessazione
				String DataCessazione;
				Indice = tmp.indexOf("<inf:dataCessazione>",0) + 20 ; Esistono = Indice > 20;
				Indice2 = tmp.indexOf("</inf:dataCessazione>",Indice) ; if(Esistono &= Indice2 > Indice)DataCessazione = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim()); else DataCessazione ="";

				if( NumeroDocumento != ""){text3.append(Html.fromHtml("<br>Numero CIG: <b>"+ NumeroDocumento));testoEsportPDF += "<br>Numero CIG: " + NumeroDocumento;}
				if( SaldoPunti != ""){text3.append(Html.fromHtml("<br>Saldo Punti: <b>"+ SaldoPunti));testoEsportPDF += "<br>Saldo Punti: " + SaldoPunti;}

				if( DataEmissione != ""){text3.append(Html.fromHtml("<br>Data Emissione: <b>"+ DataEmissione));testoEsportPDF += "<br>Data Emissione: " + DataEmissione;}
				if( DataScadenza != ""){text3.append(Html.fromHtml("<br>Data Scadenza: <b>"+Colore + DataScadenza));testoEsportPDF += "<br>Data Scadenza: " + Colore + DataScadenza +  "</font>";}
				if( DataCessazione != ""){text3.append(Html.fromHtml("<br>Data Cessazione: <b>"+ DataCessazione));testoEsportPDF += "<br>Data Cessazione: " + DataCessazione;}

				text3.append(Html.fromHtml("<br>"));
				testoEsportPDF += "<br>";

				// LISTA prescrizioni
				IEstremoSinistro = tmp.indexOf("<inf:listaPrescrizioni>") + 20 ; 	IEstremoDestro =  tmp.indexOf("</inf:listaPrescrizioni>", IEstremoSinistro); 
				// Current prescriptions of the card, walked like the license prescriptions.
				if(IEstremoSinistro > 20 && IEstremoDestro > IEstremoSinistro)
					Messaggio = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else Messaggio = "";

				int CountPrescrizioniCig = contaParole("<inf:prescrizione>", Messaggio); 
				if(CountPrescrizioniCig > 0){
					text3.append(Html.fromHtml("<br><font color=#32AFF8>Prescrizioni Tecniche"));
					testoEsportPDF += "<br><font size 3 color=#32AFF8>Prescrizioni Tecniche</font>";

					IEstremoSinistro = 0;
					for (int i = 1; i < CountPrescrizioniCig+1; i++) {
						// Leggo l'estremo sinistro
						IEstremoSinistro =  Messaggio.indexOf("<inf:prescrizione>", IEstremoSinistro) + 5 ;

						// Leggo l'estremo destro
						IEstremoDestro = Messaggio.indexOf("</inf:prescrizione>", IEstremoSinistro);

						if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
							tmp1 = Messaggio.substring(IEstremoSinistro, IEstremoDestro).trim();
						else tmp1 = "" ;

						// descrizionePrescrizione
						Indice = tmp1.indexOf("<inf:descrizionePrescrizione>") + 29 ; Esistono = Indice > 29;
						Indice2 = tmp1.indexOf("</inf:descrizionePrescrizione>",Indice) ; if(Esistono &= Indice2 > Indice) Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";
						if( Testo != ""){text3.append(Html.fromHtml("<br>Prescrizione: <b>"+ Testo));testoEsportPDF += "<br>Prescrizione: "+ Testo;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";
					}
				}

				// CRONOLOGIA CIG
				IEstremoSinistro = response.indexOf("<inf:listaCronologiaCIG>") + 20 ; IEstremoDestro =  response.indexOf("</inf:listaCronologiaCIG>", IEstremoSinistro); 
				// CIG history: each previous card lists its data and then its own prescriptions.
				// Those are walked with Elenco and tmp2, so the outer block in tmp1 is left
				// intact.
				if(IEstremoSinistro > 20 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";

				int n12 = contaParole("<inf:recordCronologiaCIG>",tmp) ; if(n12>0){

					text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA CIG</font>"));
					testoEsportPDF += "<br><br><font size 4 color=#808000>CRONOLOGIA CIG</font>";
					int Partenza = 0;

					for ( int n8 = 1; n8 < n12+1;  n8++) {

						text3.append(Html.fromHtml("<br><small><b><font color=#32AFF8>CIG precedente: "+ n8));
						testoEsportPDF += "<br><font size 3 color=#32AFF8>CIG precedente: "+ n8 + "</font>";

						// Leggo l'estremo sinistro
						IEstremoSinistro =  tmp.indexOf("<inf:recordCronologiaCIG>", Partenza) +  5 ;

						// Leggo l'estremo destro
						IEstremoDestro = tmp.indexOf("</inf:recordCronologiaCIG>", IEstremoSinistro);

						if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
							tmp1 = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// Salvo la posizione per la successiva ricerca
						Partenza = IEstremoSinistro;

						// numeroCIG
						Indice = tmp1.indexOf("<inf:numeroCIG>") + 15 ; Esistono = Indice > 15;
						Indice2 = tmp1.indexOf("</inf:numeroCIG>",Indice) ; if(Esistono &= Indice2 > Indice) NumeroDocumento = tmp1.substring(Indice,Indice2).trim();else NumeroDocumento ="";
						// dataEmissione
						Indice = tmp1.indexOf("<inf:dataEmissione>") + 19 ; Esistono = Indice > 19;
						Indice2 = tmp1.indexOf("</inf:dataEmissione>",Indice) ; if(Esistono &= Indice2 > Indice)DataEmissione = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataEmissione ="";
						// dataScadenza
						Indice = tmp1.indexOf("<inf:dataScadenza>") + 18 ;Esistono = Indice > 18;
						Indice2 = tmp1.indexOf("</inf:dataScadenza>",Indice) ; if(Esistono &= Indice2 > Indice)DataScadenza = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataScadenza ="";
						// dataRilascio
						Indice = tmp1.indexOf("<inf:dataRilascio>") + 18; Esistono = Indice > 18;
						Indice2 = tmp1.indexOf("</inf:dataRilascio>",Indice) ; if(Esistono &= Indice2 > Indice)DataRilascio = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataRilascio ="";
						// motivo
						Indice = tmp1.indexOf("<inf:motivo>") + 12 ; Esistono = Indice > 12;
						Indice2 = tmp1.indexOf("</inf:motivo>",Indice) ; if(Esistono &= Indice2 > Indice)Motivo = tmp1.substring(Indice,Indice2).trim();else Motivo ="";

						if( NumeroDocumento != ""){text3.append(Html.fromHtml("<br>Numero CIG: <b>"+ NumeroDocumento));testoEsportPDF += "<br>Numero CIG: " + NumeroDocumento;}
						if( DataEmissione != ""){text3.append(Html.fromHtml("<br>Data Emissione: <b>"+ DataEmissione));testoEsportPDF += "<br>Data Emissione: " + DataEmissione;}
						if( DataScadenza != ""){text3.append(Html.fromHtml("<br>Data Scadenza: <b>"+ DataScadenza));testoEsportPDF += "<br>Data Scadenza: " + DataScadenza;}
						if( DataRilascio != ""){text3.append(Html.fromHtml("<br>Data Rilascio: <b>"+ DataRilascio));testoEsportPDF += "<br>Data Rilascio: " + DataRilascio;}
						if( Motivo != ""){text3.append(Html.fromHtml("<br>Motivo: <b>"+ Motivo));testoEsportPDF += "<br>Motivo: " + Motivo;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";

						// LISTA prescrizioni del CIG precedente
						IEstremoSinistro = tmp1.indexOf("<inf:listaPrescrizioni>") + 20 ; 	IEstremoDestro =  tmp1.indexOf("</inf:listaPrescrizioni>", IEstremoSinistro); 
						if(IEstremoSinistro > 20 && IEstremoDestro > IEstremoSinistro)
							Elenco = tmp1.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else Elenco = "";

						int CountPrescrizioniCigPrec = contaParole("<inf:prescrizione>", Elenco); 
						if(CountPrescrizioniCigPrec > 0){
							text3.append(Html.fromHtml("<br><font color=#32AFF8>Prescrizioni Tecniche"));
							testoEsportPDF += "<br><font size 3 color=#32AFF8>Prescrizioni Tecniche</font>";

							IEstremoSinistro = 0;
							for (int i = 1; i < CountPrescrizioniCigPrec+1; i++) {
								// Leggo l'estremo sinistro
								IEstremoSinistro =  Elenco.indexOf("<inf:prescrizione>", IEstremoSinistro) + 5 ;

								// Leggo l'estremo destro
								IEstremoDestro = Elenco.indexOf("</inf:prescrizione>", IEstremoSinistro);

								if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
									tmp2 = Elenco.substring(IEstremoSinistro, IEstremoDestro).trim();
								else tmp2 = "" ;

								// descrizionePrescrizione
								Indice = tmp2.indexOf("<inf:descrizionePrescrizione>") + 29 ; Esistono = Indice > 29;
								Indice2 = tmp2.indexOf("</inf:descrizionePrescrizione>",Indice) ; if(Esistono &= Indice2 > Indice) Testo = tmp2.substring(Indice,Indice2).trim();else Testo ="";
								if( Testo != ""){text3.append(Html.fromHtml("<br>Prescrizione: <b>"+ Testo));testoEsportPDF += "<br>Prescrizione: "+ Testo;}

								text3.append(Html.fromHtml("<br>"));
								testoEsportPDF += "<br>";
							}
						}
					}				
				}
			}

			// ********** CAP **********
			if(AppGlobals.tipoDocumento.equals("CAP")){
				// CAP section: the datiCAP block supplies number, points, dates, category, exam
				// data and foreign issue data. An expiry before today sets Allarme.
				text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CAP</font>"));
				testoEsportPDF += "<br><br><font size 4 color=#808000>DATI CAP</font>";
				IEstremoSinistro = response.indexOf("<inf:datiCAP>") + 10 ; 	IEstremoDestro =  response.indexOf("</inf:datiCAP>", IEstremoSinistro); 
				if(IEstremoSinistro > 10 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";

				String Categoria, LocalitaEsame, DataAbilitazioneEstero, NazioneRilascio;

				// numeroCAP
				Indice = tmp.indexOf("<inf:numeroCAP>",0) + 15 ; Esistono = Indice > 15;
				Indice2 = tmp.indexOf("</inf:numeroCAP>",Indice) ; if(Esistono &= Indice2 > Indice)  NumeroDocumento = tmp.substring(Indice,Indice2).trim();else NumeroDocumento ="";
				// Saldo Punti 
				Indice = tmp.indexOf("<inf:saldoPunti>",0) + 16 ; Esistono = Indice > 16;
				Indice2 = tmp.indexOf("</inf:saldoPunti>",Indice) ; if(Esistono &= Indice2 > Indice) SaldoPunti = tmp.substring(Indice,Indice2).trim();else SaldoPunti ="";
				// Data Emissione
				Indice = tmp.indexOf("<inf:dataEmissione>",0) + 19 ; Esistono = Indice > 19;
				Indice2 = tmp.indexOf("</inf:dataEmissione>",Indice) ; if(Esistono &= Indice2 > Indice)DataEmissione = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else DataEmissione ="";
				// Data Scadenza
				Indice = tmp.indexOf("<inf:dataScadenza>",0) + 18 ; Esistono = Indice > 18;
				Indice2 = tmp.indexOf("</inf:dataScadenza>",Indice) ; if(Esistono &= Indice2 > Indice) DataScadenza = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim()); else DataScadenza ="";
				// Categoria
				Indice = tmp.indexOf("<inf:categoriaPosseduta>",0) + 24 ; Esistono = Indice > 24;
				Indice2 = tmp.indexOf("</inf:categoriaPosseduta>",Indice) ; if(Esistono &= Indice2 > Indice) Categoria = tmp.substring(Indice,Indice2).trim();else Categoria ="";
				// Motivo
				Indice = tmp.indexOf("<inf:motivo>",0) + 12 ; Esistono = Indice > 12;
				Indice2 = tmp.indexOf("</inf:motivo>",Indice) ; if(Esistono &= Indice2 > Indice)Motivo = tmp.substring(Indice,Indice2).trim();else Motivo ="";
				// Data Esame
				Indice = tmp.indexOf("<inf:dataEsame>",0) + 15 ; Esistono = Indice > 15;
				Indice2 = tmp.indexOf("</inf:dataEsame>",Indice) ; if(Esistono &= Indice2 > Indice)DataEsame = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else DataEsame ="";
				// Localita Esame
				Indice = tmp.indexOf("<inf:localitaEsame>",0) + 19 ; Esistono = Indice > 19;
				Indice2 = tmp.indexOf("</inf:localitaEsame>",Indice) ; if(Esistono &= Indice2 > Indice) LocalitaEsame = tmp.substring(Indice,Indice2).trim();else LocalitaEsame ="";
				// dataAbilitazioneCAPEstero
				Indice = tmp.indexOf("<inf:dataAbilitazioneCAPEstero>",0) + 31 ; Esistono = Indice > 31;
				Indice2 = tmp.indexOf("</inf:dataAbilitazioneCAPEstero>",Indice) ; if(Esistono &= Indice2 > Indice) DataAbilitazioneEstero = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else DataAbilitazioneEstero ="";
				// nazioneRilascioCAPEstero
				Indice = tmp.indexOf("<inf:nazioneRilascioCAPEstero>",0) + 30 ; Esistono = Indice > 30;
				Indice2 = tmp.indexOf("</inf:nazioneRilascioCAPEstero>",Indice) ; if(Esistono &= Indice2 > Indice) NazioneRilascio = tmp.substring(Indice,Indice2).trim();else NazioneRilascio ="";

				// Colore in base alla scadenza: se scaduta segnalo l'allarme
				if(DateChecker.DataMaggioreUgualeOggi(DataScadenza)) Colore = "<b><font color=#00C000>"; else { Allarme = true; Colore = "<b><font color=#FF0000>"; }

				if( NumeroDocumento != ""){text3.append(Html.fromHtml("<br>Numero CAP: <b>"+ NumeroDocumento));testoEsportPDF += "<br>Numero CAP: " + NumeroDocumento;}
				if( SaldoPunti != ""){text3.append(Html.fromHtml("<br>Saldo Punti: <b>"+ SaldoPunti));testoEsportPDF += "<br>Saldo Punti: " + SaldoPunti;}
				if( DataEmissione != ""){text3.append(Html.fromHtml("<br>Data Emissione: <b>"+ DataEmissione));testoEsportPDF += "<br>Data Emissione: " + DataEmissione;}
				if( DataScadenza != ""){text3.append(Html.fromHtml("<br>Data Scadenza: <b>"+Colore + DataScadenza));testoEsportPDF += "<br>Data Scadenza: " + Colore + DataScadenza +  "</font>";}

				if(Categoria != ""){text3.append(Html.fromHtml("<br>Categoria Posseduta: <b>"+ Categoria));testoEsportPDF += "<br>Categoria Posseduta: " + Categoria;}
				if(Motivo != ""){text3.append(Html.fromHtml("<br>Motivo: <b>"+ Motivo));testoEsportPDF += "<br>Motivo: " + Motivo;}
				if(DataEsame != ""){text3.append(Html.fromHtml("<br>Data Esame: <b>"+ DataEsame));testoEsportPDF += "<br>Data Esame: " + DataEsame;}
				if(LocalitaEsame != ""){text3.append(Html.fromHtml("<br>Località Esame: <b>"+ LocalitaEsame));testoEsportPDF += "<br>Località Esame: " + LocalitaEsame;}
				if(DataAbilitazioneEstero != ""){text3.append(Html.fromHtml("<br>Data Abilitazione CAP Estero: <b>"+ DataAbilitazioneEstero));testoEsportPDF += "<br>Data Abilitazione CAP Estero: " + DataAbilitazioneEstero;}
				if(NazioneRilascio != ""){text3.append(Html.fromHtml("<br>Nazione Rilascio CAP Estero: <b>"+ NazioneRilascio));testoEsportPDF += "<br>Nazione Rilascio CAP Estero: " + NazioneRilascio;}

				// LISTA messaggi
				IEstremoSinistro = tmp.indexOf("<inf:listaMessaggi>") + 15 ; 	IEstremoDestro =  tmp.indexOf("</inf:listaMessaggi>", IEstremoSinistro); 
				// Messages of the CAP block, each printed with its testoMessaggio.
				if(IEstremoSinistro > 15 && IEstremoDestro > IEstremoSinistro)
					Messaggio = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else Messaggio = "";

				int CountMessaggiCap = contaParole("<inf:messaggio>", Messaggio);
				if (CountMessaggiCap > 0 ){

					text3.append(Html.fromHtml("<br><font color=#32AFF8>Messaggi"));
					testoEsportPDF += "<br><font size 3 color=#32AFF8>Messaggi</font>";

					IEstremoSinistro = 0;
					for (int i = 1; i < CountMessaggiCap+1; i++) {
						// Leggo l'estremo sinistro
						IEstremoSinistro =  Messaggio.indexOf("<inf:messaggio>", IEstremoSinistro) +  5 ;

						// Leggo l'estremo destro
						IEstremoDestro = Messaggio.indexOf("</inf:messaggio>", IEstremoSinistro);

						if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
							tmp1 = Messaggio.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// testoMessaggio
						Indice = tmp1.indexOf("<inf:testoMessaggio>") + 20 ; Esistono = Indice > 20;
						Indice2 = tmp1.indexOf("</inf:testoMessaggio>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";

						if( Testo != ""){text3.append(Html.fromHtml("<br>Messaggio: <b>"+ Testo));testoEsportPDF += "<br>Messaggio: " + Testo;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";

					}
				}

				// CRONOLOGIA CAP
				IEstremoSinistro = response.indexOf("<inf:listaCronologiaCAP>") + 20 ; IEstremoDestro =  response.indexOf("</inf:listaCronologiaCAP>", IEstremoSinistro); 
				// CAP history: each cronologiaCapPrecedenti record shows number, dates, reason and
				// category.
				if(IEstremoSinistro > 20 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";

				int n12 = contaParole("<inf:cronologiaCapPrecedenti>",tmp) ; if(n12>0){

					text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA CAP</font>"));
					testoEsportPDF += "<br><br><font size 4 color=#808000>CRONOLOGIA CAP</font>";
					int Partenza = 0;

					for ( int n8 = 1; n8 < n12+1;  n8++) {

						text3.append(Html.fromHtml("<br><small><b><font color=#32AFF8>CAP precedente: "+ n8));
						testoEsportPDF += "<br><font size 3 color=#32AFF8>CAP precedente: "+ n8 + "</font>";

						// Leggo l'estremo sinistro
						IEstremoSinistro =  tmp.indexOf("<inf:cronologiaCapPrecedenti>", Partenza) +  15 ;

						// Leggo l'estremo destro
						IEstremoDestro = tmp.indexOf("</inf:cronologiaCapPrecedenti>", IEstremoSinistro);

						if(IEstremoSinistro >= 15 && IEstremoDestro > IEstremoSinistro)
							tmp1 = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// Salvo la posizione per la successiva ricerca
						Partenza = IEstremoSinistro;

						// numeroCAP
						Indice = tmp1.indexOf("<inf:numeroCAP>") + 15 ; Esistono = Indice > 15;
						Indice2 = tmp1.indexOf("</inf:numeroCAP>",Indice) ; if(Esistono &= Indice2 > Indice)  NumeroDocumento = tmp1.substring(Indice,Indice2).trim();else NumeroDocumento ="";
						// Data Emissione
						Indice = tmp1.indexOf("<inf:dataEmissione>") + 19 ; Esistono = Indice > 19;
						Indice2 = tmp1.indexOf("</inf:dataEmissione>",Indice) ; if(Esistono &= Indice2 > Indice)DataEmissione = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataEmissione ="";
						// Data Scadenza
						Indice = tmp1.indexOf("<inf:dataScadenza>") + 18 ; Esistono = Indice > 18;
						Indice2 = tmp1.indexOf("</inf:dataScadenza>",Indice) ; if(Esistono &= Indice2 > Indice) DataScadenza = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim()); else DataScadenza ="";
						// Motivo
						Indice = tmp1.indexOf("<inf:motivo>") + 12 ; Esistono = Indice > 12;
						Indice2 = tmp1.indexOf("</inf:motivo>",Indice) ; if(Esistono &= Indice2 > Indice)Motivo = tmp1.substring(Indice,Indice2).trim();else Motivo ="";
						// Categoria
						Indice = tmp1.indexOf("<inf:categoria>") + 15 ; Esistono = Indice > 15;
						Indice2 = tmp1.indexOf("</inf:categoria>",Indice) ; if(Esistono &= Indice2 > Indice)Categoria = tmp1.substring(Indice,Indice2).trim();else Categoria ="";

						if( NumeroDocumento != ""){text3.append(Html.fromHtml("<br>Numero CAP: <b>"+ NumeroDocumento));testoEsportPDF += "<br>Numero CAP: " + NumeroDocumento;}
						if( DataEmissione != ""){text3.append(Html.fromHtml("<br>Data Emissione: <b>"+ DataEmissione));testoEsportPDF += "<br>Data Emissione: " + DataEmissione;}
						if( DataScadenza != ""){text3.append(Html.fromHtml("<br>Data Scadenza: <b>"+ DataScadenza));testoEsportPDF += "<br>Data Scadenza: " + DataScadenza;}
						if( Motivo != ""){text3.append(Html.fromHtml("<br>Motivo: <b>"+ Motivo));testoEsportPDF += "<br>Motivo: " + Motivo;}
						if( Categoria != ""){text3.append(Html.fromHtml("<br>Categoria: <b>"+ Categoria));testoEsportPDF += "<br>Categoria: " + Categoria;}
					}				
				}
			}

			// ********** ADR **********
			if(AppGlobals.tipoDocumento.equals("ADR")){

				// ADR section, parsed from the CFP elements of the reply.
				text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI ADR</font>"));
				testoEsportPDF += "<br><br><font size 4 color=#808000>DATI ADR</font>";

				// Dati del certificato di formazione professionale
				IEstremoSinistro = response.indexOf("<inf:datiCFP>") ; IEstremoDestro = response.indexOf("</inf:datiCFP>",IEstremoSinistro); 

				// Here the block is located without an offset, so tmp starts at the opening tag; a
				// missing tag gives -1 and an empty tmp.
				if(IEstremoSinistro > -1 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";

				// With no certificate block the details are skipped, but the history below is
				// still read.
				if(!tmp.equals("")){
					String TipoAdr, LocalitaEsame, NazioneRilascio;

					// numeroCertificatoFormazioneProfessionale
					Indice = tmp.indexOf("<inf:numeroCertificatoFormazioneProfessionale>",0) + 46 ; Esistono = Indice > 46;
					Indice2 = tmp.indexOf("</inf:numeroCertificatoFormazioneProfessionale>",Indice) ; if(Esistono &= Indice2 > Indice)  NumeroDocumento = tmp.substring(Indice,Indice2).trim();else NumeroDocumento ="";
					// dataEmissione
					Indice = tmp.indexOf("<inf:dataEmissione>",0) + 19 ; Esistono = Indice > 19;
					Indice2 = tmp.indexOf("</inf:dataEmissione>",Indice) ; if(Esistono &= Indice2 > Indice)DataEmissione = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else DataEmissione ="";
					// dataScadenza
					Indice = tmp.indexOf("<inf:dataScadenza>",0) + 18 ; Esistono = Indice > 18;
					Indice2 = tmp.indexOf("</inf:dataScadenza>",Indice) ; if(Esistono &= Indice2 > Indice) DataScadenza = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim()); else DataScadenza ="";
					// dataRilascio
					Indice = tmp.indexOf("<inf:dataRilascio>",0) + 18 ; Esistono = Indice > 18;
					Indice2 = tmp.indexOf("</inf:dataRilascio>",Indice) ; if(Esistono &= Indice2 > Indice) DataRilascio = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim()); else DataRilascio ="";
					// tipoCertificatoFormazioneProfessionale
					Indice = tmp.indexOf("<inf:tipoCertificatoFormazioneProfessionale>",0) + 44 ; Esistono = Indice > 44;
					Indice2 = tmp.indexOf("</inf:tipoCertificatoFormazioneProfessionale>",Indice) ; if(Esistono &= Indice2 > Indice) TipoAdr = tmp.substring(Indice,Indice2).trim();else TipoAdr ="";
					// motivo
					Indice = tmp.indexOf("<inf:motivo>",0) + 12 ; Esistono = Indice > 12;
					Indice2 = tmp.indexOf("</inf:motivo>",Indice) ; if(Esistono &= Indice2 > Indice)Motivo = tmp.substring(Indice,Indice2).trim();else Motivo ="";
					// dataEsame
					Indice = tmp.indexOf("<inf:dataEsame>",0) + 15 ; Esistono = Indice > 15;
					Indice2 = tmp.indexOf("</inf:dataEsame>",Indice) ; if(Esistono &= Indice2 > Indice)DataEsame = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else DataEsame ="";
					// localitaEsame
					Indice = tmp.indexOf("<inf:localitaEsame>",0) + 19 ; Esistono = Indice > 19;
					Indice2 = tmp.indexOf("</inf:localitaEsame>",Indice) ; if(Esistono &= Indice2 > Indice)LocalitaEsame = tmp.substring(Indice,Indice2).trim();else LocalitaEsame ="";

					// nazioneRilascioCFPEstero
					Indice = tmp.indexOf("<inf:nazioneRilascioCFPEstero>",0) + 30 ; Esistono = Indice > 30;
					Indice2 = tmp.indexOf("</inf:nazioneRilascioCFPEstero>",Indice) ; if(Esistono &= Indice2 > Indice)NazioneRilascio = tmp.substring(Indice,Indice2).trim();else NazioneRilascio ="";

					// Colore in base alla scadenza: se scaduta segnalo l'allarme
					if(DateChecker.DataMaggioreUgualeOggi(DataScadenza)) Colore = "<b><font color=#00C000>"; else { Allarme = true; Colore = "<b><font color=#FF0000>"; }

					// The certificate expiry uses the same green or red colouring, and a past date
					// sets Allarme.
					if( NumeroDocumento != ""){text3.append(Html.fromHtml("<br>Numero ADR: <b>"+ NumeroDocumento));testoEsportPDF += "<br>Numero ADR: " + NumeroDocumento;}
					if( DataEmissione != ""){text3.append(Html.fromHtml("<br>Data Emissione: <b>"+ DataEmissione));testoEsportPDF += "<br>Data Emissione: " + DataEmissione;}
					if( DataRilascio != ""){text3.append(Html.fromHtml("<br>Data Rilascio: <b>"+ DataRilascio));testoEsportPDF += "<br>Data Rilascio: " + DataRilascio;}
					if( DataScadenza != ""){text3.append(Html.fromHtml("<br>Data Scadenza: <b>"+ Colore + DataScadenza));testoEsportPDF += "<br>Data Scadenza: " + Colore + DataScadenza + "</font>";}
					if( TipoAdr != ""){text3.append(Html.fromHtml("<br>Tipo ADR: <b>"+ TipoAdr));testoEsportPDF += "<br>>Tipo ADR: " + TipoAdr;}
					if( Motivo != ""){text3.append(Html.fromHtml("<br>Motivo: <b>"+ Motivo));testoEsportPDF += "<br>Motivo: " + Motivo;}
					if( DataEsame != ""){text3.append(Html.fromHtml("<br>Data Esame: <b>"+ DataEsame));testoEsportPDF += "<br>Data Esame: " + DataEsame;}
					if( LocalitaEsame != ""){text3.append(Html.fromHtml("<br>Località Esame: <b>"+ LocalitaEsame));testoEsportPDF += "<br>Località Esame: " + LocalitaEsame;}
					if( NazioneRilascio != ""){text3.append(Html.fromHtml("<br>Nazione Rilascio Estero: <b>"+ NazioneRilascio));testoEsportPDF += "<br>Nazione Rilascio Estero: " + NazioneRilascio;}

					// LISTA messaggi
					IEstremoSinistro = tmp.indexOf("<inf:listaMessaggi>") + 15 ; 	IEstremoDestro =  tmp.indexOf("</inf:listaMessaggi>", IEstremoSinistro); 
					if(IEstremoSinistro > 15 && IEstremoDestro > IEstremoSinistro)
						Messaggio = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
					else Messaggio = "";

					// Messages of the certificate. In the view each is followed by a blank line,
					// while the PDF text adds the break only when a message text was found.
					int CountMessaggiAdr = contaParole("<inf:messaggio>", Messaggio);
					if (CountMessaggiAdr > 0 ){

						text3.append(Html.fromHtml("<br><font color=#32AFF8>Messaggi"));
						testoEsportPDF += "<br><font size 3 color=#32AFF8>Messaggi</font>";

						IEstremoSinistro = 0;
						for (int i = 1; i < CountMessaggiAdr+1; i++) {
							// Leggo l'estremo sinistro
							IEstremoSinistro =  Messaggio.indexOf("<inf:messaggio>", IEstremoSinistro) +  5 ;

							// Leggo l'estremo destro
							IEstremoDestro = Messaggio.indexOf("</inf:messaggio>", IEstremoSinistro);

							if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
								tmp1 = Messaggio.substring(IEstremoSinistro ,IEstremoDestro ).trim();
							else tmp1 = "";

							// testoMessaggio
							Indice = tmp1.indexOf("<inf:testoMessaggio>") + 20 ; Esistono = Indice > 20;
							Indice2 = tmp1.indexOf("</inf:testoMessaggio>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";

							if( Testo != ""){text3.append(Html.fromHtml("<br>Messaggio: <b>"+ Testo));testoEsportPDF += "<br>Messaggio: " + Testo + "<br>";}

							text3.append(Html.fromHtml("<br>"));

						}
					}


				}

				// CRONOLOGIA ADR
				IEstremoSinistro = response.indexOf("<inf:listaCronologiaCFP>") ; IEstremoDestro =  response.indexOf("</inf:listaCronologiaCFP>", IEstremoSinistro); 
				// ADR history is taken from the whole reply.
				if(IEstremoSinistro > -1 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";

				int n12 = contaParole("<inf:certificatoFormazioneProfessionalePrecedente>",tmp) ; if(n12>0){

					text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA ADR</font>"));
					testoEsportPDF += "<br><br><font size 4 color=#808000>CRONOLOGIA ADR</font>";

					int Partenza = 0;

					for ( int n8 = 1; n8 < n12+1;  n8++) {
						String Categoria;

						text3.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ADR precedente: "+ n8));
						testoEsportPDF += "<br><font size 3 color=#32AFF8>ADR precedente: "+ n8 + "</font>";

						// Leggo l'estremo sinistro
						IEstremoSinistro =  tmp.indexOf("<inf:certificatoFormazioneProfessionalePrecedente>", Partenza) +  50 ;

						// Leggo l'estremo destro
						IEstremoDestro = tmp.indexOf("</inf:certificatoFormazioneProfessionalePrecedente>", IEstremoSinistro);

						// 50 is the full length of the opening certificate tag, so tmp1 is exactly
						// the record's content.
						if(IEstremoSinistro >= 50 && IEstremoDestro > IEstremoSinistro)
							tmp1 = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// Salvo la posizione per la successiva ricerca
						Partenza = IEstremoSinistro;

						// numeroCertificatoFormazioneProfessionale
						Indice = tmp1.indexOf("<inf:numeroCertificatoFormazioneProfessionale>") + 46 ; Esistono = Indice > 46;
						Indice2 = tmp1.indexOf("</inf:numeroCertificatoFormazioneProfessionale>",Indice) ; if(Esistono &= Indice2 > Indice)  NumeroDocumento = tmp1.substring(Indice,Indice2).trim();else NumeroDocumento ="";
						// Data Emissione
						Indice = tmp1.indexOf("<inf:dataEmissione>") + 19 ; Esistono = Indice > 19;
						Indice2 = tmp1.indexOf("</inf:dataEmissione>",Indice) ; if(Esistono &= Indice2 > Indice)DataEmissione = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataEmissione ="";
						// Data Scadenza
						Indice = tmp1.indexOf("<inf:dataScadenza>") + 18 ; Esistono = Indice > 18;
						Indice2 = tmp1.indexOf("</inf:dataScadenza>",Indice) ; if(Esistono &= Indice2 > Indice) DataScadenza = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim()); else DataScadenza ="";
						// Data Rilascio
						Indice = tmp1.indexOf("<inf:dataRilascio>") + 18 ; Esistono = Indice > 18;
						Indice2 = tmp1.indexOf("</inf:dataRilascio>",Indice) ; if(Esistono &= Indice2 > Indice) DataRilascio = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim()); else DataRilascio ="";
						// Motivo
						Indice = tmp1.indexOf("<inf:motivo>") + 12 ; Esistono = Indice > 12;
						Indice2 = tmp1.indexOf("</inf:motivo>",Indice) ; if(Esistono &= Indice2 > Indice)Motivo = tmp1.substring(Indice,Indice2).trim();else Motivo ="";
						// Categoria
						Indice = tmp1.indexOf("<inf:categoria>") + 15 ; Esistono = Indice > 15;
						Indice2 = tmp1.indexOf("</inf:categoria>",Indice) ; if(Esistono &= Indice2 > Indice)Categoria = tmp1.substring(Indice,Indice2).trim();else Categoria ="";

						if( NumeroDocumento != ""){text3.append(Html.fromHtml("<br>Numero ADR: <b>"+ NumeroDocumento));testoEsportPDF += "<br>Numero ADR: " + NumeroDocumento;}
						if( DataEmissione != ""){text3.append(Html.fromHtml("<br>Data Emissione: <b>"+ DataEmissione));testoEsportPDF += "<br>Data Emissione: " + DataEmissione;}
						if( DataScadenza != ""){text3.append(Html.fromHtml("<br>Data Scadenza: <b>"+ DataScadenza));testoEsportPDF += "<br>Data Scadenza: " + DataScadenza;}
						if( DataRilascio != ""){text3.append(Html.fromHtml("<br>Data Rilascio: <b>"+ DataRilascio));testoEsportPDF += "<br>Data Rilascio: " + DataRilascio;}
						if( Motivo != ""){text3.append(Html.fromHtml("<br>Motivo: <b>"+ Motivo));testoEsportPDF += "<br>Motivo: " + Motivo;}
						if( Categoria != ""){text3.append(Html.fromHtml("<br>Categoria: <b>"+ Categoria));testoEsportPDF += "<br>Categoria: " + Categoria;}
					}				
				}
			}

			// Pulsante delle anteprime delle patenti precedenti
			if(FlagAnteprimaPatentiVecchie){
				// The previous-documents button follows FlagAnteprimaPatentiVecchie, which the
				// search cleared and which only a license history with previews sets.
				anteprimaPdfvecchie.setVisibility(View.VISIBLE);
			}else{
				anteprimaPdfvecchie.setVisibility(View.GONE);
			}

			// Closes the progress dialog, shows any text in Risposta, and raises the alert if an
			// expired document or an impediment was found.
			new AlarmNotifier().open();

			// Moves focus to the details header.
			text2.requestFocus();

		}
    }

    /**
     * Replaces the five characters that have meaning in XML with their predefined entities and
     * leaves everything else unchanged: A'B & C becomes A&apos;B &amp; C. A null input returns
     * null. The first name is escaped in the search button, while the other form values and the
     * credentials are escaped in doInBackground.
     */
    private static String xmlEscape(String value)
    {
        if (value == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}

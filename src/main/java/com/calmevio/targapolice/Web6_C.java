package com.calmevio.targapolice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View.OnClickListener;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * SimpleDateFormat is built without a Locale in several places below, so every date format here
 * follows the device's default locale. The annotation only silences the lint warning for that.
 */
@SuppressLint("SimpleDateFormat")
public class  Web6_C extends Activity  {

    /**
     * These hold the trimmed first and second plate parts. The search button sets them, and a row
     * picked in a multi-vehicle dialog overwrites them. They feed both SOAP requests, the PDF file
     * name and the history record, so the PDF path built in generatePDF and CondividiPDF changes
     * whenever they do.
     */
    static String targaA1, targaB1;
    /**
     * Supplies the spinner labels (EucarisTarga) and the matching country codes (EucarisTargaCod).
     * The search button reads the code at the spinner's selected position, so the two arrays must
     * stay in the same order and have the same length.
     */
    EucarisData eucaris = new EucarisData();
    /**
     * Holds the URL-decoded body of the last vehicle search reply. It is kept after the task ends
     * because every StatoInfoAdapter row button re-slices it to build the vehicle details. The
     * search and new-search buttons clear it, and every search reply replaces it, including error
     * replies.
     */
    static String rispostaTotale="";
    /**
     * text1 receives the per-vehicle details built by the row button, text2 the owner and holder
     * data from OwnerLookupTask, and Risposta the error and no-data messages of the vehicle
     * search.
     */
    TextView Risposta, rispostaSinonimia, text1, text2, text3;
    Button ricerca, visuraCrossBorder, Help;
    Button visuraTelaio, nuovaRicerca, buttonCopia, buttonPdf, buttonOK;
    EditText targaA, targaB;
    Spinner statoEsteroTarga;
    ProgressDialog pDialog1;
    /**
     * pDialog1 belongs to the vehicle search and is dismissed only through SearchHistoryDb.open.
     * progressDialogVisuraCroos belongs to OwnerLookupTask and is dismissed in each ending branch
     * of that task's onPostExecute.
     */
    ProgressDialog progressDialogVisuraCroos;
    /**
     * Only the latest task of each kind is referenced. Starting a new one cancels the old
     * reference first, and retries replace it with a fresh instance because an AsyncTask can be
     * executed only once.
     */
    ResponseParseTask taskCerca;
    OwnerLookupTask taskVisura;
    CustomKeyboard mCustomKeyboard;
    final Context context = this;
    /**
     * Four panels make up the pages: LinearLayout0 is the input form, linearLayoutNuovaRicerca
     * together with linearLayoutSimilitudine form the result list page, and linearLayoutDati is
     * the vehicle details page. Every page switch sets all four visibilities explicitly.
     */
    LinearLayout LinearLayout0, linearLayoutDati, linearLayoutNuovaRicerca, linearLayoutSimilitudine;
    ListView listView;
    /**
     * HTML copy of what is shown in text1 and text2, appended at the same points as the views.
     * generatePDF parses it with HTMLWorker and the row button stores it in the history record, so
     * a new displayed field needs a matching append here to reach the PDF.
     */
    String testoEsportPDF = "";

    /**
     * DataRadiazione holds an end-of-registration date as DD/MM/YYYY only while that date has
     * already passed, and OwnerLookupTask then queries as of the day before it. StatoEucarisScelto
     * and TelaioEucarisScelto are the country code and VIN the owner lookup targets.
     * numeroTelaioEucaris is the VIN of the last vehicle parsed.
     */
    static String DataRadiazione = "", nomeStatoEucaris ="", indiceStatoEucaris="", numeroTelaioEucaris ="",
                StatoEucarisScelto ="", TelaioEucarisScelto ="", NomeStatoEstero ="", numeroTargaIntera ="",
                ErroreMCTC1, TestoListaVeicoli = "";

    /**
     * Avvio turns true on the first plate edit and makes back hide the custom keyboard before
     * closing. RicercaAvviata blocks back on the form page. Fine1 and Fine2 must both be true
     * before SearchHistoryDb.open finishes a search. FlagFilePDFcreato tells sharing whether the
     * PDF already exists. PresentiPiuTarghe switches both lookup buttons to the vehicle-selection
     * dialog. Allarme, Fine1 and Fine2 start as null, and the search button sets them before any
     * task reads them.
     */
    Boolean Avvio = false, Allarme, Fine1, Fine2, RicercaAvviata = false, FlagFilePDFcreato = false, flagCondividi = false,
            PresentiPiuTarghe = false;
    Toast toast;
    /**
     * adapterListView shows the single country row of a search. adapterListView2 holds the
     * vehicles of a multi-vehicle reply and is null until a row button has parsed one.
     */
    StatoInfoAdapter adapterListView;
    TargaInfoAdapter adapterListView2;
    /**
     * TentativiVisura counts failed attempts and is shared by both tasks. Each start resets it to
     * 0, and a failure retries while it stays below 5, so at most five requests go out per tap.
     * PaginaAperta is 0 on the input form, 1 on the country list and 2 on the vehicle details
     * page.
     */
    int TentativiVisura, PaginaAperta = 0;
    /**
     * Several fields read through this instance, such as CodiceStatoEstero, CheckC and the
     * credential pairs, are also read as AppGlobals statics elsewhere in this class, so both forms
     * refer to the same values.
     */
    AppGlobals glo = new AppGlobals();



    /**
     * Shares the PDF written by generatePDF, rebuilding its path from the same directory and the
     * same name (plate parts, country code, _Eucaris suffix), so the two must change together. If
     * the file is missing it shows a toast and clears FlagFilePDFcreato, which makes the next
     * share tap regenerate the file.
     */
    private void CondividiPDF () {
        File idir;
        // This local AppDirectory shadows the adapter field of the same name; the field itself is
        // not touched here.
        AppDirectory adapterListView2 = new AppDirectory();
        idir = adapterListView2.Directory(Web6_C.this);
        File mypath=new File(idir+"/"+targaA1+targaB1+"_"+AppGlobals.CodiceStatoEstero+"_Eucaris"+".pdf");

        if (mypath.exists()) {
            // From Android N on, a file URI may not be handed to another app. So the file goes out
            // as a FileProvider content URI with a temporary read grant, and the provider must be
            // declared with the package name plus .provider as its authority.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(mypath)));
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooserIt = Intent.createChooser(shareIntent, "Condividi");
                chooserIt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooserIt);
            } else {
                // Older versions accept a plain file URI, so no provider or permission grant is
                // involved.
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                intentShareFile.setType("application/pdf");
                intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(mypath))));
                startActivity(Intent.createChooser(intentShareFile, "Condividi"));
            }
        }
        else {
            Toast.makeText(getApplicationContext(),"FILE .pdf non trovato", Toast.LENGTH_LONG).show();
            FlagFilePDFcreato = false;

        }
    }

    /**
     * Writes the current result as a PDF. It adds a logo image, three fixed HTML headings and then
     * testoEsportPDF, each converted by iText's HTMLWorker into the same Document. On success it
     * sets FlagFilePDFcreato and either shows the save folder or, when flagCondividi is set,
     * passes the file to CondividiPDF. On any exception it closes whatever was opened, reports the
     * error and asks for the storage write permission.
     */
    private void generatePDF() {
        Document document = new Document();
        File idir;
        AppDirectory adapterListView2 = new AppDirectory();

        idir = adapterListView2.Directory(Web6_C.this);

        OutputStream file = null;
        try {

            // The name must match the one CondividiPDF rebuilds: both plate parts, the AppGlobals
            // country code and the _Eucaris.pdf suffix. The same plate and country therefore
            // overwrite the same file.
            file = new FileOutputStream(new File(idir, targaA1+targaB1+"_"+AppGlobals.CodiceStatoEstero+"_Eucaris"+".pdf"));

            // The writer has to be bound before open(), because iText writes pages only through a
            // writer attached to the document.
            PdfWriter.getInstance(document, file);

            document.open();

            HTMLWorker htmlWorker = new HTMLWorker(document);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The launcher logo resource is decoded and re-encoded as PNG so iText can load it
                // from bytes. PNG compression ignores the quality value of 100.
                BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo).compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image myImg = Image.getInstance(stream.toByteArray());
                myImg.setAlignment(Image.MIDDLE);

                document.add(myImg);

            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>EUCARIS - TARGA VEICOLO ESTERO</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Visura Targa Veicolo Estero</font></DIV><br><br>"));
            // testoEsportPDF is whatever text1 and text2 have accumulated since the last reset. If
            // it is empty, the PDF still contains the logo and the three headings.
            htmlWorker.parse(new StringReader(testoEsportPDF));

            // The document is closed before the stream so that iText writes the PDF trailer into
            // it first.
            document.close();
            file.close();
            // Only a completed write sets the flag, so after a failed write the next share attempt
            // regenerates the file.
            FlagFilePDFcreato = true;

            if(!flagCondividi) {
                toast = Toast.makeText(getApplicationContext(), "File salvato in: " + idir, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
            else{
                CondividiPDF ();
            }

        } catch (Exception e) {

            // Each close has its own try block, so a failure closing one still lets the other
            // close.
            try { if (document.isOpen()) document.close(); } catch (Exception ignored) {}
            try { if (file != null) file.close(); } catch (Exception ignored) {}
            Toast.makeText(getApplicationContext(),"Errore nel salvare File .pdf",Toast.LENGTH_LONG).show();
            // Storage write permission is requested with request code 100 after any write failure,
            // whatever the cause of the exception was.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            }
        }
    }

    /**
     * Reports whether a package with the given name is installed. getPackageInfo throws
     * NameNotFoundException for an unknown name, and that exception is turned into false.
     */
    public static boolean isAppAvailable(Context context, String appName)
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

    // Counts the occurrences of p inside frase (overlapping ones included)
    public int contaParole(String p, String frase) {
        int cont = 0;

        // Every start index from 0 to fs-ps is tried, so p "AA" in "AAAA" gives 3. If p is longer
        // than frase the loop never runs and the result is 0. An empty p matches at every index
        // and gives fs+1.
        int i = 0;
        int ps = p.length(), fs = frase.length();
        while (i <= (fs - ps)) {
            if (frase.subSequence(i, i + ps).equals(p)) {
                cont++;
            }
            i++;
        }
        return cont;
    }

    /**
     * Back walks the pages in reverse by reusing the buttons' own handlers: from details (2) to
     * the list via buttonOK, and from the list (1) to the empty form via nuovaRicerca. On the form
     * it does nothing while RicercaAvviata is true, and closes at once if no plate was typed.
     * Otherwise the first press hides a visible custom keyboard and a later press closes the page.
     */
    @Override
    public void onBackPressed() {
        if(PaginaAperta == 2){
            buttonOK.performClick();
        }
        else if(PaginaAperta == 1){

            nuovaRicerca.performClick();
        }else {
            if (RicercaAvviata) { //Bloccato
            } else if (!Avvio){
                finish();
            }
            else {
                if (mCustomKeyboard.isCustomKeyboardVisible()) mCustomKeyboard.hideCustomKeyboard();
                else finish();
            }
        }
    }



	/**
	 * Binds the views and starts on the input form with the other panels hidden. It attaches the
	 * custom keyboard to both plate fields, fills the country spinner and registers every button,
	 * text and focus listener. No network work starts until the search button is tapped.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web6_c);
		EmissionStandardTable.CodiceStatoEstero = "";
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //Forzo lo schermo in Verticale
		// The screen is kept on only when EmissionStandardTable.AttivoDisplay is true at creation
		// time.
		if (EmissionStandardTable.AttivoDisplay)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		LinearLayout0 = findViewById(R.id.LinearLayout0);

		linearLayoutNuovaRicerca = findViewById(R.id.linearLayoutNuovaRicerca);
		linearLayoutSimilitudine = findViewById(R.id.linearLayoutSimilitudine);
		linearLayoutDati = findViewById(R.id.linearLayoutDati);

		text1 = findViewById(R.id.text1);
		text2 = findViewById(R.id.text2);
		text3 = findViewById(R.id.text3);

		buttonOK = findViewById(R.id.buttonOK);
		buttonCopia = findViewById(R.id.buttonCopia);
		buttonPdf = findViewById(R.id.buttonPdf);
		visuraTelaio = findViewById(R.id.visuraTelaio);
		visuraCrossBorder = findViewById(R.id.visuraCrossBorder);
		
		targaA = findViewById(R.id.TargaA);
		targaB = findViewById(R.id.TargaB);
		ricerca = findViewById(R.id.Ricerca);
		nuovaRicerca = findViewById(R.id.nuovaRicerca);

		Help = findViewById(R.id.Help);

		statoEsteroTarga = findViewById(R.id.StatoEsteroTarga);
		Risposta = findViewById(R.id.risposta);
		
		rispostaSinonimia = findViewById(R.id.rispostaSinonimia);

		listView = findViewById(R.id.listView);

		// Only the input form is visible at start, matching PaginaAperta's initial value of 0.
		LinearLayout0.setVisibility(View.VISIBLE);
		linearLayoutDati.setVisibility(View.GONE);
		linearLayoutSimilitudine.setVisibility(View.GONE);
		linearLayoutNuovaRicerca.setVisibility(View.GONE);
		Risposta.setVisibility(View.GONE);
		Risposta.setBackgroundColor(Color.TRANSPARENT);


		// targaA starts focused, and its focused look is applied directly here because the focus
		// listener is registered later and reacts only to later focus changes.
		targaA.requestFocus();
		targaA.setBackgroundResource(R.drawable.editgotfocus);
		targaA.setTextColor(Color.BLACK);
		targaA.setSingleLine(true); //Riduce spazio verticale di disegno
		targaA.setLines(1);
		targaA.setHintTextColor(Color.LTGRAY);
		targaA.setHint("1° parte");
		targaB.setHint("2° parte");
		targaB.setHintTextColor(Color.LTGRAY);
		//Custum KeyBoard
		mCustomKeyboard = new CustomKeyboard(this,  R.id.keyboardview, R.xml.keytargaestera);
		mCustomKeyboard.registerEditText(R.id.TargaA);
		mCustomKeyboard.registerEditText(R.id.TargaB);
		mCustomKeyboard.registerRiceraButton(ricerca);

		//Spinner Stati Esteri Eucaris
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, eucaris.EucarisTarga);
		// The search button rejects a position whose code in EucarisTargaCod is empty, and
		// nuovaRicerca resets the spinner to position 0.
		statoEsteroTarga.setAdapter(adapter);
		statoEsteroTarga.setBackgroundResource(R.drawable.editlostfocus);
		// Being focusable in touch mode lets the spinner's focus listener open the dropdown as
		// soon as it gains focus.
		statoEsteroTarga.setFocusableInTouchMode(true);


		// The custom keyboard is shown right away for targaA. The system keyboard is hidden by the
		// focus listeners only on later focus changes.
		mCustomKeyboard.showCustomKeyboard(targaA);
		//Help
		Help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on every tap. Its help text on plate formats is rebuilt
				// from HTML each time, and its OK button only dismisses it.
				final Dialog dialogTargheEucaris = new Dialog(context);
				dialogTargheEucaris.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogTargheEucaris.setContentView(R.layout.help_targhe_eucaris);
				dialogTargheEucaris.setCancelable(true);
				try {dialogTargheEucaris.show();}catch(Exception e){}

				Button ok = dialogTargheEucaris.findViewById(R.id.ok);
				TextView textTarghe = dialogTargheEucaris.findViewById(R.id.textTarghe);
				textTarghe.setText("");
				textTarghe.append(Html.fromHtml("<b><font color=#808000>GERMANIA</b></font><small><br>(prima parte: città/circondario) M<br>(seconda parte: il resto) A0000<br><br>"));
				textTarghe.append(Html.fromHtml("<b><font color=#808000>FRANCIA</b></font><small><br>(prima parte)Targa Nuova: AA-000-AA<br>(prima parte)Targa Vecchia: 0000 AA 00<br><br>"));
				textTarghe.append(Html.fromHtml("<b><font color=#808000>ALTRI STATI</b></font><small><br>(prima parte)Tutta la targa<br><br>"));
				ok.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {dialogTargheEucaris.dismiss();}catch(Exception e){}
					}	});
			}		});



		//Click OK: Mostra LinearLayout0
		buttonOK.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// Only the details page (2) steps back to the list (1). The panel switch itself is
				// the same from any page and always shows the result list.
				if(PaginaAperta == 2)
					PaginaAperta = 1;

				LinearLayout0.setVisibility(View.GONE);
				linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
				linearLayoutSimilitudine.setVisibility(View.VISIBLE);
				linearLayoutDati.setVisibility(View.GONE);

			}});
		//Click COPIA
		buttonCopia.setOnClickListener(new View.OnClickListener(){
			// The clipboard text is a fixed header, the plain text of text1 (the vehicle details,
			// without the owner data in text2) and a fixed footer. With text1 empty, only the
			// header and footer are copied.
			public void onClick(View arg0) {
				String scrivi1 = "";
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				if (!text1.getText().toString().equals(""))
					scrivi1 = "EUCARIS TARGA VEICOLO "+" by App Targ@police\n\n" + text1.getText().toString();
				else 
					scrivi1 = "EUCARIS TARGA VEICOLO "+" by App Targ@police\n\n";

				String scrittura = scrivi1+"\n\n by App Targ@police";
				android.content.ClipData clip = android.content.ClipData.newPlainText("Clip", scrittura);
				toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 220);
				toast.show();
				clipboard.setPrimaryClip(clip);
			}});

		//Click PDF
		buttonPdf.setOnClickListener(new View.OnClickListener(){
			// Shows a two-button dialog. Save always rewrites the file. Share writes it only while
			// FlagFilePDFcreato is false and otherwise shares the existing file, which is why the
			// search, row and cross-border paths clear that flag when the content changes.
			public void onClick(View arg0) {
				LayoutInflater layoutInflaterAndroid = LayoutInflater.from(Web6_C.this);
				View view2 = layoutInflaterAndroid.inflate(R.layout.condividi, null);
				Button salvaPDF = view2.findViewById(R.id.salvapdf);
				Button condividiPDF = view2.findViewById(R.id.condividipdf);
				AlertDialog.Builder builder1 = new AlertDialog.Builder(Web6_C.this);
				builder1.setTitle("Salva il File o Condividilo");
				builder1.setView(view2);
				builder1.setCancelable(true);
				final AlertDialog alertDialogSelezionato1 = builder1.create();
				alertDialogSelezionato1.show();
				salvaPDF.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						try {alertDialogSelezionato1.dismiss();}catch(Exception e){}
						// salva
						flagCondividi = false;
						generatePDF();
					}
				});// salvaPDF
				condividiPDF.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						//  PRIMA CREA IL FILE se non esiste ancora
						if (FlagFilePDFcreato == false) {
							flagCondividi = true;
							generatePDF();
						} else {
							// if FlagFilePDFcreato true gia cè il file - Condividi PDF
							CondividiPDF();
						}
						try {alertDialogSelezionato1.dismiss();}catch(Exception e){}

					}
				});// Condividi
			}});


		//Visura Telaio
		visuraTelaio.setOnClickListener(new View.OnClickListener(){
			// With one vehicle it forwards numeroTelaioEucaris, the VIN of the last parsed
			// vehicle, to Web6_D through the glo fields. With several vehicles it first asks which
			// one, using the TargaInfoAdapter built by the row button.
			public void onClick(View arg0) {
				if (PresentiPiuTarghe == false){
					if (!numeroTelaioEucaris.equals("")){
						//Passaggio Intent a Web6_D Eucaris solo con Telaio
						glo.PassaggioTargaTelaioEucaris = true;
						glo.NumeroTelaioEucaris = numeroTelaioEucaris;
						glo.PassaggioWeb1toEucarisTelaio = true;
						
						Intent i = new Intent(getApplicationContext(), Web6_D.class);
						startActivity(i);
					}else{
						toast = Toast.makeText(getApplicationContext(), "Numero Telaio non presente", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					}
				}else{
					//PIU TARGHE SELEZIONA QUELLA CHE CI INTERESSA
					final Dialog dialog = new Dialog(context);
					dialog.setContentView(R.layout.list_vpn);
					dialog.setCancelable(true);
					dialog.setTitle(Html.fromHtml("<b>Selezionare Targa"));
					dialog.show();

					ListView lv = dialog.findViewById(R.id.listViewVPN);
					// adapterListView2 is built right after PresentiPiuTarghe is set in the row
					// button's parse, so whenever this branch runs the adapter holds the vehicles
					// of the last opened row.
					lv.setAdapter(adapterListView2);
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							// WHEN ITEM CLICKED
							TextView numeroTargaIntera_ = view.findViewById(R.id.numeroTargaIntera);
							TextView targaA_ = view.findViewById(R.id.primaParteTarga);
							TextView targaB_ = view.findViewById(R.id.secondaParteTarga);
							TextView numeroTelaioEucaris_ = view.findViewById(R.id.TelaioEucaris);
							TextView DataRadiazione_ = view.findViewById(R.id.dataRadiazione);

							targaA1 =targaA_.getText().toString();
							targaB1 =targaB_.getText().toString();
							numeroTargaIntera=numeroTargaIntera_.getText().toString();
							DataRadiazione = DataRadiazione_.getText().toString();
							TelaioEucarisScelto = numeroTelaioEucaris_.getText().toString();
							
							
							try {dialog.dismiss();}catch(Exception e){}


							// A chosen vehicle with an empty VIN only gets a toast, and Web6_D is
							// not started.
							if(!TelaioEucarisScelto.equals("")){
								//Passaggio Intent a Web6_D Eucaris solo con Telaio
								glo.PassaggioTargaTelaioEucaris = true;
								glo.NumeroTelaioEucaris = TelaioEucarisScelto;
								glo.PassaggioWeb1toEucarisTelaio = true;
								
								Intent i = new Intent(getApplicationContext(), Web6_D.class);
								startActivity(i);
							}else{
								toast = Toast.makeText(getApplicationContext(), "Numero Telaio non presente", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
								toast.show();
							}
						}});

				}

			}		});


		// Starts the owner lookup for the chosen country. With one vehicle it uses the
		// StatoEucarisScelto set by the row button. With several it first takes the plate parts,
		// VIN, deregistration date and country from the chosen row. Luxembourg, Norway and Italy
		// are refused with a toast before any request is made.
		visuraCrossBorder.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {

				if (StatoEucarisScelto == "IT" ) NomeStatoEstero = "ITALIA";
				if (StatoEucarisScelto == "AT" ) NomeStatoEstero = "AUSTRIA";
				if (StatoEucarisScelto == "BE" ) NomeStatoEstero = "BELGIO";
				if (StatoEucarisScelto == "BG" ) NomeStatoEstero = "BULGARIA";
				if (StatoEucarisScelto == "CY" ) NomeStatoEstero = "CIPRO";
				if (StatoEucarisScelto == "HR" ) NomeStatoEstero = "CROAZIA";
				if (StatoEucarisScelto == "EE" ) NomeStatoEstero = "ESTONIA";
				if (StatoEucarisScelto == "FI" ) NomeStatoEstero = "FINLANDIA";
				if (StatoEucarisScelto == "FR" ) NomeStatoEstero = "FRANCIA";
				if (StatoEucarisScelto == "DE" ) NomeStatoEstero = "GERMANIA";
				if (StatoEucarisScelto == "GR" ) NomeStatoEstero = "GRECIA";
				if (StatoEucarisScelto == "IE" ) NomeStatoEstero = "IRLANDA";
				if (StatoEucarisScelto == "LV" ) NomeStatoEstero = "LETTONIA";
				if (StatoEucarisScelto == "LT" ) NomeStatoEstero = "LITUANIA";
				if (StatoEucarisScelto == "MT" ) NomeStatoEstero = "MALTA";
				if (StatoEucarisScelto == "NL" ) NomeStatoEstero = "PAESI BASSI";
				if (StatoEucarisScelto == "PL" ) NomeStatoEstero = "POLONIA";
				if (StatoEucarisScelto == "PT" ) NomeStatoEstero = "PORTOGALLO";
				if (StatoEucarisScelto == "GB" ) NomeStatoEstero = "REGNO UNITO";
				if (StatoEucarisScelto == "CZ" ) NomeStatoEstero = "REPUBBLICA CECA";
				if (StatoEucarisScelto == "RO" ) NomeStatoEstero = "ROMANIA";
				if (StatoEucarisScelto == "SK" ) NomeStatoEstero = "SLOVACCHIA";
				if (StatoEucarisScelto == "SI" ) NomeStatoEstero = "SLOVENIA";
				if (StatoEucarisScelto == "ES" ) NomeStatoEstero = "SPAGNA";
				if (StatoEucarisScelto == "SE" ) NomeStatoEstero = "SVEZIA";
				if (StatoEucarisScelto == "HU" ) NomeStatoEstero = "UNGHERIA";


				//Case not Presenti PiÙ Targhe:
				if (PresentiPiuTarghe == false){
					if (StatoEucarisScelto.equals("LU")) {
						toast = Toast.makeText(getApplicationContext(), "LUSSEMBURGO non presente in Cross-Border", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						return;
					}else if(StatoEucarisScelto.equals("NO")){
						toast = Toast.makeText(getApplicationContext(), "NORVEGIA non presente in Cross-Border", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						return;

					}else if(StatoEucarisScelto.equals("IT")){
						toast = Toast.makeText(getApplicationContext(), "ITALIA non presente in Cross-Border", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						return;
					}else{
						// The counter and the owner output view are reset so that repeated taps
						// start clean, and any earlier task is cancelled before the new one
						// replaces it.
						TentativiVisura = 0;
						text2.setText("");//reset se si preme spesso
						text2.setVisibility(View.GONE);//reset se si preme spesso
						progressDialogVisuraCroos = new ProgressDialog(Web6_C.this, R.style.CustomDialog );
						progressDialogVisuraCroos .setMessage("Attendere...");
						progressDialogVisuraCroos.setIndeterminate(false);
						progressDialogVisuraCroos.setCancelable(true);
						progressDialogVisuraCroos.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
						progressDialogVisuraCroos.show();
	
						// cancel(true) keeps the old task's onPostExecute from running, so its
						// late reply cannot append to text2. Its HTTP call may still finish in the
						// background.
						if (taskVisura != null) taskVisura.cancel(true);
						taskVisura = new OwnerLookupTask();
						taskVisura.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}else{
					// Mostra la lista delle targhe trovate
					Context context = Web6_C.this.context;
					final Dialog dialog = new Dialog(context);
					dialog.setContentView(R.layout.list_vpn);
					dialog.setCancelable(true);
					dialog.setTitle(Html.fromHtml("<b>Selezionare Targa"));

					ListView lv = dialog.findViewById(R.id.listViewVPN);
					lv.setAdapter(adapterListView2);
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							// WHEN ITEM CLICKED
							TextView numeroTargaIntera_ = view.findViewById(R.id.numeroTargaIntera);
							TextView targaA_ = view.findViewById(R.id.primaParteTarga);
							TextView targaB_ = view.findViewById(R.id.secondaParteTarga);
							TextView numeroTelaioEucaris_ = view.findViewById(R.id.TelaioEucaris);
							TextView DataRadiazione_ = view.findViewById(R.id.dataRadiazione);
							// The country code also comes from the row, so the chosen vehicle's
							// country replaces the one set by the row button.
							TextView indiceStatoEucaris_ = view.findViewById(R.id.indiceStatoEucaris);

							targaA1 =targaA_.getText().toString();
							targaB1 =targaB_.getText().toString();
							numeroTargaIntera=numeroTargaIntera_.getText().toString();
							DataRadiazione = DataRadiazione_.getText().toString();
							TelaioEucarisScelto = numeroTelaioEucaris_.getText().toString();
							StatoEucarisScelto = indiceStatoEucaris_.getText().toString();

							try {dialog.dismiss();}catch(Exception e){}
							


							if(StatoEucarisScelto.equals("LU")){
								toast = Toast.makeText(getApplicationContext(), "LUSSEMBURGO non presente in Cross-Border", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
								toast.show();
								return;
							}else if(StatoEucarisScelto.equals("NO")){
								toast = Toast.makeText(getApplicationContext(), "NORVEGIA non presente in Cross-Border", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
								toast.show();
								return;

							}else if(StatoEucarisScelto.equals("IT")){
								toast = Toast.makeText(getApplicationContext(), "ITALIA non presente in Cross-Border", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
								toast.show();
								return;
							}else{
								TentativiVisura = 0;
								// Clearing the flag makes the next share rebuild the PDF, which
								// then includes the owner data appended by this lookup.
								FlagFilePDFcreato = false;
								text2.setText("");
								text2.setVisibility(View.GONE);
								progressDialogVisuraCroos = new ProgressDialog(Web6_C.this, R.style.CustomDialog );
								progressDialogVisuraCroos.setMessage("Attendere...");
								progressDialogVisuraCroos.setIndeterminate(false);
								progressDialogVisuraCroos.setCancelable(true);
								progressDialogVisuraCroos.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
								progressDialogVisuraCroos.show();

								if (taskVisura != null) taskVisura.cancel(true);
								taskVisura = new OwnerLookupTask();
								taskVisura.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						}});
					dialog.show();
				}
			}});


		// Each change vibrates for 12 ms and forces upper case. setText re-enters this method once
		// with the already upper-cased text, which passes the check and stops the recursion, and
		// vibrates again. Restoring the saved selection start keeps the cursor where the user
		// typed.
		targaA.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable r)
			{
				try {
					Vibrator v = (Vibrator)getSystemService(VIBRATOR_SERVICE);// all'inserimento di ogni tasto
					v.vibrate(12);//12 ms;
				} catch(Exception e) { }

				// Avvio lets onBackPressed hide the custom keyboard before closing the page.
				Avvio = true;
				String arg0 = r.toString();
				int start = targaA.getSelectionStart();
				if(!arg0.equals(arg0.toUpperCase()))
				{
					arg0 = arg0.toUpperCase();
					targaA.setText(arg0);
				}
				targaA.setSelection(start);

			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});


		// On focus the field takes the focused style, the system keyboard is hidden and the custom
		// one is shown, and the search button is made unfocusable so that focus stays on the plate
		// fields. On losing focus the field returns to the unfocused style and the custom keyboard
		// is hidden.
		targaA.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					targaA.setBackgroundResource(R.drawable.editlostfocus);
					targaA.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
				}else{//OnFocus
					targaA.setBackgroundResource(R.drawable.editgotfocus);
					targaA.setTextColor(Color.BLACK);
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(targaA.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(targaA);
				}
			}
		});

		// Same upper-casing, vibration and cursor handling as for targaA, applied to the second
		// plate part.
		targaB.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable r)
			{
				try {
					Vibrator v = (Vibrator)getSystemService(VIBRATOR_SERVICE);// all'inserimento di ogni tasto
					v.vibrate(12);//12 ms;
				} catch(Exception e) { }

				Avvio = true;
				String arg0 = r.toString();
				int start = targaB.getSelectionStart();
				if(!arg0.equals(arg0.toUpperCase()))
				{
					arg0 = arg0.toUpperCase();
					targaB.setText(arg0);
				}
				targaB.setSelection(start);
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// Same focus styling and keyboard switching as for targaA, for the second field.
		targaB.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					targaB.setBackgroundResource(R.drawable.editlostfocus);
					targaB.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
				}else{//OnFocus
					targaB.setBackgroundResource(R.drawable.editgotfocus);
					targaB.setTextColor(Color.BLACK);
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(targaB.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(targaB);
				}
			}
		});

		//Spinner Stati Esteri Eucaris
		statoEsteroTarga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int pos,long id) {
				targaA.requestFocus();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Gaining focus opens the dropdown at once through performClick, so a single tap both
		// focuses the spinner and opens it.
		statoEsteroTarga.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					statoEsteroTarga.setBackgroundResource(R.drawable.editlostfocus);
				}else{
					//OnFocus
					statoEsteroTarga.setBackgroundResource(R.drawable.editgotfocus);
					statoEsteroTarga.performClick();
				}
			}
		});




		// Returns to the empty form. It clears the search state, the plate fields and the answer
		// view, and resets the spinner. targaA1, targaB1, StatoEucarisScelto, text1, text2 and the
		// PDF text are left as they are until the next search or row tap overwrites them.
		nuovaRicerca.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PaginaAperta = 0;
				RicercaAvviata = false;
				TestoListaVeicoli="";
				numeroTelaioEucaris = "";
				rispostaTotale = "";
				numeroTargaIntera = "";
				Risposta.setText("");
				Risposta.setVisibility(View.GONE);

				LinearLayout0.setVisibility(View.VISIBLE);
				linearLayoutNuovaRicerca.setVisibility(View.GONE);
				linearLayoutSimilitudine.setVisibility(View.GONE);
				linearLayoutDati.setVisibility(View.GONE);


				// Clearing the fields fires their text watchers, so Avvio is set again here.
				targaA.setText("");
				targaB.setText("");
				mCustomKeyboard.hideCustomKeyboard();
				// If the spinner was on another position, selecting 0 fires its listener, which
				// also moves focus to targaA.
				statoEsteroTarga.setSelection(0);
				targaA.requestFocus();
			}
		});

		// Resets all per-search state, then checks that credentials and the first plate part are
		// set and that a country with a non-empty code is chosen. Only then does it show pDialog1
		// and start ResponseParseTask. Each failed check shows a toast and returns before anything
		// is sent.
		ricerca.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FlagFilePDFcreato = false;
				TentativiVisura = 0;
				PaginaAperta = 0;
				ErroreMCTC1 = "";
				testoEsportPDF = "";
				numeroTelaioEucaris = "";
				rispostaTotale = "";
				DataRadiazione= "";
				StatoEucarisScelto= "";
				
				text1.setText("");
				text2.setText("");
				text3.setText("");
				Risposta.setText("");
				Risposta.setVisibility(View.GONE);

				PresentiPiuTarghe = false;

				//abbasso la tastiera a video
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				mCustomKeyboard.hideCustomKeyboard();
				//CREDENZIALI
				if(EmissionStandardTable.CheckC==1){
					if(glo.PuntiMatricola.equals("") | glo.PuntiPassword.equals("")){
						toast = Toast.makeText(getApplicationContext(), "Credenziali PATMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						return;
					}
				}

				if(EmissionStandardTable.CheckC==0){
					if(glo.VisuraMatricola.equals("")| glo.VisuraPassword.equals("")){
						toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						return;
					}
				}

				if (targaA.getText().toString().trim().equals("")){
					toast = Toast.makeText(getApplicationContext(), "Inserire la prima parte della TARGA", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					targaA.requestFocus();
					return;
				}else{
					//Stato Estero
					glo.CodiceStatoEstero = eucaris.EucarisTargaCod[statoEsteroTarga.getSelectedItemPosition()];
					if(glo.CodiceStatoEstero.equals("")){
						toast = Toast.makeText(getApplicationContext(), "Selezionare lo Stato Estero Eucaris", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						statoEsteroTarga.requestFocus();
						return;
					}else{
						targaA1 = targaA.getText().toString().trim();
						// An empty second part becomes an empty targaB1, which makes
						// ResponseParseTask send only the first part.
						if (targaB.getText().toString().trim().equals("")){
							targaB1 = "";
						}else{
							targaB1=targaB.getText().toString().trim();
						}
						numeroTargaIntera = targaA1 + targaB1;

						//Stato di Avanzamento
						pDialog1 = new ProgressDialog(Web6_C.this, R.style.CustomDialog );
						pDialog1.setMessage("Attendere...");
						pDialog1.setIndeterminate(false);
						pDialog1.setCancelable(true);
						pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
						pDialog1.show();
						// Fine1 false with Fine2 true means only ResponseParseTask's outcome is
						// still pending. Its onPostExecute sets Fine1 and calls
						// SearchHistoryDb.open, which then dismisses pDialog1. Allarme starts
						// false for this search.
						Fine1 = false;
						Fine2 = true;
						Allarme = false;
						if (taskCerca != null) taskCerca.cancel(true);
						taskCerca = new ResponseParseTask();
						taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			}
		});//Ricerca Button
	}//fine oncreate

        @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_normale, menu);
            return true;        
        }
        
        @Override
    	public boolean onOptionsItemSelected(MenuItem item) {
    		 switch (item.getItemId()) {
    		 case R.id.MENU_1:{
    		       Intent intent = new Intent(getApplicationContext(), Impostazioni.class);
    		       startActivity(intent);
    		 	}
    		       break;
   		 		case R.id.MENU_2:
   		 			new AboutDialog().open();
    		       break;

    		 	}
           	return false;
        }
        
        /**
         * Holds four strings, returned by getTest1 to getTest4 in constructor order.
         */
        public class ResultItem {
    		private String firstValue;
    		private String secondValue;
    		private String thirdValue;
    		private String fourthValue;

    		public ResultItem(String firstValue, String secondValue, String thirdValue, String fourthValue) {
    			this.firstValue = firstValue;
    			this.secondValue = secondValue;
    			this.thirdValue = thirdValue;
    			this.fourthValue = fourthValue;
    		}
    		
    		public String getTest1() {
    			return firstValue;
    		}
    		
    		public String getTest2() {
    			return secondValue;
    		}

    		public String getTest3() {
    			return thirdValue;
    		}

    		public String getTest4() {
    			return fourthValue;
    		}
    	}

        /**
         * Without a getView override, ArrayAdapter's default view puts each item's toString() into
         * the given layout, and that layout must then be a TextView.
         */
        public class ResultsAdapter extends ArrayAdapter<ResultItem> {
    		
    		private int layoutResource;
    		
    		public ResultsAdapter(Context context, int layoutResource, List<ResultItem> items) {
    			super(context, layoutResource, items);
    			
    			this.layoutResource = layoutResource;
    		}

        }
              
        /**
         * One vehicle from a multi-vehicle reply: an HTML label with number, full plate and VIN,
         * then the four plate parts, the deregistration date, the country code and the VIN.
         * getTest1 to getTest8 return these in constructor order, and TargaInfoAdapter binds them
         * to row views with matching names.
         */
        public class TargaInfo {
    		private String numeroTargaIntera;
    		private String primaParteTarga;
    		private String secondaParteTarga;
    		private String terzaParteTarga;
    		private String quartaParteTarga;
    		private String dataRadiazione;
    		private String indiceStatoEucaris;
    		private String telaioEucaris;
    		
    		public TargaInfo(String numeroTargaIntera,
    				String primaParteTarga, 
    				String secondaParteTarga,
    				String terzaParteTarga, 
    				String quartaParteTarga, 
    				String dataRadiazione,
    				String indiceStatoEucaris, 
    				String telaioEucaris) {
    			this.numeroTargaIntera = numeroTargaIntera;
    			this.primaParteTarga = primaParteTarga;
    			this.secondaParteTarga = secondaParteTarga;
    			this.terzaParteTarga = terzaParteTarga;
    			this.quartaParteTarga = quartaParteTarga;
    			this.dataRadiazione = dataRadiazione;
    			this.indiceStatoEucaris = indiceStatoEucaris;
    			this.telaioEucaris = telaioEucaris;
    		}

    		public String getTest1() {
    			return numeroTargaIntera;
    		}

    		public String getTest2() {
    			return primaParteTarga;
    		}

    		public String getTest3() {
    			return secondaParteTarga;
    		}

    		public String getTest4() {
    			return terzaParteTarga;
    		}

    		public String getTest5() {
    			return quartaParteTarga;
    		}
    		
    		public String getTest6() {
    			return dataRadiazione;
    		}
    		
    		public String getTest7() {
    			return indiceStatoEucaris;
    		}

    		public String getTest8() {
    			return telaioEucaris;
    		}
    	}
  
    	public class TargaInfoAdapter extends ArrayAdapter<TargaInfo> {
    		
    		private int layoutResource;
    		
    		public TargaInfoAdapter(Context context, int layoutResource, List<TargaInfo> items) {
    			super(context, layoutResource, items);
    			
    			this.layoutResource = layoutResource;
    		}
    		
    		/**
    		 * Reuses convertView when one is given and inflates the row layout otherwise. Each
    		 * field goes through Html.fromHtml, so the label's br tags become line breaks. A view
    		 * missing from the layout is skipped here, but the selection dialogs read every id
    		 * without checks.
    		 */
    		@SuppressWarnings("deprecation")
    		@Override
    		public View getView(int position, View convertView, ViewGroup parent) {
    			View view;
    			
    			if (convertView != null) {
    				view = convertView;
    			} else {
    				view = LayoutInflater.from(getContext()).inflate(layoutResource, null);
    			}
    			
    			TargaInfo targaInfo = getItem(position);
    			
    			if (targaInfo != null) {
    				TextView numeroTargaIntera = view.findViewById(R.id.numeroTargaIntera);
    				TextView primaParteTarga = view.findViewById(R.id.primaParteTarga);
    				TextView secondaParteTarga = view.findViewById(R.id.secondaParteTarga);
    				TextView terzaParteTarga = view.findViewById(R.id.terzaParteTarga);
    				TextView quartaParteTarga = view.findViewById(R.id.quartaParteTarga);
    				TextView dataRadiazione = view.findViewById(R.id.dataRadiazione);
    				TextView indiceStatoEucaris = view.findViewById(R.id.indiceStatoEucaris);
    				TextView TelaioEucaris = view.findViewById(R.id.TelaioEucaris);
    				
    				if (numeroTargaIntera != null) {
    					numeroTargaIntera.setText(Html.fromHtml(targaInfo.getTest1()));
    				}
    				if (primaParteTarga != null) {
    					primaParteTarga.setText(Html.fromHtml(targaInfo.getTest2()));
    				}
    				if (secondaParteTarga != null) {
    					secondaParteTarga.setText(Html.fromHtml(targaInfo.getTest3()));
    				}
    				if (terzaParteTarga != null) {
    					terzaParteTarga.setText(Html.fromHtml(targaInfo.getTest4()));
    				}    					
    				if (quartaParteTarga != null) {
    					quartaParteTarga.setText(Html.fromHtml(targaInfo.getTest5()));
    				}
    				if (dataRadiazione != null) {
    					dataRadiazione.setText(Html.fromHtml(targaInfo.getTest6()));
    				}
    				if (indiceStatoEucaris != null) {
    					indiceStatoEucaris.setText(Html.fromHtml(targaInfo.getTest7()));
    				}
    				if (TelaioEucaris != null) {
    					TelaioEucaris.setText(Html.fromHtml(targaInfo.getTest8()));
    				}
    				
    			}
    			
    			return view;
    		}

    	}

    /**
     * One country result row: test1 is the HTML heading, test2 the HTML summary of all vehicles,
     * test3 the country code and test4 its display name. The row button relies on test3 matching
     * the code inside the VehCountry element of rispostaTotale.
     */
    public class StatoInfo {
        private String test1;
        private String test2;
        private String test3;
        private String test4;

        public StatoInfo(String test1, String test2, String test3, String test4) {
            this.test1 = test1;
            this.test2 = test2;
            this.test3 = test3;
            this.test4 = test4;
        }

        public String getTest1() {
            return test1;
        }
        public String getTest2() {
            return test2;
        }
        public String getTest3() {
            return test3;
        }
        public String getTest4() {
            return test4;
        }
    }

    public class StatoInfoAdapter extends ArrayAdapter<StatoInfo> {
        private int layoutResource;

        public StatoInfoAdapter(Context context, int layoutResource, List<StatoInfo> statoList) {
            super(context, layoutResource, statoList);
            this.layoutResource = layoutResource;
        }

        /**
         * Binds the four fields, and on every bind attaches a fresh click listener that captures
         * this row's StatoInfo. That listener does the full detail parse, so a recycled row always
         * acts on the item it currently shows.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(layoutResource, null);
            }
            final StatoInfo addElementi = getItem(position);

            if (addElementi != null) {
                TextView testoLista1 = view.findViewById(R.id.listaTotale1);
                TextView testoLista2 = view.findViewById(R.id.listaTotale2);
                TextView testoIndice = view.findViewById(R.id.indiceStatoEucaris);
                TextView testoNome = view.findViewById(R.id.nomeStatoEucaris);

                if (testoLista1 != null) {
                    testoLista1.setText(Html.fromHtml(addElementi.getTest1()));
                }
                if (testoLista2 != null) {
                    testoLista2.setText(Html.fromHtml(addElementi.getTest2()));
                }
                if (testoIndice != null) {
                    testoIndice.setText(Html.fromHtml(addElementi.getTest3()));
                }
                if (testoNome != null) {
                    testoNome.setText(Html.fromHtml(addElementi.getTest4()));
                }
            }
            // The listener is attached without a null check, so the row layout must contain the
            // cercaStatoEucaris button.
            Button btnCercaStato = view.findViewById(R.id.cercaStatoEucaris);

            btnCercaStato.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the details sets page 2, invalidates any earlier PDF, and clears
                    // text1 and testoEsportPDF so the new details replace the old ones. text2,
                    // which holds the owner data, is not cleared here.
                    PaginaAperta = 2;
                    FlagFilePDFcreato = false;
                    // This row's code and name become the shown country, and StatoEucarisScelto
                    // copies the code so the cross-border button targets the same country.
                    indiceStatoEucaris = addElementi.getTest3();
                    nomeStatoEucaris = addElementi.getTest4();
                    StatoEucarisScelto = indiceStatoEucaris;
                    text1.setText("");
                    testoEsportPDF = "";
                    DataRadiazione = "";

                    // Blocco della risposta relativo allo stato scelto
                    int inizioStato = rispostaTotale.indexOf("<VehCountry>" + indiceStatoEucaris + "</VehCountry>");
                    int fineStato = rispostaTotale.indexOf("</VehicleCountry>", inizioStato);
                    String datiStato = "";
                    if (inizioStato > -1 & fineStato > inizioStato)
                        datiStato = rispostaTotale.substring(inizioStato, fineStato).trim();

                    // Only the VehBodyReplies part of the section is parsed vehicle by vehicle.
                    // The Messages part is read later from the whole section.
                    int inizioBody = datiStato.indexOf("<VehBodyReplies>");
                    int fineBody = datiStato.indexOf("</VehBodyReplies>", inizioBody);
                    String vehBodyReplies = "";
                    if (inizioBody > -1 & fineBody > inizioBody)
                        vehBodyReplies = datiStato.substring(inizioBody, fineBody).trim();

                    if (!vehBodyReplies.equals("")) {
                        List<TargaInfo> list = new ArrayList<>();
                        // contaParole counts the exact VehBodyReply opening tag, so the
                        // VehBodyReplies wrapper is not counted. With two vehicles the loop runs
                        // twice, and each search starts just past the previous match.
                        int numeroVeicoli = contaParole("<VehBodyReply>", vehBodyReplies);
                        if (numeroVeicoli > 0) {
                            // ultimoTelaio keeps the last non-empty VIN found over all vehicles
                            // and goes into the history record.
                            String ultimoTelaio = "";
                            int posVeicolo = 0;
                            for (int numVeicolo = 1; numVeicolo <= numeroVeicoli; numVeicolo++) {
                                // numeroTelaioEucaris is reset for each vehicle, so after the loop
                                // it holds the last vehicle's VIN, or is empty when that vehicle
                                // had none. visuraTelaio forwards that value.
                                numeroTelaioEucaris = "";
                                // Adding 5 lands inside the opening tag, so the slice starts with
                                // the tag's remainder, which the field searches ignore. The slice
                                // begins with the VehBodyReplies wrapper, so a found tag is always
                                // past index 0 and the > 5 check holds. A missing tag gives -1 + 5
                                // = 4 and leaves datiVeicolo empty.
                                posVeicolo = vehBodyReplies.indexOf("<VehBodyReply>", posVeicolo) + 5;
                                int fineVeicolo = vehBodyReplies.indexOf("</VehBodyReply>", posVeicolo);
                                String datiVeicolo = "";
                                if (posVeicolo > 5 & fineVeicolo > posVeicolo)
                                    datiVeicolo = vehBodyReplies.substring(posVeicolo, fineVeicolo).trim();

                                // Each field follows the same pattern: find the opening tag, add
                                // its length (25 here), then find the closing tag from there. A
                                // missing opening tag gives -1 + 25 = 24, which fails the > 25
                                // test, so an absent field stays empty instead of being sliced
                                // from a wrong place.
                                int posTelaio = datiVeicolo.indexOf("<VehIdentificationNumber>") + 25;
                                int fineTelaio = datiVeicolo.indexOf("</VehIdentificationNumber>", posTelaio);
                                String telaio = "";
                                if (posTelaio > 25 & fineTelaio > posTelaio) {
                                    telaio = datiVeicolo.substring(posTelaio, fineTelaio).trim();
                                    numeroTelaioEucaris = telaio;
                                    ultimoTelaio = telaio;
                                }

                                // Plate parts are kept without upper-casing, unlike most later
                                // fields. They fill TargaInfo and become the plate sent by
                                // OwnerLookupTask when a vehicle is chosen from the list.
                                int posPart1 = datiVeicolo.indexOf("<VehRegistrationNumberPart1>") + 28;
                                int finePart1 = datiVeicolo.indexOf("</VehRegistrationNumberPart1>", posPart1);
                                String Part1 = "";
                                if (posPart1 > 28 & finePart1 > posPart1) {
                                    Part1 = datiVeicolo.substring(posPart1, finePart1).trim();
                                }

                                int posPart2 = datiVeicolo.indexOf("<VehRegistrationNumberPart2>") + 28;
                                int finePart2 = datiVeicolo.indexOf("</VehRegistrationNumberPart2>", posPart2);
                                String Part2 = "";
                                if (posPart2 > 28 & finePart2 > posPart2) {
                                    Part2 = datiVeicolo.substring(posPart2, finePart2).trim();
                                }

                                int posPart3 = datiVeicolo.indexOf("<VehRegistrationNumberPart3>") + 28;
                                int finePart3 = datiVeicolo.indexOf("</VehRegistrationNumberPart3>", posPart3);
                                String Part3 = "";
                                if (posPart3 > 28 & finePart3 > posPart3) {
                                    Part3 = datiVeicolo.substring(posPart3, finePart3).trim();
                                }

                                int posPart4 = datiVeicolo.indexOf("<VehRegistrationNumberPart4>") + 28;
                                int finePart4 = datiVeicolo.indexOf("</VehRegistrationNumberPart4>", posPart4);
                                String Part4 = "";
                                if (posPart4 > 28 & finePart4 > posPart4) {
                                    Part4 = datiVeicolo.substring(posPart4, finePart4).trim();
                                }

                                // DocumentID and most fields below use the ternary form of the
                                // same pattern and are upper-cased; a missing tag yields an empty
                                // string.
                                int posDocumentID = datiVeicolo.indexOf("<VehDocumentID>") + 15;
                                int fineDocumentID = datiVeicolo.indexOf("</VehDocumentID>", posDocumentID);
                                String DocumentID = posDocumentID > 15 & fineDocumentID > posDocumentID
                                        ? datiVeicolo.substring(posDocumentID, fineDocumentID).trim().toUpperCase() : "";

                                int posAuthority = datiVeicolo.indexOf("<VehDocIdIssuingAuthority>") + 26;
                                int fineAuthority = datiVeicolo.indexOf("</VehDocIdIssuingAuthority>", posAuthority);
                                String DocIssuingAuthority = posAuthority > 26 & fineAuthority > posAuthority
                                        ? datiVeicolo.substring(posAuthority, fineAuthority).trim().toUpperCase() : "";

                                int posMake = datiVeicolo.indexOf("<VehMake>") + 9;
                                int fineMake = datiVeicolo.indexOf("</VehMake>", posMake);
                                String VehMake = posMake > 9 & fineMake > posMake
                                        ? datiVeicolo.substring(posMake, fineMake).trim().toUpperCase() : "";

                                int posVariant = datiVeicolo.indexOf("<VehTypeVariant>") + 16;
                                int fineVariant = datiVeicolo.indexOf("</VehTypeVariant>", posVariant);
                                String VehTypeVariant = posVariant > 16 & fineVariant > posVariant
                                        ? datiVeicolo.substring(posVariant, fineVariant).trim().toUpperCase() : "";

                                int posVersion = datiVeicolo.indexOf("<VehTypeVersion>") + 16;
                                int fineVersion = datiVeicolo.indexOf("</VehTypeVersion>", posVersion);
                                String VehTypeVersion = posVersion > 16 & fineVersion > posVersion
                                        ? datiVeicolo.substring(posVersion, fineVersion).trim().toUpperCase() : "";

                                int posApproval = datiVeicolo.indexOf("<VehTypeApproval>") + 17;
                                int fineApproval = datiVeicolo.indexOf("</VehTypeApproval>", posApproval);
                                String VehTypeApproval = posApproval > 17 & fineApproval > posApproval
                                        ? datiVeicolo.substring(posApproval, fineApproval).trim().toUpperCase() : "";

                                int posApprov = datiVeicolo.indexOf("<VehTypeApprFrameworkDirDesc>") + 29;
                                int fineApprov = datiVeicolo.indexOf("</VehTypeApprFrameworkDirDesc>", posApprov);
                                String VehicleApprov = posApprov > 29 & fineApprov > posApprov
                                        ? datiVeicolo.substring(posApprov, fineApprov).trim().toUpperCase() : "";

                                int posCommercialName = datiVeicolo.indexOf("<VehCommercialName>") + 19;
                                int fineCommercialName = datiVeicolo.indexOf("</VehCommercialName>", posCommercialName);
                                String CommercialName = posCommercialName > 19 & fineCommercialName > posCommercialName
                                        ? datiVeicolo.substring(posCommercialName, fineCommercialName).trim().toUpperCase() : "";

                                int posEuropeanCat = datiVeicolo.indexOf("<VehEuropeanUnionCategoryCode>") + 30;
                                int fineEuropeanCat = datiVeicolo.indexOf("</VehEuropeanUnionCategoryCode>", posEuropeanCat);
                                String EuropeanUnionCat = posEuropeanCat > 30 & fineEuropeanCat > posEuropeanCat
                                        ? datiVeicolo.substring(posEuropeanCat, fineEuropeanCat).trim().toUpperCase() : "";

                                // The bodywork code is one of the few fields kept without
                                // upper-casing.
                                int posBodyCode = datiVeicolo.indexOf("<VehTypeOfBodyworkCode>") + 23;
                                int fineBodyCode = datiVeicolo.indexOf("</VehTypeOfBodyworkCode>", posBodyCode);
                                String numCarrozzeria = posBodyCode > 23 & fineBodyCode > posBodyCode
                                        ? datiVeicolo.substring(posBodyCode, fineBodyCode).trim() : "";

                                int posBodyDesc = datiVeicolo.indexOf("<VehTypeOfBodyworkDesc>") + 23;
                                int fineBodyDesc = datiVeicolo.indexOf("</VehTypeOfBodyworkDesc>", posBodyDesc);
                                String tipoCarrozzeria = posBodyDesc > 23 & fineBodyDesc > posBodyDesc
                                        ? datiVeicolo.substring(posBodyDesc, fineBodyDesc).trim().toUpperCase() : "";

                                // Le date arrivano come AAAAMMGG e vengono mostrate come GG/MM/AAAA
                                int posFirstReg = datiVeicolo.indexOf("<VehFirstRegistrationDate>") + 26;
                                int fineFirstReg = datiVeicolo.indexOf("</VehFirstRegistrationDate>", posFirstReg);
                                String DataMuoveri = "";
                                if (posFirstReg > 26 & fineFirstReg > posFirstReg) {
                                    DataMuoveri = datiVeicolo.substring(posFirstReg, fineFirstReg).trim();
                                    // Only values at least eight characters long are reformatted;
                                    // a shorter value is kept as sent.
                                    if (DataMuoveri.length() > 7 & !DataMuoveri.equals(""))
                                        DataMuoveri = DataMuoveri.substring(6, 8) + "/" + DataMuoveri.substring(4, 6) + "/" + DataMuoveri.substring(0, 4);
                                }

                                int posDocDate = datiVeicolo.indexOf("<VehDocumentDate>") + 17;
                                int fineDocDate = datiVeicolo.indexOf("</VehDocumentDate>", posDocDate);
                                String DataIscrizione = "";
                                // This date is reformatted whenever it is non-empty, without the
                                // length check used for the first-registration date.
                                if (posDocDate > 17 & fineDocDate > posDocDate) {
                                    DataIscrizione = datiVeicolo.substring(posDocDate, fineDocDate).trim();
                                    if (!DataIscrizione.equals(""))
                                        DataIscrizione = DataIscrizione.substring(6, 8) + "/" + DataIscrizione.substring(4, 6) + "/" + DataIscrizione.substring(0, 4);
                                }

                                int posEndReg = datiVeicolo.indexOf("<VehEndRegistrationDate>") + 24;
                                int fineEndReg = datiVeicolo.indexOf("</VehEndRegistrationDate>", posEndReg);
                                String DataFineIscrizione = "";
                                if (posEndReg > 24 & fineEndReg > posEndReg) {
                                    DataFineIscrizione = datiVeicolo.substring(posEndReg, fineEndReg).trim();
                                    if (!DataFineIscrizione.equals("")) {
                                        DataFineIscrizione = DataFineIscrizione.substring(6, 8) + "/" + DataFineIscrizione.substring(4, 6) + "/" + DataFineIscrizione.substring(0, 4);
                                        // DataRadiazione takes the end date here, and the check a
                                        // few lines below may clear it again if that date has not
                                        // passed yet.
                                        DataRadiazione = DataFineIscrizione;
                                    }
                                }

                                int posColourCode = datiVeicolo.indexOf("<VehColourCode>") + 15;
                                int fineColourCode = datiVeicolo.indexOf("</VehColourCode>", posColourCode);
                                String VehColourCode = "";
                                if (posColourCode > 15 & fineColourCode > posColourCode)
                                    VehColourCode = datiVeicolo.substring(posColourCode, fineColourCode).trim().toUpperCase();

                                int posColour = datiVeicolo.indexOf("<VehColourDesc>") + 15;
                                int fineColour = datiVeicolo.indexOf("</VehColourDesc>", posColour);
                                String VehColour = posColour > 15 & fineColour > posColour
                                        ? datiVeicolo.substring(posColour, fineColour).trim().toUpperCase() : "";

                                int posAxleCount = datiVeicolo.indexOf("<VehNumberOfAxles>") + 18;
                                int fineAxleCount = datiVeicolo.indexOf("</VehNumberOfAxles>", posAxleCount);
                                String AxleCount = posAxleCount > 18 & fineAxleCount > posAxleCount
                                        ? datiVeicolo.substring(posAxleCount, fineAxleCount).trim().toUpperCase() : "";

                                // The axle block is searched in the whole rispostaTotale, not in
                                // this vehicle's slice, so every vehicle sees the first VehAxles
                                // block of the reply.
                                int axle2 = rispostaTotale.indexOf("<VehAxles>");
                                int axle3 = rispostaTotale.indexOf("</VehAxles>", axle2);
                                String VehAxles = "";
                                if (axle2 >= -1 & axle3 > axle2)
                                    VehAxles = rispostaTotale.substring(axle2, axle3).trim();

                                int VehAxle = contaParole("<VehAxle>", VehAxles);
                                if (VehAxle > 0) {
                                    VehAxle++;
                                    int d10 = 0;
                                    // Gli assi vengono scorsi ma i loro valori non sono mostrati
                                    for (int i5 = 1; i5 < VehAxle; i5++) {
                                        int inizioAsse = VehAxles.indexOf("<VehAxle>", d10);
                                        int fineAsse = VehAxles.indexOf("</VehAxle>", inizioAsse);
                                        String vehicle3 = "";
                                        if (inizioAsse > -1 & fineAsse > inizioAsse) {
                                            vehicle3 = VehAxles.substring(inizioAsse, fineAsse).trim();
                                        }
                                        vehicle3.indexOf("</VehAxleSeqNumber>", vehicle3.indexOf("<VehAxleSeqNumber>") + 18);
                                        d10 = vehicle3.indexOf("<VehAxleMaxMass>") + 16;
                                        vehicle3.indexOf("</VehAxleMaxMass>", d10);
                                    }
                                }

                                int posCapacity = datiVeicolo.indexOf("<VehCapacity>") + 13;
                                int fineCapacity = datiVeicolo.indexOf("</VehCapacity>", posCapacity);
                                String CapacitàCilindroNTE = posCapacity > 13 & fineCapacity > posCapacity
                                        ? datiVeicolo.substring(posCapacity, fineCapacity).trim().toUpperCase() : "";

                                int posMaxPower = datiVeicolo.indexOf("<VehMaxPower>") + 13;
                                int fineMaxPower = datiVeicolo.indexOf("</VehMaxPower>", posMaxPower);
                                String potenzaMax = posMaxPower > 13 & fineMaxPower > posMaxPower
                                        ? datiVeicolo.substring(posMaxPower, fineMaxPower).trim().toUpperCase() : "";

                                int posRatedSpeed = datiVeicolo.indexOf("<VehRatedSpeed>") + 15;
                                int fineRatedSpeed = datiVeicolo.indexOf("</VehRatedSpeed>", posRatedSpeed);
                                String RegimeNominale = posRatedSpeed > 15 & fineRatedSpeed > posRatedSpeed
                                        ? datiVeicolo.substring(posRatedSpeed, fineRatedSpeed).trim().toUpperCase() : "";

                                int posEngineID = datiVeicolo.indexOf("<VehEngineID>") + 13;
                                int fineEngineID = datiVeicolo.indexOf("</VehEngineID>", posEngineID);
                                String identificativoMotore = "";
                                if (posEngineID > 13 & fineEngineID > posEngineID)
                                    identificativoMotore = datiVeicolo.substring(posEngineID, fineEngineID).trim().toUpperCase();

                                int posFuel = datiVeicolo.indexOf("<VehFuelDesc>") + 13;
                                int fineFuel = datiVeicolo.indexOf("</VehFuelDesc>", posFuel);
                                String carburante = posFuel > 13 & fineFuel > posFuel
                                        ? datiVeicolo.substring(posFuel, fineFuel).trim().toUpperCase() : "";

                                int posTank = datiVeicolo.indexOf("<VehFuelTankCapacity>") + 21;
                                int fineTank = datiVeicolo.indexOf("</VehFuelTankCapacity>", posTank);
                                String CapacitàSerbatoioNTE = posTank > 21 & fineTank > posTank
                                        ? datiVeicolo.substring(posTank, fineTank).trim().toUpperCase() : "";

                                int posMassTech = datiVeicolo.indexOf("<VehMaxMassTechPermitted>") + 25;
                                int fineMassTech = datiVeicolo.indexOf("</VehMaxMassTechPermitted>", posMassTech);
                                String PesoMassimoAmmesso = posMassTech > 25 & fineMassTech > posMassTech
                                        ? datiVeicolo.substring(posMassTech, fineMassTech).trim().toUpperCase() : "";

                                int posMassPermitted = datiVeicolo.indexOf("<VehMaxMassPermitted>") + 21;
                                int fineMassPermitted = datiVeicolo.indexOf("</VehMaxMassPermitted>", posMassPermitted);
                                String MassaMassimaImmatricolazione = posMassPermitted > 21 & fineMassPermitted > posMassPermitted
                                        ? datiVeicolo.substring(posMassPermitted, fineMassPermitted).trim().toUpperCase() : "";

                                int posMassWhole = datiVeicolo.indexOf("<VehMaxMassPermittedWhole>") + 26;
                                int fineMassWhole = datiVeicolo.indexOf("</VehMaxMassPermittedWhole>", posMassWhole);
                                String MassaComplessiva = posMassWhole > 26 & fineMassWhole > posMassWhole
                                        ? datiVeicolo.substring(posMassWhole, fineMassWhole).trim().toUpperCase() : "";

                                int posMassService = datiVeicolo.indexOf("<VehMassInService>") + 18;
                                int fineMassService = datiVeicolo.indexOf("</VehMassInService>", posMassService);
                                String MassaVeicoloNSNTE = posMassService > 18 & fineMassService > posMassService
                                        ? datiVeicolo.substring(posMassService, fineMassService).trim().toUpperCase() : "";

                                int posBraked = datiVeicolo.indexOf("<VehTowableMassBraked>") + 22;
                                int fineBraked = datiVeicolo.indexOf("</VehTowableMassBraked>", posBraked);
                                String MassaRimorchioFrenoNTE = posBraked > 22 & fineBraked > posBraked
                                        ? datiVeicolo.substring(posBraked, fineBraked).trim().toUpperCase() : "";

                                int posUnbraked = datiVeicolo.indexOf("<VehTowableMassUnbraked>") + 24;
                                int fineUnbraked = datiVeicolo.indexOf("</VehTowableMassUnbraked>", posUnbraked);
                                String MassaRimorchioNoFrenoNTE = posUnbraked > 24 & fineUnbraked > posUnbraked
                                        ? datiVeicolo.substring(posUnbraked, fineUnbraked).trim().toUpperCase() : "";

                                int posPowerRatio = datiVeicolo.indexOf("<VehPowerWeightRatio>") + 21;
                                int finePowerRatio = datiVeicolo.indexOf("</VehPowerWeightRatio>", posPowerRatio);
                                String RapportoPotenzaMassaNTE = posPowerRatio > 21 & finePowerRatio > posPowerRatio
                                        ? datiVeicolo.substring(posPowerRatio, finePowerRatio).trim().toUpperCase() : "";

                                int posMaxSpeed = datiVeicolo.indexOf("<VehMaximumSpeed>") + 17;
                                int fineMaxSpeed = datiVeicolo.indexOf("</VehMaximumSpeed>", posMaxSpeed);
                                String VelocitàMassimaNTE = posMaxSpeed > 17 & fineMaxSpeed > posMaxSpeed
                                        ? datiVeicolo.substring(posMaxSpeed, fineMaxSpeed).trim().toUpperCase() : "";

                                int posSoundStationary = datiVeicolo.indexOf("<VehSoundLevelStationary>") + 25;
                                int fineSoundStationary = datiVeicolo.indexOf("</VehSoundLevelStationary>", posSoundStationary);
                                String RumoreStazionarioNTE = posSoundStationary > 25 & fineSoundStationary > posSoundStationary
                                        ? datiVeicolo.substring(posSoundStationary, fineSoundStationary).trim().toUpperCase() : "";

                                int posSoundEngine = datiVeicolo.indexOf("<VehSoundLevelEngineSpeed>") + 26;
                                int fineSoundEngine = datiVeicolo.indexOf("</VehSoundLevelEngineSpeed>", posSoundEngine);
                                String RumoreAlRegimeNTE = posSoundEngine > 26 & fineSoundEngine > posSoundEngine
                                        ? datiVeicolo.substring(posSoundEngine, fineSoundEngine).trim().toUpperCase() : "";

                                int posSoundDrive = datiVeicolo.indexOf("<VehSoundLevelDriveBy>") + 22;
                                int fineSoundDrive = datiVeicolo.indexOf("</VehSoundLevelDriveBy>", posSoundDrive);
                                String RumoreInMarciaNTE = posSoundDrive > 22 & fineSoundDrive > posSoundDrive
                                        ? datiVeicolo.substring(posSoundDrive, fineSoundDrive).trim().toUpperCase() : "";

                                int posSeats = datiVeicolo.indexOf("<VehNumberOfSeats>") + 18;
                                int fineSeats = datiVeicolo.indexOf("</VehNumberOfSeats>", posSeats);
                                String PostiSedereNTE = posSeats > 18 & fineSeats > posSeats
                                        ? datiVeicolo.substring(posSeats, fineSeats).trim().toUpperCase() : "";

                                int posStanding = datiVeicolo.indexOf("<VehNumberOfStandingPlaces>") + 27;
                                int fineStanding = datiVeicolo.indexOf("</VehNumberOfStandingPlaces>", posStanding);
                                String PostiInPiediNTE = posStanding > 27 & fineStanding > posStanding
                                        ? datiVeicolo.substring(posStanding, fineStanding).trim().toUpperCase() : "";

                                int posWheelBase = datiVeicolo.indexOf("<VehWheelBase>") + 14;
                                int fineWheelBase = datiVeicolo.indexOf("</VehWheelBase>", posWheelBase);
                                String Interasse = posWheelBase > 14 & fineWheelBase > posWheelBase
                                        ? datiVeicolo.substring(posWheelBase, fineWheelBase).trim().toUpperCase() : "";

                                int posCO = datiVeicolo.indexOf("<VehExhaustCo>") + 14;
                                int fineCO = datiVeicolo.indexOf("</VehExhaustCo>", posCO);
                                String VehExhaustCO = posCO > 14 & fineCO > posCO
                                        ? datiVeicolo.substring(posCO, fineCO).trim().toUpperCase() : "";

                                int posHC = datiVeicolo.indexOf("<VehExhaustHc>") + 14;
                                int fineHC = datiVeicolo.indexOf("</VehExhaustHc>", posHC);
                                String VehExhaustHC = posHC > 14 & fineHC > posHC
                                        ? datiVeicolo.substring(posHC, fineHC).trim().toUpperCase() : "";

                                int posNOx = datiVeicolo.indexOf("<VehExhaustNox>") + 15;
                                int fineNOx = datiVeicolo.indexOf("</VehExhaustNox>", posNOx);
                                String VehExhaustNOx = posNOx > 15 & fineNOx > posNOx
                                        ? datiVeicolo.substring(posNOx, fineNOx).trim().toUpperCase() : "";

                                int posHCPlusNOx = datiVeicolo.indexOf("<VehExhaustHcPlusNox>") + 21;
                                int fineHCPlusNOx = datiVeicolo.indexOf("</VehExhaustHcPlusNox>", posHCPlusNOx);
                                String VehExhaustHCPlusNOx = posHCPlusNOx > 21 & fineHCPlusNOx > posHCPlusNOx
                                        ? datiVeicolo.substring(posHCPlusNOx, fineHCPlusNOx).trim().toUpperCase() : "";

                                int posParticulates = datiVeicolo.indexOf("<VehExhaustParticulates>") + 24;
                                int fineParticulates = datiVeicolo.indexOf("</VehExhaustParticulates>", posParticulates);
                                String VehExhaustParticulates = posParticulates > 24 & fineParticulates > posParticulates
                                        ? datiVeicolo.substring(posParticulates, fineParticulates).trim().toUpperCase() : "";

                                int posAbsCoeff = datiVeicolo.indexOf("<VehExhaustCorrAbsCoeff>") + 24;
                                int fineAbsCoeff = datiVeicolo.indexOf("</VehExhaustCorrAbsCoeff>", posAbsCoeff);
                                String VehExhaustCorrAbsCoeff = posAbsCoeff > 24 & fineAbsCoeff > posAbsCoeff
                                        ? datiVeicolo.substring(posAbsCoeff, fineAbsCoeff).trim().toUpperCase() : "";

                                int posCO2 = datiVeicolo.indexOf("<VehExhaustCo2>") + 15;
                                int fineCO2 = datiVeicolo.indexOf("</VehExhaustCo2>", posCO2);
                                String CO2NTE = posCO2 > 15 & fineCO2 > posCO2
                                        ? datiVeicolo.substring(posCO2, fineCO2).trim().toUpperCase() : "";

                                int posFuelCons = datiVeicolo.indexOf("<VehExhaustCombFuelCons>") + 24;
                                int fineFuelCons = datiVeicolo.indexOf("</VehExhaustCombFuelCons>", posFuelCons);
                                String VehExhaustCombFuelCons = posFuelCons > 24 & fineFuelCons > posFuelCons
                                        ? datiVeicolo.substring(posFuelCons, fineFuelCons).trim().toUpperCase() : "";

                                int posEnvCat = datiVeicolo.indexOf("<VehEnvironmentalCategory>") + 26;
                                int fineEnvCat = datiVeicolo.indexOf("</VehEnvironmentalCategory>", posEnvCat);
                                String CategoriaAmbientaleNTE = "";
                                if (posEnvCat > 26 & fineEnvCat > posEnvCat)
                                    CategoriaAmbientaleNTE = datiVeicolo.substring(posEnvCat, fineEnvCat).trim().toUpperCase();

                                // Both roadworthiness dates, the last test and the test end date,
                                // are reformatted from AAAAMMGG when they are at least eight
                                // characters long.
                                int Revisione1 = datiVeicolo.indexOf("<VehRoadworthinessTestDate>") + 27;
                                int fineRevisione1 = datiVeicolo.indexOf("</VehRoadworthinessTestDate>", Revisione1);
                                String DataVeicoloOK = "";
                                if (Revisione1 > 27 & fineRevisione1 > Revisione1) {
                                    DataVeicoloOK = datiVeicolo.substring(Revisione1, fineRevisione1).trim();
                                    if (DataVeicoloOK.length() > 7 & !DataVeicoloOK.equals(""))
                                        DataVeicoloOK = DataVeicoloOK.substring(6, 8) + "/" + DataVeicoloOK.substring(4, 6) + "/" + DataVeicoloOK.substring(0, 4);
                                }

                                int Revisione3 = datiVeicolo.indexOf("<VehRoadworthinessTestEndDate>") + 30;
                                int fineRevisione3 = datiVeicolo.indexOf("</VehRoadworthinessTestEndDate>", Revisione3);
                                String Revisione4 = "";
                                if (Revisione3 > 30 & fineRevisione3 > Revisione3) {
                                    Revisione4 = datiVeicolo.substring(Revisione3, fineRevisione3).trim();
                                    if (!Revisione4.equals("") & Revisione4.length() > 7)
                                        Revisione4 = Revisione4.substring(6, 8) + "/" + Revisione4.substring(4, 6) + "/" + Revisione4.substring(0, 4);
                                }

                                // Verde se la data non è ancora passata, rosso (con allarme) altrimenti
                                DateChecker controlloDate = new DateChecker();
                                String colorStartRevisione = "";
                                // DataMaggioreUgualeOggi receives the GG/MM/AAAA form produced
                                // above. A false result also raises Allarme for this tap, and the
                                // alarm fires after the loop.
                                if (!Revisione4.equals("")) {
                                    if (controlloDate.DataMaggioreUgualeOggi(Revisione4)) {
                                        colorStartRevisione = "<b><font color=#00B600>";
                                    } else {
                                        Allarme = Boolean.TRUE;
                                        colorStartRevisione = "<b><font color=#FF0000>";
                                    }
                                }

                                String colorStartFineIscrizione = "";
                                // A still-valid end date clears DataRadiazione, so DataRadiazione
                                // keeps a value only when the registration has already ended, and
                                // OwnerLookupTask then uses the day before that date.
                                if (!DataFineIscrizione.equals("")) {
                                    if (controlloDate.DataMaggioreUgualeOggi(DataFineIscrizione)) {
                                        DataRadiazione = "";
                                        colorStartFineIscrizione = "<b><font color=#00B600>";
                                    } else {
                                        Allarme = Boolean.TRUE;
                                        colorStartFineIscrizione = "<b><font color=#FF0000>";
                                    }
                                }

                                // With several vehicles each block gets a numbered heading and a
                                // TargaInfo for the selection dialogs. Its DataRadiazione is the
                                // value left after this vehicle's end-date check, and
                                // PresentiPiuTarghe switches both lookup buttons to the dialog.
                                if (numeroVeicoli > 1) {
                                    text1.append(Html.fromHtml("<br><br><b><big><font color=#00C000>VEICOLO N\u00b0" + numVeicolo + "</font>"));
                                    testoEsportPDF = testoEsportPDF + "<br><br><font size 4 color=#00C000>VEICOLO N\u00b0" + numVeicolo + "</font>";
                                    list.add(new TargaInfo("Veiolo n\u00b0" + numVeicolo + "<br>Targa: " + Part1 + Part2 + Part3 + Part4
                                            + "<br>Telaio: " + telaio, Part1, Part2, Part3, Part4, DataRadiazione,
                                            indiceStatoEucaris, telaio));
                                    PresentiPiuTarghe = Boolean.TRUE;
                                }
                                // Every section is added to text1 and, as a parallel HTML string,
                                // to testoEsportPDF. A label appears only when its value was
                                // found, and the order of these appends is the order shown on
                                // screen and in the PDF.
                                text1.append(Html.fromHtml("<br><b><big><big><font color=#E62FED>STATO " + nomeStatoEucaris + "</font>"));
                                testoEsportPDF = testoEsportPDF + "<br><font size 4 color=#E62FED>STATO " + nomeStatoEucaris + "</font>";
                                text1.append(Html.fromHtml("<br><b><big><font color=#808000>DATI VEICOLO</font>"));
                                testoEsportPDF = testoEsportPDF + "<br><font size 4 color=#808000>DATI VEICOLO</font>";
                                if (Part1 != "") {
                                    text1.append(Html.fromHtml("<br>Targa: <b>" + Part1));
                                    testoEsportPDF = testoEsportPDF + "<br>Targa: " + Part1;
                                }
                                if (Part2 != "") {
                                    text1.append(Html.fromHtml("<br>Seconda Parte Targa: <b>" + Part2));
                                    testoEsportPDF = testoEsportPDF + "<br>Seconda Parte Targa: " + Part2;
                                }
                                if (Part3 != "") {
                                    text1.append(Html.fromHtml("<br>Terza Parte Targa: <b>" + Part3));
                                    testoEsportPDF = testoEsportPDF + "<br>Terza Parte Targa: " + Part3;
                                }
                                if (Part4 != "") {
                                    text1.append(Html.fromHtml("<br>Quarta Parte Targa: <b>" + Part4));
                                    testoEsportPDF = testoEsportPDF + "<br>Quarta Parte Targa: " + Part4;
                                }
                                if (telaio != "") {
                                    text1.append(Html.fromHtml("<br>Telaio: <b>" + telaio));
                                    testoEsportPDF = testoEsportPDF + "<br>Telaio: " + telaio;
                                }
                                if (DocumentID != "") {
                                    text1.append(Html.fromHtml("<br>Num. Carta Circolazione: <b>" + DocumentID));
                                    testoEsportPDF = testoEsportPDF + "<br>Num. Carta Circolazione: " + DocumentID;
                                }
                                if (DocIssuingAuthority != "") {
                                    text1.append(Html.fromHtml("<br>Autorit\u00e0 Emittente CdC: <b>" + DocIssuingAuthority));
                                    testoEsportPDF = testoEsportPDF + "<br>Autorit\u00e0 Emittente CdC: " + DocIssuingAuthority;
                                }
                                if (VehMake != "") {
                                    text1.append(Html.fromHtml("<br>Marca Veicolo: <b>" + VehMake));
                                    testoEsportPDF = testoEsportPDF + "<br>Marca Veicolo: " + VehMake;
                                }
                                if (CommercialName != "") {
                                    text1.append(Html.fromHtml("<br>Denominazione Commerciale: <b>" + CommercialName));
                                    testoEsportPDF = testoEsportPDF + "<br>Denominazione Commerciale: " + CommercialName;
                                }
                                if (VehTypeVariant != "") {
                                    text1.append(Html.fromHtml("<br>Variante: <b>" + VehTypeVariant));
                                    testoEsportPDF = testoEsportPDF + "<br>Variante: " + VehTypeVariant;
                                }
                                if (VehTypeVersion != "") {
                                    text1.append(Html.fromHtml("<br>Versione : <b>" + VehTypeVersion));
                                    testoEsportPDF = testoEsportPDF + "<br>Versione : " + VehTypeVersion;
                                }
                                if (VehTypeApproval != "") {
                                    text1.append(Html.fromHtml("<br>Omologazione: <b>" + VehTypeApproval));
                                    testoEsportPDF = testoEsportPDF + "<br>Omologazione: " + VehTypeApproval;
                                }
                                if (VehicleApprov != "") {
                                    text1.append(Html.fromHtml("<br>Direttiva Omologazione: <b>" + VehicleApprov));
                                    testoEsportPDF = testoEsportPDF + "<br>Direttiva Omologazione: " + VehicleApprov;
                                }
                                if (EuropeanUnionCat != "") {
                                    text1.append(Html.fromHtml("<br>Categoria Internazionale: <b>" + EuropeanUnionCat));
                                    testoEsportPDF = testoEsportPDF + "<br>Categoria Internazionale: " + EuropeanUnionCat;
                                }
                                // The REVISIONE heading appears when either revision date exists.
                                if (!DataVeicoloOK.equals("") | !Revisione4.equals("")) {
                                    text1.append(Html.fromHtml("<br><br><b><big><font color=#808000>REVISIONE</font>"));
                                    testoEsportPDF = testoEsportPDF + "<br><br><font size 4 color=#808000>REVISIONE</font>";
                                    if (DataVeicoloOK != "") {
                                        text1.append(Html.fromHtml("<br>Data Ultima Revisione: <b>" + DataVeicoloOK));
                                        testoEsportPDF = testoEsportPDF + "<br>Data Ultima Revisione: " + DataVeicoloOK;
                                    }
                                    if (Revisione4 != "") {
                                        // colorStartRevisione opens a bold green or red font. In
                                        // text1 the closing font tag ends it, while the PDF copy
                                        // also closes the bold tag.
                                        text1.append(Html.fromHtml("<br>Data Scadenza Revisione: <b>" + colorStartRevisione + Revisione4 + "</font>"));
                                        testoEsportPDF = testoEsportPDF + "<br>Data Scadenza Revisione: " + colorStartRevisione + Revisione4 + "</b></font>";
                                    }
                                }

                                // The signal list comes from this vehicle's slice. A missing block
                                // leaves segnalazioni empty, and the count then gives 0.
                                int inizioSegnalazioni = datiVeicolo.indexOf("<VehSignals>");
                                int fineSegnalazioni = datiVeicolo.indexOf("</VehSignals>", inizioSegnalazioni);
                                String segnalazioni = inizioSegnalazioni >= -1 & fineSegnalazioni > inizioSegnalazioni
                                        ? datiVeicolo.substring(inizioSegnalazioni, fineSegnalazioni).trim() : "";
                                // The exact VehSignal opening tag is counted, so the VehSignals
                                // wrapper is not.
                                int numeroSegnalazioni = contaParole("<VehSignal>", segnalazioni);
                                if (numeroSegnalazioni > 0) {
                                    text1.append(Html.fromHtml("<br><br><b><big><font color=#808000>SEGNALAZIONI</font>"));
                                    testoEsportPDF = testoEsportPDF + "<br><br><font size 4 color=#808000>SEGNALAZIONI</font>";
                                    int posSegnalazione = 0;
                                    for (int numSegnalazione = 1; numSegnalazione <= numeroSegnalazioni; numSegnalazione++) {
                                        text1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + numSegnalazione));
                                        testoEsportPDF = testoEsportPDF + "<br><font size 3 color=#32AFF8>numero " + numSegnalazione + "</font>";
                                        // The search runs over datiVeicolo, and the VehSignal tag
                                        // does not match the VehSignals wrapper, so the k-th
                                        // search lands on the k-th signal. A missing tag gives -1
                                        // + 5 = 4, which fails the >= 5 check.
                                        posSegnalazione = datiVeicolo.indexOf("<VehSignal>", posSegnalazione) + 5;
                                        int fineSegnalazione = datiVeicolo.indexOf("</VehSignal>", posSegnalazione);
                                        String datiSegnalazione = "";
                                        if (posSegnalazione >= 5 & fineSegnalazione > posSegnalazione)
                                            datiSegnalazione = datiVeicolo.substring(posSegnalazione, fineSegnalazione).trim();

                                        int posDesc = datiSegnalazione.indexOf("<VehSignalDesc>") + 15;
                                        int fineDesc = datiSegnalazione.indexOf("</VehSignalDesc>", posDesc);
                                        String descrizioneSegnalazione = posDesc > 15 & fineDesc > posDesc
                                                ? datiSegnalazione.substring(posDesc, fineDesc).trim().toUpperCase() : "";

                                        int posDataSegn = datiSegnalazione.indexOf("<VehSignalRegistrationDate>") + 27;
                                        int fineDataSegn = datiSegnalazione.indexOf("</VehSignalRegistrationDate>", posDataSegn);
                                        String dataSegnalazione = "";
                                        if (posDataSegn > 27 & fineDataSegn > posDataSegn) {
                                            dataSegnalazione = datiSegnalazione.substring(posDataSegn, fineDataSegn).trim();
                                            if (dataSegnalazione.length() > 7 & !dataSegnalazione.equals(""))
                                                dataSegnalazione = dataSegnalazione.substring(6, 8) + "/" + dataSegnalazione.substring(4, 6) + "/" + dataSegnalazione.substring(0, 4);
                                        }

                                        // Traduzione in italiano delle descrizioni delle segnalazioni
                                        String testoSegnalazione = descrizioneSegnalazione.replaceAll("NOT SPECIFIED", "NON SPECIFICATO")
                                                .replaceAll("VEHICLE STOLEN",
                                                "<font color=#FF0000>VEICOLO RUBATO</font>")
                                                .replaceAll("VEHICLE REGISTRATION DOCUMENTS OR PLATES STOLEN",
                                                "<font color=#FF0000>DOCUMENTI DI REGISTRAZIONE DEL VEICOLO O TARGHE RUBATE</font>")
                                                .replaceAll("SCRAPPED", "ROTTAMATO")
                                                .replaceAll("REGISTRATION INACTIVE", "REGISTRAZIONE NON ATTIVA")
                                                .replaceAll("REGISTRATION NUMBER CHANGED", "TARGA CAMBIATA")
                                                .replaceAll("DUPLICATE DOCUMENTS ISSUED",
                                                "RILASCIATI DUPLICATI DEI DOCUMENTI")
                                                .replaceAll("WAITING FOR INSPECTION", "VEICOLO IN ATTESA DI REVISIONE")
                                                .replaceAll("REGISTRATION SUSPENDED",
                                                "<font color=#FF0000>VEICOLO SOSPESO DALLA CIRCOLAZIONE</font>")
                                                .replaceAll("VEHICLE REGISTRATION DOCUMENT STOLEN",
                                                "<font color=#FF0000>DOCUMENTO DI REGISTRAZIONE DEL VEICOLO RISULTA RUBATO</font>")
                                                .replaceAll("VEHICLE REGISTRATION PLATES STOLEN",
                                                "<font color=#FF0000>TARGA DEL VEICOLO RUBATA</font>")
                                                .replaceAll("RE-REGISTRATION BLOCKED", "RE-IMMATRICOLAZIONE BLOCCATA")
                                                .replaceAll("VEHICLE EXPORTED", "VEICOLO ESPORTATO")
                                                .replaceAll("VEHICLE REGISTRATION CANCELLED DUE TO DESTRUCTION",
                                                "REGISTRAZIONE DEL VEICOLO ANNULLATA A CAUSA DI DISTRUZIONE")
                                                .replaceAll("VEHICLE DEREGISTERED", "VEICOLO RADIATO/CANCELLATO")
                                                .replaceAll("VEHICLE DE-REGISTERED", "VEICOLO RADIATO/CANCELLATO")
                                                .replaceAll("REGISTRATION INACTIVE", "REGISTRAZIONE INATTIVA")
                                                .replaceAll("DUPLICATE VEHICLE REGISTRATION CERTIFICATE ISSUED",
                                                "RILASCIATO DUPLICATO DEL CERTIFICATO - CARTA DI CIRCOLAZIONE")
                                                .replaceAll("VEHICLE SERIOUSLY DAMAGED",
                                                "VEICOLO GRAVEMENTE DANNEGGIATO")
                                                .replaceAll("VEHICLE REGISTRATION CERTIFICATE STOLEN",
                                                "<font color=#FF0000>CERTIFICATO O CARTA DI CIRCOLAZIONE DEL VEICOLO RUBATO/A</font>");
                                        // A translated description may carry a red font tag, which
                                        // both Html.fromHtml and HTMLWorker render. A description
                                        // with none of the listed phrases passes through unchanged
                                        // in upper case.
                                        if (testoSegnalazione != "") {
                                            text1.append(Html.fromHtml("<br>Segnalazione: <b>" + testoSegnalazione));
                                            testoEsportPDF = testoEsportPDF + "<br>Segnalazione: " + testoSegnalazione;
                                        }
                                        if (dataSegnalazione != "") {
                                            text1.append(Html.fromHtml("<br>Data Registrazione Segnalazione: <b>" + dataSegnalazione));
                                            testoEsportPDF = testoEsportPDF + "<br>Data Registrazione Segnalazione: " + dataSegnalazione;
                                        }
                                    }
                                }
                                // The technical section heading is always added, even when none of
                                // its fields is present.
                                text1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI TECNICI VEICOLO</font>"));
                                testoEsportPDF = testoEsportPDF + "<br><br><font size 4 color=#808000>DATI TECNICI VEICOLO</font>";
                                if (DataMuoveri != "") {
                                    text1.append(Html.fromHtml("<br>Data Prima Immatricolazione: <b>" + DataMuoveri));
                                    testoEsportPDF = testoEsportPDF + "<br>Data Prima Immatricolazione: " + DataMuoveri;
                                }
                                if (DataIscrizione != "") {
                                    text1.append(Html.fromHtml("<br>Data Prima Registrazione Stato: <b>" + DataIscrizione));
                                    testoEsportPDF = testoEsportPDF + "<br>Data Prima Registrazione Stato: " + DataIscrizione;
                                }
                                // The end date is shown in the green or red colour chosen above,
                                // and DataRadiazione has already been set or cleared to match.
                                if (DataFineIscrizione != "") {
                                    text1.append(Html.fromHtml("<br>Data Fine Registrazione Stato: <b>" + colorStartFineIscrizione + DataFineIscrizione + "</font>"));
                                    testoEsportPDF = testoEsportPDF + "<br>Data Fine Registrazione Stato: " + colorStartFineIscrizione + DataFineIscrizione + "</b></font>";
                                }
                                if (identificativoMotore != "") {
                                    text1.append(Html.fromHtml("<br>Indentificativo Motore: <b>" + identificativoMotore));
                                    testoEsportPDF = testoEsportPDF + "<br>Indentificativo Motore: " + identificativoMotore;
                                }
                                if (CategoriaAmbientaleNTE != "") {
                                    text1.append(Html.fromHtml("<br>Categoria Ambientale - Classe Euro: <b>" + CategoriaAmbientaleNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Categoria Ambientale - Classe Euro: " + CategoriaAmbientaleNTE;
                                }
                                if (numCarrozzeria != "") {
                                    text1.append(Html.fromHtml("<br>Codice Carrozzeria: <b>" + numCarrozzeria));
                                    testoEsportPDF = testoEsportPDF + "<br>Codice Carrozzeria: " + numCarrozzeria;
                                }
                                if (tipoCarrozzeria != "") {
                                    text1.append(Html.fromHtml("<br>Carrozzeria: <b>" + tipoCarrozzeria));
                                    testoEsportPDF = testoEsportPDF + "<br>Carrozzeria: " + tipoCarrozzeria;
                                }
                                if (VehColourCode != "") {
                                    text1.append(Html.fromHtml("<br>Codice Colore: <b>" + VehColourCode));
                                    testoEsportPDF = testoEsportPDF + "<br>Codice Colore: " + VehColourCode;
                                }
                                if (VehColour != "") {
                                    text1.append(Html.fromHtml("<br>Colore: <b>" + VehColour));
                                    testoEsportPDF = testoEsportPDF + "<br>Colore: " + VehColour;
                                }
                                if (carburante != "") {
                                    text1.append(Html.fromHtml("<br>Carburante: <b>" + carburante));
                                    testoEsportPDF = testoEsportPDF + "<br>Carburante: " + carburante;
                                }
                                if (AxleCount != "") {
                                    text1.append(Html.fromHtml("<br>Numero Assi: <b>" + AxleCount));
                                    testoEsportPDF = testoEsportPDF + "<br>Numero Assi: " + AxleCount;
                                }
                                if (CapacitàCilindroNTE != "") {
                                    text1.append(Html.fromHtml("<br>Cilindrata (cc): <b>" + CapacitàCilindroNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Cilindrata (cc): " + CapacitàCilindroNTE;
                                }
                                if (potenzaMax != "") {
                                    text1.append(Html.fromHtml("<br>Potenza massima (kW): <b>" + potenzaMax));
                                    testoEsportPDF = testoEsportPDF + "<br>Potenza massima (kW): " + potenzaMax;
                                }
                                if (RegimeNominale != "") {
                                    text1.append(Html.fromHtml("<br>Regime nominale (min -\u00b9): <b>" + RegimeNominale));
                                    testoEsportPDF = testoEsportPDF + "<br>Regime nominale (min -\u00b9): " + RegimeNominale;
                                }
                                if (CapacitàSerbatoioNTE != "") {
                                    text1.append(Html.fromHtml("<br>Capacit\u00e0 serbatoio (L): <b>" + CapacitàSerbatoioNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Capacit\u00e0 serbatoio (L): " + CapacitàSerbatoioNTE;
                                }
                                if (PesoMassimoAmmesso != "") {
                                    text1.append(Html.fromHtml("<br>Massa massima tec. (kg): <b>" + PesoMassimoAmmesso));
                                    testoEsportPDF = testoEsportPDF + "<br>Massa massima tec. (kg): " + PesoMassimoAmmesso;
                                }
                                if (MassaMassimaImmatricolazione != "") {
                                    text1.append(Html.fromHtml("<br>Massa massima immatricolazione (kg): <b>" + MassaMassimaImmatricolazione));
                                    testoEsportPDF = testoEsportPDF + "<br>Massa massima immatricolazione (kg): " + MassaMassimaImmatricolazione;
                                }
                                if (MassaComplessiva != "") {
                                    text1.append(Html.fromHtml("<br>Massa complessiva (kg): <b>" + MassaComplessiva));
                                    testoEsportPDF = testoEsportPDF + "<br>Massa complessiva (kg): " + MassaComplessiva;
                                }
                                if (MassaVeicoloNSNTE != "") {
                                    text1.append(Html.fromHtml("<br>Massa in servizio (kg): <b>" + MassaVeicoloNSNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Massa in servizio (kg): " + MassaVeicoloNSNTE;
                                }
                                if (MassaRimorchioFrenoNTE != "") {
                                    text1.append(Html.fromHtml("<br>Massa rimorchio frenato (kg) : <b>" + MassaRimorchioFrenoNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Massa rimorchio frenato (kg) : " + MassaRimorchioFrenoNTE;
                                }
                                if (MassaRimorchioNoFrenoNTE != "") {
                                    text1.append(Html.fromHtml("<br>Massa Rimorchio non frenato (kg): <b>" + MassaRimorchioNoFrenoNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Massa Rimorchio non frenato (kg): " + MassaRimorchioNoFrenoNTE;
                                }
                                if (RapportoPotenzaMassaNTE != "") {
                                    text1.append(Html.fromHtml("<br>Rapporto potenza massa (kW/kg): <b>" + RapportoPotenzaMassaNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Rapporto potenza massa (kW/kg): " + RapportoPotenzaMassaNTE;
                                }
                                if (VelocitàMassimaNTE != "") {
                                    text1.append(Html.fromHtml("<br>Velocit\u00e0 massima (km/h): <b>" + VelocitàMassimaNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Velocit\u00e0 massima (km/h): " + VelocitàMassimaNTE;
                                }
                                if (RumoreStazionarioNTE != "") {
                                    text1.append(Html.fromHtml("<br>Livello rumore veicolo fermo (dB(A)): <b>" + RumoreStazionarioNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Livello rumore veicolo fermo (dB(A)): " + RumoreStazionarioNTE;
                                }
                                if (RumoreAlRegimeNTE != "") {
                                    text1.append(Html.fromHtml("<br>Livello sonoro regime nominale (min -\u00b9): <b>" + RumoreAlRegimeNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Livello sonoro regime nominale (min -\u00b9): " + RumoreAlRegimeNTE;
                                }
                                if (RumoreInMarciaNTE != "") {
                                    text1.append(Html.fromHtml("<br>Livello rumore veicolo in marcia (dB(A)): <b>" + RumoreInMarciaNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Livello rumore veicolo in marcia (dB(A)): " + RumoreInMarciaNTE;
                                }
                                if (PostiSedereNTE != "") {
                                    text1.append(Html.fromHtml("<br>Numero posti a sedere: <b>" + PostiSedereNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Numero posti a sedere: " + PostiSedereNTE;
                                }
                                if (PostiInPiediNTE != "") {
                                    text1.append(Html.fromHtml("<br>Numero posti in piedi: <b>" + PostiInPiediNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Numero posti in piedi: " + PostiInPiediNTE;
                                }
                                if (Interasse != "") {
                                    text1.append(Html.fromHtml("<br>Interasse (mm): <b>" + Interasse));
                                    testoEsportPDF = testoEsportPDF + "<br>Interasse (mm): " + Interasse;
                                }
                                if (VehExhaustCO != "") {
                                    text1.append(Html.fromHtml("<br>CO (g/km): <b>" + VehExhaustCO));
                                    testoEsportPDF = testoEsportPDF + "<br>CO (g/km): " + VehExhaustCO;
                                }
                                if (VehExhaustHC != "") {
                                    text1.append(Html.fromHtml("<br>HC (g/km): <b>" + VehExhaustHC));
                                    testoEsportPDF = testoEsportPDF + "<br>HC (g/km): " + VehExhaustHC;
                                }
                                if (VehExhaustNOx != "") {
                                    text1.append(Html.fromHtml("<br>Nox (g/km): <b>" + VehExhaustNOx));
                                    testoEsportPDF = testoEsportPDF + "<br>Nox (g/km): " + VehExhaustNOx;
                                }
                                if (VehExhaustHCPlusNOx != "") {
                                    text1.append(Html.fromHtml("<br>HC+Nox (g/km): <b>" + VehExhaustHCPlusNOx));
                                    testoEsportPDF = testoEsportPDF + "<br>HC+Nox (g/km): " + VehExhaustHCPlusNOx;
                                }
                                if (VehExhaustParticulates != "") {
                                    text1.append(Html.fromHtml("<br>Particolato (g/km): <b>" + VehExhaustParticulates));
                                    testoEsportPDF = testoEsportPDF + "<br>Particolato (g/km): " + VehExhaustParticulates;
                                }
                                if (VehExhaustCorrAbsCoeff != "") {
                                    text1.append(Html.fromHtml("<br>Coeff. ass. corretto (m -\u00b9): <b>" + VehExhaustCorrAbsCoeff));
                                    testoEsportPDF = testoEsportPDF + "<br>Coeff. ass. corretto (m -\u00b9): " + VehExhaustCorrAbsCoeff;
                                }
                                if (CO2NTE != "") {
                                    text1.append(Html.fromHtml("<br>CO2: <b>" + CO2NTE));
                                    testoEsportPDF = testoEsportPDF + "<br>CO2: " + CO2NTE;
                                }
                                if (VehExhaustCombFuelCons != "") {
                                    text1.append(Html.fromHtml("<br>Consumo combustibile ciclo misto (L/100 km): <b>" + VehExhaustCombFuelCons));
                                    testoEsportPDF = testoEsportPDF + "<br>Consumo combustibile ciclo misto (L/100 km): " + VehExhaustCombFuelCons;
                                }

                                // Messages are read from the whole country section, not from this
                                // vehicle, so with several vehicles the same messages repeat under
                                // each one. The count is raised by one and the loop uses <, so two
                                // messages still run it twice, for 1 and 2.
                                int inizioMessaggi = datiStato.indexOf("<Messages>");
                                int fineMessaggi = datiStato.indexOf("</Messages>", inizioMessaggi);
                                String messaggi = "";
                                if (inizioMessaggi > -1 & fineMessaggi > inizioMessaggi)
                                    messaggi = datiStato.substring(inizioMessaggi, fineMessaggi).trim();

                                int numeroMessaggi = contaParole("<Message>", messaggi);
                                if (numeroMessaggi > 0) {
                                    numeroMessaggi++;
                                    text1.append(Html.fromHtml("<br><br><b><big><font color=#808000>MESSAGGI"));
                                    testoEsportPDF = testoEsportPDF + "<br><br><font size=4 color=#808000>MESSAGGI</font>";
                                    int posMessaggio = 0;
                                    for (int numMessaggio = 1; numMessaggio < numeroMessaggi; numMessaggio++) {
                                        // Only each message's MessageVariable text is shown, and
                                        // 17 is that tag's length. A message without it gives an
                                        // empty string, which is skipped along with its number
                                        // line.
                                        posMessaggio = messaggi.indexOf("<MessageVariable>", posMessaggio) + 17;
                                        int fineMessaggio = messaggi.indexOf("</MessageVariable>", posMessaggio);
                                        String messaggio = "";
                                        if (posMessaggio > 17 & fineMessaggio > posMessaggio)
                                            messaggio = messaggi.substring(posMessaggio, fineMessaggio).trim().toUpperCase();

                                        if (messaggio != "") {
                                            text1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + numMessaggio));
                                            testoEsportPDF = testoEsportPDF + "<br><font size 3 color=#32AFF8>numero " + numMessaggio + "</font>";
                                        }
                                        if (messaggio != "") {
                                            text1.append(Html.fromHtml("<br><b>" + messaggio));
                                            testoEsportPDF = testoEsportPDF + "<br>" + messaggio;
                                        }
                                    }
                                }
                                // The panel switch sits inside the loop and repeats for each
                                // vehicle with the same outcome: only the details page stays
                                // visible.
                                text1.append(Html.fromHtml("<br>"));
                                testoEsportPDF = testoEsportPDF + "<br>";
                                linearLayoutNuovaRicerca.setVisibility(View.GONE);
                                linearLayoutSimilitudine.setVisibility(View.GONE);
                                LinearLayout0.setVisibility(View.GONE);
                                linearLayoutDati.setVisibility(View.VISIBLE);
                            }

                            // Avviso sonoro e vibrazione se è scattato un allarme
                            if (Allarme & AppGlobals.CntrSuona) {
                                MediaPlayer mp = MediaPlayer.create(Web6_C.this.getApplicationContext(), R.raw.alert);
                                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer player) {
                                        player.release();
                                    }
                                });
                                mp.start();
                            }
                            if (Allarme & AppGlobals.CntrVibra) {
                                ((Vibrator) Web6_C.this.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000L);
                            }
                            // Clearing Allarme keeps a later search or tap from sounding again for
                            // this result.
                            Allarme = Boolean.FALSE;

                            // Salvataggio della ricerca nello storico
                            Date time = Calendar.getInstance().getTime();
                            String dataOggi = new SimpleDateFormat("dd/MM/yyyy").format(time);
                            ControlliDatabase db = new ControlliDatabase(Web6_C.this.getApplicationContext());
                            db.open();
                            db.insertProduct(targaA1 + targaB1, ultimoTelaio, "", "", "", nomeStatoEucaris,
                                    dataOggi, new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()), "",
                                    testoEsportPDF);
                            db.close();
                            // The adapter is rebuilt on every tap from this tap's list. With a
                            // single vehicle the list is empty, and PresentiPiuTarghe, which only
                            // this parse sets and the search button resets, stays false.
                            adapterListView2 = new TargaInfoAdapter(Web6_C.this,
                                    R.layout.custom_listview_targhe_crossborder_2, list);
                        }
                    }
                }
            });
            return view;
        }
    }

	/**
	 * Builds the about dialog from the info layout: the app description, the installed versionName
	 * (left empty if the package lookup fails) and contact text whose e-mail address Linkify turns
	 * into a link. The OK button dismisses it.
	 */
	public class AboutDialog {
		public void open() {
            String versionName = "";

			final Dialog dialog = new Dialog(context);
	        dialog.setContentView(R.layout.info);
	        dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>")); //$NON-NLS-1$

            try {
                versionName = getPackageManager()
                        .getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

	        TextView text = dialog.findViewById(R.id.text);
	        text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));

	        text.append(Html.fromHtml("Versione: " + versionName + "<br><br>"));
	        text.append(Html.fromHtml("Copyright \u00a92023 ExampleSoft<br><br>"));

	        text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Mario Bianchi</font><br><br>"));
	             
	        text.append(Html.fromHtml("email: <br><b><font color=#0071C0>support@mail.example</font><br>"));
	        Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);

	        ImageView image = dialog.findViewById(R.id.image);
	        image.setImageResource(R.mipmap.logo);
        
	        final Button button = dialog.findViewById(R.id.dialogButtonOK);
	        button.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	dialog.dismiss();
	            }
	        });
	        dialog.show();
	    }
	}

	/**
	 * Queries the owner and holder of the selected vehicle through the cross-border service.
	 * doInBackground builds and posts the request off the main thread. onPostExecute runs on the
	 * main thread, classifies errors, retries network failures, and appends the owner, holder and
	 * company data to text2 and testoEsportPDF.
	 */
	public class OwnerLookupTask extends AsyncTask<String, Void, String> {

		  /**
		   * Set to the HTTP status once a reply arrives, and left at -1 when none does. Only the
		   * body is passed on to onPostExecute.
		   */
		  int responseCode = -1;
		  
		  @Override
		  protected String doInBackground(String... url) {

		   // The reference date is today in yyyy-MM-dd form unless DataRadiazione is set.
		   Date currentTime1 = Calendar.getInstance().getTime();
		   DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		   String date = dateFormat.format(currentTime1);
		   // For a deregistered vehicle, query the day before the deregistration date
		   if (DataRadiazione.equals("") != true) {
			   SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	    	   Calendar c = Calendar.getInstance();
		       // DataRadiazione is GG/MM/AAAA, as produced by the row parser. If parsing fails,
		       // the Calendar keeps the current time, so the request date becomes yesterday.
		       try {
		    	    c.setTime(sdf.parse(DataRadiazione));
		       } catch (ParseException e) {
		       }
		       // Calendar.add rolls over month and year boundaries, so an end date on the first
		       // day of a month yields the last day of the previous month.
		       c.add(Calendar.DAY_OF_MONTH, -1);
		       long fd = c.getTimeInMillis();
		       Date fromDate = new Date(fd); 
		       date = dateFormat.format(fromDate);
		   }
		
		   String xml1 = "";
		   // CheckC selects the credential pair for the WS-Security header. Values other than 1
		   // and 0 leave the header empty, and the body is then sent without an envelope opening.
		   if (AppGlobals.CheckC == 1) {
		      // The user name and password are HTML-escaped so that characters such as an
		      // ampersand or an angle bracket cannot break the XML.
		      xml1 = "" +
	  	      "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWSCBE\"> " +
		      "<soapenv:Header> " +
		      "<wsse:Security soapenv:mustUnderstand=\"0\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
		      "<wsse:Security soapenv:mustUnderstand=\"0\"> " +
		      "<wsse:UsernameToken wsu:Id=\"UsernameToken-2\"> " +
		      "<wsse:Username>" + TextUtils.htmlEncode(AppGlobals.PuntiMatricola) + "</wsse:Username> " +
		      "<wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">" + TextUtils.htmlEncode(AppGlobals.PuntiPassword) + "</wsse:Password> " +
		      "</wsse:UsernameToken> " +
		      "</wsse:Security> " +
		      "</wsse:Security> " +
		      "</soapenv:Header> " +
		      "<soapenv:Body>" ;
		   } else if (AppGlobals.CheckC == 0) {
		      xml1 = "" +
			  "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWSCBE\"> " +
			  "<soapenv:Header> " +
			  "<wsse:Security soapenv:mustUnderstand=\"0\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
			  "<wsse:Security soapenv:mustUnderstand=\"0\"> " +
			  "<wsse:UsernameToken wsu:Id=\"UsernameToken-2\"> " +
			  "<wsse:Username>" + TextUtils.htmlEncode(AppGlobals.VisuraMatricola) + "</wsse:Username> " +
			  "<wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">" + TextUtils.htmlEncode(AppGlobals.VisuraPassword) + "</wsse:Password> " +
			  "</wsse:UsernameToken> " +
			  "</wsse:Security> " +
			  "</wsse:Security> " +
			  "</soapenv:Header> " +
			  "<soapenv:Body>";		   		   
		   }

		   String xml;
		   // German plates are sent in two parts
		   if (StatoEucarisScelto.equals("DE")) {
		   
		      // Only the DE body carries the Part2 request element, so for other countries targaB1
		      // is not sent. The timestamp and reference time combine the computed date with fixed
		      // clock parts, and the request id and case fields are constant.
		      xml =
		      "<inf:GetCBEOwnerHolderByRegNumAndDateForInfoRequest> " +
		      "<login/> " +
		      "<CBEOwnerHolderByRegNumAndDate> " +
		      "<Header> " +
		      "<MessageVersion>1.0</MessageVersion> " +
		      "<ServiceExecutionReason> " +
		      "<ServiceExecutionReasonCode>0</ServiceExecutionReasonCode> " +
		      "<ServiceExecutionReasonDesc>Not Specified</ServiceExecutionReasonDesc> " +
		      "</ServiceExecutionReason> " +
		      "<RecipientCountry>" + StatoEucarisScelto + "</RecipientCountry> " +
		      "<SenderCountry>IT</SenderCountry> " +
		      "<SenderOrganisation> " +
		      "<SenderOrganisationCode>2</SenderOrganisationCode> " +
		      "<SenderOrganisationDesc>POLICE</SenderOrganisationDesc> " +
		      "</SenderOrganisation> " +
		      "<TimeStamp>" + date + "T11:19:43.7531517+02:00</TimeStamp> " +
		      "</Header> " +
		      "<Body> " +
		      "<InformationRequest> " +
		      "<RequestIdReq>138760e4-2466-4cae-8964-0407cbf11135</RequestIdReq> " +
		      "<VehRegistrationNumberReq> " +
		      "<VehRegistrationNumberPart1Req>" + TextUtils.htmlEncode(targaA1) +"</VehRegistrationNumberPart1Req> " +
		      "<VehRegistrationNumberPart2Req>" + TextUtils.htmlEncode(targaB1) +"</VehRegistrationNumberPart2Req> " +
		      "</VehRegistrationNumberReq> " +
		      "<ReferenceDateTimeReq>" + date + "T00:01:00.749+01:00</ReferenceDateTimeReq> " +
		      "<CaseDescription> " +
		      "<CaseCode>1</CaseCode> " +
		      "<CaseDesc>Speeding</CaseDesc> " +
		      "</CaseDescription> " +
		      "</InformationRequest> " +
		      "</Body> " +
		      "</CBEOwnerHolderByRegNumAndDate> " +
		      "</inf:GetCBEOwnerHolderByRegNumAndDateForInfoRequest> " +
              "</soapenv:Body> " +
	          "</soapenv:Envelope>";		      
		   }
		   else { 
		   // The same body without the second plate part. For a vehicle chosen from the list,
		   // targaA1 is that vehicle's first plate part.
		   xml =
		      "<inf:GetCBEOwnerHolderByRegNumAndDateForInfoRequest> " +
		      "<login/> " +
		      "<CBEOwnerHolderByRegNumAndDate> " +
		      "<Header> " +
		      "<MessageVersion>1.0</MessageVersion> " +
		      "<ServiceExecutionReason> " +
		      "<ServiceExecutionReasonCode>0</ServiceExecutionReasonCode> " +
		      "<ServiceExecutionReasonDesc>Not Specified</ServiceExecutionReasonDesc> " +
		      "</ServiceExecutionReason> " +
		      "<RecipientCountry>" + StatoEucarisScelto + "</RecipientCountry> " +
		      "<SenderCountry>IT</SenderCountry> " +
		      "<SenderOrganisation> " +
		      "<SenderOrganisationCode>2</SenderOrganisationCode> " +
		      "<SenderOrganisationDesc>POLICE</SenderOrganisationDesc> " +
		      "</SenderOrganisation> " +
		      "<TimeStamp>" + date + "T11:19:43.7531517+02:00</TimeStamp> " +
		      "</Header> " +
		      "<Body> " +
		      "<InformationRequest> " +
		      "<RequestIdReq>138760e4-2466-4cae-8964-0407cbf11135</RequestIdReq> " +
		      "<VehRegistrationNumberReq> " +
		      "<VehRegistrationNumberPart1Req>" + TextUtils.htmlEncode(targaA1) +"</VehRegistrationNumberPart1Req> " +
		      "</VehRegistrationNumberReq> " +
		      "<ReferenceDateTimeReq>" + date + "T00:01:00.749+01:00</ReferenceDateTimeReq> " +
		      "<CaseDescription> " +
		      "<CaseCode>1</CaseCode> " +
		      "<CaseDesc>Speeding</CaseDesc> " +
		      "</CaseDescription> " +
		      "</InformationRequest> " +
		      "</Body> " +
		      "</CBEOwnerHolderByRegNumAndDate> " +
		      "</inf:GetCBEOwnerHolderByRegNumAndDateForInfoRequest> " +
              "</soapenv:Body> " +
	          "</soapenv:Envelope>";
		   }

		    // The target URL and SOAP query are encrypted and relayed through the app's server
		    CredentialCipher crypter = new CredentialCipher();
		    // The service address and the SOAP text are joined as url=...&query=..., encrypted
		    // with the two AppGlobals keys and sent as the form field dati. If encryption throws,
		    // ris stays empty and an empty body is posted.
		    String ris = "";
		    try {
		    ris = "dati=" + crypter.encrypt(AppGlobals.SECRET_KEY1, AppGlobals.SECRET_KEY2, "url=https://www.ilportaledellautomobilista.it/Info-ws/services/getCBEOwnerHolderByRegNumAndDate/getCBEOwnerHolderByRegNumAndDate.wsdl&query=" + xml1 + xml);
		    } catch(Exception e) {
		    }		  
		   
		    String result = "" + responseCode;
		    DefaultHttpClient httpClient = null;
		    try {

			String sss = "http://" + AppGlobals.IP_Server + "/TargaPolice/index0.py";
			
		   HttpPost httpPost = new HttpPost(sss); 

		   // 30 seconds both for connecting and for waiting on data. Either timeout ends in the
		   // exception branch, which the caller treats as a retryable failure.
		   int Timeout = 30000;

		   BasicHttpParams params = new BasicHttpParams();
		   HttpConnectionParams.setSoTimeout(params, Timeout);
		   HttpConnectionParams.setConnectionTimeout(params, Timeout);
		   httpClient = new DefaultHttpClient(params);

		   byte[] bytes = ris.getBytes(StandardCharsets.UTF_8);
		   ByteArrayEntity e = new ByteArrayEntity(bytes);
		   httpPost.setEntity(e);

		   HttpResponse httpResponse = httpClient.execute(httpPost);
		   responseCode = httpResponse.getStatusLine().getStatusCode();
		   // Without a charset argument, EntityUtils uses the charset declared by the response and
		   // falls back to ISO-8859-1, whereas ResponseParseTask falls back to UTF-8.
		   result = EntityUtils.toString(httpResponse.getEntity());
		   
		   return result;
		   
		   } catch (Exception e) {
		    // Any failure becomes a string that starts with the >GROSSO ERRORE< marker, which
		    // onPostExecute recognises and retries.
		    return ">GROSSO ERRORE< "+ e.toString();
		   } finally {
		    // The connection manager is shut down in every case, including after the return inside
		    // the try block.
		    if (httpClient != null) httpClient.getConnectionManager().shutdown();
		   }
		  }		

        @Override
        protected void onPostExecute(String rawresult) {
            String result= rawresult;
            try {
                // The reply is URL-decoded; if UTF-8 were unsupported, the raw text would be used.
                result = URLDecoder.decode(rawresult, "UTF-8"); //decodifica URL
            } catch (UnsupportedEncodingException e) {	}

            Risposta.setBackgroundColor(0);
            Risposta.setVisibility(TextView.VISIBLE);

            if (result.indexOf(">GROSSO ERRORE<",0)>-1)
            {
                // TentativiVisura starts at 0. Failures 1 to 4 start a new task and the fifth
                // shows the toast, so at most five requests go out per tap.
                TentativiVisura=TentativiVisura+1;
                if (TentativiVisura<5)
                {
                    // A new instance is needed because an AsyncTask runs only once, and replacing
                    // the reference lets a later tap cancel the current attempt.
                    taskVisura = new Web6_C.OwnerLookupTask();
                    taskVisura.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                }

                toast = Toast.makeText(getApplicationContext(), "Servizio non disponibile momentaneamente", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP,0,220);
                toast.show();

                try {progressDialogVisuraCroos.dismiss();} catch (Exception ew1) {};
                return;
            }
            else if (result.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]",0)>-1)
            {
                toast = Toast.makeText(getApplicationContext(), "Servizio non disponibile momentaneamente. Codice 999", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP,0,220);
                toast.show();

                try {progressDialogVisuraCroos.dismiss();} catch (Exception ew1) {};
                return;
            }
            else if (result.indexOf("<inf:descrizioneErrore>",0)>-1) //errore interno ?
            {
                // 23 is the length of the inf:descrizioneErrore opening tag. The text up to the
                // closing tag becomes the upper-cased toast message.
                int indexS = result.indexOf("<inf:descrizioneErrore>",0)+23;
                int indexE = result.indexOf("</inf:descrizioneErrore>",indexS);
                String messaggioErrore = result.substring(indexS,indexE).toUpperCase().trim();

                toast = Toast.makeText(getApplicationContext(), "Errore: "+messaggioErrore, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP,0,220);
                toast.show();

                try {progressDialogVisuraCroos.dismiss();} catch (Exception ew1) {};
                return;
            }
            else if (result.indexOf("faultcode",0)>-1)
            {
                // The fault text is upper-cased, and the language attribute endings are removed.
                // For example, a FAULTSTRING start tag with an EN language attribute followed by
                // BAD turns into the tag name, a space and BAD, so the text starts right after the
                // 12-character tag name either way.
                result=result.toUpperCase();
                result=result.replaceAll("XML:LANG=\"EN\">","");
                result=result.replaceAll("XML:LANG=\"IT\">","");

                int indexS = result.indexOf("<FAULTSTRING",0)+12;
                int indexE = result.indexOf("</FAULTSTRING",indexS);
                // indexS > 12 means the FAULTSTRING tag was found, since a missing one gives 11.
                // If either tag is missing, a generic server error is shown instead.
                boolean parSu =  indexS>12;
                boolean parGiu =  indexE>indexS;
                boolean parametri = parSu&parGiu;
                if (parametri)
                {
                    // An authentication failure anywhere in the upper-cased text gets a dedicated
                    // credentials message instead of the raw fault string.
                    if (result.indexOf("ERRORE DURANTE L'AUTENTICAZIONE")>-1)
                    {
                        toast = Toast.makeText(getApplicationContext(), "Credenziali: errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP,0,220);
                        toast.show();

                        try {progressDialogVisuraCroos.dismiss();} catch (Exception ew1) {};
                    }
                    else
                    {
                        // Trace: a FAULTSTRING tag without attributes leaves ">BAD" after the tag
                        // name, and replaceFirst drops that leading bracket. With an attribute the
                        // slice is " BAD", and trim gives "BAD" too.
                        String errore = result.substring(indexS,indexE).replaceFirst("^>", "").trim();

                        toast = Toast.makeText(getApplicationContext(), "Errore: "+errore, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP,0,220);
                        toast.show();

                        try {progressDialogVisuraCroos.dismiss();} catch (Exception ew1) {};
                    }

                }
                else
                {
                    toast = Toast.makeText(getApplicationContext(), "Errore Server Ced Motorizzazione", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP,0,220);
                    toast.show();

                    try {progressDialogVisuraCroos.dismiss();} catch (Exception ew1) {};
                }

                return;

            }
            else if (result.indexOf("non è momentaneamente disponibile",0)>-1)
            {
                // The service's Italian unavailability message anywhere in the reply is reported
                // like a network failure, but without a retry.
                toast = Toast.makeText(getApplicationContext(), "Servizio non disponibile momentaneamente", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP,0,220);
                toast.show();

                try {progressDialogVisuraCroos.dismiss();} catch (Exception ew1) {};
                return;
            }
            else if ((result.indexOf("<inf:codiceErrore>", 0)+18>17) && (result.indexOf("</inf:codiceErrore>", result.indexOf("<inf:codiceErrore>", 0)+18)>result.indexOf("<inf:codiceErrore>", 0)+18))
            {
                // The condition above needs "<inf:codiceErrore>" present: -1+18=17 fails >17.
                // It also needs the closing tag to start beyond index+18, after at least one
                // character of code. Any code value gives this same generic message.
                toast = Toast.makeText(getApplicationContext(), "Errore Interno Ced Motorizzazione", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP,0,220);
                toast.show();

                try {progressDialogVisuraCroos.dismiss();} catch (Exception ew1) {};
                return;
            }

            //nessuna informazione
            String note="";
            // 32 is the length of the InformationResponseMessageDesc tag. When that element is
            // present, the service has answered without owner data. Two known English texts are
            // translated, and any other text is shown as sent.
            int indexS = result.indexOf("<InformationResponseMessageDesc>",0)+32;
            int indexE = result.indexOf("</InformationResponseMessageDesc>",indexS);
            boolean parSu =  indexS>32;
            boolean parGiu =  indexE>indexS;
            boolean parametri = parSu&parGiu;

            if (parametri)
            {
                note = result.substring(indexS,indexE).trim().toUpperCase();
                if (note.equals("INFORMATION NOT DISCLOSED")) {note="INFORMAZIONI NON COMUNICATE";}
                if (note.equals("NO INFORMATION FOUND")) {note="NESSUNA INFORMAZIONE TROVATA";}
            }

            // A note ends the lookup: text2 gets the plate, an INTESTATARIO heading and the note,
            // and owner parsing is skipped.
            if (!note.equals(""))
            {
                text2.setVisibility(TextView.VISIBLE);
                text2.requestFocus();
                text2.append(Html.fromHtml("<br><br><b><big><font color=#00C000>TARGA VEICOLO: "+numeroTargaIntera+"</font>"));
                testoEsportPDF= testoEsportPDF+"<br><br><font size 4 color=#00C000>TARGA VEICOLO: "+numeroTargaIntera+"</font>";

                text2.append(Html.fromHtml("<br><br><b><big><font color=#808000>INTESTATARIO</font>"));
                testoEsportPDF= testoEsportPDF+"<br><br><font size=4 color=#808000><b>INTESTATARIO</b></font>";

                text2.append(Html.fromHtml("<br></b>Note: <b>"+note));
                testoEsportPDF= testoEsportPDF+"<br>Note: <b>"+note;


                try {
                    progressDialogVisuraCroos.dismiss();
                } catch (Exception ew1) {};
                return; //nessuna informazione
            };

            // Each VehOwnerHolderReply element is one candidate record. With none, only the
            // trailing line break below is added.
            int Parole = contaParole("<VehOwnerHolderReply>",result);

            if (Parole>0)
            {
                text2.setVisibility(TextView.VISIBLE);
                text2.requestFocus();
                text2.append(Html.fromHtml("<br><b><big><font color=#00C000>TARGA VEICOLO: "+numeroTargaIntera+"</font>"));
                testoEsportPDF= testoEsportPDF+"<br><font size 4 color=#00C000>TARGA VEICOLO: "+numeroTargaIntera+"</font>";

                int i=0;
                int j=0;

                String reply = "";
                String linea = "";
                String vehOwnerReply = "";
                String vehHolderReply = "";


                //-----------------------
                // FINCHE' CI SONO DATI
                //-----------------------
                // si ferma sulla risposta con il telaio scelto, altrimenti resta l'ultima
                for (int c=1;c<=Parole;c=c+1)
                {
                    // Adding 10 lands inside the 21-character opening tag, and each search resumes
                    // from there, so the c-th pass finds the c-th reply. The loop stops at the
                    // reply whose VIN equals TelaioEucarisScelto; if none matches, or
                    // TelaioEucarisScelto is empty, reply holds the last one.
                    i=result.indexOf("<VehOwnerHolderReply>",i)+10;
                    j=result.indexOf("</VehOwnerHolderReply>",i);

                    boolean parSu2 =  i>10;
                    boolean parGiu2 =  j>i;
                    boolean parametri2 = parSu2 & parGiu2;
                    if (parametri2)
                    {
                        reply = result.substring(i,j).trim();
                    }
                    else
                    {
                        reply="";
                    }

                    //Telaio
                    int ini = reply.indexOf("<VehIdentificationNumber>")+25;
                    int fin = reply.indexOf("</VehIdentificationNumber>",ini);
                    if ((ini>25) & (fin>ini))
                    {
                        linea = reply.substring(ini,fin).trim().toUpperCase();
                    }

                    if (!linea.equals("") && linea.equals(TelaioEucarisScelto)) {break;}
                }


                //------------------
                //dati proprietario
                //------------------

                int i2=reply.indexOf("<VehOwnerLegalEntity>");
                int j2=reply.indexOf("</VehOwnerLegalEntity>",i2);
                boolean parSu3 =  i2>-1;
                boolean parGiu3 =  j2>i2;
                boolean parametri3 = parSu3 & parGiu3;
                if (parametri3)
                {
                    vehOwnerReply = reply.substring(i2,j2).trim();
                }
                else
                {
                    vehOwnerReply="";
                }

                String VehOweLegalEntityDesc = "";
                int i3=vehOwnerReply.indexOf("<VehOwnerLegalEntityDesc>");
                int j3=vehOwnerReply.indexOf("</VehOwnerLegalEntityDesc>",i3);
                // The test is i3 > 0 rather than > -1 because the slice begins with its container
                // tag, so a found inner tag is never at 0, and a missing one (-1) fails. 25 is the
                // tag length.
                boolean parSu4 =  i3>0;
                boolean parGiu4 =  j3>i3;
                boolean parametri4 = parSu4 & parGiu4;
                if (parametri4)
                {
                    VehOweLegalEntityDesc = vehOwnerReply.substring(i3+25,j3).trim().toUpperCase();
                }
                else
                {
                    VehOweLegalEntityDesc = "";
                }


                i2=reply.indexOf("<VehOwnerPersonalInformation>");
                j2=reply.indexOf("</VehOwnerPersonalInformation>",i2);
                parSu3 =  i2>-1;
                parGiu3 =  j2>i2;
                parametri3 = parSu3 & parGiu3;
                if (parametri3)
                {
                    vehOwnerReply = reply.substring(i2,j2).trim();
                }
                else
                {
                    vehOwnerReply="";
                }


                //dati ------------ dati

                String VehOwnerSurname="";
                String VehOwnerForenames="";
                String VehOwnerMiddleName="";
                String VehOwnerOtherName="";
                String VehOwnerGenderDesc="";
                String VehOwnerDateOfBirth="";
                String VehOwnerPlaceOfBirth="";
                String VehOwnerPersonalIdTypeCode="";
                String VehOwnerPersonalIdTypeDesc="";
                String VehOwnerPersonalIdNumber="";
                String sepa = "/";

                // Personal owner data and the owner address are shown only when the
                // personal-information block exists. Company owners are handled later in their own
                // block.
                if (!vehOwnerReply.equals(""))
                {
                    i3=vehOwnerReply.indexOf("<VehOwnerSurname>");
                    j3=vehOwnerReply.indexOf("</VehOwnerSurname>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerSurname = vehOwnerReply.substring(i3+17,j3).trim().toUpperCase();
                        // This runs after toUpperCase, so "&amp;" arrives as "&AMP;", and dropping
                        // "AMP;" leaves "&". The patterns have no regex metacharacters, so
                        // replaceAll matches them literally.
                        VehOwnerSurname = VehOwnerSurname.replaceAll("AMP;", "");
                        VehOwnerSurname = VehOwnerSurname.replaceAll("&NBSP;", " ").trim();
                    }
                    else
                    {
                        VehOwnerSurname="";
                    }


                    i3=vehOwnerReply.indexOf("<VehOwnerForenames>");
                    j3=vehOwnerReply.indexOf("</VehOwnerForenames>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerForenames = vehOwnerReply.substring(i3+19,j3).trim().toUpperCase();
                        VehOwnerForenames = VehOwnerForenames.replaceAll("AMP;", "");
                        VehOwnerForenames= VehOwnerForenames.replaceAll("&NBSP;", " ").trim();
                    }
                    else
                    {
                        VehOwnerForenames="";
                    }

                    i3=vehOwnerReply.indexOf("<VehOwnerMiddleName>");
                    j3=vehOwnerReply.indexOf("</VehOwnerMiddleName>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerMiddleName = vehOwnerReply.substring(i3+20,j3).trim().toUpperCase();
                        VehOwnerMiddleName= VehOwnerMiddleName.replaceAll("AMP;", "");
                        VehOwnerMiddleName= VehOwnerMiddleName.replaceAll("&NBSP;", " ").trim();
                    }
                    else
                    {
                        VehOwnerMiddleName="";
                    }

                    i3=vehOwnerReply.indexOf("<VehOwnerOtherName>");
                    j3=vehOwnerReply.indexOf("</VehOwnerOtherName>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerOtherName = vehOwnerReply.substring(i3+19,j3).trim().toUpperCase();
                        VehOwnerOtherName= VehOwnerOtherName.replaceAll("AMP;", "");
                        VehOwnerOtherName= VehOwnerOtherName.replaceAll("&NBSP;", " ").trim();
                    }
                    else
                    {
                        VehOwnerOtherName="";
                    }

                    i3=vehOwnerReply.indexOf("<VehOwnerGenderDesc>");
                    j3=vehOwnerReply.indexOf("</VehOwnerGenderDesc>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerGenderDesc = vehOwnerReply.substring(i3+20,j3).trim().toUpperCase();
                        // The gender is translated to Italian, and UNKNOWN becomes empty so its
                        // line is left out.
                        if (VehOwnerGenderDesc.equals("MALE")) {VehOwnerGenderDesc="MASCHILE";}
                        if (VehOwnerGenderDesc.equals("FEMALE")) {VehOwnerGenderDesc="FEMMINILE";}
                        if (VehOwnerGenderDesc.equals("UNKNOWN")) {VehOwnerGenderDesc="";}
                    }
                    else
                    {
                        VehOwnerGenderDesc="";
                    }


                    i3=vehOwnerReply.indexOf("<VehOwnerDateOfBirth>");
                    j3=vehOwnerReply.indexOf("</VehOwnerDateOfBirth>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerDateOfBirth = vehOwnerReply.substring(i3+21,j3).trim().toUpperCase();
                        // vuota is inverted to mean non-empty. An eight-digit AAAAMMGG value
                        // becomes GG/MM/AAAA, and anything shorter is kept as sent.
                        boolean vuota=VehOwnerDateOfBirth.equals("");
                        vuota=!vuota;
                        if ((VehOwnerDateOfBirth.length()>7) & vuota)
                        {
                            VehOwnerDateOfBirth=VehOwnerDateOfBirth.substring(6,8)+sepa+VehOwnerDateOfBirth.substring(4,6)+sepa+VehOwnerDateOfBirth.substring(0,4);
                        }
                    }
                    else
                    {
                        VehOwnerDateOfBirth="";
                    }

                    i3=vehOwnerReply.indexOf("<VehOwnerPlaceOfBirth>");
                    j3=vehOwnerReply.indexOf("</VehOwnerPlaceOfBirth>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerPlaceOfBirth = vehOwnerReply.substring(i3+22,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehOwnerPlaceOfBirth="";
                    }

                    i3=vehOwnerReply.indexOf("<VehOwnerPersonalIdTypeCode>");
                    j3=vehOwnerReply.indexOf("</VehOwnerPersonalIdTypeCode>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerPersonalIdTypeCode = vehOwnerReply.substring(i3+28,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehOwnerPersonalIdTypeCode="";
                    }

                    i3=vehOwnerReply.indexOf("<VehOwnerPersonalIdTypeDesc>");
                    j3=vehOwnerReply.indexOf("</VehOwnerPersonalIdTypeDesc>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerPersonalIdTypeDesc = vehOwnerReply.substring(i3+28,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehOwnerPersonalIdTypeDesc="";
                    }

                    i3=vehOwnerReply.indexOf("<VehOwnerPersonalIdNumber>");
                    j3=vehOwnerReply.indexOf("</VehOwnerPersonalIdNumber>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerPersonalIdNumber = vehOwnerReply.substring(i3+26,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehOwnerPersonalIdNumber="";
                    }


                    // Each owner field found adds a line to text2 and a line to the PDF text, in
                    // the order below. The PROPRIETARIO heading is added whenever the personal
                    // block exists.
                    text2.append(Html.fromHtml("<br><br><b><big><font color=#808000>PROPRIETARIO</font>"));
                    testoEsportPDF= testoEsportPDF+"<br><br><font size 4 color=#808000>PROPRIETARIO</font>";


                    if (VehOwnerSurname!="")
                    {
                        text2.append(Html.fromHtml("<br>Cognome: <b>"+VehOwnerSurname));
                        testoEsportPDF= testoEsportPDF+"<br></br>Cognome: "+VehOwnerSurname;
                    }
                    if (VehOwnerForenames!="")
                    {
                        text2.append(Html.fromHtml("<br>Nome: <b>"+VehOwnerForenames));
                        testoEsportPDF= testoEsportPDF+"<br></br>Nome: "+VehOwnerForenames;
                    }
                    if (VehOwnerMiddleName!="")
                    {
                        text2.append(Html.fromHtml("<br>Secondo Nome: <b>"+VehOwnerMiddleName));
                        testoEsportPDF= testoEsportPDF+"<br></br>Secondo Nome: "+VehOwnerMiddleName;
                    }
                    if (VehOwnerOtherName!="")
                    {
                        text2.append(Html.fromHtml("<br>Altro Nome: <b>"+VehOwnerOtherName));
                        testoEsportPDF= testoEsportPDF+"<br></br>Altro Nome: "+VehOwnerOtherName;
                    }
                    if (VehOwnerGenderDesc!="")
                    {
                        text2.append(Html.fromHtml("<br>Sesso: <b>"+VehOwnerGenderDesc));
                        testoEsportPDF= testoEsportPDF+"<br></br>Sesso: "+VehOwnerGenderDesc;
                    }
                    if (VehOwnerDateOfBirth!="")
                    {
                        text2.append(Html.fromHtml("<br>Data Nascita: <b>"+VehOwnerDateOfBirth));
                        testoEsportPDF= testoEsportPDF+"<br></br>Data Nascita: "+VehOwnerDateOfBirth;
                    }
                    if (VehOwnerPlaceOfBirth!="")
                    {
                        text2.append(Html.fromHtml("<br>Luogo Nascita: <b>"+VehOwnerPlaceOfBirth));
                        testoEsportPDF= testoEsportPDF+"<br></br>Luogo Nascita: "+VehOwnerPlaceOfBirth;
                    }
                    if (VehOwnerPersonalIdTypeCode!="")
                    {
                        text2.append(Html.fromHtml("<br>Codice tipo identificativo: <b>"+VehOwnerPersonalIdTypeCode));
                        testoEsportPDF= testoEsportPDF+"<br></br>Codice tipo identificativo: "+VehOwnerPersonalIdTypeCode;
                    }
                    if (VehOwnerPersonalIdTypeDesc!="")
                    {
                        text2.append(Html.fromHtml("<br>Descrizione Identificativo Persona: <b>"+VehOwnerPersonalIdTypeDesc));
                        testoEsportPDF= testoEsportPDF+"<br></br>Descrizione Identificativo Persona: "+VehOwnerPersonalIdTypeDesc;
                    }
                    if (VehOwnerPersonalIdNumber!="")
                    {
                        text2.append(Html.fromHtml("<br>Identificativo: <b>"+VehOwnerPersonalIdNumber));
                        testoEsportPDF= testoEsportPDF+"<br></br>Identificativo: "+VehOwnerPersonalIdNumber;
                    }
                    if (VehOweLegalEntityDesc!="")
                    {
                        text2.append(Html.fromHtml("<br>Descrizione entità legale: <b>"+VehOweLegalEntityDesc));
                        testoEsportPDF= testoEsportPDF+"<br></br>Descrizione entità legale: "+VehOweLegalEntityDesc;
                    }


                    // The address comes from the VehOwnerAddress element of the whole reply, not
                    // from the personal block, and is shown under the person's data.
                    i3=reply.indexOf("<VehOwnerAddress>");
                    j3=reply.indexOf("</VehOwnerAddress>",i3);
                    parSu4 =  i3>-1;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        vehOwnerReply = reply.substring(i3,j3).trim();
                    }
                    else
                    {
                        vehOwnerReply="";
                    }

                    String VehOwnerAddrCareOfName="";
                    String VehOwnerAddrStreetName="";
                    String VehOwnerAddrStreetNameExtra="";
                    String VehOwnerAddrStreetNumber="";
                    String VehOwnerAddrStreetNrAnnex="";
                    String VehOwnerAddrPostcode="";
                    String VehOwnerAddrPlaceOfResidence="";
                    String VehOwnerAddrCountryCode="";


                    if (!vehOwnerReply.equals(""))
                    {
                        i3=vehOwnerReply.indexOf("<VehOwnerAddrCareOfName>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrCareOfName>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrCareOfName = vehOwnerReply.substring(i3+24,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrCareOfName="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrStreetName>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrStreetName>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrStreetName = vehOwnerReply.substring(i3+24,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrStreetName="";
                        }


                        i3=vehOwnerReply.indexOf("<VehOwnerAddrStreetNameExtra>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrStreetNameExtra>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrStreetNameExtra = vehOwnerReply.substring(i3+29,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrStreetNameExtra="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrStreetNumber>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrStreetNumber>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrStreetNumber = vehOwnerReply.substring(i3+26,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrStreetNumber="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrStreetNrAnnex>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrStreetNrAnnex>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrStreetNrAnnex = vehOwnerReply.substring(i3+27,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrStreetNrAnnex="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrPostcode>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrPostcode>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrPostcode = vehOwnerReply.substring(i3+22,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrPostcode="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrPlaceOfResidence>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrPlaceOfResidence>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrPlaceOfResidence = vehOwnerReply.substring(i3+30,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrPlaceOfResidence="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrCountryCode>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrCountryCode>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrCountryCode = vehOwnerReply.substring(i3+25,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrCountryCode="";
                        }

                        if (VehOwnerAddrCareOfName!="")
                        {
                            text2.append(Html.fromHtml("<br>Presso C/O: <b>"+VehOwnerAddrCareOfName));
                            testoEsportPDF= testoEsportPDF+"<br></br>Presso C/O: "+VehOwnerAddrCareOfName;
                        }
                        if (VehOwnerAddrStreetName!="")
                        {
                            // StreetNameExtra is placed before the street name on the same line.
                            text2.append(Html.fromHtml("<br>Indirizzo: <b>"+VehOwnerAddrStreetNameExtra+" "+VehOwnerAddrStreetName));
                            testoEsportPDF= testoEsportPDF+"<br></br>Indirizzo: "+VehOwnerAddrStreetNameExtra+" "+VehOwnerAddrStreetName;
                        }
                        // The house-number line appears when either the number or the annex is
                        // present, joined by a space.
                        if ((VehOwnerAddrStreetNumber!="") | (VehOwnerAddrStreetNrAnnex!=""))
                        {
                            text2.append(Html.fromHtml("<br>Civico: <b>"+VehOwnerAddrStreetNumber+" "+VehOwnerAddrStreetNrAnnex));
                            testoEsportPDF= testoEsportPDF+"<br></br>Civico: "+VehOwnerAddrStreetNumber+" "+VehOwnerAddrStreetNrAnnex;
                        }
                        if (VehOwnerAddrPostcode!="")
                        {
                            text2.append(Html.fromHtml("<br>CAP: <b>"+VehOwnerAddrPostcode));
                            testoEsportPDF= testoEsportPDF+"<br></br>CAP: "+VehOwnerAddrPostcode;
                        }
                        if (VehOwnerAddrPlaceOfResidence!="")
                        {
                            text2.append(Html.fromHtml("<br>Città di Residenza: <b>"+VehOwnerAddrPlaceOfResidence));
                            testoEsportPDF= testoEsportPDF+"<br></br>Residenza: "+VehOwnerAddrPlaceOfResidence;
                        }
                        if (VehOwnerAddrCountryCode!="")
                        {
                            text2.append(Html.fromHtml("<br>Cod.Stato: <b>"+VehOwnerAddrCountryCode));
                            testoEsportPDF= testoEsportPDF+"<br></br>Cod.Stato: "+VehOwnerAddrCountryCode;
                        }
                        // A blank line closes the address block in the PDF text only.
                        testoEsportPDF= testoEsportPDF+"<br></br>";
                    }
                }



                //dati col --------- dati col

                i2=reply.indexOf("<VehHolderLegalEntity>");
                j2=reply.indexOf("</VehHolderLegalEntity>",i2);
                parSu3 =  i2>-1;
                parGiu3 =  j2>i2;
                parametri3 = parSu3 & parGiu3;
                if (parametri3)
                {
                    vehHolderReply = reply.substring(i2,j2).trim();
                }
                else
                {
                    vehHolderReply="";
                }

                String VehHolderLegalEntityDesc = "";
                i3=vehHolderReply.indexOf("<VehHolderLegalEntityDesc>");
                j3=vehHolderReply.indexOf("</VehHolderLegalEntityDesc>",i3);
                parSu4 =  i3>0;
                parGiu4 =  j3>i3;
                parametri4 = parSu4 & parGiu4;
                if (parametri4)
                {
                    VehHolderLegalEntityDesc = vehHolderReply.substring(i3+26,j3).trim().toUpperCase();
                }
                else
                {
                    VehHolderLegalEntityDesc = "";
                }


                i2=reply.indexOf("<VehHolderPersonalInformation>");
                j2=reply.indexOf("</VehHolderPersonalInformation>",i2);
                parSu3 =  i2>-1;
                parGiu3 =  j2>i2;
                parametri3 = parSu3 & parGiu3;
                if (parametri3)
                {
                    vehHolderReply = reply.substring(i2,j2).trim();
                }
                else
                {
                    vehHolderReply="";
                }


                //dati ------------ dati

                String VehHolderSurname="";
                String VehHolderForenames="";
                String VehHolderMiddleName="";
                String VehHolderOtherName="";
                String VehHolderGenderDesc="";
                String VehHolderDateOfBirth="";
                String VehHolderPlaceOfBirth="";
                String VehHolderPersonalIdTypeCode="";
                String VehHolderPersonalIdTypeDesc="";
                String VehHolderPersonalIdNumber="";

                if (!vehHolderReply.equals(""))
                {
                    i3=vehHolderReply.indexOf("<VehHolderSurname>");
                    j3=vehHolderReply.indexOf("</VehHolderSurname>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderSurname = vehHolderReply.substring(i3+18,j3).trim().toUpperCase();
                        VehHolderSurname = VehHolderSurname.replaceAll("AMP;", "");
                        VehHolderSurname = VehHolderSurname.replaceAll("&NBSP;", " ").trim();
                    }
                    else
                    {
                        VehHolderSurname="";
                    }


                    i3=vehHolderReply.indexOf("<VehHolderForenames>");
                    j3=vehHolderReply.indexOf("</VehHolderForenames>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderForenames = vehHolderReply.substring(i3+20,j3).trim().toUpperCase();
                        VehHolderForenames = VehHolderForenames.replaceAll("AMP;", "");
                        VehHolderForenames= VehHolderForenames.replaceAll("&NBSP;", " ").trim();
                    }
                    else
                    {
                        VehHolderForenames="";
                    }

                    i3=vehHolderReply.indexOf("<VehHolderMiddleName>");
                    j3=vehHolderReply.indexOf("</VehHolderMiddleName>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderMiddleName = vehHolderReply.substring(i3+21,j3).trim().toUpperCase();
                        VehHolderMiddleName= VehHolderMiddleName.replaceAll("AMP;", "");
                        VehHolderMiddleName= VehHolderMiddleName.replaceAll("&NBSP;", " ").trim();
                    }
                    else
                    {
                        VehHolderMiddleName="";
                    }

                    i3=vehHolderReply.indexOf("<VehHolderOtherName>");
                    j3=vehHolderReply.indexOf("</VehHolderOtherName>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderOtherName = vehHolderReply.substring(i3+20,j3).trim().toUpperCase();
                        VehHolderOtherName= VehHolderOtherName.replaceAll("AMP;", "");
                        VehHolderOtherName= VehHolderOtherName.replaceAll("&NBSP;", " ").trim();
                    }
                    else
                    {
                        VehHolderOtherName="";
                    }

                    i3=vehHolderReply.indexOf("<VehHolderGenderDesc>");
                    j3=vehHolderReply.indexOf("</VehHolderGenderDesc>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderGenderDesc = vehHolderReply.substring(i3+21,j3).trim().toUpperCase();
                        if (VehHolderGenderDesc.equals("MALE")) {VehHolderGenderDesc="MASCHILE";}
                        if (VehHolderGenderDesc.equals("FEMALE")) {VehHolderGenderDesc="FEMMINILE";}
                        if (VehHolderGenderDesc.equals("UNKNOWN")) {VehHolderGenderDesc="";}
                    }
                    else
                    {
                        VehHolderGenderDesc="";
                    }


                    i3=vehHolderReply.indexOf("<VehHolderDateOfBirth>");
                    j3=vehHolderReply.indexOf("</VehHolderDateOfBirth>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderDateOfBirth = vehHolderReply.substring(i3+22,j3).trim().toUpperCase();
                        boolean vuota=VehHolderDateOfBirth.equals("");
                        vuota=!vuota;
                        if ((VehHolderDateOfBirth.length()>7) & vuota)
                        {
                            VehHolderDateOfBirth=VehHolderDateOfBirth.substring(6,8)+sepa+VehHolderDateOfBirth.substring(4,6)+sepa+VehHolderDateOfBirth.substring(0,4);
                        }
                    }
                    else
                    {
                        VehHolderDateOfBirth="";
                    }

                    i3=vehHolderReply.indexOf("<VehHolderPlaceOfBirth>");
                    j3=vehHolderReply.indexOf("</VehHolderPlaceOfBirth>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderPlaceOfBirth = vehHolderReply.substring(i3+23,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehHolderPlaceOfBirth="";
                    }

                    i3=vehHolderReply.indexOf("<VehHolderPersonalIdTypeCode>");
                    j3=vehHolderReply.indexOf("</VehHolderPersonalIdTypeCode>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderPersonalIdTypeCode = vehHolderReply.substring(i3+29,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehHolderPersonalIdTypeCode="";
                    }

                    i3=vehHolderReply.indexOf("<VehHolderPersonalIdTypeDesc>");
                    j3=vehHolderReply.indexOf("</VehHolderPersonalIdTypeDesc>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderPersonalIdTypeDesc = vehHolderReply.substring(i3+29,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehHolderPersonalIdTypeDesc="";
                    }

                    i3=vehHolderReply.indexOf("<VehHolderPersonalIdNumber>");
                    j3=vehHolderReply.indexOf("</VehHolderPersonalIdNumber>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderPersonalIdNumber = vehHolderReply.substring(i3+27,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehHolderPersonalIdNumber="";
                    }

                    // The INTESTATARIO heading is added only when a surname was found, so a holder
                    // with only other personal fields gets no heading.
                    if (VehHolderSurname!="")
                    {
                        text2.append(Html.fromHtml("<br><br><b><big><font color=#808000>INTESTATARIO</font>"));
                        testoEsportPDF= testoEsportPDF+"<br><br><font size 4 color=#808000>INTESTATARIO</font>";
                    }
                    if (VehHolderSurname!="")
                    {
                        text2.append(Html.fromHtml("<br>Cognome: <b>"+VehHolderSurname));
                        testoEsportPDF= testoEsportPDF+"<br></br>Cognome: "+VehHolderSurname;
                    }
                    if (VehHolderForenames!="")
                    {
                        text2.append(Html.fromHtml("<br>Nome: <b>"+VehHolderForenames));
                        testoEsportPDF= testoEsportPDF+"<br></br>Nome: "+VehHolderForenames;
                    }
                    if (VehHolderMiddleName!="")
                    {
                        text2.append(Html.fromHtml("<br>Secondo Nome: <b>"+VehHolderMiddleName));
                        testoEsportPDF= testoEsportPDF+"<br></br>Secondo Nome: "+VehHolderMiddleName;
                    }
                    if (VehHolderOtherName!="")
                    {
                        text2.append(Html.fromHtml("<br>Altro Nome: <b>"+VehHolderOtherName));
                        testoEsportPDF= testoEsportPDF+"<br></br>Altro Nome: "+VehHolderOtherName;
                    }
                    if (VehHolderGenderDesc!="")
                    {
                        text2.append(Html.fromHtml("<br>Sesso: <b>"+VehHolderGenderDesc));
                        testoEsportPDF= testoEsportPDF+"<br></br>Sesso: "+VehHolderGenderDesc;
                    }
                    if (VehHolderDateOfBirth!="")
                    {
                        text2.append(Html.fromHtml("<br>Data Nascita: <b>"+VehHolderDateOfBirth));
                        testoEsportPDF= testoEsportPDF+"<br></br>Data Nascita: "+VehHolderDateOfBirth;
                    }
                    if (VehHolderPlaceOfBirth!="")
                    {
                        text2.append(Html.fromHtml("<br>Luogo Nascita: <b>"+VehHolderPlaceOfBirth));
                        testoEsportPDF= testoEsportPDF+"<br></br>Luogo Nascita: "+VehHolderPlaceOfBirth;
                    }
                    if (VehHolderPersonalIdTypeCode!="")
                    {
                        text2.append(Html.fromHtml("<br>Codice tipo identificativo: <b>"+VehHolderPersonalIdTypeCode));
                        testoEsportPDF= testoEsportPDF+"<br></br>Codice tipo identificativo: "+VehHolderPersonalIdTypeCode;
                    }
                    if (VehHolderPersonalIdTypeDesc!="")
                    {
                        text2.append(Html.fromHtml("<br>Descrizione Identificativo Persona: <b>"+VehHolderPersonalIdTypeDesc));
                        testoEsportPDF= testoEsportPDF+"<br></br>Descrizione Identificativo Persona: "+VehHolderPersonalIdTypeDesc;
                    }
                    if (VehHolderPersonalIdNumber!="")
                    {
                        text2.append(Html.fromHtml("<br>Identificativo: <b>"+VehHolderPersonalIdNumber));
                        testoEsportPDF= testoEsportPDF+"<br></br>Identificativo: "+VehHolderPersonalIdNumber;
                    }
                    if (VehHolderLegalEntityDesc!="")
                    {
                        text2.append(Html.fromHtml("<br>Descrizione entità legale: <b>"+VehHolderLegalEntityDesc));
                        testoEsportPDF= testoEsportPDF+"<br></br>Descrizione entità legale: "+VehHolderLegalEntityDesc;
                    }


                    i3=reply.indexOf("<VehHolderAddress>");
                    j3=reply.indexOf("</VehHolderAddress>",i3);
                    parSu4 =  i3>-1;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        vehHolderReply = reply.substring(i3,j3).trim();
                    }
                    else
                    {
                        vehHolderReply="";
                    }

                    String VehHolderAddrCareOfName="";
                    String VehHolderAddrStreetName="";
                    String VehHolderAddrStreetNameExtra="";
                    String VehHolderAddrStreetNumber="";
                    String VehHolderAddrStreetNrAnnex="";
                    String VehHolderAddrPostcode="";
                    String VehHolderAddrPlaceOfResidence="";
                    String VehHolderAddrCountryCode="";


                    if (!vehHolderReply.equals(""))
                    {
                        i3=vehHolderReply.indexOf("<VehHolderAddrCareOfName>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrCareOfName>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrCareOfName = vehHolderReply.substring(i3+25,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrCareOfName="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrStreetName>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrStreetName>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrStreetName = vehHolderReply.substring(i3+25,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrStreetName="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrStreetNameExtra>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrStreetNameExtra>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrStreetNameExtra = vehHolderReply.substring(i3+30,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrStreetNameExtra="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrStreetNumber>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrStreetNumber>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrStreetNumber = vehHolderReply.substring(i3+27,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrStreetNumber="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrStreetNrAnnex>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrStreetNrAnnex>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrStreetNrAnnex = vehHolderReply.substring(i3+28,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrStreetNrAnnex="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrPostcode>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrPostcode>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrPostcode = vehHolderReply.substring(i3+23,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrPostcode="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrPlaceOfResidence>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrPlaceOfResidence>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrPlaceOfResidence = vehHolderReply.substring(i3+31,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrPlaceOfResidence="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrCountryCode>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrCountryCode>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrCountryCode = vehHolderReply.substring(i3+26,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrCountryCode="";
                        }

                        if (VehHolderAddrCareOfName!="")
                        {
                            text2.append(Html.fromHtml("<br>Presso C/O: <b>"+VehHolderAddrCareOfName));
                            testoEsportPDF= testoEsportPDF+"<br></br>Presso C/O: "+VehHolderAddrCareOfName;
                        }
                        if (VehHolderAddrStreetName!="")
                        {
                            text2.append(Html.fromHtml("<br>Indirizzo: <b>"+VehHolderAddrStreetNameExtra+" "+VehHolderAddrStreetName));
                            testoEsportPDF= testoEsportPDF+"<br></br>Indirizzo: "+VehHolderAddrStreetNameExtra+" "+VehHolderAddrStreetName;
                        }
                        if ((VehHolderAddrStreetNumber!="") | (VehHolderAddrStreetNrAnnex!=""))
                        {
                            text2.append(Html.fromHtml("<br>Civico: <b>"+VehHolderAddrStreetNumber+" "+VehHolderAddrStreetNrAnnex));
                            testoEsportPDF= testoEsportPDF+"<br></br>Civico: "+VehHolderAddrStreetNumber+" "+VehHolderAddrStreetNrAnnex;
                        }
                        if (VehHolderAddrPostcode!="")
                        {
                            text2.append(Html.fromHtml("<br>CAP: <b>"+VehHolderAddrPostcode));
                            testoEsportPDF= testoEsportPDF+"<br></br>CAP: "+VehHolderAddrPostcode;
                        }
                        if (VehHolderAddrPlaceOfResidence!="")
                        {
                            text2.append(Html.fromHtml("<br>Città di Residenza: <b>"+VehHolderAddrPlaceOfResidence));
                            testoEsportPDF= testoEsportPDF+"<br></br>Residenza: "+VehHolderAddrPlaceOfResidence;
                        }
                        if (VehHolderAddrCountryCode!="")
                        {
                            text2.append(Html.fromHtml("<br>Cod.Stato: <b>"+VehHolderAddrCountryCode));
                            testoEsportPDF= testoEsportPDF+"<br></br>Cod.Stato: "+VehHolderAddrCountryCode;
                        }
                        testoEsportPDF= testoEsportPDF+"<br></br>";
                    }
                }



                //dati company -------------
                //HOLDER

                i2=reply.indexOf("<VehHolderLegalEntity>");
                j2=reply.indexOf("</VehHolderLegalEntity>",i2);
                parSu3 =  i2>-1;
                parGiu3 =  j2>i2;
                parametri3 = parSu3 & parGiu3;
                if (parametri3)
                {
                    vehHolderReply = reply.substring(i2,j2).trim();
                }
                else
                {
                    vehHolderReply="";
                }

                String VehHolderLegalEntityDesc2 = "";
                i3=vehHolderReply.indexOf("<VehHolderLegalEntityDesc>");
                j3=vehHolderReply.indexOf("</VehHolderLegalEntityDesc>",i3);
                parSu4 =  i3>0;
                parGiu4 =  j3>i3;
                parametri4 = parSu4 & parGiu4;
                if (parametri4)
                {
                    VehHolderLegalEntityDesc2 = vehHolderReply.substring(i3+26,j3).trim().toUpperCase();
                }
                else
                {
                    VehHolderLegalEntityDesc2 = "";
                }


                i2=reply.indexOf("<VehHolderCompanyInformation>");
                j2=reply.indexOf("</VehHolderCompanyInformation>",i2);
                parSu3 =  i2>-1;
                parGiu3 =  j2>i2;
                parametri3 = parSu3 & parGiu3;
                if (parametri3)
                {
                    vehHolderReply = reply.substring(i2,j2).trim();
                }
                else
                {
                    vehHolderReply="";
                }


                //dati

                String VehHolderCompanyName="";
                String VehHolderCompanyIdTypeCode="";
                String VehHolderCompanyIdTypeDesc="";
                String VehHolderCompanyIdNumber="";

                if (!vehHolderReply.equals(""))
                {

                    i3=vehHolderReply.indexOf("<VehHolderCompanyName>");
                    j3=vehHolderReply.indexOf("</VehHolderCompanyName>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderCompanyName = vehHolderReply.substring(i3+22,j3).trim().toUpperCase();
                        VehHolderCompanyName = VehHolderCompanyName.replaceAll("AMP;", "");
                        VehHolderCompanyName = VehHolderCompanyName.replaceAll("&NBSP;", " ").trim();
                    }
                    else
                    {
                        VehHolderCompanyName="";
                    }


                    i3=vehHolderReply.indexOf("<VehHolderCompanyIdTypeCode>");
                    j3=vehHolderReply.indexOf("</VehHolderCompanyIdTypeCode>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderCompanyIdTypeCode = vehHolderReply.substring(i3+28,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehHolderCompanyIdTypeCode="";
                    }

                    i3=vehHolderReply.indexOf("<VehHolderCompanyIdTypeDesc>");
                    j3=vehHolderReply.indexOf("</VehHolderCompanyIdTypeDesc>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderCompanyIdTypeDesc = vehHolderReply.substring(i3+28,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehHolderCompanyIdTypeDesc="";
                    }

                    i3=vehHolderReply.indexOf("<VehHolderCompanyIdNumber>");
                    j3=vehHolderReply.indexOf("</VehHolderCompanyIdNumber>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehHolderCompanyIdNumber = vehHolderReply.substring(i3+26,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehHolderCompanyIdNumber="";
                    }


                    text2.append(Html.fromHtml("<br><br><b><big><font color=#808000>INTESTATARIO</font>"));
                    testoEsportPDF= testoEsportPDF+"<br><br><font size 4 color=\"#808000\">INTESTATARIO</font>";

                    if (VehHolderCompanyName!="")
                    {
                        text2.append(Html.fromHtml("<br>Denominazione Società: <b>"+VehHolderCompanyName));
                        testoEsportPDF= testoEsportPDF+"<br></br>Denominazione Società: "+VehHolderCompanyName;
                    }
                    if (VehHolderCompanyIdTypeCode!="")
                    {
                        text2.append(Html.fromHtml("<br>Codice tipo identificativo: <b>"+VehHolderCompanyIdTypeCode));
                        testoEsportPDF= testoEsportPDF+"<br></br>Codice tipo identificativo: "+VehHolderCompanyIdTypeCode;
                    }
                    if (VehHolderCompanyIdTypeDesc!="")
                    {
                        text2.append(Html.fromHtml("<br>Descrizione Identificativo: <b>"+VehHolderCompanyIdTypeDesc));
                        testoEsportPDF= testoEsportPDF+"<br></br>Descrizione Identificativo: "+VehHolderCompanyIdTypeDesc;
                    }
                    if (VehHolderCompanyIdNumber!="")
                    {
                        text2.append(Html.fromHtml("<br>Identificativo: <b>"+VehHolderCompanyIdNumber));
                        testoEsportPDF= testoEsportPDF+"<br></br>Identificativo: "+VehHolderCompanyIdNumber;
                    }
                    if (VehHolderLegalEntityDesc2!="")
                    {
                        text2.append(Html.fromHtml("<br>Descrizione entità legale: <b>"+VehHolderLegalEntityDesc2));
                        testoEsportPDF= testoEsportPDF+"<br></br>Descrizione entità legale: "+VehHolderLegalEntityDesc2;
                    }


                    i3=reply.indexOf("<VehHolderAddress>");
                    j3=reply.indexOf("</VehHolderAddress>",i3);
                    parSu4 =  i3>-1;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        vehHolderReply = reply.substring(i3,j3).trim();
                    }
                    else
                    {
                        vehHolderReply="";
                    }


                    String VehHolderAddrCareOfName2="";
                    String VehHolderAddrStreetName2="";
                    String VehHolderAddrStreetNameExtra2="";
                    String VehHolderAddrStreetNumber2="";
                    String VehHolderAddrStreetNrAnnex2="";
                    String VehHolderAddrPostcode2="";
                    String VehHolderAddrPlaceOfResidence2="";
                    String VehHolderAddrCountryCode2="";


                    if (!vehHolderReply.equals(""))
                    {
                        i3=vehHolderReply.indexOf("<VehHolderAddrCareOfName>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrCareOfName>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrCareOfName2 = vehHolderReply.substring(i3+25,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrCareOfName2="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrStreetName>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrStreetName>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrStreetName2 = vehHolderReply.substring(i3+25,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrStreetName2="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrStreetNameExtra>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrStreetNameExtra>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrStreetNameExtra2 = vehHolderReply.substring(i3+30,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrStreetNameExtra2="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrStreetNumber>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrStreetNumber>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrStreetNumber2 = vehHolderReply.substring(i3+27,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrStreetNumber2="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrStreetNrAnnex>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrStreetNrAnnex>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrStreetNrAnnex2 = vehHolderReply.substring(i3+28,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrStreetNrAnnex2="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrPostcode>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrPostcode>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrPostcode2 = vehHolderReply.substring(i3+23,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrPostcode2="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrPlaceOfResidence>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrPlaceOfResidence>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrPlaceOfResidence2 = vehHolderReply.substring(i3+31,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrPlaceOfResidence2="";
                        }

                        i3=vehHolderReply.indexOf("<VehHolderAddrCountryCode>");
                        j3=vehHolderReply.indexOf("</VehHolderAddrCountryCode>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehHolderAddrCountryCode2 = vehHolderReply.substring(i3+26,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehHolderAddrCountryCode2="";
                        }

                        if (VehHolderAddrCareOfName2!="")
                        {
                            text2.append(Html.fromHtml("<br>Presso C/O: <b>"+VehHolderAddrCareOfName2));
                            testoEsportPDF= testoEsportPDF+"<br></br>Presso C/O: "+VehHolderAddrCareOfName2;
                        }
                        if (VehHolderAddrStreetName2!="")
                        {
                            text2.append(Html.fromHtml("<br>Indirizzo: <b>"+VehHolderAddrStreetNameExtra2+" "+VehHolderAddrStreetName2));
                            testoEsportPDF= testoEsportPDF+"<br></br>Indirizzo: "+VehHolderAddrStreetNameExtra2+" "+VehHolderAddrStreetName2;
                        }
                        if ((VehHolderAddrStreetNumber2!="") | (VehHolderAddrStreetNrAnnex2!=""))
                        {
                            text2.append(Html.fromHtml("<br>Civico: <b>"+VehHolderAddrStreetNumber2+" "+VehHolderAddrStreetNrAnnex2));
                            testoEsportPDF= testoEsportPDF+"<br></br>Civico: "+VehHolderAddrStreetNumber2+" "+VehHolderAddrStreetNrAnnex2;
                        }
                        if (VehHolderAddrPostcode2!="")
                        {
                            text2.append(Html.fromHtml("<br>CAP: <b>"+VehHolderAddrPostcode2));
                            testoEsportPDF= testoEsportPDF+"<br></br>CAP: "+VehHolderAddrPostcode2;
                        }
                        if (VehHolderAddrPlaceOfResidence2!="")
                        {
                            // For companies the residence field is labelled as the registered
                            // seat's city.
                            text2.append(Html.fromHtml("<br>Città Sede: <b>"+VehHolderAddrPlaceOfResidence2));
                            testoEsportPDF= testoEsportPDF+"<br></br>Città Sede: "+VehHolderAddrPlaceOfResidence2;
                        }
                        if (VehHolderAddrCountryCode2!="")
                        {
                            text2.append(Html.fromHtml("<br>Cod.Stato: <b>"+VehHolderAddrCountryCode2));
                            testoEsportPDF= testoEsportPDF+"<br></br>Cod.Stato: "+VehHolderAddrCountryCode2;
                        }
                        testoEsportPDF= testoEsportPDF+"<br></br>";
                    }
                }



                //dati company -------------
                //OWNER

                i2=reply.indexOf("<VehOwnerLegalEntity>");
                j2=reply.indexOf("</VehOwnerLegalEntity>",i2);
                parSu3 =  i2>-1;
                parGiu3 =  j2>i2;
                parametri3 = parSu3 & parGiu3;
                if (parametri3)
                {
                    vehOwnerReply = reply.substring(i2,j2).trim();
                }
                else
                {
                    vehOwnerReply="";
                }

                String VehOwnerLegalEntityDesc = "";
                i3=vehOwnerReply.indexOf("<VehOwnerLegalEntityDesc>");
                j3=vehOwnerReply.indexOf("</VehOwnerLegalEntityDesc>",i3);
                parSu4 =  i3>0;
                parGiu4 =  j3>i3;
                parametri4 = parSu4 & parGiu4;
                if (parametri4)
                {
                    VehOwnerLegalEntityDesc = vehOwnerReply.substring(i3+25,j3).trim().toUpperCase();
                }
                else
                {
                    VehOwnerLegalEntityDesc = "";
                }



                i2=reply.indexOf("<VehOwnerCompanyInformation>");
                j2=reply.indexOf("</VehOwnerCompanyInformation>",i2);
                parSu3 =  i2>-1;
                parGiu3 =  j2>i2;
                parametri3 = parSu3 & parGiu3;
                if (parametri3)
                {
                    vehOwnerReply = reply.substring(i2,j2).trim();
                }
                else
                {
                    vehOwnerReply="";
                }


                //dati

                String VehOwnerCompanyName="";
                String VehOwnerCompanyIdTypeCode="";
                String VehOwnerCompanyIdTypeDesc="";
                String VehOwnerCompanyIdNumber="";

                if (!vehOwnerReply.equals(""))
                {

                    i3=vehOwnerReply.indexOf("<VehOwnerCompanyName>");
                    j3=vehOwnerReply.indexOf("</VehOwnerCompanyName>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerCompanyName = vehOwnerReply.substring(i3+21,j3).trim().toUpperCase();
                        VehOwnerCompanyName = VehOwnerCompanyName.replaceAll("AMP;", "");
                        VehOwnerCompanyName = VehOwnerCompanyName.replaceAll("&NBSP;", " ").trim();
                    }
                    else
                    {
                        VehOwnerCompanyName="";
                    }


                    i3=vehOwnerReply.indexOf("<VehOwnerCompanyIdTypeCode>");
                    j3=vehOwnerReply.indexOf("</VehOwnerCompanyIdTypeCode>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerCompanyIdTypeCode = vehOwnerReply.substring(i3+27,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehOwnerCompanyIdTypeCode="";
                    }

                    i3=vehOwnerReply.indexOf("<VehOwnerCompanyIdTypeDesc>");
                    j3=vehOwnerReply.indexOf("</VehOwnerCompanyIdTypeDesc>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerCompanyIdTypeDesc = vehOwnerReply.substring(i3+27,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehOwnerCompanyIdTypeDesc="";
                    }

                    i3=vehOwnerReply.indexOf("<VehOwnerCompanyIdNumber>");
                    j3=vehOwnerReply.indexOf("</VehOwnerCompanyIdNumber>",i3);
                    parSu4 =  i3>0;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        VehOwnerCompanyIdNumber = vehOwnerReply.substring(i3+25,j3).trim().toUpperCase();
                    }
                    else
                    {
                        VehOwnerCompanyIdNumber="";
                    }


                    text2.append(Html.fromHtml("<br><br><b><big><font color=#808000>PROPRIETARIO</font>"));
                    testoEsportPDF= testoEsportPDF+"<br><br><font size 4 color=\"#808000\">PROPRIETARIO</font>";

                    if (VehOwnerCompanyName!="")
                    {
                        text2.append(Html.fromHtml("<br>Denominazione Società: <b>"+VehOwnerCompanyName));
                        testoEsportPDF= testoEsportPDF+"<br></br>Denominazione Società: "+VehOwnerCompanyName;
                    }
                    if (VehOwnerCompanyIdTypeCode!="")
                    {
                        text2.append(Html.fromHtml("<br>Codice tipo identificativo: <b>"+VehOwnerCompanyIdTypeCode));
                        testoEsportPDF= testoEsportPDF+"<br></br>Codice tipo identificativo: "+VehOwnerCompanyIdTypeCode;
                    }
                    if (VehOwnerCompanyIdTypeDesc!="")
                    {
                        text2.append(Html.fromHtml("<br>Descrizione Identificativo: <b>"+VehOwnerCompanyIdTypeDesc));
                        testoEsportPDF= testoEsportPDF+"<br></br>Descrizione Identificativo: "+VehOwnerCompanyIdTypeDesc;
                    }
                    if (VehOwnerCompanyIdNumber!="")
                    {
                        text2.append(Html.fromHtml("<br>Identificativo: <b>"+VehOwnerCompanyIdNumber));
                        testoEsportPDF= testoEsportPDF+"<br></br>Identificativo: "+VehOwnerCompanyIdNumber;
                    }
                    if (VehOwnerLegalEntityDesc!="")
                    {
                        text2.append(Html.fromHtml("<br>Descrizione entità legale: <b>"+VehOwnerLegalEntityDesc));
                        testoEsportPDF= testoEsportPDF+"<br></br>Descrizione entità legale: "+VehOwnerLegalEntityDesc;
                    }


                    i3=reply.indexOf("<VehOwnerAddress>");
                    j3=reply.indexOf("</VehOwnerAddress>",i3);
                    parSu4 =  i3>-1;
                    parGiu4 =  j3>i3;
                    parametri4 = parSu4 & parGiu4;
                    if (parametri4)
                    {
                        vehOwnerReply = reply.substring(i3,j3).trim();
                    }
                    else
                    {
                        vehOwnerReply="";
                    }


                    String VehOwnerAddrCareOfName2="";
                    String VehOwnerAddrStreetName2="";
                    String VehOwnerAddrStreetNameExtra2="";
                    String VehOwnerAddrStreetNumber2="";
                    String VehOwnerAddrStreetNrAnnex2="";
                    String VehOwnerAddrPostcode2="";
                    String VehOwnerAddrPlaceOfResidence2="";
                    String VehOwnerAddrCountryCode2="";


                    if (!vehOwnerReply.equals(""))
                    {
                        i3=vehOwnerReply.indexOf("<VehOwnerAddrCareOfName>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrCareOfName>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrCareOfName2 = vehOwnerReply.substring(i3+24,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrCareOfName2="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrStreetName>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrStreetName>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrStreetName2 = vehOwnerReply.substring(i3+24,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrStreetName2="";
                        }


                        i3=vehOwnerReply.indexOf("<VehOwnerAddrStreetNameExtra>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrStreetNameExtra>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrStreetNameExtra2 = vehOwnerReply.substring(i3+29,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrStreetNameExtra2="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrStreetNumber>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrStreetNumber>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrStreetNumber2 = vehOwnerReply.substring(i3+26,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrStreetNumber2="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrStreetNrAnnex>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrStreetNrAnnex>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrStreetNrAnnex2 = vehOwnerReply.substring(i3+27,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrStreetNrAnnex2="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrPostcode>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrPostcode>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrPostcode2 = vehOwnerReply.substring(i3+22,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrPostcode2="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrPlaceOfResidence>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrPlaceOfResidence>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrPlaceOfResidence2 = vehOwnerReply.substring(i3+30,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrPlaceOfResidence2="";
                        }

                        i3=vehOwnerReply.indexOf("<VehOwnerAddrCountryCode>");
                        j3=vehOwnerReply.indexOf("</VehOwnerAddrCountryCode>",i3);
                        parSu4 =  i3>0;
                        parGiu4 =  j3>i3;
                        parametri4 = parSu4 & parGiu4;
                        if (parametri4)
                        {
                            VehOwnerAddrCountryCode2 = vehOwnerReply.substring(i3+25,j3).trim().toUpperCase();
                        }
                        else
                        {
                            VehOwnerAddrCountryCode2="";
                        }

                        if (VehOwnerAddrCareOfName2!="")
                        {
                            text2.append(Html.fromHtml("<br>Presso C/O: <b>"+VehOwnerAddrCareOfName2));
                            testoEsportPDF= testoEsportPDF+"<br></br>Presso C/O: "+VehOwnerAddrCareOfName2;
                        }
                        if (VehOwnerAddrStreetName2!="")
                        {
                            text2.append(Html.fromHtml("<br>Indirizzo: <b>"+VehOwnerAddrStreetNameExtra2+" "+VehOwnerAddrStreetName2));
                            testoEsportPDF= testoEsportPDF+"<br></br>Indirizzo: "+VehOwnerAddrStreetNameExtra2+" "+VehOwnerAddrStreetName2;
                        }
                        if ((VehOwnerAddrStreetNumber2!="") | (VehOwnerAddrStreetNrAnnex2!=""))
                        {
                            text2.append(Html.fromHtml("<br>Civico: <b>"+VehOwnerAddrStreetNumber2+" "+VehOwnerAddrStreetNrAnnex2));
                            testoEsportPDF= testoEsportPDF+"<br></br>Civico: "+VehOwnerAddrStreetNumber2+" "+VehOwnerAddrStreetNrAnnex2;
                        }
                        if (VehOwnerAddrPostcode2!="")
                        {
                            text2.append(Html.fromHtml("<br>CAP: <b>"+VehOwnerAddrPostcode2));
                            testoEsportPDF= testoEsportPDF+"<br></br>CAP: "+VehOwnerAddrPostcode2;
                        }
                        if (VehOwnerAddrPlaceOfResidence2!="")
                        {
                            text2.append(Html.fromHtml("<br>Città Sede: <b>"+VehOwnerAddrPlaceOfResidence2));
                            testoEsportPDF= testoEsportPDF+"<br></br>Città Sede: "+VehOwnerAddrPlaceOfResidence2;
                        }
                        if (VehOwnerAddrCountryCode2!="")
                        {
                            text2.append(Html.fromHtml("<br>Cod.Stato: <b>"+VehOwnerAddrCountryCode2));
                            testoEsportPDF= testoEsportPDF+"<br></br>Cod.Stato: "+VehOwnerAddrCountryCode2;
                        }
                        testoEsportPDF= testoEsportPDF+"<br></br>";
                    }
                }
                //dati company -------------

            }

            // A closing line break is added on every path that reaches this point, including when
            // no reply record was counted.
            text2.append(Html.fromHtml("<br>"));
            testoEsportPDF= testoEsportPDF+"<br>";


            try {
                progressDialogVisuraCroos.dismiss();
            } catch (Exception ew1) {};



        } //function principale
	}

    /**
     * Runs the vehicle search for targaA1/targaB1 in the chosen country. doInBackground builds the
     * request with the credential header chosen by glo.CheckC, encrypts it and posts it to the
     * relay. onPostExecute saves the decoded reply in rispostaTotale and turns it into either an
     * error in Risposta or the one-row country list.
     */
    public class ResponseParseTask extends AsyncTask<String, Void, String> {

        /**
         * Label of the credential type in use, inserted into the authentication error message.
         */
        String tipoCredenziale = "";
        int responseCode = -1;

        @Override
        protected String doInBackground(String... args) {

            Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat curFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            String Data2 = curFormat1.format(currentTime);

            //*** credenziali/dati CONCESSIONARI e FORZE DI POLIZIA (PATENTI PUNTI)
            String SOAPinfo_CREDENZIALI = "";

            // CheckC 1 selects the PATMOT pair, and any other value falls through to the INFOMOT
            // pair, whereas OwnerLookupTask sends no header for values other than 1 and 0.
            if (glo.CheckC == 1) {

                //* credenziali CONCESSIONARI e FORZE DI POLIZIA - patenti punti
                tipoCredenziale = "PATMOT";
                SOAPinfo_CREDENZIALI =
                        "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWSVHINFO\"> " +
                        "<soapenv:Header> " +
                        "<wsse:Security soapenv:mustUnderstand=\"0\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
                        "<wsse:Security soapenv:mustUnderstand=\"0\"> " +
                        "<wsse:UsernameToken wsu:Id=\"UsernameToken-2\"> " +
                        "<wsse:Username>"+TextUtils.htmlEncode(glo.PuntiMatricola)+"</wsse:Username> " +
                        "<wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">"+TextUtils.htmlEncode(glo.PuntiPassword)+"</wsse:Password> " +
                        "</wsse:UsernameToken> " +
                        "</wsse:Security> " +
                        "</wsse:Security> " +
                        "</soapenv:Header> " +
                        "<soapenv:Body>";


            }  else {

                //* credenziali ISTITUZIONALI MCTC - infomot
                tipoCredenziale = "Istituzionali MCTC (Infomot)";
                SOAPinfo_CREDENZIALI =
                        "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWSVHINFO\"> " +
                        "<soapenv:Header> " +
                        "<wsse:Security soapenv:mustUnderstand=\"0\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
                        "<wsse:Security soapenv:mustUnderstand=\"0\"> " +
                        "<wsse:UsernameToken wsu:Id=\"UsernameToken-2\"> " +
                        "<wsse:Username>"+TextUtils.htmlEncode(glo.VisuraMatricola)+"</wsse:Username> " +
                        "<wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">"+TextUtils.htmlEncode(glo.VisuraPassword)+"</wsse:Password> " +
                        "</wsse:UsernameToken> " +
                        "</wsse:Security> " +
                        "</wsse:Security> " +
                        "</soapenv:Header> " +
                        "<soapenv:Body>";
            }

            String SOAPinfo_BODY = "";

            //*** dati REQUEST forze di polizia/concessionari
            if (targaB1.equals("")) {

                SOAPinfo_BODY = "<inf:GetVHInfoByRegNumForInfoRequest> " +
                        "<login/> " +
                        "<VHInfoReqByRegNum> " +
                        "<Header> " +
                        "<MessageVersion>4.0</MessageVersion> " +
                        "<ServiceExecutionReason> " +
                        "<ServiceExecutionReasonCode>0</ServiceExecutionReasonCode> " +
                        "<ServiceExecutionReasonDesc>Not Specified</ServiceExecutionReasonDesc> " +
                        "</ServiceExecutionReason> " +
                        "<RecipientCountry>"+glo.CodiceStatoEstero+"</RecipientCountry> " +
                        "<SenderCountry>IT</SenderCountry> " +
                        "<SenderOrganisation> " +
                        "<SenderOrganisationCode>2</SenderOrganisationCode> " +
                        "<SenderOrganisationDesc>POLICE</SenderOrganisationDesc> " +
                        "</SenderOrganisation> " +
                        "<TimeStamp>"+Data2+"T00:01:00.749+01:00</TimeStamp> " +
                        "</Header> " +
                        "<Body> " +
                        "<Request> " +
                        "<VehCountryReq>"+glo.CodiceStatoEstero+"</VehCountryReq> " +
                        "<VehRegistrationNumberReq> " +
                        "<VehRegistrationNumberPart1Req>"+TextUtils.htmlEncode(targaA1)+"</VehRegistrationNumberPart1Req> " +
                        "</VehRegistrationNumberReq> " +
                        "</Request> " +
                        "</Body> " +
                        "</VHInfoReqByRegNum> <pdf>false</pdf> " +
                        "</inf:GetVHInfoByRegNumForInfoRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";


            } else {

                SOAPinfo_BODY = "<inf:GetVHInfoByRegNumForInfoRequest> " +
                        "<login/> " +
                        "<VHInfoReqByRegNum> " +
                        "<Header> " +
                        "<MessageVersion>4.0</MessageVersion> " +
                        "<ServiceExecutionReason> " +
                        "<ServiceExecutionReasonCode>0</ServiceExecutionReasonCode> " +
                        "<ServiceExecutionReasonDesc>Not Specified</ServiceExecutionReasonDesc> " +
                        "</ServiceExecutionReason> " +
                        "<RecipientCountry>"+glo.CodiceStatoEstero+"</RecipientCountry> " +
                        "<SenderCountry>IT</SenderCountry> " +
                        "<SenderOrganisation> " +
                        "<SenderOrganisationCode>2</SenderOrganisationCode> " +
                        "<SenderOrganisationDesc>POLICE</SenderOrganisationDesc> " +
                        "</SenderOrganisation> " +
                        "<TimeStamp>"+Data2+"T00:01:00.749+01:00</TimeStamp> " +
                        "</Header> " +
                        "<Body> " +
                        "<Request> " +
                        "<VehCountryReq>"+glo.CodiceStatoEstero+"</VehCountryReq> " +
                        "<VehRegistrationNumberReq> " +
                        "<VehRegistrationNumberPart1Req>"+TextUtils.htmlEncode(targaA1)+"</VehRegistrationNumberPart1Req> " +
                        "<VehRegistrationNumberPart2Req>"+TextUtils.htmlEncode(targaB1)+"</VehRegistrationNumberPart2Req> " +
                        "</VehRegistrationNumberReq> " +
                        "</Request> " +
                        "</Body> " +
                        "</VHInfoReqByRegNum> <pdf>false</pdf> " +
                        "</inf:GetVHInfoByRegNumForInfoRequest> " +
                        "</soapenv:Body> " +
                        "</soapenv:Envelope>";


            }

            //* crypto

            CredentialCipher Ccipher = new CredentialCipher();
            String dati="";

            try {


                // Same framing as in OwnerLookupTask, with this service's address. If encryption
                // throws, dati stays empty and an empty body is posted.
                dati = "dati=" + (Ccipher.encrypt(glo.SECRET_KEY1,glo.SECRET_KEY2,"url=https://www.ilportaledellautomobilista.it/Info-ws/services/getVHInfoByRegNum/getVHInfoByRegNum.wsdl&query="+SOAPinfo_CREDENZIALI+SOAPinfo_BODY));

            } catch(Exception ex) {


            }

            //* fetch

            DefaultHttpClient httpClient = null;
            try {

                String url = "http://"+glo.IP_Server+"/TargaPolice/index0.py";
                HttpPost httppost = new HttpPost(url);
                int timeOut = 30000;
                HttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setSoTimeout(httpParams, timeOut);
                HttpConnectionParams.setConnectionTimeout(httpParams, timeOut);

                httpClient = new DefaultHttpClient(httpParams);
                byte[] buffer =  dati.getBytes(StandardCharsets.UTF_8);
                ByteArrayEntity entity = new ByteArrayEntity(buffer);
                httppost.setEntity(entity);
                HttpResponse response = httpClient.execute(httppost);
                responseCode = response.getStatusLine().getStatusCode();
                // The body is decoded as UTF-8 when the response declares no charset.
                String resultString = EntityUtils.toString(response.getEntity(), "UTF-8");
                return resultString;

            } catch (Exception e) {

                // The marker prefix is what onPostExecute tests for before retrying.
                return ">GROSSO ERRORE< "+e.toString();

            } finally {
                if (httpClient != null) httpClient.getConnectionManager().shutdown();
            }

        }

    	@Override
		protected void onPostExecute(String result) {
			try {
				// The decoded text is stored before any check, so even an error reply replaces the
				// previous search's data.
				rispostaTotale = URLDecoder.decode(result, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				rispostaTotale = result;
			}
			Risposta.setBackgroundColor(Color.TRANSPARENT);
			Risposta.setVisibility(View.VISIBLE);
			// Trace: failures 1 to 4 start a new task with Fine1 still false, so nothing is
			// finished. The fifth failure writes the message and finishes the search.
			if (rispostaTotale.indexOf(">GROSSO ERRORE<", 0) > -1) {
				TentativiVisura++;
				if (TentativiVisura < 5) {
					taskCerca = new ResponseParseTask();
					taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					String Messaggio = "Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>";
				    Risposta.append(Html.fromHtml("<small>" + Messaggio));
				    Fine1 = true;
				    new SearchHistoryDb().open();
				}
		     } else if (rispostaTotale.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0) > -1) {
					String Messaggio = "Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>";
			        Risposta.append(Html.fromHtml("<small>" + Messaggio));
				    Fine1 = true;
				    new SearchHistoryDb().open();
		     } else if (rispostaTotale.indexOf("<inf:descrizioneErrore>", 0) > -1) {
				// 23 skips the inf:descrizioneErrore opening tag, and the description text becomes
				// the red message.
				int Segnalino = rispostaTotale.indexOf("<inf:descrizioneErrore>") + 23, a = rispostaTotale.indexOf("</inf:descrizioneErrore>", Segnalino);
				String Messaggio = rispostaTotale.substring(Segnalino, a).toUpperCase().trim();
		        Risposta.append(Html.fromHtml("<small>" + "Errore: <font color=#FF0000>" + Messaggio + "<br>"));
			    Fine1 = true;
			    new SearchHistoryDb().open();
			} else if (rispostaTotale.indexOf("faultcode", 0) > -1) {
				// Same fault-string handling as in OwnerLookupTask, except the result is appended
				// to Risposta and the authentication message names tipoCredenziale.
				String rispostaTotaleEN = rispostaTotale.toUpperCase();
				rispostaTotaleEN = rispostaTotaleEN.replaceAll("XML:LANG=\"EN\">", "");
				rispostaTotaleEN = rispostaTotaleEN.replaceAll("XML:LANG=\"IT\">", "");
				int Segnalino = rispostaTotaleEN.indexOf("<FAULTSTRING", 0) + 12,
		            a = rispostaTotaleEN.indexOf("</FAULTSTRING", Segnalino);
				if (Segnalino > 12 & a > Segnalino) {
					if (rispostaTotaleEN.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1) {
						String Messaggio = "Credenziali " + tipoCredenziale + ": <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>";
						Risposta.append(Html.fromHtml("<small>" + Messaggio));
					} else {
						String Messaggio = "Errore: <font color=#FF0000>" + rispostaTotaleEN.substring(Segnalino, a).replaceFirst("^>", "").trim() + "<br>";
						Risposta.append(Html.fromHtml("<small>" + Messaggio));
					}
				} else {
		            Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
				}
				Fine1 = true;
			    new SearchHistoryDb().open();
			} else if (rispostaTotale.indexOf("non è momentaneamente disponibile", 0) > -1) {
				String Messaggio = "Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>";
				Risposta.append(Html.fromHtml("<small>" + Messaggio));
				Fine1 = true;
			    new SearchHistoryDb().open();
			} else {
				// Only whether an error-code element is present matters; its value is never shown.
				// A missing tag gives -1 + 18 = 17, which fails the "> 17" test.
				int Segnalino = rispostaTotale.indexOf("<inf:codiceErrore>", 0) + 18,
					a = rispostaTotale.indexOf("</inf:codiceErrore>", Segnalino);
				if (Segnalino > 17 & a > Segnalino) {
					Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
					Fine1 = true;
				    new SearchHistoryDb().open();
				} else {
					// Success path: RicercaAvviata blocks back on the form until a no-data result
					// clears it, and Fine1 lets SearchHistoryDb.open finish once parsing ends.
					RicercaAvviata = true;
					Fine1 = true;
			    	
			    	List<StatoInfo> lista = new ArrayList<StatoInfo>();

			    	Boolean NessunRisultato = false;
			    	
			    	// FLusso is the country name used in the heading and stored as the row's
			    	// display name, which the row button prints as STATO followed by the name. It
			    	// stays empty unless one of these comparisons matches.
			    	String FLusso = "";
			    	if (glo.CodiceStatoEstero == "IT") FLusso = "ITALIA";
			    	if (glo.CodiceStatoEstero == "RO") FLusso = "ROMANIA";
			    	if (glo.CodiceStatoEstero == "DE") FLusso = "GERMANIA";
			    	if (glo.CodiceStatoEstero == "NL") FLusso = "PAESI BASSI";
			    	if (glo.CodiceStatoEstero == "GB") FLusso = "REGNO UNITO";
			    	if (glo.CodiceStatoEstero == "BE") FLusso = "BELGIO";
			    	if (glo.CodiceStatoEstero == "SK") FLusso = "SLOVACCHIA";
			    	if (glo.CodiceStatoEstero == "EE") FLusso = "ESTONIA";
			    	if (glo.CodiceStatoEstero == "LT") FLusso = "LITUANIA";
			    	if (glo.CodiceStatoEstero == "LV") FLusso = "LETTONIA";
			    	if (glo.CodiceStatoEstero == "HU") FLusso = "UNGHERIA";
			    	if (glo.CodiceStatoEstero == "LU") FLusso = "LUSSEMBURGO";
			    	if (glo.CodiceStatoEstero == "CY") FLusso = "CIPRO";
			    	if (glo.CodiceStatoEstero == "SE") FLusso = "SVEZIA";
			    	if (glo.CodiceStatoEstero == "NO") FLusso = "NORVEGIA";
			    	if (glo.CodiceStatoEstero == "FR") FLusso = "FRANCIA";
			    	
					// Same section slicing as the row button: from this country's VehCountry
					// element to the next closing VehicleCountry tag, then its VehBodyReplies
					// part.
					Segnalino = rispostaTotale.indexOf("<VehCountry>" + glo.CodiceStatoEstero + "</VehCountry>");
					a = rispostaTotale.indexOf("</VehicleCountry>", Segnalino);
					String BlocchiStati = "";
					if (Segnalino > -1 & a > Segnalino) BlocchiStati = rispostaTotale.substring(Segnalino, a).trim();
					Segnalino = BlocchiStati.indexOf("<VehBodyReplies>");
					a = BlocchiStati.indexOf("</VehBodyReplies>", Segnalino);
					String VehBodyReplies = "";
					if (Segnalino > -1 & a > Segnalino) VehBodyReplies = BlocchiStati.substring(Segnalino, a).trim();
					if (!(VehBodyReplies.equals(""))) {
						Segnalino = 0;
						a = 0;
						String Controllo = "<b><big><big><font color=#808000>STATO " + FLusso + "</font><small><small>";
						String Risultati = "";
						// All vehicles are summarised into one Risultati string, each field line
						// starting with a line break, and one StatoInfo is added after the loop.
						// The list therefore holds one row for the requested country, or none when
						// no VehBodyReply is counted.
						int NumeroRisultati = contaParole("<VehBodyReply>", VehBodyReplies);
						if (NumeroRisultati > 0) {
							for (int conta = 1; conta <= NumeroRisultati; conta++) {
								// Same +5 offset and > 5 check as in the row button. The slice
								// begins with the VehBodyReplies wrapper, so a found tag is never
								// at 0.
								Segnalino = VehBodyReplies.indexOf("<VehBodyReply>", Segnalino) + 5;
								a = VehBodyReplies.indexOf("</VehBodyReply>", Segnalino);
								String VehicleBodyReply = "";
								if (Segnalino > 5 & a > Segnalino) VehicleBodyReply = VehBodyReplies.substring(Segnalino, a).trim();
								int Segnalino1 = VehicleBodyReply.indexOf("<VehRegistrationNumberPart1>") + 28,
									a1 = VehicleBodyReply.indexOf("</VehRegistrationNumberPart1>", Segnalino1);
								String VehRegistrationNumber1 = "";
								if (Segnalino1 > 28 & a1 > Segnalino1) VehRegistrationNumber1 = VehicleBodyReply.substring(Segnalino1, a1).trim();
								Segnalino1 = VehicleBodyReply.indexOf("<VehRegistrationNumberPart2>") + 28;
								a1 = VehicleBodyReply.indexOf("</VehRegistrationNumberPart2>", Segnalino1);
								String VehRegistrationNumber2 = "";
								if (Segnalino1 > 28 & a1 > Segnalino1) VehRegistrationNumber2 = VehicleBodyReply.substring(Segnalino1, a1).trim();
								Segnalino1 = VehicleBodyReply.indexOf("<VehRegistrationNumberPart3>") + 28;
								a1 = VehicleBodyReply.indexOf("</VehRegistrationNumberPart3>", Segnalino1);
								String VehRegistrationNumber3 = "";
								if (Segnalino1 > 28 & a1 > Segnalino1) VehRegistrationNumber3 = VehicleBodyReply.substring(Segnalino1, a1).trim();
								Segnalino1 = VehicleBodyReply.indexOf("<VehRegistrationNumberPart4>") + 28;
								a1 = VehicleBodyReply.indexOf("</VehRegistrationNumberPart4>", Segnalino1);
								String VehRegistrationNumber4 = "";
								if (Segnalino1 > 28 & a1 > Segnalino1) VehRegistrationNumber4 = VehicleBodyReply.substring(Segnalino1, a1).trim();
								Segnalino1 = VehicleBodyReply.indexOf("<VehFirstRegistrationDate>") + 26;
								a1 = VehicleBodyReply.indexOf("</VehFirstRegistrationDate>", Segnalino1);
								String VehFirstRegistrationDate = "";
								if (Segnalino1 > 26 & a1 > Segnalino1) {
									VehFirstRegistrationDate = VehicleBodyReply.substring(Segnalino1, a1).trim();
									// UxVoidUx is true for a non-empty value. Only values at least
									// eight characters long are turned from AAAAMMGG into
									// GG/MM/AAAA.
									Boolean UxVoidUx = false;
									if (VehFirstRegistrationDate.equals("")) UxVoidUx = false; else UxVoidUx = true;
									if (VehFirstRegistrationDate.length() > 7 & UxVoidUx) {
										VehFirstRegistrationDate = VehFirstRegistrationDate.substring(6, 8) + "/" + 
												                   VehFirstRegistrationDate.substring(4, 6) + "/" + 
												                   VehFirstRegistrationDate.substring(0, 4);
									}
								}
								Segnalino1 = VehicleBodyReply.indexOf("<VehDocumentDate>") + 17;
								a1 = VehicleBodyReply.indexOf("</VehDocumentDate>", Segnalino1);
								String VehDocumentDate = "";
								if (Segnalino1 > 17 & a1 > Segnalino1) {
									VehDocumentDate = VehicleBodyReply.substring(Segnalino1, a1).trim();
									if (!(VehDocumentDate.equals( ""))) {
										VehDocumentDate = VehDocumentDate.substring(6, 8) + "/" + 
							                              VehDocumentDate.substring(4, 6) + "/" + 
							                              VehDocumentDate.substring(0, 4);
									}
								}
								Segnalino1 = VehicleBodyReply.indexOf("<VehEndRegistrationDate>") + 24;
								a1 = VehicleBodyReply.indexOf("</VehEndRegistrationDate>", Segnalino1);
								String VehEndRegistrationDate = "";
								if (Segnalino1 > 24 & a1 > Segnalino1) {
									VehEndRegistrationDate = VehicleBodyReply.substring(Segnalino1, a1).trim();
									if (!(VehEndRegistrationDate.equals( ""))) {
										VehEndRegistrationDate = VehEndRegistrationDate.substring(6, 8) + "/" + 
							                                     VehEndRegistrationDate.substring(4, 6) + "/" + 
							                                     VehEndRegistrationDate.substring(0, 4);
									}
								}
								// An expired end date is shown in red here, but unlike the details
								// view it does not raise Allarme.
								String ColoreDataFine = "";
								DateChecker classeControllo = new DateChecker();
								if (!(VehEndRegistrationDate.equals(""))) {
									if (classeControllo.DataMaggioreUgualeOggi(VehEndRegistrationDate)) ColoreDataFine = "<b><font color=#00B600>";
									else ColoreDataFine = "<b><font color=#FF0000>";
								}
								if (VehRegistrationNumber1 != "") Risultati += "<br></b>Targa: <b>" + VehRegistrationNumber1 + "</b>";
								if (VehRegistrationNumber2 != "") Risultati += "<br></b>Seconda Parte Targa: <b>" + VehRegistrationNumber2 + "</b>";
								if (VehRegistrationNumber3 != "") Risultati += "<br></b>Terza Parte Targa: <b>" + VehRegistrationNumber3 + "</b>";
								if (VehRegistrationNumber4 != "") Risultati += "<br></b>Quarta Parte Targa: <b>" + VehRegistrationNumber4 + "</b>";
								if (VehFirstRegistrationDate != "") Risultati += "<br></b>Data Prima Immatricolazione: <b>" + VehFirstRegistrationDate + "</b>";
								if (VehDocumentDate != "") Risultati += "<br></b>Data Prima Registrazione Stato: <b>" + VehDocumentDate + "</b>";
								if (VehEndRegistrationDate != "") Risultati += "<br></b>Data Fine Registrazione Stato: <b>" + ColoreDataFine + VehEndRegistrationDate + "</font></b>";
							}
							// test3 is the requested country code, which the row button uses to
							// find the same section in rispostaTotale again.
							lista.add(new StatoInfo(Controllo, Risultati, glo.CodiceStatoEstero, FLusso));
						}
					} else {
						NessunRisultato = true;
					}
					// With no vehicle data, each Message element in the country section becomes a
					// line of the form class: description variable, with ERROR in the class text
					// replaced by ERRORE.
					if (NessunRisultato) {
						Segnalino = 0;
						a = 0;
						String Controllo = "";
						// The exact Message opening tag is counted, so the Messages wrapper is
						// not.
						int NumeroRisultati = contaParole("<Message>", BlocchiStati);
						if (NumeroRisultati > 0) {
							for (int conta = 1; conta <= NumeroRisultati; conta++) {
				                // Adding 5 lands inside the Message tag. The inner offsets 18, 13
				                // and 17 are the lengths of the MessageClassDesc, MessageDesc and
				                // MessageVariable tags.
				                Segnalino = BlocchiStati.indexOf("<Message>", Segnalino) + 5;
				                a = BlocchiStati.indexOf("</Message>", Segnalino);
								String Message = "";
								if (Segnalino > 5 & a > Segnalino) Message = BlocchiStati.substring(Segnalino, a).trim();
								int Segnalino1 = Message.indexOf("<MessageClassDesc>") + 18,
									a1 = Message.indexOf("</MessageClassDesc>", Segnalino1);
								String MessageClassDesc = "";
								if (Segnalino1 > 18 & a1 > Segnalino1) MessageClassDesc = Message.substring(Segnalino1, a1).trim();
								MessageClassDesc = MessageClassDesc.replaceAll("ERROR", "ERRORE");
								Segnalino1 = Message.indexOf("<MessageDesc>") + 13;
								a1 = Message.indexOf("</MessageDesc>", Segnalino1);
								String MessageDesc = "";
								if (Segnalino1 > 13 & a1 > Segnalino1) MessageDesc = Message.substring(Segnalino1, a1).trim();
								Segnalino1 = Message.indexOf("<MessageVariable>") + 17;
								a1 = Message.indexOf("</MessageVariable>", Segnalino1);
								String MessageVariable = "";
								if (Segnalino1 > 17 & a1 > Segnalino1) MessageVariable = Message.substring(Segnalino1, a1).trim();
								Controllo += MessageClassDesc + ": " + MessageDesc + " " + MessageVariable + "<br>";
							}
						}
						// Either way RicercaAvviata is cleared so back works again, and the text
						// goes into Risposta in red. An empty section gives the generic no-data
						// line.
						if (!(Controllo.equals(""))) {
							RicercaAvviata = false;
							Risposta.setVisibility(View.VISIBLE);
							Risposta.append(Html.fromHtml("<b><font color=#FF0000>" + Controllo));
			            } else {
							RicercaAvviata = false;
							Risposta.setVisibility(View.VISIBLE);
	            			Risposta.append(Html.fromHtml("<b><font color=#FF0000>NESSUN DATO TROVATO"));
						}
					} else {
		                // A result switches to the list page and sets PaginaAperta to 1. The
		                // vehicle details are built only when the row's button is tapped.
		                adapterListView = new StatoInfoAdapter(Web6_C.this, R.layout.custom_listview_eucaris_new, lista);
		                listView.setAdapter(adapterListView);
	            		LinearLayout0.setVisibility(View.GONE);
	            		linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
	    	            linearLayoutSimilitudine.setVisibility(View.VISIBLE);
	    	            linearLayoutDati.setVisibility(View.GONE);
						PaginaAperta = 1;
					}
					// Every outcome of the success path ends here, which dismisses pDialog1.
					new SearchHistoryDb().open();
				}
			}
		}

    }

    /**
     * Finishes a search once Fine1 and Fine2 are both true. It dismisses pDialog1, hides Risposta
     * when it holds only whitespace, sounds and vibrates when Allarme is set (following the
     * AppGlobals settings), and then clears Allarme. It is called at the end of each terminal
     * branch of ResponseParseTask.onPostExecute and performs no database work.
     */
    public class SearchHistoryDb {

        public void open() {
            if (Fine1 & Fine2) {
                try {
                    pDialog1.dismiss();
                } catch (Exception e) {}
                if (!Risposta.getText().toString().trim().equals("")) { Risposta.setVisibility(View.VISIBLE); } else { Risposta.setVisibility(View.GONE); }

                if (Allarme & glo.CntrSuona) {
                    MediaPlayer mp = MediaPlayer.create(Web6_C.this.getApplicationContext(), R.raw.alert);
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            player.release();
                        }
                    });
                    mp.start();
                }

                 if (Allarme & glo.CntrVibra) {
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // A one-second vibration, the same length as in the row button.
                    v.vibrate(1 * 1000);
                }

                Allarme = false;

            }
        } // fine open

    }
}

package com.calmevio.targapolice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Kept as a field because inside the listeners below `this` refers to the listener, not the
 * activity.
 */
public class Web6_C extends Activity {
	final Context context = this; 
	ListView listView;
	/**
	 * These static fields outlive this activity instance and are shared by every instance of it;
	 * the search and new-search buttons reset most of them.
	 */
	static String TestoListaVeicoli = "";
	int PaginaAperta;
	int TentativiVisura;
	Button ricerca, nuovaRicerca, buttonCopia, buttonPdf, buttonOK, visuraTelaio, visuraCrossBorder;
	Button Help;//Info dialog suggerimenti
	EditText targaA, targaB;
	CustomKeyboard mCustomKeyboard;
	Boolean Fine2, Fine1, Allarme;
	Spinner statoEsteroTarga;
	String testoEsportPDF = "";
	Boolean Avvio = false;
	ProgressDialog pDialog1, progressDialogVisuraCroos; 
	Boolean FlagFilePDFcreato = false;
	Boolean flagCondividi = false; //preme invia o salva
	FileStorage adapterListView2; //ADAPTER to Custum List
	LinearLayout LinearLayout0, linearLayoutSimilitudine, linearLayoutNuovaRicerca, linearLayoutDati;
	EmissionStandardTable glo;
	EucarisData eucaris;
	Toast toast; 

	//DATI LISTA VEICOLI
	static String ErroreMCTC1;

	static String numeroTargaIntera = "";
	static String targaA1;
	static String targaB1;
	static String rispostaTotale = "";	//Risposta Complessiva
	TextView Risposta,rispostaSinonimia;
	static String numeroTelaioEucaris = "";
	Boolean RicercaAvviata;
	Boolean PresentiPiuTarghe;
	static String DataRadiazione = "";
	static String TelaioEucarisScelto = "";
	static String StatoEucarisScelto = "";
	static String indiceStatoEucaris = "";
	static String NomeStatoEstero = "";
	TextView text1, text2, text3;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web6_c);
		// Cleared on every creation so a country code left from an earlier search does not carry
		// over into this screen.
		EmissionStandardTable.CodiceStatoEstero = "";
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //Forzo lo schermo in Verticale
		if (EmissionStandardTable.AttivoDisplay)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		LinearLayout0 = (LinearLayout) findViewById(R.id.LinearLayout0);

		linearLayoutNuovaRicerca = (LinearLayout) findViewById(R.id.linearLayoutNuovaRicerca);
		linearLayoutSimilitudine = (LinearLayout) findViewById(R.id.linearLayoutSimilitudine);
		linearLayoutDati = (LinearLayout) findViewById(R.id.linearLayoutDati);

		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);

		buttonOK = (Button) findViewById(R.id.buttonOK);
		buttonCopia = (Button) findViewById(R.id.buttonCopia);
		buttonPdf = (Button) findViewById(R.id.buttonPdf);
		visuraTelaio = (Button) findViewById(R.id.visuraTelaio);
		visuraCrossBorder = (Button) findViewById(R.id.visuraCrossBorder);
		
		targaA = (EditText) findViewById(R.id.TargaA);
		targaB = (EditText) findViewById(R.id.TargaB);
		ricerca = (Button) findViewById(R.id.Ricerca);
		nuovaRicerca = (Button) findViewById(R.id.nuovaRicerca);

		Help = (Button) findViewById(R.id.Help);

		statoEsteroTarga = (Spinner) findViewById(R.id.StatoEsteroTarga);
		Risposta = (TextView) findViewById(R.id.risposta);
		
		rispostaSinonimia = (TextView) findViewById(R.id.rispostaSinonimia);

		listView = (ListView) findViewById(R.id.listView);

		LinearLayout0.setVisibility(View.VISIBLE);
		linearLayoutDati.setVisibility(View.GONE);
		linearLayoutSimilitudine.setVisibility(View.GONE);
		linearLayoutNuovaRicerca.setVisibility(View.GONE);
		Risposta.setVisibility(View.GONE);
		Risposta.setBackgroundColor(Color.TRANSPARENT);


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
		statoEsteroTarga.setAdapter(adapter);
		statoEsteroTarga.setBackgroundResource(R.drawable.editlostfocus);
		statoEsteroTarga.setFocusableInTouchMode(true);


		mCustomKeyboard.showCustomKeyboard(targaA);
		//Help
		Help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialogTargheEucaris = new Dialog(context);
				dialogTargheEucaris.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogTargheEucaris.setContentView(R.layout.help_targhe_eucaris);
				dialogTargheEucaris.setCancelable(true);
				// A failure to show the dialog is ignored; the text and the OK button below are
				// still set up.
				try {dialogTargheEucaris.show();}catch(Exception e){}

				Button ok = (Button) dialogTargheEucaris.findViewById(R.id.ok);
				TextView textTarghe = (TextView) dialogTargheEucaris.findViewById(R.id.textTarghe);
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
				// Only page 2 steps back to 1; any other value of PaginaAperta is kept.
				if(PaginaAperta == 2)
					PaginaAperta = 1;

				// Leaves the details panel and returns to the list and new-search panels.
				LinearLayout0.setVisibility(View.GONE);
				linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
				linearLayoutSimilitudine.setVisibility(View.VISIBLE);
				linearLayoutDati.setVisibility(View.GONE);

			}});
		//Click COPIA
		buttonCopia.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				String scrivi1 = "";
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// The header is always copied. The text of text1 is added only when it is not
				// empty, and a trailer line follows.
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
			public void onClick(View arg0) {
				LayoutInflater layoutInflaterAndroid = LayoutInflater.from(Web6_C.this);
				View view2 = layoutInflaterAndroid.inflate(R.layout.condividi, null);
				Button salvaPDF = (Button) view2.findViewById(R.id.salvapdf);
				Button condividiPDF = (Button) view2.findViewById(R.id.condividipdf);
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
			public void onClick(View arg0) {
				// With a single result the stored chassis number is used directly. With several,
				// the user first picks a row, and the values are read back from that row's views.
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

					ListView lv = (ListView) dialog.findViewById(R.id.listViewVPN);
					lv.setAdapter(adapterListView2);
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							// WHEN ITEM CLICKED
							TextView numeroTargaIntera_ = (TextView) view.findViewById(R.id.numeroTargaIntera);
							TextView targaA_ = (TextView) view.findViewById(R.id.primaParteTarga);
							TextView targaB_ = (TextView) view.findViewById(R.id.secondaParteTarga);
							TextView numeroTelaioEucaris_ = (TextView) view.findViewById(R.id.TelaioEucaris);
							TextView DataRadiazione_ = (TextView) view.findViewById(R.id.dataRadiazione);

							targaA1 =targaA_.getText().toString();
							targaB1 =targaB_.getText().toString();
							numeroTargaIntera=numeroTargaIntera_.getText().toString();
							DataRadiazione = DataRadiazione_.getText().toString();
							TelaioEucarisScelto = numeroTelaioEucaris_.getText().toString();
							
							
							try {dialog.dismiss();}catch(Exception e){}


							// An empty chassis number in the chosen row stops here with a message,
							// and Web6_D is not opened.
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
					// LU, NO and IT are refused here before any dialog or task starts; every other
					// code goes on to the lookup.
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
						TentativiVisura = 0;
						text2.setText("");//reset se si preme spesso
						text2.setVisibility(View.GONE);//reset se si preme spesso
						progressDialogVisuraCroos = new ProgressDialog(Web6_C.this, R.style.CustomDialog );
						progressDialogVisuraCroos .setMessage("Attendere...");
						progressDialogVisuraCroos.setIndeterminate(false);
						progressDialogVisuraCroos.setCancelable(true);
						progressDialogVisuraCroos.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
						progressDialogVisuraCroos.show();
	
						// THREAD_POOL_EXECUTOR runs the task in parallel rather than on
						// AsyncTask's default serial queue, so it does not wait behind another
						// task still running.
						new MunicipalityList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}else{
					// Mostra la lista delle targhe trovate
					Context context = Web6_C.this.context;
					final Dialog dialog = new Dialog(context);
					dialog.setContentView(R.layout.list_vpn);
					dialog.setCancelable(true);
					dialog.setTitle(Html.fromHtml("<b>Selezionare Targa"));

					ListView lv = (ListView) dialog.findViewById(R.id.listViewVPN);
					lv.setAdapter(adapterListView2);
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							// WHEN ITEM CLICKED
							TextView numeroTargaIntera_ = (TextView) view.findViewById(R.id.numeroTargaIntera);
							TextView targaA_ = (TextView) view.findViewById(R.id.primaParteTarga);
							TextView targaB_ = (TextView) view.findViewById(R.id.secondaParteTarga);
							TextView numeroTelaioEucaris_ = (TextView) view.findViewById(R.id.TelaioEucaris);
							TextView DataRadiazione_ = (TextView) view.findViewById(R.id.dataRadiazione);
							TextView indiceStatoEucaris_ = (TextView) view.findViewById(R.id.indiceStatoEucaris);

							targaA1 =targaA_.getText().toString();
							targaB1 =targaB_.getText().toString();
							numeroTargaIntera=numeroTargaIntera_.getText().toString();
							DataRadiazione = DataRadiazione_.getText().toString();
							TelaioEucarisScelto = numeroTelaioEucaris_.getText().toString();
							StatoEucarisScelto = indiceStatoEucaris_.getText().toString();

							try {dialog.dismiss();}catch(Exception e){}
							


							// The country comes from the chosen row, overwriting
							// StatoEucarisScelto. It is then checked against the same three
							// refused codes.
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
								progressDialogVisuraCroos = new ProgressDialog(Web6_C.this, R.style.CustomDialog );
								progressDialogVisuraCroos.setMessage("Attendere...");
								progressDialogVisuraCroos.setIndeterminate(false);
								progressDialogVisuraCroos.setCancelable(true);
								progressDialogVisuraCroos.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
								progressDialogVisuraCroos.show();

								new MunicipalityList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						}});
					dialog.show();
				}
			}});


		targaA.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable r)
			{
				try {
					Vibrator v = (Vibrator)getSystemService(VIBRATOR_SERVICE);// all'inserimento di ogni tasto
					v.vibrate(12);//12 ms;
				} catch(Exception e) { }

				Avvio = true;
				String arg0 = r.toString();
				// The cursor position is read before setText, which moves the caret, and restored
				// afterwards so typing goes on where it was.
				int start = targaA.getSelectionStart();
				// Rewriting the text inside afterTextChanged fires this watcher again. The second
				// pass finds the text already uppercase and stops, so there is no loop, but a
				// lowercase keystroke vibrates twice.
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
					// The system keyboard is hidden so that only the custom plate keyboard shows.
					imm.hideSoftInputFromWindow(targaA.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(targaA);
				}
			}
		});

		targaB.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable r)
			{
				try {
					Vibrator v = (Vibrator)getSystemService(VIBRATOR_SERVICE);// all'inserimento di ogni tasto
					v.vibrate(12);//12 ms;
				} catch(Exception e) { }

				Avvio = true;
				String arg0 = r.toString();
				// Same uppercase-and-restore-cursor step as for the first part of the plate.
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
				// Moving focus to targaA takes it off the spinner and brings back the custom
				// keyboard through targaA's focus listener. The spinner also reports its first
				// selection once laid out, so this runs at start too.
				targaA.requestFocus();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		statoEsteroTarga.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					statoEsteroTarga.setBackgroundResource(R.drawable.editlostfocus);
				}else{
					//OnFocus
					statoEsteroTarga.setBackgroundResource(R.drawable.editgotfocus);
					// Taking focus opens the drop-down at once. A selection then sends focus back
					// to the first plate field through the listener above.
					statoEsteroTarga.performClick();
				}
			}
		});




		nuovaRicerca.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Returns to the input panel with both plate fields empty and the spinner back on
				// its first entry.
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


				targaA.setText("");
				targaB.setText("");
				mCustomKeyboard.hideCustomKeyboard();
				statoEsteroTarga.setSelection(0);
				targaA.requestFocus();
			}
		});

		ricerca.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Every search clears the previous result, FlagFilePDFcreato included, so the PDF
				// buttons act on the new result and not on a file from the last plate.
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

				// Only the first part is required, because the help dialog tells users of most
				// countries to type the whole plate there.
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
						if (targaB.getText().toString().trim().equals("")){
							targaB1 = "";
						}else{
							targaB1=targaB.getText().toString().trim();
						}
						// The plate is sent as one string with no separator. For example, "M" and
						// "A0000" become "MA0000"; with an empty second part it is just the first
						// part.
						numeroTargaIntera = targaA1 + targaB1;

						//Stato di Avanzamento
						pDialog1 = new ProgressDialog(Web6_C.this, R.style.CustomDialog );
						pDialog1.setMessage("Attendere...");
						pDialog1.setIndeterminate(false);
						pDialog1.setCancelable(true);
						pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
						pDialog1.show();
						// These flags are set before the task starts, so each search begins from
						// the same values.
						Fine1 = false;
						Fine2 = true;
						Allarme = false;
						new VisuraEucarisTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			}
		});//Ricerca Button
	}//fine oncreate


}

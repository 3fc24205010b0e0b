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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Screen for a personal-data lookup, either by surname, name and birth data or by fiscal code. It
 * can open already filled from AppGlobals (indiceAnagrafica 1 to 4), and then it either shows a
 * stored result or starts a search at once.
 */
public class Web_10 extends Activity {

	ProgressDialog pDialog1;
	private DatabaseReference mDatabase;

	final Context context = this;
	AppGlobals glo;
	Boolean DatiTrovati;	
	/**
	 * These fields are static, so they outlive one instance of the screen. onCreate and the
	 * new-search button reset the ones that must not carry over to the next search.
	 */
	static String ErroreMCTC1="";
	static String codiceFiscale1="";
	static String codiceStatoEstero="";
	static String cognome1="";
	static String nome1="";
	static String dataNascita1="";
	static String comuneNascita1="";
	static String provinciaNascita1="";
	static String tipoRichiesta1="";
	Boolean IndiceSinonimi;
	Boolean IndiceSinonimiCodiceFiscale;
	static String IndiceSinonimi1="";
	static String IndiceSinonimiValore="0";
	static String CodiceSinonimiaValore="";
	static String Sinonimia = "";
	static String StatoEstero = "";
	static String TestoListaVeicoli="";
	Boolean Avvio;

	Boolean flagCondividi;
	Boolean FlagFilePDFcreato;
	Toast toast;
	String testoEsportPDF;

	LinearLayout LinearLayout0;
	LinearLayout linearLayoutDati;
	LinearLayout linearLayoutSimilitudine;
	LinearLayout linearLayoutNuovaRicerca;
	ListView listView;

	TextView textView1;
	TextView textView2;
	TextView textView3;
	TextView textView4;
	TextView textView5;
	TextView textView6;
	TextView textView7;
	TextView textView8;
	TextView textUlterioriProvincie;
	EditText cognome;
	EditText nome;
	EditText dataNascita;
	Spinner origineNascita;
	EditText codiceFiscale;
	EditText provinciaNascita;
	Spinner tipoRichiesta;
	AutoCompleteTextView StatoEsteroNascita;	
	AutoCompleteTextView comuneNascita;
	/**
	 * Detail text per synonym index. A non-null slot lets a list click show the text again without
	 * a new request. It holds indexes 0 to 39 only.
	 */
	public static String[] TestoSinonimia;

	TextView Risposta;
	Button nuovaRicerca;
	Button ricerca;
	TextView text1;
	TextView text2;
	TextView text3;
	TextView rispostaSinonimia;
	Button buttonOK;
	Button buttonCopia;
	Button buttonPdf;


	//TASTIERA LETTERE
	CustomKeyboard mCustomKeyboard;
	//TASTIERA NUMERI
	CustomKeyboard NumCustomKeyboard;
	//TASTIERA TARGA
	CustomKeyboard CFCustomKeyboard;

	//Array dei Comuni
	String[] big;
	/**
	 * Flat triples from the three Comuni_CF lists: town name at i, province field at i+1,
	 * four-character code at i+2. Every lookup below steps by 3, so the joined length must stay a
	 * multiple of 3.
	 */
	String [] bigComuniTotali;

	MunicipalityNames Comuni1;
	MunicipalityList Comuni2;
	ComuniCfLookupOne Comuni_CF1;
	ComuniCfLookupTwo Comuni_CF2;
	MunicipalityRegistry Comuni_CF3;

	// ************************************************************************************
	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_10);

		setRequestedOrientation(ActivityInfo. SCREEN_ORIENTATION_PORTRAIT);

		// The screen is kept on only when the global display option is set.
		if (AppGlobals.AttivoDisplay == true) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// Riferimento al database Firebase
		mDatabase = FirebaseDatabase.getInstance().getReference();
		// The array has 40 slots, so any synonym index read from the list must be 0 to 39, or the
		// array access throws.
		TestoSinonimia = new String[40];

		LinearLayout0 = findViewById(R.id.LinearLayout0);		
		linearLayoutDati = findViewById(R.id.linearLayoutDati);
		linearLayoutSimilitudine = findViewById(R.id.linearLayoutSimilitudine);
		linearLayoutNuovaRicerca =findViewById(R.id.linearLayoutNuovaRicerca);
		listView = findViewById(R.id.listView);
		nuovaRicerca =findViewById(R.id.nuovaRicerca);
		ricerca =findViewById(R.id.ricerca);
		cognome = findViewById(R.id.Cognome);
		nome= findViewById(R.id.Nome);
		dataNascita = findViewById(R.id.DataNascita);
		origineNascita= findViewById(R.id.origineNascita);
		provinciaNascita = findViewById(R.id.ProvinciaNascita);
		codiceFiscale = findViewById(R.id.codiceFiscale);
		StatoEsteroNascita =findViewById(R.id.StatoEsteroNascita);		
		comuneNascita = findViewById(R.id.ComuneNascita);
		textView1 = findViewById(R.id.textView1);
		textView2 = findViewById(R.id.textView2);
		textView3 = findViewById(R.id.textView3);
		textView4 = findViewById(R.id.textView4);
		textView5 = findViewById(R.id.textView5);
		textView6 = findViewById(R.id.textView6);
		textView7 = findViewById(R.id.textView7);
		textView8 = findViewById(R.id.textView8);
		textUlterioriProvincie = findViewById(R.id.textUlterioriProvincie);
		textUlterioriProvincie.setVisibility(View.GONE);
		tipoRichiesta = findViewById(R.id.tipoRichiesta);
		Risposta = findViewById(R.id.risposta);

		//AGGIUNGI HINT AI CAMPI DI TESTO
		cognome.setHint("Cognome");
		nome.setHint("Nome");		
		dataNascita.setHint("Data di Nascita");		
		comuneNascita.setHint("Comune di Nascita");
		StatoEsteroNascita.setHint("Stato Estero di Nascita");
		codiceFiscale.setHint("Codice Fiscale");		
		provinciaNascita.setHint("Prov");
		//HINT COLOR
		cognome.setHintTextColor(Color.LTGRAY);
		nome.setHintTextColor(Color.LTGRAY);
		dataNascita.setHintTextColor(Color.LTGRAY);
		comuneNascita.setHintTextColor(Color.LTGRAY);
		StatoEsteroNascita.setHintTextColor(Color.LTGRAY);
		codiceFiscale.setHintTextColor(Color.LTGRAY);
		provinciaNascita.setHintTextColor(Color.LTGRAY);
		//RIDUCI DROPDOWN AUTOCOMPLETETEXTVIEW Comuni e Stati Esteri
		final float scale = context.getResources().getDisplayMetrics().density;
		// Converts 172 dp to pixels with rounding. At density 2.0 this is 172*2 + 0.5 = 344.5,
		// which the cast truncates to 344.
		int pixels = (int) (172 * scale + 0.5f);
		comuneNascita.setDropDownHeight(pixels);
		StatoEsteroNascita.setDropDownHeight(pixels);

		textView7.setVisibility(View.GONE);
		StatoEsteroNascita.setVisibility(View.GONE);
		textView8.setVisibility(View.GONE);
		codiceFiscale.setVisibility(View.GONE);

		text1 = findViewById(R.id.text1);
		text2 = findViewById(R.id.text2);
		text3 = findViewById(R.id.text3);
		buttonOK = findViewById(R.id.buttonOK);		
		buttonCopia = findViewById(R.id.buttonCopia);
		buttonPdf = findViewById(R.id.buttonPdf);
		rispostaSinonimia = findViewById(R.id.rispostaSinonimia);

		LinearLayout0.setVisibility(View.VISIBLE);
		linearLayoutDati.setVisibility(View.GONE);
		linearLayoutSimilitudine.setVisibility(View.GONE);
		linearLayoutNuovaRicerca.setVisibility(View.GONE);
		Risposta.setVisibility(View.GONE);
		Risposta.setBackgroundColor(0x00000000);

		// ********** **********  **********  **********
		ArrayAdapter<String> adapterS = new ArrayAdapter<> (this, android.R.layout.simple_spinner_item, glo.ListaStati);
		StatoEsteroNascita.setAdapter(adapterS);
		//SUGGERIMENTI STATI ESTERI
		// will start working from second character
		StatoEsteroNascita.setThreshold(2);
		// ********** **********  **********  **********
		big = join(Comuni1.Lista1, Comuni2.Lista2);
		// Suggestions for the town field come from Lista1 and Lista2 joined. The coded triples in
		// bigComuniTotali are kept apart.
		ArrayAdapter<String> adapter = new ArrayAdapter<> (this, android.R.layout.simple_spinner_item, big);
		comuneNascita.setAdapter(adapter);
		//SUGGERIMENTI COMUNI		
		// will start working from fourth character
		comuneNascita.setThreshold(4);
		// ********** **********  **********  **********
		bigComuniTotali = join(Comuni_CF1.ListaComuni_CF1, Comuni_CF2.ListaComuni_CF2, Comuni_CF3.ListaComuni_CF3);
		// ********** **********  **********  **********
		//SPINNER ITALIANA ESTERA
		ArrayAdapter<String> adapterA = new ArrayAdapter<> (this, android.R.layout.simple_spinner_dropdown_item, new String[]{"ITALIANA","ESTERA"});		
		origineNascita.setAdapter(adapterA);
		origineNascita.setBackgroundResource(R.drawable.editlostfocus);

		origineNascita.setFocusableInTouchMode(true);		
		origineNascita.setFocusable(false);
		// The two-argument setSelection lays the spinner out at once, so getSelectedView below
		// returns the row and its text can be made white.
		origineNascita.setSelection(0, true);
		View vOg = origineNascita.getSelectedView();
		((TextView)vOg).setTextColor(Color.WHITE);
		//SPHINNER DATI COD FISCALE
		ArrayAdapter<String> adapterB = new ArrayAdapter<> (this, android.R.layout.simple_spinner_dropdown_item, new String[]{"DATI ANAGRAFICI","CODICE FISCALE"});
		tipoRichiesta.setAdapter(adapterB);
		tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);

		tipoRichiesta.setFocusableInTouchMode(true);		
		// setFocusable(false) comes last, and it also clears focusable-in-touch-mode. The spinner
		// therefore starts unfocusable. With the two calls swapped it would stay focusable in
		// touch mode.
		tipoRichiesta.setFocusable(false);		
		//#############################################################################################		
		//TASTIERA LETTERE
		mCustomKeyboard = new  CustomKeyboard(this, R.id.keyboardview, R.xml.keylettere);
		// Registriamo gli Edittext
		mCustomKeyboard.registerEditText(R.id.Cognome);
		mCustomKeyboard.registerEditText(R.id.Nome);		
		mCustomKeyboard.registerAutocomplete(R.id.ComuneNascita);
		mCustomKeyboard.registerAutocomplete(R.id.StatoEsteroNascita);		
		mCustomKeyboard.registerEditText(R.id.ProvinciaNascita);		
		mCustomKeyboard.registerRiceraButton(ricerca);
		//TASTIERA NUMERI
		NumCustomKeyboard = new  CustomKeyboard(this, R.id.keyboardview1, R.xml.keynumerica);
		// Registriamo l'Edittext
		NumCustomKeyboard.registerEditText(R.id.DataNascita);
		NumCustomKeyboard.registerRiceraButton(ricerca);
		//TASTIERA NUMERO TARGA e COD FISCALE
		CFCustomKeyboard = new  CustomKeyboard(this, R.id.keyboardview2, R.xml.keytarga);
		// Registriamo l'Edittext
		CFCustomKeyboard.registerEditText(R.id.codiceFiscale);	
		CFCustomKeyboard.registerRiceraButton(ricerca);

		// ********** **********  **********  **********
		cognome.requestFocus();

		// These statics may still hold the previous visit's search. They are cleared before any
		// preload below sets them.
		TestoListaVeicoli="";
		Sinonimia = "";
		codiceFiscale1 = "";
		codiceStatoEstero = "";


		//TASTI BUTTON2 AZIONE RICERCA DA SWITCH
		if(AppGlobals.indiceAnagrafica==1){
			if (!AppGlobals.datiMCTCSwitchAnagrafica.equals("")){
				tipoRichiesta1="CODICE FISCALE";
				tipoRichiesta.setSelection(1);
				codiceFiscale.setText(AppGlobals.codiceFiscaleSwitch);
				codiceFiscale1=AppGlobals.codiceFiscaleSwitch;
				linearLayoutNuovaRicerca.setVisibility(View.GONE);
				linearLayoutSimilitudine.setVisibility(View.GONE);
				LinearLayout0.setVisibility(View.GONE);
				linearLayoutDati.setVisibility(View.VISIBLE);
				text3.setText(Html.fromHtml(AppGlobals.datiMCTCSwitchAnagrafica));
				// The PDF export uses this text, so it must match what text3 shows.
				testoEsportPDF=AppGlobals.datiMCTCSwitchAnagrafica;
				text3.requestFocus();
			}else{
				tipoRichiesta1="CODICE FISCALE";
				tipoRichiesta.setSelection(1);
				codiceFiscale.setText(AppGlobals.codiceFiscaleSwitch);
				codiceFiscale1=AppGlobals.codiceFiscaleSwitch;
				// Avvio is set before the search is opened, just as every field edit sets it.
				Avvio=true;
				new Web_10.SearchLauncher().open();
			}
		}
		if(AppGlobals.indiceAnagrafica==2){
			if (!AppGlobals.datiMCTCSwitchAnagrafica2.equals("")){
				tipoRichiesta1="DATI ANAGRAFICI";
				tipoRichiesta.setSelection(0);
				cognome.setText(AppGlobals.cognomeAnag);
				nome.setText(AppGlobals.nomeAnag);
				dataNascita.setText(AppGlobals.dataNascitaAnag);

				linearLayoutNuovaRicerca.setVisibility(View.GONE);
				linearLayoutSimilitudine.setVisibility(View.GONE);
				LinearLayout0.setVisibility(View.GONE);
				linearLayoutDati.setVisibility(View.VISIBLE);
				text3.setText(Html.fromHtml(AppGlobals.datiMCTCSwitchAnagrafica2));
				testoEsportPDF=AppGlobals.datiMCTCSwitchAnagrafica2;
				text3.requestFocus();
			}else{
				tipoRichiesta1="DATI ANAGRAFICI";
				tipoRichiesta.setSelection(0);
				cognome.setText(AppGlobals.cognomeAnag);
				nome.setText(AppGlobals.nomeAnag);
				dataNascita.setText(AppGlobals.dataNascitaAnag);
				// ********** **********  **********
				// ITALIANO
				if (!(AppGlobals.codiceFiscaleSwitch.substring(11,12)).equals("Z")){
					origineNascita.setSelection(0);
					// A match leaves n at the index of the code, and every miss sets it to -1. The
					// town is then at n-2 and the province field at n-1.
					int n=2;
					for (int a=2; a< bigComuniTotali.length; a=a+3) {
						if((bigComuniTotali[a].equals(AppGlobals.codiceFiscaleSwitch.substring(11, 15))))
						{
							n=a;
							break;	}
						else{
							n=-1;
						}
					}
					//
					if(n>2)
					{
						comuneNascita.setText(bigComuniTotali[n-2].trim());
						// A province field longer than two characters lists several provinces
						// separated by ';'. Its first two characters fill the field, and the whole
						// list is shown as a hint, with ';' turned into spaces. For example,
						// "AB;CD" gives "AB" in the field and "AB CD" in the hint.
						if (bigComuniTotali[n-1].trim().length() > 2) {
							provinciaNascita.setText(bigComuniTotali[n-1].substring(0, 2).trim());
							textUlterioriProvincie.setVisibility(View.VISIBLE);
							textUlterioriProvincie.setText(Html.fromHtml("Ulteriori PROVINCIE<br><b><font color=#FF0000>"+bigComuniTotali[n-1].replaceAll(";", " ")));
							// Focusing the province field brings up its keyboard. Its focus
							// handler also repeats the province lookup by town name.
							provinciaNascita.requestFocus();
						} else{
							provinciaNascita.setText(bigComuniTotali[n-1].trim());
						}
					}
				}

				// ESTERO
				else {

					// Each of these codes stands for two state names. The text in
					// luogoNascitaAnag1 decides which name is shown. An empty birthplace leaves
					// the field blank.
					if((AppGlobals.codiceFiscaleSwitch.substring(11,15)).equals("Z312")){
						if(!(AppGlobals.luogoNascitaAnag1.equals("")))
						{
							if((AppGlobals.luogoNascitaAnag1.indexOf("ZAIRE")>-1)){
								StatoEsteroNascita.setText("ZAIRE");
							}else
							{
								StatoEsteroNascita.setText("REPUBBLICA DEM. CONGO");
							}
						}else {
							StatoEsteroNascita.setText("");}
					}else{

						if((AppGlobals.codiceFiscaleSwitch.substring(11,15)).equals("Z157")){
							if(!(AppGlobals.luogoNascitaAnag1.equals("")))
							{
								if((AppGlobals.luogoNascitaAnag1.indexOf("IA/MON")>-1)){
									StatoEsteroNascita.setText("SERBIA/MONTENEGRO");
								}
								else{
									StatoEsteroNascita.setText("SERBIA E MONTENEGRO");}

							}else {
								StatoEsteroNascita.setText("");}
						}else{

							// ********** STATI **********
							if((AppGlobals.codiceFiscaleSwitch.substring(11,15)).equals("Z300")){
								if(!(AppGlobals.luogoNascitaAnag1.equals("")))
								{
									if((AppGlobals.luogoNascitaAnag1.indexOf("NAMIBIA")>-1)){
										StatoEsteroNascita.setText("NAMIBIA");
									}
									else{
										StatoEsteroNascita.setText("AFRICA S-W");}

								}else {
									StatoEsteroNascita.setText("");}
							}
							else{
								// ********** STATI **********
								if((AppGlobals.codiceFiscaleSwitch.substring(11,15)).equals("Z314")){
									if(!(AppGlobals.luogoNascitaAnag1.equals("")))
									{
										if((AppGlobals.luogoNascitaAnag1.indexOf("DAHOMEY")>-1)){
											StatoEsteroNascita.setText("DAHOMEY");
										}
										else{
											StatoEsteroNascita.setText("BENIN");}
									}else {
										StatoEsteroNascita.setText("");}
								}
								else{
									// ********** STATI **********
									if((AppGlobals.codiceFiscaleSwitch.substring(11,15)).equals("Z321")){
										if(!(AppGlobals.luogoNascitaAnag1.equals("")))
										{
											if((AppGlobals.luogoNascitaAnag1.indexOf("EQUATORIALE")>-1)){
												StatoEsteroNascita.setText("GUINEA EQUATORIALE");
											}
											else{
												StatoEsteroNascita.setText("GUINEA SP.");}

										}else {
											StatoEsteroNascita.setText("");}
									}
									else{
										// ********** STATI **********
										if(!((AppGlobals.codiceFiscaleSwitch.substring(11,15)).equals("Z606"))){
											// Z606 is handled in the else branch. Every other code
											// is looked up in ListaStatiEsteri_CF, whose triples
											// hold the name at n-2 and the code at n. No match
											// leaves the field unchanged.
											int n=-1;
											for (int a=2; a< glo.ListaStatiEsteri_CF.length; a=a+3) {
												if((glo.ListaStatiEsteri_CF[a].equals(AppGlobals.codiceFiscaleSwitch.substring(11, 15))))
												{
													n=a;
													break;	}
												else{
													n=-1;
												}
											}
											//
											if(n>=2)
											{
												StatoEsteroNascita.setText(glo.ListaStatiEsteri_CF[n-2].trim());
											}
										}else{
											if(!(AppGlobals.luogoNascitaAnag1.equals("")))
											{
												if((AppGlobals.luogoNascitaAnag1.indexOf("GUYANA FR")>-1)){
													StatoEsteroNascita.setText("GUYANA FR.");
												}
												else{
													StatoEsteroNascita.setText("GUYANA");}

											}else {
												StatoEsteroNascita.setText("");}
										}
									}
								}
							}
						}
					}

					// This switches the form to the foreign layout: town and province are hidden
					// and the state field is shown.
					origineNascita.setSelection(1);
					comuneNascita.setVisibility(View.GONE);
					provinciaNascita.setVisibility(View.GONE);
					StatoEsteroNascita.setVisibility(View.VISIBLE);
					textView5.setVisibility(View.GONE);
					textView6.setVisibility(View.GONE);
					textView7.setVisibility(View.VISIBLE);
					nome.setText("");
				}

				Avvio=true;
				new Web_10.SearchLauncher().open();
			}
		}


		if(AppGlobals.indiceAnagrafica==3){
			if (!AppGlobals.datiMCTCSwitchAnagrafica3.equals("")){
				tipoRichiesta1="CODICE FISCALE";
				tipoRichiesta.setSelection(1);
				codiceFiscale.setText(AppGlobals.codiceFiscaleSwitch2);
				codiceFiscale1=AppGlobals.codiceFiscaleSwitch2;
				linearLayoutNuovaRicerca.setVisibility(View.GONE);
				linearLayoutSimilitudine.setVisibility(View.GONE);
				LinearLayout0.setVisibility(View.GONE);
				linearLayoutDati.setVisibility(View.VISIBLE);
				text3.setText(Html.fromHtml(AppGlobals.datiMCTCSwitchAnagrafica3));
				testoEsportPDF=AppGlobals.datiMCTCSwitchAnagrafica3;
				text3.requestFocus();
			}else{
				tipoRichiesta1="CODICE FISCALE";
				tipoRichiesta.setSelection(1);
				codiceFiscale.setText(AppGlobals.codiceFiscaleSwitch2);
				codiceFiscale1=AppGlobals.codiceFiscaleSwitch2;
				Avvio=true;
				new Web_10.SearchLauncher().open();
			}
		}

		if(AppGlobals.indiceAnagrafica==4){
			if (!AppGlobals.datiMCTCSwitchAnagrafica4.equals("")){
				tipoRichiesta1="DATI ANAGRAFICI";
				tipoRichiesta.setSelection(0);
				cognome.setText(AppGlobals.cognomeAnag2);
				nome.setText(AppGlobals.nomeAnag2);
				dataNascita.setText(AppGlobals.dataNascitaAnag2);

				linearLayoutNuovaRicerca.setVisibility(View.GONE);
				linearLayoutSimilitudine.setVisibility(View.GONE);
				LinearLayout0.setVisibility(View.GONE);
				linearLayoutDati.setVisibility(View.VISIBLE);
				text3.setText(Html.fromHtml(AppGlobals.datiMCTCSwitchAnagrafica4));
				testoEsportPDF=AppGlobals.datiMCTCSwitchAnagrafica4;
				text3.requestFocus();
			}else{
				tipoRichiesta1="DATI ANAGRAFICI";
				tipoRichiesta.setSelection(0);
				cognome.setText(AppGlobals.cognomeAnag2);
				nome.setText(AppGlobals.nomeAnag2);
				dataNascita.setText(AppGlobals.dataNascitaAnag2);
				// ********** **********  **********
				// ITALIANO
				if (!(AppGlobals.codiceFiscaleSwitch2.substring(11,12)).equals("Z")){
					origineNascita.setSelection(0);
					int n=2;
					for (int a=2; a< bigComuniTotali.length; a=a+3) {
						if((bigComuniTotali[a].equals(AppGlobals.codiceFiscaleSwitch2.substring(11, 15))))
						{
							n=a;
							break;	}
						else{
							n=-1;
						}
					}
					//
					if(n>2)
					{
						comuneNascita.setText(bigComuniTotali[n-2].trim());
						if (bigComuniTotali[n-1].trim().length() > 2) {
							provinciaNascita.setText(bigComuniTotali[n-1].substring(0, 2).trim());
							textUlterioriProvincie.setVisibility(View.VISIBLE);
							textUlterioriProvincie.setText(Html.fromHtml("Ulteriori PROVINCIE<br><b><font color=#FF0000>"+bigComuniTotali[n-1].replaceAll(";", " ")));
							provinciaNascita.requestFocus();
						} else{
							provinciaNascita.setText(bigComuniTotali[n-1].trim());
						}
					}
				}

				// ESTERO
				else {

					if((AppGlobals.codiceFiscaleSwitch2.substring(11,15)).equals("Z312")){
						if(!(AppGlobals.luogoNascitaAnag2.equals("")))
						{
							if((AppGlobals.luogoNascitaAnag2.indexOf("ZAIRE")>-1)){
								StatoEsteroNascita.setText("ZAIRE");
							}else
							{
								StatoEsteroNascita.setText("REPUBBLICA DEM. CONGO");
							}
						}else {
							StatoEsteroNascita.setText("");}
					}else{

						if((AppGlobals.codiceFiscaleSwitch2.substring(11,15)).equals("Z157")){
							if(!(AppGlobals.luogoNascitaAnag2.equals("")))
							{
								if((AppGlobals.luogoNascitaAnag2.indexOf("IA/MON")>-1)){
									StatoEsteroNascita.setText("SERBIA/MONTENEGRO");
								}
								else{
									StatoEsteroNascita.setText("SERBIA E MONTENEGRO");}

							}else {
								StatoEsteroNascita.setText("");}
						}else{

							// ********** STATI **********
							if((AppGlobals.codiceFiscaleSwitch2.substring(11,15)).equals("Z300")){
								if(!(AppGlobals.luogoNascitaAnag2.equals("")))
								{
									if((AppGlobals.luogoNascitaAnag2.indexOf("NAMIBIA")>-1)){
										StatoEsteroNascita.setText("NAMIBIA");
									}
									else{
										StatoEsteroNascita.setText("AFRICA S-W");}

								}else {
									StatoEsteroNascita.setText("");}
							}
							else{
								// ********** STATI **********
								if((AppGlobals.codiceFiscaleSwitch2.substring(11,15)).equals("Z314")){
									if(!(AppGlobals.luogoNascitaAnag2.equals("")))
									{
										if((AppGlobals.luogoNascitaAnag2.indexOf("DAHOMEY")>-1)){
											StatoEsteroNascita.setText("DAHOMEY");
										}
										else{
											StatoEsteroNascita.setText("BENIN");}
									}else {
										StatoEsteroNascita.setText("");}
								}
								else{
									// ********** STATI **********
									if((AppGlobals.codiceFiscaleSwitch2.substring(11,15)).equals("Z321")){
										if(!(AppGlobals.luogoNascitaAnag2.equals("")))
										{
											if((AppGlobals.luogoNascitaAnag2.indexOf("EQUATORIALE")>-1)){
												StatoEsteroNascita.setText("GUINEA EQUATORIALE");
											}
											else{
												StatoEsteroNascita.setText("GUINEA SP.");}

										}else {
											StatoEsteroNascita.setText("");}
									}
									else{
										// ********** STATI **********
										if(!((AppGlobals.codiceFiscaleSwitch2.substring(11,15)).equals("Z606"))){
											int n=-1;
											for (int a=2; a< glo.ListaStatiEsteri_CF.length; a=a+3) {
												if((glo.ListaStatiEsteri_CF[a].equals(AppGlobals.codiceFiscaleSwitch2.substring(11, 15))))
												{
													n=a;
													break;	}
												else{
													n=-1;
												}
											}
											//
											if(n>=2)
											{
												StatoEsteroNascita.setText(glo.ListaStatiEsteri_CF[n-2].trim());
											}
										}else{
											if(!(AppGlobals.luogoNascitaAnag2.equals("")))
											{
												if((AppGlobals.luogoNascitaAnag2.indexOf("GUYANA FR")>-1)){
													StatoEsteroNascita.setText("GUYANA FR.");
												}
												else{
													StatoEsteroNascita.setText("GUYANA");}

											}else {
												StatoEsteroNascita.setText("");}
										}
									}
								}
							}
						}
					}

					origineNascita.setSelection(1);
					comuneNascita.setVisibility(View.GONE);
					provinciaNascita.setVisibility(View.GONE);
					StatoEsteroNascita.setVisibility(View.VISIBLE);
					textView5.setVisibility(View.GONE);
					textView6.setVisibility(View.GONE);
					textView7.setVisibility(View.VISIBLE);
					nome.setText("");
				}
				Avvio=true;
				new Web_10.SearchLauncher().open();
			}
		}


		// ********** **********  **********  **********
		//LISTVIEW CLICK PER VISUALIZZARE INDICE E SINONIMIA
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			//
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row carries its synonym index in a TextView. The text must parse as an int
				// below 40, or the cache access throws.
				TextView vt = view.findViewById(R.id.indiceIDsinonimia);
				// IndiceSinonimiValore is static, so ResponseFetchTask and later clicks all see
				// the last index clicked.
				IndiceSinonimiValore=vt.getText().toString();
				// ********** **********  **********  **********
				// dati già in memoria per questo indice
				if(TestoSinonimia[Integer.parseInt(IndiceSinonimiValore)]!=null)
				{text2.setText(Html.fromHtml("<big><b><font color=#000000>DETTAGLI ANAGRAFICA INDICE: "+IndiceSinonimiValore+"</font></b>"));
				// A cached detail is shown with no new request, as the toast tells the user.
				text2.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
						new int[] {Color.parseColor("#EB5353"),Color.parseColor("#F2BF26")}));
				text3.setText(Html.fromHtml(TestoSinonimia[Integer.parseInt(IndiceSinonimiValore)]));
				testoEsportPDF=TestoSinonimia[Integer.parseInt(IndiceSinonimiValore)];
				linearLayoutNuovaRicerca.setVisibility(View.GONE);
				linearLayoutSimilitudine.setVisibility(View.GONE);
				LinearLayout0.setVisibility(View.GONE);
				linearLayoutDati.setVisibility(View.VISIBLE);				
				//MESSAGGIO
				toast = Toast.makeText(getApplicationContext(),
						"Dati richiamati dalla memoria. Nessuna Visura effettuata.",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
				return;
				}
				else{
					// No cached text, so the details for this index are requested as a
					// personal-data search, with the index wrapped in the progressivoSinonimia
					// element. The task runs on the thread pool executor rather than the default
					// serial one, so it does not wait behind other AsyncTasks.
					IndiceSinonimiCodiceFiscale=true;
					tipoRichiesta.setSelection(0);
					tipoRichiesta1="DATI ANAGRAFICI";
					//setta l'indice
					IndiceSinonimi1="<inf:progressivoSinonimia>"+IndiceSinonimiValore+"</inf:progressivoSinonimia>";
					Risposta.setText("");
					Risposta.setVisibility(View.GONE);
					pDialog1 = new ProgressDialog(Web_10.this,R.style.CustomDialog);
					pDialog1.setMessage("Attendere...");
					pDialog1.setIndeterminate(false);
					pDialog1.setCancelable(true);
					pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
					pDialog1.show();
					// ********** **********  **********  **********
					if(!codiceFiscale1.equals(""))
					{
						// This runs only when a fiscal code was searched. Its birthplace code is
						// found in ListaStatiEsteri_CF, and the entry before it (n-1) becomes
						// codiceStatoEstero. A code not in the list leaves codiceStatoEstero as it
						// was.
						int n=-1;
						for (int a=2; a< glo.ListaStatiEsteri_CF.length; a=a+3) {
							if((glo.ListaStatiEsteri_CF[a].equals(codiceFiscale1.substring(11, 15))))
							{
								n=a;
								break;	}
						}
						//
						if(n>=2)
						{
							codiceStatoEstero=glo.ListaStatiEsteri_CF[n-1].trim();
						}
					}

					// *****************************************************************************
					new ResponseFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					return;
				}
			}
		});
		// ********** **********	**********

		// ********** **********  **********  **********
		// PULSANTE OK
		buttonOK.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// IndiceSinonimi true means a list of similar entries exists, and OK goes back to
				// it. Otherwise the form returns and the new-search button runs: it clears the
				// form, or closes the screen after a preload.
				if(IndiceSinonimi)
				{
					linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
					linearLayoutSimilitudine.setVisibility(View.VISIBLE);
					LinearLayout0.setVisibility(View.GONE);
					linearLayoutDati.setVisibility(View.GONE);					
				}
				else{
					linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
					linearLayoutSimilitudine.setVisibility(View.GONE);
					LinearLayout0.setVisibility(View.VISIBLE);
					linearLayoutDati.setVisibility(View.GONE);

					nuovaRicerca.performClick();
				}
			}
		});
		// ********** **********	**********

		// ********** **********  **********  **********
		//PULSANTE "COPIA" APPUNTI
		buttonCopia.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Gets a handle to the clipboard service.
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Creates a new text clip to put on the clipboard
				String s = text3.getText().toString();
				// Test
				if(!text3.getText().toString().equals("")){
					// The copied text always gets the header and the footer, even when the result
					// is empty.
					s= "VISURA ANAGRAFICA PERSONA FISICA by App Targ@police\n\n" + text3.getText().toString();
				} else
				{
					s= "VISURA ANAGRAFICA PERSONA FISICA by App Targ@police\n\n";
				}

				s=s+ "\n\n by App Targ@police";

				ClipData clip = ClipData.newPlainText("Clip",s);
				//MESSAGGIO
				toast = Toast.makeText(getApplicationContext(),
						"Dati copiati negli appunti",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 220);
				toast.show();
				// Set the clipboard's primary clip.
				clipboard.setPrimaryClip(clip);
			}
		});
		// ********** **********	**********
		//
		// ********** **********  **********  **********
		//PULSANTE "PDF"
		buttonPdf.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				LayoutInflater inflater = LayoutInflater.from(Web_10.this);
				final View dialogView = inflater.inflate(R.layout.condividi, null);	

				Button btnSalvapdf = dialogView.findViewById(R.id.salvapdf);
				Button btnCondividipdf = dialogView.findViewById(R.id.condividipdf);

				// Build an AlertDialog 
				AlertDialog.Builder builder =new AlertDialog.Builder(Web_10.this);
				builder.setTitle("Salva il File o Condividilo");	
				builder.setView(dialogView);	

				// Create the dialog 
				builder.setCancelable(true);
				final AlertDialog dialog = builder.create();	
				// Show the dialog 
				dialog.show();
				//bottone salvapdf 
				btnSalvapdf.setOnClickListener(new OnClickListener() 
				{ 
					@Override 
					public void onClick(View arg0) 
					{
						dialog.dismiss();
						//salva file PDF
						flagCondividi=false;
						generatePDF();
					}
				});
				//bottone condividipdf
				btnCondividipdf.setOnClickListener(new OnClickListener() 
				{ 
					@Override 
					public void onClick(View arg0) 
					{ 
						// flagCondividi records which button led to generatePDF: false for save,
						// true for share. Share skips generation when FlagFilePDFcreato is already
						// set and shares the existing file.
						if(!FlagFilePDFcreato){
							//imposto condividi PDF con true
							flagCondividi=true;
							generatePDF();
						}else{
							//Condividi file PDF
							CondividiPDF();	
						}
						dialog.dismiss();  
					}
				});
				//fine dialog condividi
			}
		});
		// ********** **********	**********
		//

		// ********** **********  **********  **********
		//
		tipoRichiesta.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{

				// Every field and label is hidden first, and then only the set for the chosen
				// request type is shown again. Switching modes therefore never leaves the other
				// mode's fields visible.
				mCustomKeyboard.hideCustomKeyboard();
				NumCustomKeyboard.hideCustomKeyboard();
				CFCustomKeyboard.hideCustomKeyboard();

				textView1.setVisibility(View.GONE);
				textView2.setVisibility(View.GONE);
				textView3.setVisibility(View.GONE);
				textView4.setVisibility(View.GONE);
				textView5.setVisibility(View.GONE);
				textView6.setVisibility(View.GONE);
				textView7.setVisibility(View.GONE);
				textView8.setVisibility(View.GONE);
				cognome.setVisibility(View.GONE);
				nome.setVisibility(View.GONE);
				dataNascita.setVisibility(View.GONE);
				origineNascita.setVisibility(View.GONE);
				comuneNascita.setVisibility(View.GONE);
				provinciaNascita.setVisibility(View.GONE);
				StatoEsteroNascita.setVisibility(View.GONE);
				codiceFiscale.setVisibility(View.GONE);
				textUlterioriProvincie.setVisibility(View.GONE);

				// The item is compared by its text, so these labels must match the adapterB
				// strings exactly.
				String securitydescription = (String) parent.getItemAtPosition(position);
				//DATI ANAGRAFICI				
				if (securitydescription.equals("DATI ANAGRAFICI")) 
				{ 
					textView1.setVisibility(View.VISIBLE);
					textView2.setVisibility(View.VISIBLE);
					textView3.setVisibility(View.VISIBLE);
					textView4.setVisibility(View.VISIBLE);
					textView5.setVisibility(View.VISIBLE);
					textView6.setVisibility(View.VISIBLE);
					cognome.setVisibility(View.VISIBLE);
					nome.setVisibility(View.VISIBLE);
					dataNascita.setVisibility(View.VISIBLE);
					origineNascita.setVisibility(View.VISIBLE);
					comuneNascita.setVisibility(View.VISIBLE);
					provinciaNascita.setVisibility(View.VISIBLE);
					cognome.requestFocus();
					//origine nascita set italiana
					if(glo.indiceAnagrafica==0){
						origineNascita.setSelection(0);
					}

				}
				//CODICE FISCALE
				if (securitydescription.equals("CODICE FISCALE")) { 

					textView8.setVisibility(View.VISIBLE);
					codiceFiscale.setVisibility(View.VISIBLE);
					codiceFiscale.requestFocus();
				}				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}			
		});
		// ********** **********  **********  **********
		//
		tipoRichiesta.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange (View v, boolean hasFocus)
			{
				if(!hasFocus)
				{
					tipoRichiesta.setBackgroundResource(R.drawable.editlostfocus2);
				}
				else
				{
					tipoRichiesta.setBackgroundResource(R.drawable.editgotfocus);
					// Taking focus opens the dropdown at once, so no separate tap is needed to see
					// the choices.
					tipoRichiesta.performClick();
				}
			}
		});  
		// ********** **********  **********  **********
		//COGNOME EDITTEXT TEXT CHANGED 
		cognome.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

				// A short vibration on every change. It fires twice when the setText below
				// uppercases the text.
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio=true;
				// The text is forced to uppercase as the user types. setText calls this method
				// again, but the text is then already uppercase, so it stops after one extra pass.
				// setText moves the cursor, so the saved position is put back afterwards.
				String currentText = s.toString();
				//ottieni it cursore
				int cursorPosition = cognome.getSelectionStart(); 
				//controlla se la stringa digitata è uguale a quella maiuscolo
				if (!currentText.equals(currentText.toUpperCase())) {                   
					//traduce la stringa in maiuscolo
					String capitalized = currentText.toUpperCase();                                        
					//sostituisce il testo con quello in maiuscolo
					cognome.setText(capitalized);  
				}                
				//it cursore si ferma nel punto giusto
				cognome.setSelection(cursorPosition );

			}
			// ********** **********
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			// ********** **********
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

		});
		// ********** **********  **********  **********
		//COGNOME CLICK O FOCUS CHANGE MOSTRA TASTIERA ALFABETICA
		cognome.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange (View v, boolean hasFocus)
			{
				if(!hasFocus)
				{	
					cognome.setBackgroundResource(R.drawable.editlostfocus);
					cognome.setTextColor(Color.WHITE);
					//NASCONDI TASTIERA
					mCustomKeyboard.hideCustomKeyboard();
					NumCustomKeyboard.hideCustomKeyboard();	
					CFCustomKeyboard.hideCustomKeyboard();
				}
				else
				{
					cognome.setBackgroundResource(R.drawable.editgotfocus);
					cognome.setTextColor(Color.BLACK);
					// The search button is made unfocusable so that focus moves between the fields
					// while the custom keyboard is up, and never onto the button.
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);

					// The system keyboard is hidden so that only the custom keyboard shows.
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(cognome.getWindowToken(), 0);
					// Show the custom keyboard 
					mCustomKeyboard.showCustomKeyboard(cognome );
					// Seleziona tutto il testo
					cognome.selectAll();
				}
			}
		});
		// ********** **********  **********  **********
		// NOME
		nome.addTextChangedListener(new TextWatcher() {

			// Same handling as the surname field: vibration, Avvio set, forced uppercase.
			public void afterTextChanged(Editable s) {

				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio=true;
				String currentText = s.toString();
				//ottieni it cursore
				int cursorPosition = nome.getSelectionStart(); 
				//controlla se la stringa digitata è uguale a quella maiuscolo
				if (!currentText.equals(currentText.toUpperCase())) {                   
					//traduce la stringa in maiuscolo
					String capitalized = currentText.toUpperCase();                                        
					//sostituisce il testo con quello in maiuscolo
					nome.setText(capitalized);  
				}                
				//it cursore si ferma nel punto giusto
				nome.setSelection(cursorPosition );

			}
			// ********** **********
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			// ********** **********
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

		});
		// ********** **********  **********  **********
		nome.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange (View v, boolean hasFocus)
			{
				if(!hasFocus)
				{	
					nome.setBackgroundResource(R.drawable.editlostfocus);
					nome.setTextColor(Color.WHITE);
					//NASCONDI TASTIERA
					mCustomKeyboard.hideCustomKeyboard();
					NumCustomKeyboard.hideCustomKeyboard();	
					CFCustomKeyboard.hideCustomKeyboard();
				}
				else
				{
					nome.setBackgroundResource(R.drawable.editgotfocus);
					nome.setTextColor(Color.BLACK);
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);

					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(nome.getWindowToken(), 0);
					// Show the custom keyboard 
					mCustomKeyboard.showCustomKeyboard(nome );
					// Seleziona tutto il testo
					nome.selectAll();
				}
			}
		});
		// ********** **********  **********  **********
		//DATA NASCITA
		dataNascita.addTextChangedListener(new TextWatcher() {

			// Same handling as the surname field. Uppercasing leaves digits unchanged.
			public void afterTextChanged(Editable s) {

				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio=true;
				String currentText = s.toString();
				//ottieni it cursore
				int cursorPosition = dataNascita.getSelectionStart(); 
				//controlla se la stringa digitata è uguale a quella maiuscolo
				if (!currentText.equals(currentText.toUpperCase())) {                   
					//traduce la stringa in maiuscolo
					String capitalized = currentText.toUpperCase();                                        
					//sostituisce il testo con quello in maiuscolo
					dataNascita.setText(capitalized);  
				}                
				//it cursore si ferma nel punto giusto
				dataNascita.setSelection(cursorPosition );

			}
			// ********** **********
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			// ********** **********
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

		});
		// ********** **********  **********  **********

		dataNascita.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange (View v, boolean hasFocus)
			{
				if(!hasFocus)
				{	
					dataNascita.setBackgroundResource(R.drawable.editlostfocus);
					dataNascita.setTextColor(Color.WHITE);
					//NASCONDI TASTIERA
					mCustomKeyboard.hideCustomKeyboard();
					NumCustomKeyboard.hideCustomKeyboard();	
					CFCustomKeyboard.hideCustomKeyboard();
				}
				else
				{
					dataNascita.setBackgroundResource(R.drawable.editgotfocus);
					dataNascita.setTextColor(Color.BLACK);
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);

					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(dataNascita.getWindowToken(), 0);
					// Show the custom keyboard 
					NumCustomKeyboard.showCustomKeyboard(dataNascita );
					// Seleziona tutto il testo
					dataNascita.selectAll();
				}
			}
		});
		// ********** **********  **********  **********
		comuneNascita.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio=true;
				String currentText = s.toString();
				//ottieni it cursore
				int cursorPosition = comuneNascita.getSelectionStart(); 
				//controlla se la stringa digitata è uguale a quella maiuscolo
				if (!currentText.equals(currentText.toUpperCase())) {                   
					//traduce la stringa in maiuscolo
					String capitalized = currentText.toUpperCase();                                        
					//sostituisce il testo con quello in maiuscolo
					comuneNascita.setText(capitalized);  
				}                
				//it cursore si ferma nel punto giusto
				comuneNascita.setSelection(cursorPosition );

			}
			// ********** **********
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			// ********** **********
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

		});
		// ********** **********  **********  **********

		comuneNascita.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange (View v, boolean hasFocus)
			{
				if(!hasFocus)
				{	
					comuneNascita.setBackgroundResource(R.drawable.editlostfocus);
					comuneNascita.setTextColor(Color.WHITE);
					//NASCONDI TASTIERA
					mCustomKeyboard.hideCustomKeyboard();
					NumCustomKeyboard.hideCustomKeyboard();	
					CFCustomKeyboard.hideCustomKeyboard();
				}
				else
				{
					comuneNascita.setBackgroundResource(R.drawable.editgotfocus);
					comuneNascita.setTextColor(Color.BLACK);
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);

					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(comuneNascita.getWindowToken(), 0);
					// Show the custom keyboard 
					mCustomKeyboard.showCustomKeyboard(comuneNascita );
					// Seleziona tutto il testo
					comuneNascita.selectAll();
					// The province hint from an earlier town is hidden, since the town is about to
					// change.
					textUlterioriProvincie.setVisibility(View.GONE);

				}
			}
		});

		// ********** **********  **********  **********
		provinciaNascita.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio=true;
				String currentText = s.toString();
				//ottieni it cursore
				int cursorPosition = provinciaNascita.getSelectionStart(); 
				//controlla se la stringa digitata è uguale a quella maiuscolo
				if (!currentText.equals(currentText.toUpperCase())) {                   
					//traduce la stringa in maiuscolo
					String capitalized = currentText.toUpperCase();                                        
					//sostituisce il testo con quello in maiuscolo
					provinciaNascita.setText(capitalized);  
				}                
				//it cursore si ferma nel punto giusto
				provinciaNascita.setSelection(cursorPosition );

			}
			// ********** **********
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			// ********** **********
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

		});
		// ********** **********  **********  **********
		provinciaNascita.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange (View v, boolean hasFocus)
			{
				if(!hasFocus)
				{	
					provinciaNascita.setBackgroundResource(R.drawable.editlostfocus);
					provinciaNascita.setTextColor(Color.WHITE);
					//NASCONDI TASTIERA
					mCustomKeyboard.hideCustomKeyboard();
					NumCustomKeyboard.hideCustomKeyboard();	
					CFCustomKeyboard.hideCustomKeyboard();
				}
				else
				{
					provinciaNascita.setBackgroundResource(R.drawable.editgotfocus);
					provinciaNascita.setTextColor(Color.BLACK);
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(provinciaNascita.getWindowToken(), 0);
					// Show the custom keyboard 
					mCustomKeyboard.showCustomKeyboard(provinciaNascita );
					// Seleziona tutto il testo
					provinciaNascita.selectAll();
					//controlla se comuneNascita.getText().toString().trim() è un comune con + Provincie
					if (!comuneNascita.getText().toString().trim().equals(""))
					{
						// Here the lookup is by town name, which sits at indexes 0, 3, 6 and so
						// on. The province field is at n+1. If nothing matches, the province field
						// is left as it is.
						int n=-1;
						for (int a=0; a< bigComuniTotali.length; a=a+3) {
							if((bigComuniTotali[a].equals(comuneNascita.getText().toString().trim())))
							{
								n=a;
								break;	}
							else{
								n=-1;
							}
						}
						//
						if(n>-1)
						{ 
							if (bigComuniTotali[n+1].trim().length() > 2) {
								provinciaNascita.setText(bigComuniTotali[n+1].substring(0, 2).trim());
								textUlterioriProvincie.setVisibility(View.VISIBLE);
								textUlterioriProvincie.setText(Html.fromHtml("Ulteriori PROVINCIE<br><b><font color=#FF0000>"+bigComuniTotali[n+1].replaceAll(";", " ")));
							}else{
								provinciaNascita.setText(bigComuniTotali[n+1].trim());
							}
						}
					}
				}
			}
		});
		// ********** **********  **********  **********

		//ORIGINE NASCITA
		origineNascita.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			// Switches between the town and province fields and the foreign state field, and moves
			// focus to the one now shown.
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
				textUlterioriProvincie.setVisibility(View.GONE);

				if ((String) parent.getSelectedItem() == "ITALIANA")
				{
					comuneNascita.setVisibility(View.VISIBLE);
					provinciaNascita.setVisibility(View.VISIBLE);
					StatoEsteroNascita.setVisibility(View.GONE);
					textView5.setVisibility(View.VISIBLE);
					textView6.setVisibility(View.VISIBLE);
					textView7.setVisibility(View.GONE);
					comuneNascita.requestFocus();

				}else {
					comuneNascita.setVisibility(View.GONE);
					provinciaNascita.setVisibility(View.GONE);
					StatoEsteroNascita.setVisibility(View.VISIBLE);
					textView5.setVisibility(View.GONE);
					textView6.setVisibility(View.GONE);
					textView7.setVisibility(View.VISIBLE);
					StatoEsteroNascita.requestFocus();

				}
			} 

			public void onNothingSelected(AdapterView<?> parent)
			{
				((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);

			}
		});

		origineNascita.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange (View v, boolean hasFocus)
			{
				if(!hasFocus)
				{
					origineNascita.setBackgroundResource(R.drawable.editlostfocus);
				}
				else
				{
					origineNascita.setBackgroundResource(R.drawable.editgotfocus);
					origineNascita.performClick();
				}
			}
		});   
		// ********** **********  **********  **********
		// STATO ESTERO NASCITA
		StatoEsteroNascita.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio=true;
				String currentText = s.toString();
				//ottieni it cursore
				int cursorPosition = StatoEsteroNascita.getSelectionStart(); 
				//controlla se la stringa digitata è uguale a quella maiuscolo
				if (!currentText.equals(currentText.toUpperCase())) {                   
					//traduce la stringa in maiuscolo
					String capitalized = currentText.toUpperCase();                                        
					//sostituisce il testo con quello in maiuscolo
					StatoEsteroNascita.setText(capitalized);  
				}                
				//it cursore si ferma nel punto giusto
				StatoEsteroNascita.setSelection(cursorPosition );

			}
			// ********** **********
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			// ********** **********
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

		});
		// ********** **********  **********  **********
		//STATO NASCITA ESTERO	
		StatoEsteroNascita.setOnItemSelectedListener(new OnItemSelectedListener()
		{	
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				((TextView) arg0.getChildAt(0)).setTextColor(Color.BLACK);	
			}
			// ********** **********
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				((TextView) arg0.getChildAt(0)).setTextColor(Color.WHITE);
			}
		});

		// ********** **********  **********  **********
		StatoEsteroNascita.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange (View v, boolean hasFocus)
			{
				if(!hasFocus)
				{	
					StatoEsteroNascita.setBackgroundResource(R.drawable.editlostfocus);
					StatoEsteroNascita.setTextColor(Color.WHITE);
					//NASCONDI TASTIERA
					mCustomKeyboard.hideCustomKeyboard();
					NumCustomKeyboard.hideCustomKeyboard();	
					CFCustomKeyboard.hideCustomKeyboard();
				}
				else
				{

					StatoEsteroNascita.setBackgroundResource(R.drawable.editgotfocus);
					StatoEsteroNascita.setTextColor(Color.BLACK); 
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);

					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(StatoEsteroNascita.getWindowToken(), 0);
					// Show the custom keyboard 
					mCustomKeyboard.showCustomKeyboard(StatoEsteroNascita );
					// Seleziona tutto il testo
					StatoEsteroNascita.selectAll();
				}
			}
		});
		// ********** **********  **********  **********
		// CODICE FISCALE
		codiceFiscale.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio=true;
				String currentText = s.toString();
				//ottieni it cursore
				int cursorPosition = codiceFiscale.getSelectionStart(); 
				//controlla se la stringa digitata è uguale a quella maiuscolo
				if (!currentText.equals(currentText.toUpperCase())) {                   
					//traduce la stringa in maiuscolo
					String capitalized = currentText.toUpperCase();                                        
					//sostituisce il testo con quello in maiuscolo
					codiceFiscale.setText(capitalized);  
				}                
				//it cursore si ferma nel punto giusto
				codiceFiscale.setSelection(cursorPosition );

			}
			// ********** **********
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			// ********** **********
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

		});
		// ********** **********  **********  **********

		codiceFiscale.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange (View v, boolean hasFocus)
			{
				if(!hasFocus)
				{	
					codiceFiscale.setBackgroundResource(R.drawable.editlostfocus);
					codiceFiscale.setTextColor(Color.WHITE);
					//NASCONDI TASTIERA
					mCustomKeyboard.hideCustomKeyboard();
					NumCustomKeyboard.hideCustomKeyboard();	
					CFCustomKeyboard.hideCustomKeyboard();
				}

				else
				{
					codiceFiscale.setBackgroundResource(R.drawable.editgotfocus);
					codiceFiscale.setTextColor(Color.BLACK);
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);

					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(cognome.getWindowToken(), 0);
					// Show the custom keyboard 
					CFCustomKeyboard.showCustomKeyboard(codiceFiscale);
					// Seleziona tutto il testo
					codiceFiscale.selectAll();
				}
			}
		});
		// ********** **********  **********  **********

		//PULSANTE AVVIA NUOVA RICERCA
		nuovaRicerca.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//Controlla se basta un Back per tornare
				if (!AppGlobals.codiceFiscaleSwitch.equals("")|!AppGlobals.codiceFiscaleSwitch2.equals("")){
					finish();
				}else
				{

					DatiTrovati=false;
					IndiceSinonimi=false;
					IndiceSinonimiCodiceFiscale=false;
					ErroreMCTC1="";
					cognome1="";
					nome1="";
					dataNascita1="";
					comuneNascita1="";
					provinciaNascita1="";
					codiceStatoEstero = "";
					codiceFiscale1="";
					tipoRichiesta1="";
					IndiceSinonimi1="";
					TestoListaVeicoli="";
					IndiceSinonimiValore="0";
					CodiceSinonimiaValore="";
					StatoEstero = "";
					Sinonimia = "";
					// A fresh 40-slot array drops every cached detail from the previous search.
					TestoSinonimia =new String[40];					
					//svuota il testo
					Risposta.setText("");
					Risposta.setVisibility(View.GONE);
					textUlterioriProvincie.setVisibility(View.GONE);

					LinearLayout0.setVisibility(View.VISIBLE);
					linearLayoutNuovaRicerca.setVisibility(View.GONE);
					linearLayoutSimilitudine.setVisibility(View.GONE);
					linearLayoutDati.setVisibility(View.GONE);
					origineNascita.setSelection(0);
					cognome.setText("");
					nome.setText("");
					dataNascita.setText("");
					comuneNascita.setText("");
					provinciaNascita.setText("");
					StatoEsteroNascita.setText("");
					codiceFiscale.setText("");

					//azzera
					if (tipoRichiesta.getSelectedItem().toString().equals("CODICE FISCALE"))
					{codiceFiscale.requestFocus();}else{ cognome.requestFocus();}
				}

			}
		});
		// ********** **********	**********


		// ********** **********  **********  **********
		//PULSANTE RICERCA
		ricerca.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//AVVIA RICERCA
				new Web_10.SearchLauncher().open();
			}
		});
		// ********** **********	**********


		//FINE onCreate
	}
}

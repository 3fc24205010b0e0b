package com.calmevio.targapolice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
 * Screen for looking up a driving document from personal data: surname, optional name, date of
 * birth as dd/MM/yyyy, and either an Italian comune and province or a foreign state, plus a
 * document type. Pressing ricerca validates the form and starts OrganizationInfo. The result
 * buttons copy the text or build PDF files.
 */
public class Web3_C extends Activity {
	
	// FIREBASE
	private DatabaseReference mDatabase;
	
	Toast toast;
	final Context context;
	AppGlobals glo;
	LinearLayout LinearLayout0;
	LinearLayout linearLayoutDati;
	LinearLayout linearLayoutSimilitudine;
	LinearLayout linearLayoutNuovaRicerca;
	ListView listView;
	Button ricerca;
	Button nuovaRicerca;
	EditText cognome;
	EditText nome;
	EditText dataNascita;
	EditText provinciaNascita;
	TextView textUlterioriProvincie;
	TextView textView5;
	TextView textView6;
	TextView textView7;
	Spinner origineNascita;
	AutoCompleteTextView comuneNascita;
	AutoCompleteTextView StatoEsteroNascita;
	Spinner tipoDocumento;
	TextView text1;
	TextView text2;
	TextView text3;
	Button buttonOK;
	Button buttonCopia;
	Button buttonPdf;
	Button anteprimaPdf;
	Button anteprimaPdfvecchie;
	TextView Risposta;
	TextView rispostaSinonimia;
	String cognome1, nome1, dataNascita1, comuneNascita1, provinciaNascita1;
	CustomKeyboard mCustomKeyboard;
	CustomKeyboard NumCustomKeyboard;
	String[] big;
	String[] bigComuniTotali; 
	
	// Progress Dialog
	ProgressDialog pDialog1;
	
	Boolean Avvio;
	String TestoListaVeicoli;
	Boolean RicercaAvviata;
	Boolean IndiceSinonimi;
	String IndiceSinonimi1;
	String IndiceSinonimiValore;
	String pdf, pdfOld, testoEsportPDF, anteprimaPatente;
	
	int TentativiVisura;
	String ErroreMCTC1;
	
	// Lista Veicoli
	ControlliDatabase adapterListView ;
	ComuniCfLookupOne Comuni_CF1;
	ComuniCfLookupTwo Comuni_CF2;
	MunicipalityRegistry Comuni_CF3;
	MunicipalityNames Comuni1;
	MunicipalityList Comuni2;
	
	// ////// FILE PDF//////////
	String numeropatentevecchia;
	Boolean FlagFilePDFcreato, FlagFilePDFcreatoAnteprima, FlagFilePDFcreatoAnteprimaNoOpen;
	Boolean FlagFilePDFcreatoAnteprima_old, FlagFilePDFcreatoAnteprimaNoOpen_old;
	Boolean Allarme;
	Boolean flagCondividi;
	
	/**
	 * Wires every view, adapter, custom keyboard and listener. The layout stays locked to
	 * portrait, and the screen stays on when AppGlobals.AttivoDisplay is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web3_c);
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// FIREBASE
		mDatabase = FirebaseDatabase.getInstance().getReference();
		
		if(AppGlobals.AttivoDisplay){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		LinearLayout0 = (LinearLayout) findViewById(R.id.LinearLayout0);
		linearLayoutDati = (LinearLayout) findViewById(R.id.linearLayoutDati);
		linearLayoutSimilitudine = (LinearLayout) findViewById(R.id.linearLayoutSimilitudine);
		linearLayoutNuovaRicerca = (LinearLayout) findViewById(R.id.linearLayoutNuovaRicerca);
		listView = (ListView) findViewById(R.id.listView);
		nuovaRicerca = (Button) findViewById(R.id.nuovaRicerca);
		ricerca = (Button) findViewById(R.id.ricerca);
		cognome = (EditText) findViewById(R.id.Cognome);
		nome = (EditText) findViewById(R.id.Nome);
		dataNascita =  findViewById(R.id.DataNascita);
		origineNascita = findViewById(R.id.origineNascita);
		provinciaNascita = (EditText) findViewById(R.id.ProvinciaNascita);
		textView5 = findViewById(R.id.textView5);
		textView6 = findViewById(R.id.textView6);
		textView7 = findViewById(R.id.textView7);
		textUlterioriProvincie = (TextView) findViewById(R.id.textUlterioriProvincie);
		StatoEsteroNascita = findViewById(R.id.StatoEsteroNascita);
		comuneNascita =  findViewById(R.id.ComuneNascita);
		tipoDocumento = findViewById(R.id.tipoDocumento);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		buttonOK = (Button) findViewById(R.id.buttonOK);
		buttonCopia = findViewById(R.id.buttonCopia);
		buttonPdf = findViewById(R.id.buttonPdf);
		anteprimaPdf = findViewById(R.id.anteprimaPdf);
		anteprimaPdfvecchie = findViewById(R.id.anteprimaPdfvecchie);
		Risposta = (TextView) findViewById(R.id.risposta);
		rispostaSinonimia = (TextView) findViewById(R.id.rispostaSinonimia);
		
		// At start only the input block LinearLayout0 is visible. The results, similar-matches and
		// new-search blocks stay hidden until a search runs.
		LinearLayout0.setVisibility(View.VISIBLE);
		linearLayoutDati.setVisibility(View.GONE);
		linearLayoutSimilitudine.setVisibility(View.GONE);
		linearLayoutNuovaRicerca.setVisibility(View.GONE);
		textUlterioriProvincie.setVisibility(View.GONE);
		Risposta.setVisibility(View.GONE);
		Risposta.setBackgroundColor(0x00000000);
		textView7.setVisibility(View.GONE);
		StatoEsteroNascita.setVisibility(View.GONE);
		
		cognome = (EditText) findViewById(R.id.Cognome);
		nome = (EditText) findViewById(R.id.Nome);
		dataNascita =  findViewById(R.id.DataNascita);
		origineNascita = findViewById(R.id.origineNascita);
		provinciaNascita = (EditText) findViewById(R.id.ProvinciaNascita);
		
		cognome.setHint("Cognome");
		nome.setHint("Nome");
		dataNascita.setHint("Data di Nascita");
		comuneNascita.setHint("Comune di Nascita");
		StatoEsteroNascita.setHint("Stato Estero di Nascita");
		provinciaNascita.setHint("Prov");
		
		// //////////////comuneNascita Dropdown.setHeight
		int pixels = (int) (172 * context.getResources().getDisplayMetrics().density + 0.5f);
		// pixels holds 172 dp converted to px, with +0.5 for rounding. For example, a density of
		// 2.0 gives 344.5, which the cast truncates to 344.
		comuneNascita.setDropDownHeight(pixels);
		
		// bigComuniTotali keeps the three-slot entries used for the province lookup. The dropdown
		// below uses big, which is built from other lists.
		bigComuniTotali = join(Comuni_CF1.ListaComuni_CF1, Comuni_CF2.ListaComuni_CF2, Comuni_CF3.ListaComuni_CF3);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, glo.ListaStati);
		StatoEsteroNascita.setAdapter(adapter);
		// State suggestions appear after 2 characters; comune suggestions at 188 wait for 4.
		StatoEsteroNascita.setThreshold(2);		
		
		big = join(Comuni1.Lista1, Comuni2.Lista2);
		ArrayAdapter<String> adapterComuni = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, big);
		comuneNascita.setAdapter(adapterComuni);
		comuneNascita.setThreshold(4);
		
		ArrayAdapter<String> origineNascita_Items = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, new String[] { "ITALIANA", "ESTERA" });
		origineNascita.setAdapter(origineNascita_Items);
		origineNascita.setBackgroundResource(R.drawable.editlostfocus);
		origineNascita.setFocusableInTouchMode(true);
		// Called after setFocusableInTouchMode(true), setFocusable(false) also clears touch-mode
		// focusability, so swapping these two lines changes how the spinner takes focus.
		origineNascita.setFocusable(false);
		origineNascita.setSelection(0, true);
		// simple_spinner_dropdown_item has a TextView as its root view, which is what makes this
		// cast valid.
		View vi = origineNascita.getSelectedView();
		((TextView) vi).setTextColor(Color.WHITE);
		
		// <TIPO DOCUMENTO>
		ArrayAdapter<String> tipoDocumento_Items = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, new String[] { "PATENTE DI GUIDA", "CQC", "CAP", "ADR", "CIG" });
		tipoDocumento.setAdapter(tipoDocumento_Items);
		tipoDocumento.setBackgroundResource(R.drawable.editlostfocus2);
		tipoDocumento.setFocusableInTouchMode(true);
		tipoDocumento.setFocusable(false);
		// </TIPO DOCUMENTO>
		
		mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keylettere);
		// Attach the keyboard to the EditText
		mCustomKeyboard.registerEditText(R.id.Cognome);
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				TextView indiceID = (TextView) view.findViewById(R.id.indiceIDsinonimia);
				IndiceSinonimiValore = (String) indiceID.getText().toString();
				
				// The list click stores the row's index before calling performClick. The ricerca
				// listener reads IndiceSinonimiValore at 1025, so this order must not be swapped.
				ricerca.performClick();
				
			}
		});
		// __________________________________________________________________________
		
		
		// ______Il Tasto OK_______
		buttonOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				// In IndiceSinonimi mode, OK returns to the list of matching documents. Otherwise
				// it shows the form again and resets it through nuovaRicerca.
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
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				
				String t = "";
				String luogo = "";
				
				// ANAGRAFICA
				luogo = "VISURA DOCUMENTO DI GUIDA by App Targ@police\n\nANAGRAFICA";
				// cognome1 and AppGlobals.tipoDocumento are both set by ricerca only after its
				// checks pass.
				t = cognome1;
				t = luogo + " Cognome: " + t;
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
						// flagCondividi is set to false on the save-only path before generatePDF
						// is called.
						flagCondividi = false;
						generatePDF();
						
					}
				});
				// -----------------------------------------------------------------
				Button condividipdf = subView.findViewById(R.id.condividipdf);
				condividipdf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// If no PDF has been created for this search, flagCondividi is set to true
						// just before generatePDF. If one already exists, it is shared directly
						// without being rebuilt.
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
				
				final Dialog listdialog = new Dialog(context);
				listdialog.setContentView(R.layout.list_vpn);
				listdialog.setCancelable(true);
				listdialog.setTitle(Html.fromHtml("<b>DOCUMENTI PRECEDENTI"));
				ListView listView =  (ListView ) listdialog.findViewById(R.id.listViewVPN);
				// The dialog's list shares adapterListView, so rows shown here are the ones that
				// adapter holds.
				listView.setAdapter(adapterListView);
				
				// <<ListView on item row click>>
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						TextView testoCompletoVeicolo = (TextView) view.findViewById(R.id.numeroPatente);
						TextView testoIndice = (TextView) view.findViewById(R.id.indiceID);
						// The row's indiceID text becomes pdfOld. Spaces are turned into '+'
						// exactly as at 950, so both PDF sources reach generation in the same
						// form.
						pdfOld = (String) testoIndice.getText().toString();
						pdfOld = pdfOld.replace(" ", "+");
						numeropatentevecchia = (String) testoCompletoVeicolo.getText().toString();
						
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
								// Same order as the preview buttons: the _old flag is set first,
								// then generateAnteprimaVecchiePDF is called.
								FlagFilePDFcreatoAnteprimaNoOpen_old = false;
								generateAnteprimaVecchiePDF();
								
							}
						});
						// -----------------------------------------------------------------
						Button condividipdf = subView.findViewById(R.id.condividipdf);
						condividipdf.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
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
				
				
				// Choosing a document type moves focus to the surname field, which brings up the
				// custom letter keyboard.
				cognome.requestFocus();
				
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
		
		
		tipoDocumento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					tipoDocumento.setBackgroundResource(R.drawable.editlostfocus2);
				} else {
					tipoDocumento.setBackgroundResource(R.drawable.editgotfocus);
				}
			}
		});
		
		
		// Every edit vibrates for 12 ms, sets Avvio to true and forces the text to upper case.
		// setText fires this watcher again, but the second pass finds the text already upper case
		// and does not set it, so there is only one extra round.
		cognome.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				
				Vibrator vi = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vi.vibrate(12);
				
				Avvio = true;
				
				String cad = s.toString();
				// The cursor position is read before setText and restored afterwards, because
				// setText moves the cursor.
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
					// The system soft input is hidden before the custom keyboard is shown, so only
					// one keyboard appears. selectAll means the next key typed replaces the whole
					// value.
					imm.hideSoftInputFromWindow(cognome.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(cognome);
					cognome.selectAll();
				}
			}
		});
		
		// ____________________________________________________
		nome.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				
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
					// The additional provinces note is hidden when the comune field gains focus,
					// since the comune may change and the note would no longer match.
					textUlterioriProvincie.setVisibility(View.GONE);
				}
			}
		});
		
		// ________________PROVINCIA NASCITA
		provinciaNascita.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				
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
					// Steps by 3 because each entry spans three array slots. sommacontatore always
					// points at the province slot of the entry being tested, so it is correct when
					// the loop breaks on a match.
					for (contatore = 0; contatore < bigComuniTotali.length; contatore += 3) {
						sommacontatore = 0;
						sommacontatore = contatore+1;
						if (bigComuniTotali[contatore].equals(comuneNascita.getText().toString().trim()))
							break;
					}
					// After a full loop with no match, contatore is at or past the array length.
					// Setting it to -1 makes the block below skip the province fill.
					if (contatore >= bigComuniTotali.length) {
						contatore = -1;
					}
					
					if (contatore > -1) {
						// A province slot longer than two characters holds several codes joined by
						// ';'. For example, "AA;BB" fills the field with "AA" and shows "AA BB"
						// under "Ulteriori PROVINCIE".
						if (bigComuniTotali[sommacontatore].trim().length() > 2) {
							provinciaNascita.setText(bigComuniTotali[sommacontatore].substring(0, 2).trim());
							textUlterioriProvincie.setVisibility(View.VISIBLE);
							textUlterioriProvincie.setText(
									Html.fromHtml("Ulteriori PROVINCIE<br><b><font color=#FF0000>" + bigComuniTotali[sommacontatore].replaceAll(";", " ")));
						} else {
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
				// Any origin change hides the provinces note. "ITALIANA" shows the comune and
				// province fields; any other choice shows only the foreign state field.
				textUlterioriProvincie.setVisibility(View.GONE);
				
				
				// <ITALIA>
				if ((String) parent.getSelectedItem() == "ITALIANA") {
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
				View vi = (View) parent.getChildAt(0);
				((TextView) vi).setTextColor(Color.BLACK);
			}
			
		});
		
		origineNascita.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					origineNascita.setBackgroundResource(R.drawable.editlostfocus);
				} else {
					origineNascita.setBackgroundResource(R.drawable.editgotfocus);
					// Opens the dropdown as soon as the spinner takes focus.
					origineNascita.performClick();
				}
			}
		});
		
		// ____________________________________________________
		StatoEsteroNascita.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				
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
				
				String selection = (String) parent.getItemAtPosition(arg2);
				
				
				int position = -1;
				// ListaStati and CodiciStati are parallel arrays, so the index found for the state
				// name also selects its code.
				for (int n = 0; n < glo.ListaStati.length; n++) {
					if (glo.ListaStati[n].equals(selection)) {
						position = n;
						break;
					}
				}
				// CodiceStatoEstero is set only when a suggestion is picked from the dropdown.
				// Typing a state name by hand leaves the code empty.
				AppGlobals.CodiceStatoEstero = (String) glo.CodiciStati[position];
				
			}
		});
		
		// ______IL Tasto NUOVA RICERCA?_______
		nuovaRicerca.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Leaves search mode and sets the index back to "0" before the form is cleared.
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
				
				// Index 0 selects "ITALIANA", which shows the comune and province fields again.
				origineNascita.setSelection(0);
				// Each setText("") fires the matching watcher, so clearing the form also vibrates
				// and leaves Avvio set to true.
				cognome.setText("");
				nome.setText("");
				dataNascita.setText("");
				comuneNascita.setText("");
                
				provinciaNascita.setText("");
				
				StatoEsteroNascita.setText("");
				// Clears the foreign state code so it cannot carry over to the next search.
				AppGlobals.CodiceStatoEstero ="";
				// Focus is moved to the surname last, after every field has been cleared.
				cognome.requestFocus();
			}
		});
		// __________________________________________________________________________
		
		
		// ______IL Tasto ANTEPRIMA PDF_______
		anteprimaPdf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// ricerca sets anteprimaPatente to "" at the start of each search. An empty value
				// means no preview data has been stored for the current search.
				if ((anteprimaPatente.equals(""))) {
					toast = Toast.makeText(getApplicationContext(), "Dati Anteprima documento non trovati", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					return;
				}
				String MessaggioAnteprima = "";
				// indexOf returns -1 when the tag is absent. The +15 (the length of
				// "<inf:messaggio>") then gives 14, which fails the > 15 test, so
				// MessaggioAnteprima stays "".
				int ind1 = anteprimaPatente.indexOf("<inf:messaggio>", 0) + 15;
				int ind2 = anteprimaPatente.indexOf("</inf:messaggio>", ind1);
				if ((ind1 > 15) & (ind2 > ind1)) {
					MessaggioAnteprima = anteprimaPatente.substring(ind1, ind2).trim();
				}
				if (MessaggioAnteprima != "") {
					toast = Toast.makeText(getApplicationContext(), MessaggioAnteprima, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					return;
				}
				// Same pattern as the message tag. "<inf:pdf>" is 9 characters, so a missing tag
				// gives -1 + 9 = 8 and fails the > 9 test, leaving pdf unchanged.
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
						// The flag is assigned before generateAnteprimaPDF is called. This save
						// path uses false; the share path below uses true.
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
				
				
				// Clears the PDF flags and all result text so the buttons never reuse a file or
				// preview from the previous search.
				FlagFilePDFcreato = FlagFilePDFcreatoAnteprima = FlagFilePDFcreatoAnteprimaNoOpen = false;
				TentativiVisura = 0;
				pdf = "";
				ErroreMCTC1 = testoEsportPDF = anteprimaPatente = "";
				Allarme = false;
				Risposta.setText("");
				Risposta.setVisibility(View.GONE);
				text1.setText("");
				text2.setText("");
				text3.setText("");
				
				if(IndiceSinonimi){// Siamo in modalità Ricerca
					linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
					// With IndiceSinonimi true, the chosen index is sent wrapped in a tag. For
					// example, a value of 2 gives
					// "<inf:progressivoSinonimia>2</inf:progressivoSinonimia>". Otherwise the tag
					// is left out entirely.
					IndiceSinonimi1 = "<inf:progressivoSinonimia>" + IndiceSinonimiValore + "</inf:progressivoSinonimia>";
				}else{//Immissione NUOVOcognome senza sinonimi
					linearLayoutNuovaRicerca.setVisibility(View.GONE);
					IndiceSinonimi1 = "";
				}
				
				// Both the system and custom keyboards are hidden before validation, so they close
				// even when a check below returns early.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(cognome.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(nome.getWindowToken(), 0);
				mCustomKeyboard.hideCustomKeyboard();
				NumCustomKeyboard.hideCustomKeyboard();
				
				// Credentials are checked before any field. The | operator evaluates both equals
				// calls.
				if (AppGlobals.VisuraMatricola.equals("") | AppGlobals.VisuraPassword.equals("")) {
					toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					return;
				}
				
				// Checks run in a fixed order: surname, date present, date length, date slashes,
				// then place of birth. The first failure shows a toast, focuses its field and
				// stops.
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
				
				
				// This length check must stay before the slash test and the conversion at 1114.
				// substring(5, 6) and substring(6, 10) throw on text shorter than 10 characters.
				if (dataNascita.getText().length() < 10) {
					toast = Toast.makeText(getApplicationContext(), "Data di Nascita non corretta", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					dataNascita.requestFocus();
					return;
				}
				
				// The non-short-circuit | evaluates both substrings every time. That works only
				// because the length check above already ensures at least 10 characters.
				if (!dataNascita.getText().toString().substring(2, 3).equals("/")
						| !dataNascita.getText().toString().substring(5, 6).equals("/")) {
					toast = Toast.makeText(getApplicationContext(), "Data di Nascita non corretta", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					dataNascita.requestFocus();
					return;
				}
				
				
				// AppGlobals.origineNascita is set to "ITALIANA" before the comune and province
				// checks run, so it is already updated even if one of those checks returns early.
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
					// "ESTERA" is stored only after both foreign-origin checks pass.
					AppGlobals.origineNascita = "ESTERA";
				}
				
				
				// The name is optional. When it is empty, nome1 is "" and no nome tag is sent.
				// When filled, it is wrapped in "<inf:nome>...</inf:nome>".
				if (nome.getText().toString().trim().equals("")) {
					nome1 = "";
				} else {
					nome1 = "<inf:nome>" + nome.getText().toString().trim() + "</inf:nome>";
				}
				// The surname is stored trimmed and untagged. buttonCopia also reads cognome1 when
				// building the clipboard text.
				cognome1 = cognome.getText().toString().trim();
				// Converts the dd/MM/yyyy input to yyyy-MM-dd. For example, "25/12/1980" becomes
				// "1980-12-25". The length and slash checks above guarantee that indexes 0 to 10
				// exist.
				dataNascita1 = dataNascita.getText().toString().substring(6, 10) + "-" + dataNascita.getText().toString().substring(3, 5) + "-"
						+ dataNascita.getText().toString().substring(0, 2);
				
				comuneNascita1 = comuneNascita.getText().toString().trim();
				provinciaNascita1 = provinciaNascita.getText().toString().trim();
				
				// <Tipo di Documento>
				AppGlobals.tipoDocumento = tipoDocumento.getSelectedItem().toString();
				
				// The progress dialog is shown before the task starts, so it is visible for the
				// whole run. setCancelable(true) lets the user close it with back.
				pDialog1 = new ProgressDialog(Web3_C.this, R.style.CustomDialog);
				pDialog1.setMessage("Attendere...");
				pDialog1.setIndeterminate(false);
				pDialog1.setCancelable(true);
				pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
				pDialog1.show();
				// THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queuing
				// it behind them on the default serial executor.
				new OrganizationInfo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
			}
			
		});
		// __________________________________________________________________________
				
	}
		
}

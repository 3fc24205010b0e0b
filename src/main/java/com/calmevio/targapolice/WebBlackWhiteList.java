/*
 * Runs a portrait screen for searching, adding, editing, deleting and exporting plate, chassis or
 * document records in a remote black and white list, scoped by the ente name in
 * glo.BWlistNomeEnte. The tipoOperazione spinner picks one of four modes, and each mode only
 * changes which views are visible. A button validates the input, copies it into shared fields,
 * shows the pDialog1 progress dialog and starts an AsyncTask. That task's doInBackground sends an
 * HTTP GET and returns the reply body, or the sentinel "Errore Collegamento" on any failure. Its
 * onPostExecute reads marker-delimited fields out of the reply with indexOf, then fills the
 * ListView through BlackWhiteAdapter or writes a CSV or PDF file, and ends by dismissing pDialog1
 * through ProgressHider. flagMenu marks that a result, outcome or edit view has replaced the start
 * screen, so back and the menu button reset the screen instead of leaving it.
 */
package com.calmevio.targapolice;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVWriter;

import com.itextpdf.text.Document;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerFontProvider;
import com.itextpdf.tool.xml.XMLWorkerHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The fields below are shared between the UI listeners and the inner AsyncTask classes. Listeners
 * write them on the UI thread just before calling execute, and doInBackground reads them on a
 * worker thread. Any value a task needs must therefore be assigned before its execute call, not
 * after.
 */
public class WebBlackWhiteList extends Activity {

	final Context context = this;
	/**
	 * numeroIDdataBase and listaBlack, listaWhite, listaNote, documento1, modificabileTutti and
	 * nomeEnte are copied from the row whose cancella or modifica button was pressed. DeleteTask
	 * and UpdateTask put numeroIDdataBase into their request, so it identifies the record they act
	 * on.
	 */
	String numeroIDdataBase = "", modificabileTutti = "", nomeEnte = "", listaNote = "", listaBlack = "", listaWhite = "", documento1 = "";
	TextView textView0, textView1, textView2, textView3;
	Button Ricerca, Salva, menu, exportCSV, exportPDF;
	EditText rispostaTotale1, numeroTutto, targaTelaioVin, note, riferimento;
	private CheckBox checkBoxBlack, checkBoxWhite, checkStraniero, checkTutti, checkTuttiModifica;
	Spinner tipoOperazione;
    CustomKeyboard mCustomKeyboard, salvaCustomKeyboard;
	Toast toast;
	/**
	 * Avvio turns true on the first text change in any of the three edit fields and changes how
	 * back behaves. SalvataggioInCorso stays true from the Salva tap until the insert or update
	 * reply arrives, and it blocks a second request. flagMenu is true while a result list, an
	 * insert outcome or the edit form has replaced the start screen.
	 */
	boolean Avvio = false, SalvataggioInCorso = false, flagMenu;
	ProgressDialog pDialog1;
	/**
	 * flagBlack, flagWhite, flagStraniero, flagTutti and flagTuttiModifica hold 1 or 0 read from
	 * the checkboxes at Salva time, and they go into query strings as digits. valoreTutti is 0 or
	 * 1 and selects the visibility filter for SearchAllTask and both exports.
	 * posizioneIndiceListView is the adapter row that DeleteTask removes after a successful
	 * delete.
	 */
	int flagBlack, flagWhite, flagTutti, flagTuttiModifica, flagStraniero, valoreTutti, posizioneIndiceListView;
	EmissionStandardTable glo = new EmissionStandardTable();	
	LinearLayout LinearLayout4;
	ListView listView;
	BlackWhiteAdapter adapterListView;
	/**
	 * These are trimmed copies of the edit fields, taken on the UI thread before InsertTask or
	 * SearchTask starts, so the background request reads fixed strings instead of live views.
	 */
	String TargaTelaioVin = "", txtNote = "";

	/**
	 * Checks whether a package is installed by asking PackageManager for its info. A
	 * NameNotFoundException becomes false and a found package becomes true. The GET_ACTIVITIES
	 * flag only widens what the returned info holds; the method reports presence and nothing else.
	 */
	public static boolean isAppAvailable(Context context, String appName)
	{
	    PackageManager pm = context.getPackageManager();
	    try
	    {
	        pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
	        return true;
	    }
	    catch (NameNotFoundException e)
	    {
	        return false;
	    }
	}
	
	/**
	 * Checks cases in order: a result, outcome or edit view first, then a screen where nothing has
	 * been typed yet, then an open custom keyboard, and finally leaving the activity.
	 */
	public void onBackPressed() // torna indietro
	{
		// performClick runs the menu button's own reset, so back from a result list or edit form
		// returns to the search start screen instead of finishing.
		if (flagMenu) menu.performClick();
		else if (!Avvio) finish();
		else if (salvaCustomKeyboard.isCustomKeyboardVisible() | mCustomKeyboard.isCustomKeyboardVisible()) {  
			salvaCustomKeyboard.hideCustomKeyboard(); 
			mCustomKeyboard.hideCustomKeyboard();
		}  
		else finish();
		return;
	}  	

	/**
	 * Binds every view, hides everything except the mode spinner and the search row, and creates
	 * two custom keyboards. It then attaches the listeners that drive the whole screen: mode
	 * switching, uppercase input, focus colouring, validation in Salva, and the buttons that start
	 * the network tasks.
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.webblackwhite);  
		   
		LinearLayout4 = findViewById(R.id.LinearLayout4);
		tipoOperazione = findViewById(R.id.tipoOperazione);
		Ricerca = findViewById(R.id.ricerca);
		Salva = findViewById(R.id.Salva);
		menu = findViewById(R.id.menu);
		exportCSV = findViewById(R.id.exportCSV);
		exportPDF = findViewById(R.id.exportPDF);
		rispostaTotale1 = findViewById(R.id.rispostaTotale1);
		numeroTutto = findViewById(R.id.numeroTutto);
		targaTelaioVin = findViewById(R.id.targaTelaioVin);
		note = findViewById(R.id.note);
		riferimento = findViewById(R.id.riferimento);  
		listView = findViewById(R.id.listView);
		textView0 = findViewById(R.id.textView0); 
		textView1 = findViewById(R.id.textView1); 
		textView2 = findViewById(R.id.textView2);
		textView3 = findViewById(R.id.textView3);
		checkBoxBlack = findViewById(R.id.checkBoxBlack);
		checkBoxWhite = findViewById(R.id.checkBoxWhite); 
		checkStraniero = findViewById(R.id.checkStraniero);
		checkTutti = findViewById(R.id.checkTutti);
		checkTuttiModifica = findViewById(R.id.checkTuttiModifica);  
		
		// rispostaTotale1 is the status area that every task clears and then writes coloured HTML
		// into. It starts hidden with a transparent background.
		rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
		rispostaTotale1.setTextColor(Color.BLACK);    
		rispostaTotale1.setVisibility(View.GONE);
		targaTelaioVin.setVisibility(View.GONE);
		checkBoxBlack.setVisibility(View.GONE);  
		checkBoxWhite.setVisibility(View.GONE);
		checkStraniero.setVisibility(View.GONE);
		checkTutti.setVisibility(View.GONE);
		checkTuttiModifica.setVisibility(View.GONE);
		textView2.setVisibility(View.GONE);
		textView3.setVisibility(View.GONE);
		note.setVisibility(View.GONE);
		Salva.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		menu.setVisibility(View.GONE);
		riferimento.setVisibility(View.GONE);
		exportCSV.setVisibility(View.GONE);
		exportPDF.setVisibility(View.GONE);
		riferimento.setTextColor(Color.BLACK);
		textView0.setTextColor(Color.YELLOW);		
		
		
		// Two independent CustomKeyboard instances are created. mCustomKeyboard serves numeroTutto
		// and is given the Ricerca button. salvaCustomKeyboard serves targaTelaioVin and is given
		// the Salva button. Each focus listener below opens only the keyboard paired with its own
		// field.
		mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keyblackwhitelist );// attachTo the keyboard to the EditText element  
		mCustomKeyboard.registerEditText(R.id.numeroTutto); 
		mCustomKeyboard.registerRiceraButton(Ricerca);

		salvaCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview1, R.xml.keyblackwhitesalva );// attachTo the keyboard to the EditText element  
		salvaCustomKeyboard.registerEditText(R.id.targaTelaioVin);   	
		salvaCustomKeyboard.registerRiceraButton(Salva);
		
		numeroTutto.setSelectAllOnFocus(true);  
		numeroTutto.setBackgroundResource(R.drawable.editlostfocus);
		numeroTutto.setTextColor(Color.BLACK);
		numeroTutto.setSingleLine(true);
		numeroTutto.setLines(1);
		numeroTutto.setHint("Targa Telaio Documento");  
		targaTelaioVin.setHint("Targa Telaio Documento"); 
		note.setHint("note");
		numeroTutto.setHintTextColor(Color.LTGRAY);
		targaTelaioVin.setHintTextColor(Color.LTGRAY);
		note.setHintTextColor(Color.LTGRAY); 
		// These four labels are compared as literal strings in onItemSelected, in Salva, in
		// Ricerca and in both export buttons. Renaming one here needs the same change at every
		// comparison, or that mode's branch stops matching.
		String[] TipoOperazione = {"RICERCA", "NUOVO INSERIMENTO", "DATI VISIBILI A TUTTI", "DATI NON VISIBILI A TUTTI"};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, TipoOperazione);
		tipoOperazione.setAdapter(adapter); 
		tipoOperazione.setBackgroundResource(R.drawable.editlostfocus2);
		tipoOperazione.setFocusableInTouchMode(true);
		tipoOperazione.setFocusable(false);
		// RICERCA sits at position 0 and is the default mode, so the search keyboard is opened on
		// numeroTutto right away.
		mCustomKeyboard.showCustomKeyboard( numeroTutto );
		
		tipoOperazione.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View arg1,int position, long id) {  
				
		        // Both keyboards are closed first, so switching mode never leaves a keyboard
		        // covering the newly shown fields.
		        salvaCustomKeyboard.hideCustomKeyboard();   //chiude tastiera
		        mCustomKeyboard.hideCustomKeyboard();	    //chiude tastiera

				// Every mode-specific view is hidden and the input texts are cleared before the
				// chosen mode shows its own views. Without this, fields from the previous mode
				// would stay visible.
				flagMenu = false;
				numeroTutto.setText("");  
				numeroTutto.setVisibility(View.GONE);
				Ricerca.setVisibility(View.GONE);
				textView1.setVisibility(View.GONE);
				targaTelaioVin.setVisibility(View.GONE);  
				checkBoxBlack.setVisibility(View.GONE); 
				checkBoxWhite.setVisibility(View.GONE);
				checkStraniero.setVisibility(View.GONE);
				checkTutti.setVisibility(View.GONE);
				checkTuttiModifica.setVisibility(View.GONE);
				textView2.setVisibility(View.GONE);
				textView3.setVisibility(View.GONE);
				note.setVisibility(View.GONE);
				Salva.setVisibility(View.GONE);
				riferimento.setVisibility(View.GONE);
				exportCSV.setVisibility(View.GONE);
				exportPDF.setVisibility(View.GONE);
				note.setText("");
				targaTelaioVin.setText("");
				rispostaTotale1.setText("");
				rispostaTotale1.setVisibility(View.GONE);

				// Shows views per mode. RICERCA shows the search field and button. NUOVO
				// INSERIMENTO shows the full entry form with cleared checkboxes. The two DATI
				// modes show Ricerca and the export buttons but no text field, because they list
				// every record for the ente rather than one document.
				String selezionato = (String)parent.getItemAtPosition(position);
				
				if (selezionato.equals("RICERCA")) {
					numeroTutto.setVisibility(View.VISIBLE);
					Ricerca.setVisibility(View.VISIBLE);
					textView1.setVisibility(View.VISIBLE);
					numeroTutto.requestFocus();	
				}
				
				else if (selezionato.equals("NUOVO INSERIMENTO")) {
					targaTelaioVin.setVisibility(View.VISIBLE);  
					checkBoxBlack.setVisibility(View.VISIBLE);
					checkBoxBlack.setChecked(false);
					checkBoxWhite.setVisibility(View.VISIBLE);
					checkBoxWhite.setChecked(false);
					checkStraniero.setVisibility(View.VISIBLE);
					checkStraniero.setChecked(false);
					checkTutti.setVisibility(View.VISIBLE);
					// checkTutti and checkTuttiModifica start checked, so a new record is visible
					// to every ente and editable by every ente unless the user unchecks them
					// before saving.
					checkTutti.setChecked(true);
					checkTuttiModifica.setVisibility(View.VISIBLE);
					checkTuttiModifica.setChecked(true);
					textView2.setVisibility(View.VISIBLE);
					textView3.setVisibility(View.VISIBLE);
					note.setVisibility(View.VISIBLE);
					Salva.setVisibility(View.VISIBLE);
					targaTelaioVin.requestFocus();
					LinearLayout4.setVisibility(View.VISIBLE);
				}
				
				else if (selezionato.equals("DATI NON VISIBILI A TUTTI")) {
					Ricerca.setVisibility(View.VISIBLE);
					exportCSV.setVisibility(View.VISIBLE);
					exportPDF.setVisibility(View.VISIBLE);
				}
				
				// This is a separate if rather than an else-if. The four labels are distinct, so
				// at most one of the branches above or this one matches a given selection.
				if (selezionato.equals("DATI VISIBILI A TUTTI")) {
					Ricerca.setVisibility(View.VISIBLE);
					exportCSV.setVisibility(View.VISIBLE);
					exportPDF.setVisibility(View.VISIBLE);
				}
				
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		
		// When the spinner takes focus, the search keyboard is closed so it does not cover the
		// dropdown.
		tipoOperazione.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		        if (hasFocus) {
		            mCustomKeyboard.hideCustomKeyboard();
		        }
		    }
		});
		
		// On each edit of the search field this gives a short vibration, marks that input has
		// started, and forces the text to uppercase.
		numeroTutto.addTextChangedListener(new TextWatcher() {	
			public void afterTextChanged(Editable s) {
				Vibrator tipo = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
				tipo.vibrate(12);
				Avvio = true;
				String mehString = s.toString();
				int mehPos = numeroTutto.getSelectionStart();
				// setText re-enters afterTextChanged. On the second pass the text is already
				// uppercase, so this check prevents another setText and stops the recursion.
				// Typing "ab" therefore becomes "AB" after one extra callback.
				if (!mehString.equals(mehString.toUpperCase()))
				{
					mehString = mehString.toUpperCase();
					numeroTutto.setText(mehString);
					}
		    // The caret position is saved before setText and restored here, so the caret stays
		    // where the user was typing instead of jumping.
		    numeroTutto.setSelection(mehPos);
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}});
		  
		numeroTutto.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
		        // On focus loss the field switches to the editlostfocus look with white text and
		        // the search keyboard closes.
		        if( !hasFocus ) { 
					numeroTutto.setBackgroundResource(R.drawable.editlostfocus);
					numeroTutto.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
		        } else {  
					numeroTutto.setBackgroundResource(R.drawable.editgotfocus);
					numeroTutto.setTextColor(Color.BLACK);
					// Ricerca is made non-focusable, so in touch mode a single tap fires its click
					// instead of first moving focus onto the button.
					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(numeroTutto.getWindowToken(), 0);
					// The system soft keyboard is hidden through the field's window token before
					// the custom keyboard opens, so only one keyboard occupies the screen.
					mCustomKeyboard.showCustomKeyboard( numeroTutto ) ;
		        } 	
			}
		});

		// Does the same as the search-field watcher, applied to the entry field: vibration, the
		// Avvio flag, and uppercase with the caret restored.
		targaTelaioVin.addTextChangedListener(new TextWatcher() {	
			public void afterTextChanged(Editable s) {
				Vibrator tipo = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
				tipo.vibrate(12);
				Avvio = true;
				String mehString = s.toString();
				int mehPos = targaTelaioVin.getSelectionStart();
				if (!mehString.equals(mehString.toUpperCase()))
				{
					mehString = mehString.toUpperCase();
					targaTelaioVin.setText(mehString);
					}
		    // Restores the caret after the uppercase rewrite. The same re-entry guard as in the
		    // search field stops the recursion here too.
		    targaTelaioVin.setSelection(mehPos);
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}});
		  
		// The entry field is paired with salvaCustomKeyboard rather than mCustomKeyboard, so it
		// gets the keyboard tied to Salva.
		targaTelaioVin.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
		        if( !hasFocus ) { 
		        	targaTelaioVin.setBackgroundResource(R.drawable.editlostfocus);
		        	targaTelaioVin.setTextColor(Color.WHITE);
					salvaCustomKeyboard.hideCustomKeyboard();
		        } else {
		        	targaTelaioVin.setBackgroundResource(R.drawable.editgotfocus);
		        	targaTelaioVin.setTextColor(Color.BLACK);
					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(targaTelaioVin.getWindowToken(), 0);
					salvaCustomKeyboard.showCustomKeyboard( targaTelaioVin ) ;
		        } 	
			}
		});
	
		// Notes only trigger the vibration and the Avvio flag. There is no uppercase rewrite, so
		// note text keeps the case the user typed.
		note.addTextChangedListener(new TextWatcher() {	
			public void afterTextChanged(Editable s) {
				Vibrator tipo = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
				tipo.vibrate(12);
				Avvio = true;
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}});
		  
		// Notes use the system soft keyboard rather than a custom one. On focus gain showSoftInput
		// opens it, and the click listener below reopens it if it was dismissed while the field
		// kept focus.
		note.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
		        if( !hasFocus ) { 
		        	note.setBackgroundResource(R.drawable.editlostfocus);
		        	note.setTextColor(Color.WHITE);							
					mCustomKeyboard.hideCustomKeyboard();					
		        } else {  
		        	note.setBackgroundResource(R.drawable.editgotfocus);
		        	note.setTextColor(Color.BLACK);			
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(note, 0);
		        } 	
			}
		});

		note.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(note, 0);   //click su note: mostra la tastiera
			}
		});

		// All five checkbox handlers run the same sequence. They reset both fields' colours, close
		// the custom keyboards, clear focus, then move focus to note. The note's focus listener
		// then opens the system keyboard, ready for the required note text.
		checkBoxWhite.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { 
	        	note.setBackgroundResource(R.drawable.editlostfocus);
	        	note.setTextColor(Color.WHITE);
	        	targaTelaioVin.setBackgroundResource(R.drawable.editlostfocus);
	        	targaTelaioVin.setTextColor(Color.WHITE);
				mCustomKeyboard.hideCustomKeyboard();
				salvaCustomKeyboard.hideCustomKeyboard();
				
				note.clearFocus();
				targaTelaioVin.clearFocus();
				// requestFocusFromTouch is needed because clearing focus alone would leave no
				// field focused in touch mode, and the note keyboard would not open.
				note.requestFocusFromTouch();
	        	    
			}
		});
		
		checkBoxBlack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
	        	note.setBackgroundResource(R.drawable.editlostfocus);
	        	note.setTextColor(Color.WHITE);
	        	targaTelaioVin.setBackgroundResource(R.drawable.editlostfocus);
	        	targaTelaioVin.setTextColor(Color.WHITE);
				mCustomKeyboard.hideCustomKeyboard();
				salvaCustomKeyboard.hideCustomKeyboard();
				
				note.clearFocus();
				targaTelaioVin.clearFocus();
				note.requestFocusFromTouch();
			}
		});
	
		checkStraniero.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
	        	note.setBackgroundResource(R.drawable.editlostfocus);
	        	note.setTextColor(Color.WHITE);
	        	targaTelaioVin.setBackgroundResource(R.drawable.editlostfocus);
	        	targaTelaioVin.setTextColor(Color.WHITE);
				mCustomKeyboard.hideCustomKeyboard();
				salvaCustomKeyboard.hideCustomKeyboard();
				
				note.clearFocus();
				targaTelaioVin.clearFocus();
				note.requestFocusFromTouch();
			}
		});
	 
		checkTutti.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
	        	note.setBackgroundResource(R.drawable.editlostfocus);
	        	note.setTextColor(Color.WHITE);
	        	targaTelaioVin.setBackgroundResource(R.drawable.editlostfocus);
	        	targaTelaioVin.setTextColor(Color.WHITE);
				mCustomKeyboard.hideCustomKeyboard();
				salvaCustomKeyboard.hideCustomKeyboard();
				
				note.clearFocus();
				targaTelaioVin.clearFocus();
				note.requestFocusFromTouch();
			}
		});
 
		checkTuttiModifica.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
	        	note.setBackgroundResource(R.drawable.editlostfocus);
	        	note.setTextColor(Color.WHITE);
	        	targaTelaioVin.setBackgroundResource(R.drawable.editlostfocus);
	        	targaTelaioVin.setTextColor(Color.WHITE);
				mCustomKeyboard.hideCustomKeyboard();
				salvaCustomKeyboard.hideCustomKeyboard();
				
				note.clearFocus();
				targaTelaioVin.clearFocus();
				note.requestFocusFromTouch();
			}
		});
 
		Salva.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				// Ignores taps while an insert or update is still waiting for its reply.
				// InsertTask and UpdateTask reset the flag in onPostExecute.
				if (SalvataggioInCorso) return;
				// The NUOVO INSERIMENTO branch checks its rules in a fixed order: ente name set,
				// document long enough, exactly one list chosen, note present. The first failure
				// shows a toast and returns without starting a request.
				if (tipoOperazione.getSelectedItem().toString() == "NUOVO INSERIMENTO") {

					mCustomKeyboard.hideCustomKeyboard();
					salvaCustomKeyboard.hideCustomKeyboard();
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(note.getWindowToken(), 0);	 
						// An empty ente name from the settings screen blocks saving, because the
						// server request identifies the ente by this name.
						if (glo.BWlistNomeEnte.equals("")) {
						toast = Toast.makeText(getApplicationContext(), "Nome Ente non registrato in IMPOSTAZIONI", Toast.LENGTH_LONG); 
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						return;
					}

					else if (targaTelaioVin.getText().length() < 3) {
						// Reached when the untrimmed entry has fewer than 3 characters. For
						// example "AB" stops here and "AB1" passes. Surrounding spaces count
						// toward the length here but are trimmed before sending.
						toast = Toast.makeText(getApplicationContext(), "Documento troppo corto", Toast.LENGTH_SHORT);  
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); 
						toast.show();
						return;
					}  

					else if (checkBoxBlack.isChecked() & checkBoxWhite.isChecked()) {
						// Both Black and White checked is rejected, as is neither checked in the
						// next branch. A record must go into exactly one of the two lists.
						toast = Toast.makeText(getApplicationContext(), "Selezionare Black o White List !!", Toast.LENGTH_SHORT);  
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); 
						toast.show();
						return;
					}  
					
					else if (!checkBoxBlack.isChecked() & !checkBoxWhite.isChecked()) {
						toast = Toast.makeText(getApplicationContext(), "Selezionare Black o White List !!", Toast.LENGTH_SHORT);  
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); 
						toast.show();
						return;
					}  
					
					else if (note.getText().toString().equals("")) {
						// Only an exactly empty note is rejected. A note made only of spaces
						// passes this check and becomes an empty string after the trim that
						// follows.
						toast = Toast.makeText(getApplicationContext(), "Inserire le note", Toast.LENGTH_LONG); 
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						note.requestFocus();	
						return;
					}
						
					else { 
						//  inizio salvataggio
						TargaTelaioVin = targaTelaioVin.getText().toString().trim(); 
						txtNote = note.getText().toString().trim();

					// Each checkbox becomes 1 or 0. InsertTask sends these five values as the
					// FlagB, FlagW, FlagStraniero, Tutti and TuttiModifica parameters.
					if (checkBoxBlack.isChecked()) flagBlack = 1;
					else flagBlack = 0;
					
					if (checkBoxWhite.isChecked()) flagWhite= 1;
					else flagWhite = 0;
					
					if (checkStraniero.isChecked()) flagStraniero = 1;
					else flagStraniero = 0;
					
					if (checkTutti.isChecked()) flagTutti = 1;
					else flagTutti = 0; 

					if (checkTuttiModifica.isChecked()) flagTuttiModifica = 1;
					else flagTuttiModifica = 0; 
					
					// The progress dialog is cancelable by the user. ProgressHider in the task's
					// onPostExecute dismisses it whatever the reply is.
					pDialog1 = new ProgressDialog(WebBlackWhiteList.this, R.style.CustomDialog);  
					pDialog1.setMessage("Attendere...");
					pDialog1.setTitle("Registrazione in corso");
					pDialog1.setIndeterminate(false);
					pDialog1.setCancelable(true);
					pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
					pDialog1.show();
				
					// The guard flag is set before execute, so a tap that arrives while the
					// request is in flight hits the early return above.
					SalvataggioInCorso = true;
					
					new InsertTask().execute();
					
					}
				}	
				
				// With RICERCA still selected, Salva saves the edit form that modifica opened from
				// a search result row. It sends UpdateTask for the record stored in
				// numeroIDdataBase. There is no document-length check here, because the document
				// itself is not resent.
				if (tipoOperazione.getSelectedItem().toString() == "RICERCA") {

					mCustomKeyboard.hideCustomKeyboard();
					salvaCustomKeyboard.hideCustomKeyboard();
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(note.getWindowToken(), 0);	
					
					if (glo.BWlistNomeEnte.equals("")) {
						toast = Toast.makeText(getApplicationContext(), "Nome Ente non registrato in IMPOSTAZIONI", Toast.LENGTH_LONG); 
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						return;
					}

					else if (checkBoxBlack.isChecked() & checkBoxWhite.isChecked()) {
						toast = Toast.makeText(getApplicationContext(), "Selezionare Black o White List !!", Toast.LENGTH_SHORT);  
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); 
						toast.show();
						return;
					}  
					
					else if (!checkBoxBlack.isChecked() & !checkBoxWhite.isChecked()) {
						toast = Toast.makeText(getApplicationContext(), "Selezionare Black o White List !!", Toast.LENGTH_SHORT);  
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); 
						toast.show();
						return;
					}  
					
					else if (note.getText().toString().equals("")) {
						toast = Toast.makeText(getApplicationContext(), "Inserire le note", Toast.LENGTH_LONG); 
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						note.requestFocus();	
						return;
					}
					
					else {
						
					// Only the Black, White, Tutti and TuttiModifica boxes are read in this
					// branch. The Straniero box is not part of the edit form that modifica shows.
					if (checkBoxBlack.isChecked()) flagBlack = 1;
					else flagBlack = 0;
					
					if (checkBoxWhite.isChecked()) flagWhite= 1;
					else flagWhite = 0;
					
					if (checkTutti.isChecked()) flagTutti = 1;
					else flagTutti = 0; 

					if (checkTuttiModifica.isChecked()) flagTuttiModifica = 1;
					else flagTuttiModifica = 0; 
					
					txtNote = note.getText().toString().trim();

					pDialog1 = new ProgressDialog(WebBlackWhiteList.this, R.style.CustomDialog);  
					pDialog1.setMessage("Attendere...");
					pDialog1.setTitle("Modifiche in corso");
					pDialog1.setIndeterminate(false);
					pDialog1.setCancelable(true);
					pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
					pDialog1.show();

					SalvataggioInCorso = true;

					// UpdateTask builds its request from numeroIDdataBase, which the modifica
					// button set from the chosen row, together with the flags and the trimmed note
					// assigned above.
					new UpdateTask().execute();
					
					}
				}	
			 
			}
		});

		Ricerca.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

					// The previous status text is cleared and hidden and all keyboards are closed
					// before any new request starts.
					rispostaTotale1.setText("");  
					rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
					rispostaTotale1.setVisibility(View.GONE); 
					mCustomKeyboard.hideCustomKeyboard();
					salvaCustomKeyboard.hideCustomKeyboard();												
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(note.getWindowToken(), 0);	
					
							
				// valoreTutti is set to 0 for DATI NON VISIBILI and to 1 for DATI VISIBILI before
				// SearchAllTask starts. Both doInBackground and onPostExecute read it, so it must
				// not change while the task runs.
				if (tipoOperazione.getSelectedItem().toString().equals("DATI NON VISIBILI A TUTTI"))
					{
					pDialog1 = new ProgressDialog(WebBlackWhiteList.this, R.style.CustomDialog);   //crea bar attesa
					pDialog1.setMessage("Attendere...");
					pDialog1.setIndeterminate(false);
					pDialog1.setCancelable(true);
					pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
					pDialog1.show(); 
					valoreTutti = 0;
					new SearchAllTask().execute();
				}
					
				else if (tipoOperazione.getSelectedItem().toString().equals("DATI VISIBILI A TUTTI"))
				{
					pDialog1 = new ProgressDialog(WebBlackWhiteList.this, R.style.CustomDialog);   //crea bar attesa
					pDialog1.setMessage("Attendere...");
					pDialog1.setIndeterminate(false);
					pDialog1.setCancelable(true);
					pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
					pDialog1.show(); 
					valoreTutti = 1;
					new SearchAllTask().execute();
				}
					
				else {
					// Any other mode searches for one document using the trimmed search text. No
					// length check applies, so an empty field is sent as an empty doc parameter.
					TargaTelaioVin = numeroTutto.getText().toString().trim(); //ricerca documento
				
					pDialog1 = new ProgressDialog(WebBlackWhiteList.this, R.style.CustomDialog);
					pDialog1.setMessage("Attendere...");
					pDialog1.setIndeterminate(false);
					pDialog1.setCancelable(true);
					pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
					pDialog1.show();
					new SearchTask().execute();

				}
			}
		});
		
		// Returns to the start search screen. It re-enables the form fields that InsertTask
		// disabled, hides the list and edit views, shows the spinner and search row again, and
		// selects RICERCA.
		menu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				flagMenu = false;
				tipoOperazione.setSelection(0);
				targaTelaioVin.setEnabled(true);
				note.setEnabled(true);
				checkBoxBlack.setEnabled(true);
				checkBoxWhite.setEnabled(true);
				checkStraniero.setEnabled(true);
				checkTutti.setEnabled(true);
				checkTuttiModifica.setEnabled(true);
				listView.setVisibility(View.GONE);  
				menu.setVisibility(View.GONE);
				checkBoxBlack.setVisibility(View.GONE);  
				checkBoxWhite.setVisibility(View.GONE);
				textView2.setVisibility(View.GONE);
				textView3.setVisibility(View.GONE);
				targaTelaioVin.setVisibility(View.GONE);  
				checkStraniero.setVisibility(View.GONE);
				checkTutti.setVisibility(View.GONE);
				checkTuttiModifica.setVisibility(View.GONE);
				note.setVisibility(View.GONE);
				Salva.setVisibility(View.GONE);
				riferimento.setVisibility(View.GONE); 
				exportCSV.setVisibility(View.GONE);
				exportPDF.setVisibility(View.GONE);
				textView0.setVisibility(View.VISIBLE);  
				tipoOperazione.setVisibility(View.VISIBLE);
				textView1.setVisibility(View.VISIBLE);
				numeroTutto.setVisibility(View.VISIBLE);
				Ricerca.setVisibility(View.VISIBLE);
				LinearLayout4.setVisibility(View.VISIBLE);
				numeroTutto.setText("");
				rispostaTotale1.setVisibility(View.GONE);
				rispostaTotale1.setText("");
				
			}
		});

		// Matches the mode label to set valoreTutti before PdfExportTask starts. In any mode other
		// than the two DATI modes the tap does nothing.
		exportPDF.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if (tipoOperazione.getSelectedItem().toString().equals("DATI NON VISIBILI A TUTTI"))
				{
				pDialog1 = new ProgressDialog(WebBlackWhiteList.this, R.style.CustomDialog);   //crea bar attesa
				pDialog1.setMessage("Attendere...");
				pDialog1.setIndeterminate(false);
				pDialog1.setCancelable(true);
				pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
				pDialog1.show();
				valoreTutti = 0;
				new PdfExportTask().execute();
				}
				
				else if (tipoOperazione.getSelectedItem().toString().equals("DATI VISIBILI A TUTTI"))
				{
				pDialog1 = new ProgressDialog(WebBlackWhiteList.this, R.style.CustomDialog);   //crea bar attesa
				pDialog1.setMessage("Attendere...");
				pDialog1.setIndeterminate(false);
				pDialog1.setCancelable(true);
				pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
				pDialog1.show();
				valoreTutti = 1;
				new PdfExportTask().execute();
				}
				
			}
		});

		// Does the same for CSV: valoreTutti is chosen from the mode label and CsvExportTask reads
		// it when building its request and the file name.
		exportCSV.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if (tipoOperazione.getSelectedItem().toString().equals("DATI NON VISIBILI A TUTTI"))
				{
				pDialog1 = new ProgressDialog(WebBlackWhiteList.this, R.style.CustomDialog);   //crea bar attesa
				pDialog1.setMessage("Attendere...");
				pDialog1.setIndeterminate(false);
				pDialog1.setCancelable(true);
				pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
				pDialog1.show();
				valoreTutti = 0;
				new CsvExportTask().execute();
				}
				
				else if (tipoOperazione.getSelectedItem().toString().equals("DATI VISIBILI A TUTTI"))
				{
				pDialog1 = new ProgressDialog(WebBlackWhiteList.this, R.style.CustomDialog);   //crea bar attesa
				pDialog1.setMessage("Attendere...");
				pDialog1.setIndeterminate(false);
				pDialog1.setCancelable(true);
				pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
				pDialog1.show();
				valoreTutti = 1;
				new CsvExportTask().execute();
				}

		 	}
		});
			
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_normale, menu);
		return true;
	}

	
	/**
	 * Opens the settings screen or the info dialog. It returns false even after handling an item.
	 */
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.MENU_1:{  
			Intent intent = new Intent(getApplicationContext(), Impostazioni.class);
				startActivity(intent);
				break; 
		}	   

		case R.id.MENU_2:{
			InfoDialog info = new InfoDialog();
			info.open();		    
			break;
		}
		}
		return false;
	}
	
	

	/**
	 * The date fields are computed once, when the task object is constructed on the UI thread at
	 * the Salva tap, and doInBackground then reuses them.
	 */
	public class UpdateTask extends AsyncTask<String, Void, String> { // classe per modificare dati su Black e White List
		GregorianCalendar cal = new GregorianCalendar();
		int day = cal.get(GregorianCalendar.DAY_OF_MONTH);
		/**
		 * GregorianCalendar months start at 0, so 1 is added. Month index 2 becomes 3.
		 */
		int month = cal.get(GregorianCalendar.MONTH) + 1;
		int year = cal.get(GregorianCalendar.YEAR);
		/**
		 * The parts are joined without zero padding. Day 5 of month 3 produces year-3-5, not
		 * year-03-05.
		 */
		String DataOggi = year + "-" + month + "-" + day;

		protected String doInBackground(String... arg0) 
		{
		HttpURLConnection urlConnection = null;
		try {
					// The note and the ente name are URL-encoded as UTF-8. The ID, the date and
					// the 0/1 flags are inserted unencoded, so they must not contain characters
					// that are special in a URL.
					URL url = new URL("https://bwlist.example/info/targafast/targafastBWmodifica2.php?ID=" + numeroIDdataBase + "&Data=" + DataOggi + "&FlagW=" + flagWhite + "&FlagB=" + flagBlack + "&TuttiModifica=" + flagTuttiModifica + "&Note=" + URLEncoder.encode(txtNote, "UTF-8") + "&NomeEnte=" + URLEncoder.encode(glo.BWlistNomeEnte, "UTF-8"));
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("Content-Type", "text/xml");
			// Both timeouts are 15000 milliseconds. If either runs out an exception is thrown, and
			// the catch below turns it into the connection-error sentinel.
			urlConnection.setReadTimeout(15000);
			urlConnection.setConnectTimeout(15000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			BufferedReader in = new BufferedReader( new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

			StringBuilder sb = new StringBuilder();
			String line = null;
			// readLine drops line breaks, so the reply is joined into one line. The parsers rely
			// on the <br> markers, not on newlines.
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
			urlConnection.disconnect();
			return sb.toString();

		} catch (final Exception e) {
			// Any failure returns "Errore Collegamento", including a bad URL, a timeout or a
			// failed read. onPostExecute tests for exactly this string to tell a failure from a
			// server reply.
			if (urlConnection != null) urlConnection.disconnect();
			return "Errore Collegamento";
		}
	}

	@Override
	protected void onPostExecute(String risposta) {
 
		// The guard is cleared before the reply is examined, so Salva works again after both
		// success and failure.
		rispostaTotale1.setVisibility(View.VISIBLE);
		rispostaTotale1.setText("");
		SalvataggioInCorso = false;
		
		if (risposta.equals("Errore Collegamento")){
			rispostaTotale1.append(  Html.fromHtml("<b><font color=#FF0000>ERRORE SERVER<br>") );
			new ProgressHider().open();
			return;
		}
		
		else {
	
		// The success marker and the query-error marker are tested independently. A reply
		// containing neither leaves the status area visible but empty.
		if (risposta.indexOf("Modifiche Effettuate",0) > -1) {
			rispostaTotale1.append( Html.fromHtml("<b><font color=#32AFF8>MODIFICHE EFFETTUATE<br>") );
			toast = Toast.makeText(getApplicationContext(), "Modifiche Effettuate", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();	
			}
		
		if (risposta.indexOf("Errore nella query",0) > -1) {
			rispostaTotale1.append( Html.fromHtml("<b><font color=#FF0000>ERRORE NELLA QUERY<br>") );
			toast = Toast.makeText(getApplicationContext(), "Errore nella query", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();	
			}
		
		} 
		// The progress dialog is dismissed on this path as well as on the early error return
		// above.
		new ProgressHider().open();
 
		}

	}



	/**
	 * Deletes the record in numeroIDdataBase, which the cancella button set. The server's reply
	 * text decides whether the adapter row is removed.
	 */
	public class DeleteTask extends AsyncTask<String, Void, String> { // classe per cancellare su Black e White List

	@Override
	protected String doInBackground(String... arg0) 
		{
		HttpURLConnection urlConnection = null;
		try {
			// The delete request carries only the record ID and the URL-encoded ente name. The
			// reply tells whether this ente may delete the record.
			URL url = new URL("https://bwlist.example/info/targafast/targafastBWcancella.php?ID=" + numeroIDdataBase + "&NomeEnte=" + URLEncoder.encode(glo.BWlistNomeEnte, "UTF-8"));
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("Content-Type", "text/xml");
			urlConnection.setReadTimeout(15000);
			urlConnection.setConnectTimeout(15000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			BufferedReader in = new BufferedReader( new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
			urlConnection.disconnect();
			return sb.toString();

		} catch (final Exception e) {
			if (urlConnection != null) urlConnection.disconnect();
			return "Errore Collegamento";
		}
	}

	@Override
	protected void onPostExecute(String risposta) {
 
		rispostaTotale1.setVisibility(View.VISIBLE);
		rispostaTotale1.setText("");
		
		if (risposta.equals("Errore Collegamento")){
			rispostaTotale1.append(  Html.fromHtml("<b><font color=#FF0000>ERRORE SERVER<br>") );
			new ProgressHider().open();
			return;
		}
		
		else {
		// A reply containing "Nome Ente errato" means the server refused the delete for this ente.
		// The status area is hidden and the list is left unchanged.
		if (risposta.indexOf("Nome Ente errato",0) > -1) {
			toast = Toast.makeText(getApplicationContext(), "Non cancellabile. Solo chi ha inserito puo cancellarlo", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();	
			rispostaTotale1.setText("");
			rispostaTotale1.setVisibility(View.GONE);
			new ProgressHider().open();
			return;
			}
		
		// On success the row at posizioneIndiceListView, set when cancella was tapped, is removed
		// from the adapter so the list matches the server without another search.
		if (risposta.indexOf("Cancellazione Effettuata",0) > -1) {
			toast = Toast.makeText(getApplicationContext(), "Cancellazione Effettuata", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();	
			adapterListView.remove(adapterListView.getItem(posizioneIndiceListView));
			adapterListView.notifyDataSetChanged();
			rispostaTotale1.setText("");  				
			rispostaTotale1.setVisibility(View.GONE);
			}
	
		else {
			rispostaTotale1.append( Html.fromHtml("<b><font color=#FF0000>ERRORE NELLA CANCELLAZIONE<br>") );
			toast = Toast.makeText(getApplicationContext(), "Errore nella Cancellazione", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();	
			}
		}
		new ProgressHider().open();

	}
	}



	/**
	 * Saves a new record built from TargaTelaioVin, txtNote and the five flags that Salva assigned
	 * before execute. The date is taken when the task is constructed.
	 */
	public class InsertTask extends AsyncTask<String, Void, String> { // classe per salvare un nuovo inserimento

	GregorianCalendar cal = new GregorianCalendar();
	int day = cal.get(GregorianCalendar.DAY_OF_MONTH);
	int month = cal.get(GregorianCalendar.MONTH) + 1;
	int year = cal.get(GregorianCalendar.YEAR);
	String DataOggi = year + "-" + month + "-" + day;

	@SuppressWarnings("deprecation")
	protected String doInBackground(String... arg0) 
	{
		HttpURLConnection urlConnection = null;
		try {

			// The document and the note are URL-encoded as UTF-8. All five checkbox flags go in as
			// 0 or 1 next to the unpadded date and the ente name.
			URL url = new URL("https://bwlist.example/info/targafast/targafastBWsalva.php?doc=" + URLEncoder.encode(TargaTelaioVin, "UTF-8") + "&Data=" + DataOggi + "&FlagW=" + flagWhite + "&FlagB=" + flagBlack + "&FlagStraniero=" + flagStraniero  + "&Tutti=" +  flagTutti + "&TuttiModifica=" +  flagTuttiModifica + "&Note=" + URLEncoder.encode(txtNote, "UTF-8") + "&NomeEnte=" + URLEncoder.encode(glo.BWlistNomeEnte, "UTF-8"));
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("Content-Type", "text/xml");
			urlConnection.setReadTimeout(15000);
			urlConnection.setConnectTimeout(15000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			BufferedReader in = new BufferedReader( new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
			urlConnection.disconnect();
			return sb.toString();

		} catch (final Exception e) {
			if (urlConnection != null) urlConnection.disconnect();
			return "Errore Collegamento";
		}
	}

	@Override
	protected void onPostExecute(String risposta) {
 
		rispostaTotale1.setVisibility(View.VISIBLE);
		rispostaTotale1.setText("");
		SalvataggioInCorso = false;
		
		if (risposta.equals("Errore Collegamento")){
			rispostaTotale1.append(  Html.fromHtml("<b><font color=#FF0000>ERRORE SERVER<br>") );
			new ProgressHider().open();
			return;
		}
		
		else {
		// The success and query-error markers are tested independently, as in UpdateTask. Either
		// way, the form below is locked afterwards.
		if (risposta.indexOf("Nuova Registrazione Effettuata",0) > -1) {
			rispostaTotale1.append(  Html.fromHtml("<b><font color=#32AFF8>NUOVA REGISTRAZIONE EFFETTUATA<br>") );
			toast = Toast.makeText(getApplicationContext(), "NUOVA REGISTRAZIONE EFFETTUATA", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();	
		}
		
		if (risposta.indexOf("Errore nella query",0) > -1) {
			rispostaTotale1.append(  Html.fromHtml("<b><font color=#FF0000>ERRORE NELLA QUERY<br>") );
			toast = Toast.makeText(getApplicationContext(), "ERRORE NELLA QUERY", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();	
		}

		// After any server reply the entered form stays on screen but becomes read-only. The
		// spinner and search row are hidden and the menu button is the way back; it re-enables
		// these fields.
		flagMenu = true;
		menu.setVisibility(View.VISIBLE);
		Salva.setVisibility(View.GONE);
		textView0.setVisibility(View.GONE);
		tipoOperazione.setVisibility(View.GONE);
		textView1.setVisibility(View.GONE); 
		numeroTutto.setVisibility(View.GONE);
		Ricerca.setVisibility(View.GONE);
		exportCSV.setVisibility(View.GONE);
		exportPDF.setVisibility(View.GONE);

		targaTelaioVin.setEnabled(false);
		note.setEnabled(false); 
		checkBoxBlack.setEnabled(false);
		checkBoxWhite.setEnabled(false);
		checkStraniero.setEnabled(false);
		checkTutti.setEnabled(false);
		checkTuttiModifica.setEnabled(false);
		
        note.setBackgroundResource(R.drawable.editlostfocus);
        targaTelaioVin.setBackgroundResource(R.drawable.editlostfocus);

		}
		new ProgressHider().open();

	}
	}



	/**
	 * Looks up one document for this ente and turns each record in the reply into one or two list
	 * rows, one for each list flag set to 1.
	 */
	public class SearchTask extends AsyncTask<String, Void, String> {  //classe per ricerca di un documento

	@Override
	protected String doInBackground(String... arg0) 
	{
	HttpURLConnection urlConnection = null;
	BufferedReader in = null;
	try {
			URL url = new URL("https://bwlist.example/info/targafast/targafastBWcerca.php?doc=" + URLEncoder.encode(TargaTelaioVin, "UTF-8") + "&NomeEnte=" + URLEncoder.encode(glo.BWlistNomeEnte, "UTF-8"));
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("Content-Type", "text/xml");
			urlConnection.setReadTimeout(15000);
			urlConnection.setConnectTimeout(15000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			in = new BufferedReader( new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
			urlConnection.disconnect();
			return sb.toString();

		} catch (final Exception e) {
			// On failure the reader is closed before the connection is dropped. Errors while
			// closing are ignored so the sentinel is still returned.
			try { if (in != null) in.close(); } catch (Exception e2) {}
			if (urlConnection != null) urlConnection.disconnect();
			return "Errore Collegamento";
		}
	}

	@Override
	protected void onPostExecute(String risposta) {

		rispostaTotale1.setVisibility(View.VISIBLE);
		rispostaTotale1.setText("");

		if (risposta.equals("Errore Collegamento")){
			rispostaTotale1.append(  Html.fromHtml("<b><font color=#FF0000>Errore Server<br>") );
			new ProgressHider().open();
			return;
		}

		// numero inserimenti: testo tra ">INSERIMENTI TROVATI:" e il "<br>" successivo
		int iniziocampo = risposta.indexOf(">INSERIMENTI TROVATI:", 0) + 21;
		int finecampo = risposta.indexOf("<br>", iniziocampo);
		// 21 is the length of ">INSERIMENTI TROVATI:", so iniziocampo points just past the marker.
		// When the marker is missing, indexOf gives -1 and iniziocampo becomes 20, which fails the
		// > 21 test and leaves the count empty.
		String numeroDatiTrovati = ((iniziocampo > 21) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";
		// A missing count or a missing closing <br> is reported as a server error before
		// Integer.parseInt is reached.
		if (numeroDatiTrovati.equals("")) {
			rispostaTotale1.append(  Html.fromHtml("<b><font color=#FF0000>Errore Server<br>") );
			new ProgressHider().open();
			return;
		}
		int NumeroDati = Integer.parseInt(numeroDatiTrovati);

		// A count of 0 hides the list and shows a no-data message. Everything else on the screen
		// stays as it was.
		if (NumeroDati == 0) {  //Se risposta e' vuota
			listView.setVisibility(View.GONE);
			rispostaTotale1.setText(  Html.fromHtml("<big><b><br><font color=#808000>NESSUN DATO TROVATO") );
			new ProgressHider().open();
				return;
			}

		if (NumeroDati > 0) {
			rispostaTotale1.setText(  Html.fromHtml("<big><b><font color=#808000>TROVATI "+NumeroDati+" DATI") );
			}

		// From here on a result list replaces the start screen. flagMenu lets back and the menu
		// button return to the search screen.
		flagMenu = true;
		listView.setVisibility(View.VISIBLE);  
		menu.setVisibility(View.VISIBLE);
		textView0.setVisibility(View.GONE);
		tipoOperazione.setVisibility(View.GONE); 
		textView1.setVisibility(View.GONE); 
		numeroTutto.setVisibility(View.GONE);
		Ricerca.setVisibility(View.GONE);
		textView2.setVisibility(View.GONE);
		targaTelaioVin.setVisibility(View.GONE);  
		checkBoxBlack.setVisibility(View.GONE);
		checkBoxWhite.setVisibility(View.GONE);
		checkStraniero.setVisibility(View.GONE);
		checkTutti.setVisibility(View.GONE);
		textView3.setVisibility(View.GONE);
		note.setVisibility(View.GONE);
		Salva.setVisibility(View.GONE);
		exportCSV.setVisibility(View.GONE);
		exportPDF.setVisibility(View.GONE);
		LinearLayout4.setVisibility(View.GONE);
		
		final List<BlackWhiteItem> listaTotale = new ArrayList<BlackWhiteItem>(); //Create ArrayList

		// ogni campo si cerca a partire dall'inizio del campo precedente
		int i1 = 0;
		// Each record is scanned in a fixed field order. i1 carries the start of the previous
		// record's ModificabileTutti value, so record i+1 is searched for after record i. The
		// server must emit fields in exactly this order for the values to line up.
		for (int i = 1; i < NumeroDati + 1; i++) {

			iniziocampo = risposta.indexOf("<br>Identificativo:", i1) + 19;
			finecampo = risposta.indexOf("<br>", iniziocampo);
			// Each added offset is the length of its marker: 19 for "<br>Identificativo:", 14 for
			// Documento and Straniero, 21 for Data Inserimento, 18 for Data Modifica, 15 for the
			// flags. The > offset test rejects a marker that indexOf did not find.
			String IDlista = ((iniziocampo > 19) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";

			iniziocampo = risposta.indexOf("<br>Documento:", iniziocampo) + 14;
			finecampo = risposta.indexOf("<br>", iniziocampo);
			String doc = ((iniziocampo > 14) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";
			
			iniziocampo = risposta.indexOf("<br>Straniero:", iniziocampo) + 14;
			finecampo = risposta.indexOf("<br>", iniziocampo);
			String straniero = ((iniziocampo > 14) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";
			
			iniziocampo = risposta.indexOf("<br>Data Inserimento:", iniziocampo) + 21;
			finecampo = risposta.indexOf("<br>", iniziocampo);
			String data1 = ((iniziocampo > 21) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";
 
			iniziocampo = risposta.indexOf("<br>Data Modifica:", iniziocampo) + 18;
			finecampo = risposta.indexOf("<br>", iniziocampo);
			String data2 = ((iniziocampo > 18) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";

			iniziocampo = risposta.indexOf("<br>Flag White:", iniziocampo) + 15;
			finecampo = risposta.indexOf("<br>", iniziocampo);
			String FlagWhite = ((iniziocampo > 15) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";

			iniziocampo = risposta.indexOf("<br>Flag Black:", iniziocampo) + 15;
			finecampo = risposta.indexOf("<br>", iniziocampo);
			String FlagBlack = ((iniziocampo > 15) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";

			// Note, Nome Ente, Tutti and ModificabileTutti are located by markers starting with
			// ">" instead of "<br>". Their offsets 6, 11, 7 and 19 are again those markers'
			// lengths.
			iniziocampo = risposta.indexOf(">Note:", iniziocampo) + 6;
			finecampo = risposta.indexOf("<br>", iniziocampo);
			String testoNote = ((iniziocampo > 6) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";
			
			iniziocampo = risposta.indexOf(">Nome Ente:", iniziocampo) + 11;
			finecampo = risposta.indexOf("<br>", iniziocampo);
			String nomeEnte = ((iniziocampo > 11) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";

			iniziocampo = risposta.indexOf(">Tutti:", iniziocampo) + 7;
			finecampo = risposta.indexOf("<br>", iniziocampo);
			String ValoreTutti = ((iniziocampo > 7) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";

			iniziocampo = risposta.indexOf(">ModificabileTutti:", iniziocampo) + 19;
			i1 = iniziocampo;
			finecampo = risposta.indexOf("<br>", iniziocampo);
			String modificabileTutti = ((iniziocampo > 19) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";

			String listFattInCorso = "<small><b><br><font color=#808000>Dato n \u00b0" + i + "</font><big>";

			// A record with Tutti 1 is shown to every ente. Each list flag equal to 1 adds its own
			// row. With both flags set, the black row continues listFattInCorso after the white
			// block was appended, so its text also includes the white details.
			if (ValoreTutti.equals("1")) {
				if (FlagWhite.equals("1")) {
					listFattInCorso = listFattInCorso + "<small><b><br><font color=#32AFF8>PRESENTE IN WHITE LIST</font><big></b>";

					if (doc != "")
						listFattInCorso = listFattInCorso + "<br></b>Targa/Telaio/Documento: <b>" + doc + "</b>"; 
					if (straniero.equals("1"))
						listFattInCorso = listFattInCorso + " (Straniero)";
					if (testoNote != "")
						listFattInCorso = listFattInCorso + "<br>Note: <b>" + testoNote + " </b>";
					if (data1 != "")
						listFattInCorso = listFattInCorso + "<br>Data Registrazione: <b>" + data1 + "</b>";
					if (data2 != "")
						listFattInCorso = listFattInCorso + "<br>Data Modifica: <b>" + data2 + "</b>";

					// The constructor argument order matters: the adapter and the cancella and
					// modifica buttons read these values back with getTest1 through getTest8.
					listaTotale.add(new BlackWhiteItem(listFattInCorso, IDlista, FlagBlack, FlagWhite, testoNote, doc, modificabileTutti, nomeEnte)); //inserisce dati in Lista
				}

				if (FlagBlack.equals("1")) {
					listFattInCorso = listFattInCorso + "<small><b><br><font color=#FF0000>PRESENTE IN BLACK LIST</font><big></b>";

					if (doc != "")
						listFattInCorso = listFattInCorso + "<br></b>Targa/Telaio/Documento: <b>" + doc + "</b>"; 
					if (straniero.equals("1"))
						listFattInCorso = listFattInCorso + " (Straniero)";
					if (testoNote != "")
						listFattInCorso = listFattInCorso + "<br>Note: <b>" + testoNote + " </b>";
					if (data1 != "")
						listFattInCorso = listFattInCorso + "<br>Data Registrazione: <b>" + data1 + "</b>";
					if (data2 != "")
						listFattInCorso = listFattInCorso + "<br>Data Modifica: <b>" + data2 + "</b>";
			
					listaTotale.add(new BlackWhiteItem(listFattInCorso, IDlista, FlagBlack, FlagWhite, testoNote, doc, modificabileTutti, nomeEnte));			
				}
			}

			// dati non visibili a tutti: mostrati solo all'ente che li ha inseriti
			if (ValoreTutti.equals("0") & nomeEnte.equals(glo.BWlistNomeEnte)) {
				// This branch runs for records with Tutti 0 only when their ente name equals the
				// configured one. A Tutti 0 record of another ente adds no row, so the list can be
				// shorter than the count in the header.
				if (FlagWhite.equals("1")) {
					listFattInCorso = listFattInCorso + "<small><b><br><font color=#32AFF8>PRESENTE IN WHITE LIST</font><big></b>";
					listFattInCorso = listFattInCorso + "<small><b><br><font color=#4FB826>VISIBILE SOLO DA QUESTO ENTE</font><big></b>";

					if (doc != "")
						listFattInCorso = listFattInCorso + "<br></b>Targa/Telaio/Documento: <b>" + doc + "</b>"; 
					if (straniero.equals("1"))
						listFattInCorso = listFattInCorso + " (Straniero)";
					if (testoNote != "")
						listFattInCorso = listFattInCorso + "<br>Note: <b>" + testoNote + " </b>";
					if (data1 != "")
						listFattInCorso = listFattInCorso + "<br>Data Registrazione: <b>" + data1 + "</b>";
					if (data2 != "")
						listFattInCorso = listFattInCorso + "<br>Data Modifica: <b>" + data2 + "</b>";

					listaTotale.add(new BlackWhiteItem(listFattInCorso, IDlista, FlagBlack, FlagWhite, testoNote, doc, modificabileTutti, nomeEnte));
				}

				if (FlagBlack.equals("1")) {
					// A separate string is used here, so the black row starts from the record
					// heading and does not carry the white block added above.
					String listaBlackInCorso = listFattInCorso + "<small><b><br><font color=#FF0000>PRESENTE IN BLACK LIST</font><big></b>";
					listaBlackInCorso = listaBlackInCorso + "<small><b><br><font color=#4FB826>VISIBILE SOLO DA QUESTO ENTE</font><big></b>";

					if (doc != "")
						listaBlackInCorso = listaBlackInCorso + "<br></b>Targa/Telaio/Documento: <b>" + doc + "</b>"; 
					if (straniero.equals("1"))
						listaBlackInCorso = listaBlackInCorso + " (Straniero)";
					if (testoNote != "")
						listaBlackInCorso = listaBlackInCorso + "<br>Note: <b>" + testoNote + " </b>";
					if (data1 != "")
						listaBlackInCorso = listaBlackInCorso + "<br>Data Registrazione: <b>" + data1 + "</b>";
					if (data2 != "")
						listaBlackInCorso = listaBlackInCorso + "<br>Data Modifica: <b>" + data2 + "</b>";

					listaTotale.add(new BlackWhiteItem(listaBlackInCorso, IDlista, FlagBlack, FlagWhite, testoNote, doc, modificabileTutti, nomeEnte));
				}
			}
		}
		
   		// A new adapter is built over listaTotale for each search. DeleteTask later removes rows
   		// from this adapter by position.
   		adapterListView = new BlackWhiteAdapter(WebBlackWhiteList.this, R.layout.custom_listview_bwlist, listaTotale);
   		listView.setAdapter(adapterListView);

		new ProgressHider().open();

	}   
	}

 

	/**
	 * Lists every record the server returns for this ente under the Tutti value in valoreTutti. No
	 * per-ente filtering happens on the client.
	 */
	public class SearchAllTask extends AsyncTask<String, Void, String> { // classe per ricerca DATI TUTTI

	@Override
	protected String doInBackground(String... arg0) 
	{
	HttpURLConnection urlConnection = null;
	try {
	
			URL url = new URL("https://bwlist.example/info/targafast/targafastBWcercaAll.php?NomeEnte=" + URLEncoder.encode(glo.BWlistNomeEnte, "UTF-8") + "&Tutti=" + valoreTutti);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("Content-Type", "text/xml");
			urlConnection.setReadTimeout(15000);
			urlConnection.setConnectTimeout(15000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			BufferedReader in = new BufferedReader( new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
			urlConnection.disconnect();
			return sb.toString();

		} catch (final Exception e) {
			if (urlConnection != null) urlConnection.disconnect();
			return "Errore Collegamento";
		}
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(String risposta) {

		rispostaTotale1.setVisibility(View.VISIBLE);
		rispostaTotale1.setText("");

		if (risposta.equals("Errore Collegamento")){
			rispostaTotale1.append(  Html.fromHtml("<b><font color=#FF0000>Errore Server<br>") );
			new ProgressHider().open();
			return;
		}
		
		// The start screen is hidden before the count is checked. A reply with a malformed count
		// therefore still leaves the menu button as the way back.
		flagMenu = true;
		listView.setVisibility(View.VISIBLE);  
		menu.setVisibility(View.VISIBLE);
		textView0.setVisibility(View.GONE);
		tipoOperazione.setVisibility(View.GONE);
		textView1.setVisibility(View.GONE); 
		numeroTutto.setVisibility(View.GONE);
		Ricerca.setVisibility(View.GONE);
		textView2.setVisibility(View.GONE);
		targaTelaioVin.setVisibility(View.GONE);  
		checkBoxBlack.setVisibility(View.GONE);
		checkBoxWhite.setVisibility(View.GONE);
		checkStraniero.setVisibility(View.GONE);
		checkTutti.setVisibility(View.GONE);
		textView3.setVisibility(View.GONE);
		note.setVisibility(View.GONE);
		Salva.setVisibility(View.GONE);
		exportCSV.setVisibility(View.GONE);
		exportPDF.setVisibility(View.GONE);
		LinearLayout4.setVisibility(View.GONE);

		int iniziocampo = risposta.indexOf(">INSERIMENTI TROVATI:", 0) + 21;
		int finecampo = risposta.indexOf("<br>", iniziocampo);
		String numeroDatiTrovati = ((iniziocampo > 21) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";
		if (numeroDatiTrovati.equals("")) {
			rispostaTotale1.append(  Html.fromHtml("<b><font color=#FF0000>Errore Server<br>") );
			new ProgressHider().open();
			return;
		}
		int NumeroDati = Integer.parseInt(numeroDatiTrovati); //numero inserimenti

		if (NumeroDati == 0) {
			listView.setVisibility(View.GONE);
			rispostaTotale1.setText(  Html.fromHtml("<big><b><br><font color=#808000>NESSUN DATO TROVATO") );
			new ProgressHider().open();
				return;
			}
		
		// The header depends on the mode and on the count. A count of 1 gives "TROVATO 1 DATO",
		// and 5 gives "TROVATI 5 DATI", each followed by the ente line for that mode.
		if (valoreTutti == 0) {
			if (NumeroDati > 1) {
				rispostaTotale1.append(  Html.fromHtml("<b><font color=#808000>TROVATI "+NumeroDati+" DATI<br>") );
				rispostaTotale1.append(  Html.fromHtml("<b><font color=#32AFF8>Visibili solo da: "+glo.BWlistNomeEnte) );
				}
			else {
				rispostaTotale1.append(  Html.fromHtml("<b><font color=#808000>TROVATO "+NumeroDati+" DATO<br>") );
				rispostaTotale1.append(  Html.fromHtml("<b><font color=#32AFF8>Visibili solo da: "+glo.BWlistNomeEnte) );
				}
			}
		else {
			if (NumeroDati > 1) {
				rispostaTotale1.append(  Html.fromHtml("<b><font color=#808000>TROVATI "+NumeroDati+" DATI VISIBILI A TUTTI<br>") );
				rispostaTotale1.append(  Html.fromHtml("<b><font color=#32AFF8>Registrati: "+glo.BWlistNomeEnte) );
				}
			else {
				rispostaTotale1.append(  Html.fromHtml("<b><font color=#808000>TROVATO "+NumeroDati+" DATO VISIBILI A TUTTI<br>") );
				rispostaTotale1.append(  Html.fromHtml("<b><font color=#32AFF8>Registrati: "+glo.BWlistNomeEnte) );
				}
			}

		
		final List<BlackWhiteItem> listaTotale = new ArrayList<BlackWhiteItem>(); //classe per mettere dati in lista
 
		int i1 = 0;
		for (int i = 1; i < NumeroDati + 1; i++) {

			// This parser skips Data Modifica and Tutti. After Nome Ente it jumps straight to
			// ModificabileTutti, whose start becomes i1 for the next record.
			iniziocampo = risposta.indexOf("<br>Identificativo:", i1) + 19;
			finecampo = risposta.indexOf("<br>", iniziocampo);
			String IDlista = ((iniziocampo > 19) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";

			iniziocampo = risposta.indexOf("<br>Documento:", iniziocampo) + 14;
			finecampo = risposta.indexOf("<br>", iniziocampo);
			String doc = ((iniziocampo > 14) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";
			
			iniziocampo = risposta.indexOf("<br>Straniero:", iniziocampo) + 14;
			finecampo = risposta.indexOf("<br>", iniziocampo);
			String straniero = ((iniziocampo > 14) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";

			iniziocampo = risposta.indexOf("<br>Data Inserimento:", iniziocampo) + 21;
			finecampo = risposta.indexOf("<br>", iniziocampo);
			String data1 = ((iniziocampo > 21) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";

			iniziocampo = risposta.indexOf("<br>Flag White:", iniziocampo) + 15;
			finecampo = risposta.indexOf("<br>", iniziocampo);
			String FlagWhite = ((iniziocampo > 15) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";

			iniziocampo = risposta.indexOf("<br>Flag Black:", iniziocampo) + 15;
			finecampo = risposta.indexOf("<br>", iniziocampo);
			String FlagBlack = ((iniziocampo > 15) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";

			iniziocampo = risposta.indexOf(">Note:", iniziocampo) + 6;
			finecampo = risposta.indexOf("<br>", iniziocampo);
			String testoNote = ((iniziocampo > 6) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";
			
			iniziocampo = risposta.indexOf(">Nome Ente:", iniziocampo) + 11;
			finecampo = risposta.indexOf("<br>", iniziocampo);
			String nomeEnte = ((iniziocampo > 11) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";

			iniziocampo = risposta.indexOf(">ModificabileTutti:", iniziocampo) + 19;
			i1 = iniziocampo;
			finecampo = risposta.indexOf("<br>", iniziocampo);
			String modificabileTutti = ((iniziocampo > 19) & (finecampo > iniziocampo)) ? risposta.substring(iniziocampo, finecampo).trim() : "";

			String listFattInCorso = "<small><b><br><font color=#808000>Dato n \u00b0" + i + "</font><big>";

			// White rows use green #00C000 here, while SearchTask uses blue #32AFF8. With both
			// flags set, the black row again extends the white row's text.
			if (FlagWhite.equals("1")) {
				listFattInCorso = listFattInCorso + "<small><b><br><font color=#00C000>PRESENTE IN WHITE LIST</font><big>"; //colore verde

				if (doc != "")
				listFattInCorso = listFattInCorso + "<br>Targa/Telaio/Documento: <b>" + doc + "</b>";
				if (straniero.equals("1"))
					listFattInCorso = listFattInCorso + " (Straniero)";
				if (testoNote != "")
				listFattInCorso = listFattInCorso + "<br>Note: <b>" + testoNote + " </b>";
				if (data1 != "")
				listFattInCorso = listFattInCorso + "<br>Data inserimento: <b>" + data1 + "</b>";
			
				listaTotale.add(new BlackWhiteItem(listFattInCorso, IDlista, FlagBlack, FlagWhite, testoNote, doc, modificabileTutti, nomeEnte));  //inserisce dati in Lista
			}

			if (FlagBlack.equals("1")) {
				listFattInCorso = listFattInCorso + "<small><b><br><font color=#FF0000>PRESENTE IN BLACK LIST</font><big>"; //colore Rosso
				if (doc != "" )
					listFattInCorso = listFattInCorso + "<br>Targa/Telaio/Documento: <b>" + doc + "</b>";
				if (straniero.equals("1"))
					listFattInCorso = listFattInCorso + " (Straniero)";
				if (testoNote != "")
					listFattInCorso = listFattInCorso + "<br>Note: <b>" + testoNote + " </b>";
				if (data1 != "")
					listFattInCorso = listFattInCorso + "<br>Data inserimento: <b>" + data1 + "</b>";
 
				listaTotale.add(new BlackWhiteItem(listFattInCorso, IDlista, FlagBlack, FlagWhite, testoNote, doc, modificabileTutti, nomeEnte));			
			}
		}
		

   		adapterListView = new BlackWhiteAdapter(WebBlackWhiteList.this, R.layout.custom_listview_bwlist, listaTotale);
   		listView.setAdapter(adapterListView);

		new ProgressHider().open();
	
	}
	}
	

	/**
	 * Fetches the same list as SearchAllTask and writes one CSV row per record into the app's
	 * export directory instead of showing a list.
	 */
	public class CsvExportTask extends AsyncTask<String, Void, String> { // classe per export CSV

	@Override
	protected String doInBackground(String... arg0) 
	{
	HttpURLConnection urlConnection = null;
	try {
	
			URL url = new URL("https://bwlist.example/info/targafast/targafastBWcercaAll.php?NomeEnte=" + URLEncoder.encode(glo.BWlistNomeEnte, "UTF-8") + "&Tutti=" + valoreTutti);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("Content-Type", "text/xml");
			urlConnection.setReadTimeout(15000);
			urlConnection.setConnectTimeout(15000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			BufferedReader in = new BufferedReader( new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
			urlConnection.disconnect();
			return sb.toString();

		} catch (final Exception e) {
			if (urlConnection != null) urlConnection.disconnect();
			return "Errore Collegamento";
		}
	}

	@Override
	protected void onPostExecute(String risultato) {

		rispostaTotale1.setVisibility(View.VISIBLE);
		rispostaTotale1.setText("");

		if (risultato.equals("Errore Collegamento")){
			rispostaTotale1.append(  Html.fromHtml("<b><font color=#FF0000>Errore Server<br>") );
			new ProgressHider().open();
			return;
		}
		
		// The list stays hidden. The menu button returns to the start screen once the export ends.
		flagMenu = true;
		listView.setVisibility(View.GONE);  
		menu.setVisibility(View.VISIBLE);
		textView0.setVisibility(View.GONE);
		tipoOperazione.setVisibility(View.GONE);
		textView1.setVisibility(View.GONE); 
		numeroTutto.setVisibility(View.GONE);
		Ricerca.setVisibility(View.GONE);
		textView2.setVisibility(View.GONE);
		targaTelaioVin.setVisibility(View.GONE);  
		checkBoxBlack.setVisibility(View.GONE);
		checkBoxWhite.setVisibility(View.GONE);
		checkStraniero.setVisibility(View.GONE);
		checkTutti.setVisibility(View.GONE);
		textView3.setVisibility(View.GONE);
		note.setVisibility(View.GONE);
		Salva.setVisibility(View.GONE);
		exportCSV.setVisibility(View.GONE);
		exportPDF.setVisibility(View.GONE);
		LinearLayout4.setVisibility(View.GONE);

		int iniziocampo = risultato.indexOf(">INSERIMENTI TROVATI:", 0) + 21;
		int finecampo = risultato.indexOf("<br>", iniziocampo);
		String numeroDatiTrovati = ((iniziocampo > 21) & (finecampo > iniziocampo)) ? risultato.substring(iniziocampo, finecampo).trim() : "";
		if (numeroDatiTrovati.equals("")) {
			rispostaTotale1.append(  Html.fromHtml("<b><font color=#FF0000>Errore Server<br>") );
			new ProgressHider().open();
			return;
		}
		int NumeroDati = Integer.parseInt(numeroDatiTrovati); //numero inserimenti

		if (NumeroDati == 0) {
			rispostaTotale1.setText(  Html.fromHtml("<big><b><br><font color=#808000>NESSUN DATO TROVATO") );
			new ProgressHider().open();
				return;
			}
		else rispostaTotale1.setVisibility(View.GONE);		
		
		String fileName;
		
		// Private exports are named after the ente, for example Export_NAME.csv. Shared exports
		// use one fixed name, so a new export of the same kind replaces the previous file.
		if (valoreTutti == 0) fileName = "Export_" + glo.BWlistNomeEnte + ".csv";
		else fileName = "Export_tutti.csv";
		
		// AppDirectory supplies the folder. The toast at the end shows the same folder so the user
		// can find the file.
		AppDirectory dir = new AppDirectory();
		File exportDir = dir.Directory(WebBlackWhiteList.this);

		File file = new File(exportDir, fileName);
		CSVWriter csvWrite = null;
		
		try {

			// The quote character '\0' makes opencsv write fields without quotes. The separator is
			// a comma.
			csvWrite = new CSVWriter(new FileWriter(file),',', '\0'); //nessun quote 

			final String[] colonne = {  //colonne Csv  
										"TARGA/TELAIO/DOCUMENTO","DATA INSERIMENTO", "NOTE", "BLACK/WHITE LIST"};

			// The header row is written before any record, in the same column order as the arrays
			// written below.
			csvWrite.writeNext(colonne); 

			int i1 = 0;

			for (int i = 1; i < NumeroDati + 1; i++) {

				// Identificativo is not exported, so each record scan starts at Documento. i1 then
				// carries the start of the Note value into the next record's search.
				iniziocampo = risultato.indexOf("<br>Documento:", i1) + 14;
				finecampo = risultato.indexOf("<br>", iniziocampo);
				String doc = ((iniziocampo > 14) & (finecampo > iniziocampo)) ? risultato.substring(iniziocampo, finecampo).trim() : "";
				 
				iniziocampo = risultato.indexOf("<br>Straniero:", iniziocampo) + 14;
				finecampo = risultato.indexOf("<br>", iniziocampo);
				String straniero = ((iniziocampo > 14) & (finecampo > iniziocampo)) ? risultato.substring(iniziocampo, finecampo).trim() : "";
				
				iniziocampo = risultato.indexOf("<br>Data Inserimento:", iniziocampo) + 21;
				finecampo = risultato.indexOf("<br>", iniziocampo);
				String data1 = ((iniziocampo > 21) & (finecampo > iniziocampo)) ? risultato.substring(iniziocampo, finecampo).trim() : "";

				iniziocampo = risultato.indexOf("<br>Flag White:", iniziocampo) + 15;
				finecampo = risultato.indexOf("<br>", iniziocampo);
				String FlagWhite = ((iniziocampo > 15) & (finecampo > iniziocampo)) ? risultato.substring(iniziocampo, finecampo).trim() : "";

				iniziocampo = risultato.indexOf("<br>Flag Black:", iniziocampo) + 15;
				finecampo = risultato.indexOf("<br>", iniziocampo);
				String FlagBlack = ((iniziocampo > 15) & (finecampo > iniziocampo)) ? risultato.substring(iniziocampo, finecampo).trim() : "";

				iniziocampo = risultato.indexOf(">Note:", iniziocampo) + 6;
				i1 = iniziocampo;
				finecampo = risultato.indexOf("<br>", iniziocampo);
				String testoNote = ((iniziocampo > 6) & (finecampo > iniziocampo)) ? risultato.substring(iniziocampo, finecampo).trim() : "";

				// Black takes precedence over White. Flags White 1 and Black 1 give "Black", White
				// 1 alone gives "White", and neither gives an empty cell.
				String listaBW = FlagWhite.equals("1") ? "White" : "";
				if (FlagBlack.equals("1")) listaBW = "Black";

				// The foreign marker is appended to the document cell. "AB123" with Straniero 1 is
				// written as "AB123 (Straniero)".
				csvWrite.writeNext(new String[] {doc + (straniero.equals("1") ? " (Straniero)" : ""), data1, testoNote, listaBW});
				
			}
			// The writer is closed before the toast, so the file is flushed to storage when the
			// message appears.
			csvWrite.close();
			toast = Toast.makeText(getApplicationContext(), "Export salvato in: " + exportDir, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();	
		} 

		catch (Exception sqlEx) {
			// On any failure the writer is closed quietly and the exception text is shown.
			// ProgressHider still runs after the catch.
			try { if (csvWrite != null) csvWrite.close(); } catch (Exception e2) {}
			Toast.makeText(getApplicationContext(), "Errore: " + sqlEx, Toast.LENGTH_LONG).show();
		} 
			
		new ProgressHider().open();

	}
	}



	/**
	 * Fetches the full list and hands it to PdfExporter. For more than 2000 shared records it
	 * first asks how many records to export.
	 */
	public class PdfExportTask extends AsyncTask<String, Void, String> { // classe per export PDF

		@Override
		protected String doInBackground(String... arg0) 
		{
		HttpURLConnection urlConnection = null;
		try {
			
				URL url = new URL("https://bwlist.example/info/targafast/targafastBWcercaAll.php?NomeEnte=" + URLEncoder.encode(glo.BWlistNomeEnte, "UTF-8") + "&Tutti=" + valoreTutti);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setRequestProperty("Content-Type", "text/xml");
				urlConnection.setReadTimeout(15000);
				urlConnection.setConnectTimeout(15000);
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				BufferedReader in = new BufferedReader( new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = in.readLine()) != null) {
					sb.append(line);
				}
				in.close();
				urlConnection.disconnect();
				return sb.toString();

			} catch (final Exception e) {
				if (urlConnection != null) urlConnection.disconnect();
				return "Errore Collegamento";
			}
		}

		@Override
		protected void onPostExecute(final String risultato) {

			rispostaTotale1.setVisibility(View.VISIBLE);
			rispostaTotale1.setText("");

			if (risultato.equals("Errore Collegamento")){
				rispostaTotale1.append(  Html.fromHtml("<b><font color=#FF0000>Errore Server<br>") );
				new ProgressHider().open();
				return;
			}
			
			flagMenu = true;
			listView.setVisibility(View.GONE);  
			menu.setVisibility(View.VISIBLE);
			textView0.setVisibility(View.GONE);
			tipoOperazione.setVisibility(View.GONE); 
			textView1.setVisibility(View.GONE); 
			numeroTutto.setVisibility(View.GONE);
			Ricerca.setVisibility(View.GONE);
			textView2.setVisibility(View.GONE);
			targaTelaioVin.setVisibility(View.GONE);  
			checkBoxBlack.setVisibility(View.GONE);
			checkBoxWhite.setVisibility(View.GONE);
			checkStraniero.setVisibility(View.GONE);
			checkTutti.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
			note.setVisibility(View.GONE);
			Salva.setVisibility(View.GONE);
			exportCSV.setVisibility(View.GONE);
			exportPDF.setVisibility(View.GONE);
			LinearLayout4.setVisibility(View.GONE);

			int iniziocampo = risultato.indexOf(">INSERIMENTI TROVATI:", 0) + 21;
			int finecampo = risultato.indexOf("<br>", iniziocampo);
			String numeroDatiTrovati = "";
			if ((iniziocampo > 21) & (finecampo > iniziocampo))
				numeroDatiTrovati = risultato.substring(iniziocampo, finecampo).trim();
			if (numeroDatiTrovati.equals("")) {
				rispostaTotale1.append(  Html.fromHtml("<b><font color=#FF0000>Errore Server<br>") );
				new ProgressHider().open();
				return;
			}
			// The count is final so the dialog's OK listener can use it as the upper bound.
			final int NumeroDati = Integer.parseInt(numeroDatiTrovati); //numero inserimenti

			if (NumeroDati == 0) {
				rispostaTotale1.setText(  Html.fromHtml("<big><b><br><font color=#808000>NESSUN DATO TROVATO") );
				new ProgressHider().open();
					return;
				}
			rispostaTotale1.setVisibility(View.GONE);
			
			// con molti dati visibili a tutti chiede quanti dati esportare
			if ((NumeroDati > 2000) & (valoreTutti == 1)) {
				// The dialog's number field is prefilled with the full count. The soft keyboard is
				// forced open so the user can shorten it.
				final Dialog dialog = new Dialog(WebBlackWhiteList.this.context);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.blackwhitedati);
						dialog.setCancelable(false);
						TextView text = dialog.findViewById(R.id.textView1);
						Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonSI);
						Button dialogButtonNO = dialog.findViewById(R.id.dialogButtonNO); 
						final EditText numeroMaxDati1 = dialog.findViewById(R.id.numeroMaxDati);
						text.setText("Trovati " + NumeroDati + " dati.\nOperazione molto Lunga.\n\nVuoi continuare?");
						numeroMaxDati1.setText(numeroDatiTrovati, TextView.BufferType.EDITABLE);
						numeroMaxDati1.setSelection(numeroMaxDati1.length());
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0); 
						numeroMaxDati1.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(numeroMaxDati1, 0);
							}
						});
					dialogButtonOK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {	
							int numero;
							// Sets the export limit. An entry above the count is lowered to the
							// count, so 5000 with 3500 found gives 3500. An entry of 1000 stays
							// 1000, and an empty field gives 1.
							if (!numeroMaxDati1.getText().toString().trim().equals("")) {
								numero = Integer.parseInt(numeroMaxDati1.getText().toString().trim());
								if (Integer.parseInt(numeroMaxDati1.getText().toString().trim()) > NumeroDati) {
									numero = NumeroDati;
								}
							}
							else numero = 1;
							dialog.dismiss(); 
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  //hide the keyboard 
						
							PdfExporter export2 = new PdfExporter();
							export2.open(risultato, numero); 
							}
						});

						dialogButtonNO.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
								// Cancelling dismisses the progress dialog here, because no export
								// runs afterwards to do it.
								new ProgressHider().open();
								dialog.dismiss();
								return;
							}
						});
						dialog.show();
						// Returns so that the export waits for the dialog. PdfExporter runs from
						// the OK listener instead of from the line below.
						return;
			}
			
			// With 2000 records or fewer, or with a private export, every record is written
			// without asking.
			PdfExporter export3 = new PdfExporter();
			export3.open(risultato, NumeroDati); 
		}

	}


	/**
	 * Writes up to maxDati records from the reply into a PDF. HTMLWorker renders the headings and
	 * XMLWorker renders the table. The progress dialog is dismissed when it finishes.
	 */
	public class PdfExporter {  // esegue l'export pdf sul risultato, fino a maxDati dati
		public void open(String risposta, int maxDati) {
		int iniziocampo, finecampo;		
		String html0, nomeFile;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Private exports carry the ente name in both the file name and an extra heading line.
		// Shared exports use one fixed file name.
		if (valoreTutti == 0) {
			nomeFile = "Export_" + glo.BWlistNomeEnte + ".pdf";
			html0 = "<DIV ALIGN=CENTER><b><font size=4 color=#559AD5>Export: dati non visibili a tutti</font></DIV><br>";
			html0 = html0 + "<DIV ALIGN=CENTER><b><font size=4 color=#559AD5>Visibili solo da: "+ glo.BWlistNomeEnte + "</font></DIV><br>";	
		}
		else {
			nomeFile = "Export_tutti.pdf";
			html0 = "<DIV ALIGN=CENTER><b><font size=4 color=#559AD5>Export: dati visibili a tutti</font></DIV><br>";
		}
    	Document document = new Document();
    	OutputStream file = null;
    	AppDirectory dir = new AppDirectory();
    	File exportDir = dir.Directory(WebBlackWhiteList.this);
    	
    	try
		{

    		file = new FileOutputStream(new File(exportDir, nomeFile));
    		   			
    			// PdfWriter binds the document to the file stream. The document must be opened
    			// before any HTML is parsed into it.
    			PdfWriter pdfWriter = PdfWriter.getInstance(document,file);
    			document.open();

    			HTMLWorker htmlWorker1 = new HTMLWorker(document);

    			String righeTabella = "";
    			int i2 = 0;
				// The loop runs maxDati times, scanning each record from i2, which is the start of
				// the previous record's Note value. A limit below the record count writes only the
				// first records in reply order.
				for (int i1 = 1; i1 < maxDati + 1; i1++) {
   
					iniziocampo = risposta.indexOf("<br>Documento:", i2) + 14;
					finecampo = risposta.indexOf("<br>", iniziocampo);
					String doc;
					if ((iniziocampo > 14) & (finecampo > iniziocampo))
						doc = (risposta.substring(iniziocampo, finecampo).trim());
					else doc = "";
 
					iniziocampo = risposta.indexOf("<br>Straniero:", iniziocampo) + 14;
					finecampo = risposta.indexOf("<br>", iniziocampo);
					String straniero;
					if ((iniziocampo > 14) & (finecampo > iniziocampo))
						straniero = (risposta.substring(iniziocampo, finecampo).trim());
					else straniero = "";
					
					iniziocampo = risposta.indexOf("<br>Data Inserimento:", iniziocampo) + 21;
					finecampo = risposta.indexOf("<br>", iniziocampo);
					String data1;
					if ((iniziocampo > 21) & (finecampo > iniziocampo))
						data1 = (risposta.substring(iniziocampo, finecampo).trim());
					else data1 = "";
		
					iniziocampo = risposta.indexOf("<br>Flag White:", iniziocampo) + 15;
					finecampo = risposta.indexOf("<br>", iniziocampo);
					String FlagWhite;
					if ((iniziocampo > 15) & (finecampo > iniziocampo))
						FlagWhite = (risposta.substring(iniziocampo, finecampo).trim());
					else FlagWhite = "";

					iniziocampo = risposta.indexOf("<br>Flag Black:", iniziocampo) + 15;
					finecampo = risposta.indexOf("<br>", iniziocampo);
					String FlagBlack;
					if ((iniziocampo > 15) & (finecampo > iniziocampo))
						FlagBlack = (risposta.substring(iniziocampo, finecampo).trim());
					else FlagBlack = "";

					iniziocampo = risposta.indexOf(">Note:", iniziocampo) + 6;
					i2 = iniziocampo;
					finecampo = risposta.indexOf("<br>", iniziocampo);
					String testoNote;
					if ((iniziocampo > 6) & (finecampo > iniziocampo))
						testoNote = (risposta.substring(iniziocampo, finecampo).trim());
					else testoNote = "";
		

					// The legend cell follows the CSV rule: Black replaces White when both flags
					// are set. A record with neither flag gets a row of only three cells.
					String AppoggioLegenda = FlagWhite.equals("1") ? "<td style=\"background-color:#00FF00\">White</td>" : "";   //colore verde
            		if (FlagBlack.equals("1")) 
            			AppoggioLegenda = "<td style=\"background-color:#FF4040\">Black</td>";  //colore rosso

					righeTabella = righeTabella + "<tr><td>" + doc + (straniero.equals("1") ? " (Straniero)" : "") + "</td><td>" + data1 + "</td><td>" + testoNote + "</td>" + AppoggioLegenda + "</tr>";
				}

    			String html50 = "<DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>";
    			String html5 = "<DIV ALIGN=CENTER><b><font size=5 color=#559AD5>BLACK & WHITE LIST</font></DIV>";
    			
    			// The title, the subtitle and the mode heading are parsed in this order, so they
    			// appear above the table in the document.
    			htmlWorker1.parse(new StringReader("<br>" + html50));  
    			htmlWorker1.parse(new StringReader("<br>" + html5)); 
   				htmlWorker1.parse(new StringReader(html0));
				
				// The FreeSans font-family matches the font file registered below, so the table
				// text uses that font.
				String bodyStart = "<html><head></head><body style=\"font-family: FreeSans\">";
				String table = "<table width=\"100%\" border=\"1\" cellpadding=\"2\">";
				
				String htmlpart1 = bodyStart + 
				table + "<tr style=\"background-color:#FFFF00\"><td>TARGA TELAIO DOCUMENTO</td><td>DATA INSERIMENTO</td><td>NOTE</td><td>BLACK WHITE LIST</td></tr>";
				String htmlpart2 = "</table></body></html>";

				// Scrittura html nel pdf con il comando parse
				
				htmlpart1 = htmlpart1 + righeTabella + htmlpart2;
   				
				// The table HTML is encoded as UTF-8 bytes, and the same charset is passed to
				// parseXHtml so accented note text decodes correctly.
				InputStream is = new ByteArrayInputStream(htmlpart1.getBytes("UTF-8"));
			    
				    XMLWorkerFontProvider fontImp = new XMLWorkerFontProvider("\uFFFC");
				    fontImp.register("assets/font/FreeSans.ttf");
				    FontFactory.setFontImp(fontImp);
				    Charset charset = Charset.forName("UTF-8");			    
				    // The table is parsed into the same open document after the headings.
				    // pdfWriter must be the writer bound to this document.
				    XMLWorkerHelper.getInstance().parseXHtml(pdfWriter, document, is, null, charset, fontImp);
				    
			    // The document is closed before its output stream, so the PDF is completed before
			    // the stream is released.
			    document.close();
			    file.close(); 
			   	   	   
			    toast = Toast.makeText(getApplicationContext(), "Export salvato in: " + exportDir, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
		}
		catch(Exception e)
		{
			// On failure the document and the stream are each closed if possible, and the error is
			// shown. ProgressHider still runs.
			try { if (document.isOpen()) document.close(); } catch (Exception e2) {}
			try { if (file != null) file.close(); } catch (Exception e2) {}
			Toast.makeText(getApplicationContext(), "Errore: " + e, Toast.LENGTH_LONG).show();
		}
    	
		new ProgressHider().open();
    	
		}
	}



	/**
	 * Adapts the search rows. The visible cell shows the HTML summary and the other cells hold the
	 * record's fields. Each row carries a delete button and an edit button.
	 */
	public class BlackWhiteAdapter extends ArrayAdapter<BlackWhiteItem>{
 
	private int layoutResource;
	
 
	public BlackWhiteAdapter(Context context, int layoutResource, List<BlackWhiteItem> values) {
		super(context, layoutResource, values);
 
		this.layoutResource = layoutResource;
		
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
 
		View view;
 
		// Reuses a recycled row when one is given and otherwise inflates layoutResource, which
		// keeps scrolling from creating a view for every item.
		if (convertView != null) {
			view = convertView;
		}
 
		else {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view = inflater.inflate(layoutResource, null);
		}
 
		final BlackWhiteItem item = getItem(position);
		
		if (item != null) {
 
 
			TextView listaTotale = view.findViewById(R.id.listaTotale);
			TextView indiceID = view.findViewById(R.id.indiceID); 
			TextView flagBlack = view.findViewById(R.id.flagBlack);
			TextView flagWhite = view.findViewById(R.id.flagWhite);
			TextView note = view.findViewById(R.id.note);
			TextView documento = view.findViewById(R.id.documento);
			TextView modificabileTutti = view.findViewById(R.id.modificabileTutti1);
			TextView nomeEnte = view.findViewById(R.id.nomeEnte);
			
			// Each cell is filled only if the layout contains it. Every value goes through
			// Html.fromHtml, including the plain ID and flags.
			if (listaTotale != null) {
				listaTotale.setText(Html.fromHtml(item.getTest1()));
			}
			 
			if (indiceID != null) {
				indiceID.setText(Html.fromHtml(item.getTest2()));
			}
			
			if (flagBlack != null) {
				flagBlack.setText(Html.fromHtml(item.getTest3()));
			}
			
			if (flagWhite != null) {
				flagWhite.setText(Html.fromHtml(item.getTest4()));
			}
			
			if (note != null) {
				note.setText(Html.fromHtml(item.getTest5()));
			}
			
			if (documento != null) {
				documento.setText(Html.fromHtml(item.getTest6()));
			}
			
			if (modificabileTutti != null) {
				modificabileTutti.setText(Html.fromHtml(item.getTest7()));
			}
			
			if (nomeEnte != null) {
				nomeEnte.setText(Html.fromHtml(item.getTest8()));
			}
		}
		
		// The button listeners are attached again on every getView and capture the current item. A
		// recycled row therefore acts on its new record, not on the one it showed before.
		Button cancella = view.findViewById(R.id.cancella);
		Button modifica = view.findViewById(R.id.modifica);
        
		cancella.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				View parentView = (View) v.getParent();
				// The row position is found from the button's parent view. DeleteTask uses it to
				// remove the matching adapter item.
				posizioneIndiceListView = listView.getPositionForView(parentView);
				
				numeroIDdataBase = item.getTest2();
				listaBlack = item.getTest3();
				listaWhite = item.getTest4(); 
				listaNote = item.getTest5();
				documento1 = item.getTest6();
				modificabileTutti = item.getTest7();
				nomeEnte = item.getTest8();

				// With ModificabileTutti 0, only the ente that inserted the record may delete it.
				// With 1, any ente reaches the confirmation dialog.
				if (modificabileTutti.equals("0"))
					if (!nomeEnte.equals(glo.BWlistNomeEnte)) {
						toast = Toast.makeText(getApplicationContext(), "Non cancellabile!!!! Solo chi ha inserito può cancellare", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						return;
					}
				
				final Dialog dialog = new Dialog(context);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.deletedb);
				dialog.setCancelable(false);
				TextView text = dialog.findViewById(R.id.textView1);
				Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonSI);
				Button dialogButtonCANCEL = dialog.findViewById(R.id.dialogButtonNO); 
				text.setText("Vuoi procedere con la cancellazione?");

					dialogButtonOK.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

						dialog.dismiss();

						pDialog1 = new ProgressDialog(WebBlackWhiteList.this, R.style.CustomDialog);
						pDialog1.setMessage("Attendere...");
						pDialog1.setTitle("Cancellazione in corso");
						pDialog1.setIndeterminate(false);
						pDialog1.setCancelable(true);
						pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
						pDialog1.show();
						
						// DeleteTask reads numeroIDdataBase and posizioneIndiceListView, which
						// were both assigned above for this row.
						new DeleteTask().execute();
						return;
					}
				});

					dialogButtonCANCEL.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						dialog.dismiss();
						return;
					}
				});
				dialog.show();
				return;
			    }

			});

		modifica.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				View parentView = (View) v.getParent();
				posizioneIndiceListView = listView.getPositionForView(parentView);

				numeroIDdataBase = item.getTest2();
				listaBlack = item.getTest3();
				listaWhite = item.getTest4(); 
				listaNote = item.getTest5();
				documento1 = item.getTest6();
				modificabileTutti = item.getTest7();
				nomeEnte = item.getTest8();
				
				// The same ownership rule as delete: a record with ModificabileTutti 0 can be
				// edited only by the ente that inserted it.
				if (modificabileTutti.equals("0"))
					if (!nomeEnte.equals(glo.BWlistNomeEnte)) {
						toast = Toast.makeText(getApplicationContext(), "Non modificabile!!!! Solo chi ha inserito può modificare", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						return;
					}
				
				// Shows the edit form in place of the list. The spinner keeps RICERCA, so the
				// following Salva tap takes the update branch.
				flagMenu = true;
				listView.setVisibility(View.GONE);
				menu.setVisibility(View.VISIBLE);
				checkBoxBlack.setVisibility(View.VISIBLE);
				checkBoxWhite.setVisibility(View.VISIBLE);
				checkTuttiModifica.setVisibility(View.VISIBLE); 
				textView3.setVisibility(View.VISIBLE);
				note.setVisibility(View.VISIBLE);
				Salva.setVisibility(View.VISIBLE);
				riferimento.setVisibility(View.VISIBLE);
				LinearLayout4.setVisibility(View.VISIBLE);
				rispostaTotale1.setText("");
				rispostaTotale1.setVisibility(View.GONE);
				// When a record is editable by all but belongs to another ente, the TuttiModifica
				// box is hidden, so only the inserting ente can withdraw shared editing.
				if (modificabileTutti.equals("1") & !nomeEnte.equals(glo.BWlistNomeEnte))  //solo Nome Ente può deselezionare tutti
				checkTuttiModifica.setVisibility(View.GONE);
				// The form is prefilled from the row: note text, the two list boxes and
				// TuttiModifica from their 1/0 strings, and the document shown in riferimento.
				note.setText(listaNote);
				if (listaBlack.equals("1")) {
					checkBoxBlack.setChecked(true);
				} 
				else {
					checkBoxBlack.setChecked(false);
				}
				if (listaWhite.equals("1")) {
					checkBoxWhite.setChecked(true);
				}
				else {
					checkBoxWhite.setChecked(false);
				}
				if (modificabileTutti.equals("1")) {
					checkTuttiModifica.setChecked(true);
				}
				else {
					checkTuttiModifica.setChecked(false);
				}
				riferimento.setText(documento1);
				}

			});
		
		return view;
	}
	}


	/**
	 * Holds one search row as eight strings in the order the search tasks pass them.
	 */
	public class BlackWhiteItem {
		   
	private String test1;  	//lista totale 
	private String test2;	// numero ID database
	private String test3;	// Black List
	private String test4;	// White List
	private String test5;	// note
	private String test6;	// documento
	private String test7;	// Modificabile Tutti 
	private String test8;	// NomeEnte
			 
	public BlackWhiteItem(String test1, String test2, String test3, String test4, String test5, String test6,String test7, String test8) {
	this.test1 = test1;
	this.test2 = test2;
	this.test3 = test3;
	this.test4 = test4;
	this.test5 = test5;
	this.test6 = test6;
	this.test7 = test7;
	this.test8 = test8;
	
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

	public String getTest5() {
		return test5;
	}
	
	public String getTest6() {
		return test6;
	}

	public String getTest7() {
		return test7;
	}

	public String getTest8() {
		return test8;
	}
	
	}
	
		
	/**
	 * Shows the about dialog. The version comes from PackageManager; if the package lookup fails,
	 * the version is left as an empty string.
	 */
	public class InfoDialog {
		public void open() {
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.info);
			dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
		
			PackageInfo pinfo=null;
			String version= "";
			try {
				pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				version = pinfo.versionName;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		
			TextView text = dialog.findViewById(R.id.text);
			text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
			text.append(Html.fromHtml("Versione: " + version + "<br><br>"));
			text.append(Html.fromHtml("Copyright ©2023" + " ExampleCorp<br><br>"));
			text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Luca</font><br><br>"));
			text.append(Html.fromHtml("email: <br><b><font color=#0071C0>support@app.example</font><br>"));
			// Linkify turns the email text in the dialog into a tappable address link.
			Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);

			ImageView image = dialog.findViewById(R.id.image);	//mette icona nell'about
			image.setImageResource(R.mipmap.logo);

			Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
			dialogButton.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dialog.dismiss();
				}
			});
			
			dialog.show();
		}
	}
	
	
	/**
	 * Dismisses whichever progress dialog pDialog1 currently refers to. Each return path of the
	 * tasks' result handling calls it, as do PdfExporter and the export prompt's cancel button.
	 */
	public class ProgressHider {
	public void open() {
		pDialog1.dismiss();
		}
	}
}

/*
 * Runs a form that collects a person's surname, optional first name, birth date, Italian birth
 * municipality and province or foreign birth state, plus a document type. It sends these as a SOAP
 * infraction-list request inside an encrypted HTTP POST to a configured relay server, then reads
 * the reply with plain string searches. A search click validates the form, copies the values into
 * instance fields and static EmissionStandardTable fields, and starts VisuraTask. The reply is
 * shown as an error, as a list of same-identity records, or as the infraction list, which also
 * feeds the clipboard and PDF exports. Picking a record re-runs the search; IndiceSinonimi,
 * IndiceSinonimiValore, CodiceSinonimiaValore and TestoListaVeicoli carry state from the first
 * request into that follow-up.
 */
package com.calmevio.targapolice;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Every nested class and listener reads and writes this activity's fields directly, so they all
 * share one set of search state per screen instance.
 */
public class Web4_C extends Activity {

	/**
	 * Status and error line under the form; ResponsePanel.open hides it whenever it holds no text.
	 */
	TextView Risposta;
	Button ricerca, buttonPdf, buttonCopia, nuovaRicerca, buttonOK;
	/**
	 * LinearLayout0 is the input form, linearLayoutDati the infraction results,
	 * linearLayoutSimilitudine the record list and linearLayoutNuovaRicerca the bar that holds the
	 * new-search button; the handlers below switch these between visible and gone.
	 */
	LinearLayout linearLayoutDati, linearLayoutSimilitudine, LinearLayout0, linearLayoutNuovaRicerca;
    EditText cognome, nome, dataNascita, provinciaNascita;
    Spinner tipoDocumento, origineNascita;
    AutoCompleteTextView comuneNascita, StatoEsteroNascita;
    TextView text1, text2, text3, textUlterioriProvincie, textView5, textView6, textView7, rispostaSinonimia;
    /**
     * Values captured on the UI thread when a search starts; the background task and the PDF file
     * name read them later. TestoListaVeicoli gathers the HTML of every listed record and is
     * cleared only by the new-search button. IndiceSinonimi1 holds the optional XML element
     * carrying the chosen record index.
     */
    String cognome1, nome1, testoEsportPDF, dataNascita1, provinciaNascita1, comuneNascita1, TestoListaVeicoli = "", IndiceSinonimi1;
    /**
     * IndiceSinonimiValore starts at "0" and is replaced by the index of the record the user taps;
     * CodiceSinonimiaValore is written while the record list is parsed and sent back in the
     * follow-up request.
     */
    String ErroreMCTC1, IndiceSinonimiValore = "0", CodiceSinonimiaValore;
    /**
     * Counts failed network attempts for the current search; reset on each search click and
     * compared against 5 in onPostExecute.
     */
    int TentativiVisura;
    /**
     * Avvio becomes true on the first edit and decides whether Back closes at once; RicercaAvviata
     * blocks Back after a successful reply; FlagFilePDFcreato tells sharing whether a PDF for this
     * search already exists; flagCondividi makes generatePDF share instead of only saving.
     */
    Boolean IndiceSinonimi = false, Avvio = false, Allarme, FlagFilePDFcreato = false, RicercaAvviata = false, flagCondividi = false;
	/**
	 * big feeds the municipality autocomplete; bigComuniTotali is the flat lookup that the
	 * province field scans for its auto-fill.
	 */
	String[] big, bigComuniTotali;
	Toast toast;
    /**
     * Supplies ListaStati and CodiciStati, two parallel arrays where the same index gives a
     * state's display name and its code.
     */
    EmissionStandardTable glo = new EmissionStandardTable();
    ProgressDialog pDialog1;
    /**
     * The task currently in flight; a new search cancels it, and a retry replaces it.
     */
    VisuraTask taskCerca;
	ListView listView;
	/**
	 * Two on-screen keyboards, one with letters for text fields and one numeric for the birth
	 * date.
	 */
	CustomKeyboard mCustomKeyboard, NumCustomKeyboard;
	SinonimiaAdapter adapterListView;
	final Context context = this;
	/**
	 * Instances whose arrays are concatenated in onCreate to build the autocomplete list and the
	 * province lookup.
	 */
	MunicipalityNames Comuni1 = new MunicipalityNames();
	MunicipalityList Comuni2 = new MunicipalityList();
	ComuniCfLookupOne Comuni_CF1 = new ComuniCfLookupOne();
	ComuniCfLookupTwo Comuni_CF2 = new ComuniCfLookupTwo();
	MunicipalityRegistry Comuni_CF3 = new MunicipalityRegistry();

	/**
	 * Binds the views, sets the initial visibility so only the input form shows, fills the
	 * adapters, registers the custom keyboards and attaches every listener; nothing is sent until
	 * the search button is pressed.
	 */
	@Override
	protected void onCreate(Bundle savedState)
	{
	  super.onCreate(savedState);
	  setContentView(R.layout.web4_c);
	  // Locks the screen to portrait.
	  setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
	  // Keeps the display awake only when the shared static setting is on.
	  if (EmissionStandardTable.AttivoDisplay) {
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
      dataNascita = findViewById(R.id.DataNascita);
      origineNascita = findViewById(R.id.origineNascita);
      provinciaNascita = findViewById(R.id.ProvinciaNascita);
      textView5 = findViewById(R.id.textView5);
      textView6 = findViewById(R.id.textView6);
      textView7 = findViewById(R.id.textView7);
      textUlterioriProvincie = findViewById(R.id.textUlterioriProvincie);
	  StatoEsteroNascita = findViewById(R.id.StatoEsteroNascita);
	  comuneNascita = findViewById(R.id.ComuneNascita);
      tipoDocumento = findViewById(R.id.tipoDocumento);
      text1 = findViewById(R.id.text1);
      text2 = findViewById(R.id.text2);
      text3 = findViewById(R.id.text3);
      buttonOK = findViewById(R.id.buttonOK);
      buttonCopia = findViewById(R.id.buttonCopia);
      buttonPdf = findViewById(R.id.buttonPdf);
      Risposta = findViewById(R.id.risposta);
      rispostaSinonimia = findViewById(R.id.rispostaSinonimia);
      
      // Starting state: input form visible, result, record list, new-search bar, status line,
      // foreign-state input and province hint all hidden.
      LinearLayout0.setVisibility(View.VISIBLE);
      linearLayoutDati.setVisibility(View.GONE);
      linearLayoutSimilitudine.setVisibility(View.GONE);
      linearLayoutNuovaRicerca.setVisibility(View.GONE);
      Risposta.setVisibility(View.GONE);
      Risposta.setBackgroundColor(Color.TRANSPARENT);
      textView7.setVisibility(View.GONE);
      StatoEsteroNascita.setVisibility(View.GONE);
      textUlterioriProvincie.setVisibility(View.GONE);
      cognome.setHint("Cognome"); 
      nome.setHint("Nome"); 
      dataNascita.setHint("Data Nascita"); 
      comuneNascita.setHint("Comune di Nascita");
      StatoEsteroNascita.setHint("Stato Estero Nascita");
      provinciaNascita.setHint("Prov");
      cognome.setHintTextColor(Color.LTGRAY); 
      nome.setHintTextColor(Color.LTGRAY); 
      dataNascita.setHintTextColor(Color.LTGRAY); 
      comuneNascita.setHintTextColor(Color.LTGRAY);
      StatoEsteroNascita.setHintTextColor(Color.LTGRAY);
	  provinciaNascita.setHintTextColor(Color.LTGRAY);
	  // Converts 172 density-independent pixels to real pixels with rounding; at density 2.0 that
	  // is 172 × 2 + 0.5 = 344.5, truncated to 344.
	  final float scale1 = context.getResources().getDisplayMetrics().density;
	  int pixels = (int) (172 * scale1 + 0.5f);
      comuneNascita.setDropDownHeight(pixels);
	  
	  // Concatenates the three arrays in order, so an entry's position in the result equals its
	  // position in its own array plus the lengths of the arrays before it.
	  bigComuniTotali = (String[]) join(Comuni_CF1.ListaComuni_CF1, Comuni_CF2.ListaComuni_CF2, Comuni_CF3.ListaComuni_CF3);
	  ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, glo.ListaStati);
	  StatoEsteroNascita.setAdapter(arrayAdapter);
	  // State suggestions appear after two typed characters, municipality suggestions only after
	  // four, which keeps the larger list from popping up too early.
	  StatoEsteroNascita.setThreshold(2);
      big = join(Comuni1.Lista1, Comuni2.Lista2); 
	  ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, big);
	  comuneNascita.setAdapter(adapter);
	  comuneNascita.setThreshold(4);
	  ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, new String[] { "ITALIANA", "ESTERA"});
      origineNascita.setAdapter(adapter2);
      // The origin spinner starts on the first item; the text colour is set straight on its
      // selected view so it reads on the unfocused background.
      origineNascita.setBackgroundResource(R.drawable.editlostfocus);
      origineNascita.setFocusableInTouchMode(true);
      origineNascita.setFocusable(false);
      origineNascita.setSelection (0, true);
      ((TextView)origineNascita.getSelectedView()).setTextColor(Color.WHITE);
      ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, new String[] { "Patente di Guida", "Carta Qualificazione Conducente", "Certificato di Idoneità Guida", "Certificato Abilitazione Professionale" });
      tipoDocumento.setAdapter(adapter3);
      tipoDocumento.setBackgroundResource(R.drawable.editlostfocus2);  
      tipoDocumento.setFocusableInTouchMode(true);
      tipoDocumento.setFocusable(false);

      // The letter keyboard serves the name, place and province fields and the numeric one serves
      // the birth date; both are given the search button.
      mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keylettere);
      mCustomKeyboard.registerEditText(R.id.Cognome);
      mCustomKeyboard.registerEditText(R.id.Nome);
      mCustomKeyboard.registerAutocomplete(R.id.ComuneNascita);
      mCustomKeyboard.registerAutocomplete(R.id.StatoEsteroNascita);
	  mCustomKeyboard.registerEditText(R.id.ProvinciaNascita);
	  mCustomKeyboard.registerRiceraButton(ricerca);
	  
      NumCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview1, R.xml.keynumerica);
      NumCustomKeyboard.registerEditText(R.id.DataNascita);
      NumCustomKeyboard.registerRiceraButton(ricerca);
      
      // A tap on a listed record reads the index shown in that row's hidden-index view, stores it,
      // and re-runs the search. IndiceSinonimi is already true because the list was built from a
      // reply, so the click handler adds the index element and the task sends the extended request
      // form.
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              TextView indiceTextView = view.findViewById(R.id.indiceIDsinonimia);
              String indiceID = indiceTextView.getText().toString();
              IndiceSinonimiValore = indiceID;
              ricerca.performClick();
          }
      });
      
      // When a record list is active, returns to that list so another record can be chosen;
      // otherwise it brings the form back and clears it through the new-search button.
      buttonOK.setOnClickListener(new View.OnClickListener() {
		    @Override
			public void onClick(View arg0) 
		    {
		    	if (IndiceSinonimi)
		    	{	
		    		linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
		    		linearLayoutSimilitudine.setVisibility(View.VISIBLE);
			    	LinearLayout0.setVisibility(View.GONE);
			    	linearLayoutDati.setVisibility(View.GONE);
		    	} else {
		    		linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
		    		linearLayoutSimilitudine.setVisibility(View.GONE);
		        	LinearLayout0.setVisibility(View.VISIBLE);
		        	linearLayoutDati.setVisibility(View.GONE);
		        	nuovaRicerca.performClick();
		    	}
		  }
       });
      
      // Builds plain text from the captured surname, the document type and whatever text3 shows,
      // so the copy holds the infraction list without its formatting; text3 is skipped when empty.
      buttonCopia.setOnClickListener(new View.OnClickListener() {
		    @Override
			public void onClick(View arg0) {
		    	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				String testoClip = "LISTA INFRAZIONE COMMESSE by App Targ@police\n\nCognome: "+cognome1+" - Documento: "+EmissionStandardTable.tipoDocumento+"\n\n";
				if (!text3.getText().toString().equals("")) {
					testoClip += text3.getText().toString();
				}
				testoClip += "\n\n"+" by App Targ@police";
				ClipData clip = ClipData.newPlainText("Clip", testoClip);
				toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 220);
				toast.show();
				clipboard.setPrimaryClip(clip);
		     }
		  });
      
      // Opens a dialog that offers saving or sharing the PDF built from testoEsportPDF.
      buttonPdf.setOnClickListener(new View.OnClickListener() {
		    @Override
			public void onClick(View arg0) {
		    	LayoutInflater inflater = LayoutInflater.from(Web4_C.this);
		        View dialogView = inflater.inflate(R.layout.condividi, null);
                Button bSalvaFile = dialogView.findViewById(R.id.salvapdf);
				Button bCondividi = dialogView.findViewById(R.id.condividipdf);

				AlertDialog.Builder builder = new AlertDialog.Builder(Web4_C.this);
			    builder.setTitle("Salva il File o Condividilo");
				builder.setView(dialogView);
				builder.setCancelable(true);
				final AlertDialog dialog = builder.create();
				dialog.show();
							
							
				// Saving clears flagCondividi first, so generatePDF ends with a toast showing the
				// folder instead of the share sheet.
				bSalvaFile.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						flagCondividi = false;
						generatePDF();
					}
				});	
											
				// Sharing builds the file first when this search has not produced one yet and then
				// shares from inside generatePDF; when a file already exists it shares that file
				// at once. FlagFilePDFcreato is reset on every search click, so a new search
				// always forces a fresh file.
				bCondividi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (FlagFilePDFcreato == false) {
							flagCondividi = true;
							generatePDF();
						} else {
							CondividiPDF();
						}
						dialog.dismiss();
					}
				});
					
		        }
      });
      
      // Choosing a document type moves focus to the surname field, which in turn brings up the
      // letter keyboard.
      tipoDocumento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0,	View arg1, int arg2, long arg3) {
                cognome.requestFocus();
            }
             public void onNothingSelected(AdapterView<?> arg0) {
            }
      });
      
      tipoDocumento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					tipoDocumento.setBackgroundResource(R.drawable.editlostfocus2);
				} else {
					tipoDocumento.setBackgroundResource(R.drawable.editgotfocus);
				}
			}
      });
      
      // Each edit vibrates for 12 ms, marks the form as touched and forces upper case. setText
      // inside this callback runs the watcher again, but the second pass finds the text already
      // upper case and does not set it again, so the recursion stops after one extra call. The
      // caret is captured before the replacement and restored after it, so typing "a" after "ROSS"
      // gives "ROSSA" with the caret left at 5.
      cognome.addTextChangedListener(new TextWatcher()
      {
            public void afterTextChanged(Editable s) {
            	((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(12);
            	Avvio = true; 
            	String result = s.toString();
                int caratteriCaratteri = cognome.getSelectionStart(); 
                if (!result.equals(result.toUpperCase())) {
                	String upper = result.toUpperCase();
                	cognome.setText(upper);
                }
                cognome.setSelection(caratteriCaratteri); 
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
      });
      
      // On focus the field switches to the focused style, hides the system input method, shows the
      // letter keyboard and selects all text so the next key replaces it; on blur it restores the
      // plain style and hides the keyboard. The search button is made non-focusable on every field
      // focus.
      cognome.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					cognome.setBackgroundResource(R.drawable.editlostfocus);
					cognome.setTextColor(Color.WHITE);
			    	mCustomKeyboard.hideCustomKeyboard();
				} else {
					cognome.setBackgroundResource(R.drawable.editgotfocus);
					cognome.setTextColor(Color.BLACK);
			    	ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false); 
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(cognome.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(cognome);
					cognome.selectAll();
				}
			}
      });
      
      // Same upper-casing and caret restore as the surname watcher.
      nome.addTextChangedListener(new TextWatcher()
      {
            public void afterTextChanged(Editable s) {
            	((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(12);
            	Avvio = true;
            	String result = s.toString();
                int caratteriCaratteri = nome.getSelectionStart(); 
                if (!result.equals(result.toUpperCase())) {
                	String upper = result.toUpperCase();
                	nome.setText(upper);
                }
                nome.setSelection(caratteriCaratteri); 
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
      });
      
      // Same focus handling as the surname field, with the letter keyboard.
      nome.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					nome.setBackgroundResource(R.drawable.editlostfocus);
					nome.setTextColor(Color.WHITE);
			    	mCustomKeyboard.hideCustomKeyboard();
				} else {
					nome.setBackgroundResource(R.drawable.editgotfocus);
					nome.setTextColor(Color.BLACK);
			    	ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false); 
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(nome.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(nome);
					nome.selectAll();
				}
			}
      });
      
      // Upper-cases the date text too; the digits and slashes that the date check needs are
      // unchanged by this.
      dataNascita.addTextChangedListener(new TextWatcher()
      {
            public void afterTextChanged(Editable s) {
            	((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(12);
            	Avvio = true;
            	String result = s.toString();
            	int caratteri = dataNascita.getSelectionStart(); 
                if (!result.equals(result.toUpperCase())) {
                	String upper = result.toUpperCase();
                	dataNascita.setText(upper);
                }
                dataNascita.setSelection(caratteri); 
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
      });
      
      // Same focus handling, but it shows the numeric keyboard instead of the letter one.
      dataNascita.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					dataNascita.setBackgroundResource(R.drawable.editlostfocus);
					dataNascita.setTextColor(Color.WHITE);
					NumCustomKeyboard.hideCustomKeyboard();
				} else {
					dataNascita.setBackgroundResource(R.drawable.editgotfocus);
					dataNascita.setTextColor(Color.BLACK);
			    	ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false); 
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(dataNascita.getWindowToken(), 0);
					NumCustomKeyboard.showCustomKeyboard(dataNascita);
		    		dataNascita.selectAll();
		    	}
		    }
      });
      
      // Upper-casing here matters for the province auto-fill, which compares this text exactly
      // against the lookup entries.
      comuneNascita.addTextChangedListener(new TextWatcher()
      {
            public void afterTextChanged(Editable s) {
            	((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(12);
            	Avvio = true;
            	String risultato = s.toString();
				int caratteri = comuneNascita.getSelectionStart(); 
				if (!risultato.equals(risultato.toUpperCase())) {
					String maius = risultato.toUpperCase();
					comuneNascita.setText(maius);
				}
                comuneNascita.setSelection(caratteri);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
      });
      
      // Focusing the municipality also hides the extra-province hint, since a new municipality may
      // be typed.
      comuneNascita.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					comuneNascita.setBackgroundResource(R.drawable.editlostfocus);
					comuneNascita.setTextColor(Color.WHITE);
			    	mCustomKeyboard.hideCustomKeyboard();
				} else {
					comuneNascita.setBackgroundResource(R.drawable.editgotfocus);
					comuneNascita.setTextColor(Color.BLACK);
			    	ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false); 
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(comuneNascita.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(comuneNascita);
		    		comuneNascita.selectAll();
		    		textUlterioriProvincie.setVisibility(View.GONE);
		    	}
		    }
      });
      
      // Same upper-casing and caret restore for the province code.
      provinciaNascita.addTextChangedListener(new TextWatcher()
      {
            public void afterTextChanged(Editable s) {
            	((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(12);
            	Avvio = true;
            	String risultato = s.toString();
				int caratteri = provinciaNascita.getSelectionStart(); 
				if (!risultato.equals(risultato.toUpperCase())) {
					String maius = risultato.toUpperCase();
					provinciaNascita.setText(maius);
				}
                provinciaNascita.setSelection(caratteri); 
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
      });
      
      // Besides the usual focus styling, focusing the province fills it from the municipality
      // already typed.
      provinciaNascita.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					provinciaNascita.setBackgroundResource(R.drawable.editlostfocus);
					provinciaNascita.setTextColor(Color.WHITE);
			    	mCustomKeyboard.hideCustomKeyboard();
				} else {
					provinciaNascita.setBackgroundResource(R.drawable.editgotfocus);
					provinciaNascita.setTextColor(Color.BLACK);
			    	ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false); 
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(provinciaNascita.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(provinciaNascita);
		    		provinciaNascita.selectAll();
		    		if (!comuneNascita.getText().toString().trim().equals("")) {
		    			// la lista contiene terne: comune, province, ulteriore dato
		    			int i = 0; 
		    			// Compares the trimmed municipality only against every third element, the
		    			// first of each group. When nothing matches the loop leaves i equal to k,
		    			// which is turned into -1 so no province is filled. The scan needs the
		    			// array length to be a multiple of three for the i+1 read to stay in
		    			// range.
		    			int k = bigComuniTotali.length;
		    			for (i=0 ; i<k ; i=i+3) {
		    				if (bigComuniTotali[i].equals(comuneNascita.getText().toString().trim())) {
		    					break;
		    				}
		    			}
		    			if (i >= k) {
		    				i = -1;
		    			}
		    			if (i>-1) {
		    				// A province value longer than two characters carries several codes
		    				// separated by ';'. The first two characters go into the field and the
		    				// whole list is shown in red with the separators turned into spaces;
		    				// for a value "AB;CD" the field gets "AB" and the hint shows "AB CD".
		    				if (bigComuniTotali[i+1].trim().length()>2) {
		    					provinciaNascita.setText(bigComuniTotali[i+1].substring(0,2).trim());
		    					textUlterioriProvincie.setVisibility(View.VISIBLE);
		    					textUlterioriProvincie.setText(Html.fromHtml("Ulteriori PROVINCIE<br><b><font color=#FF0000>"+bigComuniTotali[i+1].replaceAll(";", " ")));
		    				} else {
		    					provinciaNascita.setText(bigComuniTotali[i+1].trim());
		    				}
		    			}
		    		}
				}
			}
		});
      
      // The first choice shows the municipality, province and their labels and hides the
      // foreign-state input; the other choice does the reverse, and focus moves to whichever input
      // is now visible.
      origineNascita.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0,	View arg1, int arg2, long arg3) {
                ((TextView) arg0.getChildAt(0)).setTextColor(Color.WHITE);
                textUlterioriProvincie.setVisibility(View.GONE);
                String selezione = (String) arg0.getSelectedItem();
                if (selezione == "ITALIANA") {
        			comuneNascita.setVisibility(View.VISIBLE);
        			provinciaNascita.setVisibility(View.VISIBLE);
        			StatoEsteroNascita.setVisibility(View.GONE);
        			textView5.setVisibility(View.VISIBLE);
                	textView6.setVisibility(View.VISIBLE);
                	textView7.setVisibility(View.GONE);
                	comuneNascita.requestFocus();
                } else {
					comuneNascita.setVisibility(View.GONE);
                	provinciaNascita.setVisibility(View.GONE);
                	StatoEsteroNascita.setVisibility(View.VISIBLE);
                	textView5.setVisibility(View.GONE);
                	textView6.setVisibility(View.GONE);
                	textView7.setVisibility(View.VISIBLE);
                	StatoEsteroNascita.requestFocus();
                }
             }

             public void onNothingSelected(AdapterView<?> arg0) {
            	 ((TextView) arg0.getChildAt(0)).setTextColor(Color.BLACK);
            }
      });
      
      // Gaining focus opens the dropdown directly through performClick, so a single focus step
      // both styles and expands the spinner.
      origineNascita.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					origineNascita.setBackgroundResource(R.drawable.editlostfocus);
				} else {
					origineNascita.setBackgroundResource(R.drawable.editgotfocus);
					origineNascita.performClick();
				}
			}
      });
      
      // Same upper-casing and caret restore as the other text fields.
      StatoEsteroNascita.addTextChangedListener(new TextWatcher()
      {
            public void afterTextChanged(Editable s) {
            	((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(12);
            	Avvio = true;
            	String risultato = s.toString();
				int caratteri = StatoEsteroNascita.getSelectionStart(); 
				if (!risultato.equals(risultato.toUpperCase())) {
					String maius = risultato.toUpperCase();
					StatoEsteroNascita.setText(maius);
				}
                StatoEsteroNascita.setSelection(caratteri); 
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
      });
      
      // Only recolours the text of the first child view of the suggestion list.
      StatoEsteroNascita.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> arg0,	View arg1, int arg2, long arg3) {
            ((TextView) arg0.getChildAt(0)).setTextColor(Color.WHITE);
         }
         public void onNothingSelected(AdapterView<?> arg0) {
        	 ((TextView) arg0.getChildAt(0)).setTextColor(Color.BLACK);
        }
      });
      
      // Same focus handling as the other letter-keyboard fields.
      StatoEsteroNascita.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					StatoEsteroNascita.setBackgroundResource(R.drawable.editlostfocus);
					StatoEsteroNascita.setTextColor(Color.WHITE);
			    	mCustomKeyboard.hideCustomKeyboard();
				} else {
					StatoEsteroNascita.setBackgroundResource(R.drawable.editgotfocus);
					StatoEsteroNascita.setTextColor(Color.BLACK);
			    	ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false); 
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(StatoEsteroNascita.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(StatoEsteroNascita);
		    		StatoEsteroNascita.selectAll();
				}
			}
      });
      
      // Finds the tapped name in ListaStati and stores the code at the same index in CodiciStati
      // into the static CodiceStatoEstero. Only picking a suggestion sets the code; typing the
      // name alone leaves it as it was, and the search check at the foreign branch refuses an
      // empty code.
      StatoEsteroNascita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	           	String selezioneStato = (String) arg0.getItemAtPosition(arg2);
	           	int j = -1;
	           	for (int i=0 ; i<glo.ListaStati.length ; i++) {
						if (glo.ListaStati[i].equals(selezioneStato)) {
							j = i;
							break;
						}
				}
	           	EmissionStandardTable.CodiceStatoEstero = glo.CodiciStati[j];
      	}});
      
      // Clears every piece of search state, including the record-list mode and index, the
      // accumulated record text and the stored state code, resets origin to the first choice and
      // returns to the empty form with focus on the surname.
      nuovaRicerca.setOnClickListener(new View.OnClickListener() {
		    @Override
			public void onClick(View arg0) {
		    	// The chained assignment sets both flags to false.
		    	RicercaAvviata=IndiceSinonimi = false;
		    	IndiceSinonimiValore = "0";
		    	TestoListaVeicoli = "";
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
		        EmissionStandardTable.CodiceStatoEstero = "";
		        cognome.requestFocus();
      }});
      
      // Resets the per-search state, builds the optional index element, checks the inputs in order
      // and starts the background request; each failed check shows a toast, focuses the offending
      // field and returns before anything is sent.
      ricerca.setOnClickListener(new View.OnClickListener() {
		    @Override
			public void onClick(View arg0) {
		    	// Clearing the PDF flag here means an export after this search always builds a new
		    	// file rather than sharing an older one.
		    	FlagFilePDFcreato = false;
		    	TentativiVisura=0;
		    	ErroreMCTC1 = "";
		    	testoEsportPDF = "";
		    	Risposta.setText("");
		    	Risposta.setVisibility(View.GONE);
		    	Allarme = false;
		    	text1.setText("");
                text2.setText("");
                text3.setText("");
                // In record-list mode the chosen index goes into the request as its own element
                // and the new-search bar stays visible; otherwise the element is empty.
                if (IndiceSinonimi) {
                	linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
		    		IndiceSinonimi1 = "<inf:progressivoSinonimia>"+IndiceSinonimiValore+"</inf:progressivoSinonimia>";
				} else {
					linearLayoutNuovaRicerca.setVisibility(View.GONE);
					IndiceSinonimi1 = "";
				}
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(cognome.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(nome.getWindowToken(), 0);
				mCustomKeyboard.hideCustomKeyboard();
				NumCustomKeyboard.hideCustomKeyboard();
				// Without both stored credentials nothing else is checked and no request is made.
				if (EmissionStandardTable.VisuraMatricola.equals("") | EmissionStandardTable.VisuraPassword.equals("")) {
					toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				} else {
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
					// The date must be at least 10 characters with '/' at positions 2 and 5, the
					// DD/MM/YYYY layout that the conversion below slices by position; a shorter
					// text is rejected before the substring calls could go out of range.
					if (dataNascita.getText().length() < 10) {
						toast = Toast.makeText(getApplicationContext(), "Data di Nascita non corretta", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						dataNascita.requestFocus();
						return;
					}
					if (!(dataNascita.getText().toString().substring(2, 3).equals("/") & dataNascita.getText().toString().substring(5, 6).equals("/"))) {
						toast = Toast.makeText(getApplicationContext(), "Data di Nascita non corretta", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						dataNascita.requestFocus();
						return;
					}
					// The Italian branch requires municipality and province; the foreign branch
					// requires both a picked state code and non-empty state text. The chosen
					// origin is stored in the static field that the task reads to pick the request
					// shape.
					if (origineNascita.getSelectedItem().toString().trim().equals("ITALIANA")) {
						EmissionStandardTable.origineNascita = "ITALIANA";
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
					} else {
						if (EmissionStandardTable.CodiceStatoEstero.equals("") | StatoEsteroNascita.getText().toString().trim().equals("")) {
							toast = Toast.makeText(getApplicationContext(), "Selezionare lo Stato Estero di Nascita", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							StatoEsteroNascita.requestFocus();
							return;
						}
						EmissionStandardTable.origineNascita = "ESTERA";
						
					}
					// The first name is optional; when present it is escaped and wrapped in its
					// own element, otherwise it adds nothing to the request.
					if (nome.getText().toString().trim().equals("")) {
						nome1="";
					} else {
						nome1 = "<inf:nome>"+xmlEscape(nome.getText().toString().trim())+"</inf:nome>";
					}
					cognome1 = cognome.getText().toString().trim();
					// Reorders DD/MM/YYYY into YYYY-MM-DD by slicing characters 6–10, 3–5 and 0–2.
					dataNascita1 = dataNascita.getText().toString().substring(6, 10)+"-"+dataNascita.getText().toString().substring(3, 5)+"-"+dataNascita.getText().toString().substring(0, 2);
					comuneNascita1 = comuneNascita.getText().toString().trim();
					provinciaNascita1 = provinciaNascita.getText().toString().trim();
					EmissionStandardTable.tipoDocumento = tipoDocumento.getSelectedItem().toString();
					// The progress dialog stays up through any automatic retries and is dismissed
					// only in ResponsePanel.open.
					pDialog1 = new ProgressDialog(Web4_C.this, R.style.CustomDialog);
	        	    pDialog1.setMessage("Attendere...");
		            pDialog1.setIndeterminate(false);
		            pDialog1.setCancelable(true);
		            pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
		            pDialog1.show();
	 	        	// Cancels any earlier task before starting a new one, and runs it on the
	 	        	// thread-pool executor rather than the serial one.
	 	        	if (taskCerca != null) taskCerca.cancel(true);
	 	        	taskCerca = new VisuraTask();
	 	        	taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
    }});
  }
	
  /**
   * Builds the request from the activity's fields in the background, posts it, and handles the
   * reply on the UI thread in onPostExecute. The fields it reads are set by the search click
   * before execute is called.
   */
  public class VisuraTask extends AsyncTask<String, Void, String> {
	int responseCode = -1;

	@Override
	protected String doInBackground(String... params) {
		String Url = "";
		String dati = "";
		// Shadows the outer surname with an XML-escaped copy so the raw value stays intact for the
		// clipboard text and the PDF file name.
		String cognome1 = xmlEscape(Web4_C.this.cognome1);
		// SOAP envelope head; the stored user name and password are escaped and placed in a
		// WS-Security UsernameToken header, and each branch below appends the body and closes the
		// envelope.
		String query = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> "+
			        		"<soapenv:Header> "+
					        	"<wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> "+
						        	"<wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> "+
										"<wsse:Username>"+xmlEscape(EmissionStandardTable.VisuraMatricola)+"</wsse:Username> "+
										"<wsse:Password>"+xmlEscape(EmissionStandardTable.VisuraPassword)+"</wsse:Password> "+
						        	"</wsse:UsernameToken> "+
					        	"</wsse:Security> "+
				        	"</soapenv:Header> "+
				        	"<soapenv:Body>";
		// Each of the four document types has its own request element and endpoint. Within each, a
		// record-list follow-up sends anagraficaEstesa with the record code and index, while a
		// first search sends anagraficaRicerca. Italian origin sends province and municipality,
		// foreign origin sends the state code.
		if (EmissionStandardTable.tipoDocumento.equals("Patente di Guida")) {
			if (IndiceSinonimi) {
				// Follow-up for a driving licence with Italian birthplace: adds the record code
				// from the parsed list and the index element chosen by the tap.
				if (EmissionStandardTable.origineNascita.equals("ITALIANA"))	{
					query += "<inf:listaInfrazioniPatenteItalianaRequest> "+
			                "<inf:login/> "+
			                "<inf:listaInfrazioniPatenteItalianaRequestType> "+
			                	"<inf:anagraficaEstesa> "+
			                		"<inf:cognome>"+cognome1+"</inf:cognome>"+
			                		" "+nome1+" "+
			                		"<inf:dataNascita>"+dataNascita1+"</inf:dataNascita> "+
			                		"<inf:origineNascita>I</inf:origineNascita> "+
			                		"<inf:luogoNascitaItaliano> "+
			                			"<inf:siglaProvincia>"+provinciaNascita1+"</inf:siglaProvincia> "+
			                			"<inf:descrizioneComune>"+comuneNascita1+"</inf:descrizioneComune> "+
			                		"</inf:luogoNascitaItaliano> "+
			                		"<inf:codiceSinonimia>"+CodiceSinonimiaValore+"</inf:codiceSinonimia>"+
			                		" "+IndiceSinonimi1+" "+
			                	"</inf:anagraficaEstesa> "+
			                "</inf:listaInfrazioniPatenteItalianaRequestType> "+
			                "<inf:pdf>false</inf:pdf> "+
			                "</inf:listaInfrazioniPatenteItalianaRequest> "+
			                "</soapenv:Body> "+
			                "</soapenv:Envelope>";
					Url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniPatenteItaliana/listaInfrazioniPatenteItaliana.wsdl";
				} else {
					query += "<inf:listaInfrazioniPatenteItalianaRequest> "+
					        "<inf:login/> "+
			                "<inf:listaInfrazioniPatenteItalianaRequestType> "+
					           	"<inf:anagraficaEstesa> "+
					           		"<inf:cognome>"+cognome1+"</inf:cognome>"+
					           		" "+nome1+" "+
					           		"<inf:dataNascita>"+dataNascita1+"</inf:dataNascita> "+
					           		"<inf:origineNascita>E</inf:origineNascita> "+
					           		"<inf:siglaStatoEsteroNascita>"+EmissionStandardTable.CodiceStatoEstero+"</inf:siglaStatoEsteroNascita> "+
					           		"<inf:codiceSinonimia>"+CodiceSinonimiaValore+"</inf:codiceSinonimia>"+
					           		" "+IndiceSinonimi1+" "+
						        "</inf:anagraficaEstesa> "+
			                "</inf:listaInfrazioniPatenteItalianaRequestType> "+
			                "<inf:pdf>false</inf:pdf> "+
			                "</inf:listaInfrazioniPatenteItalianaRequest> "+
			                "</soapenv:Body> "+
			                "</soapenv:Envelope>";
					Url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniPatenteItaliana/listaInfrazioniPatenteItaliana.wsdl";
				}
			} else {
				// First driving-licence search: plain identity data with no record code or index.
				if (EmissionStandardTable.origineNascita.equals("ITALIANA"))	{
					query += "<inf:listaInfrazioniPatenteItalianaRequest> "+
			                "<inf:login/> "+
			               	"<inf:listaInfrazioniPatenteItalianaRequestType> "+
			                	"<inf:anagraficaRicerca> "+
			                		"<inf:cognome>"+cognome1+"</inf:cognome>"+
			                		" "+nome1+" "+
			                		"<inf:dataNascita>"+dataNascita1+"</inf:dataNascita> "+
			                		"<inf:origineNascita>I</inf:origineNascita> "+
			                		"<inf:luogoNascitaItaliano> "+
			                			"<inf:siglaProvincia>"+provinciaNascita1+"</inf:siglaProvincia> "+
			                			"<inf:descrizioneComune>"+comuneNascita1+"</inf:descrizioneComune> "+
			                		"</inf:luogoNascitaItaliano> "+
			                	"</inf:anagraficaRicerca> "+
			                "</inf:listaInfrazioniPatenteItalianaRequestType> "+
			                "<inf:pdf>false</inf:pdf> "+
			                "</inf:listaInfrazioniPatenteItalianaRequest> "+
			                "</soapenv:Body> "+
			                "</soapenv:Envelope>";
					Url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniPatenteItaliana/listaInfrazioniPatenteItaliana.wsdl";
				} else {
					query += "<inf:listaInfrazioniPatenteItalianaRequest> "+
			                "<inf:login/> "+
			               	"<inf:listaInfrazioniPatenteItalianaRequestType> "+
					           	"<inf:anagraficaRicerca> "+
					           		"<inf:cognome>"+cognome1+"</inf:cognome>"+
					           		" "+nome1+" "+
					           		"<inf:dataNascita>"+dataNascita1+"</inf:dataNascita> "+
					           		"<inf:origineNascita>E</inf:origineNascita> "+
					           		"<inf:siglaStatoEsteroNascita>"+EmissionStandardTable.CodiceStatoEstero+"</inf:siglaStatoEsteroNascita> "+
						        "</inf:anagraficaRicerca> "+
			                "</inf:listaInfrazioniPatenteItalianaRequestType> "+
			                "<inf:pdf>false</inf:pdf> "+
			                "</inf:listaInfrazioniPatenteItalianaRequest> "+
			                "</soapenv:Body> "+
			                "</soapenv:Envelope>";
					Url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniPatenteItaliana/listaInfrazioniPatenteItaliana.wsdl";
				}
			}
		}
		// Same four request shapes for the CQC endpoint, with the listaInfrazioniCQC wrapper
		// element.
		if (EmissionStandardTable.tipoDocumento.equals("Carta Qualificazione Conducente")) {
			if (IndiceSinonimi) {
				if (EmissionStandardTable.origineNascita.equals("ITALIANA"))	{
					query += "<inf:listaInfrazioniCQCRequest> "+
							"<inf:login/> "+
							"<inf:listaInfrazioniCQC> "+
							"<inf:anagraficaEstesa> "+
							"<inf:cognome>"+cognome1+"</inf:cognome>"+
							" "+nome1+" "+
							"<inf:dataNascita>"+dataNascita1+"</inf:dataNascita> "+
							"<inf:origineNascita>I</inf:origineNascita> "+
							"<inf:luogoNascitaItaliano> "+
							"<inf:siglaProvincia>"+provinciaNascita1+"</inf:siglaProvincia> "+
							"<inf:descrizioneComune>"+comuneNascita1+"</inf:descrizioneComune> "+
							"</inf:luogoNascitaItaliano> "+
							"<inf:codiceSinonimia>"+CodiceSinonimiaValore+"</inf:codiceSinonimia>"+
							" "+IndiceSinonimi1+" "+
							"</inf:anagraficaEstesa> "+
							"</inf:listaInfrazioniCQC> "+
							"<inf:pdf>false</inf:pdf> "+
							"</inf:listaInfrazioniCQCRequest> "+
							"</soapenv:Body> "+
							"</soapenv:Envelope>";
					Url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniCQC/listaInfrazioniCQC.wsdl";
				} else {
					query += "<inf:listaInfrazioniCQCRequest> "+
							"<inf:login/> "+
							"<inf:listaInfrazioniCQC> "+
							"<inf:anagraficaEstesa> "+
							"<inf:cognome>"+cognome1+"</inf:cognome>"+
							" "+nome1+" "+
							"<inf:dataNascita>"+dataNascita1+"</inf:dataNascita> "+
							"<inf:origineNascita>E</inf:origineNascita> "+
							"<inf:siglaStatoEsteroNascita>"+EmissionStandardTable.CodiceStatoEstero+"</inf:siglaStatoEsteroNascita> "+
							"<inf:codiceSinonimia>"+CodiceSinonimiaValore+"</inf:codiceSinonimia>"+
							" "+IndiceSinonimi1+" "+
							"</inf:anagraficaEstesa> "+
							"</inf:listaInfrazioniCQC> "+
							"<inf:pdf>false</inf:pdf> "+
							"</inf:listaInfrazioniCQCRequest> "+
							"</soapenv:Body> "+
							"</soapenv:Envelope>";
					Url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniCQC/listaInfrazioniCQC.wsdl";
				}
			} else {
				if (EmissionStandardTable.origineNascita.equals("ITALIANA"))	{
					query += "<inf:listaInfrazioniCQCRequest> "+
							"<inf:login/> "+
							"<inf:listaInfrazioniCQC> "+
							"<inf:anagraficaRicerca> "+
							"<inf:cognome>"+cognome1+"</inf:cognome>"+
							" "+nome1+" "+
							"<inf:dataNascita>"+dataNascita1+"</inf:dataNascita> "+
							"<inf:origineNascita>I</inf:origineNascita> "+
							"<inf:luogoNascitaItaliano> "+
							"<inf:siglaProvincia>"+provinciaNascita1+"</inf:siglaProvincia> "+
							"<inf:descrizioneComune>"+comuneNascita1+"</inf:descrizioneComune> "+
							"</inf:luogoNascitaItaliano> "+
							"</inf:anagraficaRicerca> "+
							"</inf:listaInfrazioniCQC> "+
							"<inf:pdf>false</inf:pdf> "+
							"</inf:listaInfrazioniCQCRequest> "+
							"</soapenv:Body> "+
							"</soapenv:Envelope>";
					Url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniCQC/listaInfrazioniCQC.wsdl";
				} else {
					query += "<inf:listaInfrazioniCQCRequest> "+
							"<inf:login/> "+
							"<inf:listaInfrazioniCQC> "+
							"<inf:anagraficaRicerca> "+
							"<inf:cognome>"+cognome1+"</inf:cognome>"+
							" "+nome1+" "+
							"<inf:dataNascita>"+dataNascita1+"</inf:dataNascita> "+
							"<inf:origineNascita>E</inf:origineNascita> "+
							"<inf:siglaStatoEsteroNascita>"+EmissionStandardTable.CodiceStatoEstero+"</inf:siglaStatoEsteroNascita> "+
							"</inf:anagraficaRicerca> "+
							"</inf:listaInfrazioniCQC> "+
							"<inf:pdf>false</inf:pdf> "+
							"</inf:listaInfrazioniCQCRequest> "+
							"</soapenv:Body> "+
							"</soapenv:Envelope>";
					Url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniCQC/listaInfrazioniCQC.wsdl";
				}
			}
		}
		// Same four shapes for the CIG endpoint; here the inner wrapper uses the same name as the
		// outer request element.
		if (EmissionStandardTable.tipoDocumento.equals("Certificato di Idoneità Guida")) {
			if (IndiceSinonimi) {
				if (EmissionStandardTable.origineNascita.equals("ITALIANA"))	{
					query += "<inf:listaInfrazioniCIGRequest> "+
							"<inf:login/> "+
							"<inf:listaInfrazioniCIGRequest> "+
							"<inf:anagraficaEstesa> "+
							"<inf:cognome>"+cognome1+"</inf:cognome>"+
							" "+nome1+" "+
							"<inf:dataNascita>"+dataNascita1+"</inf:dataNascita> "+
							"<inf:origineNascita>I</inf:origineNascita> "+
							"<inf:luogoNascitaItaliano> "+
							"<inf:siglaProvincia>"+provinciaNascita1+"</inf:siglaProvincia> "+
							"<inf:descrizioneComune>"+comuneNascita1+"</inf:descrizioneComune> "+
							"</inf:luogoNascitaItaliano> "+
							"<inf:codiceSinonimia>"+CodiceSinonimiaValore+"</inf:codiceSinonimia>"+
							" "+IndiceSinonimi1+" "+
							"</inf:anagraficaEstesa> "+
							"</inf:listaInfrazioniCIGRequest> "+
							"<inf:pdf>false</inf:pdf> "+
							"</inf:listaInfrazioniCIGRequest> "+
							"</soapenv:Body> "+
							"</soapenv:Envelope>";
					Url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniCIG/listaInfrazioniCIG.wsdl";
				} else {
					query += "<inf:listaInfrazioniCIGRequest> "+
							"<inf:login/> "+
							"<inf:listaInfrazioniCIGRequest> "+
							"<inf:anagraficaEstesa> "+
							"<inf:cognome>"+cognome1+"</inf:cognome>"+
							" "+nome1+" "+
							"<inf:dataNascita>"+dataNascita1+"</inf:dataNascita> "+
							"<inf:origineNascita>E</inf:origineNascita> "+
							"<inf:siglaStatoEsteroNascita>"+EmissionStandardTable.CodiceStatoEstero+"</inf:siglaStatoEsteroNascita> "+
							"<inf:codiceSinonimia>"+CodiceSinonimiaValore+"</inf:codiceSinonimia>"+
							" "+IndiceSinonimi1+" "+
							"</inf:anagraficaEstesa> "+
							"</inf:listaInfrazioniCIGRequest> "+
							"<inf:pdf>false</inf:pdf> "+
							"</inf:listaInfrazioniCIGRequest> "+
							"</soapenv:Body> "+
							"</soapenv:Envelope>";
					Url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniCIG/listaInfrazioniCIG.wsdl";
				}
			} else {
				if (EmissionStandardTable.origineNascita.equals("ITALIANA"))	{
					query += "<inf:listaInfrazioniCIGRequest> "+
							"<inf:login/> "+
							"<inf:listaInfrazioniCIGRequest> "+
							"<inf:anagraficaRicerca> "+
							"<inf:cognome>"+cognome1+"</inf:cognome>"+
							" "+nome1+" "+
							"<inf:dataNascita>"+dataNascita1+"</inf:dataNascita> "+
							"<inf:origineNascita>I</inf:origineNascita> "+
							"<inf:luogoNascitaItaliano> "+
							"<inf:siglaProvincia>"+provinciaNascita1+"</inf:siglaProvincia> "+
							"<inf:descrizioneComune>"+comuneNascita1+"</inf:descrizioneComune> "+
							"</inf:luogoNascitaItaliano> "+
							"</inf:anagraficaRicerca> "+
							"</inf:listaInfrazioniCIGRequest> "+
							"<inf:pdf>false</inf:pdf> "+
							"</inf:listaInfrazioniCIGRequest> "+
							"</soapenv:Body> "+
							"</soapenv:Envelope>";
					Url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniCIG/listaInfrazioniCIG.wsdl";
				} else {
					query += "<inf:listaInfrazioniCIGRequest> "+
							"<inf:login/> "+
							"<inf:listaInfrazioniCIGRequest> "+
							"<inf:anagraficaRicerca> "+
							"<inf:cognome>"+cognome1+"</inf:cognome>"+
							" "+nome1+" "+
							"<inf:dataNascita>"+dataNascita1+"</inf:dataNascita> "+
							"<inf:origineNascita>E</inf:origineNascita> "+
							"<inf:siglaStatoEsteroNascita>"+EmissionStandardTable.CodiceStatoEstero+"</inf:siglaStatoEsteroNascita> "+
							"</inf:anagraficaRicerca> "+
							"</inf:listaInfrazioniCIGRequest> "+
							"<inf:pdf>false</inf:pdf> "+
							"</inf:listaInfrazioniCIGRequest> "+
							"</soapenv:Body> "+
							"</soapenv:Envelope>";
					Url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniCIG/listaInfrazioniCIG.wsdl";
				}
			}
		}
		// Same four shapes for the CAP endpoint, with dettaglioCAPInputType as the inner wrapper.
		if (EmissionStandardTable.tipoDocumento.equals("Certificato Abilitazione Professionale")) {
			if (IndiceSinonimi) {
				if (EmissionStandardTable.origineNascita.equals("ITALIANA"))	{
					query += "<inf:listaInfrazioniCAPRequest> "+
							"<inf:login/> "+
							"<inf:dettaglioCAPInputType> "+
							"<inf:anagraficaEstesa> "+
							"<inf:cognome>"+cognome1+"</inf:cognome>"+
							" "+nome1+" "+
							"<inf:dataNascita>"+dataNascita1+"</inf:dataNascita> "+
							"<inf:origineNascita>I</inf:origineNascita> "+
							"<inf:luogoNascitaItaliano> "+
							"<inf:siglaProvincia>"+provinciaNascita1+"</inf:siglaProvincia> "+
							"<inf:descrizioneComune>"+comuneNascita1+"</inf:descrizioneComune> "+
							"</inf:luogoNascitaItaliano> "+
							"<inf:codiceSinonimia>"+CodiceSinonimiaValore+"</inf:codiceSinonimia>"+
							" "+IndiceSinonimi1+" "+
							"</inf:anagraficaEstesa> "+
							"</inf:dettaglioCAPInputType> "+
							"<inf:pdf>false</inf:pdf> "+
							"</inf:listaInfrazioniCAPRequest> "+
							"</soapenv:Body> "+
							"</soapenv:Envelope>";
					Url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniCAP/listaInfrazioniCAP.wsdl";
				} else {
					query += "<inf:listaInfrazioniCAPRequest> "+
							"<inf:login/> "+
							"<inf:dettaglioCAPInputType> "+
							"<inf:anagraficaEstesa> "+
							"<inf:cognome>"+cognome1+"</inf:cognome>"+
							" "+nome1+" "+
							"<inf:dataNascita>"+dataNascita1+"</inf:dataNascita> "+
							"<inf:origineNascita>E</inf:origineNascita> "+
							"<inf:siglaStatoEsteroNascita>"+EmissionStandardTable.CodiceStatoEstero+"</inf:siglaStatoEsteroNascita> "+
							"<inf:codiceSinonimia>"+CodiceSinonimiaValore+"</inf:codiceSinonimia>"+
							" "+IndiceSinonimi1+" "+
							"</inf:anagraficaEstesa> "+
							"</inf:dettaglioCAPInputType> "+
							"<inf:pdf>false</inf:pdf> "+
							"</inf:listaInfrazioniCAPRequest> "+
							"</soapenv:Body> "+
							"</soapenv:Envelope>";
					Url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniCAP/listaInfrazioniCAP.wsdl";
				}
			} else {
				if (EmissionStandardTable.origineNascita.equals("ITALIANA"))	{
					query += "<inf:listaInfrazioniCAPRequest> "+
							"<inf:login/> "+
							"<inf:dettaglioCAPInputType> "+
							"<inf:anagraficaRicerca> "+
							"<inf:cognome>"+cognome1+"</inf:cognome>"+
							" "+nome1+" "+
							"<inf:dataNascita>"+dataNascita1+"</inf:dataNascita> "+
							"<inf:origineNascita>I</inf:origineNascita> "+
							"<inf:luogoNascitaItaliano> "+
							"<inf:siglaProvincia>"+provinciaNascita1+"</inf:siglaProvincia> "+
							"<inf:descrizioneComune>"+comuneNascita1+"</inf:descrizioneComune> "+
							"</inf:luogoNascitaItaliano> "+
							"</inf:anagraficaRicerca> "+
							"</inf:dettaglioCAPInputType> "+
							"<inf:pdf>false</inf:pdf> "+
							"</inf:listaInfrazioniCAPRequest> "+
							"</soapenv:Body> "+
							"</soapenv:Envelope>";
					Url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniCAP/listaInfrazioniCAP.wsdl";
				} else {
					query += "<inf:listaInfrazioniCAPRequest> "+
							"<inf:login/> "+
							"<inf:dettaglioCAPInputType> "+
							"<inf:anagraficaRicerca> "+
							"<inf:cognome>"+cognome1+"</inf:cognome>"+
							" "+nome1+" "+
							"<inf:dataNascita>"+dataNascita1+"</inf:dataNascita> "+
							"<inf:origineNascita>E</inf:origineNascita> "+
							"<inf:siglaStatoEsteroNascita>"+EmissionStandardTable.CodiceStatoEstero+"</inf:siglaStatoEsteroNascita> "+
							"</inf:anagraficaRicerca> "+
							"</inf:dettaglioCAPInputType> "+
							"<inf:pdf>false</inf:pdf> "+
							"</inf:listaInfrazioniCAPRequest> "+
							"</soapenv:Body> "+
							"</soapenv:Envelope>";
					Url = "https://www.ilportaledellautomobilista.it/Info-ws/services/listaInfrazioniCAP/listaInfrazioniCAP.wsdl";
				}
			}
		}
		// Encrypts "url=<endpoint>&query=<envelope>" with the two static keys and sends it as the
		// form field dati. If encryption throws, dati stays empty and the post goes out with an
		// empty body.
		CredentialCipher cripto = new CredentialCipher();
		try {
			dati = "dati="+cripto.encrypt(EmissionStandardTable.SECRET_KEY1, EmissionStandardTable.SECRET_KEY2, "url="+Url+"&query="+query);
		} catch (Exception e) {}
		DefaultHttpClient httpclient = null;
        try {
			// Posts to the relay script on the configured server rather than to the endpoint
			// itself; the endpoint travels inside the encrypted payload.
			String url = "http://"+EmissionStandardTable.IP_Server+"/TargaPolice/index0.py";
			HttpPost httppost = new HttpPost(url);
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Both the connect and the read timeout are 30 seconds, so a stalled request ends in
			// the catch below after at most about that long per phase.
			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
			httpclient = new DefaultHttpClient(httpParameters);
			byte[] postData = (dati).getBytes( StandardCharsets.UTF_8 );
			httppost.setEntity(new ByteArrayEntity(postData));
			HttpResponse response = httpclient.execute(httppost);
			responseCode=response.getStatusLine().getStatusCode();
		    // The body is returned whatever the HTTP status; every classification happens on the
		    // text in onPostExecute.
		    return EntityUtils.toString(response.getEntity());
		}
		catch(Exception e) {
			// Any exception becomes text starting with this marker, which onPostExecute treats as
			// a network failure and retries.
			return ">GROSSO ERRORE< "+e.toString();
		}
		finally {
			// Shuts down the connection manager on success and on failure alike, since each
			// attempt creates its own client.
			if (httpclient != null) httpclient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Sorts the decoded reply in a fixed order: network failure with retry, known server-side
	 * errors, fault messages, service-unavailable text, error codes, service messages, then the
	 * record list, then infractions. The first match writes its message and returns. Every path
	 * ends in ResponsePanel.open, which dismisses the progress dialog.
	 */
	@Override
	protected void onPostExecute(String result) {
		try {
			// Reverses the URL encoding applied to the relay's reply before any tag is searched.
			result = URLDecoder.decode(result, "UTF-8");
		} catch (UnsupportedEncodingException e1) {}
		Risposta.setBackgroundColor(Color.TRANSPARENT);
		Risposta.setVisibility(View.VISIBLE);
		// Retries while fewer than five failures have been counted: failures 1 to 4 each start a
		// fresh task, and the fifth shows the unavailable message. That makes at most five
		// attempts per search click, all under the same progress dialog.
		if (result.indexOf(">GROSSO ERRORE<", 0) > -1) {
			TentativiVisura++;
			if (TentativiVisura < 5) {
				taskCerca = new VisuraTask();
				taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				return;
			}
			Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
			new ResponsePanel().open();
			return;
		}
		String NumRichieste9999;
		if (result.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0) > -1) {
			Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
			new ResponsePanel().open();
			return;
		}
		// Adding 23, the length of the opening tag, moves the index past it to the start of the
		// text. When a description tag is present its upper-cased text is shown as the error.
		int indiziNumRichieste = result.indexOf("<inf:descrizioneErrore>", 0)+23;
		int indiziNumRichieste1 = result.indexOf("</inf:descrizioneErrore>", indiziNumRichieste);
		if (result.indexOf("<inf:descrizioneErrore>") > - 1) {
			NumRichieste9999 = result.substring(indiziNumRichieste, indiziNumRichieste1).toUpperCase().trim();
			Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>"+NumRichieste9999+"<br>"));
			new ResponsePanel().open();
			return;
		}
		// For a SOAP fault the reply is upper-cased and the language attribute text is removed.
		// "<faultstring xml:lang="en">Bad" becomes "<FAULTSTRING Bad" in capitals; skipping the
		// 12-character tag name leaves " BAD", and trim gives "BAD". Without an attribute the
		// slice starts with '>', which replaceFirst drops. A result of 11 means the tag was not
		// found, which the "> 12" check rules out.
		if (result.indexOf("faultcode",0) > -1) {
			result = result.toUpperCase().replaceAll("XML:LANG=\"EN\">","").replaceAll("XML:LANG=\"IT\">","");
			indiziNumRichieste = result.indexOf("<FAULTSTRING", 0)+12;
			indiziNumRichieste1 = result.indexOf("</FAULTSTRING", indiziNumRichieste);
			if (indiziNumRichieste1 > indiziNumRichieste & indiziNumRichieste > 12) {
				// An authentication failure gets a fixed credentials message instead of the raw
				// fault text.
				if (result.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1) {
					Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));
				} else {
					NumRichieste9999 = result.substring(indiziNumRichieste, indiziNumRichieste1).replaceFirst("^>", "").trim();
					Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>"+NumRichieste9999+"<br>"));
				}
			} else {
				Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
			}
			new ResponsePanel().open();
			return;
		}
		if (result.indexOf("non è momentaneamente disponibile",0) > -1) {
			Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
			new ResponsePanel().open();
			return;
		}
		// A missing tag gives -1 + 18 = 17, so the "> 18" test is true only when the error-code
		// tag exists; its contents are not shown, only a generic internal-error line.
		indiziNumRichieste = result.indexOf("<inf:codiceErrore>",0)+18;
		indiziNumRichieste1 = result.indexOf("</inf:codiceErrore>", indiziNumRichieste);
		if (indiziNumRichieste > 18 & indiziNumRichieste1 > indiziNumRichieste) {
			Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
			new ResponsePanel().open();
			return;
		}
		// A service message in the reply is shown as it is, in red.
		indiziNumRichieste = result.indexOf("<inf:testoMessaggio>",0);
		if (indiziNumRichieste > -1)	{
			indiziNumRichieste = result.indexOf("<inf:testoMessaggio>",0)+20;
			indiziNumRichieste1 = result.indexOf("</inf:testoMessaggio>", indiziNumRichieste);
			if (indiziNumRichieste > 20 & indiziNumRichieste1 > indiziNumRichieste) {
				Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>"+result.substring(indiziNumRichieste, indiziNumRichieste1).trim()+"<br>"));
				new ResponsePanel().open();
				return;
			}
		} 
		// From here the reply counts as a result; this flag makes Back do nothing until a new
		// search starts.
		RicercaAvviata = true;
		Risposta.setVisibility(View.GONE);
		DateConverter f = new DateConverter();
		
		int i, j, k, l, m10 = 0, m11, x, y;
		String listaSinonimo = "";
		String cognome1="", nome1="", dataNascita1="", CU1, origineNascita1="", siglaProvincia1, descrizioneComune1, localitaEstera1, codiceStatoEstero1;
		String idPersona, ProgressivoSinonimia;
        // A reply with record entries is shown as a tappable list instead of infractions; the
        // count of opening tags sets how many entries are read.
        i = result.indexOf("<inf:listaSinonimiAnagrafica>",0);
        if (i>=0) {
        	int CampiAnagrafica = contaParole("<inf:sinonimoAnagrafica>", result);
			if (CampiAnagrafica > 0) {
	       		j = CampiAnagrafica+1;
	       		List<SinonimiaItem> items = new ArrayList<>();
	       		rispostaSinonimia.setText(Html.fromHtml("<b><big><font color=#000000>LISTA SINONIMIA ANAGRAFICA</font>"));
				rispostaSinonimia.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.parseColor("#EB5353"), Color.parseColor("#F2BF26") }));
				for (l=1 ; l<j ; l++) {
					// m10 moves forward by 24, the opening tag's length, after each entry, so the
					// next indexOf finds the following entry rather than the same one.
					m10 = result.indexOf("<inf:sinonimoAnagrafica>", m10);
					m11 = result.indexOf("</inf:sinonimoAnagrafica>", m10);
					if (m11 > m10) {
						listaSinonimo = result.substring(m10, m11).trim();
					}
					m10 = m10+24;
					// Each field is searched from the end of the previous one, so the fields are
					// read in the reply's order. A missing tag gives a start of -1 plus the tag
					// length, which fails the "greater than tag length" test and makes the next
					// search start near the beginning of the entry again.
					x = listaSinonimo.indexOf("<inf:cognome>",0)+13;
					y = listaSinonimo.indexOf("</inf:cognome>",x);
					if (x > 13 & y > x) {
						// Removing "amp;" turns "&amp;" into "&", and "&nbsp;" becomes a space.
						cognome1 = listaSinonimo.substring(x, y).trim().replaceAll("amp;","").replaceAll("&nbsp;"," ");
					} else {
						cognome1 = "";
					}
					x = listaSinonimo.indexOf("<inf:nome>",x)+10;
					y = listaSinonimo.indexOf("</inf:nome>",x);
					if (x > 10 & y > x) {
						nome1 = listaSinonimo.substring(x, y).trim().replaceAll("amp;","").replaceAll("&nbsp;"," ");
					} else {
						nome1 = "";
					}
					x = listaSinonimo.indexOf("<inf:dataNascita>",x)+17;
					y = listaSinonimo.indexOf("</inf:dataNascita>",x);
					if (x > 17 & y > x) {
						dataNascita1 = f.SistemaData(listaSinonimo.substring(x, y).trim());
					} else {
						dataNascita1 = "";
					}
					x = listaSinonimo.indexOf("<inf:codiceFiscale>",x)+19;
					y = listaSinonimo.indexOf("</inf:codiceFiscale>",x);
					if (x > 19 & y > x) {
						CU1 = listaSinonimo.substring(x, y).trim();
					} else {
						CU1 = "";
					}
					// Origin "I" is shown as ITALIANA and any other value as ESTERA; a missing tag
					// leaves it empty.
					x = listaSinonimo.indexOf("<inf:origineNascita>",x)+20;
					y = listaSinonimo.indexOf("</inf:origineNascita>",x);
					if (x > 20 & y > x) {
						origineNascita1 = listaSinonimo.substring(x, y).trim();
						if (origineNascita1.equals("I")) {
							origineNascita1 = "ITALIANA";
						} else {
							origineNascita1 = "ESTERA";
						}
					} else {
						origineNascita1 = "";
					}
					x = listaSinonimo.indexOf("<inf:siglaProvincia>",x)+20;
					y = listaSinonimo.indexOf("</inf:siglaProvincia>",x);
					if (x > 20 & y > x) {
						siglaProvincia1 = listaSinonimo.substring(x, y).trim();
					} else {
						siglaProvincia1 = "";
					}
					x = listaSinonimo.indexOf("<inf:descrizioneComune>",x)+23;
					y = listaSinonimo.indexOf("</inf:descrizioneComune>",x);
					if (x > 23 & y > x) {
						descrizioneComune1 = listaSinonimo.substring(x, y).trim();
					} else {
						descrizioneComune1 = "";
					}
					x = listaSinonimo.indexOf("<inf:localitaEstera>",x)+20;
					y = listaSinonimo.indexOf("</inf:localitaEstera>",x);
					if (x > 20 & y > x) {
						localitaEstera1 = listaSinonimo.substring(x, y).trim();
					} else {
						localitaEstera1 = "";
					}
					x = listaSinonimo.indexOf("<inf:codiceInternazionaleEstero>",x)+32;
					y = listaSinonimo.indexOf("</inf:codiceInternazionaleEstero>",x);
					if (x > 32 & y > x) {
						codiceStatoEstero1 = listaSinonimo.substring(x, y).trim();
					} else {
						codiceStatoEstero1 = "";
					}
					// The record code is searched from the start of the entry, so its position
					// does not depend on the fields read before it; the index is then searched
					// after it.
					x = listaSinonimo.indexOf("<inf:codiceSinonimia>",0)+21;
					y = listaSinonimo.indexOf("</inf:codiceSinonimia>",x);
					if (x > 21 & y > x) {
						idPersona = listaSinonimo.substring(x, y).trim();
					} else {
						idPersona = "";
					}
					x = listaSinonimo.indexOf("<inf:progressivoSinonimia>",x)+26;
					y = listaSinonimo.indexOf("</inf:progressivoSinonimia>",x);
					if (x > 26 & y > x) {
						ProgressivoSinonimia = listaSinonimo.substring(x, y).trim();
					} else {
						ProgressivoSinonimia = "";
					}
					// Overwritten on every pass, so after the loop it holds the code from the last
					// entry read; the follow-up request sends this value with the tapped index.
					CodiceSinonimiaValore = idPersona;
					// Only fields still holding the empty literal from their else branch are left
					// out of the entry; the index line is drawn in orange.
					String voceSinonimo = "<br><font color=#32AFF8>Anagrafica n°<b>"+l+"</font>";
                    if (cognome1!="") {voceSinonimo += "<br></b>Cognome: <b>"+cognome1;}
                    if (nome1!="") {voceSinonimo += "<br></b>Nome: <b>"+nome1;}
                    if (dataNascita1!="") {voceSinonimo += "<br></b>Data Nascita: <b>"+dataNascita1;}
                    if (CU1!="") {voceSinonimo += "<br></b>Codice Fiscale: <b>"+CU1;}
                    if (origineNascita1!="") {voceSinonimo += "<br></b>Origine Nascita: <b>"+origineNascita1;}
                    if (descrizioneComune1!="") {voceSinonimo += "<br></b>Comune Nascita: <b>"+descrizioneComune1;}
                    if (siglaProvincia1!="") {voceSinonimo += "<br></b>Provincia Nascita: <b>"+siglaProvincia1;}
                    if (localitaEstera1!="") {voceSinonimo += "<br></b>Località Estera Nascita: <b>"+localitaEstera1;}
                    if (codiceStatoEstero1!="") {voceSinonimo += "<br></b>Stato Estero Nascita: <b>"+codiceStatoEstero1;}
                    if (ProgressivoSinonimia!="") {voceSinonimo += "<br><font color=#FFA500>Progressivo Sinonimia: <b>"+ProgressivoSinonimia+"</font>";}
                    voceSinonimo += "<br>";
                    // il progressivo sinonimia viene letto al click sulla voce
                    items.add(new SinonimiaItem(voceSinonimo, ProgressivoSinonimia));
                    // Added to the running record text, which the later infraction view and the
                    // PDF show above the results.
                    TestoListaVeicoli += voceSinonimo;
                }
	       		// Replaces the list adapter with the new entries, switches to record-list mode so
	       		// the next request uses the extended form, and shows the list in place of the
	       		// form.
	       		adapterListView = new SinonimiaAdapter(context, R.layout.custom_listview_eucaris, items);
	       		listView.setAdapter(adapterListView);
	       		IndiceSinonimi = true;
	       		LinearLayout0.setVisibility(View.GONE);
	       		linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
	       		linearLayoutSimilitudine.setVisibility(View.VISIBLE);
	       		linearLayoutDati.setVisibility(View.GONE);
	       		new ResponsePanel().open();
	       		return;
			}
       	}
        // The infraction view replaces the form, the list and the new-search bar.
        linearLayoutNuovaRicerca.setVisibility(View.GONE);
		linearLayoutSimilitudine.setVisibility(View.GONE);
		LinearLayout0.setVisibility(View.GONE);
		linearLayoutDati.setVisibility(View.VISIBLE);
        String infrazione = "", articolo = "", comma = "", ipotesi = "", puntiDecurtati = "", dataAcquisizione = "", verbale = "", ente = "", dataInfrazione = "";
        // After a record was picked, the accumulated record text and a heading with the chosen
        // index open both the screen and the PDF text.
        if (!TestoListaVeicoli.equals("")) {
        	text1.append(Html.fromHtml(TestoListaVeicoli+"<br><br>"));
        	testoEsportPDF += TestoListaVeicoli+"<br><br>";
        	text2.append(Html.fromHtml("<big><b><font color=#000000>INFRAZIONI ANAGRAFICA INDICE: "+IndiceSinonimiValore+"</font>"));
        	testoEsportPDF += "<br><font size 4 color=#FFA500>INFRAZIONI ANAGRAFICA INDICE: "+IndiceSinonimiValore+"</font>";
        	text2.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
        } else {
        	text2.append(Html.fromHtml("<big><b><font color=#000000>INFRAZIONI ANAGRAFICA</font>"));
        	text2.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
        }
		// Counts infraction blocks and reads each in turn. The opening tag is 16 characters, so
		// adding 15 leaves i on its closing '>' and the next search from i finds the following
		// block. A missing tag gives 14, which fails the "> 15" test and leaves the block empty.
		int MultiInfrazioni = contaParole("<inf:infrazione>", result);
		if (MultiInfrazioni > 0) {
	       j = MultiInfrazioni+1;
	       text3.append(Html.fromHtml("<br><b><big><font color=#808000>LISTA INFRAZIONI</font><br>"));
	       testoEsportPDF += "<br><font size 4 color=#808000>LISTA INFRAZIONI</font><br>";
	       i = 0;
	       for (l=1 ; l<j ; l++) {
	    	    i = result.indexOf("<inf:infrazione>", i)+15;
	    	    k = result.indexOf("</inf:infrazione>", i);
	    		if (i > 15 & k > i) {
	    			infrazione = result.substring(i, k).trim();
	    		} else {
	    			infrazione = "";
	    		}
	    		// Inside a block every field is searched from index 0, so their order in the block
	    		// does not matter; dates go through DateConverter.SistemaData.
	    		x = infrazione.indexOf("<inf:articolo>",0)+14;
				y = infrazione.indexOf("</inf:articolo>",x);
				if (x > 14 & y > x) {
					articolo = infrazione.substring(x, y).trim();
				} else {
					articolo = "";
				}
				x = infrazione.indexOf("<inf:comma>",0)+11;
				y = infrazione.indexOf("</inf:comma>",x);
				if (x > 11 & y > x) {
					comma = infrazione.substring(x, y).trim();
				} else {
					comma = "";
				}
				x = infrazione.indexOf("<inf:ipotesi>",0)+13;
				y = infrazione.indexOf("</inf:ipotesi>",x);
				if (x > 13 & y > x) {
					ipotesi = infrazione.substring(x, y).trim();
				} else {
					ipotesi = "";
				}
				x = infrazione.indexOf("<inf:puntiDecurtati>",0)+20;
				y = infrazione.indexOf("</inf:puntiDecurtati>",x);
				if (x > 20 & y > x) {
					puntiDecurtati = infrazione.substring(x, y).trim();
				} else {
					puntiDecurtati = "";
				}
				x = infrazione.indexOf("<inf:dataAcquisizione>",0)+22;
				y = infrazione.indexOf("</inf:dataAcquisizione>",x);
				if (x > 22 & y > x) {
					dataAcquisizione = f.SistemaData(infrazione.substring(x, y).trim());
				} else {
					dataAcquisizione = "";
				}
				x = infrazione.indexOf("<inf:verbale>",0)+13;
				y = infrazione.indexOf("</inf:verbale>",x);
				if (x > 13 & y > x) {
					verbale = infrazione.substring(x, y).trim();
				} else {
					verbale = "";
				}
				x = infrazione.indexOf("<inf:ente>",0)+10;
				y = infrazione.indexOf("</inf:ente>",x);
				if (x > 10 & y > x) {
					ente = infrazione.substring(x, y).trim();
				} else {
					ente = "";
				}
				x = infrazione.indexOf("<inf:dataInfrazione>",0)+20;
				y = infrazione.indexOf("</inf:dataInfrazione>",x);
				if (x > 20 & y > x) {
					dataInfrazione = f.SistemaData(infrazione.substring(x, y).trim());
				} else {
					dataInfrazione = "";
				}
				// Each field is written twice: as formatted text into text3 for the screen, and as
				// HTML with font tags into testoEsportPDF for the PDF parser. Fields still holding
				// the empty literal are skipped in both.
				text3.append(Html.fromHtml("<br><font color=#C000C0>Violazione n°<b>"+l+"</font>"));
            	testoEsportPDF += "<br><br><font size 3 color=#C000C0>Violazione n°"+l+"</font>";
            	if (articolo!="") {text3.append(Html.fromHtml("<br>Articolo: <b>"+articolo)); testoEsportPDF += "<br>Articolo: "+articolo;}
            	if (comma!="") {text3.append(Html.fromHtml("<br>Comma: <b>"+comma)); testoEsportPDF += "<br>Comma: "+comma;}
            	if (ipotesi!="") {text3.append(Html.fromHtml("<br>Ipotesi: <b>"+ipotesi)); testoEsportPDF += "<br>Ipotesi: "+ipotesi;}
            	if (puntiDecurtati!="") {text3.append(Html.fromHtml("<br>Punti Decurtati: <b>"+puntiDecurtati)); testoEsportPDF += "<br>Punti Decurtati: "+puntiDecurtati;}
            	if (dataInfrazione!="") {text3.append(Html.fromHtml("<br>Data Infrazione: <b>"+dataInfrazione)); testoEsportPDF += "<br>Data Infrazione: "+dataInfrazione;}
            	if (dataAcquisizione!="") {text3.append(Html.fromHtml("<br>Data Acquisizione: <b>"+dataAcquisizione)); testoEsportPDF += "<br>Data Acquisizione: "+dataAcquisizione;}
            	if (verbale!="") {text3.append(Html.fromHtml("<br>Verbale: <b>"+verbale)); testoEsportPDF += "<br>Verbale: "+verbale;}
            	if (ente!="") {text3.append(Html.fromHtml("<br>Ente: <b>"+ente)); testoEsportPDF += "<br>Ente: "+ente;}
            	text3.append(Html.fromHtml("<br>"));
            	testoEsportPDF += "<br>";
	       }
	       text2.requestFocus();
	       new ResponsePanel().open();
		} else {
			// A valid reply without infraction blocks only shows this line in the status area.
			Risposta.append(Html.fromHtml("<small><b>Nessuna infrazione registrata<br>"));
			new ResponsePanel().open();
		}
	}
}
  
  /**
   * Final step of every result path; it uses pDialog1, so it must follow a search click that
   * created the dialog.
   */
  public class ResponsePanel {
	  	public void open() {
	  		pDialog1.dismiss();
			if (Risposta.getText().toString().trim().equals("")) {
				Risposta.setVisibility(View.GONE);
			} else {
				Risposta.setVisibility(View.VISIBLE);
			}
	  	}
  }
	  
  /**
   * Pairs the HTML text of one record with its index string; the adapter shows both, and the
   * list's tap handler reads the index back from its view.
   */
  public class SinonimiaItem {
	    private String test1;
	    private String test2;

	    public SinonimiaItem(String test1, String test2) {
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
	  
  /**
   * Row adapter for the record list. It reuses a recycled row when one is given, otherwise
   * inflates the layout, then fills the text view and the hidden-index view with HTML. A view id
   * missing from the layout is skipped rather than failing.
   */
  public class SinonimiaAdapter extends ArrayAdapter<SinonimiaItem> {
	    private int layoutResource;

	    public SinonimiaAdapter(Context context, int layoutResource, List<SinonimiaItem> items) {
	        super(context, layoutResource, items);
	        this.layoutResource = layoutResource;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        if (convertView == null) {
	            LayoutInflater inflater = LayoutInflater.from(getContext());
	            convertView = inflater.inflate(layoutResource, null); // Passa null come ViewGroup
	        }

	        SinonimiaItem item = getItem(position);
	        if (item != null) {
	            TextView test1TextView = convertView.findViewById(R.id.listaTotale);
	            TextView test2TextView  = convertView.findViewById(R.id.indiceIDsinonimia);
	            if (test1TextView  != null) {
	                test1TextView.setText(Html.fromHtml(item.getTest1()));
	            }
	            if (test2TextView  != null) {
	                test2TextView.setText(Html.fromHtml(item.getTest2()));
	            }
	        }
	        
	        return convertView;
	    }
	    
	}
  
  /**
   * Builds the info dialog from a layout: title, app version read from the package manager (left
   * empty if the lookup fails), fixed text lines with email links made clickable, the logo, and an
   * OK button that closes it.
   */
  public class AboutDialog { 
	  	public void open() {
	  		final Dialog dialog = new Dialog(context);
	  		dialog.setContentView(R.layout.info);
	  		dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
	  		String versionName = "";
	  		try {
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			 } catch (PackageManager.NameNotFoundException e) {
			    e.printStackTrace();
			 }
	  		
	  		TextView text = dialog.findViewById(R.id.text);
	  		text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
	  		text.append(Html.fromHtml("Versione: "+versionName+"<br><br>"));
	  		text.append(Html.fromHtml("Copyright ©2023 Example Software<br><br>"));
	  		text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Paolo Esempio</font><br><br>"));
	  		text.append(Html.fromHtml("email: <br><b><font color=#0071C0>contatti@app.example</font><br>"));
	  		Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
	  		ImageView image = dialog.findViewById(R.id.image);
	  		image.setImageResource (R.mipmap.logo); 
	  		Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
	  		dialogButton.setOnClickListener(new View.OnClickListener() {
	  			@Override
	  			public void onClick(View view) {
	  				dialog.dismiss();
	  		}});
	  		dialog.show();
	  	}
	  }

  /**
   * Returns true when the package manager knows the named package and false when the lookup throws
   * NameNotFoundException.
   */
  public static boolean isAppAvailable(Context context, String packageName) {
	  PackageManager packageManager = context.getPackageManager();
	  try {
		  packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		  return true;
	  } catch (PackageManager.NameNotFoundException e) {
		  return false;
	  }
  }
  
  /**
   * First sums the lengths to size the result, then copies each array's elements in argument
   * order; joining arrays of length 3 and 2 gives five elements, the second array starting at
   * index 3. A null argument throws on its length.
   */
  public static String[] join(String[]... arrays) {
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
	
  /**
   * Replaces '&' first so the ampersands in the entities added afterwards are not escaped again;
   * "A&B<C" becomes "A&amp;B&lt;C".
   */
  private static String xmlEscape(String s) {
	  return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
  }

  /**
   * Counts occurrences of the first string in the second by testing every start position, so
   * overlaps count: "aa" in "aaa" gives 2. A first string longer than the second gives 0.
   */
  public int contaParole(String Lettera, String Parola) {
		int ValoreLettera = Lettera.length();
		int ValoreParola = Parola.length();
	    int Posto = 0;
	    for(int i = 0; i <= ValoreParola - ValoreLettera; i++) {
	        if (Parola.subSequence(i, i+ValoreLettera).equals(Lettera)) {Posto ++;}
	    }
	    return Posto;
  }
	  
  /**
   * Shares the PDF named "<surname>_<index>_Infrazioni.pdf" in the app folder from AppDirectory,
   * the same name generatePDF writes. A missing file shows a toast and clears the created flag so
   * the next share rebuilds it.
   */
  private void CondividiPDF() {
	    AppDirectory fileStorage = new AppDirectory();
	    File dir = fileStorage.Directory(Web4_C.this);

	    File file = new File(dir+"/"+cognome1+"_"+IndiceSinonimiValore+"_Infrazioni.pdf");
		// check if file exist
		if (!file.exists()) {
			Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
			FlagFilePDFcreato = false;
		} else {
			// From Android N the file goes through a FileProvider content URI under
			// "<package>.provider" with a read grant, because plain file URIs cannot be passed to
			// other apps there; older versions pass a file URI.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			    // Creo l'intent per l'azione di condivisione
			    Intent shareIntent = new Intent(Intent.ACTION_SEND);
			    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(file)));

			    shareIntent.setType("application/pdf"); // Imposto il tipo di file (PDF)
			    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

			    // Aggiungere il flag FLAG_GRANT_READ_URI_PERMISSION
			    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			    Intent chooserIntent = Intent.createChooser(shareIntent, "Condividi"); // Aggiungo un titolo per la finestra di dialogo

			    // Aggiungere il flag FLAG_ACTIVITY_NEW_TASK
			    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			    startActivity(chooserIntent);
			} else {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
			    shareIntent.setType("application/pdf");
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(file))));
				startActivity(Intent.createChooser(shareIntent, "Condividi"));
			}
		}
  }
		
	/**
	 * Writes an iText document to "<surname>_<index>_Infrazioni.pdf": the logo, three heading
	 * blocks, then testoEsportPDF parsed as HTML. Afterwards it either shares the file or reports
	 * the folder.
	 */
	private void generatePDF()
	{
		Document document = new Document();
        AppDirectory fileStorage = new AppDirectory();
        File dir = fileStorage.Directory(Web4_C.this);
        OutputStream out = null;

        try
        {
            //create the pdf file
            File file = new File(dir,cognome1+"_"+IndiceSinonimiValore+"_Infrazioni.pdf");
            out = new FileOutputStream(file);

            //bind a PdfWriter to the output stream
            PdfWriter.getInstance(document, out);

            //open the document for writing
            document.open();
            HTMLWorker htmlWorker = new HTMLWorker(document);
            
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The logo is decoded from resources and re-encoded as PNG at quality 100 so iText can
            // read it from bytes.
            BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo)
                    .compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image3 = Image.getInstance(stream.toByteArray());
            image3.setAlignment(Image.MIDDLE);
            document.add(image3);

            String htmlContent = "<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>";
            
            //parsing the html string
            htmlWorker.parse(new StringReader(htmlContent));
            
            htmlContent = "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>LISTA INFRAZIONE COMMESSE DA ANAGRAFICA</font></DIV>";
            
            //parsing the html string
            htmlWorker.parse(new StringReader(htmlContent));
            
            htmlContent = "<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Cognome: "+cognome1+" - Documento: "+EmissionStandardTable.tipoDocumento+"</font></DIV><br><br>";
            
            //parsing the html string
            htmlWorker.parse(new StringReader(htmlContent));
            
            htmlContent = testoEsportPDF;
            
            //parsing the html string
            htmlWorker.parse(new StringReader(htmlContent));
            
            //close the document
            document.close();

            //closing the stream
            out.close();
            
            // The flag is set only after the document and stream are closed, so a failure part way
            // through leaves sharing to rebuild next time.
            FlagFilePDFcreato = true;
			if (flagCondividi) {
				CondividiPDF();
			} else {
				toast = Toast.makeText(getApplicationContext(), "File salvato in: "+ dir, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}
        }
        catch (Exception e)
        {
            // Any failure shows an error toast and asks for the external-storage write permission
            // with request code 100; the result of the permission check that follows leads to no
            // further action.
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(permissionCheck == PackageManager.PERMISSION_DENIED)
            {
            }
        }
        finally
        {
            // Closes the stream on every path, including when writing fails before the close
            // inside the try.
            if (out != null) {
                try { out.close(); } catch (Exception e) {}
            }
        }
	}

	/**
	 * After a successful result Back does nothing; with no edits yet it closes the screen;
	 * otherwise a visible custom keyboard is hidden first and a later Back closes the screen.
	 */
	@Override
	public void onBackPressed() {
		if (RicercaAvviata) {
			return;
		}
		if (Avvio == false) {
			finish();
			return;
		}
		if (NumCustomKeyboard.isCustomKeyboardVisible() | mCustomKeyboard.isCustomKeyboardVisible()) {
			NumCustomKeyboard.hideCustomKeyboard(); 
			mCustomKeyboard.hideCustomKeyboard();
		} else {
			finish();
		}
    }
	
	/**
	 * Inflates the standard menu used by this screen.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_normale, menu);
		return true;
	}
	
    /**
     * The first item opens the settings screen and the second opens the info dialog; false is
     * returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) { 
        switch (item.getItemId()) {
        	case R.id.MENU_1:
        		Intent intent1 = new Intent(getApplicationContext(), Impostazioni.class);
				startActivity(intent1);
				break;
        	case R.id.MENU_2:
				new AboutDialog().open();
				break;
	    }
		return false;
	}

}

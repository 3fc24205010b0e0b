/*
 * Looks up a foreign driving licence by number and issuing country through a SOAP request. It then
 * shows the drivers found and a detail view that can be copied, saved as a PDF or shared. A search
 * click checks the stored credentials and the input, then starts RequestTask: its background step
 * encrypts the envelope and posts it to a relay host, and its main-thread step screens the reply
 * for errors, keeps it in rispostaTotale and fills the result list. Clicking a row's button parses
 * rispostaTotale again into text1 and the parallel testoEsportPDF HTML, then logs the lookup in
 * ControlliDatabase. PaginaAperta (0 form, 1 list, 2 detail) decides which panels show and what
 * Back does, while Fine1 and Fine2 gate AlarmNotifier, which closes the progress dialog.
 */
package com.calmevio.targapolice;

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
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class Web6 extends Activity {
	final Context context = this;
	EmissionStandardTable appGlobals = new EmissionStandardTable();
	/**
	 * Supplies the spinner's two parallel arrays: EucarisPatenteNumero holds the labels shown and
	 * EucarisPatenteNumeroCod the country codes, both indexed by the spinner position.
	 */
	EucarisData eucaris = new EucarisData();
	/**
	 * Created in onCreate; onBackPressed uses it only once Avvio is true, which needs the text
	 * watcher to have run, so it always exists by then.
	 */
	CustomKeyboard mCustomKeyboard;
	
	TextView Risposta,rispostaSinonimia,text1,text2,text3;
	EditText documento;
	Button nuovaRicerca,ricerca,buttonOK,buttonCopia,buttonPdf;
	LinearLayout linearLayoutNuovaRicerca,linearLayoutDati,linearLayoutSimilitudine;
	Spinner statoEsteroNascita;
	/**
	 * Static, so the last decoded reply is shared across instances of this screen; onPostExecute
	 * stores it, each row click parses it again, and both nuovaRicerca and ricerca clear it.
	 */
	static String rispostaTotale="";
	static String TestoListaVeicoli="";
	ListView listView;
	ResultAdapter adapterListView;
	/**
	 * HTML built alongside text1 during a row click; generatePDF feeds it to HTMLWorker and it is
	 * also the payload stored in the database record.
	 */
	static String testoEsportPDF;
	/**
	 * Both are set from the clicked row; indiceStatoEucaris is also part of the PDF file name, so
	 * generatePDF and CondividiPDF agree on the file only while it is unchanged.
	 */
	static String nomeStatoEucaris="";
	static String indiceStatoEucaris="";
	/**
	 * Raised while rendering details when an expiry date fails the date check; ricerca sets it
	 * false for each search and the row click clears it after the alert.
	 */
	Boolean Allarme;
	LinearLayout LinearLayout0;
	static String ErroreMCTC1="";
	/**
	 * Counts failed transport attempts for the current search; ricerca resets it to 0 and
	 * onPostExecute reads it to cap retries.
	 */
	int TentativiVisura;
	ProgressDialog pDialog1;
	RequestTask taskCerca;
	/**
	 * AlarmNotifier.open acts only when both are true. ricerca sets Fine1 false and Fine2 true,
	 * and onPostExecute sets Fine1 true on every path except a retry, so the progress dialog stays
	 * up across retries.
	 */
	Boolean Fine1,Fine2;
	Toast toast; 
	/**
	 * Avvio becomes true on the first text change; RicercaAvviata makes Back do nothing on the
	 * form; FlagFilePDFcreato records that the current detail's PDF was written; flagCondividi
	 * tells generatePDF to share afterwards.
	 */
	Boolean Avvio=false,RicercaAvviata=false,FlagFilePDFcreato,flagCondividi=false; 
	/**
	 * 0 is the search form, 1 the result list and 2 the detail panel; onBackPressed reads it to
	 * step back one level.
	 */
	int PaginaAperta=0;
	//******************* MENU ******************************
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_normale,menu);
		return true;
	}  

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
	        // Returns false for every item, including the two it handles.
	        switch (item.getItemId()) {
	            case R.id.MENU_1:  
	                startActivity(new Intent(getApplicationContext(),Impostazioni.class));
	                break;
	            case R.id.MENU_2: 
	                InfoDialog Dialog =new InfoDialog();
	                Dialog.open(); 
	                break;
	        }  
	    return false;
	}

	/**
	 * Builds and shows a modal info box from the info layout on each open call; nothing is kept
	 * between calls.
	 */
	public class InfoDialog { 
		   public void open(){
			  Dialog dialog = new Dialog(context);
			  dialog.setContentView(R.layout.info); 
			  dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
			  
			  String version="";
			  try {
				  // If the package lookup fails, the stack trace is printed and the version line
				  // shows an empty value.
				  version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			  } catch (PackageManager.NameNotFoundException e) {
				  e.printStackTrace();
			  }
			  
			  TextView text = dialog.findViewById(R.id.text);
			  text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
			  text.append(Html.fromHtml("Versione: "+version+"<br><br>"));
			  text.append(Html.fromHtml("Copyright ©2023 Example Software<br><br>"));
			  text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Alex Example</font><br><br>"));
			  text.append(Html.fromHtml("email: <br><b><font color=#0071C0>contact@developer.example</font><br>"));
		      // Runs after the last append, so the whole text is scanned and the email address
		      // added above becomes a tappable link.
		      Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);

			  ImageView image = dialog.findViewById(R.id.image);
			  image.setImageResource(R.mipmap.logo);
			  
			  Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);
			  // if button is clicked, close the custom dialog
			  dialogButtonOK.setOnClickListener(new View.OnClickListener() {
				  	@Override
			  		public void onClick(View v) {
				  		dialog.dismiss();
				  	}
			  });
	
			  dialog.show(); 
		   }
	}

	//******************* PDF ******************************
	private void CondividiPDF() {
		// Rebuilds the same path generatePDF writes, from EmissionStandardTable.documento and
		// indiceStatoEucaris, so the shared file is the right one only if both are unchanged since
		// it was written.
		File directory = new AppDirectory().Directory(this);
		File filePdf = new File(directory + "/" + EmissionStandardTable.documento + "_" + indiceStatoEucaris + "_Eucaris_patente.pdf");
		if (filePdf.exists()) {
			// From API 24 a file Uri passed in an Intent throws FileUriExposedException, so a
			// FileProvider content Uri with a read grant is used. The authority, package name plus
			// .provider, must match a provider declared for the app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Intent share = new Intent(Intent.ACTION_SEND);
				Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(filePdf)));
				share.setType("application/pdf");
				share.putExtra(Intent.EXTRA_STREAM, uri);
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Intent chooser = Intent.createChooser(share, "Condividi");
				// NEW_TASK is set on the chooser intent, while the read grant stays on the wrapped
				// share intent.
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(chooser);
			} else {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("application/pdf");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(filePdf))));
				startActivity(Intent.createChooser(share, "Condividi"));
			}
		} else {
			Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
			// Clearing the flag makes the next share tap regenerate the file instead of calling
			// this method again.
			FlagFilePDFcreato = false;
		}
	}

	/**
	 * Writes the current detail to a PDF in the app directory, named document number, country code
	 * and a fixed suffix; for example AB1234 with RO gives AB1234_RO_Eucaris_patente.pdf. Content
	 * is the logo, three HTML headings and then testoEsportPDF, so that string must already hold
	 * the detail text; success either shares the file or shows a toast, depending on
	 * flagCondividi.
	 */
	private void generatePDF() {
		Document document = new Document();
		File directory = new AppDirectory().Directory(this);
		OutputStream stream = null;
		try {
			stream = new FileOutputStream(new File(directory, EmissionStandardTable.documento + "_" + indiceStatoEucaris + "_Eucaris_patente.pdf"));
			// The writer has to be bound to the document before open, or iText has no output for
			// the pages.
			PdfWriter.getInstance(document, stream);
			document.open();
			HTMLWorker worker = new HTMLWorker(document);
			ByteArrayOutputStream logoStream = new ByteArrayOutputStream();
			// The logo resource is decoded to a bitmap and encoded again as PNG at quality 100, so
			// iText can load it from a byte array.
			BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo).compress(Bitmap.CompressFormat.PNG, 100, logoStream);
			Image logo = Image.getInstance(logoStream.toByteArray());
			logo.setAlignment(Image.MIDDLE);
			document.add(logo);
			worker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
			worker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>EUCARIS - VISURA PATENTE  ESTERA</font></DIV>"));
			worker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Visura Patente Estera numero: " + EmissionStandardTable.documento + "</font></DIV><br><br>"));
			worker.parse(new StringReader(testoEsportPDF));
			// Closing the document writes the end of the PDF; the stream is closed after it, and
			// only then is the file marked as created.
			document.close();
			stream.close();
			FlagFilePDFcreato = true;
			if (flagCondividi) {
				CondividiPDF();
			} else {
				toast = Toast.makeText(getApplicationContext(), "File salvato in: " + directory, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			try {
				if (stream != null) stream.close();
			} catch (Exception ignored) {
			}
			Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
			if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {
			}
		}
	}

	/**
	 * Returns true when the package manager finds the given package, and false when it throws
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
	 * Escapes the characters that would break XML element text. & must be replaced first, or the &
	 * inside &lt; and &gt; would be escaped again; for example a<b&c becomes a&lt;b&amp;c. Quotes
	 * are left unchanged, which fits element content such as the username and password, not
	 * attribute values.
	 */
	private static String escapeXml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// Counts the occurrences of parola inside testo
	public int contaParole(String parola, String testo) {
		// Slides a window of the word's length over the text and counts exact matches, so overlaps
		// count: aa in aaaa gives 3. If the word is longer than the text the loop never runs and 0
		// is returned; an empty word matches at every position and returns the text length plus
		// one.
		int lunghezzaParola = parola.length();
		int lunghezzaTesto = testo.length();
		int conta = 0;
		for (int i = 0; i <= lunghezzaTesto - lunghezzaParola; i++) {
			if (testo.subSequence(i, i + lunghezzaParola).equals(parola)) {
				conta++;
			}
		}
		return conta;
	}

	//******************* ON CREATE ******************************  
	@Override
	public void onBackPressed() {
		// Steps back one level: from the detail (2) it replays buttonOK to reach the list, and
		// from the list (1) it replays nuovaRicerca to reset the form. On the form it does nothing
		// while RicercaAvviata is true and exits if nothing was ever typed; otherwise a visible
		// custom keyboard is hidden first and the next press exits.
		if (PaginaAperta==2) {
			buttonOK.performClick();
		} else if (PaginaAperta==1) {
			nuovaRicerca.performClick();
		} else {
			if (RicercaAvviata) {

			} else {
				if (Avvio==false) {
					finish();
				} else {
					if (mCustomKeyboard.isCustomKeyboardVisible()) {
						this.mCustomKeyboard.hideCustomKeyboard();
					} else finish();
				}
			}
		}
	}
	
	/**
	 * Binds the views, shows only the search form panel, attaches the custom keyboard to the
	 * document field and wires every listener; the lookup itself starts only from the ricerca
	 * click listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web6);
		// Cleared so a code left from an earlier screen is not sent; ricerca sets it again from
		// the spinner.
		EmissionStandardTable.CodiceStatoEstero ="";

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Keeps the screen on only when the AttivoDisplay setting is on.
		if (EmissionStandardTable.AttivoDisplay) this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		listView = findViewById(R.id.listView);
		LinearLayout0 = findViewById(R.id.LinearLayout0);
		linearLayoutNuovaRicerca = findViewById(R.id.linearLayoutNuovaRicerca);
		linearLayoutSimilitudine = findViewById(R.id.linearLayoutSimilitudine); 
		linearLayoutDati = findViewById(R.id.linearLayoutDati);
		nuovaRicerca=findViewById(R.id.nuovaRicerca);
		ricerca=findViewById(R.id.ricerca);
		documento=findViewById(R.id.documento);
		Risposta=findViewById(R.id.risposta);
		rispostaSinonimia=findViewById(R.id.rispostaSinonimia);
		statoEsteroNascita=findViewById(R.id.StatoEsteroNascita);
		// Only the form panel starts visible; later the two list panels are switched together for
		// page 1 and the data panel alone for page 2.
		LinearLayout0.setVisibility(View.VISIBLE);
		linearLayoutDati.setVisibility(View.GONE);
		linearLayoutSimilitudine.setVisibility(View.GONE);
		linearLayoutNuovaRicerca.setVisibility(View.GONE);
		//----------------------------
		text1 = findViewById(R.id.text1); 
		text2 = findViewById(R.id.text2); 
		text3 = findViewById(R.id.text3);
		buttonOK = findViewById(R.id.buttonOK);
		buttonCopia = findViewById(R.id.buttonCopia);
		buttonPdf = findViewById(R.id.buttonPdf);

		text1.setBackgroundColor(Color.TRANSPARENT);
		text1.setTextColor(Color.BLACK);
		text2.setBackgroundColor(Color.TRANSPARENT);
		text2.setTextColor(Color.BLACK);
		text3.setBackgroundColor(Color.TRANSPARENT);
		text3.setTextColor(Color.BLACK);

		Risposta.setVisibility(View.GONE);
		Risposta.setBackgroundColor(Color.TRANSPARENT);
		
		documento.requestFocus();
		documento.setBackgroundResource(R.drawable.editgotfocus);
		documento.setTextColor(Color.BLACK);
		documento.setSingleLine(true);
		documento.setLines(1);
		
		documento.setHint("Numero");
		documento.setHintTextColor(Color.LTGRAY);
	 
		// Binds the keyalfanumerica keyboard to the documento field and registers the ricerca
		// button with the same keyboard object.
		mCustomKeyboard= new  CustomKeyboard(this, R.id.keyboardview, R.xml.keyalfanumerica);
		mCustomKeyboard.registerEditText(R.id.documento);  
		mCustomKeyboard.registerRiceraButton(ricerca);
		  
		// Only the labels are shown; ricerca maps the selected position to the code array.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, eucaris.EucarisPatenteNumero);
		statoEsteroNascita.setAdapter(adapter);
		statoEsteroNascita.setBackgroundResource(R.drawable.editlostfocus);
		statoEsteroNascita.setFocusableInTouchMode(true);
		
		mCustomKeyboard.showCustomKeyboard(documento);

		// Returns from the detail panel to the result list; PaginaAperta moves from 2 to 1 and
		// keeps any other value unchanged.
		buttonOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (PaginaAperta==2) {
					PaginaAperta=1;
				}
						
				linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
				linearLayoutSimilitudine.setVisibility(View.VISIBLE);
				LinearLayout0.setVisibility(View.GONE);
				linearLayoutDati.setVisibility(View.GONE);
				
			}
		});
		
		// Copies a header, the text of text1 when it is not empty, and a closing signature as
		// plain text; with an empty text1 only the header and the signature are copied.
		buttonCopia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				String string1;
				string1 = "EUCARIS PATENTE ESTERA  by App Targ@police\n\n";

				if (!text1.getText().toString().equals("")) {
					string1 = "EUCARIS PATENTE ESTERA  by App Targ@police\n\n" + text1.getText().toString();
				}

				ClipData clip = ClipData.newPlainText("Clip", string1 + "\n\n" + " by App Targ@police");

				toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 220);
				toast.show();

				clipboard.setPrimaryClip(clip);
			}
		});

		// Opens a save-or-share dialog on each tap. Save always writes the file again; share
		// writes it only when FlagFilePDFcreato is false and otherwise reuses the file already
		// written for this detail.
		buttonPdf.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LayoutInflater mInflater = LayoutInflater.from(Web6.this);
				View mView = mInflater.inflate(R.layout.condividi, null);
				Button button3 = mView.findViewById(R.id.salvapdf);
				Button button4 = mView.findViewById(R.id.condividipdf);

				AlertDialog.Builder mBuilder = new AlertDialog.Builder(Web6.this);
				mBuilder.setTitle("Salva il File o Condividilo");
				mBuilder.setView(mView);
				mBuilder.setCancelable(true);

				final AlertDialog dialog = mBuilder.create();
				dialog.show();
				button3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						// Must be set before generatePDF, which reads it at the end to choose
						// between sharing and a toast.
						flagCondividi=false;
						generatePDF();
					}
				});
				button4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (FlagFilePDFcreato==false) {
							flagCondividi=true;
							generatePDF();
						} else {
							CondividiPDF();
						}
						dialog.dismiss();
					}
				});
			}
		});

        // Forces upper case. setText inside afterTextChanged calls this watcher again, but the
        // second pass finds the text already upper-case and skips setText, so it goes only one
        // level deep; each pass still vibrates for 12 ms.
        documento.addTextChangedListener(new TextWatcher() {
    		public void afterTextChanged(Editable s) {
   	    	String str = s.toString();

 			Vibrator vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);
 			vb.vibrate(12); 
 			Avvio=true;
   	    	
			// The cursor is read before setText, which resets it, and put back afterwards so
			// typing continues at the same place.
			int start = documento.getSelectionStart();
			if (!str.equals(str.toUpperCase())) {
				String str1 = str.toUpperCase();
				documento.setText(str1);
			}
			documento.setSelection(start);    		
    		}

    		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    		}

    		public void onTextChanged(CharSequence s, int start, int before, int count) {
    		}
        });
          
        // Gaining focus hides the system soft keyboard and shows the custom one. Losing focus
        // hides the custom keyboard and switches to the unfocused background with white text.
        documento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			  @Override
			  public void onFocusChange(View v, boolean hasFocus) {
				  if (!hasFocus) {
					  documento.setBackgroundResource(R.drawable.editlostfocus);
					  documento.setTextColor(Color.WHITE);
					  mCustomKeyboard.hideCustomKeyboard();
				  } else {
					  documento.setBackgroundResource(R.drawable.editgotfocus);
					  documento.setTextColor(Color.BLACK);
					  
					  // The search button cannot take focus, by touch or otherwise, once the field
					  // has been focused.
					  ricerca.setFocusable(false);
					  ricerca.setFocusableInTouchMode(false);

					  InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				      imm.hideSoftInputFromWindow(documento.getWindowToken(), 0);

				      mCustomKeyboard.showCustomKeyboard(documento);
				  }
			  }
		});
        
        // Any selection sends focus back to the document field, and the focus listener above then
        // brings the custom keyboard back.
        statoEsteroNascita.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	@Override
        	public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        		documento.requestFocus();
        	}
        	@Override
        	public void onNothingSelected(AdapterView<?> parentView) {
        	}
        	});
                
        // Gaining focus opens the dropdown at once through performClick, so one focus step is
        // enough to pick a country.
        statoEsteroNascita.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			  @Override
			  public void onFocusChange(View v, boolean hasFocus) {
				  if (!hasFocus) {
					  statoEsteroNascita.setBackgroundResource(R.drawable.editlostfocus);

				  } else {
					  statoEsteroNascita.setBackgroundResource(R.drawable.editgotfocus);
					  statoEsteroNascita.performClick();
				  }
			  }
		});
        
		// Resets to an empty search form: PaginaAperta 0, cached reply and texts cleared, list and
		// data panels hidden; requestFocus then shows the custom keyboard through the focus
		// listener.
		nuovaRicerca.setOnClickListener(new View.OnClickListener() {
	     	public void onClick(View v) {
	    		RicercaAvviata=false;
	    		
	    		PaginaAperta=0;
	    		rispostaTotale="";
	    		TestoListaVeicoli="";
	        	Risposta.setText("");

				Risposta.setVisibility(View.GONE);
				LinearLayout0.setVisibility(View.VISIBLE);
				linearLayoutNuovaRicerca.setVisibility(View.GONE);
				linearLayoutSimilitudine.setVisibility(View.GONE);
				linearLayoutDati.setVisibility(View.GONE);

	        	documento.setText("");
	        	documento.requestFocus();
			}
        });

		// Clears all per-search state first, including the retry counter, the PDF text and the
		// file flag, so nothing from the previous lookup carries over. It then hides both
		// keyboards and validates before any network work.
		ricerca.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	FlagFilePDFcreato=false;
				TentativiVisura=0;
				PaginaAperta=0;
				ErroreMCTC1="";
				testoEsportPDF="";
				rispostaTotale="";
	    		Risposta.setText("");
	    		Risposta.setVisibility(View.GONE);

				text1.setText("");
				text2.setText("");
				text3.setText("");
				
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(documento.getWindowToken(), 0); 
				mCustomKeyboard.hideCustomKeyboard();
								
				// CheckC selects the credential pair: 1 needs the PATMOT pair and 0 needs the
				// INFOMOT pair. Any other value skips both checks, and RequestTask then uses the
				// INFOMOT pair.
				if (EmissionStandardTable.CheckC==1) {
					if (EmissionStandardTable.PuntiMatricola.equals("") | EmissionStandardTable.PuntiPassword.equals("") ) {
	    				toast= Toast.makeText(getApplicationContext(), "Credenziali PATMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);  
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);  
						toast.show(); 
						return;
					}
				}

				if (EmissionStandardTable.CheckC==0) {
					if (EmissionStandardTable.VisuraMatricola.equals("") | EmissionStandardTable.VisuraPassword.equals("")) {
						 toast= Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);  
						 toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);  
						 toast.show(); 
						 return;	
					}
				}
				
				// Numbers shorter than 4 characters are rejected and focus returns to the field
				// before the country is read.
				if (documento.getText().length()<4) {
					toast= Toast.makeText(getApplicationContext(), "Documento troppo corto", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);  
					toast.show(); 
					documento.requestFocus();
					return;
				} else {
					// The spinner position indexes the code array in step with the label array; an
					// empty code is treated as no selection and moves focus to the spinner.
					EmissionStandardTable.CodiceStatoEstero=eucaris.EucarisPatenteNumeroCod[statoEsteroNascita.getSelectedItemPosition()];
					EmissionStandardTable.documento=documento.getText().toString().trim();
					
					if (EmissionStandardTable.CodiceStatoEstero.equals("")) {
						toast= Toast.makeText(getApplicationContext(), "Selezionare lo Stato Estero Eucaris", Toast.LENGTH_SHORT);  
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);  
						toast.show(); 
						statoEsteroNascita.requestFocus();
						return;
					}
					// The dialog can be cancelled, but that does not stop the task; AlarmNotifier
					// later dismisses it inside a try.
					pDialog1 = new ProgressDialog(Web6.this, R.style.CustomDialog);
					pDialog1.setMessage("Attendere...");
					pDialog1.setIndeterminate(false);
					pDialog1.setCancelable(true);
					pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
					pDialog1.show();
					
		    		Fine1=false;
		    		Fine2=true;
		    		Allarme=false;

					// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the
					// newest task's reply reaches the screen.
					if (taskCerca != null) taskCerca.cancel(true);
					taskCerca = new RequestTask();
					taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
        });
	}
	 
	//******************* CLASSE per la LISTVIEW ******************************
	//******************  COSTRUISCE GLI ELEMENTI DELLA LISTVIEW  ****************************
	public class ResultAdapter extends ArrayAdapter<ResultItem> {
		  /**
		   * Renders ResultItem rows from the given layout and wires each row's button so that it
		   * builds the detail panel from the cached reply.
		   */
		  private int layoutResource;  

		  public ResultAdapter(Context context, int layoutResource, List<ResultItem> objects) {
				super(context, layoutResource, objects);  
			  	this.layoutResource = layoutResource;
		  }     

		  @Override	  
		  public View getView(int position, View convertView, ViewGroup parent) {   
			  // Reuses the recycled row when one is passed; inflating with a null parent means the
			  // root layout params of the row layout are not applied.
			  View view = convertView;   

			  if (view == null) {   
				  LayoutInflater layoutInflater = LayoutInflater.from(getContext());   
				  view = layoutInflater.inflate(layoutResource, null);   
			  }   
	    
			  final ResultItem addElementi = getItem(position);
			  if (addElementi != null) {     
				  // test1 and test2 are the HTML header and driver summary, test3 the country code
				  // and test4 the country name; views missing from the layout are skipped.
				  TextView t1 = view.findViewById(R.id.listaTotale1);
				  TextView t2 = view.findViewById(R.id.listaTotale2);
				  TextView t3 = view.findViewById(R.id.indiceStatoEucaris);
				  TextView t4 = view.findViewById(R.id.nomeStatoEucaris);
				  //---
				  if (t1 != null)t1.setText(Html.fromHtml(addElementi.getTest1()));      			  
				  if (t2 != null)t2.setText(Html.fromHtml(addElementi.getTest2()));
				  if (t3 != null)t3.setText(Html.fromHtml(addElementi.getTest3()));
				  if (t4 != null)t4.setText(Html.fromHtml(addElementi.getTest4()));
			  }
			  
			  // The listener is replaced on every getView call, so a recycled row always acts on
			  // its current item.
			  Button buttonCercaStatoEucaris = view.findViewById(R.id.cercaStatoEucaris);
			  buttonCercaStatoEucaris.setOnClickListener(new View.OnClickListener() {
			     public void onClick(View v) {
			    	// Opens the detail as page 2 and clears the file flag, so the PDF for this
			    	// detail is written fresh.
			    	PaginaAperta=2;
			    	FlagFilePDFcreato=false;
					indiceStatoEucaris = addElementi.getTest3();
					nomeStatoEucaris = addElementi.getTest4();
					
					text1.setText("");
					testoEsportPDF="";
					
					int inizio,fine;
					String testoPaese,testoSolo;
					// Cuts the reply from the selected country's tag to the end of its country
					// block. If either marker is missing the text stays empty, and nothing is
					// shown or saved.
					inizio = rispostaTotale.indexOf("<DrivLicCountry>"+indiceStatoEucaris+"</DrivLicCountry>");
					fine = rispostaTotale.indexOf("</DrivLicenseCountry>",inizio);
					if (inizio>-1 & fine>inizio) testoPaese=rispostaTotale.substring(inizio,fine).trim();
					else testoPaese="";
					//***

					inizio = testoPaese.indexOf("<DrivLicBodyReplies>");
					fine = testoPaese.indexOf("</DrivLicBodyReplies>",inizio);
					if (inizio>-1 & fine>inizio) testoSolo=testoPaese.substring(inizio,fine).trim();
					else testoSolo="";
					//***
					if (!testoSolo.equals("")) {
						int totaleRis = contaParole("<DrivLicBodyReply>", testoSolo);
						if (totaleRis>0) {
							// shared by the replies loop and the categories loop
							int posizione = 0;
							
							for (int i=1; i<=totaleRis; i++)  {
								// The index stored is 10 past the opening tag, which also moves
								// the next search past this tag. A missing tag gives -1 + 10 = 9,
								// which fails the > 10 test and leaves the reply text empty.
								posizione = testoSolo.indexOf("<DrivLicBodyReply>",posizione)+10;
								fine = testoSolo.indexOf("</DrivLicBodyReply>",posizione);
								String testoRisposta;
								if (posizione>10 & fine>posizione) testoRisposta=testoSolo.substring(posizione,fine).trim();
								else testoRisposta="";
								//***
								inizio = testoRisposta.indexOf("<DriverReply>");
								fine = testoRisposta.indexOf("</DriverReply>",inizio);
								String testoConducente;
								if (inizio>-1 & fine>inizio) testoConducente=testoRisposta.substring(inizio,fine).trim();
								else testoConducente="";
								//***
								String surname = "",firstname = "",middlename = "",otherName = "",initials = "",fiscalCode="",birthDate="",
								birthPlace = "",gender = "";
								if (!testoConducente.equals("")) {
									// Each field starts at the tag index plus the tag length:
									// <DriverID> has 10 characters, so a missing tag gives 9 and
									// fails the > 10 test. The fields below follow the same
									// pattern with their own lengths.
									inizio = testoConducente.indexOf("<DriverID>")+10;
									fine = testoConducente.indexOf("</DriverID>",inizio);
									if (inizio>10 & fine>inizio) fiscalCode=testoConducente.substring(inizio,fine).trim().toUpperCase();
									//***
									inizio = testoConducente.indexOf("<DriverSurName>")+15;
									fine = testoConducente.indexOf("</DriverSurName>",inizio);
									if (inizio>15 & fine>inizio) surname=testoConducente.substring(inizio,fine).trim().toUpperCase();
									//***
									inizio = testoConducente.indexOf("<DriverFirstName>")+17;
									fine = testoConducente.indexOf("</DriverFirstName>",inizio);
									if (inizio>17 & fine>inizio) firstname=testoConducente.substring(inizio,fine).trim().toUpperCase();
									//***
									inizio = testoConducente.indexOf("<DriverMiddleName>")+18;
									fine = testoConducente.indexOf("</DriverMiddleName>",inizio);
									if (inizio>18 & fine>inizio) middlename=testoConducente.substring(inizio,fine).trim().toUpperCase();
									//***
									inizio = testoConducente.indexOf("<DriverOtherName>")+17;
									fine = testoConducente.indexOf("</DriverOtherName>",inizio);
									if (inizio>17 & fine>inizio) otherName=testoConducente.substring(inizio,fine).trim().toUpperCase();
									//***
									inizio = testoConducente.indexOf("<DriverInitials>")+16;
									fine = testoConducente.indexOf("</DriverInitials>",inizio);
									if (inizio>16 & fine>inizio) initials=testoConducente.substring(inizio,fine).trim().toUpperCase();
									//***
									inizio = testoConducente.indexOf("<DriverBirthDate>")+17;
									fine = testoConducente.indexOf("</DriverBirthDate>",inizio);
									if (inizio>17 & fine>inizio) {
										birthDate=testoConducente.substring(inizio,fine).trim().toUpperCase(); 
										// Dates come as at least 8 characters in year, month, day
										// order and are rewritten as day/month/year from
										// characters 6-8, 4-6 and 0-4; anything past the eighth
										// character is dropped, and shorter values are kept as
										// they are.
										if (!birthDate.equals("") & birthDate.length()>7) birthDate=birthDate.substring(6,8)+"/"+birthDate.substring(4,6)+"/"+birthDate.substring(0,4);
									}
									//***
									inizio = testoConducente.indexOf("<DriverBirthPlace>")+18;
									fine = testoConducente.indexOf("</DriverBirthPlace>",inizio);
									if (inizio>18 & fine>inizio) birthPlace=testoConducente.substring(inizio,fine).trim().toUpperCase();
									//***
									inizio = testoConducente.indexOf("<DriverGender>")+14;
									fine = testoConducente.indexOf("</DriverGender>",inizio);
									if (inizio>14 & fine>inizio) gender=testoConducente.substring(inizio,fine).trim().toUpperCase();
									// Only MALE and FEMALE are translated; any other value is
									// shown upper-cased as received.
									if (gender.equals("MALE")) gender="MASCHILE";
									if (gender.equals("FEMALE")) gender="FEMMINILE";
								}
								//***
								String issueDate = "",issueAuthority = "",expirationDate = "",adminNumber = "",
								licenceNumber = "",licenceAspectDesc="";
								//***
								inizio = testoRisposta.indexOf("<DrivLicIssueDate>")+18;
								fine = testoRisposta.indexOf("</DrivLicIssueDate>",inizio);
								if (inizio>18 & fine>inizio) {
									issueDate=testoRisposta.substring(inizio,fine).trim().toUpperCase();
									if (!issueDate.equals("") & issueDate.length()>7) issueDate=issueDate.substring(6,8)+"/"+issueDate.substring(4,6)+"/"+issueDate.substring(0,4);
								}
								//***
								inizio = testoRisposta.indexOf("<DrivLicExpirationDate>")+23;
								fine = testoRisposta.indexOf("</DrivLicExpirationDate>",inizio);
								if (inizio>23 & fine>inizio) {
									expirationDate=testoRisposta.substring(inizio,fine).trim().toUpperCase();
									if (!expirationDate.equals("") & expirationDate.length()>7) expirationDate=expirationDate.substring(6,8)+"/"+expirationDate.substring(4,6)+"/"+expirationDate.substring(0,4);
								}
								//***
								inizio = testoRisposta.indexOf("<DrivLicIssueAuthority>")+23;
								fine = testoRisposta.indexOf("</DrivLicIssueAuthority>",inizio);
								if (inizio>23 & fine>inizio) issueAuthority=testoRisposta.substring(inizio,fine).trim().toUpperCase();  
								//***
								inizio = testoRisposta.indexOf("<DrivLicAdminNumber>")+20;
								fine = testoRisposta.indexOf("</DrivLicAdminNumber>",inizio);
								if (inizio>20 & fine>inizio) adminNumber=testoRisposta.substring(inizio,fine).trim().toUpperCase();  
								//***
								inizio = testoRisposta.indexOf("<DrivLicNumber>")+15;
								fine = testoRisposta.indexOf("</DrivLicNumber>",inizio);
								if (inizio>15 & fine>inizio) licenceNumber=testoRisposta.substring(inizio,fine).trim().toUpperCase();   
								//***
								String testoAspetti = "";
								inizio = testoRisposta.indexOf("<DrivLicAspects>");
								fine = testoRisposta.indexOf("</DrivLicAspects>",inizio);
								if (inizio>-1 & fine>inizio) testoAspetti=testoRisposta.substring(inizio,fine).trim();
								//***
								if (!testoAspetti.equals("")) {
									inizio = testoAspetti.indexOf("<DrivLicAspectDesc>")+19;
									fine = testoAspetti.indexOf("</DrivLicAspectDesc>",inizio);
									if (inizio>19 & fine>inizio) {
										licenceAspectDesc = testoAspetti.substring(inizio,fine).trim().toUpperCase();
										// Known status codes are translated to Italian; an
										// unlisted value is shown upper-cased as received.
										if (licenceAspectDesc.equals("VALID")) licenceAspectDesc ="VALIDA";
										if (licenceAspectDesc.equals("STOLEN")) licenceAspectDesc ="RUBATA";
										if (licenceAspectDesc.equals("LOST")) licenceAspectDesc ="SMARRITA";
										if (licenceAspectDesc.equals("DOCUMENT WITHDRAWN")) licenceAspectDesc ="REVOCATA";
										if (licenceAspectDesc.equals("WITHDRAWN")) licenceAspectDesc ="RITIRATA";
										if (licenceAspectDesc.equals("INVALID")) licenceAspectDesc ="NON VALIDA";
										if (licenceAspectDesc.equals("EXPIRED")) licenceAspectDesc ="SCADUTA";
										if (licenceAspectDesc.equals("INEXCHANGE")) licenceAspectDesc ="IN CORSO DI CONVERSIONE";
										if (licenceAspectDesc.equals("EXCHANGED")) licenceAspectDesc ="CONVERTITA";
									}
								}
								//***
								DateChecker controllaData = new DateChecker();
								String color1="";
								if (!expirationDate.equals("")) {
									if (controllaData.DataMaggioreUgualeOggi(expirationDate)) {
										color1="<b><font color=#00B600>";
									} else {
										color1="<b><font color=#FF0000>";
										Allarme = true;
									}
								}
								//*************************************
								text1.append(Html.fromHtml("<br><b><big><font color=#808000>DATI PATENTE</font>"));
								testoEsportPDF = testoEsportPDF + "<br><font size 4 color=#808000>DATI PATENTE</font>";
								if (surname!="") {
									text1.append(Html.fromHtml("<br>Cognome: <b>"+surname));
									testoEsportPDF = testoEsportPDF + "<br>Cognome: " + surname;
								}
								if (firstname!="") {
									text1.append(Html.fromHtml("<br>Nome: <b>"+firstname));
									testoEsportPDF = testoEsportPDF + "<br>Nome: " + firstname;
								}
								if (middlename!="") {
									text1.append(Html.fromHtml("<br>Secondo Nome: <b>"+middlename));
									testoEsportPDF = testoEsportPDF + "<br>Secondo Nome: " + middlename;
								}
								if (otherName!="") {
									text1.append(Html.fromHtml("<br>Altro Nome: <b>"+otherName));
									testoEsportPDF = testoEsportPDF + "<br>Altro Nome: " + otherName;
								}
								if (initials!="") {
									text1.append(Html.fromHtml("<br>Iniziali: <b>"+initials));
									testoEsportPDF = testoEsportPDF + "<br>Iniziali: " + initials;
								}
								if (fiscalCode!="") {
									text1.append(Html.fromHtml("<br>CodiceFiscale: <b>"+fiscalCode));
									testoEsportPDF = testoEsportPDF + "<br>CodiceFiscale: " + fiscalCode;
								}
								if (birthDate!="") {
									text1.append(Html.fromHtml("<br>Data Nascita: <b>"+birthDate));
									testoEsportPDF = testoEsportPDF + "<br>Data Nascita: " + birthDate;
								}
								if (birthPlace!="") {
									text1.append(Html.fromHtml("<br>Luogo Nascita: <b>"+birthPlace));
									testoEsportPDF = testoEsportPDF + "<br>Luogo Nascita: " + birthPlace;
								}
								if (gender!="") {
									text1.append(Html.fromHtml("<br>Sesso: <b>"+gender));
									testoEsportPDF = testoEsportPDF + "<br>Sesso: " + gender;
								}
								if (issueDate!="") {
									text1.append(Html.fromHtml("<br>Data Rilascio: <b>"+issueDate));
									testoEsportPDF = testoEsportPDF + "<br>Data Rilascio: " + issueDate;
								}
								if (expirationDate!="") {
									text1.append(Html.fromHtml("<br>Data Scadenza: <b>"+color1+expirationDate+"</font>"));
									testoEsportPDF = testoEsportPDF + "<br>Data Scadenza: " + color1+expirationDate+"</b></font>";
								}
								if (issueAuthority!="") {
									text1.append(Html.fromHtml("<br>Autorità Rilascio: <b>"+issueAuthority));
									testoEsportPDF = testoEsportPDF + "<br>Autorità Rilascio: " + issueAuthority;
								}
								if (adminNumber!="") {
									text1.append(Html.fromHtml("<br>Numero Amministrativo: <b>"+adminNumber));
									testoEsportPDF = testoEsportPDF + "<br>Numero Amministrativo: " + adminNumber;
								}
								if (licenceNumber!="") {
									text1.append(Html.fromHtml("<br>Numero Patente: <b>"+licenceNumber));
									testoEsportPDF = testoEsportPDF + "<br>Numero Patente: " + licenceNumber;
								}
								if (licenceAspectDesc!="") {
									text1.append(Html.fromHtml("<br>Stato Patente: <b>"+licenceAspectDesc));
									testoEsportPDF = testoEsportPDF + "<br>Stato Patente: " + licenceAspectDesc;
								}
								//*************************************
								String testoCategories = "";
								inizio = testoRisposta.indexOf("<DrivLicCategories>");
								fine = testoRisposta.indexOf("</DrivLicCategories>",inizio);
								if (inizio>-1 & fine>inizio) testoCategories=testoRisposta.substring(inizio,fine).trim();

								int totaleRisCategory = contaParole("<DrivLicCategory>", testoCategories);
								if (totaleRisCategory>0) {
									posizione = 0;
									
									// One heading is added per counted category, even when that
									// category's block cannot be cut out.
									for (int j=1; j<=totaleRisCategory; j++)  {
										text1.append(Html.fromHtml("<br><br><b><big><font color=#808000>CATEGORIA PATENTE</font>"));
										testoEsportPDF = testoEsportPDF + "<br><br><font size 4 color=#808000>CATEGORIA PATENTE</font>";
										
										// The stored index is 5 inside the opening tag, enough to
										// move the next search past it; a missing tag gives 4,
										// which fails the > 5 test.
										posizione = testoCategories.indexOf("<DrivLicCategory>",posizione)+5;
										fine = testoCategories.indexOf("</DrivLicCategory>",posizione);
										String testoCategoria;
										if (posizione>5 & fine>posizione) testoCategoria=testoCategories.substring(posizione,fine).trim();
										else testoCategoria="";
										//***
										String categoryDriverLic = "",categoryFirstIssueDate = "",categoryExpirationDate = "",categoryAspectDesc = "";
										//***
										inizio = testoCategoria.indexOf("<CategoryDrivLic>")+17;
										fine = testoCategoria.indexOf("</CategoryDrivLic>",inizio);
										if (inizio>17 & fine>inizio) categoryDriverLic=testoCategoria.substring(inizio,fine).trim().toUpperCase();
										//***
										inizio = testoCategoria.indexOf("<CategoryFirstIssueDate>")+24;
										fine = testoCategoria.indexOf("</CategoryFirstIssueDate>",inizio);
										if (inizio>24 & fine>inizio) {
											categoryFirstIssueDate=testoCategoria.substring(inizio,fine).trim().toUpperCase();										
											if (!categoryFirstIssueDate.equals("") & categoryFirstIssueDate.length()>7) categoryFirstIssueDate=categoryFirstIssueDate.substring(6,8)+"/"+categoryFirstIssueDate.substring(4,6)+"/"+categoryFirstIssueDate.substring(0,4);
										}
										//***
										inizio = testoCategoria.indexOf("<CategoryExpirationDate>")+24;
										fine = testoCategoria.indexOf("</CategoryExpirationDate>",inizio);
										if (inizio>24 & fine>inizio) {
											categoryExpirationDate=testoCategoria.substring(inizio,fine).trim().toUpperCase();
											if (!categoryExpirationDate.equals("") & categoryExpirationDate.length()>7) categoryExpirationDate=categoryExpirationDate.substring(6,8)+"/"+categoryExpirationDate.substring(4,6)+"/"+categoryExpirationDate.substring(0,4);
										}
										//***
										inizio = testoCategoria.indexOf("<CategoryAspectDesc>")+20;
										fine = testoCategoria.indexOf("</CategoryAspectDesc>",inizio);
										if (inizio>20 & fine>inizio) {
											categoryAspectDesc = testoCategoria.substring(inizio,fine).trim().toUpperCase();
											if (categoryAspectDesc.equals("VALID")) categoryAspectDesc ="VALIDA";
											if (categoryAspectDesc.equals("STOLEN")) categoryAspectDesc ="RUBATA";
											if (categoryAspectDesc.equals("LOST")) categoryAspectDesc ="SMARRITA";
											if (categoryAspectDesc.equals("DOCUMENT WITHDRAWN")) categoryAspectDesc ="REVOCATA";
											if (categoryAspectDesc.equals("WITHDRAWN")) categoryAspectDesc ="RITIRATA";
											if (categoryAspectDesc.equals("INVALID")) categoryAspectDesc ="NON VALIDA";
											if (categoryAspectDesc.equals("EXPIRED")) categoryAspectDesc ="SCADUTA";
											if (categoryAspectDesc.equals("INEXCHANGE")) categoryAspectDesc ="IN CORSO DI CONVERSIONE";
											if (categoryAspectDesc.equals("EXCHANGED")) categoryAspectDesc ="CONVERTITA";
										}
										//***
										String color2="";
										if (!categoryExpirationDate.equals("")) {
											if (controllaData.DataMaggioreUgualeOggi(categoryExpirationDate)) {
												color2="<b><font color=#00B600>";
											} else {
												color2="<b><font color=#FF0000>";
												Allarme = true;
											}
										}
										//***

										if (categoryDriverLic!="") {
											text1.append(Html.fromHtml("<br>Categoria Patente: <b>"+categoryDriverLic));
											testoEsportPDF = testoEsportPDF + "<br>Categoria Patente: " + categoryDriverLic;
										}
										if (categoryFirstIssueDate!="") {
											text1.append(Html.fromHtml("<br>Data Rilascio: <b>"+categoryFirstIssueDate));
											testoEsportPDF = testoEsportPDF + "<br>Data Rilascio: " + categoryFirstIssueDate;
										}
										if (categoryExpirationDate!="") {
											text1.append(Html.fromHtml("<br>Data Scadenza: <b>"+color2+categoryExpirationDate+"</font>"));
											testoEsportPDF = testoEsportPDF + "<br>Data Scadenza: " + color2+categoryExpirationDate+"</b></font>";
										}
										if (categoryAspectDesc!="") {
											text1.append(Html.fromHtml("<br>Stato Patente: <b>"+categoryAspectDesc));
											testoEsportPDF = testoEsportPDF + "<br>Stato Patente: " + categoryAspectDesc;
										}
										
										String testoCategoryRemark = "";
										int totaleRisCategoryRemark = contaParole("<CategoryRemark>", testoCategoria);
										if (totaleRisCategoryRemark>0) {
											int inizio2 = 0;
											
											// inizio2 is a separate cursor, so the category
											// position is not moved; remarks are numbered from 1
											// in the order they appear.
											for (int k=1; k<=totaleRisCategoryRemark; k++)  {
												inizio2 = testoCategoria.indexOf("<CategoryRemark>",inizio2)+5;
												fine = testoCategoria.indexOf("</CategoryRemark>",inizio2);
												
												if (inizio2>5 & fine>inizio2) testoCategoryRemark=testoCategoria.substring(inizio2,fine).trim();
												else testoCategoryRemark="";

												String categoryRemarkType = "",categoryRemarkDesc = "",categoryRemarkCode="",categoryRemarkText="";
												//***
												inizio = testoCategoryRemark.indexOf("<CategoryRemarkTypeDesc>")+24;
												fine = testoCategoryRemark.indexOf("</CategoryRemarkTypeDesc>",inizio);
												if (inizio>24 & fine>inizio) categoryRemarkType=testoCategoryRemark.substring(inizio,fine).trim().toUpperCase();
												//***
												inizio = testoCategoryRemark.indexOf("<CategoryRemarkDesc>")+20;
												fine = testoCategoryRemark.indexOf("</CategoryRemarkDesc>",inizio);
												if (inizio>20 & fine>inizio) categoryRemarkDesc=testoCategoryRemark.substring(inizio,fine).trim().toUpperCase();
												//***
												inizio = testoCategoryRemark.indexOf("<CategoryRemarkCode>")+20;
												fine = testoCategoryRemark.indexOf("</CategoryRemarkCode>",inizio);
												if (inizio>20 & fine>inizio) categoryRemarkCode=testoCategoryRemark.substring(inizio,fine).trim().toUpperCase();
												//***
												inizio = testoCategoryRemark.indexOf("<CategoryRemarkText>")+20;
												fine = testoCategoryRemark.indexOf("</CategoryRemarkText>",inizio);
												if (inizio>20 & fine>inizio) categoryRemarkText=testoCategoryRemark.substring(inizio,fine).trim().toUpperCase();
												//***
												text1.append(Html.fromHtml("<br><small><font color=#32AFF8>Annotazione numero <b>"+k+"</font>"));
												testoEsportPDF = testoEsportPDF + "<br><font size 3 color=#32AFF8>Annotazione numero " + k+"</font>";
												
												if (categoryRemarkType!="") {
													text1.append(Html.fromHtml("<br>Tipologia: <b>"+categoryRemarkType));
													testoEsportPDF = testoEsportPDF + "<br>Tipologia: " + categoryRemarkType;
												}
												if (categoryRemarkCode!="") {
													text1.append(Html.fromHtml("<br>Codice: <b>"+categoryRemarkCode));
													testoEsportPDF = testoEsportPDF + "<br>Codice: " + categoryRemarkCode;
												}
												if (categoryRemarkDesc!="") {
													text1.append(Html.fromHtml("<br>Descrizione: <b>"+categoryRemarkDesc));
													testoEsportPDF = testoEsportPDF + "<br>Descrizione: " +categoryRemarkDesc;
												}
												if (categoryRemarkText!="") {
													text1.append(Html.fromHtml("<br>Note: <b>"+categoryRemarkText));
													testoEsportPDF = testoEsportPDF + "<br>Note: " +categoryRemarkText;
												}
											}
										}
									}
								}
							}
							//*************************************
							linearLayoutNuovaRicerca.setVisibility(View.GONE);
							linearLayoutSimilitudine.setVisibility(View.GONE);
							LinearLayout0.setVisibility(View.GONE);
							linearLayoutDati.setVisibility(View.VISIBLE);
							
	        				// The sound and the one-second vibration each depend on their own
	        				// setting; the player releases itself when it finishes, and Allarme is
	        				// cleared for the next detail.
	        				if (Allarme & EmissionStandardTable.CntrSuona) {
		 			           	MediaPlayer mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.alert);
		 						mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		 							@Override
		 							public void onCompletion(MediaPlayer mp) {
		 								mp.release();
		 							}
		 						});
		 						mPlayer.start();
		 					}
		 			  		if (Allarme & EmissionStandardTable.CntrVibra) {
		 						Vibrator vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		 						vb.vibrate(1000);
		 					}
		 			  		Allarme=false;
						}
					  	      
						//*************  MEMORIZZA I DATI NEL DATABASE ***********************
						Date dataCorrente = Calendar.getInstance().getTime(); // Get Current Date
						SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
						String dataFormattata = sdf.format(dataCorrente);

						ControlliDatabase controlli = new ControlliDatabase(getApplicationContext());
						controlli.open();
						controlli.insertProduct("", "", EmissionStandardTable.documento, "", "", nomeStatoEucaris, dataFormattata, new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()), "", testoEsportPDF);
						controlli.close();
						//************************************************************
					}
				 }
			  });

			return view;   
	  	}
	}

	//******************* CLASSE per il MODELLO DATI da AGGIUNGERE nella   //*************** ListView ***************************
	//********************** Crea gli Elementi della ListView *****************************
	public class ResultItem {
		/**
		 * Immutable row model: onPostExecute fills it with the HTML header, the HTML driver
		 * summary, the country code and the country name, and the row click reads the code and the
		 * name back.
		 */
		private String test1="";
		private String test2="";
		private String test3="";
		private String test4="";

		public ResultItem(String test1, String test2, String test3, String test4) {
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
//******************* CLASSE per il SUONA E VIBRA *************************************************************************************************************

public class AlarmNotifier {
  /**
   * Does nothing until both Fine1 and Fine2 are true. Then it dismisses the progress dialog,
   * ignoring any exception, shows Risposta only if it holds text, and plays the alert and the
   * vibration for Allarme according to the two settings.
   */
  public void open(){
	  
	  //***  ATTENDE LA FINE DI TUTTI I THREAD   *************
	  if (Fine1 & Fine2) {
		  try {
			  pDialog1.dismiss();
		  } catch (Exception e) {
		  }
		  
		  String testo;
		  //***************************************************
		  testo = Risposta.getText().toString().trim();
		  if (testo.equals("")) Risposta.setVisibility(View.GONE);
		  else Risposta.setVisibility(View.VISIBLE);
		// *******************
	      if (Allarme & EmissionStandardTable.CntrSuona) {
	           MediaPlayer mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.alert);
	           mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	        	   @Override
	        	   public void onCompletion(MediaPlayer mp) {
	        		   mp.release();
	        	   }
	           });
	           mPlayer.start();
	      }
		  if (Allarme & EmissionStandardTable.CntrVibra) {
				Vibrator vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vb.vibrate(1000);
		  }
	  }
  }
}

	//*************************** THREAD  **************************************
	//********************* LANCIA IL THREAD ***************************
	public class RequestTask extends AsyncTask<String, Void, String> {
		/**
		 * One lookup: doInBackground builds and posts the request off the main thread, and
		 * onPostExecute parses on the main thread and may start a new task as a retry.
		 * tipoCredenziale is set in the background and read for the authentication message;
		 * codiceErrore keeps the HTTP status, or -1 when no response arrived.
		 */
		String tipoCredenziale="";
		int codiceErrore = -1;
		
		/**
		 * Builds a SOAP envelope with a WS-Security username token, encrypts it together with the
		 * target service address, and posts the result to the host in IP_Server. It returns the
		 * body as a string; any exception becomes a string starting with >GROSSO ERRORE< instead
		 * of being thrown.
		 */
		@Override
		protected String doInBackground(String... uri) {
			Calendar cl = Calendar.getInstance();
			Date dataCorrente = cl.getTime(); // Get Current Date
			// Only the date part is current; the time and zone in the TimeStamp element are fixed
			// text.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String dataFormattata = df.format(dataCorrente);
			
			String Credenziali ="";
			// The credentials are escaped so an & or < in a password cannot break the envelope.
			if (EmissionStandardTable.CheckC==1) {
				tipoCredenziale = "PATMOT";
				Credenziali = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWSDLINFO\"> <soapenv:Header> <wsse:Security soapenv:mustUnderstand=\"0\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> <wsse:Security soapenv:mustUnderstand=\"0\"> <wsse:UsernameToken wsu:Id=\"UsernameToken-2\"> <wsse:Username>" + escapeXml(EmissionStandardTable.PuntiMatricola) + "</wsse:Username> <wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">" + escapeXml(EmissionStandardTable.PuntiPassword) + "</wsse:Password> </wsse:UsernameToken> </wsse:Security> </wsse:Security> </soapenv:Header> <soapenv:Body>";
			} else {
				tipoCredenziale = "Istituzionali MCTC (Infomot)";
				Credenziali = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWSDLINFO\"> <soapenv:Header> <wsse:Security soapenv:mustUnderstand=\"0\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> <wsse:Security soapenv:mustUnderstand=\"0\"> <wsse:UsernameToken wsu:Id=\"UsernameToken-2\"> <wsse:Username>" + escapeXml(EmissionStandardTable.VisuraMatricola) + "</wsse:Username> <wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">" + escapeXml(EmissionStandardTable.VisuraPassword) + "</wsse:Password> </wsse:UsernameToken> </wsse:Security> </wsse:Security> </soapenv:Header> <soapenv:Body>";
			}

			// The document number and country code come from the static fields set by ricerca, so
			// a retry sends the same values again.
			String RichiestaMCTCFinale = Credenziali + "<inf:GetDLInfoReqByRegNumForInfoRequest> <login/> <DLInfoReqByRegNum> <Header> "+
      		"<MessageVersion>2.0</MessageVersion> "+
      		"<ServiceExecutionReason> "+
      		"<ServiceExecutionReasonCode>0</ServiceExecutionReasonCode> "+
      		"<ServiceExecutionReasonDesc>Not Specified</ServiceExecutionReasonDesc> "+
      		"</ServiceExecutionReason> "+
      		"<RecipientCountry>"+EmissionStandardTable.CodiceStatoEstero+"</RecipientCountry> "+
      		"<SenderCountry>IT</SenderCountry> "+
      		"<SenderOrganisation> "+
      		"<SenderOrganisationCode>2</SenderOrganisationCode> "+
      		"<SenderOrganisationDesc>POLICE</SenderOrganisationDesc> "+
      		"</SenderOrganisation> "+
      		"<TimeStamp>"+dataFormattata+"T00:01:00.749+01:00</TimeStamp> "+
      		"</Header> "+
      		"<Body> "+
            "<Request> "+
        	"<DrivLicCountryReq>"+EmissionStandardTable.CodiceStatoEstero+"</DrivLicCountryReq> "+
      		"<DrivLicNumberReq>"+EmissionStandardTable.documento+"</DrivLicNumberReq> "+
            "</Request> "+
            "</Body> </DLInfoReqByRegNum> "+
	        "<pdf>false</pdf> </inf:GetDLInfoReqByRegNumForInfoRequest> "+
	        "</soapenv:Body> </soapenv:Envelope>";
			

			// The service address and the envelope are joined as url=...&query=... and encrypted
			// with the two stored keys. If encryption throws, the body stays empty and the post
			// still goes out.
			CredentialCipher ed = new CredentialCipher();
			String encyrptedString ="";
			try {
				String datiEncrypt = ed.encrypt(EmissionStandardTable.SECRET_KEY1,EmissionStandardTable.SECRET_KEY2,"url=https://www.ilportaledellautomobilista.it/Info-ws/services/getDLInfoByRegNum/getDLInfoByRegNum.wsdl&query="+RichiestaMCTCFinale);
				encyrptedString ="dati="+datiEncrypt;
			} catch (Exception e) {
			}
			
			HttpResponse responses = null;
			DefaultHttpClient client = null;
			try {
				// Plain HTTP to the configured host; onPostExecute URL-decodes whatever body comes
				// back.
				String destinazione = "http://" + EmissionStandardTable.IP_Server+"/TargaPolice/index0.py";
		    	
				HttpPost httppost = new HttpPost(destinazione);

				HttpParams httpParams = new BasicHttpParams();
	            // 30 seconds, used for both the connect timeout and the read timeout.
	            int some_reasonable_timeout = (int) (30 * DateUtils.SECOND_IN_MILLIS);    
	            HttpConnectionParams.setSoTimeout(httpParams, some_reasonable_timeout);   
	            HttpConnectionParams.setConnectionTimeout(httpParams, some_reasonable_timeout);

				client = new DefaultHttpClient(httpParams);
				
				//==============
	            byte[] val = encyrptedString.getBytes(StandardCharsets.UTF_8);
	            ByteArrayEntity bae = new ByteArrayEntity(val);
				httppost.setEntity(bae);
				//==============
				
				responses = client.execute(httppost);
				
				codiceErrore = responses.getStatusLine().getStatusCode();
				
	            // The body is returned for any status code; only exceptions take the error path.
	            return EntityUtils.toString(responses.getEntity(), "UTF-8");
			} catch (Exception e) {
				return ">GROSSO ERRORE< " + e.toString();
			} finally {
				// Shutting down the connection manager frees the connection on both the normal
				// return and the error return.
				if (client != null) client.getConnectionManager().shutdown();
			}
		}

		@Override
		protected void onPostExecute(String risposta) {
			// URL decoding also turns + into spaces; if the charset is refused, the undecoded
			// reply is kept.
			try {
				risposta = URLDecoder.decode(risposta, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			
			// Checks run in a fixed order and the first match reports and returns: transport
			// failure, DH key marker, error description, SOAP fault, unavailable text, internal
			// error code. Only a reply that passes all of them is parsed.
			Risposta.setBackgroundColor(Color.TRANSPARENT);
			Risposta.setVisibility(View.VISIBLE);
          	int inizio,fine;
          	String testoSolo="";
          	
          	// Stored before the checks, so a row click can parse the full reply again later.
          	rispostaTotale = risposta; 
         	 
          	// A transport failure starts a new task until TentativiVisura reaches 5. The counter
          	// goes 1 to 4 with a retry each time and the fifth failure shows the message, so a
          	// search makes at most five requests; Fine1 stays false meanwhile, so the dialog stays
          	// up.
          	if (risposta.indexOf(">GROSSO ERRORE<",0)>-1) {
          		TentativiVisura++;		    	
		    	if (TentativiVisura<5) {
					taskCerca = new RequestTask();
					taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		    		return;
		    	} else {
		        	Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
		    		Fine1 = true;    	  	 
	           	  	new AlarmNotifier().open();
		    		return;
		    	}
         	}
         	//************************************************************
			if (risposta.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]",0)>-1) {
	        	Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
	    		Fine1 = true;    	  	 
           	  	new AlarmNotifier().open();

	    		return;
         	}
         	//************************************************************
         	inizio = risposta.indexOf("<inf:descrizioneErrore>")+23;
         	fine = risposta.indexOf("</inf:descrizioneErrore>",inizio);
          	if (risposta.indexOf("<inf:descrizioneErrore>")>-1) {
          		testoSolo=risposta.substring(inizio,fine);
	        	Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + testoSolo.toUpperCase().trim() + "<br>"));
	    		Fine1 = true;    	  	 
           	  	new AlarmNotifier().open();

	    		return;
         	}
          	//****************
          	if (risposta.indexOf("faultcode",0)>-1) {
	          	risposta = risposta.toUpperCase();
	          	risposta = risposta.replaceAll("XML:LANG=\"EN\">", "");
	          	risposta = risposta.replaceAll("XML:LANG=\"IT\">", "");
              	inizio = risposta.indexOf("<FAULTSTRING",0)+12;
              	fine = risposta.indexOf("</FAULTSTRING",inizio);
	          	if (inizio>12 & fine>inizio) {
	          		// Authentication failure text anywhere in the reply replaces the fault string
	          		// with a hint that names the credential type in use.
	          		if (risposta.indexOf("ERRORE DURANTE L'AUTENTICAZIONE")>-1) {
	    	        	Risposta.append(Html.fromHtml("<small>Credenziali " + tipoCredenziale + ": <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));
	          		} else {
	          			testoSolo=risposta.substring(inizio,fine).replaceFirst("^>", "").trim();
	    	        	Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + testoSolo + "<br>"));
	          		}
	          	} else Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));

	    		Fine1 = true;    	  	 
           	  		new AlarmNotifier().open();

	    		return;
         	}
          	//********
          	if (risposta.indexOf("non è momentaneamente disponibile",0)>-1) {
	          	Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
	    		Fine1 = true;    	  	 
           	  	new AlarmNotifier().open();

	    		return;
          	}
          	//*****************
    		inizio = risposta.indexOf("<inf:codiceErrore>",0)+18;
          	fine = risposta.indexOf("</inf:codiceErrore>",inizio);
          	if (inizio>17 & fine>inizio) {
	        	Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
	    		Fine1 = true;    	  	 
           	  	new AlarmNotifier().open();

	    		return;
         	}
		   	
          	RicercaAvviata=true;
          	//************************************************
        	Fine1 = true;    	  	 

            Risposta.setVisibility(View.GONE);
        	//****************** LISTA TOTALE SINONIMIE EUCARIS ***************************************
        	List<ResultItem> itemsTot = new ArrayList<>(); 
           	
        	// Set false by any failed step below; when false the list is not built and the no-data
        	// message is shown.
        	Boolean IsFoundElemento = true;
			// This local nomeStatoEucaris hides the static field of the same name, so the field is
			// set only by a row click.
			String testoNumero,statoEucaris,nomeStatoEucaris = "";

			// A code outside these twelve leaves the name empty, so the header shows STATO with no
			// country after it.
			if (EmissionStandardTable.CodiceStatoEstero=="IT") nomeStatoEucaris="ITALIA";
			if (EmissionStandardTable.CodiceStatoEstero=="RO") nomeStatoEucaris="ROMANIA";
			if (EmissionStandardTable.CodiceStatoEstero=="NL") nomeStatoEucaris="PAESI BASSI";
			if (EmissionStandardTable.CodiceStatoEstero=="GB") nomeStatoEucaris="REGNO UNITO";
			if (EmissionStandardTable.CodiceStatoEstero=="BE") nomeStatoEucaris="BELGIO";
			if (EmissionStandardTable.CodiceStatoEstero=="SK") nomeStatoEucaris="SLOVACCHIA";
			if (EmissionStandardTable.CodiceStatoEstero=="EE") nomeStatoEucaris="ESTONIA";
			if (EmissionStandardTable.CodiceStatoEstero=="LT") nomeStatoEucaris="LITUANIA";
			if (EmissionStandardTable.CodiceStatoEstero=="LV") nomeStatoEucaris="LETTONIA";
			if (EmissionStandardTable.CodiceStatoEstero=="LU") nomeStatoEucaris="LUSSEMBURGO";
			if (EmissionStandardTable.CodiceStatoEstero=="CY") nomeStatoEucaris="CIPRO";
			if (EmissionStandardTable.CodiceStatoEstero=="NO") nomeStatoEucaris="NORVEGIA";

			// Same cut as in the row click: from the requested country's tag to the end of its
			// block, then the replies inside it.
			inizio = rispostaTotale.indexOf("<DrivLicCountry>"+EmissionStandardTable.CodiceStatoEstero+"</DrivLicCountry>");
			fine = rispostaTotale.indexOf("</DrivLicenseCountry>",inizio);
			if (inizio>-1 & fine>inizio) testoSolo=rispostaTotale.substring(inizio,fine).trim();
			else {
				testoSolo="";
				IsFoundElemento = false;
			}
			//***
			
			inizio = testoSolo.indexOf("<DrivLicBodyReplies>");
			fine = testoSolo.indexOf("</DrivLicBodyReplies>",inizio);
			if (inizio>-1 & fine>inizio) testoSolo=testoSolo.substring(inizio,fine).trim();
			else {
				testoSolo="";
				IsFoundElemento = false;
			}
			//***
			
			if (!testoSolo.equals("")) {
			
				statoEucaris = "<b><big><big><font color=#808000>STATO " + nomeStatoEucaris + "</font><small><small>";
				testoNumero = "";
				
				// All drivers found are joined into one summary, so the list gets at most one row,
				// for the requested country; a replies block with no counted reply leaves the list
				// empty.
				int totaleRis = contaParole("<DrivLicBodyReply>", testoSolo);
				if (totaleRis>0) {
					int posizione = 0;
					
					for (int i=1; i<=totaleRis; i++)  {
						posizione = testoSolo.indexOf("<DrivLicBodyReply>",posizione)+5;
						fine = testoSolo.indexOf("</DrivLicBodyReply>",posizione);
						String testoRisposta;
						if (posizione>5 & fine>posizione) testoRisposta=testoSolo.substring(posizione,fine).trim();
						else testoRisposta="";
						//***
						
						//------------------
						inizio = testoRisposta.indexOf("<DriverReply>");
						fine = testoRisposta.indexOf("</DriverReply>",inizio);
						String testoConducente;
						if (inizio>-1 & fine>inizio) testoConducente=testoRisposta.substring(inizio,fine).trim();
						else testoConducente="";
						//***
						String surname = "",firstname = "",middlename = "",otherName = "",fiscalCode="";
						if (!testoConducente.equals("")) {
							inizio = testoConducente.indexOf("<DriverID>")+10;
							fine = testoConducente.indexOf("</DriverID>",inizio); 
							if (inizio>10 & fine>inizio) fiscalCode=testoConducente.substring(inizio,fine).trim().toUpperCase();
							//***
							inizio = testoConducente.indexOf("<DriverSurName>")+15;
							fine = testoConducente.indexOf("</DriverSurName>",inizio); 
							if (inizio>15 & fine>inizio) surname=testoConducente.substring(inizio,fine).trim().toUpperCase();
							//***
							inizio = testoConducente.indexOf("<DriverFirstName>")+17;
							fine = testoConducente.indexOf("</DriverFirstName>",inizio);
							if (inizio>17 & fine>inizio) firstname=testoConducente.substring(inizio,fine).trim().toUpperCase();
							//***
							inizio = testoConducente.indexOf("<DriverMiddleName>")+18;
							fine = testoConducente.indexOf("</DriverMiddleName>",inizio); 
							if (inizio>18 & fine>inizio) middlename=testoConducente.substring(inizio,fine).trim().toUpperCase();
							//***
							inizio = testoConducente.indexOf("<DriverOtherName>")+17;
							fine = testoConducente.indexOf("</DriverOtherName>",inizio); 
							if (inizio>17 & fine>inizio) otherName=testoConducente.substring(inizio,fine).trim().toUpperCase();
							//***
						}
						//------------------
						//***
						if (surname!="") testoNumero = testoNumero + "<br></b>Cognome: <b>" + surname + "</b>";
						if (firstname!="") testoNumero = testoNumero + "<br></b>Nome: <b>" + firstname + "</b>";
						if (middlename!="") testoNumero = testoNumero + "<br></b>Secondo Nome: <b>" + middlename + "</b>";
						if (otherName!="") testoNumero = testoNumero + "<br></b>Altro Nome: <b>" + otherName + "</b>";
						if (fiscalCode!="") testoNumero = testoNumero + "<br></b>Identificativo conducente (CF o Altro): <b>" + fiscalCode + "</b>";
					}
					//****** METTE GLI ELEMENTI NELLA LISTVIEW ********************
					itemsTot.add(new ResultItem(statoEucaris, testoNumero, EmissionStandardTable.CodiceStatoEstero, nomeStatoEucaris));
				}
			} else IsFoundElemento = false;
					
			if (!IsFoundElemento) {
				RicercaAvviata=false;
				Risposta.setVisibility(View.VISIBLE);
            	Risposta.append(Html.fromHtml("<b><font color=#FF0000>NESSUN DATO TROVATO"));
			} else {
              // The adapter is rebuilt on each successful search, and page 1 shows the two list
              // panels.
              adapterListView = new ResultAdapter(Web6.this, R.layout.custom_listview_eucaris_new, itemsTot);
              listView.setAdapter(adapterListView); 
  			  LinearLayout0.setVisibility(View.GONE);
  			  linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
  			  linearLayoutSimilitudine.setVisibility(View.VISIBLE);
  			  linearLayoutDati.setVisibility(View.GONE);
  			  PaginaAperta=1;
      		}
          	//************  GESTIONE DELL'ALLARME   *********************************
      		new AlarmNotifier().open();

		}
	}
}

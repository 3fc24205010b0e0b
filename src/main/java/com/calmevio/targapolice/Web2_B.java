/*
 * Lets the user enter a vehicle plate (or a moped CIC) and a vehicle type, looks up the vehicle's
 * ownership history, and shows the owners found, which can then be copied or exported to a PDF and
 * shared. The search button checks the input and the credentials, formats the plate for display
 * and starts SoapRequestTask. That task builds a SOAP envelope, encrypts it together with the
 * target service address and posts it to the server at AppGlobals.IP_Server. onPostExecute sorts
 * the reply into error cases (retrying transport failures) or parses each owner block, writing the
 * result both to the screen and to an HTML string that generatePDF later renders. The plate, type
 * and credentials pass between these steps through static AppGlobals fields, and ResultRefresher
 * closes the progress dialog once the Fine1 and Fine2 flags are both true.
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
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

//estratto cronologico proprietari Autoveicolo
//https://www.ilportaledellautomobilista.it/Info-ws/services/estrattoCronologicoProprietariAutoveicolo/estrattoCronologicoProprietariAutoveicolo.wsdl

//estratto cronologico proprietari Motoveicolo
//https://www.ilportaledellautomobilista.it/Info-ws/services/estrattoCronologicoProprietariMotoveicolo/estrattoCronologicoProprietariMotoveicolo.wsdl

//estratto cronologico proprietari Rimorchio
//https://www.ilportaledellautomobilista.it/Info-ws/services/estrattoCronologicoProprietariRimorchio/estrattoCronologicoProprietariRimorchio.wsdl

//estratto cronologico proprietari Ciclomotore
//https://www.ilportaledellautomobilista.it/Info-ws/services/estrattoCronologicoProprietariCiclomotore/estrattoCronologicoProprietariCiclomotore.wsdl


public class Web2_B extends Activity {
	
	/**
	 * Outer reference used by inner classes such as InfoDialog, where a bare this would mean the
	 * inner instance.
	 */
	final Context context = this;

	/**
	 * Each listener replaces this with its own toast; it is never cancelled, so toasts simply
	 * queue.
	 */
	Toast toast;
	
	AppGlobals glo = new AppGlobals(); 
	
	EditText Targa;
	ImageView ImageView1;
	Button Ricerca, buttonCopia, ExportPdf;
	TextView TargaRiferimento, Risposta;
	EditText rispostaTotale1;
	/**
	 * Reset to empty on every search; nothing in this class assigns it afterwards.
	 */
	String ErroreMCTC1;
	Spinner TipoVeicolo;
	/**
	 * HTML copy of the parsed result, built in step with the on-screen text and fed to HTMLWorker
	 * by generatePDF. The search button clears it, so a PDF always reflects only the latest
	 * search.
	 */
	String rispostaTotale1HTML;
	/**
	 * Created on each search and dismissed only by ResultRefresher, so every result path must
	 * reach ResultRefresher.open() with both flags set.
	 */
	ProgressDialog pDialog1;
	/**
	 * Kept so a new search can cancel the task still in flight and so onPostExecute can start its
	 * retry in the same field.
	 */
	SoapRequestTask taskCerca;
	CustomKeyboard mCustomKeyboard;
	/**
	 * Completion flags checked by ResultRefresher: the search sets Fine1 false and Fine2 true, so
	 * the single request's Fine1 alone decides when the dialog closes.
	 */
	Boolean Fine1, Fine2;
	/**
	 * Number of failed transport attempts for the current search; reset to 0 by the search button
	 * and raised in onPostExecute.
	 */
	int TentativiVisura;
	/**
	 * Becomes true on the first text change and makes the back key hide the custom keyboard first
	 * instead of closing the screen at once.
	 */
	Boolean Avvio = false;
	/**
	 * True once a PDF for the current result has been written, so sharing reuses it; a new search
	 * or a missing file resets it.
	 */
	Boolean FlagFilePDFcreato = false;
	/**
	 * Tells generatePDF whether to open the share chooser after writing the file (true) or just
	 * report where it was saved (false).
	 */
	Boolean flagCondividi = false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web2_b);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (AppGlobals.AttivoDisplay) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		ImageView1 = findViewById(R.id.imageView1);
		Ricerca = findViewById(R.id.ricerca);
		ExportPdf = findViewById(R.id.buttonPdf);
		buttonCopia = findViewById(R.id.buttonCopia);
		TargaRiferimento = findViewById(R.id.TargaRiferimento);
		Risposta = findViewById(R.id.risposta);
		rispostaTotale1 = findViewById(R.id.rispostaTotale1);
		Targa = findViewById(R.id.targa);
		TipoVeicolo = findViewById(R.id.tipoVeicolo);
		
		// The export, copy and logo views stay hidden until a search produces a result.
		ExportPdf.setVisibility(View.GONE);
		buttonCopia.setVisibility(View.GONE);
		ImageView1.setVisibility(View.GONE);
		
		Targa.requestFocus();
		Targa.setSelectAllOnFocus(true);
		Targa.setBackgroundResource(R.drawable.editgotfocus);
		Targa.setTextColor(Color.BLACK);
		Targa.setSingleLine(true);
		Targa.setLines(1);
		Targa.setHint("Targa Veicolo");
		Targa.setHintTextColor(Color.LTGRAY);
		
		rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
		rispostaTotale1.setTextColor(Color.BLACK);
		
		// These four strings must match exactly the ones compared in the search button and in
		// doInBackground, which choose the service and the request body from them.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, new String[]{"AUTOVEICOLO", "MOTOVEICOLO", "CICLOMOTORE", "RIMORCHIO"});
		TipoVeicolo.setAdapter(adapter);
		TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
		TipoVeicolo.setFocusableInTouchMode(true);
		
		// The plate field is typed through the app's custom keyboard; the search button is also
		// registered with it.
		mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
		mCustomKeyboard.registerEditText(R.id.targa);
		mCustomKeyboard.registerRiceraButton(Ricerca);
		mCustomKeyboard.showCustomKeyboard(Targa);
		
		TargaRiferimento.setOnClickListener(new View.OnClickListener() {
			String CopyText;
			
			@Override
			public void onClick(View v) {
				// The displayed plate is shown in spaced groups, so spaces are stripped before
				// copying: for example "AB 123 CD" becomes "AB123CD".
				CopyText = TargaRiferimento.getText().toString().replace(" ", "");
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Clip", CopyText);
				toast = Toast.makeText(getApplicationContext(), "Targa copiata negli appunti", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 180);
				toast.show();
				clipboard.setPrimaryClip(clip);
			}
		});
		
		TipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Targa.requestFocus();
				// A moped is looked up by its CIC code rather than a plate, so the user is warned
				// when that type is chosen.
				if (((String) parent.getItemAtPosition(position)).equals("CICLOMOTORE")) {
					toast = Toast.makeText(getApplicationContext(), "Inserire CIC ciclomotore, non la targa", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.TOP, 0, 180);
					toast.show();
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		TipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On leaving the spinner, the plate hint is updated to match the chosen type; on
				// entering it, the dropdown is opened at once and the custom keyboard is hidden so
				// it does not cover the list.
				if (!hasFocus) {
					TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
					if (TipoVeicolo.getSelectedItem().toString().equals("CICLOMOTORE")) Targa.setHint("CIC");
					else Targa.setHint("Targa Veicolo");
				} else {
					TipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
					TipoVeicolo.performClick();
					mCustomKeyboard.hideCustomKeyboard();
				}
			}
		});
		
		Targa.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				// A 12 ms vibration gives key feedback; any exception from it is ignored so typing
				// still works.
				try {
					((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(12);
				} catch (Exception e) {
				}
				Avvio = true;
				String s = editable.toString();
				int selectionStart = Targa.getSelectionStart();
				// forza il maiuscolo
				if (!s.equals(s.toUpperCase())) {
					// setText fires this watcher again, but on that second pass the text is
					// already upper case, so the branch is skipped and the recursion stops after
					// one extra call.
					Targa.setText(s.toUpperCase());
				}
				// Puts the cursor back where it was, because setText would otherwise move it.
				Targa.setSelection(selectionStart);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		
		Targa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus dims the field (white text on the lost-focus background) and hides
				// the keyboard. Gaining focus makes the search button non-focusable, hides the
				// system keyboard and shows the custom one, so only the custom keyboard is used
				// for entry.
				if (!hasFocus) {
					if (TipoVeicolo.getSelectedItem().toString().equals("CICLOMOTORE")) Targa.setHint("CIC");
					else Targa.setHint("Targa Veicolo");
					Targa.setBackgroundResource(R.drawable.editlostfocus);
					Targa.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
				} else {
					Targa.setBackgroundResource(R.drawable.editgotfocus);
					Targa.setTextColor(Color.BLACK);
					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(Targa.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(Targa);
					Targa.selectAll();
				}
			}
		});
		
		buttonCopia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// The clipboard text is a header with plate and type, then the result text when
				// there is any, then a footer; with an empty result only the header and footer are
				// copied.
				String intestazione = "VISURA CRONOLOGIA  PROPRIETARI by App Targ@police\n\nTARGA " + AppGlobals.targaVeicolo + " " + AppGlobals.tipoVeicolo + "\n\n";
				ClipData clip = ClipData.newPlainText("Clip", (!rispostaTotale1.getText().toString().equals("") ? intestazione + rispostaTotale1.getText().toString() : intestazione) + "\n\n by App Targ@police");
				toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 220);
				toast.show();
				clipboard.setPrimaryClip(clip);
			}
		});
		
		ExportPdf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a two-choice dialog: save writes the PDF without sharing, while share
				// writes it first only if no PDF exists yet for this result and otherwise shares
				// the existing file.
				View layout = LayoutInflater.from(Web2_B.this).inflate(R.layout.condividi, null);
				Button salvaPdf = layout.findViewById(R.id.salvapdf);
				Button condividiPdf = layout.findViewById(R.id.condividipdf);
				AlertDialog.Builder builder = new AlertDialog.Builder(Web2_B.this);
				builder.setTitle("Salva il File o Condividilo");
				builder.setView(layout);
				builder.setCancelable(true);
				final AlertDialog dialog = builder.create();
				dialog.show();
				
				salvaPdf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						flagCondividi = false;
						generatePDF();
					}
				});
				
				condividiPdf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!FlagFilePDFcreato) {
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
		
		Ricerca.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the previous result, its PDF state and the retry count before anything is
				// validated, so an aborted search also leaves an empty screen.
				FlagFilePDFcreato = false;
				TentativiVisura = 0;
				ErroreMCTC1 = "";
				rispostaTotale1HTML = "";
				Risposta.setText("");
				Risposta.setVisibility(View.GONE);
				rispostaTotale1.setText("");
				TargaRiferimento.setText("");
				TargaRiferimento.setBackgroundColor(Color.TRANSPARENT);
				ExportPdf.setVisibility(View.GONE);
				buttonCopia.setVisibility(View.GONE);
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(Targa.getWindowToken(), 0);
				mCustomKeyboard.hideCustomKeyboard();
				
				// Copied into static globals because the background task and the PDF and clipboard
				// code read the plate and type from there, not from the views.
				AppGlobals.targaVeicolo = Targa.getText().toString().trim();
				AppGlobals.tipoVeicolo = TipoVeicolo.getSelectedItem().toString();
				
				// The non-short-circuit | checks both fields; if either the username or the
				// password is empty, the search stops with a toast before any request.
				if (AppGlobals.VisuraMatricola.equals("") | AppGlobals.VisuraPassword.equals("")) {
					toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					return;
				}
				
				// Length rules: a CIC needs at least 8 characters, and any other type needs at
				// least 5. The check uses the untrimmed field text, while the stored plate is
				// trimmed.
				if (AppGlobals.tipoVeicolo.equals("CICLOMOTORE")) {
					if (Targa.getText().length() < 8) {
						toast = Toast.makeText(getApplicationContext(), "Inserire CIC (8 caratteri)", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						return;
					}
				} else if (Targa.getText().length() < 5) {
					toast = Toast.makeText(getApplicationContext(), "Targa troppo corta", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					return;
				}
				
				pDialog1 = new ProgressDialog(Web2_B.this, R.style.CustomDialog);
				pDialog1.setMessage("Attendere...");
				pDialog1.setIndeterminate(false);
				pDialog1.setCancelable(true);
				pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
				pDialog1.show();
				ImageView1.setVisibility(View.VISIBLE);
				
				// targa formattata a gruppi
				if (AppGlobals.tipoVeicolo.equals("AUTOVEICOLO") | AppGlobals.tipoVeicolo.equals("MOTOVEICOLO")) {
					if (AppGlobals.tipoVeicolo.equals("AUTOVEICOLO")) {
						// Car plates are split for display: a plate of 7 characters such as
						// "AB123CD" shows as "AB 123 CD", a shorter one as its first two
						// characters, a space and the rest, and one of 8 as two characters, a
						// space and six. Motorcycle plates always use the two-then-rest split, and
						// the other types are shown as typed.
						if (AppGlobals.targaVeicolo.length() < 7) TargaRiferimento.setText(Html.fromHtml("<b>" + AppGlobals.targaVeicolo.substring(0, 2) + " " + AppGlobals.targaVeicolo.substring(2, AppGlobals.targaVeicolo.length())));
						if (AppGlobals.targaVeicolo.length() == 7) TargaRiferimento.setText(Html.fromHtml("<b>" + AppGlobals.targaVeicolo.substring(0, 2) + " " + AppGlobals.targaVeicolo.substring(2, 5) + " " + AppGlobals.targaVeicolo.substring(5, 7)));
						if (AppGlobals.targaVeicolo.length() == 8) TargaRiferimento.setText(Html.fromHtml("<b>" + AppGlobals.targaVeicolo.substring(0, 2) + " " + AppGlobals.targaVeicolo.substring(2, 8)));
					}
					if (AppGlobals.tipoVeicolo.equals("MOTOVEICOLO")) {
						TargaRiferimento.setText(Html.fromHtml("<b>" + AppGlobals.targaVeicolo.substring(0, 2) + " " + AppGlobals.targaVeicolo.substring(2, AppGlobals.targaVeicolo.length())));
					}
				} else {
					TargaRiferimento.setText(Html.fromHtml("<b>" + AppGlobals.targaVeicolo));
				}
				
				Fine1 = false;
				Fine2 = true;
				// Cancels a request still running from an earlier search before starting a new one
				// on the thread pool, so searches do not queue behind each other.
				if (taskCerca != null) taskCerca.cancel(true);
				taskCerca = new SoapRequestTask();
				taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				// Clearing the field is safe after starting the task because the task reads the
				// plate from AppGlobals. The clear also triggers the text watcher once.
				Targa.setText("");
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_normale, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	// The first menu item opens the settings screen, where the credentials checked by the search
	// button are set; the second shows the info dialog. The method always returns false whatever
	// was chosen.
	switch (item.getItemId()) {
		
	case R.id.MENU_1: Intent intent = new Intent(getApplicationContext(), Impostazioni.class);
				startActivity(intent);
				break;
	
	case R.id.MENU_2: new InfoDialog().open();
				break;	
	
	}
	return false;
	}
	
	
	
	
	/**
	 * Builds and shows the app info dialog on demand from the options menu.
	 */
	public class InfoDialog {
		
		public void open() {
			
			final Dialog dialog = new Dialog(context);
			
			dialog.setContentView(R.layout.info);
			dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));

			// Stays empty if the package lookup fails, so the dialog shows an empty version
			// instead of failing.
			String version = "";
			try {
				PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			    version = pinfo.versionName;
			} catch (NameNotFoundException e1) {
			    e1.printStackTrace();
			}
			
			TextView text = dialog.findViewById(R.id.text);
			text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));		
			text.append(Html.fromHtml("Versione: " + version + "<br><br>"));	
			text.append(Html.fromHtml("Copyright ©2023 Example Soft<br><br>"));
			text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Mario Esempio</font><br><br>"));
			text.append(Html.fromHtml("email: <br><b><font color=#0071C0>contatto@mail.example</font><br>"));
		  	// Turns the email address shown in the text into a tappable link.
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
	
	
	
	
	/**
	 * Writes a PDF named after the plate with the suffix "_Cron_prop.pdf" into the folder returned
	 * by AppDirectory, overwriting any earlier file for the same plate. It adds the app logo,
	 * three centred heading blocks and then rispostaTotale1HTML, all through iText's HTMLWorker.
	 * On success it sets FlagFilePDFcreato, then either shares the file or reports the folder,
	 * depending on flagCondividi.
	 */
	private void generatePDF() {
		Document document = new Document();
		com.calmevio.targapolice.AppDirectory appDirectory = new com.calmevio.targapolice.AppDirectory();
		File directory = appDirectory.Directory(this);
		OutputStream file = null;
		try {
		    file = new FileOutputStream(new File(directory, AppGlobals.targaVeicolo+"_Cron_prop.pdf"));
		    PdfWriter.getInstance(document, file);
		    document.open();
		    HTMLWorker htmlWorker = new HTMLWorker(document);
		    ByteArrayOutputStream stream = new ByteArrayOutputStream();
		    // The logo resource is re-encoded as a PNG in memory because iText's Image.getInstance
		    // takes the image bytes.
		    Bitmap bmp = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
		    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
		    Image myImg = Image.getInstance(stream.toByteArray());
		    myImg.setAlignment(Image.MIDDLE);
		    document.add(myImg);
		    htmlWorker.parse(new StringReader("<br>" + "<DIV ALIGN=CENTER>" + "<b>" + "<body bgcolor=#0000FF>" + "<font size=7" + " color=#808000>" + "Targ@police" + "</font>" + "</DIV>"));
		    htmlWorker.parse(new StringReader("<br>" + "<DIV ALIGN=CENTER>" + "<b>" + "<font size=5" + " color=#559AD5>"  + "MCTC - CRONOLOGIA  PROPRIETARI" + "</font>" + "</DIV>"));
		    htmlWorker.parse(new StringReader("<br>" + "<DIV ALIGN=CENTER>" + "<b>" + "<font size=5" + " color=#000000>"  + "Targa " + AppGlobals.targaVeicolo + "    " + AppGlobals.tipoVeicolo + "</font>" + "</DIV><br><br>"));
		    htmlWorker.parse(new StringReader(rispostaTotale1HTML));
		    // The document is closed before the stream, since closing the document is what writes
		    // out the final PDF structure.
		    document.close();
		    file.close();
		    FlagFilePDFcreato = true;
		    if(flagCondividi){CondividiPDF();}
		    else {
				toast = Toast.makeText(getApplicationContext(), "File salvato in: " + directory, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
				}
		} catch (Exception e) {
		    // On any failure, both the document and the stream are closed quietly, an error toast
		    // is shown, and write-storage permission is requested with request code 100, so a
		    // later attempt may succeed.
		    try { if (document.isOpen()) document.close(); } catch (Exception e2) {}
		    try { if (file != null) file.close(); } catch (Exception e2) {}
		    Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
		    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
		    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {}
		}
	}
	
	/**
	 * Shares the PDF previously written for the current plate, rebuilding the same path that
	 * generatePDF uses.
	 */
	private void CondividiPDF() {
		com.calmevio.targapolice.AppDirectory appDirectory = new com.calmevio.targapolice.AppDirectory();
		File directory = appDirectory.Directory(this);
		File pdffile = new File(directory + "/" + AppGlobals.targaVeicolo+"_Cron_prop.pdf");
		if(pdffile.exists()) {
			// From Android 7 (API 24) on, the file is passed as a content URI from a FileProvider
			// with authority package name plus ".provider" and a read grant, because file URIs can
			// no longer be shared there. Older versions pass a plain file URI.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Intent sharePdf = new Intent(Intent.ACTION_SEND);
				Uri photoURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(pdffile)));
				sharePdf.setType("application/pdf");
				sharePdf.putExtra(Intent.EXTRA_STREAM, photoURI);
				sharePdf.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Intent chooserIntent = Intent.createChooser(sharePdf, "Condividi");
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(chooserIntent);
			}
			else{
				Intent mediaShare = new Intent(Intent.ACTION_SEND);
				mediaShare.setType("application/pdf");
				mediaShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(pdffile))));
				startActivity(Intent.createChooser(mediaShare, "Condividi"));
			}
		}
		else {
			// If the file is gone, the flag is cleared so the next share writes a new PDF instead
			// of trying this missing one again.
			Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
			FlagFilePDFcreato = false;
		}
	}


	
	/**
	 * Reports whether a package with the given name is installed: getPackageInfo throws
	 * NameNotFoundException when it is not, and that is mapped to false.
	 */
	public static boolean isAppAvailable(Context context, String appName) {	
		PackageManager pm = context.getPackageManager();
		try {
		    pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
		    return true;
		}
		catch (NameNotFoundException e) {
		    return false;
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// Before any typing, back closes the screen directly. After typing, the first back press
		// hides a visible custom keyboard, and only a press with it hidden closes the screen.
		if (! Avvio) {
			finish();
		} else { 
			if(mCustomKeyboard.isCustomKeyboardVisible() == true ) {
				mCustomKeyboard.hideCustomKeyboard();
				} else {
				finish();
				}
			}
		
		}
	

	/**
	 * Ends a search once both completion flags are true: it closes the progress dialog and shows
	 * the message line only if it holds non-blank text.
	 */
	public class ResultRefresher {
		public void open() {
				if(Fine1 & Fine2) {
					pDialog1.dismiss();	
					if (Risposta.getText().toString().trim().equals("")) Risposta.setVisibility(View.GONE);
					else Risposta.setVisibility(View.VISIBLE);
				}
		}
	}
	
	
	
	/**
	 * Counts occurrences of token in str by sliding a window of the token's length over every
	 * start position, so overlapping matches count: contaParole("aa", "aaa") returns 2. An empty
	 * token matches at every position, giving str.length() + 1.
	 */
	public int contaParole(String token, String str){
        int count = 0;
        for (int i = 0; i <= str.length() - token.length(); i++)
            if (str.subSequence(i, i + token.length()).equals(token)) count++;
        return count;
    }
	




	/**
	 * Runs one lookup: doInBackground builds the request from the AppGlobals values and returns
	 * the server's reply text (or an error marker), and onPostExecute interprets that text on the
	 * UI thread.
	 */
	public class SoapRequestTask extends AsyncTask<String, Void, String> {
		/**
		 * Holds the HTTP status of the last reply; the reply body is returned whatever this status
		 * is.
		 */
		int responseCode=-1;
		
		@Override
		protected String doInBackground(String... params) {

			
			String url = "";
			String servizio = "";
			// SOAP envelope start with a WS-Security UsernameToken header; the username and
			// password are HTML-escaped so characters such as < or & cannot break the XML.
			String credenziali1 = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\">"; 
					credenziali1 = credenziali1 + " <soapenv:Header>";
					credenziali1 = credenziali1 + " <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">"; 
					credenziali1 = credenziali1 + " <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">"; 
					credenziali1 = credenziali1 + " <wsse:Username>" + TextUtils.htmlEncode(AppGlobals.VisuraMatricola) + "</wsse:Username>"; 
					credenziali1 = credenziali1 + " <wsse:Password>" + TextUtils.htmlEncode(AppGlobals.VisuraPassword) + "</wsse:Password>"; 
					credenziali1 = credenziali1 + " </wsse:UsernameToken>";
					credenziali1 = credenziali1 + " </wsse:Security>";
					credenziali1 = credenziali1 + " </soapenv:Header>";
	        		credenziali1 = credenziali1 + " <soapenv:Body>";

			// Each type picks its own service address and request element. The three plate-based
			// types put the escaped plate in numeroTarga, while CICLOMOTORE nests the value in an
			// inner cic element. Every variant asks for pdf false and closes the body and
			// envelope.
			if (AppGlobals.tipoVeicolo.equals("AUTOVEICOLO") )
	        {
		        url = "https://www.ilportaledellautomobilista.it/Info-ws/services/estrattoCronologicoProprietariAutoveicolo/estrattoCronologicoProprietariAutoveicolo.wsdl";
		        servizio = "<inf:estrattoCronologicoProprietariAutoveicoloRequest>";
	        		servizio = servizio + " <inf:login/>";
	        		servizio = servizio + " <inf:targa>";
	        			servizio = servizio + " <inf:numeroTarga>" + TextUtils.htmlEncode(AppGlobals.targaVeicolo) + "</inf:numeroTarga>";
	        		servizio = servizio + " </inf:targa>";
		        	servizio = servizio + " <inf:pdf>false</inf:pdf>";
	        		servizio = servizio + " </inf:estrattoCronologicoProprietariAutoveicoloRequest>";
	        	servizio = servizio + " </soapenv:Body>";
				servizio = servizio + " </soapenv:Envelope>";
	        }
		        	        
			if (AppGlobals.tipoVeicolo.equals("MOTOVEICOLO") )
	        {
		        url = "https://www.ilportaledellautomobilista.it/Info-ws/services/estrattoCronologicoProprietariMotoveicolo/estrattoCronologicoProprietariMotoveicolo.wsdl";
		        servizio = "<inf:estrattoCronologicoProprietariMotoveicoloRequest>";
	        		servizio = servizio + " <inf:login/>";
	        		servizio = servizio + " <inf:targa>";
	        			servizio = servizio + " <inf:numeroTarga>" + TextUtils.htmlEncode(AppGlobals.targaVeicolo) + "</inf:numeroTarga>";
	        		servizio = servizio + " </inf:targa>";
		        	servizio = servizio + " <inf:pdf>false</inf:pdf>";
	        		servizio = servizio + " </inf:estrattoCronologicoProprietariMotoveicoloRequest>";
	        	servizio = servizio + " </soapenv:Body>";
				servizio = servizio + " </soapenv:Envelope>";
	        }
		      
			if (AppGlobals.tipoVeicolo.equals("RIMORCHIO") )
	        {
		        url = "https://www.ilportaledellautomobilista.it/Info-ws/services/estrattoCronologicoProprietariRimorchio/estrattoCronologicoProprietariRimorchio.wsdl";
		        servizio = "<inf:estrattoCronologicoProprietariRimorchioRequest>";
	        		servizio = servizio + " <inf:login/>";
	        		servizio = servizio + " <inf:targa>";
	        			servizio = servizio + " <inf:numeroTarga>" + TextUtils.htmlEncode(AppGlobals.targaVeicolo) + "</inf:numeroTarga>";
	        		servizio = servizio + " </inf:targa>";
		        	servizio = servizio + " <inf:pdf>false</inf:pdf>";
	        		servizio = servizio + " </inf:estrattoCronologicoProprietariRimorchioRequest>";
	        	servizio = servizio + " </soapenv:Body>";
				servizio = servizio + " </soapenv:Envelope>";
	        }
		      	        
					
			if (AppGlobals.tipoVeicolo.equals("CICLOMOTORE") )
	        {
		        url = "https://www.ilportaledellautomobilista.it/Info-ws/services/estrattoCronologicoProprietariCiclomotore/estrattoCronologicoProprietariCiclomotore.wsdl";
		        servizio = "<inf:estrattoCronologicoProprietariCiclomotoreRequest>";
			        servizio = servizio + " <inf:login/>";
				        servizio = servizio + " <inf:cic>";
				        servizio = servizio + " <inf:cic>" + TextUtils.htmlEncode(AppGlobals.targaVeicolo) + "</inf:cic>";
			        servizio = servizio + " </inf:cic>";
		        	servizio = servizio + " <inf:pdf>false</inf:pdf>";
			        servizio = servizio + " </inf:estrattoCronologicoProprietariCiclomotoreRequest>";
		        servizio = servizio + " </soapenv:Body>";
		        servizio = servizio + " </soapenv:Envelope>";
	        }
			
			
			CredentialCipher crypter = new CredentialCipher();	
			String servizio1 = "";
			
					try {
						// The form field "dati" carries the encrypted string
						// "url=<service>&query=<envelope>", so the server receives both where to
						// send the request and what to send. If encryption throws, servizio1 stays
						// empty and an empty body is posted.
						servizio1 = "dati" + "=" + crypter.encrypt(AppGlobals.SECRET_KEY1, AppGlobals.SECRET_KEY2, "url"+ "=" + url + "&" + "query"+ "=" + credenziali1 + servizio);
					} catch (Exception e2) {
					}

			String sURL = "http://" + AppGlobals.IP_Server + "/TargaPolice/index0.py"; 
			

			
		try {
			
			
			HttpPost post = new HttpPost(sURL);
				
			BasicHttpParams bhttpparam = new BasicHttpParams();
			// Both the connect and the read timeout are 30 seconds, so a stalled call ends in an
			// exception and is handled by the retry path in onPostExecute.
			HttpConnectionParams.setSoTimeout(bhttpparam, 30000);
			HttpConnectionParams.setConnectionTimeout(bhttpparam, 30000);

			DefaultHttpClient client = new DefaultHttpClient(bhttpparam);	
			byte[] p = servizio1.getBytes(StandardCharsets.UTF_8);
			ByteArrayEntity entity = new ByteArrayEntity(p); //Scrivo i dati nel body del post
			post.setEntity(entity); 		
			HttpResponse response = client.execute(post);			
			responseCode = response.getStatusLine().getStatusCode(); //ricevo la response del server
			// The body is read before the connection manager is shut down in finally, so the
			// connection is released even if reading fails.
			try { return EntityUtils.toString(response.getEntity()); } finally { client.getConnectionManager().shutdown(); }

			
		} catch (Exception err) {
			// Any exception becomes a reply starting with this marker, which onPostExecute
			// recognises and answers with another attempt.
			return ">GROSSO ERRORE< " +  err.toString();
		}
		
		
		}
		
		
		
		@Override
		protected void onPostExecute(String result) {
			// The reply is URL-decoded (percent escapes are decoded and + becomes a space) before
			// matching; if UTF-8 were unsupported the raw text would be used.
			String result_decode = "";
			try {
				String result_encode =  result;
				result_decode = URLDecoder.decode(result, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				result_decode = result;
			}
			
			Risposta.setBackgroundColor(0);
			Risposta.setVisibility(View.VISIBLE);
			

		    // Branch order matters: transport failure first, then the SSL marker, service error
		    // description, SOAP fault, service-unavailable text, error code, and only then
		    // parsing. The first text that matches wins.
		    if (result_decode.indexOf(">GROSSO ERRORE<", 0) > -1)
		    	{
		    	// nuovo tentativo, al massimo 5
		    	TentativiVisura = TentativiVisura + 1;
		    	// Retries while the count is below 5: the first failure makes it 1 and retries,
		    	// and the fifth makes it 5 and shows the error, so at most five attempts are made.
		    	// The progress dialog stays open during retries.
		    	if (TentativiVisura < 5) { taskCerca = new SoapRequestTask(); taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR ); }
		    	else {
		    		Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
		    		Fine1 = true;
		    		new ResultRefresher().open();
		    	}
		    	}
		    	
		    else if(result_decode.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0) > -1)
		    	{
		    	    Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
			    	Fine1 = true;
			    	new ResultRefresher().open();
		    	}
		    else if (result_decode.indexOf("<inf:descrizioneErrore>", 0) > -1)
		    	{  
		    	// 23 is the length of "<inf:descrizioneErrore>", so the substring starts just
		    	// after the opening tag and ends at its closing tag; the text is shown
		    	// upper-cased.
		    	int errore_inizio = result_decode.indexOf("<inf:descrizioneErrore>") + 23; 
		    	int errore_fine = result_decode.indexOf("</inf:descrizioneErrore>", errore_inizio); 
		    	Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + result_decode.substring(errore_inizio, errore_fine).toUpperCase().trim() + "<br>"));
		    	Fine1 = true;
		    	new ResultRefresher().open();
		    	}
		    
		    else if (result_decode.indexOf("faultcode", 0) > -1)
	    	{
		    	// The uppercase copy has its language attribute removed, so "<faultstring
		    	// xml:lang="en">Text" becomes "<FAULTSTRING Text" and the plain
		    	// "<faultstring>Text" becomes "<FAULTSTRING>Text". Skipping the 12 characters of
		    	// "<FAULTSTRING" and then stripping a leading ">" gives "TEXT" in both cases.
		    	String result_upper = result_decode.toUpperCase().replaceAll("XML:LANG=\"EN\">", "").replaceAll("XML:LANG=\"IT\">", "");
		    	int errore_inizio1 = result_upper.indexOf("<FAULTSTRING", 0) + 12;
		    	int errore_fine1 = result_upper.indexOf("</FAULTSTRING", errore_inizio1);
		    	// A missing tag gives 11 (-1 plus 12), so the > 12 test rejects it. An
		    	// authentication failure gets a dedicated message about an expired password or
		    	// wrong credentials; other faults show the fault text, and an unreadable fault a
		    	// generic server error.
		    	if ((errore_fine1 > errore_inizio1) & (errore_inizio1 > 12)) 
		    	{
		    		if (result_upper.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1) Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));	
		    		else  Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + result_upper.substring(errore_inizio1, errore_fine1).replaceFirst("^>", "").trim() + "<br>"));
		    	}
			    else  Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
		    	Fine1 = true;
		    	new ResultRefresher().open();
	    	}
			
		    else if (result_decode.indexOf("non è momentaneamente disponibile", 0) > -1){
		    	Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
		    	Fine1 = true;
		    	new ResultRefresher().open();
			}
		    else
		    {
		    	// 18 is the length of "<inf:codiceErrore>"; any error code found means an internal
		    	// error at the service, and no data is parsed.
		    	int errore_inizio1 = result_decode.indexOf("<inf:codiceErrore>", 0); errore_inizio1 = errore_inizio1 + 18; 
		    	int errore_fine1 = result_decode.indexOf("</inf:codiceErrore>", errore_inizio1); 
		    	if ((errore_fine1 > errore_inizio1) & (errore_inizio1 > 18))
	    		{
		    		Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
		    		Fine1 = true;
	    			new ResultRefresher().open();
	    		}
		    else
		    	{
			    	// Success path: the export and copy buttons appear even when no owner block is
			    	// found, in which case they act on an empty result.
			    	Fine1 = true; 
			    	ExportPdf.setVisibility(View.VISIBLE);
			    	buttonCopia.setVisibility(View.VISIBLE);
			    	
			    	com.calmevio.targapolice.DateConverter DC =  new com.calmevio.targapolice.DateConverter();
					    	
			    	// The number of owner blocks sets how many times the loop runs; each pass
			    	// looks for the next block from the position the previous pass reached.
			    	int NumeroOccorrenze = contaParole("<inf:proprietarioVeicolo>", result_decode);
					
			    	if (NumeroOccorrenze > 0)
                	{
			
                	// aux1_inizio resta la posizione di ricerca del blocco proprietario tra un giro e l'altro
                	int aux1_inizio=0, aux1_fine=0, aux2_inizio=0, aux2_fine=0;
                	String aux1 = "", aux14 = "";	
			
                	rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>CRONOLOGIA PROPRIETARI</font>"));
                	rispostaTotale1HTML = rispostaTotale1HTML + "<font size=4 color=#808000>" + "CRONOLOGIA PROPRIETARI" + "</font>";
			
			
	                for (int a=1; a<(NumeroOccorrenze + 1); a++) { 
	                	
	                	// Moving the search start past the found tag makes the next pass find the
	                	// following owner block instead of the same one. aux14 keeps the whole
	                	// block for the co-owner lookup further on.
	                	aux1_inizio = result_decode.indexOf("<inf:proprietarioVeicolo>", aux1_inizio) + 20;
	                	aux1_fine = result_decode.indexOf("</inf:proprietarioVeicolo>", aux1_inizio);
	                	if ((aux1_inizio > 20) & (aux1_fine > aux1_inizio)) {
	                		aux1 = result_decode.substring(aux1_inizio, aux1_fine).trim(); aux14 = aux1; }
	                
	    				// se ci sono altri proprietari, il blocco del proprietario finisce prima di loro
	    				if (contaParole("<inf:altroProprietarioVeicolo>", aux1) > 0) {
	    					// When the block contains another-owner data, the main owner's text is
	    					// cut at that tag, so the field searches below read only the main
	    					// owner's own fields.
	    					aux1_fine = result_decode.indexOf("<inf:altroProprietarioVeicolo>", aux1_inizio);
	    					if ((aux1_inizio > 25) & (aux1_fine > aux1_inizio)) {
	                    		aux1 = result_decode.substring(aux1_inizio, aux1_fine).trim();	
	                    }
	    				}	
	                	
	                	String aux2 = "";
	                	// Every field uses the same pattern: find the opening tag and add its
	                	// length, find the closing tag after that, and keep the text only if the
	                	// tag was found and the end lies after the start. Otherwise the field
	                	// stays empty. Dates go through DateConverter.SistemaData.
	                	aux2_inizio = aux1.indexOf("inf:dataInizioProprieta>", 0) + 24;
	                	aux2_fine = aux1.indexOf("</inf:dataInizioProprieta>", aux2_inizio);
	                	if ((aux2_inizio > 20) & (aux2_fine > aux2_inizio)) {
	                		aux2 = DC.SistemaData(aux1.substring(aux2_inizio, aux2_fine).trim());
	                	}
	                	
	                	String aux3 = "";
	                	aux2_inizio = aux1.indexOf("<inf:nome>", 0) + 10;
	                	aux2_fine = aux1.indexOf("</inf:nome>", aux2_inizio);
	                	if ((aux2_inizio > 10) & (aux2_fine > aux2_inizio)) {aux3 = aux1.substring(aux2_inizio, aux2_fine).trim();}
									
	                	String aux4 = "";
	                	aux2_inizio = aux1.indexOf("<inf:cognome>", 0) + 13;
	                	aux2_fine = aux1.indexOf("</inf:cognome>", aux2_inizio);
	                	if ((aux2_inizio > 13) & (aux2_fine > aux2_inizio)) {aux4 = aux1.substring(aux2_inizio, aux2_fine).trim();}
	              
	                	String aux5 = "";
	                	aux2_inizio = aux1.indexOf("<inf:codiceFiscale>", 0) + 19;
	                	aux2_fine = aux1.indexOf("</inf:codiceFiscale>", aux2_inizio);
	                	if ((aux2_inizio > 19) & (aux2_fine > aux2_inizio)) {aux5 = aux1.substring(aux2_inizio, aux2_fine).trim();}
	                	
	                	String aux6 = "";
	                	aux2_inizio = aux1.indexOf("<inf:rapporto>", 0) + 14;
	                	aux2_fine = aux1.indexOf("</inf:rapporto>", aux2_inizio);
	                	if ((aux2_inizio > 14) & (aux2_fine > aux2_inizio)) {aux6 = aux1.substring(aux2_inizio, aux2_fine).trim();}
	                	
	                	String aux7 = "";
	                	aux2_inizio = aux1.indexOf("<inf:denominazionePersonaGiuridica>", 0) + 35;
	                	aux2_fine = aux1.indexOf("</inf:denominazionePersonaGiuridica>", aux2_inizio);
	                	if ((aux2_inizio > 35) & (aux2_fine > aux2_inizio)) {aux7 = aux1.substring(aux2_inizio, aux2_fine).trim();}
	                	
	                	String aux8 = "";
	                	aux2_inizio = aux1.indexOf("<inf:codiceFiscalePartitaIVA>", 0) + 29;
	                	aux2_fine = aux1.indexOf("</inf:codiceFiscalePartitaIVA>", aux2_inizio);
	                	if ((aux2_inizio > 29) & (aux2_fine > aux2_inizio)) {aux8 = aux1.substring(aux2_inizio, aux2_fine).trim();}
	                	
	                	String aux9 = "";
	                	aux2_inizio = aux1.indexOf("<inf:provinciaDiResidenza>", 0) + 26;
	                	aux2_fine = aux1.indexOf("</inf:provinciaDiResidenza>", aux2_inizio);
	                	if ((aux2_inizio > 26) & (aux2_fine > aux2_inizio)) {aux9 = aux1.substring(aux2_inizio, aux2_fine).trim();}
	                	
	                	String aux10 = "";
	                	aux2_inizio = aux1.indexOf("<inf:comuneDiResidenza>", 0) + 23;
	                	aux2_fine = aux1.indexOf("</inf:comuneDiResidenza>", aux2_inizio);
	                	if ((aux2_inizio > 23) & (aux2_fine > aux2_inizio)) {aux10 = aux1.substring(aux2_inizio, aux2_fine).trim();}   
	                	
	                	String aux11 = "";
	                	aux2_inizio = aux1.indexOf("<inf:ragioneSociale>", 0) + 20;
	                	aux2_fine = aux1.indexOf("</inf:ragioneSociale>", aux2_inizio);
	                	if ((aux2_inizio > 20) & (aux2_fine > aux2_inizio)) {aux11 = aux1.substring(aux2_inizio, aux2_fine).trim();}
		
	                	// Each block is numbered from 1 and written twice: as spans in the
	                	// on-screen text and as plain HTML in rispostaTotale1HTML for the PDF.
	                	rispostaTotale1.append(Html.fromHtml("<br><br><font color=#C000C0>" + "Dato n°" + a)); 
	                	rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 3 color=#C000C0>" + "Dato n°" + a + "</font>";

	                	if (aux6 != "") {rispostaTotale1.append(Html.fromHtml("<br><font color=#018DE5><b>" + aux6.toUpperCase() + "</b></font>")); rispostaTotale1HTML = rispostaTotale1HTML + "<br><font color=#018DE5><b>" + aux6.toUpperCase() + "</b></font>";}
	                	// persona fisica
	                	if (!aux4.equals("")) {
	                	if (aux4 != "") {rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + aux4)); rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: " + aux4;}
	                	if (aux3 != "") {rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + aux3)); rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: " + aux3;}
	                	if (aux5 != "") {rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + aux5)); rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: " + aux5;}
	                	}
	                	// persona giuridica
	                	if (!aux7.equals("")) {
	                	if (aux7 != "") {rispostaTotale1.append(Html.fromHtml("<br>Ditta: <b>" + aux7)); rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ditta: " + aux7;}
	                	if (aux11 != "") {rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + aux11)); rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ragione Sociale: " + aux11;}
	                	if (aux10 != "") {rispostaTotale1.append(Html.fromHtml("<br>Sede: <b>" + aux10)); rispostaTotale1HTML = rispostaTotale1HTML + "<br>Sede: " + aux10;}
	                	if (aux9 != "") {rispostaTotale1.append(Html.fromHtml("<br>Provincia: <b>" + aux9)); rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia: " + aux9;}
	                	if (aux8 != "") {rispostaTotale1.append(Html.fromHtml("<br>Partita IVA: <b>" + aux8)); rispostaTotale1HTML = rispostaTotale1HTML + "<br>Partita IVA: " + aux8;}
	                	}
	                	if (aux2 != "") {rispostaTotale1.append(Html.fromHtml("<br>Data Inizio Proprietà: <b>" + aux2)); rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Inizio Proprietà: " + aux2;}
	        
	                	String aux12 = "";
	                	// The co-owner group is read from the full block kept in aux14, since aux1
	                	// may have been cut before it. Its date, relationship and identity fields
	                	// are parsed again into the same variables and printed in the same layout.
	                	aux2_inizio = aux14.indexOf("<inf:altriProprietariVeicolo>", 0) + 20;
	                	aux2_fine = aux14.indexOf("</inf:altriProprietariVeicolo>", aux2_inizio);
	                	if ((aux2_inizio > 20) & (aux2_fine > aux2_inizio)) {aux12 = aux14.substring(aux2_inizio, aux2_fine).trim();}	
	                	if (!aux12.equals("")) {
	                		
	                	aux2 = "";	
	                	aux2_inizio = aux12.indexOf("<inf:altriProprietariAl>", 0) + 24;
	                	aux2_fine = aux12.indexOf("</inf:altriProprietariAl>", aux2_inizio);
	                	if ((aux2_inizio > 24) & (aux2_fine > aux2_inizio)) {aux2 = DC.SistemaData(aux12.substring(aux2_inizio, aux2_fine).trim());}
	                	
	                	// rapporto dell'altro proprietario: COMPROPRIETARIO se il primo è PROPRIETARIO
	                	String aux13 = "";	
	                	aux2_inizio = aux12.indexOf("<inf:rapporto>", 0) + 14;
	                	aux2_fine = aux12.indexOf("</inf:rapporto>", aux2_inizio);
	                	// When the main holder's relationship is PROPRIETARIO, the other holder's
	                	// relationship is shown as COMPROPRIETARIO, provided a relationship tag
	                	// was found.
	                	if ((aux2_inizio > 14) & (aux2_fine > aux2_inizio)) {aux13 = aux12.substring(aux2_inizio, aux2_fine).trim(); if (aux6.equals("PROPRIETARIO")) aux13 = "COMPROPRIETARIO"; }
	                	
	                	aux3 = "";	
	                	aux2_inizio = aux12.indexOf("<inf:nome>", 0) + 10;
	                	aux2_fine = aux12.indexOf("</inf:nome>", aux2_inizio);
	                	if ((aux2_inizio > 10) & (aux2_fine > aux2_inizio)) {aux3 = aux12.substring(aux2_inizio, aux2_fine).trim();}
	                	
	                	aux4 = "";	
	                	aux2_inizio = aux12.indexOf("<inf:cognome>", 0) + 13;
	                	aux2_fine = aux12.indexOf("</inf:cognome>", aux2_inizio);
	                	if ((aux2_inizio > 13) & (aux2_fine > aux2_inizio)) {aux4 = aux12.substring(aux2_inizio, aux2_fine).trim();}
	                
	                	aux5 = "";	
	                	aux2_inizio = aux12.indexOf("<inf:codiceFiscale>", 0) + 19;
	                	aux2_fine = aux12.indexOf("</inf:codiceFiscale>", aux2_inizio);
	                	if ((aux2_inizio > 19) & (aux2_fine > aux2_inizio)) {aux5 = aux12.substring(aux2_inizio, aux2_fine).trim();}
	                	
	                	aux7 = "";
	                	aux2_inizio = aux12.indexOf("<inf:denominazionePersonaGiuridica>", 0) + 35;
	                	aux2_fine = aux12.indexOf("</inf:denominazionePersonaGiuridica>", aux2_inizio);
	                	if ((aux2_inizio > 35) & (aux2_fine > aux2_inizio)) {aux7 = aux12.substring(aux2_inizio, aux2_fine).trim();}
	                	
	                	aux8 = "";
	                	aux2_inizio = aux12.indexOf("<inf:codiceFiscalePartitaIVA>", 0) + 29;
	                	aux2_fine = aux12.indexOf("</inf:codiceFiscalePartitaIVA>", aux2_inizio);
	                	if ((aux2_inizio > 29) & (aux2_fine > aux2_inizio)) {aux8 = aux12.substring(aux2_inizio, aux2_fine).trim();}
	                	
	                	aux9 = "";
	                	aux2_inizio = aux12.indexOf("<inf:provinciaDiResidenza>", 0) + 26;
	                	aux2_fine = aux12.indexOf("</inf:provinciaDiResidenza>", aux2_inizio);
	                	if ((aux2_inizio > 26) & (aux2_fine > aux2_inizio)) {aux9 = aux12.substring(aux2_inizio, aux2_fine).trim();}
	                	
	                	aux10 = "";
	                	aux2_inizio = aux12.indexOf("<inf:comuneDiResidenza>", 0) + 23;
	                	aux2_fine = aux12.indexOf("</inf:comuneDiResidenza>", aux2_inizio);
	                	if ((aux2_inizio > 23) & (aux2_fine > aux2_inizio)) {aux10 = aux12.substring(aux2_inizio, aux2_fine).trim();}
	                	
	                	aux11 = "";
	                	aux2_inizio = aux12.indexOf("<inf:ragioneSociale>", 0) + 20;
	                	aux2_fine = aux12.indexOf("</inf:ragioneSociale>", aux2_inizio);
	                	if ((aux2_inizio > 20) & (aux2_fine > aux2_inizio)) {aux11 = aux12.substring(aux2_inizio, aux2_fine).trim();}			

	                	
	                	rispostaTotale1.append(Html.fromHtml("<br><br><b><font color=#018DE5>" + aux13.toUpperCase() + "</b></font>"));
	                	rispostaTotale1HTML = rispostaTotale1HTML + "<b><br><br><font size 3 color=#018DE5>" + aux13.toUpperCase()  + "</b></font>";
                	
	                	if (!aux4.equals("")) {
	                	if (aux4 != "") {rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + aux4)); rispostaTotale1HTML = rispostaTotale1HTML + "<br>Cognome: " + aux4;}
	                	if (aux3 != "") {rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + aux3)); rispostaTotale1HTML = rispostaTotale1HTML + "<br>Nome: " + aux3;}
	                	if (aux5 != "") {rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + aux5)); rispostaTotale1HTML = rispostaTotale1HTML + "<br>Codice Fiscale: " + aux5;}
	                	}
	                	if (!aux7.equals("")) {
	                	if (aux7 != "") {rispostaTotale1.append(Html.fromHtml("<br>Ditta: <b>" + aux7)); rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ditta: " + aux7;}
	                	if (aux11 != "") {rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + aux11)); rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ragione Sociale: " + aux11;}
	                	if (aux10 != "") {rispostaTotale1.append(Html.fromHtml("<br>Sede: <b>" + aux10)); rispostaTotale1HTML = rispostaTotale1HTML + "<br>Sede: " + aux10;}
	                	if (aux9 != "") {rispostaTotale1.append(Html.fromHtml("<br>Provincia: <b>" + aux9)); rispostaTotale1HTML = rispostaTotale1HTML + "<br>Provincia: " + aux9;}
	                	if (aux8 != "") {rispostaTotale1.append(Html.fromHtml("<br>Partita IVA: <b>" + aux8)); rispostaTotale1HTML = rispostaTotale1HTML + "<br>Partita IVA: " + aux8;}
	                	}
	                	if (aux2 != "") {rispostaTotale1.append(Html.fromHtml("<br>Data Inizio Proprietà: <b>" + aux2)); rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Inizio Proprietà: " + aux2;}
	                	
	                	}
	    				
	                } //for
                	} //if NumeroOccorrenze
			   
			// The success path ends here and sets Fine1 so ResultRefresher closes the progress
			// dialog.
			Fine1 = true;
			new ResultRefresher().open();
		    } //se non avvengono errori bloccanti
		    }
		    
		} //onPost
	} //esegui http	
}

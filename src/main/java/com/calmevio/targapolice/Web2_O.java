/*
 * Runs a vehicle inspection-booking lookup screen. The user picks a vehicle type and enters a
 * plate, or an 8-character CIC for mopeds, on a custom keyboard; the search button, or a plate
 * handed in through AppGlobals, validates the input and starts a SoapRequestTask. The task builds
 * a SOAP request with the stored credentials, encrypts it with CredentialCipher and posts it to
 * the app's own server, making up to five attempts on transport failures. onPostExecute turns the
 * reply into either an error line in Risposta or booking entries, which go both to the
 * rispostaTotale1 field and to the HTML string rispostaTotale1HTML. Fine1 and Fine2 decide when
 * ResultViewer closes the wait dialog, and the HTML string later feeds the PDF export and sharing.
 */
package com.calmevio.targapolice;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * All screen state lives in these fields, and the inner classes read and write them directly, so
 * search, reply parsing and export share one set of values per activity.
 */
public class Web2_O extends Activity {

	EditText Targa, rispostaTotale1;
	TextView TargaRiferimento, Risposta;
	Button Ricerca, ExportPdf, buttonCopia;
	Spinner TipoVeicolo;
	ImageView ImageView1;
	/**
	 * Counts failed transport attempts for the current search; each new search resets it to 0, and
	 * onPostExecute increments it and stops retrying when it reaches 5.
	 */
	int TentativiVisura;
	ProgressDialog pDialog1;
	/**
	 * Latest request task: the search button cancels it before starting a new one, and each retry
	 * from onPostExecute replaces it.
	 */
	SoapRequestTask taskCerca;
	CustomKeyboard mCustomKeyboard;
	Toast toast;
	/**
	 * Fine1 and Fine2 must both be true before ResultViewer closes the wait dialog; a search sets
	 * Fine1 false and Fine2 true, so only onPostExecute finishing a reply releases it. Avvio turns
	 * true on the first text change and changes what the back key does.
	 */
	Boolean Fine1, Fine2, Avvio = false;
	/**
	 * rispostaTotale1HTML collects the same booking lines shown on screen, as raw HTML, and is the
	 * body that generatePDF parses into the document.
	 */
	String ErroreMCTC1, rispostaTotale1HTML;
	/**
	 * generatePDF reads AppGlobals.targaVeicolo and AppGlobals.tipoVeicolo statically, so these
	 * fields are static, and writes through this instance change the same values the PDF code
	 * reads.
	 */
	AppGlobals appGlobals = new AppGlobals();
	/**
	 * True once the PDF for the current results exists; the share button reuses the file while it
	 * is true, and a new search or a missing file resets it.
	 */
	Boolean FlagFilePDFcreato = false;
	/**
	 * Tells generatePDF whether to open the share chooser after writing (true) or only show the
	 * saved-path toast (false).
	 */
	Boolean flagCondividi = false;
	final Context context = this;

	@SuppressLint("SetTextI18n")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web2_o);

		// Fixing portrait avoids the rotation change that would recreate the activity while a
		// request task is still writing into these views.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// ATTIVA SCHERMO ALLA RICERCA
		if(AppGlobals.AttivoDisplay)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ImageView1 = findViewById(R.id.imageView1);
		Ricerca = findViewById(R.id.ricerca);
		ExportPdf = findViewById(R.id.buttonPdf);
		buttonCopia =  findViewById(R.id.buttonCopia);
		TargaRiferimento = findViewById(R.id.TargaRiferimento);
		Risposta = findViewById(R.id.risposta);
		rispostaTotale1 = findViewById(R.id.rispostaTotale1);
		Targa = findViewById(R.id.targa);
		TipoVeicolo= findViewById(R.id.tipoVeicolo);

		// Export and copy stay hidden until a reply passes every error check in onPostExecute; the
		// image appears when a search starts.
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

		// The item order fixes spinner positions 0 to 3, which the incoming-plate code below
		// selects by index.
		final ArrayAdapter<String> adaptercarrier = new ArrayAdapter<>(
				Web2_O.this, android.R.layout.simple_expandable_list_item_1,
				new String[]{
						"AUTOVEICOLO", "MOTOVEICOLO",
						"CICLOMOTORE", "RIMORCHIO"});
		TipoVeicolo.setAdapter(adaptercarrier);
		TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
		TipoVeicolo.setFocusableInTouchMode(true);

		// The custom keyboard handles plate entry and is tied to the search button; the system
		// soft keyboard is hidden whenever the plate field gains focus.
		mCustomKeyboard  = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga );
		mCustomKeyboard.registerEditText(R.id.targa);
		mCustomKeyboard.registerRiceraButton(Ricerca);
		mCustomKeyboard.showCustomKeyboard( Targa );

		// A plate handed over in AppGlobals.targaVeicoloSwitch starts a search at once. It is
		// cleared so it fires only once, the type is mapped to a spinner index, the input widgets
		// are hidden and SearchRunner repeats the search button's steps. Only three type strings
		// are mapped here; any other value leaves the spinner at position 0.
		if(!AppGlobals.targaVeicoloSwitch.equals(""))
		{
			Targa.setText(AppGlobals.targaVeicoloSwitch);
			AppGlobals.targaVeicoloSwitch = "";

			if(AppGlobals.tipoVeicoloSwitch.equals("AUTOVEICOLO")) {
				TipoVeicolo.setSelection(0);
			}
			if(AppGlobals.tipoVeicoloSwitch.equals("MOTOVEICOLO")) {
				TipoVeicolo.setSelection(1);
			}
			if(AppGlobals.tipoVeicoloSwitch.equals("RIMORCHIO")) {
				TipoVeicolo.setSelection(3);
			}
			TipoVeicolo.setVisibility(View.GONE);
			Targa.setVisibility(View.GONE);
			Ricerca.setVisibility(View.GONE);
			new Web2_O.SearchRunner().open();
		}

		// Tapping the shown plate copies it without the spaces the display formatting adds, e.g.
		// AB 123 CD is copied as AB123CD.
		TargaRiferimento.setOnClickListener(new View.OnClickListener() {
			String CopyText;

			@Override
			public void onClick(View v) {

				/* Gets the ClipboardManager */
				CopyText = TargaRiferimento.getText().toString().replace(" ", "");

				ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData myClip = ClipData.newPlainText("Clip", CopyText);
				toast = Toast.makeText(getApplicationContext(), "Targa copiata negli appunti", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 180);
				toast.show();
				myClipboard.setPrimaryClip(myClip);

			}
		});

		// Choosing CICLOMOTORE only shows a warning; the hint switches to CIC when the spinner or
		// the plate field loses focus.
		TipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Targa.requestFocus();

				String item = (String)parent.getItemAtPosition( position );

				if(item.equals("CICLOMOTORE"))
				{
					toast = Toast.makeText(getApplicationContext(), "Inserire CIC ciclomotore, non la targa", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.TOP, 0, 180);
					toast.show();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		// On gaining focus the spinner opens its list at once and hides the custom keyboard; on
		// losing focus the plate hint is set for the chosen type.
		TipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);

					if(TipoVeicolo.getSelectedItem().toString().equals("CICLOMOTORE"))
						Targa.setHint("CIC");
					else
						Targa.setHint("Targa Veicolo");
				} else {
					TipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
					TipoVeicolo.performClick();
					mCustomKeyboard.hideCustomKeyboard();
				}
			}
		});

		Targa.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence pCharSequence, int pI, int pI1, int pI2) {
			}

			@Override
			public void onTextChanged(CharSequence pCharSequence, int pI, int pI1, int pI2) {
			}

			// Every change, typed or set by code, vibrates for 12 ms and sets Avvio. Lowercase
			// text is replaced by its uppercase form; that setText runs this listener again, but
			// the second pass finds the text already uppercase and does not call setText, so there
			// is no loop.
			@Override
			public void afterTextChanged(Editable pEditable) {

				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(12);

				Avvio = true;
				String current = pEditable.toString();
				// Read before setText, which moves the cursor, and restored afterwards so a
				// character typed in the middle of the plate keeps the cursor in place.
				int currPos = Targa.getSelectionStart();

				if (!current.equals(current.toUpperCase())) {
					current = current.toUpperCase();
					Targa.setText(current);
				}

				Targa.setSelection(currPos);
			}
		});

		// Losing focus hides the custom keyboard and shows white text on the unfocused background.
		// Gaining focus hides the system keyboard, shows the custom one and selects all text, so
		// the next key replaces the old plate.
		Targa.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if(TipoVeicolo.getSelectedItem().toString().equals("CICLOMOTORE"))
						Targa.setHint("CIC");
					else
						Targa.setHint("Targa Veicolo");

					Targa.setBackgroundResource(R.drawable.editlostfocus);
					Targa.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
				} else {
					Targa.setBackgroundResource(R.drawable.editgotfocus);
					Targa.setTextColor(Color.BLACK);

					// The search button is made non-focusable, so it cannot take focus away from
					// the plate field.
					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);

					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(Targa.getWindowToken(),0);

					mCustomKeyboard.showCustomKeyboard(Targa);
					Targa.selectAll();
				}
			}
		});

		buttonCopia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				ClipData myClip;
				String testoCopia;

				// The copied text wraps the results in a header with plate and type and a closing
				// line; the results part is left out when the field is empty.
				testoCopia = "DATI PRENOTAZIONE REVISIONE by App Targ@police\n\n" + "TARGA " + appGlobals.targaVeicolo + " " + appGlobals.tipoVeicolo + "\n\n";
				if(!rispostaTotale1.getText().toString().equals(""))
					testoCopia = testoCopia + rispostaTotale1.getText().toString();

				testoCopia = testoCopia + "\n\n by App Targ@police";

				myClip = ClipData.newPlainText("Clip", testoCopia);
				toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 220);
				toast.show();
				myClipboard.setPrimaryClip(myClip);
			}
		});

		// Save always writes a fresh PDF. Share reuses the existing file when FlagFilePDFcreato is
		// set; otherwise it writes the file with flagCondividi true, so generatePDF shares it
		// right after writing.
		ExportPdf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater li = LayoutInflater.from(Web2_O.this);
				View dialogView = li.inflate(R.layout.condividi, null);

				Button salva = dialogView.findViewById(R.id.salvapdf);
				Button condividi = dialogView.findViewById(R.id.condividipdf);

				AlertDialog.Builder goAhead = new AlertDialog.Builder(Web2_O.this);
				goAhead.setTitle("Salva il File o Condividilo");
				goAhead.setView(dialogView);
				goAhead.setCancelable(true);

				final AlertDialog dialog = goAhead.create();
				dialog.show();

				salva.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view) {
						dialog.dismiss();

						// Cleared so generatePDF only saves, even if an earlier share left the
						// flag true.
						flagCondividi = false;

						generatePDF();
					}
				});

				condividi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						if(!FlagFilePDFcreato) {
							flagCondividi = true;
							generatePDF();
						}
						else {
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

				// New results make any earlier PDF out of date, so the next share must write it
				// again.
				FlagFilePDFcreato = false;

				TentativiVisura = 0;
				ErroreMCTC1 = "";
				rispostaTotale1HTML = "";

				// Every result view is reset before validation, so output from the previous search
				// never mixes with the new one, even when validation stops here.
				Risposta.setText("");
				Risposta.setVisibility(View.GONE);
				rispostaTotale1.setText("");
				TargaRiferimento.setText("");
				TargaRiferimento.setBackgroundColor(Color.TRANSPARENT);
				ExportPdf.setVisibility(View.GONE);
				buttonCopia.setVisibility(View.GONE);

				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(Targa.getWindowToken(),0);

				mCustomKeyboard.hideCustomKeyboard();

				// Plate and type are stored before the checks, since the task and the PDF code
				// read them from AppGlobals and the plate field is cleared at the end.
				appGlobals.targaVeicolo = Targa.getText().toString().trim();
				appGlobals.tipoVeicolo = TipoVeicolo.getSelectedItem().toString();

				// Without both credentials no request is made, and the views stay reset.
				if(AppGlobals.VisuraMatricola.equals("") | AppGlobals.VisuraPassword.equals("")) {
					toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					return;
				}

				// Length rule: a CIC needs at least 8 characters, any other type at least 5; a
				// 4-character plate is rejected before the wait dialog appears.
				if(appGlobals.tipoVeicolo.equals("CICLOMOTORE"))
				{
					if(Targa.getText().length() < 8)
					{
						toast = Toast.makeText(getApplicationContext(), "Inserire CIC (8 caratteri)", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						return;
					}
				}
				else if(Targa.getText().length() < 5)
				{
					toast = Toast.makeText(getApplicationContext(), "Targa troppo corta", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					return;
				}

				// SPLASH
				pDialog1 = new ProgressDialog(Web2_O.this, R.style.CustomDialog);
				// Showing progress dialog before making http request
				pDialog1.setMessage("Attendere...");
				pDialog1.setIndeterminate(false);
				// Cancelable: back closes the wait dialog, but the task keeps running and still
				// fills the views.
				pDialog1.setCancelable(true);
				pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
				pDialog1.show();

				ImageView1.setVisibility(View.VISIBLE);

				if(appGlobals.tipoVeicolo.equals("AUTOVEICOLO") | appGlobals.tipoVeicolo.equals("MOTOVEICOLO"))
				{
					if(appGlobals.tipoVeicolo.equals("AUTOVEICOLO"))
					{
						// Car plates are split after two characters: 7 characters give a 2-3-2
						// layout (AB123CD shows as AB 123 CD), 8 give 2+6 (AB123456 as AB 123456),
						// and 5 or 6 give 2 plus the rest (AB1234 as AB 1234). Longer plates match
						// no case and leave the label blank.
						if(appGlobals.targaVeicolo.length() < 7)
							TargaRiferimento.setText(Html.fromHtml("<b>" + appGlobals.targaVeicolo.substring(0, 2) + " " + appGlobals.targaVeicolo.substring(2, appGlobals.targaVeicolo.length())));
						if(appGlobals.targaVeicolo.length() == 7)
							TargaRiferimento.setText(Html.fromHtml("<b>" + appGlobals.targaVeicolo.substring(0, 2) + " " + appGlobals.targaVeicolo.substring(2, 5) + " " + appGlobals.targaVeicolo.substring(5, 7)));
						if(appGlobals.targaVeicolo.length() == 8)
							TargaRiferimento.setText(Html.fromHtml("<b>" + appGlobals.targaVeicolo.substring(0, 2) + " " + appGlobals.targaVeicolo.substring(2, 8)));
					}
					// Motorbike plates are always split after two characters, e.g. AB12345 as AB
					// 12345.
					if(appGlobals.tipoVeicolo.equals("MOTOVEICOLO"))
					{
						TargaRiferimento.setText(Html.fromHtml("<b>" + appGlobals.targaVeicolo.substring(0, 2) + " " + appGlobals.targaVeicolo.substring(2, appGlobals.targaVeicolo.length())));
					}
				}
				else {
						// Trailer plates and CIC codes are shown as typed.
						TargaRiferimento.setText(Html.fromHtml("<b>" + appGlobals.targaVeicolo));
				}

				// Fine2 is only ever set to true, here and in SearchRunner, so Fine1 alone decides
				// when ResultViewer acts.
				Fine1 = false;
				Fine2 = true;

				// A cancelled AsyncTask does not run onPostExecute, so a reply to the older search
				// cannot append to the freshly reset views.
				if (taskCerca != null) taskCerca.cancel(true);
				taskCerca = new SoapRequestTask();
				// THREAD_POOL_EXECUTOR runs the request alongside other AsyncTasks instead of
				// queuing it behind them on the default serial executor.
				taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				// Clearing the field triggers afterTextChanged, so the device vibrates once more.
				Targa.setText("");
			}
		});


	}

	/**
	 * Repeats the search button's steps for a plate passed in through AppGlobals. It starts its
	 * task without storing it in taskCerca or cancelling an earlier one; a retry from
	 * onPostExecute does store its new task there.
	 */
	private class SearchRunner {
		@SuppressLint("SetTextI18n")
		public void open() {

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

			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(Targa.getWindowToken(),0);

			mCustomKeyboard.hideCustomKeyboard();

			// The plate was placed in the field by onCreate from targaVeicoloSwitch, and the type
			// comes from the spinner index chosen there.
			appGlobals.targaVeicolo = Targa.getText().toString().trim();
			appGlobals.tipoVeicolo = TipoVeicolo.getSelectedItem().toString();

			if(AppGlobals.VisuraMatricola.equals("") | AppGlobals.VisuraPassword.equals("")) {
				toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
				return;
			}

			if(appGlobals.tipoVeicolo.equals("CICLOMOTORE"))
			{
				if(Targa.getText().length() < 8)
				{
					toast = Toast.makeText(getApplicationContext(), "Inserire CIC (8 caratteri)", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					return;
				}
			}
			else if(Targa.getText().length() < 5)
			{
				toast = Toast.makeText(getApplicationContext(), "Targa troppo corta", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
				return;
			}

			// SPLASH
			pDialog1 = new ProgressDialog(Web2_O.this, R.style.CustomDialog);
			// Showing progress dialog before making http request
			pDialog1.setMessage("Attendere...");
			pDialog1.setIndeterminate(false);
			pDialog1.setCancelable(true);
			pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
			pDialog1.show();

			ImageView1.setVisibility(View.VISIBLE);

			if(appGlobals.tipoVeicolo.equals("AUTOVEICOLO") | appGlobals.tipoVeicolo.equals("MOTOVEICOLO"))
			{
				if(appGlobals.tipoVeicolo.equals("AUTOVEICOLO"))
				{
					if(appGlobals.targaVeicolo.length() < 7)
						TargaRiferimento.setText(Html.fromHtml("<b>" + appGlobals.targaVeicolo.substring(0, 2) + " " + appGlobals.targaVeicolo.substring(2, appGlobals.targaVeicolo.length())));
					if(appGlobals.targaVeicolo.length() == 7)
						TargaRiferimento.setText(Html.fromHtml("<b>" + appGlobals.targaVeicolo.substring(0, 2) + " " + appGlobals.targaVeicolo.substring(2, 5) + " " + appGlobals.targaVeicolo.substring(5, 7)));
					if(appGlobals.targaVeicolo.length() == 8)
						TargaRiferimento.setText(Html.fromHtml("<b>" + appGlobals.targaVeicolo.substring(0, 2) + " " + appGlobals.targaVeicolo.substring(2, 8)));
				}
				if(appGlobals.tipoVeicolo.equals("MOTOVEICOLO"))
				{
					TargaRiferimento.setText(Html.fromHtml("<b>" + appGlobals.targaVeicolo.substring(0, 2) + " " + appGlobals.targaVeicolo.substring(2, appGlobals.targaVeicolo.length())));
				}
			}
			else {
				TargaRiferimento.setText(Html.fromHtml("<b>" + appGlobals.targaVeicolo));
			}

			Fine1 = false;
			Fine2 = true;

			new SoapRequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			Targa.setText("");
		}
	}

	@Override
	public void onBackPressed() {
		// Before any text change, back leaves at once. After one, the first press only hides a
		// visible custom keyboard and a later press leaves.
		if(!Avvio)
			finish();
		else {
			if( mCustomKeyboard.isCustomKeyboardVisible() )
				mCustomKeyboard.hideCustomKeyboard();
			else finish();
		}

	}

	/* CREA IL PDF */
	private void generatePDF(){

		// Document layout: the centred app logo, three HTML header lines with plate and type, then
		// rispostaTotale1HTML, so the PDF holds exactly the booking lines built in onPostExecute.
		Document document = new Document();

		AppDirectory newDir = new AppDirectory();
		// CondividiPDF rebuilds the same folder and the name plate_PrenotazioneRevisione.pdf (e.g.
		// AB123CD_PrenotazioneRevisione.pdf), so both methods must keep this naming in step.
		File destinationDirectory = newDir.Directory(Web2_O.this);

		OutputStream file = null;
		try {
			// FileOutputStream replaces any earlier file for the same plate.
			file = new FileOutputStream(new File(destinationDirectory,(AppGlobals.targaVeicolo + "_" + "PrenotazioneRevisione.pdf")));

			// The writer must be attached before open(), and open() must come before any add or
			// parse call.
			PdfWriter.getInstance(document, file);
			document.open();

			HTMLWorker html = new HTMLWorker(document);

			// Convert drawable to Bitmap
			final Bitmap bitmap = BitmapFactory.decodeResource(this.getBaseContext().getResources(),
					R.mipmap.logo);
			// Convert Bitmap to byte array
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// The logo bitmap is re-encoded as PNG bytes, for which the quality value is ignored,
			// so iText can build its Image from a byte array.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
			byte[] byteArray = byteArrayOutputStream.toByteArray();
			// Create iText image object using array of bytes
			Image img = Image.getInstance(byteArray);
			img.setAlignment(Element.ALIGN_CENTER);

            /* Adding Image to Document */
			document.add(img);

			// Each parse call appends the elements of one HTML snippet to the open document
			// through HTMLWorker.
			html.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
			html.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>MCTC - PRENOTAZIONE REVISIONE</font></DIV>"));
			html.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Targa " + AppGlobals.targaVeicolo + "    " + AppGlobals.tipoVeicolo + "</font></DIV><br><br>"));
			html.parse(new StringReader(rispostaTotale1HTML));

			// The document is closed before its stream so the PDF is complete on disk; only then
			// is FlagFilePDFcreato set.
			document.close();
			file.close();

			FlagFilePDFcreato = true;

			if(flagCondividi)
				CondividiPDF();
			else {

				toast = Toast.makeText(getApplicationContext(), "File salvato in: " + destinationDirectory, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}

		} catch (Exception e) {
			// On any failure, whatever was opened is closed and the partial file deleted, so
			// CondividiPDF's existence check cannot pick up a broken PDF.
			if (document.isOpen()) {
				try { document.close(); } catch (Exception ignored) { }
			}
			if (file != null) {
				try { file.close(); } catch (Exception ignored) { }
				new File(destinationDirectory,(AppGlobals.targaVeicolo + "_" + "PrenotazioneRevisione.pdf")).delete();
			}
			Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();

			// Asks for storage write permission with request code 100; the save is not repeated
			// here, so the user must press save again after granting.
			ActivityCompat.requestPermissions(Web2_O.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 100);
			if (ContextCompat.checkSelfPermission(Web2_O.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {


			}

		}
	}

	/**
	 * Shares the PDF that generatePDF wrote for the plate currently in AppGlobals.targaVeicolo.
	 */
	private void CondividiPDF() {
		AppDirectory newDir = new AppDirectory();
		File destinationDirectory = newDir.Directory(Web2_O.this);

		File fileN = new File(destinationDirectory + "/" +
				(AppGlobals.targaVeicolo + "_" + "PrenotazioneRevisione.pdf"));

		if (fileN.exists()) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Uri attachment;

				Intent share = new Intent(Intent.ACTION_SEND);

				File fileWithinMyDir = new File(String.valueOf(fileN));

				attachment = FileProvider.getUriForFile(context,
						context.getPackageName() + ".provider",
						fileWithinMyDir);

				share.setType("application/pdf");
				share.putExtra(Intent.EXTRA_STREAM, attachment);
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				Intent chooser = Intent.createChooser(share, "Condividi");
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(chooser);
			}
			else {
				// Before Android 7 a plain file URI is attached.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("application/pdf");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(fileN))));
				startActivity(Intent.createChooser(share, "Condividi"));
			}
		}
		else {
			// A missing file resets the flag, so the next share press writes the PDF again.
			Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();

			FlagFilePDFcreato = false;
		}

	}

	//Restituiamo true o false a seconda che l'applicazione indicata da packageName sia o meno disponibile
	public static boolean isAppAvailable(Context context, String packageName) {
		// Returns true when the package manager knows packageName; NameNotFoundException is the
		// not-found signal and maps to false.
		final PackageManager packageManager = context.getPackageManager();
		try {
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		return false;
	}

	/**
	 * Counts every start position where substring occurs, overlaps included: contaParole("aa",
	 * "aaa") is 2, at positions 0 and 1. A substring longer than string gives 0, and an empty
	 * substring matches at every position, giving length + 1. onPostExecute uses it to know how
	 * many booking blocks to read.
	 */
	public int contaParole(String substring, String string) {
		int count = 0;
		for (int i = 0; i <= string.length() - substring.length(); i++) {
			if (string.subSequence(i, i + substring.length()).equals(substring))
				count++;
		}
		return count;
	}

	// Menu Normale
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_normale, menu);
		return true;
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// MENU_1 starts the Impostazioni activity and MENU_2 shows AboutDialog; the method returns
		// false in every case.
		switch (item.getItemId())
		{
			case R.id.MENU_1:
				Intent preferenze = new Intent(getApplicationContext(),Impostazioni.class);
				startActivity(preferenze);
				break;

			case R.id.MENU_2:
				new AboutDialog().open();
				break;
			default:
				// Do nothing
		}

		return false;
	}

	public class AboutDialog {
		public void open() {
			// Builds the info dialog from R.layout.info; if the package lookup fails, the version
			// line shows an empty version.
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.info);
			dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));

			String versionName = "";
			try
			{
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}

			TextView text = dialog.findViewById(R.id.text);
			text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
			text.append(Html.fromHtml("Versione: " + versionName + "<br><br>"));
			text.append(Html.fromHtml("Copyright &copy;" + "2023" + " Esempio Software<br><br>"));
			text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Luca</font><br><br>"));
			text.append(Html.fromHtml("email: <br><b><font color=#0071C0>contatti@app.example</font><br>"));

			// Linkify turns the e-mail text in the dialog into a tappable link.
			Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);

			ImageView image = dialog.findViewById(R.id.image);
			image.setImageResource(R.mipmap.logo);

			Button dialogButton = dialog
					.findViewById(R.id.dialogButtonOK);

			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}

	public class ResultViewer {
		public void open() {
			// Closes the wait dialog only once both flags are set, then shows Risposta only if it
			// holds text after trimming, so a successful reply with no message leaves it hidden.
			if(Fine1 & Fine2) {

				pDialog1.dismiss();

				if (Risposta.getText().toString().trim().equals(""))
					Risposta.setVisibility(View.GONE);
				else {
					Risposta.setVisibility(View.VISIBLE);
				}

			}
		}
	}

	/**
	 * One lookup: doInBackground builds and posts the encrypted request off the UI thread, and
	 * onPostExecute sorts the reply on the UI thread and fills the views. Each retry is a new
	 * instance, as an AsyncTask can run only once.
	 */
	@SuppressLint("ResourceAsColor")
	public class SoapRequestTask extends AsyncTask<String, Void, String> {

		/**
		 * HTTP status of the reply, -1 until one arrives.
		 */
		int responseCode = -1;

		@Override
		protected String doInBackground(String... params) {

			// SOAP header carrying the stored credentials as a WS-Security UsernameToken;
			// htmlEncode escapes characters such as < and & so a credential cannot break the XML.
			String ID_TOKEN =
					"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\">" +
							" <soapenv:Header>" +
							" <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">" +
							" <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">" +
							" <wsse:Username>" + TextUtils.htmlEncode(AppGlobals.VisuraMatricola) + "</wsse:Username>" +
							" <wsse:Password>" + TextUtils.htmlEncode(AppGlobals.VisuraPassword) + "</wsse:Password>" +
							" </wsse:UsernameToken>" +
							" </wsse:Security>" +
							" </soapenv:Header>" +
							" <soapenv:Body>";

			// If the type matches none of the four cases below, ID_REQ stays empty and only the
			// header part is sent.
			String ID_REQ = "";
			String ID_REQ1 = "";

			// Car, motorbike and trailer requests differ only in the tipoVeicolo value, and each
			// carries the plate as numeroTarga.
			if(appGlobals.tipoVeicolo.equals("AUTOVEICOLO")){
				ID_REQ1 =
						"<inf:datiPrenotazioneRevisioneVeicoloRequest>" +
								" <inf:datiPrenotazioneRevisioneVeicoloInputType>" +
								" <inf:tipoVeicoloTarga>" +
								" <inf:tipoVeicolo>AUTOVEICOLO</inf:tipoVeicolo>" +
								" <inf:targa>" +
								" <inf:numeroTarga>" + TextUtils.htmlEncode(appGlobals.targaVeicolo) + "</inf:numeroTarga>" +
								" </inf:targa>" +
								" </inf:tipoVeicoloTarga>" +
								" </inf:datiPrenotazioneRevisioneVeicoloInputType>" +
								" <inf:pdf>false</inf:pdf>" +
								" </inf:datiPrenotazioneRevisioneVeicoloRequest>" +
								" </soapenv:Body>" +
								" </soapenv:Envelope>";

				ID_REQ = ID_REQ1;
			}

			if(appGlobals.tipoVeicolo.equals("MOTOVEICOLO")){
				ID_REQ1 =
						"<inf:datiPrenotazioneRevisioneVeicoloRequest>" +
								" <inf:datiPrenotazioneRevisioneVeicoloInputType>" +
								" <inf:tipoVeicoloTarga>" +
								" <inf:tipoVeicolo>MOTOVEICOLO</inf:tipoVeicolo>" +
								" <inf:targa>" +
								" <inf:numeroTarga>" + TextUtils.htmlEncode(appGlobals.targaVeicolo) + "</inf:numeroTarga>" +
								" </inf:targa>" +
								" </inf:tipoVeicoloTarga>" +
								" </inf:datiPrenotazioneRevisioneVeicoloInputType>" +
								" <inf:pdf>false</inf:pdf>" +
								" </inf:datiPrenotazioneRevisioneVeicoloRequest>" +
								" </soapenv:Body>" +
								" </soapenv:Envelope>";

				ID_REQ = ID_REQ1;
			}

			if(appGlobals.tipoVeicolo.equals("RIMORCHIO")){
				ID_REQ1 =
						"<inf:datiPrenotazioneRevisioneVeicoloRequest>" +
								" <inf:datiPrenotazioneRevisioneVeicoloInputType>" +
								" <inf:tipoVeicoloTarga>" +
								" <inf:tipoVeicolo>RIMORCHIO</inf:tipoVeicolo>" +
								" <inf:targa>" +
								" <inf:numeroTarga>" + TextUtils.htmlEncode(appGlobals.targaVeicolo) + "</inf:numeroTarga>" +
								" </inf:targa>" +
								" </inf:tipoVeicoloTarga>" +
								" </inf:datiPrenotazioneRevisioneVeicoloInputType>" +
								" <inf:pdf>false</inf:pdf>" +
								" </inf:datiPrenotazioneRevisioneVeicoloRequest>" +
								" </soapenv:Body>" +
								" </soapenv:Envelope>";

				ID_REQ = ID_REQ1;
			}

			// Mopeds are identified by the CIC code in nested cic elements instead of a type and
			// plate.
			if(appGlobals.tipoVeicolo.equals("CICLOMOTORE")){
				ID_REQ1 =
						"<inf:datiPrenotazioneRevisioneVeicoloRequest>" +
								" <inf:datiPrenotazioneRevisioneVeicoloInputType>" +
								" <inf:cic>" +
								" <inf:cic>" +
								TextUtils.htmlEncode(appGlobals.targaVeicolo) +
								"</inf:cic>" +
								" </inf:cic>"+
								" </inf:datiPrenotazioneRevisioneVeicoloInputType>" +
								" <inf:pdf>false</inf:pdf>" +
								" </inf:datiPrenotazioneRevisioneVeicoloRequest>" +
								" </soapenv:Body>" +
								" </soapenv:Envelope>";

				ID_REQ = ID_REQ1;
			}


			// The target service address and the SOAP text are joined as url=...&query=...,
			// encrypted with the two AppGlobals keys and sent as dati= followed by the cipher
			// text. If encryption throws, query stays empty and an empty body is posted.
			CredentialCipher crypt = new CredentialCipher();
			String query="";
			String SOAP_REQ = ID_TOKEN + ID_REQ;
			try {
				String Modalita = "dati=";
				query=(Modalita + crypt.encrypt(AppGlobals.SECRET_KEY1,AppGlobals.SECRET_KEY2,"url=https://www.ilportaledellautomobilista.it/Info-ws/services/datiPrenotazioneRevisioneVeicolo/datiPrenotazioneRevisioneVeicolo.wsdl&query=" + SOAP_REQ));
			} catch (Exception e) {
			}

			DefaultHttpClient client = null;
			try{
				// The request goes over plain HTTP to the script on AppGlobals.IP_Server, not to
				// the service itself.
				String urlString = "http://" + AppGlobals.IP_Server + "/TargaPolice/index0.py";

				HttpPost httpGet = new HttpPost(urlString);
				BasicHttpParams httpParams = new BasicHttpParams();
				// 30 000 ms for connecting and 30 000 ms of read silence; a timeout lands in the
				// catch below and counts as a failed attempt.
				HttpConnectionParams.setSoTimeout(httpParams, 30000);
				HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
				client = new DefaultHttpClient(httpParams);

				byte[] byteArray = query.getBytes(StandardCharsets.UTF_8);
				httpGet.setEntity(new ByteArrayEntity(byteArray));

				// Eseguiamo la richiesta POST per ottenere un risultato
				HttpResponse resp = client.execute(httpGet);
				responseCode = resp.getStatusLine().getStatusCode();

				// The raw body is returned as is; decoding and sorting happen in onPostExecute.
				return EntityUtils.toString(resp.getEntity());

			}
			catch(Exception e){
				// Every exception becomes a string starting with this marker, which onPostExecute
				// treats as a transport failure and retries.
				return ">GROSSO ERRORE< " + e.toString() ;
			}
			finally {
				// Shutting down the connection manager releases the connection on every path,
				// including both returns above.
				if (client != null)
					client.getConnectionManager().shutdown();
			}
		}

		@SuppressLint("SetTextI18n")
		@Override

		/* POST ESECUZIONE */
		protected void onPostExecute(String result) {

			// The reply is URL-decoded, keeping the raw text if the charset is rejected. The error
			// checks then run in a fixed order, and the first match shows its message, sets Fine1
			// and returns, so later checks and the booking parsing never see that reply.
			String risposta = "";

			try {
				risposta = java.net.URLDecoder.decode(result, "UTF-8");
			}
			catch (UnsupportedEncodingException e) {
				risposta = result;
			}

			Risposta.setBackgroundColor(Color.TRANSPARENT);
			// Made visible up front so the error branches can append to it; ResultViewer hides it
			// again if nothing was added.
			Risposta.setVisibility(View.VISIBLE);

			/* GESTIONI ERRORI CONNESSIONE MIT SERVER */

			/*gsonoerrore 1*/
			//:MAXI TENTATIVI ESAURITI
			if(risposta.indexOf(">GROSSO ERRORE<", 0)>-1)
			{
				// Transport failure: failures 1 to 4 start a new task and return without setting
				// Fine1, so the wait dialog stays up; the fifth, when TentativiVisura reaches 5,
				// shows the unavailable message. Example: four timeouts followed by a normal reply
				// means five requests and normal results.
				TentativiVisura++;

				if(TentativiVisura<5)
				{
					taskCerca = new SoapRequestTask();
					taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					return;
				}
				else
				{
					Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
					Fine1 = true;
					new ResultViewer().open();
					return;
				}
			}

			/*gsonoerrore 2*/
			if(risposta.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0)>-1)
			{
				// A server-reported TLS failure with this marker is shown with code 999 and not
				// retried.
				Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
				Fine1 = true;
				new ResultViewer().open();
				return;
			}

			// CONTROLLO ERRORE DATI NON TROVATI
			int pos = risposta.indexOf("<inf:descrizioneErrore>") + 23;
			// pos skips the 23-character opening tag, so Errore is only the text between the tags.
			// When the tag is absent pos is -1 + 23 = 22, which is why the branch tests indexOf
			// again instead of pos.
			int fine = risposta.indexOf("</inf:descrizioneErrore>", pos);

			if(risposta.indexOf("<inf:descrizioneErrore>")>-1)
			{
				String Errore = risposta.substring(pos, fine);
				Risposta.append(Html.fromHtml("<small><font color=#FF0000>" + Errore.toUpperCase().trim() + "<br>"));
				Fine1 = true;
				new ResultViewer().open();
				return;
			}

			// ALTRI ERRORI DI CONNESSIONE MIT
			if(risposta.indexOf("faultcode",0)>-1){

				// Uppercasing makes the FAULTSTRING and authentication checks case-insensitive,
				// and removing the xml:lang attribute text leaves the opening tag as <FAULTSTRING
				// followed by its bracket.
				risposta = risposta.toUpperCase().replaceAll("XML:LANG=\"EN\">", "");

				risposta = risposta.toUpperCase().replaceAll("XML:LANG=\"IT\">", "");

				// +12 skips <FAULTSTRING; a missing tag gives 11, which fails pos2 > 12 and
				// selects the generic server error line. The bracket still at the start of the
				// text is removed by replaceFirst below.
				int pos2 = risposta.indexOf("<FAULTSTRING", 0) + 12;
				int fine2 = risposta.indexOf("</FAULTSTRING", pos2);

				//IL CAMPO FAULTSTRING SPIEGA L'ERRORE
				if( (fine2 > pos2) & (pos2 > 12))
				{
					// An authentication failure gets a fixed message about an expired password or
					// wrong credentials instead of the server's own text.
					if(risposta.indexOf("ERRORE DURANTE L'AUTENTICAZIONE")>-1) {
						Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));
					}
					else {
						String Errore = risposta.substring(pos2, fine2).replaceFirst("^>", "");
						Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>" + Errore.trim() + "<br>"));
					}
				}
				else
					Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));

				Fine1 = true;
				new ResultViewer().open();
				return;
			}

			// ALTRI ERRORI DI CONNESSIONE MIT 2
			if(risposta.indexOf("non è momentaneamente disponibile", 0)>-1)
			{
				Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
				Fine1 = true;
				new ResultViewer().open();
				return;
			}

			// CONTROLLO ALTRI ERRORI DI CONNESSIONE MIT
			pos = risposta.indexOf("<inf:codiceErrore>", 0) + 18;
			// +18 skips <inf:codiceErrore>; an absent tag gives 17, which fails pos > 18, so only
			// a present, non-empty code selects the internal error line.
			fine = risposta.indexOf("</inf:codiceErrore>", pos);

			if((fine > pos) & (pos > 18)){
				Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
				Fine1 = true;
				new ResultViewer().open();
				return;
			}


			/* INIZIO CONTROLLO RISULTATO CERCATO */
			Fine1 = true;

			/*LA SOAP RESTITUISCE ALCUNI DATI*/
			ExportPdf.setVisibility(View.VISIBLE);
			// Getting here means no error check matched, so export and copy are offered even if no
			// booking block follows.
			buttonCopia.setVisibility(View.VISIBLE);

			DateConverter newDate = new DateConverter();
			DateChecker newDataMaggiore = new DateChecker();

			// PRENOTAZIONE IN SEDE

			int NumeroParole = contaParole("<inf:prenotazioneRevisioneInSede>", risposta);

			if(NumeroParole>0) {
				rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>PRENOTAZIONE IN SEDE</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<font size=4 color=#808000>PRENOTAZIONE IN SEDE</font>";

				// numero is the block count plus one, so the loop runs i = 1 to count and numbers
				// the entries from 1.
				int numero = NumeroParole + 1;
				String art = "";
				// la ricerca prosegue dalla prenotazione precedente
				int posInizio = 0;
				int okart = 0;

				// INIZIO CICLO FOR
				for (int i = 1; i < numero; i++) {

					// Adding 20 places posInizio inside the current 33-character opening tag, past
					// its first character, so the next iteration's indexOf finds the following
					// block and not this one. Example: blocks at 100 and 400 give posInizio 120,
					// then 420.
					posInizio = risposta.indexOf("<inf:prenotazioneRevisioneInSede>", posInizio) + 20;
					int posFine = risposta.indexOf("</inf:prenotazioneRevisioneInSede>", posInizio);

					// posInizio > 20 rejects the not-found case, where -1 + 20 gives 19.
					if ((posInizio > 20) & (posFine > posInizio)) {
						okart = 1;
						// The slice ends two characters into the closing tag; the field searches
						// below look only for inner tags, so those characters are not matched.
						String articolo1 = risposta.substring(posInizio, posFine + 2);
						art = articolo1.trim();
					}


					String piva = "";
					int posi = 0;
					if (okart == 1) {

						// 22, 20 and 25 are the lengths of the ufficioOperativo, marcaOperativa
						// and dataSedutaRevisione opening tags; each "posi > length" test rejects
						// a missing tag, whose index -1 gives length minus 1.
						posi = art.indexOf("<inf:ufficioOperativo>") + 22;
						int posiFine = art.indexOf("</inf:ufficioOperativo>", posi);

						if ((posi > 22) & (posiFine > posi)) {
							piva = art.substring(posi, posiFine).trim();
						}
					}

					String denominazione = "";
					if (okart == 1) {

						posi = art.indexOf("<inf:marcaOperativa>") + 20;
						int posiFine = art.indexOf("</inf:marcaOperativa>", posi);

						if ((posi > 20) & (posiFine > posi)) {
							denominazione = art.substring(posi, posiFine).trim();
						}
					}

					String indirizzo = "";
					if (okart == 1) {

						posi = art.indexOf("<inf:dataSedutaRevisione>") + 25;
						int posiFine = art.indexOf("</inf:dataSedutaRevisione>", posi);

						if ((posi > 25) & (posiFine > posi)) {
							indirizzo = art.substring(posi, posiFine);
							indirizzo = newDate.SistemaData(indirizzo.trim());
						}
					}
					String coloreScadenza = "";
					// The date returned by SistemaData is shown green when DataMaggioreUgualeOggi
					// returns true for it; an empty date skips the colour check's effect, as the
					// date line is not written.
					if(newDataMaggiore.DataMaggioreUgualeOggi(indirizzo))
						coloreScadenza = "<font color=#00B600>";

				// SCRIVI A VIDEO
					rispostaTotale1.append(Html.fromHtml("<br><br><font color=#C000C0>Dato n°" + i));
					// Each line is added twice, once as rendered text for the screen and once as
					// raw HTML for the PDF; a change to one output must be made to the other as
					// well.
					rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 3 color=#C000C0>Dato n°" + i + "</font>";

					// Fields that were not found keep their initial empty value and are left out
					// of both outputs.
					if (piva !="") {
						rispostaTotale1.append(Html.fromHtml("<br>Ufficio Operativo: <b>" + piva));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Ufficio Operativo: " + piva;
					}

					if (denominazione !="") {
						rispostaTotale1.append(Html.fromHtml("<br>Marca Operativa: <b>" + denominazione));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Marca Operativa: " + denominazione;
					}

					if (indirizzo !="") {
						rispostaTotale1.append(Html.fromHtml("<br>Data Seduta Revisione: <b>" + coloreScadenza + indirizzo + "</font>"));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Seduta Revisione: " + coloreScadenza + indirizzo + "</font>";
					}

				} // fine ciclo FOR
			}

			// PRENOTAZIONE FUORI SEDE

			NumeroParole = contaParole("<inf:prenotazioneRevisioneFuoriSede>", risposta);

			// Same scan as the in-seat section, appended after it, except that the first field
			// comes from indirizzoSede and is labelled Indirizzo Sede.
			if(NumeroParole>0) {
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>PRENOTAZIONE FUORI SEDE</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size=4 color=#808000>PRENOTAZIONE FUORI SEDE</font>";

				int numero = NumeroParole + 1;
				String art = "";
				// la ricerca prosegue dalla prenotazione precedente
				int posInizio = 0;
				int okart = 0;

				// INIZIO CICLO FOR
				for (int i = 1; i < numero; i++) {

					posInizio = risposta.indexOf("<inf:prenotazioneRevisioneFuoriSede>", posInizio) + 20;
					int posFine = risposta.indexOf("</inf:prenotazioneRevisioneFuoriSede>", posInizio);

					if ((posInizio > 20) & (posFine > posInizio)) {
						okart = 1;
						String articolo1 = risposta.substring(posInizio, posFine + 2);
						art = articolo1.trim();
					}


					String piva = "";
					int posi = 0;
					if (okart == 1) {

						// 19 is the length of the indirizzoSede opening tag; a missing tag gives
						// 18 and fails the check.
						posi = art.indexOf("<inf:indirizzoSede>") + 19;
						int posiFine = art.indexOf("</inf:indirizzoSede>", posi);

						if ((posi > 19) & (posiFine > posi)) {
							piva = art.substring(posi, posiFine).trim();
						}
					}

					String denominazione = "";
					if (okart == 1) {

						posi = art.indexOf("<inf:marcaOperativa>") + 20;
						int posiFine = art.indexOf("</inf:marcaOperativa>", posi);

						if ((posi > 20) & (posiFine > posi)) {
							denominazione = art.substring(posi, posiFine).trim();
						}
					}

					String indirizzo = "";
					if (okart == 1) {

						posi = art.indexOf("<inf:dataSedutaRevisione>") + 25;
						int posiFine = art.indexOf("</inf:dataSedutaRevisione>", posi);

						if ((posi > 25) & (posiFine > posi)) {
							indirizzo = art.substring(posi, posiFine);
							indirizzo = newDate.SistemaData(indirizzo.trim());
						}
					}

					String coloreScadenza = "";
					if(newDataMaggiore.DataMaggioreUgualeOggi(indirizzo))
						coloreScadenza = "<font color=#00B600>";

					// SCRIVI A VIDEO
					rispostaTotale1.append(Html.fromHtml("<br><br><font color=#C000C0>Dato n°" + i));
					rispostaTotale1HTML = rispostaTotale1HTML + "<br><br><font size 3 color=#C000C0>Dato n°" + i + "</font>";

					if (piva !="") {
						rispostaTotale1.append(Html.fromHtml("<br>Indirizzo Sede: <b>" + piva));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Indirizzo Sede: " + piva;
					}

					if (denominazione !="") {
						rispostaTotale1.append(Html.fromHtml("<br>Marca Operativa: <b>" + denominazione));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Marca Operativa: " + denominazione;
					}

					if (indirizzo !="") {
						rispostaTotale1.append(Html.fromHtml("<br>Data Seduta Revisione: <b>" + coloreScadenza + indirizzo + "</font>"));
						rispostaTotale1HTML = rispostaTotale1HTML + "<br>Data Seduta Revisione: " + coloreScadenza + indirizzo + "</font>";
					}

				} // fine ciclo FOR
			}

			// Marks the reply as handled so ResultViewer can close the wait dialog.
			Fine1 = true;
			new ResultViewer().open();

		} // fine post esecuzione
	} // fine soaprequest
}

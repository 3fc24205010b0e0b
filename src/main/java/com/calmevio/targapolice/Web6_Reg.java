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
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import au.com.bytecode.opencsv.CSVWriter;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class Web6_Reg extends Activity {

	Button Ricerca, Cancella, Export, menu;
	EditText rispostaErrore, targaVeicolo, cognomeEucaris, patenteEucaris, telaioVeicolo, dataControllo, altriDati;
	TextView textView1;
	CustomKeyboard targaCustomKeyboard, telaioCustomKeyboard, dataControlloCustomKeyboard, patenteCustomKeyboard, cognomeCustomKeyboard;

	Spinner tipoOperazione;

	ListView listView;

	public static String targaVeicolo1, telaioVeicolo1, patenteEucaris1, cognomeEucaris1, cfEucaris1, dataControllo1, altriDati1;

	int targheTotaliTrovate;
	int posizioneDeleteGlobal;

	ResultAdapter adapterListView;

	ProgressDialog pDialog1;

	String testoPDF, numeroIDglobal;
	Toast toast;

	boolean flagMenu, Avvio = false, FlagFilePDFcreato = false, flagCondividi = false;

	AppGlobals glo = new AppGlobals();

	private void CondividiPDF() {

		String name = "";
		if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER DATA CONTROLLO")) {

			name = "CronologiaEucaris_Data_" + dataControllo1.replaceAll("/", "-") + ".pdf";

		}
		if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER TARGA")) {

			name = "CronologiaEucaris_Targa_" + targaVeicolo1 + ".pdf";

		}
		if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER TELAIO")) {

			name = "CronologiaEucaris_Telaio_" + telaioVeicolo1 + ".pdf";

		}
		if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PATENTE PER COGNOME")) {

			name = "CronologiaEucaris_Cognome_" + cognomeEucaris1 + ".pdf";

		}
		if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PATENTE PER C.F.")) {

			name = "CronologiaEucaris_CF_" + cfEucaris1 + ".pdf";

		}
		if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PATENTE PER NUMERO")) {

			name = "CronologiaEucaris_Patente_" + patenteEucaris1 + ".pdf";

		}
		if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER ALTRI DATI")) {

			name = "CronologiaEucaris_AltriDati_" + altriDati1 + ".pdf";

		}

		final File WriteFile = new AppDirectory().Directory(Web6_Reg.this);
		File file = new File(WriteFile + "/" + name);
		if (file.exists()) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

				Intent intent = new Intent(Intent.ACTION_SEND);
				Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(file)));
				intent.setType("application/pdf");
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Intent shareIntent = Intent.createChooser(intent, "Condividi");
				shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(shareIntent);

			} else {

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("application/pdf");
				sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(file))));
				startActivity(Intent.createChooser(sharingIntent, "Condividi"));

			}

		} else {

			Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
			FlagFilePDFcreato = false;
		}

	}

	private void generatePDF() {

		String name = "";
		if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER DATA CONTROLLO")) {

			name = "CronologiaEucaris_Data_" + dataControllo1.replaceAll("/", "-") + ".pdf";

		}
		if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER TARGA")) {

			name = "CronologiaEucaris_Targa_" + targaVeicolo1 + ".pdf";

		}
		if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER TELAIO")) {

			name = "CronologiaEucaris_Telaio_" + telaioVeicolo1 + ".pdf";

		}
		if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PATENTE PER COGNOME")) {

			name = "CronologiaEucaris_Cognome_" + cognomeEucaris1 + ".pdf";

		}
		if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PATENTE PER C.F.")) {

			name = "CronologiaEucaris_CF_" + cfEucaris1 + ".pdf";

		}
		if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PATENTE PER NUMERO")) {

			name = "CronologiaEucaris_Patente_" + patenteEucaris1 + ".pdf";

		}
		if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER ALTRI DATI")) {

			name = "CronologiaEucaris_AltriDati_" + altriDati1 + ".pdf";

		}

		Document document = new Document();
		final File WriteFile = new AppDirectory().Directory(Web6_Reg.this);
		OutputStream file = null;
		try {
			file = new FileOutputStream(new File(WriteFile, name));
			PdfWriter.getInstance(document, file);
			document.open();
			HTMLWorker htmlWorker = new HTMLWorker(document);

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			Bitmap bm = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
			bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
			Image image = Image.getInstance(stream.toByteArray());
			image.setAlignment(Image.ALIGN_CENTER);
			document.add(image);

			htmlWorker.parse(new StringReader( "<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
			htmlWorker.parse(new StringReader( "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>CRONOLOGIA CONTROLLI EUCARIS EFFETTUATI</font></DIV>"));

			if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER DATA CONTROLLO")) {

				htmlWorker.parse(new StringReader( "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>RICERCA PER DATA CONTROLLO: " + dataControllo1 + "</font></DIV>"));

			}
			if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER TARGA")) {

				htmlWorker.parse(new StringReader( "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>RICERCA PER TARGA: " + targaVeicolo1 + "</font></DIV>"));

			}
			if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER TELAIO")) {

				htmlWorker.parse(new StringReader( "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>RICERCA PER TELAIO: " + telaioVeicolo1 + "</font></DIV>"));

			}
			if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PATENTE PER COGNOME")) {

				htmlWorker.parse(new StringReader( "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>RICERCA PER COGNOME: " + cognomeEucaris1 + "</font></DIV>"));

			}
			if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PATENTE PER C.F.")) {

				htmlWorker.parse(new StringReader( "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>RICERCA PER CODICE FISCALE: " + cfEucaris1 + "</font></DIV>"));

			}
			if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PATENTE PER NUMERO")) {

				htmlWorker.parse(new StringReader( "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>RICERCA PER NUMERO PATENTE: " + patenteEucaris1 + "</font></DIV>"));

			}
			if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER ALTRI DATI")) {

				htmlWorker.parse(new StringReader( "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>RICERCA PER ALTRI DATI: " + altriDati1 + "</font></DIV>"));

			}

			htmlWorker.parse(new StringReader(testoPDF));

			document.close();
			file.close();

			FlagFilePDFcreato = true;

			if (flagCondividi == true) {

				CondividiPDF();

			} else {

				toast = Toast.makeText(getApplicationContext(), "File salvato in: " + WriteFile, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();

			}

		} catch (Exception e) {

			try {
				if (file != null) file.close();
			} catch (Exception ignored) {
			}
			Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf " + e, Toast.LENGTH_LONG).show();

			ActivityCompat.requestPermissions(Web6_Reg.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
				return;
			}
		}
	}

	public static boolean isAppAvailable(Context context, String appName) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}

	@Override
	public void onBackPressed() {

		if (flagMenu == true) {

			menu.performClick();

		} else {

			if (Avvio == false) {

				finish();

			} else {

				if (dataControlloCustomKeyboard.isCustomKeyboardVisible() | targaCustomKeyboard.isCustomKeyboardVisible() | telaioCustomKeyboard.isCustomKeyboardVisible() | patenteCustomKeyboard.isCustomKeyboardVisible() | cognomeCustomKeyboard.isCustomKeyboardVisible()){

					targaCustomKeyboard.hideCustomKeyboard();
					telaioCustomKeyboard.hideCustomKeyboard();
					patenteCustomKeyboard.hideCustomKeyboard();
					cognomeCustomKeyboard.hideCustomKeyboard();
					dataControlloCustomKeyboard.hideCustomKeyboard();

				} else finish();

			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.web6_reg);

		listView = findViewById(R.id.listView);

		tipoOperazione = findViewById(R.id.tipoOperazione);

		Ricerca = findViewById(R.id.ricerca);
		Cancella = findViewById(R.id.cancella);
		Export = findViewById(R.id.Export);
		menu = findViewById(R.id.menu);

		rispostaErrore = findViewById(R.id.rispostaErrore);
		targaVeicolo = findViewById(R.id.targaVeicolo);
		telaioVeicolo = findViewById(R.id.telaioVeicolo);
		patenteEucaris = findViewById(R.id.patenteEucaris);
		cognomeEucaris = findViewById(R.id.cognomeEucaris);
		dataControllo = findViewById(R.id.dataControllo);
		altriDati =findViewById(R.id.altriDati);

		textView1 = findViewById(R.id.textView1);

		rispostaErrore.setBackgroundColor(Color.TRANSPARENT);
		rispostaErrore.setTextColor(Color.BLACK);
		rispostaErrore.setVisibility(View.GONE);
		textView1.setVisibility(View.VISIBLE);
		Cancella.setVisibility(View.GONE);
		dataControllo.setVisibility(View.GONE);
		Export.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		menu.setVisibility(View.GONE);

		listView.setItemsCanFocus(true);

		targaCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytargaestera);
		targaCustomKeyboard.registerEditText(R.id.targaVeicolo);
		targaCustomKeyboard.registerRiceraButton(Ricerca);

		dataControlloCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview1, R.xml.keynumericaodierna);
		dataControlloCustomKeyboard.registerEditText(R.id.dataControllo);
		dataControlloCustomKeyboard.registerRiceraButton(Ricerca);

		telaioCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview2, R.xml.keytarga);
		telaioCustomKeyboard.registerEditText(R.id.telaioVeicolo);
		telaioCustomKeyboard.registerRiceraButton(Ricerca);

		patenteCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview3, R.xml.keyalfanumerica);
		patenteCustomKeyboard.registerEditText(R.id.patenteEucaris);
		patenteCustomKeyboard.registerRiceraButton(Ricerca);

		cognomeCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview4, R.xml.keyalfanumerica);
		cognomeCustomKeyboard.registerEditText(R.id.cognomeEucaris);
		cognomeCustomKeyboard.registerEditText(R.id.altriDati);
		cognomeCustomKeyboard.registerRiceraButton(Ricerca);

		targaVeicolo.setSelectAllOnFocus(true);
		targaVeicolo.setBackgroundResource(R.drawable.editlostfocus);
		targaVeicolo.setTextColor(Color.BLACK);
		targaVeicolo.setSingleLine(true);
		targaVeicolo.setLines(1);

		targaVeicolo.setHint("Targa");
		dataControllo.setHint("Data Controllo");
		telaioVeicolo.setHint("Telaio");
		patenteEucaris.setHint("Patente");
		altriDati.setHint("Altri dati");

		targaVeicolo.setHintTextColor(Color.LTGRAY);
		dataControllo.setHintTextColor(Color.LTGRAY);
		telaioVeicolo.setHintTextColor(Color.LTGRAY);
		patenteEucaris.setHintTextColor(Color.LTGRAY);
		cognomeEucaris.setHintTextColor(Color.LTGRAY);
		altriDati.setHintTextColor(Color.LTGRAY);

		final String[] opzioni = {	"RICERCA PER TARGA",
				"RICERCA PER TELAIO",
				"RICERCA PATENTE PER NUMERO",
				"RICERCA PATENTE PER COGNOME",
				"RICERCA PATENTE PER C.F.",
				"RICERCA PER DATA CONTROLLO",
				"RICERCA PER ALTRI DATI",
				"EXPORT TOTALE", "EXPORT PER DATA CONTROLLO",
				"CANCELLA DATABASE"
		};

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, opzioni);
		tipoOperazione.setAdapter(adapter);
		tipoOperazione.setBackgroundResource(R.drawable.editlostfocus2);
		tipoOperazione.setFocusableInTouchMode(true);
		tipoOperazione.setFocusable(false);

		targaCustomKeyboard.showCustomKeyboard(targaVeicolo);

		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				flagMenu = false;
				tipoOperazione.setSelection(0);
				listView.setVisibility(View.GONE);
				menu.setVisibility(View.GONE);
				rispostaErrore.setVisibility(View.GONE);
				dataControllo.setVisibility(View.GONE);
				Export.setVisibility(View.GONE);
				Cancella.setVisibility(View.GONE);
				altriDati.setVisibility(View.GONE);

				textView1.setVisibility(View.VISIBLE);
				tipoOperazione.setVisibility(View.VISIBLE);
				targaVeicolo.setVisibility(View.VISIBLE);
				Ricerca.setVisibility(View.VISIBLE);

			}
		});

		tipoOperazione.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> AdapterView, View view, final int position, long id) {

				dataControlloCustomKeyboard.hideCustomKeyboard();
				targaCustomKeyboard.hideCustomKeyboard();
				targaVeicolo.setText("");
				targaVeicolo.setVisibility(View.GONE);
				telaioVeicolo.setText("");
				telaioVeicolo.setVisibility(View.GONE);
				patenteEucaris.setText("");
				patenteEucaris.setVisibility(View.GONE);
				cognomeEucaris.setText("");
				cognomeEucaris.setVisibility(View.GONE);
				dataControllo.setText("");
				dataControllo.setVisibility(View.GONE);
				altriDati.setText("");
				altriDati.setVisibility(View.GONE);
				Ricerca.setVisibility(View.GONE);
				Cancella.setVisibility(View.GONE);
				Export.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				rispostaErrore.setText("");
				rispostaErrore.setVisibility(View.GONE);

				String operazioneSelezionata = (String) AdapterView.getItemAtPosition(position);

				if (operazioneSelezionata.equals("RICERCA PER TARGA")) {

					targaVeicolo.setVisibility(View.VISIBLE);
					Ricerca.setVisibility(View.VISIBLE);
					targaVeicolo.requestFocus();

				}

				if (operazioneSelezionata.equals("RICERCA PER TELAIO")) {

					telaioVeicolo.setVisibility(View.VISIBLE);
					Ricerca.setVisibility(View.VISIBLE);
					telaioVeicolo.requestFocus();

				}

				if (operazioneSelezionata.equals("RICERCA PATENTE PER NUMERO")) {

					patenteEucaris.setVisibility(View.VISIBLE);
					Ricerca.setVisibility(View.VISIBLE);
					patenteEucaris.requestFocus();

				}

				if (operazioneSelezionata.equals("RICERCA PATENTE PER COGNOME")) {

					cognomeEucaris.setVisibility(View.VISIBLE);
					Ricerca.setVisibility(View.VISIBLE);
					cognomeEucaris.requestFocus();
					cognomeEucaris.setHint("Cognome");

				}

				if (operazioneSelezionata.equals("RICERCA PATENTE PER C.F.")) {

					cognomeEucaris.setVisibility(View.VISIBLE);
					Ricerca.setVisibility(View.VISIBLE);
					cognomeEucaris.requestFocus();
					cognomeEucaris.setHint("Codice Fiscale");

				}

				if (operazioneSelezionata.equals("RICERCA PER DATA CONTROLLO")) {

					dataControllo.setVisibility(View.VISIBLE);
					Ricerca.setVisibility(View.VISIBLE);
					dataControllo.requestFocus();

				}

				if (operazioneSelezionata.equals("CANCELLA DATABASE")) {

					Cancella.setVisibility(View.VISIBLE);

				}

				if (operazioneSelezionata.equals("EXPORT PER DATA CONTROLLO")) {

					dataControllo.setVisibility(View.VISIBLE);
					Export.setVisibility(View.VISIBLE);
					dataControllo.requestFocus();

				}
				
				if (operazioneSelezionata.equals("EXPORT TOTALE")) {

					Export.setVisibility(View.VISIBLE);

				}

				if (operazioneSelezionata.equals("RICERCA PER ALTRI DATI")) {

					altriDati.setVisibility(View.VISIBLE);
					Ricerca.setVisibility(View.VISIBLE);
					altriDati.requestFocus();

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		tipoOperazione.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View getId, boolean hasFocus) {

				if (!hasFocus) {

					tipoOperazione.setBackgroundResource(R.drawable.editlostfocus);

				} else {

					tipoOperazione.setBackgroundResource(R.drawable.editgotfocus);
					targaCustomKeyboard.hideCustomKeyboard();
					telaioCustomKeyboard.hideCustomKeyboard();
					patenteCustomKeyboard.hideCustomKeyboard();
					cognomeCustomKeyboard.hideCustomKeyboard();
					dataControlloCustomKeyboard.hideCustomKeyboard();

				}
			}
		});

		targaVeicolo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio = true;
				String str = s.toString();
				int selstart = targaVeicolo.getSelectionStart();
				if (!str.equals(str.toUpperCase()))
				{
					str = str.toUpperCase();
					targaVeicolo.setText(str);
				}
				targaVeicolo.setSelection(selstart);
			}
		});

		targaVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View getId, boolean hasFocus) {

				if (!hasFocus) {

					targaVeicolo.setBackgroundResource(R.drawable.editlostfocus);
					targaVeicolo.setTextColor(Color.WHITE);

					targaCustomKeyboard.hideCustomKeyboard();
					telaioCustomKeyboard.hideCustomKeyboard();
					patenteCustomKeyboard.hideCustomKeyboard();
					cognomeCustomKeyboard.hideCustomKeyboard();
					dataControlloCustomKeyboard.hideCustomKeyboard();

				} else {

					targaVeicolo.setBackgroundResource(R.drawable.editgotfocus);
					targaVeicolo.setTextColor(Color.BLACK);

					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);

					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(targaVeicolo.getWindowToken(), 0);
					targaCustomKeyboard.showCustomKeyboard(targaVeicolo);

				}
			}
		});

		telaioVeicolo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio = true;
				String str = s.toString();
				int selstart = telaioVeicolo.getSelectionStart();
				if (!str.equals(str.toUpperCase()))
				{
					str = str.toUpperCase();
					telaioVeicolo.setText(str);
				}
				telaioVeicolo.setSelection(selstart);
			}
		});

		telaioVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View getId, boolean hasFocus) {

				if (!hasFocus) {

					telaioVeicolo.setBackgroundResource(R.drawable.editlostfocus);
					telaioVeicolo.setTextColor(Color.WHITE);

					targaCustomKeyboard.hideCustomKeyboard();
					telaioCustomKeyboard.hideCustomKeyboard();
					patenteCustomKeyboard.hideCustomKeyboard();
					cognomeCustomKeyboard.hideCustomKeyboard();
					dataControlloCustomKeyboard.hideCustomKeyboard();

				} else {

					telaioVeicolo.setBackgroundResource(R.drawable.editgotfocus);
					telaioVeicolo.setTextColor(Color.BLACK);

					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);

					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(telaioVeicolo.getWindowToken(), 0);
					telaioCustomKeyboard.showCustomKeyboard(telaioVeicolo);

				}
			}
		});

		patenteEucaris.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio = true;
				String str = s.toString();
				int selstart = patenteEucaris.getSelectionStart();
				if (!str.equals(str.toUpperCase()))
				{
					str = str.toUpperCase();
					patenteEucaris.setText(str);
				}
				patenteEucaris.setSelection(selstart);
			}
		});

		patenteEucaris.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View getId, boolean hasFocus) {

				if (!hasFocus) {

					patenteEucaris.setBackgroundResource(R.drawable.editlostfocus);
					patenteEucaris.setTextColor(Color.WHITE);

					targaCustomKeyboard.hideCustomKeyboard();
					telaioCustomKeyboard.hideCustomKeyboard();
					patenteCustomKeyboard.hideCustomKeyboard();
					cognomeCustomKeyboard.hideCustomKeyboard();
					dataControlloCustomKeyboard.hideCustomKeyboard();

				} else {

					patenteEucaris.setBackgroundResource(R.drawable.editgotfocus);
					patenteEucaris.setTextColor(Color.BLACK);

					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);

					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(patenteEucaris.getWindowToken(), 0);
					patenteCustomKeyboard.showCustomKeyboard(patenteEucaris);

				}
			}
		});

		cognomeEucaris.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio = true;
				String str = s.toString();
				int selstart = cognomeEucaris.getSelectionStart();
				if (!str.equals(str.toUpperCase()))
				{
					str = str.toUpperCase();
					cognomeEucaris.setText(str);
				}
				cognomeEucaris.setSelection(selstart);
			}
		});

		cognomeEucaris.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View getId, boolean hasFocus) {

				if (!hasFocus) {

					cognomeEucaris.setBackgroundResource(R.drawable.editlostfocus);
					cognomeEucaris.setTextColor(Color.WHITE);

					targaCustomKeyboard.hideCustomKeyboard();
					telaioCustomKeyboard.hideCustomKeyboard();
					patenteCustomKeyboard.hideCustomKeyboard();
					cognomeCustomKeyboard.hideCustomKeyboard();
					dataControlloCustomKeyboard.hideCustomKeyboard();

				} else {

					cognomeEucaris.setBackgroundResource(R.drawable.editgotfocus);
					cognomeEucaris.setTextColor(Color.BLACK);

					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);

					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(cognomeEucaris.getWindowToken(), 0);
					cognomeCustomKeyboard.showCustomKeyboard(cognomeEucaris);

				}
			}
		});

		dataControllo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio = true;
				String str = s.toString();
				int selstart = dataControllo.getSelectionStart();
				if (!str.equals(str.toUpperCase()))
				{
					str = str.toUpperCase();
					dataControllo.setText(str);
				}
				dataControllo.setSelection(selstart);
			}
		});

		dataControllo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View getId, boolean hasFocus) {

				if (!hasFocus) {

					dataControllo.setBackgroundResource(R.drawable.editlostfocus);
					dataControllo.setTextColor(Color.WHITE);

					targaCustomKeyboard.hideCustomKeyboard();
					telaioCustomKeyboard.hideCustomKeyboard();
					patenteCustomKeyboard.hideCustomKeyboard();
					cognomeCustomKeyboard.hideCustomKeyboard();
					dataControlloCustomKeyboard.hideCustomKeyboard();

				} else {

					dataControllo.setBackgroundResource(R.drawable.editgotfocus);
					dataControllo.setTextColor(Color.BLACK);

					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);

					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(dataControllo.getWindowToken(), 0);
					dataControlloCustomKeyboard.showCustomKeyboard(dataControllo);

				}
			}
		});

		altriDati.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12);
				Avvio = true;
				String str = s.toString();
				int selstart = altriDati.getSelectionStart();
				if (!str.equals(str.toUpperCase()))
				{
					str = str.toUpperCase();
					altriDati.setText(str);
				}
				altriDati.setSelection(selstart);
			}
		});

		altriDati.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View getId, boolean hasFocus) {

				if (!hasFocus) {

					altriDati.setBackgroundResource(R.drawable.editlostfocus);
					altriDati.setTextColor(Color.WHITE);

					targaCustomKeyboard.hideCustomKeyboard();
					telaioCustomKeyboard.hideCustomKeyboard();
					patenteCustomKeyboard.hideCustomKeyboard();
					cognomeCustomKeyboard.hideCustomKeyboard();
					dataControlloCustomKeyboard.hideCustomKeyboard();

				} else {

					altriDati.setBackgroundResource(R.drawable.editgotfocus);
					altriDati.setTextColor(Color.BLACK);

					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);

					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(altriDati.getWindowToken(), 0);
					cognomeCustomKeyboard.showCustomKeyboard(altriDati);

				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> AdapterView, View clickedView, final int posizione, long id) {

				if (tipoOperazione.getSelectedItem().toString().equals("CANCELLA TARGA")) {

					posizioneDeleteGlobal = posizione;
					TextView udid_textBW = clickedView.findViewById(R.id.indiceBWlist);
					numeroIDglobal = udid_textBW.getText().toString();

					final Dialog dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.deletedb);
					dialog.setCancelable(false);

					TextView text1 = dialog.findViewById(R.id.textView1);
					Button dialogButtonSI = dialog.findViewById(R.id.dialogButtonSI);
					Button dialogButtonNO = dialog.findViewById(R.id.dialogButtonNO);

					text1.setText("Vuoi procedere con la cancellazione?");

					dialogButtonSI.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {

							dialog.dismiss();

							ControlliDatabase databaseControlli = new ControlliDatabase(getApplicationContext());
							databaseControlli.open();
							databaseControlli.QueryDeleteRow(Integer.parseInt(numeroIDglobal));
							databaseControlli.close();

							adapterListView.remove(adapterListView.getItem(posizioneDeleteGlobal));
							adapterListView.notifyDataSetChanged();
							toast = Toast.makeText(getApplicationContext(), "Targa Cancellata", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();

						}
					});

					dialogButtonNO.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {

							dialog.dismiss();

						}
					});
					dialog.show();
				}

			}
		});

		Ricerca.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				flagMenu = true;
				FlagFilePDFcreato = false;
				targheTotaliTrovate = 0;
				String campoRicerca = "";
				String tipoRicerca = "";
				String infoID = "id";
				rispostaErrore.setText("");
				rispostaErrore.setBackgroundColor(Color.TRANSPARENT);
				rispostaErrore.setVisibility(View.GONE);

				ControlliDatabase databaseControlli = new ControlliDatabase(getApplicationContext());
				databaseControlli.open();

				if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER DATA CONTROLLO")) {

					dataControllo1 = dataControllo.getText().toString().trim();
					campoRicerca = dataControllo.getText().toString().trim();
					if (campoRicerca.length() < 10) {
						toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						dataControllo.requestFocus();
						databaseControlli.close();
						return;
					}

					if (!((campoRicerca.substring(2, 3).equals("/")) & (campoRicerca.substring(5, 6).equals("/")))) {
						toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						dataControllo.requestFocus();
						databaseControlli.close();
						return;
					}

					tipoRicerca = "data";
				}

				if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER TARGA")) {

					targaVeicolo1 = targaVeicolo.getText().toString().trim();
					campoRicerca = targaVeicolo.getText().toString().trim();
					tipoRicerca = "targa";

				}

				if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER TELAIO")) {

					telaioVeicolo1 = telaioVeicolo.getText().toString().trim();
					campoRicerca = telaioVeicolo.getText().toString().trim();
					tipoRicerca = "telaio";

				}

				if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PATENTE PER NUMERO")) {

					patenteEucaris1 = patenteEucaris.getText().toString().trim();
					campoRicerca = patenteEucaris.getText().toString().trim();
					tipoRicerca = "patente";

				}

				if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PATENTE PER COGNOME")) {

					cognomeEucaris1 = cognomeEucaris.getText().toString().trim();
					campoRicerca = cognomeEucaris.getText().toString().trim();
					tipoRicerca = "cognome";

				}

				if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PATENTE PER C.F.")) {

					cfEucaris1 = cognomeEucaris.getText().toString().trim();
					campoRicerca = cognomeEucaris.getText().toString().trim();
					tipoRicerca = "codiceFiscale";

				}

				if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER ALTRI DATI")) {

					altriDati1 = altriDati.getText().toString().trim();
					campoRicerca = altriDati.getText().toString().trim();
					tipoRicerca = "dati";

				}

				if (campoRicerca.equals("")) {

				}

				targaCustomKeyboard.hideCustomKeyboard();
				telaioCustomKeyboard.hideCustomKeyboard();
				patenteCustomKeyboard.hideCustomKeyboard();
				cognomeCustomKeyboard.hideCustomKeyboard();
				dataControlloCustomKeyboard.hideCustomKeyboard();

				Cursor cursor = databaseControlli.Query(tipoRicerca, campoRicerca);

				rispostaErrore.setVisibility(View.VISIBLE);
				GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")});
				rispostaErrore.setBackgroundDrawable(gd);

				targheTotaliTrovate = cursor.getCount();

				if (cursor.getCount() == 0) {
					rispostaErrore.append(Html.fromHtml("<b><font color=#000000>NESSUNA DATO TROVATO"));
					cursor.close();
					databaseControlli.close();
					return;
				}

				if (cursor.getCount() == 1) {
					rispostaErrore.append(Html.fromHtml("<b><font color=#000000>DATO TROVATO"));
				}

				if (cursor.getCount() > 1) {
					rispostaErrore.append(Html.fromHtml("<b><font color=#000000>DATI TROVATI N°" + cursor.getCount()));
				}

				final int indexTarga = cursor.getColumnIndex("targa");
				final int indexTelaio = cursor.getColumnIndex("telaio");
				final int indexPatente = cursor.getColumnIndex("patente");
				final int indexCognome = cursor.getColumnIndex("cognome");
				final int indexCodiceFiscale = cursor.getColumnIndex("codiceFiscale");
				final int indexStato = cursor.getColumnIndex("stato");
				final int indexData = cursor.getColumnIndex("data");
				final int indexOra = cursor.getColumnIndex("ora");
				final int indexIndirizzo = cursor.getColumnIndex("indirizzo");
				final int indexDati = cursor.getColumnIndex("dati");

				final int indexId = cursor.getColumnIndex(infoID);

				pDialog1 = new ProgressDialog(Web6_Reg.this, R.style.CustomDialog);
				pDialog1.setMessage("Attendere...");
				pDialog1.setIndeterminate(false);
				pDialog1.setCancelable(true);
				pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
				pDialog1.show();

				final List<ResultItem> listaControlli = new ArrayList<ResultItem>();
				int numeroRecord = 1;

				if (cursor.moveToFirst()) {
					do {
						String row = "Numero Record=" + numeroRecord + "<br>" + "</b>DATA ORA CONTROLLO: <b>" + cursor.getString(indexData) + " - " + cursor.getString(indexOra) + "</b>";
						if (!cursor.getString(indexIndirizzo).equals("")) {
							row = row + "<br>Luogo del Controllo: <b>" + cursor.getString(indexIndirizzo) + "</b>";
						}
						if (!cursor.getString(indexTarga).equals("")) {
							row = row + "<br>Targa: <b>" + cursor.getString(indexTarga) + "</b>";
						}
						if (!cursor.getString(indexTelaio).equals("")) {
							row = row + "<br>Telaio: <b>" + cursor.getString(indexTelaio) + "</b>";
						}
						if (!cursor.getString(indexPatente).equals("")) {
							row = row + "<br>Patente Numero: <b>" + cursor.getString(indexPatente) + "</b>";
						}
						if (!cursor.getString(indexCognome).equals("")) {
							row = row + "<br>Cognome: <b>" + cursor.getString(indexCognome) + "</b>";
						}
						if (!cursor.getString(indexCodiceFiscale).equals("")) {
							row = row + "<br>Codice Fiscale: <b>" + cursor.getString(indexCodiceFiscale) + "</b>";
						}
						if (!cursor.getString(indexStato).equals("")) {
							row = row + "<br>Stato: <b>" + cursor.getString(indexStato) + "</b>";
						}
						row = row + "<br>" + cursor.getString(indexDati);

						numeroRecord++;
						listaControlli.add(new ResultItem(row, cursor.getString(indexId)));

					} while (cursor.moveToNext());
				}

				adapterListView = new ResultAdapter(Web6_Reg.this, R.layout.custom_listview_controlli, listaControlli);
				listView.setAdapter(adapterListView);
				listView.setVisibility(View.VISIBLE);

				menu.setVisibility(View.VISIBLE);
				textView1.setVisibility(View.GONE);
				tipoOperazione.setVisibility(View.GONE);
				targaVeicolo.setVisibility(View.GONE);
				telaioVeicolo.setVisibility(View.GONE);
				patenteEucaris.setVisibility(View.GONE);
				cognomeEucaris.setVisibility(View.GONE);
				dataControllo.setVisibility(View.GONE);
				altriDati.setVisibility(View.GONE);
				Ricerca.setVisibility(View.GONE);

				pDialog1.dismiss();
				cursor.close();
				databaseControlli.close();

			}
		});

		Cancella.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(targaVeicolo.getWindowToken(), 0);
				targaCustomKeyboard.hideCustomKeyboard();
				telaioCustomKeyboard.hideCustomKeyboard();
				patenteCustomKeyboard.hideCustomKeyboard();
				cognomeCustomKeyboard.hideCustomKeyboard();
				dataControlloCustomKeyboard.hideCustomKeyboard();

				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.deletedb);
				dialog.setCancelable(false);

				final Button dialogButtonSI = dialog.findViewById(R.id.dialogButtonSI);
				final Button dialogButtonNO = dialog.findViewById(R.id.dialogButtonNO);

				dialogButtonSI.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						long[] pattern = {0, 120, 120, 120};
						v.vibrate(pattern, -1);

						ControlliDatabase databaseControlli = new ControlliDatabase(getApplicationContext());
						databaseControlli.open();
						databaseControlli.deleteDatabase(Web6_Reg.this);
						databaseControlli.close();

						toast = Toast.makeText(getApplicationContext(), "Database Cancellato", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();

						dialog.dismiss();

					}
				});

				dialogButtonNO.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						dialog.dismiss();

					}
				});
				dialog.show();
			}
		});

		Export.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				targaCustomKeyboard.hideCustomKeyboard();
				telaioCustomKeyboard.hideCustomKeyboard();
				patenteCustomKeyboard.hideCustomKeyboard();
				cognomeCustomKeyboard.hideCustomKeyboard();
				dataControlloCustomKeyboard.hideCustomKeyboard();

				String campoRicerca = "";
				String tipoRicerca = "";
				rispostaErrore.setText("");

				ControlliDatabase databaseControlli = new ControlliDatabase(getApplicationContext());
				databaseControlli.open();
				Cursor cursor = null;

				if (tipoOperazione.getSelectedItem().toString().equals("EXPORT PER DATA CONTROLLO")) {

					campoRicerca = dataControllo.getText().toString().trim();
					if (campoRicerca.length() < 10) {
						toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						dataControllo.requestFocus();
						databaseControlli.close();
						return;
					}

					if (!((campoRicerca.substring(2, 3).equals("/")) & (campoRicerca.substring(5, 6).equals("/")))) {
						toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						dataControllo.requestFocus();
						databaseControlli.close();
						return;
					}

					tipoRicerca = "data";
					cursor = databaseControlli.Query(tipoRicerca, campoRicerca);
				}

				if (tipoOperazione.getSelectedItem().toString().equals("EXPORT TOTALE")) {

					tipoRicerca = "targa";
					cursor = databaseControlli.Query(tipoRicerca, "");
				}

				rispostaErrore.setVisibility(View.VISIBLE);
				GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")});
				rispostaErrore.setBackgroundDrawable(gd);

				if (cursor.getCount() == 0) {
					rispostaErrore.append(Html.fromHtml("<b><font color=#000000>NESSUN DATO TROVATO"));
					databaseControlli.close();
					cursor.close();
					return;
				}

				if (cursor.getCount() == 1) {
					rispostaErrore.append(Html.fromHtml("<b><font color=#000000>DATO TROVATO"));
				}

				if (cursor.getCount() > 1) {
					rispostaErrore.append(Html.fromHtml("<b><font color=#000000>DATI TROVATI N°" + cursor.getCount()));
				}

				pDialog1 = new ProgressDialog(Web6_Reg.this);
				pDialog1.setMessage("Attendere...");
				pDialog1.setTitle("Ricerca...");
				pDialog1.setIndeterminate(false);
				pDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pDialog1.setCancelable(true);
				pDialog1.show();

				final File WriteFile = new AppDirectory().Directory(Web6_Reg.this);

				CSVWriter writer = null;
				try {
					File file = new File(WriteFile, "Export_Controlli_Eucaris.csv");
					writer = new CSVWriter(new FileWriter(file), ',', '\u0000');
					String arraySpamWriter1[] = {"TARGA", "TELAIO", "PATENTE", "COGNOME", "C.F.", "STATO", "DATA", "ORA"};
					writer.writeNext(arraySpamWriter1);

					while (cursor.moveToNext()) {

						String arraySpamWriter[] = {cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8)};
						writer.writeNext(arraySpamWriter);

					}

					writer.close();
					cursor.close();
					databaseControlli.close();
					pDialog1.dismiss();
					toast = Toast.makeText(getApplicationContext(), "File salvato in: " + WriteFile, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				} catch (Exception e) {
					if (writer != null) {
						try {
							writer.close();
						} catch (Exception ignored) {
						}
					}
					cursor.close();
					databaseControlli.close();
					pDialog1.dismiss();
					Toast.makeText(getApplicationContext(), "Errore nel salvare il file   'REPORT.CSV'", Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_normale, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.MENU_1:
				startActivity(new Intent(getApplicationContext(), Impostazioni.class));
				break;
			case R.id.MENU_2:
				new AboutDialog().open();
				break;
		}

		return false;

	}

	public class AboutDialog {
		public void open() {
			final Dialog dialog = new Dialog(context);

			dialog.setContentView(R.layout.info);
			dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));


			String versionName = "";
			
			try {
				versionName = getPackageManager()
						.getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			TextView text = dialog.findViewById(R.id.text);
			text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
			text.append(Html.fromHtml("Versione: " + versionName + "<br><br>"));
			text.append(Html.fromHtml("Copyright ©2023 Example Software<br><br>"));
			text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Marco Esempio</font><br><br>"));
			text.append(Html.fromHtml("email: <br><b><font color=#0071C0>supporto@example.com</font><br>"));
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

	public class ResultAdapter extends ArrayAdapter<ResultItem> {
		int layoutResource;

		public ResultAdapter(Context context, int mlayoutResource, List<ResultItem> listatargheBW) {
			super(context, mlayoutResource, listatargheBW);
			layoutResource = mlayoutResource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View mView = convertView;
			if (mView == null) {
				mView = LayoutInflater.from(getContext()).inflate(layoutResource, null);
			}
			final ResultItem resultItem = getItem(position);
			if (resultItem != null) {
				TextView textViewBW = mView.findViewById(R.id.listaBWlist);
				TextView textViewBW1 = mView.findViewById(R.id.indiceBWlist);

				if (textViewBW != null) {
					textViewBW.setText(Html.fromHtml(resultItem.getTest1()));
				}

				if (textViewBW1 != null) {
					textViewBW1.setText(Html.fromHtml(resultItem.getTest2()));
				}
			}

			if (tipoOperazione.getSelectedItem().toString().equals("RICERCA PER TARGA")
					| tipoOperazione.getSelectedItem().toString().equals("RICERCA PER TELAIO")
					| tipoOperazione.getSelectedItem().toString().equals("RICERCA PATENTE PER NUMERO")
					| tipoOperazione.getSelectedItem().toString().equals("RICERCA PATENTE PER COGNOME")
					| tipoOperazione.getSelectedItem().toString().equals("RICERCA PATENTE PER C.F.")
					| tipoOperazione.getSelectedItem().toString().equals("RICERCA PER DATA CONTROLLO")
					| tipoOperazione.getSelectedItem().toString().equals("RICERCA PER ALTRI DATI")) {

				Button pdf = mView.findViewById(R.id.pdf);
				Button copia = mView.findViewById(R.id.copia);
				Button cancella = mView.findViewById(R.id.cancella);

				pdf.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						testoPDF = resultItem.getTest1();
						FlagFilePDFcreato = false;

						LayoutInflater li1 = LayoutInflater.from(Web6_Reg.this);
						View customView = li1.inflate(R.layout.condividi, null);

						final Button buttonSalvaPDF = customView.findViewById(R.id.salvapdf);
						final Button buttonCondividiPDF = customView.findViewById(R.id.condividipdf);

						AlertDialog.Builder builder = new AlertDialog.Builder(Web6_Reg.this);
						builder.setTitle("Salva il File o Condividilo");
						builder.setView(customView);
						builder.setCancelable(true);

						final AlertDialog dialog = builder.create();
						dialog.show();

						buttonSalvaPDF.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								dialog.dismiss();
								flagCondividi = false;
								generatePDF();

							}
						});

						buttonCondividiPDF.setOnClickListener(new View.OnClickListener() {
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

				copia.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						Spanned text = Html.fromHtml(resultItem.getTest1());
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData textToCopyClip = ClipData.newPlainText("Clip", text);
						toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.TOP, 0, 220);
						toast.show();
						clipboard.setPrimaryClip(textToCopyClip);

					}
				});

				cancella.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						final Dialog dialog = new Dialog(context);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.deletedb);
						dialog.setCancelable(false);

						TextView text1 = dialog.findViewById(R.id.textView1);
						Button dialogButtonSI = dialog.findViewById(R.id.dialogButtonSI);
						Button dialogButtonNO = dialog.findViewById(R.id.dialogButtonNO);

						text1.setText("Vuoi procedere con la cancellazione?");

						dialogButtonSI.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {

								dialog.dismiss();

								ControlliDatabase databaseControlli = new ControlliDatabase(getApplicationContext());
								databaseControlli.open();
								databaseControlli.QueryDeleteRow(Integer.parseInt(resultItem.getTest2()));
								databaseControlli.close();

								adapterListView.remove(adapterListView.getItem(position));
								adapterListView.notifyDataSetChanged();
								toast = Toast.makeText(getApplicationContext(), "Dato Cancellato", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
								toast.show();
								rispostaErrore.setVisibility(View.GONE);

							}
						});

						dialogButtonNO.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {

								dialog.dismiss();

							}
						});
						dialog.show();
					}
				});

				mView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

					}
				});

			}
			return mView;
		}
	}


	public class ResultItem {
		private String test1, test2;

		public ResultItem(String mTest1, String mTest2) {
			this.test1 = mTest1;
			this.test2 = mTest2;
		}

		public String getTest1() {
			return test1;
		}

		public String getTest2() {
			return test2;
		}
	}

	final Context context = this;
}

/*
 * Lets the user type a vehicle plate on a custom keyboard and look it up on a remote web form. The
 * result is shown on screen and can be exported as PDF, shared or copied. A search first posts the
 * form with whatever session state is stored. If the reply lacks the plate, the code runs a login
 * chain of AsyncTasks, each started from the previous one's onPostExecute. The chain goes through
 * single sign-on, a SAML post and form postbacks, and ends by posting the search again. The tasks
 * pass data to each other only through the activity's String fields and the cookie store of one
 * shared HTTP client, so a step can run only after the step that fills the fields it reads.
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
import android.media.MediaPlayer;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class Web7_C extends Activity {

	/**
	 * Single HTTP client used by every request task. onCreate replaces this default instance with
	 * a configured one. Its cookie store carries session cookies from one step of the login chain
	 * to the next, so all tasks must use this same object.
	 */
	DefaultHttpClient httpClientAncitelVVR = new DefaultHttpClient();
	/**
	 * flagCondividi tells generatePDF whether to open the share chooser after writing. Avvio turns
	 * true after the first edit of the plate field and changes what Back does. FlagFilePDFcreato
	 * records whether the current result is already on disk; it is null until the first search
	 * sets it to false.
	 */
	Boolean flagCondividi = false, Avvio = false, FlagFilePDFcreato;

	/**
	 * targaVeicolo is read both through glo and statically through EmissionStandardTable, so it is
	 * one shared value: the search sets it, and the PDF, share and copy code read it.
	 */
	EmissionStandardTable glo = new EmissionStandardTable();
	ProgressDialog progressDialogVVR;
	TextView TargaRiferimento, Risposta;
	Button buttonCopia, ExportPdf, ricerca;
	ImageView ImageView1;
	Toast toast;
	EditText targa, rispostaVVR;
	/**
	 * Hand-off state of the login and search chain: each task reads values an earlier task
	 * extracted (location, JSON body, token, request id, SAML value, form tokens, session ids) and
	 * writes the ones the next task needs. rispostaVvrHTML accumulates the result as HTML for the
	 * PDF.
	 */
	String
			ErroreMCTC1,
			AncitelLocation = "", NewQuery = "", iPlanetDirectoryPro = "", ReqID = "",
			VIEWSTATE = "", EVENTVALIDATION = "", SAMLResponse = "",
			Ancitel_NET_SessionId = "", Ancitel_JSESSIONID = "", rispostaVvrHTML = "";
	/**
	 * Counts search replies in a row that lacked the plate. VvrSearchTask starts a new login only
	 * while it stays below 3, so one button press makes at most three search posts.
	 */
	int TentativiVVR;

	final Context context = this;
	final Activity activity = this;

	CustomKeyboard mCustomKeyboard;

	/**
	 * Looks for the PDF named after the current plate in the app directory and opens a share
	 * chooser for it. From Android N on, the file is exposed through a FileProvider URI whose
	 * authority is the package name plus ".provider", with read permission granted to the
	 * receiving app. Older versions pass a plain file URI. If the file is missing, the flag is
	 * cleared so the next share tap rebuilds it.
	 */
	private void CondividiPDF() {
		AppDirectory FS = new AppDirectory();
		File file = FS.Directory(Web7_C.this);
		File CondividiFile = new File(file + "/" + EmissionStandardTable.targaVeicolo + "_VVR.pdf");
		if (CondividiFile.exists()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				Uri 
						bmpUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(String.valueOf(CondividiFile)));
				intent.setType("application/pdf");
				intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent = Intent.createChooser(intent, "Condividi");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("application/pdf");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(CondividiFile + "")));
				startActivity(Intent.createChooser(share, "Condividi"));
			}
		}
		else {
			Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
			FlagFilePDFcreato=false;
		}
	}

	/**
	 * Writes the result PDF, overwriting any earlier file for the same plate: logo, three centred
	 * headings and rispostaVvrHTML, all rendered through iText's HTML parser. On success it sets
	 * FlagFilePDFcreato, then shares the file or shows where it was saved, depending on
	 * flagCondividi, which the caller must set first.
	 */
	private void generatePDF() {
		Document document = new Document();
		AppDirectory FS = new AppDirectory();
		File file = FS.Directory(Web7_C.this);
		OutputStream file1 = null;
		try {
			file1 = new FileOutputStream(new File(file, EmissionStandardTable.targaVeicolo + "_VVR.pdf"));
			PdfWriter.getInstance(document, file1);
			document.open();
			HTMLWorker htmlWorker = new HTMLWorker(document);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
			// The logo is PNG-encoded into memory because iText's Image.getInstance takes encoded
			// image bytes, not an Android Bitmap.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			Image myImg = Image.getInstance(stream.toByteArray());
			myImg.setAlignment(Image.MIDDLE);
			document.add(myImg);
			htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV></b>"));
			htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>VISURA  VEICOLO  RUBATO (VVR) - TARGA</font></DIV></b>"));
			htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Targa " + EmissionStandardTable.targaVeicolo + "</font></DIV><br><br></b>"));
			// rispostaVvrHTML holds the text that the cleanup at the end of VvrSearchTask has
			// already stripped; an empty string adds nothing to the page.
			htmlWorker.parse(new StringReader(rispostaVvrHTML));
			htmlWorker.parse(new StringReader("<br>"));
			document.close();
			file1.close();
			// Nulling the stream means a later exception, from sharing or the toast, will not make
			// the catch block delete the finished file.
			file1 = null;
			FlagFilePDFcreato=true;
			if(flagCondividi) {
				CondividiPDF();  //Chiama la funzione per Condividere il PDF
			}
			else {
				toast = Toast.makeText(getApplicationContext(), "File salvato in: " + file, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			// On failure the document and stream are closed and the partial file is deleted, but
			// only if the stream had been opened; a failure before that leaves no file to remove.
			try { if (document.isOpen()) document.close(); } catch (Exception ignored) { }
			if (file1 != null) {
				try { file1.close(); } catch (Exception ignored) { }
				new File(file, EmissionStandardTable.targaVeicolo + "_VVR.pdf").delete();
			}
			Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf " + e.toString(), Toast.LENGTH_LONG).show();
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
			if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_DENIED) {
			}
		}  //Chiude try-catch
	}  //Chiude private void generatePDF()






	/**
	 * Returns true when a package with this name is installed, by asking PackageManager for its
	 * info and treating NameNotFoundException as absence.
	 */
	public static boolean isAppAvailable(Context context, String appName) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException _e) {
			return false;
		}
	}

	/**
	 * Compares every window of cosa's length, so overlapping matches each count: contaParole("aa",
	 * "aaa") returns 2. If cosa is longer than dove the loop never runs and 0 is returned. An
	 * empty cosa matches at every position and returns dove.length() + 1.
	 */
	public int contaParole(String cosa, String dove) {
		int contaocc = 0, larghezza = cosa.length(), corporisposta = dove.length();
		for (int i = 0; i <= corporisposta - larghezza; i++) {
			if (dove.subSequence(i, i + larghezza).equals(cosa)) contaocc ++;
		}
		return contaocc;
	}



	@Override
	public void onBackPressed() { // Codice per usare il tasto Indietro del cellulare
		// Until the plate field has been edited, Back closes the activity at once. Afterwards, a
		// visible custom keyboard is hidden first and a second press finishes.
		if (!Avvio)	{
			finish();
		} else
			if(mCustomKeyboard.isCustomKeyboardVisible()) {
				mCustomKeyboard.hideCustomKeyboard();
			}
			else {
				finish();
			}
	}
	// end onBackPressed()

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.web7_c);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //blocca l'orientamento attività solo verticale
		// When the shared AttivoDisplay setting is true, the screen stays on while this activity
		// is shown.
		if (EmissionStandardTable.AttivoDisplay) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ImageView1 = findViewById(R.id.imageView1);
		targa = findViewById(R.id.targa);
		rispostaVVR = findViewById(R.id.rispostaVVR);
		TargaRiferimento = findViewById(R.id.TargaRiferimento);
		Risposta = findViewById(R.id.risposta);
		ricerca = findViewById(R.id.ricerca);
		ExportPdf = findViewById(R.id.buttonPdf);
		buttonCopia = findViewById(R.id.buttonCopia);

		// Export, copy and the image stay hidden until a search produces a result. This also
		// ensures FlagFilePDFcreato has been set to false before the export dialog can read it.
		ExportPdf.setVisibility(View.GONE);
		buttonCopia.setVisibility(View.GONE);
		ImageView1.setVisibility(View.GONE);
		rispostaVVR.setBackgroundColor(Color.TRANSPARENT);
		rispostaVVR.setTextColor(Color.BLACK);

		// Create the Custom Keyboard
		mCustomKeyboard = new  CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
		// Register the edittexts with the keyboard
		mCustomKeyboard.registerEditText(R.id.targa);
		mCustomKeyboard.registerRiceraButton(ricerca);

		targa.requestFocus();
		targa.setSelectAllOnFocus(true);
		targa.setBackgroundResource(R.drawable.editgotfocus);
		targa.setTextColor(Color.BLACK);
		targa.setSingleLine(true);
		targa.setLines(1);
		targa.setHint("Targa Veicolo");
		targa.setHintTextColor(Color.LTGRAY);

		mCustomKeyboard.showCustomKeyboard(targa);

		//Collegamento HTTPS con Certificato
		try {
			KeyStore localTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			localTrustStore.load(null, null);

			SSLSocketFactory sf = new KeyStoreSslSocketFactory(localTrustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 30000);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			new ThreadSafeClientConnManager(params, registry);
		} catch (Exception ignored) { }

		// Builds the client every task actually uses. It speaks HTTP/1.1 with a UTF-8 content
		// charset and 30 second connect and read timeouts. It uses plain sockets on port 80 and
		// the default SSL factory with browser-compatible host name checks on 443. The connection
		// manager is thread-safe because the tasks run on the thread pool. If any step throws, the
		// field keeps the default client from its initializer.
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 30000);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);
			httpClientAncitelVVR = new DefaultHttpClient(ccm, params);
		} catch (Exception ignored) {	}

		// Copies a plain-text version of the result: a heading, the plate, the visible result text
		// when it is not empty, and a closing signature line.
		buttonCopia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager)  getSystemService(Context.CLIPBOARD_SERVICE);
				String CopiaDati = "ANCITEL VVR - VISURA  VEICOLO  RUBATO by App Targ@police\n\nTarga " + EmissionStandardTable.targaVeicolo + "\n\n";
				if(!rispostaVVR.getText().toString().equals("")) {
					CopiaDati = CopiaDati + (rispostaVVR.getText().toString());
				}
				ClipData clip = ClipData.newPlainText("Clip", CopiaDati + "\n\n by App Targ@police");
				toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 220);
				toast.show();
				clipboard.setPrimaryClip(clip);
			}});

		// Export asks whether to save or share. Save regenerates the file on each tap. Share
		// reuses the file only when FlagFilePDFcreato says it was written for the current result;
		// otherwise it generates it first with flagCondividi set, so generatePDF opens the chooser
		// itself.
		ExportPdf.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LayoutInflater layoutInflaterAndroid = LayoutInflater.from(Web7_C.this);
				@SuppressLint("InflateParams")
				View mView = layoutInflaterAndroid.inflate(R.layout.condividi, null);
				Button SalvaPdf = mView.findViewById(R.id.salvapdf);
				Button CondividiPdf = mView.findViewById(R.id.condividipdf);
				AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(Web7_C.this);
				alertDialogBuilderUserInput.setTitle("Salva il File o Condividilo");
				alertDialogBuilderUserInput.setView(mView);
				alertDialogBuilderUserInput.setCancelable(true);
				final AlertDialog alertDialog = alertDialogBuilderUserInput.create();
				alertDialog.show();

				SalvaPdf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {alertDialog.dismiss();}
						catch (Exception e) {/* ignored */}
						// flagCondividi must be set before generatePDF, which reads it once the
						// file is written.
						flagCondividi = false;
						//Creazione file semplice
						generatePDF();
					}});

				CondividiPdf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Safe to unbox here: this dialog is reachable only after a search has set
						// the flag to true or false.
						if(!FlagFilePDFcreato){
							flagCondividi = true;
							generatePDF();
						}
						else {
							CondividiPDF();
						}
						try {alertDialog.dismiss();}
						catch (Exception e) {/* ignored */}
					}});
			}});


		// Listener del tasto onCliccato
		ricerca.setOnClickListener(new View.OnClickListener() {
			// Starts a search. It clears the previous result and its HTML so a new PDF cannot
			// contain stale text, resets the retry counter and hides both keyboards. It then
			// checks credentials and plate before showing the progress dialog and launching
			// VvrSearchTask. The dialog is dismissed by whichever task ends the chain or fails.
			public void onClick(View v) {
				FlagFilePDFcreato = false;
				TentativiVVR = 0;
				rispostaVvrHTML = "";
				Risposta.setText("");
				Risposta.setVisibility(View.GONE);
				rispostaVVR.setText("");
				rispostaVVR.setVisibility(View.GONE);
				TargaRiferimento.setText("");
				TargaRiferimento.setBackgroundColor(Color.TRANSPARENT);
				ExportPdf.setVisibility(View.GONE);
				buttonCopia.setVisibility(View.GONE);

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
				mCustomKeyboard.hideCustomKeyboard();

				// Either empty credential stops the search before any network request is made.
				if (glo.VVRmatricola.equals("") | glo.VVRpassword.equals("")) {
					toast = Toast.makeText(getApplicationContext(), "Credenziali VVR NON IMPOSTATE", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				}
				else {
					if (targa.getText().length() < 1) {
						toast = Toast.makeText(getApplicationContext(), "Inserire Targa", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					}
					else {
						// ================================ VVR ================================
						glo.targaVeicolo = targa.getText().toString().trim();
						ImageView1.setVisibility(View.VISIBLE);
						// Formats the plate for display by inserting spaces. 2 to 6 characters
						// split after the second, 7 characters become 2-3-2 and 8 become 2-6, so
						// "AB123CD" shows as "AB 123 CD". A single character matches no rule and
						// the label stays empty.
						if( glo.targaVeicolo.length() > 1 & glo.targaVeicolo.length() < 7) TargaRiferimento.setText(Html.fromHtml("<b>" + glo.targaVeicolo.substring(0, 2) + " " + glo.targaVeicolo.substring(2, glo.targaVeicolo.length())));
						if( glo.targaVeicolo.length() == 7) TargaRiferimento.setText(Html.fromHtml("<b>" + glo.targaVeicolo.substring(0, 2) + " " + glo.targaVeicolo.substring(2, 5) + " " + glo.targaVeicolo.substring(5, 7)));
						if( glo.targaVeicolo.length() == 8) TargaRiferimento.setText(Html.fromHtml("<b>" + glo.targaVeicolo.substring(0, 2) + " " + glo.targaVeicolo.substring(2, 8)));
						char c = glo.targaVeicolo.substring(glo.targaVeicolo.length()-1, glo.targaVeicolo.length()).charAt(0);
						// A plate ending in a digit overrides the formats above with one split
						// after two characters: "AB12345" shows as "AB 12345" rather than "AB 123
						// 45". The test c > '/' and c < ':' holds for '0' to '9' only.
						if ((c < ':') & (c > '/') & glo.targaVeicolo.length() > 1) TargaRiferimento.setText(Html.fromHtml("<b>" + glo.targaVeicolo.substring(0, 2) + " " + glo.targaVeicolo.substring(2, glo.targaVeicolo.length())));
						//noinspection deprecation
						progressDialogVVR = new ProgressDialog(Web7_C.this, R.style.CustomDialog);
						progressDialogVVR.setMessage("Attendere Ricerca...");
						progressDialogVVR.setIndeterminate(false);
						progressDialogVVR.setCancelable(true);
						progressDialogVVR.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
						progressDialogVVR.show();

						// On the first search in this activity the session fields and form tokens
						// are still empty. VvrSearchTask detects that through the missing plate
						// and runs the login chain.
						new VvrSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

						// The field can be cleared at once because the task reads the plate from
						// glo.targaVeicolo, not from the field.
						targa.setText("");
					}
				}
			}
		}); // chiude onCliccato



		// Copies the displayed plate with the inserted spaces removed, undoing the formatting done
		// at search time.
		TargaRiferimento.setOnClickListener(new View.OnClickListener() {
			String CopyText;			public void onClick(View v) {
				CopyText = TargaRiferimento.getText().toString().replace(" ", "");
				ClipboardManager clipboard = (ClipboardManager)  getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Clip", CopyText);
				toast = Toast.makeText(getApplicationContext(), "Targa copiata negli appunti", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 180);
				toast.show();
				clipboard.setPrimaryClip(clip);
			}});

		targa.addTextChangedListener(new TextWatcher() {
			// Forces upper case. setText calls this callback again, but the text is then already
			// upper case, so the recursion stops after one extra pass, which also vibrates. The
			// cursor position read before setText is restored afterwards so typing continues where
			// it was.
			public void afterTextChanged(Editable s) {
				Vibrator vibrator = (Vibrator)  getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(12); //durata in millisecondi
				Avvio = true;
				String input = s.toString();
				int posizione = targa.getSelectionStart();
				if(!input.equals(input.toUpperCase())) {
					String maiuscolo = input.toUpperCase();
					targa.setText(maiuscolo);
				}
				targa.setSelection(posizione);
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	}
			public void onTextChanged(CharSequence s, int start, int before, int count) {	}
		}); // chiude targa.addTextChangedListener.  fine editText Targa

		targa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// When the field loses focus it gets the lost-focus look and the custom keyboard is
			// hidden. When it gains focus, the focused look returns, the search button is made
			// non-focusable and the system keyboard is dismissed before the custom one is shown.
			// This way plates are typed only on the custom keyboard.
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					targa.setBackgroundResource(R.drawable.editlostfocus);
					targa.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
				}
				else {
					targa.setBackgroundResource(R.drawable.editgotfocus);
					targa.setTextColor(Color.BLACK);
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);

					mCustomKeyboard.showCustomKeyboard(targa);
				} // chiude if(!hasFocus) {
			}});
	} // Chiude on create

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_normale, menu);
		return true;
	}
	
	/**
	 * Item 1 opens the settings activity and item 2 the about dialog. The method returns false in
	 * every case, including unknown items.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.MENU_1:
			Intent intent = new Intent(getApplicationContext(), Impostazioni.class);
			startActivity(intent);
			break;
		case R.id.MENU_2:
			InfoDialog infoDialog = new InfoDialog();
			infoDialog.open();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Builds and shows the about dialog from the info layout: title, description, the version name
	 * from the package manager (left empty if the lookup fails), contact lines with e-mail
	 * addresses linkified, the logo, and an OK button that dismisses it.
	 */
	public class InfoDialog {
		public void open() {
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.info);
			dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
			String versionName = "";   // get version name
			try {
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			TextView text = dialog.findViewById(R.id.text);
			text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
			text.append(Html.fromHtml("Versione: " + versionName + "<br><br>"));
			text.append(Html.fromHtml("Copyright &copy;2023 Studio Esempio<br><br>"));
			text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Luca</font><br><br>"));
			text.append(Html.fromHtml("email: <br><b><font color=#0071C0>assistenza@app.example</font><br>"));		Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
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
		} // show info dialog
	} // class info dialog

	/**
	 * Posts the plate search form and parses the reply. It is both the first step of a search and
	 * the last step of the login chain. The reply decides whether to log in again, show that
	 * nothing was found, warn about repeated queries, or render the records found.
	 */
	@SuppressLint("StaticFieldLeak")
	public class VvrSearchTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... strings) {
			try {
				HttpPost confReq = new HttpPost("https://vvr.polizialocale.ancitel.it/Default.aspx");
				// Redirects are not followed, so a login redirect comes back as a short page
				// instead of being chased. onPostExecute recognises that page by the missing
				// plate.
				confReq.getParams().setParameter("http.protocol.handle-redirects", false);
				confReq.setHeader("Cookie", "_ga=GA1.2.900004794.1490006974");
				confReq.setHeader("Cookie", "amlbcookie=01");
				confReq.setHeader("Cookie", "ASP.NET_SessionId=" + Ancitel_NET_SessionId + "; path=/; HttpOnly");
				confReq.setHeader("Cookie", "iPlanetDirectoryPro=" + iPlanetDirectoryPro);
				confReq.setHeader("Referer", "https://vvr.polizialocale.ancitel.it/Default.aspx");
				confReq.setHeader("Content-Type", "application/x-www-form-urlencoded");
				// The body copies the form's image-button submit: empty event target, the stored
				// view-state and validation tokens, search type "targa", click coordinates for the
				// button, and the plate. The tokens are stored already URL-encoded, so they are
				// joined as they are.
				confReq.setEntity(new ByteArrayEntity(("__EVENTTARGET=&__EVENTARGUMENT=&__LASTFOCUS=&__VIEWSTATE=" + VIEWSTATE + "&__EVENTVALIDATION=" + EVENTVALIDATION + "&ctl00%24body_box%24DDL_tipo_ricerca=targa&ctl00%24body_box%24ricerca.x=71&ctl00%24body_box%24ricerca.y=18&ctl00%24body_box%24numero_targa=" + glo.targaVeicolo).getBytes("UTF-8")));



				String RisposteConf = EntityUtils.toString(httpClientAncitelVVR.execute(confReq).getEntity());
				return RisposteConf;
			} catch (Exception e) {
				// Failures come back as text carrying the ">GROSSO ERRORE<" marker instead of
				// being thrown. onPostExecute tests for that marker on the UI thread, and every
				// task in this chain follows the same convention.
				return ">GROSSO ERRORE< " + e.toString();
			}
		}

		@Override
		protected void onPostExecute(String resultat) {
			if( resultat.indexOf("GROSSO ERRORE<") > -1 ){
				progressDialogVVR.dismiss();
				Risposta.setVisibility(View.VISIBLE);
				Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>Errore Server<br>"));
			}
			else{
				// Removes double quotes so attribute values can be found with unquoted markers
				// such as "value=". It also drops newlines and deletes runs of two or more spaces.
				resultat = resultat.replaceAll("\"", "").replaceAll("\n", "").replaceAll(" {2,}", "");
				int InizioCorporisposta=0, FineCorporisposta=0, pos=0, posIni = 0, posFine = 0;
				String corporisposta = "";
				// The result body runs from the first occurrence of the plate to the word
				// "footer".
				InizioCorporisposta = resultat.indexOf(glo.targaVeicolo, 0 );
				if (InizioCorporisposta > -1) {
					FineCorporisposta = resultat.indexOf("footer", InizioCorporisposta );
				}
				if (FineCorporisposta > -1) {
					// Trace when the plate is absent: InizioCorporisposta is -1 and
					// FineCorporisposta stays 0, so this takes characters 1 to 3 of the page; a
					// reply starting "<html" yields "htm". When the plate is found but "footer" is
					// not, FineCorporisposta is -1 and corporisposta stays empty.
					corporisposta = (resultat.substring(InizioCorporisposta + 2, FineCorporisposta + 4).trim());
				}
				// "htm" is taken as a lost session and renewed through VvrSsoInitTask, which leads
				// back here. With the counter starting at 0, two renewals are allowed; the third
				// such reply shows a server error.
				if(corporisposta.equals("htm")) {
					TentativiVVR = TentativiVVR + 1;
					if(TentativiVVR < 3) {
						new VvrSsoInitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else{
						progressDialogVVR.dismiss();
						Risposta.setVisibility(View.VISIBLE);
						Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>Errore Server<br>"));
					}
				}
				else {
					// The page's fresh tokens are stored before anything is rendered, so the next
					// search can post straight away without logging in again.
					VIEWSTATE = "";
					// A missing marker gives -1 + 16 = 15, so the >= 16 test means the marker was
					// found. With quotes removed, "VIEWSTATE value=abc />" yields "abc" after
					// trim, which is then URL-encoded for the next form body.
					InizioCorporisposta = resultat.indexOf("VIEWSTATE value=", 0 ) + 16;
					FineCorporisposta = resultat.indexOf("/>", InizioCorporisposta );
					if (InizioCorporisposta >= 16 & FineCorporisposta > InizioCorporisposta) VIEWSTATE = resultat.substring(InizioCorporisposta, FineCorporisposta).trim();
					try {VIEWSTATE = URLEncoder.encode(VIEWSTATE, "utf-8");}  catch (UnsupportedEncodingException ignored) { }
					EVENTVALIDATION = "";
					InizioCorporisposta = resultat.indexOf("EVENTVALIDATION value=", 0 ) + 22;
					FineCorporisposta = resultat.indexOf("/>", InizioCorporisposta );
					if (InizioCorporisposta >= 22 & FineCorporisposta > InizioCorporisposta) EVENTVALIDATION = resultat.substring(InizioCorporisposta, FineCorporisposta).trim();
					try {EVENTVALIDATION = URLEncoder.encode(EVENTVALIDATION, "utf-8");}  catch (UnsupportedEncodingException ignored) {	}

					progressDialogVVR.dismiss();
					ExportPdf.setVisibility(View.VISIBLE);
					buttonCopia.setVisibility(View.VISIBLE);

					// This phrase means the vehicle has no record. Both the screen text and the
					// PDF HTML get the green message.
					if(corporisposta.indexOf("Il Veicolo ricercato non", 0) > -1) {
						rispostaVVR.setVisibility(View.VISIBLE);
						rispostaVVR.requestFocus();
						rispostaVvrHTML = rispostaVvrHTML + "<font color=#00B600>NESSUNA SEGNALAZIONE</font>";
						rispostaVVR.setText(Html.fromHtml("<b><big><font color=#00B600>NESSUNA SEGNALAZIONE"));
						targa.requestFocus();
					}
					else {
						// A reply without the summary block is treated as a refused query. The
						// user is told to wait between queries, the plate is put back in the field
						// for a retry, and export and copy are hidden again.
						if (corporisposta.indexOf("body_box_dati_riepilogo", 0) == -1) {
							toast = Toast.makeText(getApplicationContext(), "Attendere almeno 20 secondi tra una interrogazione e l'altra. VVR non supporta interrogazioni massive", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							targa.setText(glo.targaVeicolo);
							targa.requestFocus();
							ExportPdf.setVisibility(View.GONE);
							buttonCopia.setVisibility(View.GONE);
						}
						else {
							rispostaVVR.setVisibility(View.VISIBLE);
							// Each record is introduced by the marker "&nbsp;-->", so the marker
							// count is the record count. Headings are numbered only when there is
							// more than one record.
							int conta = contaParole("&nbsp;-->", corporisposta);
							if (conta > 1) {
								rispostaVVR.append(Html.fromHtml("<b><big><font color=#00C000>TROVATE " + conta + " OCCORRENZE</font>"));
								rispostaVvrHTML = rispostaVvrHTML + "<br><br><font size 4 color=#00C000>TROVATE " + conta + " OCCORRENZE</font>";
							}
							for (int n = 1; n <= conta; n++) {
								if (conta > 1) {
									rispostaVVR.append(Html.fromHtml("<br><br><big><b><font color=#FF0000>OCCORRENZA N&#176;" + n + "</font>"));
									rispostaVvrHTML = rispostaVvrHTML + "<br><br><font size 4 color=#FF0000>OCCORRENZA N\u00b0" + n + "</font>";
								}
								// la ricerca della prossima occorrenza riparte dall'inizio della precedente
								pos = corporisposta.indexOf("&nbsp;-->", pos) + 5;
								// A record ends 30 characters before the next "<!--" comment, or
								// at the end of the body for the last record.
								if ( n < conta) posFine = corporisposta.indexOf("<!--",pos) - 30; else  posFine = corporisposta.length();

								String estratto = "";
								if (pos >= 8 & posFine > pos) estratto = (corporisposta.substring(pos, posFine).trim());
								estratto = estratto.replaceAll("Dati del veicolo", "<br>");


								
								String estratto2 = "";
								// The vehicle data table runs from "Numero targa" up to the
								// grey-background row that starts the fact section.
								int inizio = estratto.indexOf("Numero targa"), fine = estratto.indexOf("bgcolor=#cccccc", inizio );
								if( (inizio > -1) & (fine > inizio) ) {
									// Putting "<tr>" in front lets the loop below, which reads
									// from each "<tr>" to the next "</td>", also capture the
									// "Numero targa" cell. Empty paragraph blocks are dropped.
									estratto2 = ("aaaa<tr>" + estratto.substring(inizio, fine).trim() ).replaceAll("<p>&nbsp;</p>", "");
									// One line is read per "</td>". Example: "<tr>Numero targa:
									// X</td><tr>Tipo: Y</td>" gives the two lines "Numero targa:
									// X" and "Tipo: Y". With fewer "<tr>" than cells, indexOf
									// gives -1, posIni becomes 3 and the guard skips that line.
									int conta2 = contaParole("</td>", estratto2);
									if ( conta2 > 0) {
										//DATI VEICOLO
										rispostaVVR.append(Html.fromHtml("<br><b><font color=#32AFF8>DATI VEICOLO</font><br>"));
										rispostaVvrHTML = rispostaVvrHTML + "<br><font size 3 color=#32AFF8>DATI VEICOLO</font><br>";
										posFine = 0;
										posIni = 0;
										for (int i = 1; i <= conta2; i++) {
											posIni = estratto2.indexOf("<tr>", posIni) + 4;
											posFine = estratto2.indexOf("</td>", posIni);
											String testoVisurato = "";
											if (posIni >= 4 & posFine > posIni)
												testoVisurato = (estratto2.substring(posIni, posFine).trim());

											rispostaVVR.append(Html.fromHtml(testoVisurato));
											rispostaVvrHTML = rispostaVvrHTML + testoVisurato;
										}
									}
								}

								// Fact descriptions follow the grey-background row; each one
								// starts at a cell carrying a padding style.
								inizio = estratto.indexOf("bgcolor=#cccccc" );
								if ( inizio > -1 ) {
									estratto2 = (estratto.substring(inizio, estratto.length()).trim());
									int conta2 = contaParole("style=padding-left", estratto2);
									if ( conta2 > 0) {     //DESCRIZIONE FATTO
										posIni = 0;
										for (int i = 1; i <= conta2; i++) {
											if (conta2 > 1) {
												rispostaVVR.append(Html.fromHtml("<br><br><br><b><font color=#32AFF8>DESCRIZIONE FATTO N&#176; " + i + "</font>"));
												rispostaVvrHTML = rispostaVvrHTML + "<br><br><br><font size 3 color=#32AFF8>DESCRIZIONE FATTO N\u00b0 " + i + "</font>";
											}
											else {
												rispostaVVR.append(Html.fromHtml("<br><br><br><b><font color=#32AFF8>DESCRIZIONE FATTO</font>"));
												rispostaVvrHTML = rispostaVvrHTML + "<br><br><br><font size 3 color=#32AFF8>DESCRIZIONE FATTO</font>";
											}
											// posIni is moved 5 past the tag start so the next
											// search moves on. The substring starts at posIni - 5,
											// so the opening td tag is kept in the text; the
											// cleanup after the loop removes it from the PDF HTML.
											posIni = estratto2.indexOf("<td style=padding", posIni) + 5;
											posFine = estratto2.indexOf("</td>", posIni);
											String testoVisurato = "";
											if (posIni >= 5 & posFine > posIni) testoVisurato = (estratto2.substring(posIni - 5, posFine).trim());

											testoVisurato = testoVisurato.replaceAll("<br />", "<br>");

											rispostaVVR.append(Html.fromHtml(testoVisurato));
											rispostaVvrHTML = rispostaVvrHTML + testoVisurato;
										}
									}
									// For each record with a fact section, and only if enabled in
									// settings, a sound plays and the phone vibrates for 1.5
									// seconds. The player releases itself when playback ends.
									if (glo.CntrSuona) { MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.alert);	mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { public void onCompletion(MediaPlayer m) { m.release(); } });	mp.start();  }
									if (glo.CntrVibra) { Vibrator vibrator = (Vibrator)  getSystemService(VIBRATOR_SERVICE); vibrator.vibrate(1500); }	//1500 millisecondi
								}
							}  //Chiude for (int n = 1; n <= conta; n++)

							// Runs once on the whole HTML after all records are appended. It
							// strips span, table, div and padded cell tags from the server that
							// the PDF's HTML parser would otherwise keep, and turns bare span
							// openings into breaks. It also pulls label lines such as "Tipo
							// veicolo:" onto the previous line. The screen text is already
							// rendered and is not affected. replaceAll treats each pattern as a
							// regular expression, so a new pattern containing characters such as
							// '.' or '(' needs escaping.
							rispostaVvrHTML = rispostaVvrHTML.replaceAll("<span class=sys-font-subheading>", "");
							rispostaVvrHTML = rispostaVvrHTML.replaceAll("<span class=sys-font-heading>", "");
							rispostaVvrHTML = rispostaVvrHTML.replaceAll("<table border=0 width=100%class=sys-font-subheadingNormal>", "");
							rispostaVvrHTML = rispostaVvrHTML.replaceAll("<td valign=top align=left style=padding-left:10px;>", "");
							rispostaVvrHTML = rispostaVvrHTML.replaceAll("<td colspan=2 align=left style=padding-left:10px;>", "");
							rispostaVvrHTML = rispostaVvrHTML.replaceAll("<td colspan=2 align=left bgcolor=#f7f7f7>", "");
							rispostaVvrHTML = rispostaVvrHTML.replaceAll("<div style= height:20px; border-bottom:1px solid #cccccc; border-top:1px solid #cccccc;>", "");
							rispostaVvrHTML = rispostaVvrHTML.replaceAll("<td style=padding-left:10px;>", "");
							rispostaVvrHTML = rispostaVvrHTML.replaceAll("</span>", "");
							rispostaVvrHTML = rispostaVvrHTML.replaceAll("<span>", "<br>");
							rispostaVvrHTML = rispostaVvrHTML.replaceAll("</div>", "");
							rispostaVvrHTML = rispostaVvrHTML.replaceAll("<tr>", "");
							rispostaVvrHTML = rispostaVvrHTML.replaceAll("Dati del veicolo", "");
							rispostaVvrHTML = rispostaVvrHTML.replaceAll("<br>Azione Schengen veicolo :", "Schengen veicolo: ");
							rispostaVvrHTML = rispostaVvrHTML.replaceAll("<br>Azione veicolo :", "Azione veicolo: ");
							rispostaVvrHTML = rispostaVvrHTML.replaceAll("<br>Fabbrica veicolo:", "Fabbrica veicolo: ");
							rispostaVvrHTML = rispostaVvrHTML.replaceAll("<br>Modello veicolo:", "Modello veicolo: ");
							rispostaVvrHTML = rispostaVvrHTML.replaceAll("<br>Tipo veicolo:", "Tipo veicolo: ");
							rispostaVvrHTML = rispostaVvrHTML.replaceAll("<br> Id Schengen:", "Id Schengen: ");
						} // chiude else if(corporisposta.indexOf("body_box_dati_riepilogo", 0) == -1) {
					}  // chiude else if(corporisposta.indexOf("Il Veicolo ricercato non", 0) > -1) {
				} //chiude else if(corporisposta.equals("htm")) {
			}

		}
	}

	/**
	 * After login, sends the search-type drop-down postback with "targa" selected and an empty
	 * plate, using the tokens stored by VvrSessionCheckTask. The reply's fresh tokens are then
	 * stored and VvrSearchTask posts the real search with them.
	 */
	@SuppressLint("StaticFieldLeak")
	public class VvrPostbackTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... strings) {
			try {
				HttpPost confReq = new HttpPost("https://vvr.polizialocale.ancitel.it/Default.aspx");
				confReq.getParams().setParameter("http.protocol.handle-redirects", false);
				confReq.setHeader("Cookie", "_ga=GA1.2.900004794.1490006974");
				confReq.setHeader("Cookie", "amlbcookie=01");
				confReq.setHeader("Cookie", "ASP.NET_SessionId=" + Ancitel_NET_SessionId + "; path=/; HttpOnly");
				confReq.setHeader("Cookie", "iPlanetDirectoryPro=" + iPlanetDirectoryPro);
				confReq.setHeader("Referer", "https://vvr.polizialocale.ancitel.it/Default.aspx");
				confReq.setHeader("Content-Type", "application/x-www-form-urlencoded");
				confReq.setEntity(new ByteArrayEntity(("__EVENTTARGET=ctl00%24body_box%24DDL_tipo_ricerca&__EVENTARGUMENT=&__LASTFOCUS=&" +
						"__VIEWSTATE=" + VIEWSTATE + "&__EVENTVALIDATION=" + EVENTVALIDATION + "&ctl00%24body_box%24DDL_tipo_ricerca=targa&ctl00%24body_box%24numero_targa=").getBytes("UTF-8")));

				String RisposteConf = EntityUtils.toString(httpClientAncitelVVR.execute(confReq).getEntity());
				return RisposteConf;
			} catch (Exception e) {
				return ">GROSSO ERRORE< " + e.toString();
			}
		}

		@Override
		protected void onPostExecute(String resultat) {
			if( resultat.indexOf("GROSSO ERRORE<") > -1 ){
				progressDialogVVR.dismiss();
				Risposta.setVisibility(View.VISIBLE);
				Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>Errore Server<br>"));
			}
			else {
				// Only quotes and newlines are removed here: the token markers need no more
				// normalising.
				resultat = resultat.replaceAll("\"", "").replaceAll("\n", "");
				int InizioCorporisposta = 0, FineCorporisposta = 0;
				VIEWSTATE = "";
				InizioCorporisposta = resultat.indexOf("VIEWSTATE value=", 0) + 16;
				FineCorporisposta = resultat.indexOf("/>", InizioCorporisposta);
				if (InizioCorporisposta >= 16 & FineCorporisposta > InizioCorporisposta)
					VIEWSTATE = resultat.substring(InizioCorporisposta, FineCorporisposta).trim();
				try {
					VIEWSTATE = URLEncoder.encode(VIEWSTATE, "utf-8");
				} catch (UnsupportedEncodingException ignored) {
				}
				EVENTVALIDATION = "";
				InizioCorporisposta = resultat.indexOf("EVENTVALIDATION value=", 0) + 22;
				FineCorporisposta = resultat.indexOf("/>", InizioCorporisposta);
				if (InizioCorporisposta >= 22 & FineCorporisposta > InizioCorporisposta)
					EVENTVALIDATION = resultat.substring(InizioCorporisposta, FineCorporisposta).trim();
				try {
					EVENTVALIDATION = URLEncoder.encode(EVENTVALIDATION, "utf-8");
				} catch (UnsupportedEncodingException ignored) {
				}

				new VvrSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * Loads the main page after the SAML post and decides whether searching can go on. A page with
	 * "Codice CIG" shows the subscription error. A "box_disattivazione" block has its server
	 * message shown as it is. Otherwise the form tokens are extracted and VvrPostbackTask
	 * continues.
	 */
	@SuppressLint("StaticFieldLeak")
	public class VvrSessionCheckTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... strings) {
			try {
				HttpGet confReq = new HttpGet("https://vvr.polizialocale.ancitel.it/Default.aspx");
				confReq.getParams().setParameter("http.protocol.handle-redirects", false);
				confReq.setHeader("Cookie", "_ga=GA1.2.900004794.1490006974");
				confReq.setHeader("Cookie", "amlbcookie=01");
				confReq.setHeader("Cookie", "ASP.NET_SessionId=" + Ancitel_NET_SessionId + "; path=/; HttpOnly");
				confReq.setHeader("Cookie", "iPlanetDirectoryPro=" + iPlanetDirectoryPro);
				confReq.setHeader("Referer", "http://openam.ancitel.it/openam13/SSORedirect/metaAlias/ancitel/idp?ReqID=" + ReqID + "&index=null&acsURL=https%3A%2F%2Fvvr.polizialocale.ancitel.it%2FDefault.aspx%3Facs&spEntityID=http%3A%2F%2Fvvr.polizialocale.ancitel.it&binding=urn%3Aoasis%3Anames%3Atc%3ASAML%3A2.0%3Abindings%3AHTTP-POST");
				confReq.setHeader("Content-Type", "application/x-www-form-urlencoded");

				String RisposteConf = EntityUtils.toString(httpClientAncitelVVR.execute(confReq).getEntity());
				return RisposteConf;
			} catch (Exception e) {
				return ">GROSSO ERRORE< " + e.toString();
			}
		}

		@Override
		protected void onPostExecute(String resultat) {
			// The subscription check comes before the error marker test. An error text that
			// happened to contain "Codice CIG" would therefore show the subscription message
			// instead.
			if(resultat.indexOf("Codice CIG" ) > -1){
				try {progressDialogVVR.dismiss();} catch (Exception ignored) {	}
				Risposta.setVisibility(View.VISIBLE);
				Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>Errore: &#232; necessario inviare il modulo d'ordine MEPA o la Commissione di adesione al servizio. Accedere da WEB<br>"));
				Risposta.requestFocus();
			}
			else {
				if( resultat.indexOf("GROSSO ERRORE<") > -1 ){
					try {progressDialogVVR.dismiss();} catch (Exception ignored) {	}
					Risposta.setVisibility(View.VISIBLE);
					Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>Errore Server<br>"));
					Risposta.requestFocus();
				}
				else {
					resultat = resultat.replaceAll("\"", "").replaceAll("\n", "");
					int InizioCorporisposta = 0, FineCorporisposta = 0;
					// The message starts 19 characters after the start of "box_disattivazione",
					// one past the 18-character marker, and ends at the next "/div>". Line break
					// tags are removed, and "Errore Server" is shown when no end is found.
					InizioCorporisposta = resultat.indexOf("box_disattivazione", 0 );		if ( InizioCorporisposta > -1 ) {			InizioCorporisposta = InizioCorporisposta + 19; FineCorporisposta = resultat.indexOf("/div>", InizioCorporisposta );			String messaggio = "Errore Server";			if (InizioCorporisposta >= 19 & FineCorporisposta > InizioCorporisposta) messaggio = resultat.substring(InizioCorporisposta, FineCorporisposta).trim(); messaggio = messaggio.replaceAll("<br />", "");			try {progressDialogVVR.dismiss();} catch (Exception ignored) {	}			Risposta.setVisibility(View.VISIBLE);			Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>" + messaggio + "<br>"));			Risposta.requestFocus();		}		else {
						VIEWSTATE = "";			InizioCorporisposta = resultat.indexOf("VIEWSTATE value=", 0 ) + 16;			FineCorporisposta = resultat.indexOf("/>", InizioCorporisposta );			if (InizioCorporisposta >= 16 & FineCorporisposta > InizioCorporisposta) VIEWSTATE = resultat.substring(InizioCorporisposta, FineCorporisposta).trim();			try {VIEWSTATE = URLEncoder.encode(VIEWSTATE, "utf-8");}  catch (UnsupportedEncodingException ignored) {	}			EVENTVALIDATION = "";			InizioCorporisposta = resultat.indexOf("EVENTVALIDATION value=", 0 ) + 22;			FineCorporisposta = resultat.indexOf("/>", InizioCorporisposta );			if (InizioCorporisposta >= 22 & FineCorporisposta > InizioCorporisposta) EVENTVALIDATION = resultat.substring(InizioCorporisposta, FineCorporisposta).trim();			try {EVENTVALIDATION = URLEncoder.encode(EVENTVALIDATION, "utf-8");}  catch (UnsupportedEncodingException ignored) {	}
						new VvrPostbackTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			}
		}
	}

	/**
	 * Posts the SAMLResponse value from SamlResponseTask, already percent-encoded, together with
	 * the relay state, to the site's assertion address. A reply containing "UTENTE NON
	 * AUTORIZZATO" stops with that message; otherwise VvrSessionCheckTask follows.
	 */
	@SuppressLint("StaticFieldLeak")
	public class SamlPostTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... strings) {
			try {
				HttpPost confReq = new HttpPost("https://vvr.polizialocale.ancitel.it/Default.aspx?acs");
				confReq.setHeader("Cookie", "_ga=GA1.2.900004794.1490006974");
				confReq.setHeader("Cookie", "amlbcookie=01");
				confReq.setHeader("Cookie", "ASP.NET_SessionId=" + Ancitel_NET_SessionId);
				confReq.setHeader("Cookie", "iPlanetDirectoryPro=" + iPlanetDirectoryPro);
				confReq.setHeader("Referer", "http://openam.ancitel.it/openam13/SSORedirect/metaAlias/ancitel/idp?ReqID=" + ReqID + "&index=null&acsURL=https%3A%2F%2Fvvr.polizialocale.ancitel.it%2FDefault.aspx%3Facs&spEntityID=http%3A%2F%2Fvvr.polizialocale.ancitel.it&binding=urn%3Aoasis%3Anames%3Atc%3ASAML%3A2.0%3Abindings%3AHTTP-POST");
				confReq.setHeader("Content-Type", "application/x-www-form-urlencoded");
				String RequestQuery = "SAMLResponse=" + (SAMLResponse + "&RelayState=https%3A%2F%2Fvvr.polizialocale.ancitel.it%2FDefault.aspx");
				confReq.setEntity(new ByteArrayEntity(RequestQuery.getBytes("UTF-8")));

				String RisposteConf = EntityUtils.toString(httpClientAncitelVVR.execute(confReq).getEntity());
				return RisposteConf;
			} catch (Exception e) {
				return ">GROSSO ERRORE< " + e.toString();
			}
		}

		@Override
		protected void onPostExecute(String resultat) {
			if( resultat.indexOf("GROSSO ERRORE<") > -1 ){
				try {progressDialogVVR.dismiss();} catch (Exception ignored) {}
				Risposta.setVisibility(View.VISIBLE);
				Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>Errore Server<br>"));
			}
			else{
				if( resultat.indexOf("UTENTE NON AUTORIZZATO") > -1 ){
					try {progressDialogVVR.dismiss();} catch (Exception ignored) {}
					Risposta.setVisibility(View.VISIBLE);
					Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>ATTENZIONE UTENTE NON AUTORIZZATO<br>"));
					Risposta.requestFocus();
				}
				else{
					new VvrSessionCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		}
	}

	/**
	 * Requests the site's sign-on start page. As with VvrHomeTask, VvrRootTask and
	 * OpenAmMaxIdleTask, the reply body is only checked for the error marker; what the step adds
	 * is the request itself and any cookies the shared client keeps from it.
	 */
	@SuppressLint("StaticFieldLeak")
	public class VvrSsoRedirectTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... strings) {
			try {
				HttpGet confReq = new HttpGet("https://vvr.polizialocale.ancitel.it/Default.aspx?sso&RelayState=https%3a%2f%2fvvr.polizialocale.ancitel.it%2fDefault.aspx");
				confReq.getParams().setParameter("http.protocol.handle-redirects", false);
				confReq.setHeader("Cookie", "_ga=GA1.2.900004794.1490006974");
				confReq.setHeader("Cookie", "ASP.NET_SessionId=" + Ancitel_NET_SessionId + "; path=/; HttpOnly");
				confReq.setHeader("Cookie", "amlbcookie=01");
				confReq.setHeader("Cookie", "i18next=it-IT");
				confReq.setHeader("Referer", "https://vvr.polizialocale.ancitel.it/");

				String RisposteConf = EntityUtils.toString(httpClientAncitelVVR.execute(confReq).getEntity());
				return RisposteConf;
			} catch (Exception e) {
				return ">GROSSO ERRORE< " + e.toString();
			}
		}

		@Override
		protected void onPostExecute(String resultat) {
			if( resultat.indexOf("GROSSO ERRORE<") > -1 ){
				try {progressDialogVVR.dismiss();} catch (Exception ignored) {}
				Risposta.setVisibility(View.VISIBLE);
				Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>Errore Server<br>"));
			}
			else{
				new SamlPostTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * One of the pass-through steps: it loads the main page and then hands on to
	 * VvrSsoRedirectTask.
	 */
	@SuppressLint("StaticFieldLeak")
	public class VvrHomeTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... strings) {
			try {
				HttpGet confReq = new HttpGet("https://vvr.polizialocale.ancitel.it/Default.aspx");
				confReq.getParams().setParameter("http.protocol.handle-redirects", false);
				confReq.setHeader("Cookie", "_ga=GA1.2.900004794.1490006974");
				confReq.setHeader("Cookie", "ASP.NET_SessionId=" + Ancitel_NET_SessionId + "; path=/; HttpOnly");
				confReq.setHeader("Cookie", "amlbcookie=01");
				confReq.setHeader("Cookie", "i18next=it-IT");
				confReq.setHeader("Referer", "https://vvr.polizialocale.ancitel.it/");

				String RisposteConf = EntityUtils.toString(httpClientAncitelVVR.execute(confReq).getEntity());
				return RisposteConf;
			} catch (Exception e) {
				return ">GROSSO ERRORE< " + e.toString();
			}
		}

		@Override
		protected void onPostExecute(String resultat) {
			if( resultat.indexOf("GROSSO ERRORE<") > -1 ){
				try {progressDialogVVR.dismiss();} catch (Exception ignored) {}
				Risposta.setVisibility(View.VISIBLE);
				Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>Errore Server<br>"));
			}
			else{
				new VvrSsoRedirectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * Pass-through step that loads the site root after the token step and then starts VvrHomeTask.
	 */
	@SuppressLint("StaticFieldLeak")
	public class VvrRootTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... strings) {
			try {
				HttpGet confReq = new HttpGet("https://vvr.polizialocale.ancitel.it");
				confReq.getParams().setParameter("http.protocol.handle-redirects", false);
				confReq.setHeader("Cookie", "_ga=GA1.2.900004794.1490006974");
				confReq.setHeader("Cookie", "ASP.NET_SessionId=" + Ancitel_NET_SessionId + "; path=/; HttpOnly");
				confReq.setHeader("Cookie", "amlbcookie=01");
				confReq.setHeader("Cookie", "i18next=it-IT");

				String RisposteConf = EntityUtils.toString(httpClientAncitelVVR.execute(confReq).getEntity());
				return RisposteConf;
			} catch (Exception e) {
				return ">GROSSO ERRORE< " + e.toString();
			}
		}

		@Override
		protected void onPostExecute(String resultat) {
			if( resultat.indexOf("GROSSO ERRORE<") > -1 ){
				try {progressDialogVVR.dismiss();} catch (Exception ignored) {}
				Risposta.setVisibility(View.VISIBLE);
				Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>Errore Server<br>"));
			}
			else{
				new VvrHomeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * Sends the session token as a URL parameter to the identity server's session endpoint, as the
	 * step after SamlResponseTask. Only failure is checked before VvrRootTask runs.
	 */
	@SuppressLint("StaticFieldLeak")
	public class OpenAmMaxIdleTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... strings) {
			try {
				HttpPost confReq = new HttpPost("http://openam.ancitel.it/openam13/json/sessions?_action=getMaxIdle&tokenId=" + iPlanetDirectoryPro);
				confReq.getParams().setParameter("http.protocol.handle-redirects", false);
				confReq.setHeader("Cookie", "_ga=GA1.2.900004794.1490006974");
				confReq.setHeader("Cookie", "JSESSIONID=" + Ancitel_JSESSIONID + "; Path=/openam13/; HttpOnly");
				confReq.setHeader("Cookie", "amlbcookie=01");
				confReq.setHeader("Cookie", "i18next=it-IT");
				confReq.setHeader("Cookie", "iPlanetDirectoryPro=" + iPlanetDirectoryPro);
				confReq.setHeader("Referer", "http://openam.ancitel.it/openam13/XUI/");
				confReq.setHeader("Content-Type", "application/json");

				String RisposteConf = EntityUtils.toString(httpClientAncitelVVR.execute(confReq).getEntity());
				return RisposteConf;
			} catch (Exception e) {
				return ">GROSSO ERRORE< " + e.toString();
			}
		}

		@Override
		protected void onPostExecute(String resultat) {
			if( resultat.indexOf("GROSSO ERRORE<") > -1 ){
				try {progressDialogVVR.dismiss();} catch (Exception ignored) {}
				Risposta.setVisibility(View.VISIBLE);
				Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>Errore Server<br>"));
			}
			else{
				new VvrRootTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * Requests the identity server's sign-on redirect for the stored ReqID with the session token,
	 * and extracts the SAMLResponse value from the returned form.
	 */
	@SuppressLint("StaticFieldLeak")
	public class SamlResponseTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... strings) {
			try {
				HttpPost confReq = new HttpPost("http://openam.ancitel.it/openam13/SSORedirect/metaAlias/ancitel/idp?ReqID=" + ReqID + "&index=null&acsURL=https%3A%2F%2Fvvr.polizialocale.ancitel.it%2FDefault.aspx%3Facs&spEntityID=http%3A%2F%2Fvvr.polizialocale.ancitel.it&binding=urn%3Aoasis%3Anames%3Atc%3ASAML%3A2.0%3Abindings%3AHTTP-POST");
				confReq.getParams().setParameter("http.protocol.handle-redirects", false);
				confReq.setHeader("Cookie", "_ga=GA1.2.900004794.1490006974");
				confReq.setHeader("Cookie", "JSESSIONID=" + Ancitel_JSESSIONID);
				confReq.setHeader("Cookie", "amlbcookie=01");
				confReq.setHeader("Cookie", "i18next=it-IT");
				confReq.setHeader("Cookie", "iPlanetDirectoryPro=" + iPlanetDirectoryPro);
				confReq.setHeader("Referer", "http://openam.ancitel.it/openam13/XUI/");
				confReq.setHeader("Content-Type", "application/json");

				String RisposteConf = EntityUtils.toString(httpClientAncitelVVR.execute(confReq).getEntity());
				return RisposteConf;
			} catch (Exception e) {
				return ">GROSSO ERRORE< " + e.toString();
			}
		}

		@Override
		protected void onPostExecute(String resultat) {
			if( resultat.indexOf("GROSSO ERRORE<") > -1 ){
				try {progressDialogVVR.dismiss();} catch (Exception ignored) {}
				Risposta.setVisibility(View.VISIBLE);
				Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>Errore Server<br>"));
			}
			else{
				resultat = resultat.replaceAll("\"", "").replaceAll("\n", "");
				int InizioCorporisposta=0, FineCorporisposta=0;
				// The marker is 19 characters long, and the >= 19 test fails when it is missing.
				// In that case SAMLResponse keeps its previous value.
				InizioCorporisposta = resultat.indexOf("SAMLResponse value=", 0 ) + 19;
				FineCorporisposta = resultat.indexOf("/>", InizioCorporisposta );
				if (InizioCorporisposta >= 19 & FineCorporisposta > InizioCorporisposta) {
					SAMLResponse = resultat.substring(InizioCorporisposta, FineCorporisposta).trim();
				}
				// Turns the HTML character references used inside the value (CR, LF, '+', '/',
				// '=') into their percent encodings, so the value can go into a form body
				// unchanged.
				SAMLResponse = SAMLResponse.replaceAll("&#xd;", "%0D");
				SAMLResponse = SAMLResponse.replaceAll("&#xa;", "%0A");
				SAMLResponse = SAMLResponse.replaceAll("&#x2b;", "%2B");
				SAMLResponse = SAMLResponse.replaceAll("&#x2f;", "%2F");
				// Any '&' left is a reference not converted above and would split the form body.
				// In that case the chain stops with a server error instead of going on to
				// OpenAmMaxIdleTask.
				SAMLResponse = SAMLResponse.replaceAll("&#x3d;", "%3D");			if( SAMLResponse.indexOf("&" ) > -1 ){			try {progressDialogVVR.dismiss();} catch (Exception ignored) {}			Risposta.setVisibility(View.VISIBLE);			Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>Errore Server<br>"));		}		else
				new OpenAmMaxIdleTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * Posts the sign-on redirect path, with ReqID, as a JSON goto value. The reply is only checked
	 * for failure before SamlResponseTask runs.
	 */
	@SuppressLint("StaticFieldLeak")
	public class OpenAmValidateGotoTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... strings) {
			String RequestQuery = "{\"goto\":\"/SSORedirect/metaAlias/ancitel/idp?ReqID=" + ReqID + "&index=null&acsURL=https%3A%2F%2Fvvr.polizialocale.ancitel.it%2FDefault.aspx%3Facs&spEntityID=http%3A%2F%2Fvvr.polizialocale.ancitel.it&binding=urn%3Aoasis%3Anames%3Atc%3ASAML%3A2.0%3Abindings%3AHTTP-POST\"}";
			try {
				HttpPost confReq = new HttpPost("http://openam.ancitel.it/openam13/json/users?_action=validateGoto");
				confReq.getParams().setParameter("http.protocol.handle-redirects", false);
				confReq.setHeader("Cookie", "_ga=GA1.2.900004794.1490006974");
				confReq.setHeader("Cookie", "JSESSIONID=" + Ancitel_JSESSIONID);
				confReq.setHeader("Cookie", "amlbcookie=01");
				confReq.setHeader("Cookie", "i18next=it-IT");
				confReq.setHeader("Cookie", "iPlanetDirectoryPro=" + iPlanetDirectoryPro);
				confReq.setHeader("Referer", "http://openam.ancitel.it/openam13/XUI/");
				confReq.setHeader("Content-Type", "application/json");
				confReq.setEntity(new StringEntity(RequestQuery));

				String RisposteConf = EntityUtils.toString(httpClientAncitelVVR.execute(confReq).getEntity());
				return RisposteConf;
			} catch (Exception e) {
				return ">GROSSO ERRORE< " + e.toString();
			}
		}

		@Override
		protected void onPostExecute(String resultat) {
			if( resultat.indexOf("GROSSO ERRORE<") > -1 ){
				try {progressDialogVVR.dismiss();} catch (Exception ignored) {}
				Risposta.setVisibility(View.VISIBLE);
				Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>Errore Server<br>"));
			}
			else{
				new SamlResponseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * Asks the identity server about the current session and reads the request id out of the reply
	 * for the following steps.
	 */
	@SuppressLint("StaticFieldLeak")
	public class OpenAmIdFromSessionTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... strings) {
			try {
				HttpPost confReq = new HttpPost("http://openam.ancitel.it/openam13/json/users?_action=idFromSession&realm=/ancitel");
				confReq.getParams().setParameter("http.protocol.handle-redirects", false);
				confReq.setHeader("Cookie", "_ga=GA1.2.900004794.1490006974");
				confReq.setHeader("Cookie", "JSESSIONID=" + Ancitel_JSESSIONID);
				confReq.setHeader("Cookie", "amlbcookie=01");
				confReq.setHeader("Cookie", "i18next=it-IT");
				confReq.setHeader("Cookie", "iPlanetDirectoryPro=" + iPlanetDirectoryPro);
				confReq.setHeader("Referer", "http://openam.ancitel.it/openam13/XUI/");
				confReq.setHeader("Content-Type", "application/json");

				String RisposteConf = EntityUtils.toString(httpClientAncitelVVR.execute(confReq).getEntity());
				return RisposteConf;
			} catch (Exception e) {
				return ">GROSSO ERRORE< " + e.toString();
			}
		}

		@Override
		protected void onPostExecute(String resultat) {
			if( resultat.indexOf("GROSSO ERRORE<") > -1 ){
				try {progressDialogVVR.dismiss();} catch (Exception ignored) {}
				Risposta.setVisibility(View.VISIBLE);
				Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>Errore Server<br>"));
			}
			else{
				int InizioCorporisposta=0, FineCorporisposta=0;
				// ReqID lies between the encoded "ReqID=" (the 8-character "ReqID%3D") and the
				// encoded "&index". If it is not found, ReqID keeps its earlier value and the
				// chain goes on anyway.
				InizioCorporisposta = resultat.indexOf("ReqID%3D", 0) + 8;
				FineCorporisposta = resultat.indexOf("%26index", InizioCorporisposta);
				if (InizioCorporisposta >= 8 & FineCorporisposta > InizioCorporisposta)
					ReqID = resultat.substring(InizioCorporisposta, FineCorporisposta).trim();
				new OpenAmValidateGotoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * Posts the filled-in login JSON from NewQuery. A reply containing "Authentication Failed"
	 * stops with a message and a toast. Otherwise the session token is extracted into
	 * iPlanetDirectoryPro, which later steps send as a cookie and a URL parameter.
	 */
	@SuppressLint("StaticFieldLeak")
	public class OpenAmAuthenticateTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... strings) {
			try {
				HttpPost confReq = new HttpPost("http://openam.ancitel.it/openam13/json/authenticate?realm=/ancitel");
				confReq.getParams().setParameter("http.protocol.handle-redirects", false);
				confReq.setHeader("Cookie", "_ga=GA1.2.900004794.1490006974");
				confReq.setHeader("Cookie", "JSESSIONID=" + Ancitel_JSESSIONID);
				confReq.setHeader("Cookie", "amlbcookie=01");
				confReq.setHeader("Cookie", "i18next=it-IT");
				confReq.setHeader("Referer", "http://openam.ancitel.it/openam13/XUI/");
				confReq.setHeader("Content-Type", "application/json");
				confReq.setEntity(new StringEntity(NewQuery));
				String RisposteConf = EntityUtils.toString(httpClientAncitelVVR.execute(confReq).getEntity());
				return RisposteConf;
			} catch (Exception e) {
				return ">GROSSO ERRORE< " + e.toString();
			}
		}

		@Override
		protected void onPostExecute(String resultat) {
			if( resultat.indexOf("GROSSO ERRORE<") > -1 ){
				try {progressDialogVVR.dismiss();} catch (Exception ignored) {}
				Risposta.setVisibility(View.VISIBLE);
				Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>Errore Server<br>"));
			}
			else {
				resultat = resultat.replaceAll("\"", "");
				int InizioCorporisposta = 0, FineCorporisposta = 0;
				if (resultat.indexOf("Authentication Failed", 0) > -1) {
					try {progressDialogVVR.dismiss();} catch (Exception ignored) {}
					Risposta.setVisibility(View.VISIBLE);
					Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>Autenticazione Fallita<br>"));
					toast = Toast.makeText(getApplicationContext(), "Ancitel VVR:  Autenticazione Fallita." , Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				}
				else {
					// With quotes removed, a reply such as {tokenId:XYZ,successUrl:...} yields
					// XYZ. The marker is 9 characters, so the >= 9 test fails when it is missing.
					InizioCorporisposta = resultat.indexOf("{tokenId:", 0) + 9;
					FineCorporisposta = resultat.indexOf(",successUrl", InizioCorporisposta);
					if (InizioCorporisposta >= 9 & FineCorporisposta > InizioCorporisposta)
						iPlanetDirectoryPro = resultat.substring(InizioCorporisposta, FineCorporisposta).trim();
					new OpenAmIdFromSessionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		}
	}

	/**
	 * Posts with no body to the authenticate address built by OpenAmRedirectTask, which returns
	 * the login callback JSON. Everything before "template" is kept and the rest is rebuilt with
	 * the stage, header and two callbacks holding user name and password. If "template" is
	 * missing, the prefix is empty and only the rebuilt tail is sent.
	 */
	@SuppressLint("StaticFieldLeak")
	public class OpenAmLoginTemplateTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... strings) {
			try {
				HttpPost confReq = new HttpPost(AncitelLocation);
				confReq.getParams().setParameter("http.protocol.handle-redirects", false);
				confReq.setHeader("Cookie", "_ga=GA1.2.900004794.1490006974");
				confReq.setHeader("Cookie", "JSESSIONID=" + Ancitel_JSESSIONID);
				confReq.setHeader("Cookie", "i18next=it-IT");

				String RisposteConf = EntityUtils.toString(httpClientAncitelVVR.execute(confReq).getEntity());
				return RisposteConf;
			} catch (Exception e) {
				return ">GROSSO ERRORE< " + e.toString();
			}
		}

		@Override
		protected void onPostExecute(String resultat) {
			if( resultat.indexOf("GROSSO ERRORE<") > -1 ){
				try {progressDialogVVR.dismiss();} catch (Exception ignored) {}
				Risposta.setVisibility(View.VISIBLE);
				Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>Errore Server<br>"));
			}
			else{
				int InizioCorporisposta=0;
				InizioCorporisposta = resultat.indexOf("template", 0);
				if(InizioCorporisposta > -1) {
					resultat = (resultat.substring(0,InizioCorporisposta).trim());
				}
				else resultat = "";
				// credenziali con escape per non rompere il JSON
				String matricola = glo.VVRmatricola.replace("\\", "\\\\").replace("\"", "\\\"");
				// Backslashes are doubled before quotes are escaped. In the other order the
				// backslash added for a quote would be doubled too, so a"b would become a\\"b
				// instead of a\"b.
				String password = glo.VVRpassword.replace("\\", "\\\\").replace("\"", "\\\"");
				// The kept prefix ends just before the word template, so the appended text must
				// start with that key and its closing quote to stay valid JSON.
				NewQuery = resultat + "template\":\"\",\"stage\":\"DataStore1\",\"header\":\"Sign in to OpenAM\",\"callbacks\":[{\"type\":\"NameCallback\",\"output\":[{\"name\":\"prompt\",\"value\":\"Nome utente\"}],\"input\":[{\"name\":\"IDToken1\",\"value\":\"" + matricola + "\"}]},{\"type\":\"PasswordCallback\",\"output\":[{\"name\":\"prompt\",\"value\":\"Password:\"}],\"input\":[{\"name\":\"IDToken2\",\"value\":\"" + password + "\"}]}]}";
				new OpenAmAuthenticateTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * Fetches the location found by VvrSsoInitTask without following redirects and keeps the
	 * Location header. It reads the session ids from the shared cookie store, then builds
	 * AncitelLocation as the authenticate address carrying the goto path.
	 */
	@SuppressLint("StaticFieldLeak")
	public class OpenAmRedirectTask extends AsyncTask<String, Void, String> {
		String redirectLocation = "";
		@Override
		protected String doInBackground(String... strings) {
			try {
				HttpGet confReq = new HttpGet(AncitelLocation);
				confReq.getParams().setParameter("http.protocol.handle-redirects", false);
				HttpResponse resp = httpClientAncitelVVR.execute(confReq);
				// A reply without a Location header makes getFirstHeader return null. The
				// resulting NullPointerException is caught and reported as a server error.
				redirectLocation = resp.getFirstHeader("location").getValue();
				List<Cookie> cookies = httpClientAncitelVVR.getCookieStore().getCookies();
				// The code relies on the cookie list's string form holding each cookie as
				// bracketed name and value fields. A value is read from after
				// "NET_SessionId][value:" (21 characters) or "JSESSIONID][value:" (18) up to the
				// next ']' and trimmed. A cookie that is missing leaves its field unchanged.
				int InizioCorporisposta=0, FineCorporisposta=0;			InizioCorporisposta = cookies.toString().indexOf("NET_SessionId][value:", 0) + 21;			FineCorporisposta = cookies.toString().indexOf("]", InizioCorporisposta);			if (InizioCorporisposta > 21 & FineCorporisposta > InizioCorporisposta)			Ancitel_NET_SessionId = cookies.toString().substring(InizioCorporisposta, FineCorporisposta).trim();			InizioCorporisposta = cookies.toString().indexOf("JSESSIONID][value:", 0) + 18;			FineCorporisposta = cookies.toString().indexOf("]", InizioCorporisposta);			if (InizioCorporisposta > 18 & FineCorporisposta > InizioCorporisposta)			Ancitel_JSESSIONID = cookies.toString().substring(InizioCorporisposta, FineCorporisposta).trim();
				String RisposteConf = EntityUtils.toString(resp.getEntity());
				return RisposteConf;
			} catch (Exception e) {
				return ">GROSSO ERRORE< " + e.toString();
			}
		}

		@Override
		protected void onPostExecute(String resultat) {
			if( resultat.indexOf("GROSSO ERRORE<") > -1 ){
				try {progressDialogVVR.dismiss();} catch (Exception ignored) {}
				Risposta.setVisibility(View.VISIBLE);
				Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>Errore Server<br>"));
			}
			else {
				int InizioCorporisposta=0;
				String Lastpart = "";
				// Everything after the 19-character goto marker in the redirect location becomes
				// Lastpart. When the marker is missing, the test fails and Lastpart stays empty.
				InizioCorporisposta = redirectLocation.indexOf("ancitel.it&goto=%2F", 0) + 19;
				if(InizioCorporisposta > 19) {
					Lastpart = (redirectLocation.substring(InizioCorporisposta, redirectLocation.length()).trim());
				}
				AncitelLocation = "http://openam.ancitel.it/openam13/json/authenticate?realm=%2Fancitel&forward=true&spEntityID=http%3A%2F%2Fvvr.polizialocale.ancitel.it&goto=%2Fopenam13%2F" + Lastpart;
				new OpenAmLoginTemplateTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	/**
	 * First step of the login chain. It requests the site's sign-on start address without
	 * following redirects and takes the target from the redirect page's link, which
	 * OpenAmRedirectTask then follows.
	 */
	@SuppressLint("StaticFieldLeak")
	public class VvrSsoInitTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... strings) {
			try {
				HttpGet confReq = new HttpGet("https://vvr.polizialocale.ancitel.it/Default.aspx?sso&RelayState=https%3a%2f%2fvvr.polizialocale.ancitel.it%2fDefault.aspx");
				confReq.getParams().setParameter("http.protocol.handle-redirects", false);

				String RisposteConf = EntityUtils.toString(httpClientAncitelVVR.execute(confReq).getEntity());
				return RisposteConf;
			} catch (Exception e) {
				return ">GROSSO ERRORE< " + e.toString();
			}
		}

		@Override
		protected void onPostExecute(String resultat) {
			if( resultat.indexOf("GROSSO ERRORE<") > -1 ){
				try {progressDialogVVR.dismiss();} catch (Exception ignored) {}
				Risposta.setVisibility(View.VISIBLE);
				Risposta.append(Html.fromHtml("<small>Ancitel VVR: <b><font color=#FF0000>Errore Server<br>"));
			}
			else{
				resultat = resultat.replaceAll("[\"]", "");
				int InizioCorporisposta=0, FineCorporisposta=0;
				// With quotes removed, a page containing "href=X>here" yields X. A missing href
				// gives -1 + 5 = 4, which fails the > 5 test, and AncitelLocation keeps its
				// previous value.
				InizioCorporisposta = resultat.indexOf("href=", 0) + 5;
				FineCorporisposta = resultat.indexOf(">here", InizioCorporisposta);
				if (InizioCorporisposta > 5 & FineCorporisposta > InizioCorporisposta)
					AncitelLocation = resultat.substring(InizioCorporisposta, FineCorporisposta).trim();
				new OpenAmRedirectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

}   //Chiude Web7_C

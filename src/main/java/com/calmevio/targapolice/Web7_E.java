/*
 * Looks up the vehicles registered to a person or a company through a remote SOAP service and
 * shows the answer on the same screen. onCreate wires the form, three custom keyboards and the
 * buttons. The search button validates the inputs, copies them into the fields ending in 1 and
 * starts a SearchTask, which builds the envelope and posts it off the UI thread. onPostExecute
 * checks the outcome tags and passes accepted responses to ResultParser, which pulls values out
 * with indexOf and fills both the on-screen text and a parallel HTML string. That HTML and the
 * copied inputs feed the PDF, share and copy actions, so those are meaningful only after a search;
 * flagRisposta, FlagFilePDFcreato and flagCondividi carry state between these steps and the Back
 * key.
 */
package com.calmevio.targapolice;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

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
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * One activity holds both the form, inside LinearLayout0, and the answer, inside
 * linearLayoutNuovaRicerca and linearLayoutRisposta. Moving between search and answer only toggles
 * visibility, so view contents and all fields persist across searches until something resets them.
 */
public class Web7_E extends Activity {


	EditText cognome, nome, pagina, rispostaTotale1, dataRiferimento;
	TextView Risposta, TargaRiferimento, textView1, textView2, textView3;
	LinearLayout linearLayoutNuovaRicerca, linearLayoutRisposta, LinearLayoutDataControllo,
			LinearLayout0;
	/**
	 * Snapshot of the form taken when a search starts. SearchTask, ResultParser, the PDF and the
	 * copy action read these instead of the EditTexts, so editing the form while an answer is
	 * shown does not change that answer. cognome1 holds the XML-escaped surname; the others hold
	 * the raw text.
	 */
	String nome1, cognome1, dataNascita1, pagina1, tipoPersona1;
	/**
	 * Kept as a field so the anonymous listeners and inner classes can reach the activity as a
	 * Context without qualifying this.
	 */
	final Context context = this;
	/**
	 * Root reference of the default Firebase database, obtained in onCreate; onDestroy uses it to
	 * detach mSearchedLocationReferenceListener.
	 */
	private DatabaseReference mDatabase;
	private ValueEventListener mSearchedLocationReferenceListener;
	Toast toast;
	Spinner tipoPersona;
	ProgressDialog progressDialogCerca;
	/**
	 * The task started by the last search, kept so the next search can cancel it before starting
	 * its own.
	 */
	SearchTask searchTask;
	/**
	 * Avvio turns true once the date or page fields change, and it decides whether Back may first
	 * close keyboards or must leave. FlagFilePDFcreato records that the PDF of the current answer
	 * is on disk. flagCondividi tells generatePDF to open the share sheet after saving.
	 * flagRisposta is true while an answer is on screen.
	 */
	Boolean Avvio = false, FlagFilePDFcreato, flagCondividi = false, flagRisposta = false;
	Button ExportPdf, buttonCopia, ricerca, nuovaRicerca;
	AppGlobals appGlobals = new AppGlobals();
	/**
	 * mCustomKeyboard serves the name fields, NumCustomKeyboard the birth date and page, and
	 * odiernaCustomKeyboard the reference date. Each focus listener that shows one of them hides
	 * the other two.
	 */
	CustomKeyboard NumCustomKeyboard, mCustomKeyboard, odiernaCustomKeyboard;
	EditText dataNascita;
	/**
	 * DatiAciPra keeps the raw response handed to ResultParser. testoDataRiferimento1 is the
	 * reference date: the search button sets it from the form when the reference-date row is
	 * enabled, and SearchTask then overwrites it with the date actually sent, so the PDF heading
	 * shows the request date.
	 */
	String DatiAciPra = "", testoDataRiferimento1 = "";
	/**
	 * HTML twin of what ResultParser appends to rispostaTotale1, later parsed by HTMLWorker into
	 * the PDF body. Every append to the view is mirrored here with the same labels. The search
	 * button resets it to empty, so answers never pile up.
	 */
	String rispostaTotale1HTML = "";


	/**
	 * Drops a typed slash from the page field. Returning "" replaces the inserted text with
	 * nothing; returning null keeps it unchanged.
	 */
	public static InputFilter filter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// The test is whether the whole inserted text is contained in "/". A single "/"
			// keystroke matches, and so does empty input, which inserts nothing anyway. A paste
			// such as "1/" is longer than "/" and passes through.
			if (source != null && "/".contains("" + source))
				return "";
			return null;
		}
	};


	/**
	 * Shares, through the system chooser, the PDF that generatePDF saved for the current surname,
	 * or reports that it is missing.
	 */
	private void CondividiPDF() {

		File DIR2 = new AppDirectory().Directory(Web7_E.this);
		// The path must match the one generatePDF writes, the app directory plus cognome1 plus
		// _AciPra.pdf, or the file is reported missing.
		File file=new File(DIR2 + "/" + cognome1 + "_AciPra.pdf");

		if(file.exists()) {
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
				Intent intent = new Intent(Intent.ACTION_SEND);
				Uri apkURI = FileProvider.getUriForFile(
						context,
						context.getPackageName() + ".provider", new File(String.valueOf(file)));

				intent.setType("application/pdf");
				intent.putExtra(Intent.EXTRA_STREAM, apkURI);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Intent shareIntent = Intent.createChooser(intent, "Condividi");
				shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(shareIntent);
			}else{
				// Below API 24 a plain file Uri is still accepted, so no provider or permission
				// grant is involved.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("application/pdf");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(file))));
				startActivity(Intent.createChooser(intent, "Condividi"));

			}
		} else {
			Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
			// Clearing the flag makes the next share press run generatePDF again instead of
			// looking for the same missing file.
			FlagFilePDFcreato = false;
		}
	}



	/**
	 * Writes the PDF for the current answer: the logo, centred headings with the surname, name and
	 * reference date, then rispostaTotale1HTML. Depending on flagCondividi it then either shares
	 * the file or shows where it was saved.
	 */
	private void generatePDF() {
		Document document = new Document();
		File DIR = new AppDirectory().Directory(Web7_E.this);
		OutputStream file = null;

		try
		{
			// The file is named after the surname, so a later export for the same cognome1
			// overwrites the earlier file.
			file = new FileOutputStream(new File(DIR, cognome1 + "_AciPra.pdf"));
			PdfWriter writer = PdfWriter.getInstance(document, file);
			// iText accepts content only on an open document, so open must come before the image
			// and every parse call.
			document.open();
			HTMLWorker htmlWorker = new HTMLWorker(document);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The logo resource is decoded to a Bitmap and re-encoded as PNG into memory because
			// Image.getInstance takes bytes. PNG is lossless, so the quality argument 100 has no
			// effect.
			Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			Image myImg = Image.getInstance(stream.toByteArray());
			myImg.setAlignment(Image.MIDDLE);
			document.add(myImg);
			htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
			htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>VISURA NOMINATIVO - ACI-PRA</font></DIV>"));
			htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Visura Nominativo " + cognome1 + " " + nome1 + "</font></DIV>"));
			htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Data Controllo " + testoDataRiferimento1 + "</font></DIV><br><br>"));
			// The body is the HTML that ResultParser accumulated. Before any search it is empty,
			// and the PDF holds only the logo and headings.
			htmlWorker.parse(new StringReader(rispostaTotale1HTML));

			// Closing the document first writes the end of the PDF through the writer, and closing
			// the stream after it flushes the finished file. In the reverse order the document
			// would write into a closed stream.
			document.close();
			file.close();
			// Set only after both closes succeed, so the share button reuses the file only after a
			// complete write.
			FlagFilePDFcreato = true;

			// A share press sets flagCondividi before calling here, so saving and sharing happen
			// in one step. A save press clears it and gets only the toast.
			if (flagCondividi) {
				CondividiPDF();
			} else {
				toast = Toast.makeText(getApplicationContext(), "File salvato in: " + DIR, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}

		} catch (Exception ex) {
			// Any failure, from opening the stream to closing it, lands here. Both closes are
			// wrapped separately so a second exception cannot stop the toast and the permission
			// request.
			try { if (document.isOpen()) document.close(); } catch (Exception ignore) {}
			try { if (file != null) file.close(); } catch (Exception ignore) {}
			Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
			// Asks for write access with request code 100. Nothing here retries the export, so the
			// user has to press save again once access is granted.
			ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 100);
			if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {}
		}
	}



	/**
	 * Returns true when a package with the given name is installed. getPackageInfo throws
	 * NameNotFoundException for an unknown package, and that exception becomes false.
	 */
	public static boolean isAppAvailable(Context context, String appName)
	{
		PackageManager pm = context.getPackageManager();
		try
		{
			pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}



	/**
	 * Counts the places where a occurs in b by sliding a window of a's length over every start
	 * position, so overlaps count: contaParole("aa", "aaa") is 2. When b is shorter than a, inb is
	 * negative, the loop never runs and the result is 0; this is how an empty ElencoVeicoli yields
	 * no vehicles.
	 */
	public int contaParole(String a, String b) {                 // a = sottext, b = text
		int tot = 0;
		int ina = a.length();
		int inb = b.length() - ina;
		for (int i = 0; i <= inb; i++) {
			// subSequence on a String returns a String, so equals compares the characters of the
			// window with a.
			CharSequence sub = b.subSequence(i, i + ina);
			if (sub.equals(a)) {
				tot++;
			}
		}
		return tot;
	}



	/**
	 * Sends the search off the UI thread. doInBackground builds and posts the SOAP envelope and
	 * returns either the response body or an error marker. onPostExecute runs on the UI thread,
	 * checks the outcome, and either shows the error or starts ResultParser.
	 */
	public class SearchTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() { }


		@Override
		protected String doInBackground(String... arg0) {

			String data1;

			// With the reference-date row enabled, the date validated by the search button is
			// used; otherwise today's date is used, in dd/MM/yyyy, the same format the form uses.
			if (AppGlobals.VisualizzaDataControllo) {
				data1 = testoDataRiferimento1;
			} else {
				Date currentTime = Calendar.getInstance().getTime();
				DateFormat DateFor = new SimpleDateFormat("dd/MM/yyyy");
				data1 = DateFor.format(currentTime);
			}

			// Written back so generatePDF prints the date that was actually sent, even when the
			// row is hidden.
			testoDataRiferimento1 = data1;

			String soapenv = "";

			// tipoPersona1 is the spinner text, FISICA or GIURIDICA; anything other than FISICA
			// takes the company branch.
			if(tipoPersona1.equals("FISICA")) {

				// Person request. The credentials and the first name go through htmlEncode here.
				// cognome1 is inserted as it is because the search button already escaped it, and
				// escaping it again would turn &amp; into &amp;amp;. The birth date is sent as
				// typed.
				soapenv = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:vn=\"http://aci.ancitel.it/ws/visure/schema/beans/vn\">\n" +
					"   <soapenv:Header/>\n" +
					"   <soapenv:Body>\n" +
					"      <vn:visura-nominativa-request>\n" +
					"         <username>" + TextUtils.htmlEncode(AppGlobals.AciPraMatricola) + "</username>\n" +
					"         <password>" + TextUtils.htmlEncode(AppGlobals.AciPraPassword) + "</password>\n" +
					"         <DatiRichiesta>\n" +
					"            <DataRichiesta>" + data1 + "</DataRichiesta>\n" +
					"            <TipoPersona>Fisica</TipoPersona>\n" +
					"            <Nome>"+ TextUtils.htmlEncode(nome1) + "</Nome>\n" +
					"            <Cognome>" + cognome1 + "</Cognome>\n" +
					"            <DataNascita>" + dataNascita1 + "</DataNascita>\n" +
					"            <Pagina>" + pagina1 + "</Pagina>\n" +
					"         </DatiRichiesta>\n" +
					"         <canale>YOUR_CHANNEL_ID</canale>\n" +
					"      </vn:visura-nominativa-request>\n" +
					"   </soapenv:Body>\n" +
					"</soapenv:Envelope>";

			} else {

				// Company request: Nome is left empty and DataNascita is filled with the request
				// date, since the form asks no birth date for a company.
				soapenv = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:vn=\"http://aci.ancitel.it/ws/visure/schema/beans/vn\">\n" +
					"   <soapenv:Header/>\n" +
					"   <soapenv:Body>\n" +
					"      <vn:visura-nominativa-request>\n" +
					"         <username>" + TextUtils.htmlEncode(AppGlobals.AciPraMatricola) + "</username>\n" +
					"         <password>" + TextUtils.htmlEncode(AppGlobals.AciPraPassword) + "</password>\n" +
					"         <DatiRichiesta>\n" +
					"            <DataRichiesta>" + data1 + "</DataRichiesta>\n" +
					"            <TipoPersona>Giuridica</TipoPersona>\n" +
					"            <Nome></Nome>\n" +
					"            <Cognome>" + cognome1 + "</Cognome>\n" +
					"            <DataNascita>" + data1 + "</DataNascita>\n" +
					"            <Pagina>" + pagina1 + "</Pagina>\n" +
					"         </DatiRichiesta>\n" +
					"         <canale>YOUR_CHANNEL_ID_2</canale>\n" +
					"      </vn:visura-nominativa-request>\n" +
					"   </soapenv:Body>\n" +
					"</soapenv:Envelope>";
			}

			String url = "https://aci.ancitel.it/acipra-ws-server/ws/wsAcipra.wsdl";

			DefaultHttpClient client = null;
			try {
				// The default SSL socket factory, with browser-compatible hostname checking, is
				// registered for https on port 443, next to plain sockets for http on port 80.
				SSLSocketFactory s = SSLSocketFactory.getSocketFactory();
				s.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				HttpParams params = new BasicHttpParams();

				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, "UTF-8");
				// Both timeouts are 30000 ms. One limits connection setup, the other each wait for
				// data from the socket. Hitting either one throws, and the catch turns that into
				// the error marker.
				HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
				HttpConnectionParams.setSoTimeout(params, 30 * 1000);

				SchemeRegistry registry = new SchemeRegistry();
				registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				registry.register(new Scheme("https", s, 443));
				// A fresh connection manager and client are built for every request from this
				// registry and these parameters. Shutting the manager down afterwards releases its
				// connections.
				ClientConnectionManager cm = new ThreadSafeClientConnManager(params, registry);
				client = new DefaultHttpClient(cm, params);
				HttpPost httppost = new HttpPost(url);
				StringEntity reqEntity = new StringEntity(soapenv, HTTP.UTF_8);
				// The envelope is sent as UTF-8 with content type text/xml.
				reqEntity.setContentType("text/xml");
				httppost.setEntity(reqEntity);
				HttpResponse response = client.execute(httppost);
				// The whole body is read into a String before the manager is shut down, since
				// shutdown would close the connection the entity reads from.
				String body = EntityUtils.toString(response.getEntity());
				client.getConnectionManager().shutdown();
				return body;
			} catch (Exception ex) {
				client.getConnectionManager().shutdown();
				// onPostExecute looks for this marker text. The exception text after it is not
				// shown to the user, who only sees the generic server-error message.
				return ">GROSSO ERRORE< " + ex.toString();
			}
		}


		/**
		 * Handles three outcomes: a transport failure, marked by the marker text; a server error
		 * page containing "Error report"; or a SOAP answer whose outcome tags decide between
		 * showing an error and parsing. Each error path dismisses the progress dialog here, while
		 * the parse path leaves that to ResultParser.
		 */
		@Override
		protected void onPostExecute(String result) {
			String DescrizioneEsito = "";
			String DescrizioneErrore = "";
			String CodiceEsito = "";

			if (result.indexOf(">GROSSO ERRORE<") > -1) {
				toast = Toast.makeText(getApplicationContext(), "Errore server", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
				Risposta.setVisibility(View.VISIBLE);
				Risposta.setText(Html.fromHtml("<big><font color=#FF0000>ERRORE SERVER ANCITEL"));
				progressDialogCerca.dismiss();

			} else {
				// A response that contains "Error report" is handled as a server failure, with the
				// same message as a transport error, and no tags are read from it.
				if (result.indexOf("Error report") > -1) {
					toast = Toast.makeText(getApplicationContext(), "Errore server", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					Risposta.setVisibility(View.VISIBLE);
					Risposta.setText(Html.fromHtml("<big><font color=#FF0000>ERRORE SERVER ANCITEL"));
					progressDialogCerca.dismiss();

				} else {

					// DescrizioneEsito
					int t = result.indexOf("<DescrizioneEsito>") + 18;
					int l = result.indexOf("</DescrizioneEsito>", t);
					// t points just past the opening tag, which is 18 characters long. If the tag
					// is missing, indexOf gives -1 and t becomes 17, so t > 18 fails and the value
					// stays empty. If the tag is found at index 40, t is 58 and the text up to the
					// closing tag is taken. A bare ERRORE is replaced by the server-error message.
					if (t > 18 & l > t) {
						DescrizioneEsito = result.substring(t, l).trim().toUpperCase();
						if (DescrizioneEsito.equals("ERRORE")) {
							DescrizioneEsito = "ERRORE SERVER ANCITEL";
						}
					}

					// DescrizioneErrore
					t = result.indexOf("<DescrizioneErrore>") + 19;
					l = result.indexOf("</DescrizioneErrore>", t);
					// Same pattern with a 19-character tag: a missing tag leaves t at 18 and the
					// detail empty.
					if (t > 19 & l > t) {
						DescrizioneErrore = result.substring(t, l).trim();
					}

					// CodiceEsito
					t = result.indexOf("<CodiceEsito>") + 13;
					l = result.indexOf("</CodiceEsito>", t);
					// Same pattern with a 13-character tag. When CodiceEsito is present it decides
					// the outcome; only when it is missing is the response parsed without any
					// check.
					if (t > 13 & l > t) {
						CodiceEsito = result.substring(t, l).trim();
						if (CodiceEsito.equals("VN000") | CodiceEsito.equals("VN003")) {          // VN000 e VN003 sono corrette
							// DatiAciPra keeps the accepted response. ResultParser.open dismisses
							// the progress dialog when it finishes, so this branch does not.
							DatiAciPra = result;
							ResultParser rp = new ResultParser();
							rp.open(DatiAciPra);
						} else {
							// Any other code shows DescrizioneEsito and DescrizioneErrore in red
							// capitals. Nothing is parsed, and the form stays visible so the user
							// can correct it and retry.
							Risposta.setVisibility(View.VISIBLE);
							Risposta.setText(Html.fromHtml("<big><font color=#FF0000>" + DescrizioneEsito.toUpperCase() + " " + DescrizioneErrore.toUpperCase()));
							progressDialogCerca.dismiss();
						}
					} else {
						// senza CodiceEsito la risposta viene comunque elaborata
						DatiAciPra = result;
						ResultParser rp = new ResultParser();
						rp.open(DatiAciPra);
					}
				}
			}
		}
	}



	/**
	 * Turns an accepted response into the visible answer. Values are cut out by locating opening
	 * and closing tags with indexOf, not by an XML parser. Every line goes both into
	 * rispostaTotale1 as styled text and into rispostaTotale1HTML for the PDF.
	 */
	public class ResultParser
	{
		/**
		 * Reads the request echo, then the record counts, then each vehicle with its owner and
		 * liens, and ends by swapping the form for the answer. It touches views, so it runs from
		 * onPostExecute on the UI thread.
		 */
		public void open(String response) {
			int t;
			int l;
			String DatiRichiesta = "";
			DateConverter dateConverter = new DateConverter();

			// DatiRichiesta (comprende il tag di apertura)
			t = response.indexOf("<DatiRichiesta>");
			l = response.indexOf("</DatiRichiesta>", t);
			// The fields below are searched inside the DatiRichiesta block, which is kept with its
			// opening tag. Each vehicle also carries Nome, Cognome and DataNascita tags, so
			// searching the whole response could return a vehicle's owner instead of the echoed
			// request.
			if (t >= 15 & l > t) {
				DatiRichiesta = response.substring(t, l).trim();
			}

			// DataRichiesta
			t = DatiRichiesta.indexOf("<DataRichiesta>") + 15;                // Inizio
			// "<DataRichiesta>" has 15 characters, so t > 15 means the tag was found after the
			// block's own opening tag. A missing tag gives t = 14 and leaves the value empty. The
			// request fields that follow use the same rule with their own tag lengths.
			l = DatiRichiesta.indexOf("</DataRichiesta>", t);              // Fine
			String dataRichiesta = "";
			if (t > 15 & l > t) {
				dataRichiesta = DatiRichiesta.substring(t, l).trim();
			}

			// TipoPersona
			t = DatiRichiesta.indexOf("<TipoPersona>") + 13;                // Inizio
			l = DatiRichiesta.indexOf("</TipoPersona>", t);              // Fine
			String TipoPersona = "";
			if (t > 13 & l > t) {
				TipoPersona = DatiRichiesta.substring(t, l).trim();
			}

			// Nome
			t = DatiRichiesta.indexOf("<Nome>") + 6;                // Inizio
			l = DatiRichiesta.indexOf("</Nome>", t);              // Fine
			String Nome = "";
			if (t > 6 & l > t) {
				Nome = DatiRichiesta.substring(t, l).trim();
			}

			// Cognome
			t = DatiRichiesta.indexOf("<Cognome>") + 9;                // Inizio
			l = DatiRichiesta.indexOf("</Cognome>", t);              // Fine
			String Cognome = "";
			if (t > 9 & l > t) {
				Cognome = DatiRichiesta.substring(t, l).trim();
			}

			// DataNascita
			t = DatiRichiesta.indexOf("<DataNascita>") + 13;                // Inizio
			l = DatiRichiesta.indexOf("</DataNascita>", t);              // Fine
			String DataNascita = "";
			if (t > 13 & l > t) {
				DataNascita = DatiRichiesta.substring(t, l).trim();
			} else {
				DataNascita = "";
			}

			// Pagina
			t = DatiRichiesta.indexOf("<Pagina>") + 8;                // Inizio
			l = DatiRichiesta.indexOf("</Pagina>", t);              // Fine
			String Pagina = "";
			if (t > 8 & l > t) {
				Pagina = DatiRichiesta.substring(t, l).trim();
			}

			// NumeroRecord
			t = response.indexOf("<NumeroRecord>") + 14;                // Inizio
			l = response.indexOf("</NumeroRecord>", t);              // Fine
			String NumeroRecord = "";
			// NumeroRecord and VeicoliNonGiuridici are searched in the whole response, not in the
			// request block.
			if (t > 14 & l > t) {
				NumeroRecord = response.substring(t, l).trim();
			}

			// VeicoliNonGiuridici
			t = response.indexOf("<VeicoliNonGiuridici>") + 21;                // Inizio
			l = response.indexOf("</VeicoliNonGiuridici>", t);              // Fine
			String VeicoliNonGiuridici = "";
			if (t > 21 & l > t) {
				VeicoliNonGiuridici = response.substring(t, l).trim();
			}

			String VeicoloX = "";
			// From here every line is written twice, as styled text for the screen and as plain
			// HTML for the PDF. A label change has to be made in both places to keep the screen
			// and the PDF alike.
			rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>" + "DATI RICHIESTA</font>"));
			rispostaTotale1HTML += "<b><font size 4 color=#808000>DATI RICHIESTA</font>";

			if (dataRichiesta != "") {
				rispostaTotale1.append(Html.fromHtml("<br>" + "Data Richiesta: " + "<b>" + dataRichiesta));
				rispostaTotale1HTML +=  "<br>" + "Data Richiesta: " + dataRichiesta;
			}

			if (TipoPersona != "") {
				rispostaTotale1.append(Html.fromHtml("<br>" + "Tipo Persona: <b>" + TipoPersona));
				rispostaTotale1HTML +=  "<br>" + "Tipo Persona: " + TipoPersona;
			}

			// The labels follow the type the user picked, held in tipoPersona1, not the
			// TipoPersona read from the response. A company shows only its name, labelled Ragione
			// Sociale.
			if (tipoPersona1.equals ("FISICA")) {
				if (Cognome != "") {
					rispostaTotale1.append(Html.fromHtml("<br>" + "Cognome: <b>" + Cognome));
					rispostaTotale1HTML +=  "<br>" + "Cognome: " + Cognome;
				}
				if (Nome != "") {
					rispostaTotale1.append(Html.fromHtml("<br>" + "Nome: <b>" + Nome));
					rispostaTotale1HTML +=  "<br>" + "Nome: " + Nome;
				}
				if (DataNascita != "") {
					rispostaTotale1.append(Html.fromHtml("<br>" + "Data Nascita: <b>" + DataNascita));
					rispostaTotale1HTML +=  "<br>" + "Data Nascita: " + DataNascita;
				}
			} else {
				if (Cognome != "") {
					rispostaTotale1.append(Html.fromHtml("<br>" + "Ragione Sociale: <b>" + Cognome));
					rispostaTotale1HTML +=  "<br>" + "Ragione Sociale: " + Cognome;
				}
			}

			if (Pagina != "") {
				rispostaTotale1.append(Html.fromHtml("<br>" + "Pagina: <b>" + Pagina));
				rispostaTotale1HTML +=  "<br>" + "Pagina: " + Pagina;
			}

			// A blank line separates the request echo from the record counts.
			rispostaTotale1.append(Html.fromHtml("<br>"));
			rispostaTotale1HTML +=  "<br>";

			if (NumeroRecord != "") {
				rispostaTotale1.append(Html.fromHtml("<br>" + "Numero Record: <b>" + NumeroRecord));
				rispostaTotale1HTML +=  "<br>" + "Numero Record: " + NumeroRecord;
			}

			if (VeicoliNonGiuridici != "") {
				rispostaTotale1.append(Html.fromHtml("<br>" + "Veicoli Non Giuridici: <b>" + VeicoliNonGiuridici));
				rispostaTotale1HTML +=  "<br>" + "Veicoli Non Giuridici: " + VeicoliNonGiuridici;
			}



			// *******************
			// VEICOLI
			// *******************

			// ElencoVeicoli
			t = response.indexOf("<ElencoVeicoli>");                // Inizio
			l = response.indexOf("</ElencoVeicoli>", t);              // Fine
			String ElencoVeicoli = "";
			if (t > 13 & l > t) {
				// The list is kept with its opening tag. A response without the list leaves it
				// empty; contaParole then returns 0, and the whole vehicle section, header
				// included, is left out.
				ElencoVeicoli = response.substring(t, l).trim();
			}


			// quanti veicoli     quante volte trovo <Veicolo>
			int NumeroVeicoli = contaParole("<Veicolo>", ElencoVeicoli);
			// Search cursor into ElencoVeicoli. Each iteration looks for the next "<Veicolo>" from
			// where the previous vehicle began, so the i-th pass reads the i-th vehicle in
			// document order.
			int inizioVeicolo = 0;

			if (NumeroVeicoli > 0) {
				int NumeroVincoli = 0;

				rispostaTotale1.append(Html.fromHtml("<br><br>" + "<b><big><font color=#808000>ELENCO VEICOLI</font>"));
				rispostaTotale1HTML +=  "<br><br>" + "<font size 4 color=#808000>ELENCO VEICOLI</font>";
				// i counts from 1 up to the number of "<Veicolo>" tags found, and the same count
				// drives both the loop and the headings.
				for (int i = 1; i <= NumeroVeicoli; i++) {
					// Numbered headings appear only when there is more than one vehicle; a single
					// vehicle is listed directly under ELENCO VEICOLI.
					if (NumeroVeicoli > 1) {
						rispostaTotale1.append(Html.fromHtml("<br>" + "<b><font color=#32AFF8>VEICOLO: " + i));
						rispostaTotale1HTML +=  "<br>" + "<font size 3 color=#32AFF8>VEICOLO: " + i + "</font>";
					}

					// determinare l'inizio e la fine del veicolo i-esimo

					// VeicoloX = veicolo i.esimo - contiene i dati del veicolo, seguiti dai dati del soggetto e dai vincoli
					inizioVeicolo = ElencoVeicoli.indexOf("<Veicolo>", inizioVeicolo) + 8;                // Inizio
					// The closing tag is searched from the start of this vehicle, so l is the end
					// of the current block and VeicoloX holds one vehicle with its owner and
					// liens.
					l = ElencoVeicoli.indexOf("</Veicolo>", inizioVeicolo);              // Fine
					VeicoloX = "";
					if (inizioVeicolo >= 8 & l > inizioVeicolo) {
						VeicoloX = ElencoVeicoli.substring(inizioVeicolo, l).trim();
					}

					// ProgressivoLista
					t = VeicoloX.indexOf("<ProgressivoLista>") + 18;                // Inizio
					l = VeicoloX.indexOf("</ProgressivoLista>", t);              // Fine
					String ProgressivoLista = "";
					// Every vehicle field follows the same rule: the offset is the length of the
					// opening tag, and a missing tag leaves the value empty. For the 18-character
					// "<ProgressivoLista>", a missing tag gives t = 17, which fails t > 18.
					if (t > 18 & l > t) {
						ProgressivoLista = VeicoloX.substring(t, l).trim();
					}

					// ProvinciaCompetenza
					t = VeicoloX.indexOf("<ProvinciaCompetenza>") + 21;                // Inizio
					l = VeicoloX.indexOf("</ProvinciaCompetenza>", t);              // Fine
					String ProvinciaCompetenza = "";
					if (t > 21 & l > t) {
						ProvinciaCompetenza = VeicoloX.substring(t, l).trim();
					}

					// Targa
					t = VeicoloX.indexOf("<Targa>") + 7;                // Inizio
					l = VeicoloX.indexOf("</Targa>", t);              // Fine
					String Targa = "";
					if (t > 7 & l > t) {
						Targa = VeicoloX.substring(t, l).trim();
					}

					// SerieTarga
					t = VeicoloX.indexOf("<SerieTarga>") + 12;                // Inizio
					l = VeicoloX.indexOf("</SerieTarga>", t);              // Fine
					String SerieTarga = "";
					if (t > 12 & l > t) {
						SerieTarga = VeicoloX.substring(t, l).trim();
					}

					// StatoVeicolo
					t = VeicoloX.indexOf("<StatoVeicolo>") + 14;                // Inizio
					l = VeicoloX.indexOf("</StatoVeicolo>", t);              // Fine
					String StatoVeicolo = "";
					if (t > 14 & l > t) {
						StatoVeicolo = VeicoloX.substring(t, l).trim();
					}

					// Causale
					t = VeicoloX.indexOf("<Causale>") + 9;                // Inizio
					l = VeicoloX.indexOf("</Causale>", t);              // Fine
					String Causale = "";
					if (t > 9 & l > t) {
						Causale = VeicoloX.substring(t, l).trim();
					}

					// FlagGiuridico
					t = VeicoloX.indexOf("<FlagGiuridico>") + 15;                // Inizio
					l = VeicoloX.indexOf("</FlagGiuridico>", t);              // Fine
					String FlagGiuridico = "";
					if (t > 15 & l > t) {
						FlagGiuridico = VeicoloX.substring(t, l).trim();
					}

					// DataPrimaImmatricolazione
					t = VeicoloX.indexOf("<DataPrimaImmatricolazione>") + 27;                // Inizio
					l = VeicoloX.indexOf("</DataPrimaImmatricolazione>", t);              // Fine
					String DataPrimaImmatricolazione = "";
					if (t > 27 & l > t) {
						DataPrimaImmatricolazione = VeicoloX.substring(t, l).trim();
						// Dates go through DateConverter.SistemaData only when the tag was found,
						// so a missing date stays empty and is not converted.
						DataPrimaImmatricolazione = dateConverter.SistemaData(DataPrimaImmatricolazione);
					}

					// CodiceUltimaFormalita
					t = VeicoloX.indexOf("<CodiceUltimaFormalita>") + 23;                // Inizio
					l = VeicoloX.indexOf("</CodiceUltimaFormalita>", t);              // Fine
					String CodiceUltimaFormalita = "";
					if (t > 23 & l > t) {
						CodiceUltimaFormalita = VeicoloX.substring(t, l).trim();
					}

					// DescrizioneUltimaFormalita
					t = VeicoloX.indexOf("<DescrizioneUltimaFormalita>") + 28;                // Inizio
					l = VeicoloX.indexOf("</DescrizioneUltimaFormalita>", t);              // Fine
					String DescrizioneUltimaFormalita = "";
					if (t > 28 & l > t) {
						DescrizioneUltimaFormalita = VeicoloX.substring(t, l).trim();
					}

					// DataUltimaFormalita
					t = VeicoloX.indexOf("<DataUltimaFormalita>") + 21;                // Inizio
					l = VeicoloX.indexOf("</DataUltimaFormalita>", t);              // Fine
					String DataUltimaFormalita = "";
					if (t > 21 & l > t) {
						DataUltimaFormalita = VeicoloX.substring(t, l).trim();
						DataUltimaFormalita = dateConverter.SistemaData(DataUltimaFormalita);
					}

					// Telaio
					t = VeicoloX.indexOf("<Telaio>") + 8;                // Inizio
					l = VeicoloX.indexOf("</Telaio>", t);              // Fine
					String Telaio = "";
					if (t > 8 & l > t) {
						Telaio = VeicoloX.substring(t, l).trim();
					}

					// Fabbrica
					t = VeicoloX.indexOf("<Fabbrica>") + 10;                // Inizio
					l = VeicoloX.indexOf("</Fabbrica>", t);              // Fine
					String Fabbrica = "";
					if (t > 10 & l > t) {
						Fabbrica = VeicoloX.substring(t, l).trim();
					}

					// Tipo
					t = VeicoloX.indexOf("<Tipo>") + 6;                // Inizio
					l = VeicoloX.indexOf("</Tipo>", t);              // Fine
					String Tipo = "";
					if (t > 6 & l > t) {
						Tipo = VeicoloX.substring(t, l).trim();
					}

					// Serie
					t = VeicoloX.indexOf("<Serie>") + 7;                // Inizio
					l = VeicoloX.indexOf("</Serie>", t);              // Fine
					String Serie = "";
					if (t > 7 & l > t) {
						Serie = VeicoloX.substring(t, l).trim();
					}

					// ClasseVeicolo
					t = VeicoloX.indexOf("<ClasseVeicolo>") + 15;                // Inizio
					l = VeicoloX.indexOf("</ClasseVeicolo>", t);              // Fine
					String ClasseVeicolo = "";
					if (t > 15 & l > t) {
						ClasseVeicolo = VeicoloX.substring(t, l).trim();
					}

					// *********************
					// SOGGETTO - soggetto
					// *********************

					// Cognome
					t = VeicoloX.indexOf("<Cognome>") + 9;                // Inizio
					// The owner fields are searched in VeicoloX and take the first match inside
					// this vehicle, so each vehicle shows its own owner. If VeicoloX is empty,
					// every field below stays empty.
					l = VeicoloX.indexOf("</Cognome>", t);              // Fine
					String CognomeS = "";
					if (t > 9 & l > t) {
						CognomeS = VeicoloX.substring(t, l).trim();
					}

					// Nome
					t = VeicoloX.indexOf("<Nome>") + 6;                // Inizio
					l = VeicoloX.indexOf("</Nome>", t);              // Fine
					String NomeS = "";
					if (t > 6 & l > t) {
						NomeS = VeicoloX.substring(t, l).trim();
					}

					// DataNascita
					t = VeicoloX.indexOf("<DataNascita>") + 13;                // Inizio
					l = VeicoloX.indexOf("</DataNascita>", t);              // Fine
					String DataNascitaS = "";
					if (t > 13 & l > t) {
						DataNascitaS = VeicoloX.substring(t, l).trim();
						DataNascitaS = dateConverter.SistemaData(DataNascitaS);
					}

					// ComuneNascita
					t = VeicoloX.indexOf("<ComuneNascita>") + 15;                // Inizio
					l = VeicoloX.indexOf("</ComuneNascita>", t);              // Fine
					String ComuneNascita = "";
					if (t > 15 & l > t) {
						ComuneNascita = VeicoloX.substring(t, l).trim();
					}

					// CodiceFiscale
					t = VeicoloX.indexOf("<CodiceFiscale>") + 15;                // Inizio
					l = VeicoloX.indexOf("</CodiceFiscale>", t);              // Fine
					String CodiceFiscale = "";
					if (t > 15 & l > t) {
						CodiceFiscale = VeicoloX.substring(t, l).trim();
					}

					// PartitaIva
					t = VeicoloX.indexOf("<PartitaIva>") + 12;                // Inizio
					l = VeicoloX.indexOf("</PartitaIva>", t);              // Fine
					String PartitaIva = "";
					if (t > 12 & l > t) {
						PartitaIva = VeicoloX.substring(t, l).trim();
					}

					// ProvinciaResidenza
					t = VeicoloX.indexOf("<ProvinciaResidenza>") + 20;                // Inizio
					l = VeicoloX.indexOf("</ProvinciaResidenza>", t);              // Fine
					String ProvinciaResidenza = "";
					if (t > 20 & l > t) {
						ProvinciaResidenza = VeicoloX.substring(t, l).trim();
					}

					// LuogoNascitaEstera
					t = VeicoloX.indexOf("<LuogoNascitaEstera>") + 20;                // Inizio
					l = VeicoloX.indexOf("</LuogoNascitaEstera>", t);              // Fine
					String LuogoNascitaEstera = "";
					if (t > 20 & l > t) {
						LuogoNascitaEstera = VeicoloX.substring(t, l).trim();
					}

					// LuogoResidenzaEstera
					t = VeicoloX.indexOf("<LuogoResidenzaEstera>") + 22;                // Inizio
					l = VeicoloX.indexOf("</LuogoResidenzaEstera>", t);              // Fine
					String LuogoResidenzaEstera = "";
					if (t > 22 & l > t) {
						LuogoResidenzaEstera = VeicoloX.substring(t, l).trim();
					}

					// NazioneResidenzaEstera
					t = VeicoloX.indexOf("<NazioneResidenzaEstera>") + 24;                // Inizio
					l = VeicoloX.indexOf("</NazioneResidenzaEstera>", t);              // Fine
					String NazioneResidenzaEstera = "";
					if (t > 24 & l > t) {
						NazioneResidenzaEstera = VeicoloX.substring(t, l).trim();
					}

					// CodiceRuoloSoggetto
					t = VeicoloX.indexOf("<CodiceRuoloSoggetto>") + 21;                // Inizio
					l = VeicoloX.indexOf("</CodiceRuoloSoggetto>", t);              // Fine
					String CodiceRuoloSoggetto = "";
					if (t > 21 & l > t) {
						CodiceRuoloSoggetto = VeicoloX.substring(t, l).trim();
					}

					// DescrizioneRuoloSoggetto
					t = VeicoloX.indexOf("<DescrizioneRuoloSoggetto>") + 26;                // Inizio
					l = VeicoloX.indexOf("</DescrizioneRuoloSoggetto>", t);              // Fine
					String DescrizioneRuoloSoggetto = "";
					if (t > 26 & l > t) {
						DescrizioneRuoloSoggetto = VeicoloX.substring(t, l).trim();
					}

					// DataRiferimentoRuoloSoggetto
					t = VeicoloX.indexOf("<DataRiferimentoRuoloSoggetto>") + 30;                // Inizio
					l = VeicoloX.indexOf("</DataRiferimentoRuoloSoggetto>", t);              // Fine
					String DataRiferimentoRuoloSoggetto = "";
					if (t > 30 & l > t) {
						DataRiferimentoRuoloSoggetto = VeicoloX.substring(t, l).trim();
						DataRiferimentoRuoloSoggetto = dateConverter.SistemaData(DataRiferimentoRuoloSoggetto);
					}


					if (ProgressivoLista != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Progressivo Lista: <b>" + ProgressivoLista));
						rispostaTotale1HTML +=  "<br>" + "Progressivo Lista: " + ProgressivoLista;
					}

					if (ProvinciaCompetenza != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Provincia Competenza: <b>" + ProvinciaCompetenza));
						rispostaTotale1HTML +=  "<br>" + "Provincia Competenza: " + ProvinciaCompetenza;
					}

					if (Targa != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Targa: <b>" + Targa));
						rispostaTotale1HTML +=  "<br>" + "Targa: " + Targa;
					}

					if (SerieTarga != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Serie Targa: <b>" + SerieTarga));
						rispostaTotale1HTML +=  "<br>" + "Serie Targa: " + SerieTarga;
					}

					if (StatoVeicolo != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Stato Veicolo: <b>" + StatoVeicolo));
						rispostaTotale1HTML +=  "<br>" + "Stato Veicolo: " + StatoVeicolo;
					}

					if (Causale != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Causale: <b>" + Causale));
						rispostaTotale1HTML +=  "<br>" + "Causale: " + Causale;
					}

					if (FlagGiuridico != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Flag Giuridico: <b>" + FlagGiuridico));
						rispostaTotale1HTML +=  "<br>" + "Flag Giuridico: " + FlagGiuridico;
					}

					if (DataPrimaImmatricolazione != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Data Prima Immatricolazione: <b>" + DataPrimaImmatricolazione));
						rispostaTotale1HTML +=  "<br>" + "Data Prima Immatricolazione: " + DataPrimaImmatricolazione;
					}

					if (CodiceUltimaFormalita!= "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Codice Ultima Formalità: <b>" + CodiceUltimaFormalita));
						rispostaTotale1HTML +=  "<br>" + "Codice Ultima Formalità: " + CodiceUltimaFormalita;
					}

					if (DescrizioneUltimaFormalita != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Descrizione Ultima Formalità: <b>" + DescrizioneUltimaFormalita));
						rispostaTotale1HTML +=  "<br>" + "Descrizione Ultima Formalità: " + DescrizioneUltimaFormalita;
					}

					if (DataUltimaFormalita != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Data Ultima Formalità: <b>" + DataUltimaFormalita));
						rispostaTotale1HTML +=  "<br>" + "Data Ultima Formalità: " + DataUltimaFormalita;
					}

					if (Telaio != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Telaio: <b>" + Telaio));
						rispostaTotale1HTML +=  "<br>" + "Telaio: " + Telaio;
					}

					if (Fabbrica != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Fabbrica: <b>" + Fabbrica));
						rispostaTotale1HTML +=  "<br>" + "Fabbrica: " + Fabbrica;
					}

					if (Tipo != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Tipo: <b>" + Tipo));
						rispostaTotale1HTML +=  "<br>" + "Tipo: " + Tipo;
					}

					if (Serie != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Serie: <b>" + Serie));
						rispostaTotale1HTML +=  "<br>" + "Serie: " + Serie;
					}

					if (ClasseVeicolo != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Classe Veicolo: <b>" + ClasseVeicolo));
						rispostaTotale1HTML +=  "<br>" + "Classe Veicolo: " + ClasseVeicolo;
					}

					// soggetto
					rispostaTotale1.append(Html.fromHtml("<br><br>" + "<b><font color=#24AA24>SOGGETTO"));
					// The owner section heading is printed for every vehicle.
					rispostaTotale1HTML +=  "<br><br>" + "<font size 3 color=#24AA24>SOGGETTO</font>";

					// When the vehicle has a Nome, the owner is a person and the surname is
					// labelled Cognome. Without a Nome, the same tag is shown as Ragione Sociale.
					if (NomeS != "") {
						if (CognomeS != "") {
							rispostaTotale1.append(Html.fromHtml("<br>" + "Cognome: <b>" + CognomeS));
							rispostaTotale1HTML +=  "<br>" + "Cognome: " + CognomeS;
						}
					} else {
						if (CognomeS != "") {
							rispostaTotale1.append(Html.fromHtml("<br>" + "Ragione Sociale: " + "<b>" + CognomeS));
							rispostaTotale1HTML +=  "<br>" + "Ragione Sociale: " + CognomeS;
						}
					}

					if (NomeS != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Nome: <b>" + NomeS));
						rispostaTotale1HTML +=  "<br>" + "Nome: " + NomeS;
					}

					if (DataNascitaS != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Data Nascita: <b>" + DataNascitaS));
						rispostaTotale1HTML +=  "<br>" + "Data Nascita: " + DataNascitaS;
					}

					if (ComuneNascita != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Comune Nascita: <b>" + ComuneNascita));
						rispostaTotale1HTML +=  "<br>" + "Comune Nascita: <b>" + ComuneNascita;
					}

					if (CodiceFiscale != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Codice Fiscale: <b>" + CodiceFiscale));
						rispostaTotale1HTML +=  "<br>" + "Codice Fiscale: " + CodiceFiscale;
					}

					if (PartitaIva != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Partita Iva: <b>" + PartitaIva));
						rispostaTotale1HTML +=  "<br>" + "Partita Iva: " + PartitaIva;
					}

					if (ProvinciaResidenza != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Provincia Residenza: <b>" + ProvinciaResidenza));
						rispostaTotale1HTML +=  "<br>" + "Provincia Residenza: " + ProvinciaResidenza;
					}

					if (LuogoNascitaEstera != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Luogo Nascita Estera: <b>" + LuogoNascitaEstera));
						rispostaTotale1HTML +=  "<br>" + "Luogo Nascita Estera: " + LuogoNascitaEstera;
					}

					if (LuogoResidenzaEstera != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Luog oResidenza Estera: <b>" + LuogoResidenzaEstera));
						rispostaTotale1HTML +=  "<br>" + "Luog oResidenza Estera: " + LuogoResidenzaEstera;
					}

					if (NazioneResidenzaEstera != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Nazione Residenza Estera: <b>" + NazioneResidenzaEstera));
						rispostaTotale1HTML +=  "<br>" + "Nazione Residenza Estera: " + NazioneResidenzaEstera;
					}

					if (CodiceRuoloSoggetto != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Codice Ruolo Soggetto: <b>" + CodiceRuoloSoggetto));
						rispostaTotale1HTML +=  "<br>" + "Codice Ruolo Soggetto: " + CodiceRuoloSoggetto;
					}

					if (DescrizioneRuoloSoggetto != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Descrizione Ruolo Soggetto: <b>" + DescrizioneRuoloSoggetto));
						rispostaTotale1HTML +=  "<br>" + "Descrizione Ruolo Soggetto: " + DescrizioneRuoloSoggetto;
					}

					if (DataRiferimentoRuoloSoggetto != "") {
						rispostaTotale1.append(Html.fromHtml("<br>" + "Data Riferimento Ruolo Soggetto: <b>" + DataRiferimentoRuoloSoggetto));
						rispostaTotale1HTML +=  "<br>" + "Data Riferimento Ruolo Soggetto: " + DataRiferimentoRuoloSoggetto;
					}


					// *******************
					// VINCOLI
					// *******************

					// quanti vincoli     quante volte trovo <Vincolo>
					NumeroVincoli = contaParole("<Vincolo>", VeicoloX);

					// A vehicle with one or more "<Vincolo>" blocks gets a liens heading carrying
					// the vehicle number. Numbered sub-headings appear only when there is more
					// than one lien.
					if (NumeroVincoli > 0) {
						rispostaTotale1.append(Html.fromHtml("<br><br>" + "<b><font color=#24AA24>VINCOLI VEICOLO " + i + "</font>"));
						rispostaTotale1HTML +=  "<br><br>" + "<font size 3 color=#24AA24>VINCOLI VEICOLO " + i + "</font>";
						// Reset for every vehicle, because the search runs inside the current
						// VeicoloX.
						int inizioVincolo = 0;
						for (int ii = 1; ii <= NumeroVincoli; ii++) {
							if (NumeroVincoli > 1) {
								rispostaTotale1.append(Html.fromHtml("<br>" + "<small><b><font color=#FF0000>Vincolo: " + ii));
								rispostaTotale1HTML +=  "<br>" + "<font size 2 color=#FF0000>Vincolo: " + ii + "</font>";
							}

							// Searching from where the previous lien began moves to the next
							// "<Vincolo>". The closing tag is then searched from that point, so
							// VincoloX holds one lien.
							inizioVincolo = VeicoloX.indexOf("<Vincolo>", inizioVincolo) + 5;                // Inizio
							l = VeicoloX.indexOf("</Vincolo>", inizioVincolo);              // Fine
							String VincoloX = "";
							if (inizioVincolo >= 5 & l > inizioVincolo) {
								VincoloX = VeicoloX.substring(inizioVincolo, l).trim();
							}

							// DescrizioneFormalita
							t = VincoloX.indexOf("<DescrizioneFormalita>") + 22;                // Inizio
							l = VincoloX.indexOf("</DescrizioneFormalita>", t);              // Fine
							String DescrizioneFormalita = "";
							if (t > 22 & l > t) {
								DescrizioneFormalita = VincoloX.substring(t, l).trim();
								// Escaped break markers left in the text are removed, so
								// "A&lt;BR>B" becomes "AB". The match is case sensitive, so a
								// lower-case &lt;br> stays.
								DescrizioneFormalita = DescrizioneFormalita.replaceAll("&lt;BR>", "");
							}

							// CausaleProvvedimento
							t = VincoloX.indexOf("<CausaleProvvedimento>") + 22;                // Inizio
							l = VincoloX.indexOf("</CausaleProvvedimento>", t);              // Fine
							String CausaleProvvedimento = "";
							if (t > 22 & l > t) {
								CausaleProvvedimento = VincoloX.substring(t, l).trim();
							}


							if (DescrizioneFormalita != "") {
								rispostaTotale1.append(Html.fromHtml("<br>" + "Descrizione Formalità: <b>" + DescrizioneFormalita));
								rispostaTotale1HTML +=  "<br>" + "Descrizione Formalità: " + DescrizioneFormalita;
							}

							if (CausaleProvvedimento != "") {
								rispostaTotale1.append(Html.fromHtml("<br>" + "Causale Provvedimento: <b>" + CausaleProvvedimento));
								rispostaTotale1HTML +=  "<br>" + "Causale Provvedimento: " + CausaleProvvedimento;
							}
						}
					}
					// A blank line follows every vehicle, whether or not it has liens.
					rispostaTotale1.append(Html.fromHtml("<br>"));
					rispostaTotale1HTML +=  "<br>";
				}
			}
			// Reached at the end of every parse, even with zero vehicles. flagRisposta makes Back
			// act as New Search. The progress dialog closes here because onPostExecute leaves it
			// open on this path.
			flagRisposta = true;
			progressDialogCerca.dismiss();
			LinearLayout0.setVisibility(View.GONE);
			linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
			linearLayoutRisposta.setVisibility(View.VISIBLE);
		}
	}



	/**
	 * Builds the About dialog from the info layout, with a title, the app version, credits, a
	 * contact line, and an OK button that closes it.
	 */
	public class InfoDialog {

		public void open()
		{
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.info);
			dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));

			String versionName = null;
			try {
				// The version name of this package; if the lookup fails it is left empty and the
				// dialog still opens.
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				versionName = "";
			}

			TextView text = dialog.findViewById(R.id.text);
			text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
			text.append(Html.fromHtml("Versione: " + versionName + "<br><br>"));
			text.append(Html.fromHtml("Copyright ©2023 ExampleCorp<br><br>"));
			text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Giovanni</font><br><br>"));
			text.append(Html.fromHtml("email: <br><b><font color=#0071C0>info@mail.example</font><br>"));
			// Turns the e-mail address in the text into a tappable link.
			Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
			ImageView image = dialog.findViewById(R.id.image);
			image.setImageResource(R.mipmap.logo);
			Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);

			dialogButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}



	/**
	 * Back has three roles. With an answer shown, it starts a new search. Before any date or page
	 * input, it leaves. Otherwise it first closes an open custom keyboard and leaves only on the
	 * next press.
	 */
	@Override
	public void onBackPressed() {
		if(flagRisposta) {
			nuovaRicerca.performClick();
		} else {
			if(!Avvio) {
				finish();
			} else if( NumCustomKeyboard.isCustomKeyboardVisible() | mCustomKeyboard.isCustomKeyboardVisible() | odiernaCustomKeyboard.isCustomKeyboardVisible() ) {
				// All three keyboards are hidden, whichever one was visible, so none stays open
				// over the form.
				NumCustomKeyboard.hideCustomKeyboard();
				mCustomKeyboard.hideCustomKeyboard();
				odiernaCustomKeyboard.hideCustomKeyboard();
			} else {
				finish();
			}
		}
	}


	/**
	 * Builds the form and attaches every listener; it does not start a search itself.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature must be requested before setContentView, or Android throws, so this
		// order cannot change.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.web7_e);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Keeps the display awake on this screen when AppGlobals.AttivoDisplay is on.
		if (AppGlobals.AttivoDisplay)
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mDatabase = FirebaseDatabase.getInstance().getReference();

		LinearLayout0                       = findViewById(R.id.LinearLayout0);
		linearLayoutNuovaRicerca            = findViewById(R.id.linearLayoutNuovaRicerca);
		linearLayoutRisposta                = findViewById(R.id.linearLayoutRisposta);
		tipoPersona 			= findViewById(R.id.tipoPersona);
		ExportPdf 				= findViewById(R.id.buttonPdf);
		buttonCopia				= findViewById(R.id.buttonCopia);
		ricerca 				= findViewById(R.id.ricerca);
		nuovaRicerca 			= findViewById(R.id.nuovaRicerca);
		Risposta 				= findViewById(R.id.risposta);
		TargaRiferimento 		= findViewById(R.id.TargaRiferimento);
		textView1 				= findViewById(R.id.textView1);
		textView2 				= findViewById(R.id.textView2);
		textView3 				= findViewById(R.id.textView3);
		cognome     			= findViewById(R.id.cognome);
		nome                 	= findViewById(R.id.nome);
		dataNascita		 		= findViewById(R.id.dataNascita);
		rispostaTotale1       	= findViewById(R.id.rispostaTotale1);
		pagina 			 		= findViewById(R.id.pagina);
		dataRiferimento 		= findViewById(R.id.dataRiferimento);
		LinearLayoutDataControllo = findViewById(R.id.LinearLayoutDataControllo);

		// filtri tastiera e casellari di testo
		pagina.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3), filter});
		rispostaTotale1.setBackgroundColor(0);											// toglie il colore di fondo dell'EditText
		rispostaTotale1.setTextColor(Color.BLACK);

		// Start state: the form is visible, and the answer and error are hidden. The
		// reference-date row stays hidden until onResume reads AppGlobals.VisualizzaDataControllo.
		Risposta.setVisibility(View.GONE);
		LinearLayout0.setVisibility(View.VISIBLE);
		linearLayoutNuovaRicerca.setVisibility(View.GONE);
		linearLayoutRisposta.setVisibility(View.GONE);
		LinearLayoutDataControllo.setVisibility(View.GONE);

		// Create the Keyboards
		mCustomKeyboard 		= new CustomKeyboard(this, R.id.keyboardview, R.xml.keylettere);
		// Each keyboard binds one keyboard view in the layout to one key layout.
		NumCustomKeyboard		= new CustomKeyboard(this, R.id.keyboardview1, R.xml.keynumerica);
		odiernaCustomKeyboard	= new CustomKeyboard(this, R.id.keyboardview2, R.xml.keynumericaodierna);

		// Register the EditTextKeyboards
		mCustomKeyboard.registerEditText(R.id.cognome);
		// Each field is registered with the keyboard that serves it, and each keyboard also
		// receives the search button.
		mCustomKeyboard.registerEditText(R.id.nome);
		mCustomKeyboard.registerRiceraButton(ricerca);
		NumCustomKeyboard.registerEditText(R.id.dataNascita);
		NumCustomKeyboard.registerEditText(R.id.pagina);
		NumCustomKeyboard.registerRiceraButton(ricerca);
		odiernaCustomKeyboard.registerEditText(R.id.dataRiferimento);
		odiernaCustomKeyboard.registerRiceraButton(ricerca);

		// The surname field starts focused and selects its text on focus, so typing a new surname
		// replaces the old one.
		cognome.requestFocus();
		cognome.setSelectAllOnFocus(true);
		cognome.setBackgroundResource(R.drawable.editgotfocus);
		cognome.setTextColor(Color.BLACK);
		cognome.setSingleLine(true);
		cognome.setLines(1);
		cognome.setHint("Cognome");
		cognome.setHintTextColor(Color.LTGRAY);

		nome.setHint("Nome");
		nome.setHintTextColor(Color.LTGRAY);

		dataNascita.setHint("Data Nascita");
		dataNascita.setHintTextColor(Color.LTGRAY);

		dataRiferimento.setHint("Data riferim.");
		dataRiferimento.setTextColor(Color.BLACK);
		dataRiferimento.setHintTextColor(Color.LTGRAY);
		// The reference date defaults to today in dd/MM/yyyy. It is set before the watcher is
		// attached, so it does not set Avvio.
		Date currentTime = Calendar.getInstance().getTime();
		SimpleDateFormat DateFor = new SimpleDateFormat("dd/MM/yyyy");
		String stringDate = DateFor.format(currentTime);
		dataRiferimento.setText(stringDate);

		// Spinner tipo persona
		String[] data = new String[] { "FISICA", "GIURIDICA" };
		// The spinner items are the exact strings compared elsewhere with "FISICA" and
		// "GIURIDICA", so renaming them changes the validation, the envelope choice and the
		// labels.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, data);
		tipoPersona.setAdapter(adapter);
		tipoPersona.setBackgroundResource(R.drawable.editlostfocus2);
		tipoPersona.setFocusableInTouchMode(true);
		tipoPersona.setFocusable(false);
		tipoPersona.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, final View view, final int position, long id) {
				// Everything type-specific is hidden first, together with all keyboards, and then
				// shown again for the chosen type. The spinner also reports its first selection
				// after layout, so the form starts in the person layout.
				cognome.setVisibility(View.GONE);
				nome.setVisibility(View.GONE);
				dataNascita.setVisibility(View.GONE);
				textView1.setVisibility(View.GONE);
				textView2.setVisibility(View.GONE);
				textView3.setVisibility(View.GONE);

				mCustomKeyboard.hideCustomKeyboard();
				NumCustomKeyboard.hideCustomKeyboard();
				odiernaCustomKeyboard.hideCustomKeyboard();

				final String item = (String) parent.getItemAtPosition(position);
				if (item.equals("FISICA")) {
					cognome.setVisibility(View.VISIBLE);
					nome.setVisibility(View.VISIBLE);
					dataNascita.setVisibility(View.VISIBLE);
					textView1.setVisibility(View.VISIBLE);
					textView2.setVisibility(View.VISIBLE);
					textView3.setVisibility(View.VISIBLE);
					textView1.setText("Cognome");
					cognome.requestFocus();
					cognome.setHint("Cognome");
				} else if (item.equals("GIURIDICA")) {
					// A company needs only its name, entered in the surname field under the
					// Ragione Sociale label.
					cognome.setVisibility(View.VISIBLE);
					textView1.setVisibility(View.VISIBLE);
					textView1.setText("Ragione Sociale");
					cognome.requestFocus();
					cognome.setHint("Ragione Sociale");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) { }
		});

		tipoPersona.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only swaps the background to mark focus.
				if(!hasFocus) { tipoPersona.setBackgroundResource(R.drawable.editlostfocus); }
				else { tipoPersona.setBackgroundResource(R.drawable.editgotfocus); }
			}
		});


		cognome.addTextChangedListener(new TextWatcher() {

			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				Vibrator v = null;
				v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
				// A short 12 ms buzz gives key feedback on every change, including the change made
				// by the upper-case rewrite below, so a lower-case key gives two buzzes.
				v.vibrate(12L);							// millisecondi

				String targa = s.toString();
				int pos = cognome.getSelectionStart();

				// Lower-case input is rewritten in capitals. setText calls this watcher again, but
				// on that pass the text is already upper case, so the recursion stops after one
				// step.
				if(!targa.equals(targa.toUpperCase()))
				{
					targa = targa.toUpperCase();
					cognome.setText(targa);
				}

				// setText moves the cursor to the start, so the position read before the rewrite
				// is restored and editing in the middle of the text stays in place.
				cognome.setSelection(pos);
			}
		});


		// On focus, the system keyboard is hidden and the letter keyboard is shown while the other
		// two are hidden. On focus loss, all three are hidden and the field switches to its
		// unfocused look.
		cognome.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					cognome.setBackgroundResource(R.drawable.editlostfocus);
					cognome.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
					NumCustomKeyboard.hideCustomKeyboard();
					odiernaCustomKeyboard.hideCustomKeyboard();
				} else {
					cognome.setBackgroundResource(R.drawable.editgotfocus);
					cognome.setTextColor(Color.BLACK);
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the system soft input so only the custom keyboard shows for this
					// field.
					imm.hideSoftInputFromWindow(cognome.getWindowToken(), 0);

					mCustomKeyboard.showCustomKeyboard(cognome);
					NumCustomKeyboard.hideCustomKeyboard();
					odiernaCustomKeyboard.hideCustomKeyboard();
				}
			}
		});


		// Same upper-case rewrite and cursor restore as the surname field.
		nome.addTextChangedListener(new TextWatcher() {

			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				Vibrator v = null;
				v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12L);							// millisecondi

				String targa = s.toString();
				int pos = nome.getSelectionStart();

				if(!targa.equals(targa.toUpperCase()))
				{
					targa = targa.toUpperCase();
					nome.setText(targa);
				}

				nome.setSelection(pos);
			}
		});


		// The first name also uses the letter keyboard.
		nome.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					nome.setBackgroundResource(R.drawable.editlostfocus);
					nome.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
					NumCustomKeyboard.hideCustomKeyboard();
					odiernaCustomKeyboard.hideCustomKeyboard();
				} else {
					nome.setBackgroundResource(R.drawable.editgotfocus);
					nome.setTextColor(Color.BLACK);
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(nome.getWindowToken(), 0);

					mCustomKeyboard.showCustomKeyboard(nome);
					NumCustomKeyboard.hideCustomKeyboard();
					odiernaCustomKeyboard.hideCustomKeyboard();
				}
			}
		});


		// Same watcher as the name fields, plus setting Avvio. Digits and slashes are unaffected
		// by upper-casing.
		dataNascita.addTextChangedListener(new TextWatcher() {

			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				Vibrator v = null;
				v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12L);							// millisecondi

				// The first edit of this field enables the keyboard-closing behaviour of Back.
				Avvio = true;

				String targa = s.toString();
				int pos = dataNascita.getSelectionStart();

				if(!targa.equals(targa.toUpperCase()))
				{
					targa = targa.toUpperCase();
					dataNascita.setText(targa);
				}

				dataNascita.setSelection(pos);
			}
		});


		// The birth date uses the numeric keyboard.
		dataNascita.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					dataNascita.setBackgroundResource(R.drawable.editlostfocus);
					dataNascita.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
					NumCustomKeyboard.hideCustomKeyboard();
					odiernaCustomKeyboard.hideCustomKeyboard();
				} else {
					dataNascita.setBackgroundResource(R.drawable.editgotfocus);
					dataNascita.setTextColor(Color.BLACK);
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(dataNascita.getWindowToken(), 0);

					NumCustomKeyboard.showCustomKeyboard(dataNascita);
					mCustomKeyboard.hideCustomKeyboard();
					odiernaCustomKeyboard.hideCustomKeyboard();
				}
			}
		});


		// Also fires when New Search sets the page to 1, and so sets Avvio.
		pagina.addTextChangedListener(new TextWatcher() {

			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				Vibrator v = null;
				v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12L);							// millisecondi

				Avvio = true;

				String targa = s.toString();
				int pos = pagina.getSelectionStart();

				if(!targa.equals(targa.toUpperCase()))
				{
					targa = targa.toUpperCase();
					pagina.setText(targa);
				}

				pagina.setSelection(pos);
			}
		});


		// The page field uses the numeric keyboard.
		pagina.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					pagina.setBackgroundResource(R.drawable.editlostfocus);
					pagina.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
					NumCustomKeyboard.hideCustomKeyboard();
					odiernaCustomKeyboard.hideCustomKeyboard();
				} else {
					pagina.setBackgroundResource(R.drawable.editgotfocus);
					pagina.setTextColor(Color.BLACK);
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(pagina.getWindowToken(), 0);

					NumCustomKeyboard.showCustomKeyboard(pagina);
					mCustomKeyboard.hideCustomKeyboard();
					odiernaCustomKeyboard.hideCustomKeyboard();
				}
			}
		});


		// The reference date uses the same watcher, including setting Avvio.
		dataRiferimento.addTextChangedListener(new TextWatcher() {

			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				Vibrator v = null;
				v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(12L);							// millisecondi

				Avvio = true;

				String targa = s.toString();
				int pos = dataRiferimento.getSelectionStart();

				if(!targa.equals(targa.toUpperCase()))
				{
					targa = targa.toUpperCase();
					dataRiferimento.setText(targa);
				}

				dataRiferimento.setSelection(pos);
			}
		});


		// The reference date uses its own keyboard, odiernaCustomKeyboard.
		dataRiferimento.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					dataRiferimento.setBackgroundResource(R.drawable.editlostfocus);
					dataRiferimento.setTextColor(Color.WHITE);
					NumCustomKeyboard.hideCustomKeyboard();
					mCustomKeyboard.hideCustomKeyboard();
				} else {
					dataRiferimento.setBackgroundResource(R.drawable.editgotfocus);
					dataRiferimento.setTextColor(Color.BLACK);
					ricerca.setFocusable(false);
					ricerca.setFocusableInTouchMode(false);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(dataRiferimento.getWindowToken(), 0);

					odiernaCustomKeyboard.showCustomKeyboard(dataRiferimento);
					NumCustomKeyboard.hideCustomKeyboard();
					mCustomKeyboard.hideCustomKeyboard();
				}
			}
		});


		// button 	[COPIA]
		buttonCopia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies a plain-text version of the answer: a heading, the surname and name
				// snapshot, the visible answer text and a footer. The styling from Html.fromHtml
				// is lost, because getText().toString() keeps only the characters.
				ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				String clipText = "ANCITEL ACIPRA - VISURA NOMINATIVO by App Targ@police\n\n" + "Nominativo " + cognome1 + " " + nome1 + "\n\n";
				if (!rispostaTotale1.getText().toString().equals("")) {
					clipText += rispostaTotale1.getText().toString();
				}
				clipText += "\n\n by App Targ@police";
				ClipData clip = ClipData.newPlainText("Clip", clipText);
				toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 220);
				toast.show();
				clipboard.setPrimaryClip(clip);
			}
		});


		// button 	[PDF]
		ExportPdf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Asks whether to save or share. Both buttons come from the condividi layout, and
				// each one dismisses the dialog.
				View promptsView = LayoutInflater.from(Web7_E.this).inflate(R.layout.condividi, null);
				Button salvapdf = promptsView.findViewById(R.id.salvapdf);
				Button condividipdf = promptsView.findViewById(R.id.condividipdf);

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Web7_E.this);
				alertDialogBuilder.setTitle("Salva il File o Condividilo");
				alertDialogBuilder.setView(promptsView);
				alertDialogBuilder.setCancelable(true);
				final AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

				salvapdf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						// Save always regenerates, overwriting any earlier file for this surname.
						flagCondividi = false;
						generatePDF();
					}
				});

				condividipdf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Share reuses the file already written for this answer. Otherwise it
						// generates the PDF with flagCondividi set, so generatePDF shares it right
						// after writing.
						if (!FlagFilePDFcreato) {
							flagCondividi = true;
							generatePDF();
						} else {
							CondividiPDF();
						}
						alertDialog.dismiss();
					}
				});
			}
		});


		// button 	[NUOVA RICERCA]
		nuovaRicerca.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the form and clears the inputs. The answer text is cleared only when
				// the next search starts.
				LinearLayout0.setVisibility(View.VISIBLE);
				linearLayoutNuovaRicerca.setVisibility(View.GONE);
				linearLayoutRisposta.setVisibility(View.GONE);
				flagRisposta = false;
				nome.setText("");
				cognome.setText("");
				dataNascita.setText("");
				// The page goes back to 1 as the default first page; this fires the page watcher,
				// which sets Avvio.
				pagina.setText("1");
				cognome.requestFocus();
			}
		});


		// button 	[RICERCA]
		ricerca.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new search invalidates the previous PDF and answer. Both flags are reset, so
				// the next share regenerates the PDF, and both the view and its HTML twin are
				// emptied.
				flagCondividi = FlagFilePDFcreato = false;
				rispostaTotale1.setText("");
				Risposta.setText("");
				Risposta.setVisibility(View.GONE);
				rispostaTotale1HTML = "";

				mCustomKeyboard.hideCustomKeyboard();
				NumCustomKeyboard.hideCustomKeyboard();

				// Without both stored credentials no request is sent, and the form stays as it is.
				if(appGlobals.AciPraMatricola.equals("") | appGlobals.AciPraPassword.equals("")) {

					toast = Toast.makeText(getApplicationContext(), "Credenziali Ancitel ACI-PRA NON IMPOSTATE", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();

				} else {

					// Person searches need a surname, name, page and birth date. The checks run in
					// that order, stop at the first failure and focus the field that failed.
					if (tipoPersona.getSelectedItem().toString().equals("FISICA")) {
						if (cognome.getText().length() < 1) {
							toast = Toast.makeText(getApplicationContext(), "Inserire COGNOME", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							cognome.requestFocus();
							return;
						}

						if (nome.getText().length() < 1) {
							toast = Toast.makeText(getApplicationContext(), "Inserire NOME", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							nome.requestFocus();
							return;
						}

						if (pagina.getText().toString().trim().equals("")) {
							toast = Toast.makeText(getApplicationContext(), "Inserire un Numero di PAGINA", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							pagina.requestFocus();
							return;
						}

						if (dataNascita.getText().toString().trim().equals("")) {
							toast = Toast.makeText(getApplicationContext(), "Inserire la DATA DI NASCITA", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							dataNascita.requestFocus();
							return;
						}

						// The length check comes first, so the substring calls below never run
						// past a short string.
						if (dataNascita.getText().length() < 10) {
							toast = Toast.makeText(getApplicationContext(), "Data di Nascita non corretta", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							dataNascita.requestFocus();
							return;
						}

						// Expects dd/MM/yyyy, with "/" at index 2 and index 5. Digits are not
						// checked.
						if (!(dataNascita.getText().toString().substring(2, 3).equals("/") & dataNascita.getText().toString().substring(5, 6).equals("/"))) {
							toast = Toast.makeText(getApplicationContext(), "Data di Nascita non corretta", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							dataNascita.requestFocus();
							return;
						}
					} else {		// GIURIDICA

						// A company search needs only its name and a page.
						if (cognome.getText().length() < 1) {
							toast = Toast.makeText(getApplicationContext(), "Inserire RAGIONE SOCIALE", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							cognome.requestFocus();
							return;
						}

						if (pagina.getText().toString().trim().equals("")) {
							toast = Toast.makeText(getApplicationContext(), "Inserire un Numero di PAGINA", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							pagina.requestFocus();
							return;
						}
					}

					// The reference date gets the same checks as the birth date, but only when
					// AppGlobals.VisualizzaDataControllo is on.
					if(AppGlobals.VisualizzaDataControllo) {

						if (dataRiferimento.getText().toString().trim().equals("")) {
							toast = Toast.makeText(getApplicationContext(), "Inserire la DATA RIFERIMENTO CONTROLLO", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							dataRiferimento.requestFocus();
							return;
						}

						if (dataRiferimento.getText().length() < 10) {
							toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							dataRiferimento.requestFocus();
							return;
						}

						if (!(dataRiferimento.getText().toString().substring(2, 3).equals("/") & dataRiferimento.getText().toString().substring(5, 6).equals("/"))) {
							toast = Toast.makeText(getApplicationContext(), "Data non corretta", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							dataRiferimento.requestFocus();
							return;
						}

						// Stored here and read by SearchTask; when the row is off, SearchTask uses
						// today's date instead.
						testoDataRiferimento1 = dataRiferimento.getText().toString();
					}

					// The inputs are copied now, before the task starts, so the task and later
					// exports see the values of this search.
					nome1 = nome.getText().toString();
					// cognome1 is escaped for XML just below, ampersand first so the entities
					// added afterwards are not escaped again. For example, A&B'C becomes
					// A&amp;B&apos;C. Only the surname goes through this. The escaped value is
					// also what later appears in the PDF file name, the PDF heading and the
					// clipboard text.
					cognome1 = cognome.getText().toString();
					dataNascita1 = dataNascita.getText().toString();
					pagina1 = pagina.getText().toString();
					// The spinner text, FISICA or GIURIDICA, later picks the envelope and the
					// labels.
					tipoPersona1 = tipoPersona.getSelectedItem().toString();

					// modifica xml caratteri speciali
					cognome1 = cognome1.replaceAll("&", "&amp;");
					cognome1 = cognome1.replaceAll("\"", "&quot;");
					cognome1 = cognome1.replaceAll("'", "&apos;");
					cognome1 = cognome1.replaceAll("-", "&#45;");

					// The dialog can be dismissed with Back. A new search cancels the earlier
					// SearchTask, so only the latest result fills the screen.
					progressDialogCerca = new ProgressDialog(Web7_E.this, R.style.CustomDialog);
					progressDialogCerca.setMessage("Attendere...");
					progressDialogCerca.setIndeterminate(false);
					progressDialogCerca.setCancelable(true);
					progressDialogCerca.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
					progressDialogCerca.show();

					if (searchTask != null) searchTask.cancel(true);
					searchTask = new SearchTask();
					// The thread-pool executor lets the new task start at once, instead of
					// queueing behind a cancelled one that is still finishing on the default
					// serial executor.
					searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		});
	}


	/**
	 * Inflates menu_normale; returning true shows it, and onOptionsItemSelected handles its items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {																		// gestione Menu opzioni
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_normale, menu);
		return true;
	}


	/**
	 * Detaches the Firebase listener when the activity is destroyed; the try swallows whatever the
	 * removal throws.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			mDatabase.removeEventListener(mSearchedLocationReferenceListener);
		} catch (Exception ignore) {}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {																// gestione Menu opzioni
		// MENU_1 opens Impostazioni and MENU_2 opens InfoDialog. Returning false in every case
		// leaves the item open to further handling.
		switch(item.getItemId())
		{
			case R.id.MENU_1: Intent intent4 = new Intent(getApplicationContext(), Impostazioni.class);
				startActivity(intent4);
				break;
			case R.id.MENU_2:    InfoDialog infoDialog = new InfoDialog();
				infoDialog.open();
				break;
		}
		return false;
	}


	/**
	 * Rechecks the flag on every resume, so a change made while another screen was in front shows
	 * or hides the reference-date row on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (AppGlobals.VisualizzaDataControllo) {
			LinearLayoutDataControllo.setVisibility(View.VISIBLE);
		} else {
			LinearLayoutDataControllo.setVisibility(View.GONE);
		}
	}
}

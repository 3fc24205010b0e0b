/*
 * Screen that lets a user with stored credentials change the remote service password. The save
 * button first checks that a stored user id and password exist, then that the two typed passwords
 * are present, equal and eight characters long, and only then starts PasswordChangeTask. The task
 * builds a SOAP change-password request from the stored credentials and the new password, posts it
 * over HTTPS on a pool thread and passes the raw response text to onPostExecute. onPostExecute
 * classifies that text by searching it for markers and shows the outcome in Risposta. On a success
 * message it saves the new password to shared preferences and to the AppGlobals fields, and every
 * return path dismisses the progress dialog opened by the click.
 */
package com.calmevio.targapolice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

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

public class WebCambioPassPatmot   extends Activity  {


	Button  Salva;
	TextView
	Risposta,
	textView2 ,
	textView3  ;
	EditText password1;
	EditText password2;
	ProgressDialog pDialog1;
	Toast toast;
	private static final String MY_PREFERENCES = "ImpostazioniTargaPolice";
	private static final String PuntiPassword_DATA_KEY  = "PuntiPassword";
	private static final String VisuraPassword_DATA_KEY = "VisuraPassword";
	/**
	 * Set to empty on each click.
	 */
	String ErroreMCTC1;
	/**
	 * Copied from the fields on the UI thread before the task starts, then read by doInBackground
	 * and, on success, by onPostExecute.
	 */
	String password1TXT;
	String password2TXT;
	final Context context =this;
	/**
	 * The fields read through this instance are the same static fields that the task reads as
	 * AppGlobals.PuntiMatricola and AppGlobals.PuntiPassword.
	 */
	AppGlobals glo =new AppGlobals();
	private DatabaseReference mDatabase;

	/**
	 * Reports whether a package with that name is installed. A found package returns true, and
	 * NameNotFoundException means it is absent, which returns false.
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
	 * Returns true only if the text has at least one digit, at least one uppercase letter, at
	 * least one accepted punctuation character and no lowercase letter. It scans every character
	 * once and sets one flag per class.
	 */
	public boolean VerificaPsssMCTC(String InputPass) {


		int       x = 0;
		char      z;
		boolean   MCTC1 = false;
		boolean   MCTC2 = false;
		boolean   MCTC3 = false;
		boolean   MCTC3_1= false;
		boolean   MCTC5 = false;

		 while (x < InputPass.length()) {
			 z =  InputPass.substring(x, x+1).charAt(0);
			 // The ASCII ranges are digits 0x30 to 0x39, uppercase letters 0x41 to 0x5A and
			 // lowercase letters 0x61 to 0x7A.
			 if (z > 0x2f & z < 0x3a)   MCTC1=true;
			 if (z > 0x40 & z < 0x5b)   MCTC2 = true;
			 if (z > 0x60 & z < 0x7b)   MCTC3 = true;
			if (z > 0x20 & z < 0x30)   MCTC5 = true;
			if (z > 0x5a & z < 0x5e)   MCTC5 = true;
			if (z == 0x60 | z ==0x5f)   MCTC5 = true;
			 // An ampersand clears the punctuation flag even when an earlier character set it. A
			 // later punctuation character in the loop can set it again.
			 if (z == 0x26   )   MCTC5 = false;   // & commerciale non riconosciuta
			 if (z < 0x41 & z > 0x39)   MCTC5 = true;
			 x++;
		 }

		MCTC3_1=!MCTC3;   //non deve esistere una lettera minuscola
		// For example, "ABCD12!X" gives true: it has uppercase letters, digits, '!' (0x21) and no
		// lowercase. "abcd12!x" gives false because of its lowercase letters.
		if  (MCTC2==true  &  MCTC3_1== true & MCTC5==true & MCTC1==true ) return true;
		else return false;

	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The keyboard stays hidden when the screen opens until the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.webcambiopasspatmot);
		Salva=findViewById(R.id.Salva);
		Risposta=findViewById(R.id.risposta);
        textView2 = findViewById(R.id.textView2);
		textView3 = findViewById(R.id.textView3);

        textView2.setTextColor(Color.WHITE);
		textView3.setTextColor(Color.WHITE);
        	password1= findViewById(R.id.password1);
		password2= findViewById(R.id.password2);

		// LengthFilter caps the input at 8 characters, and filter rejects the listed symbols. The
		// eight-character check in the click handler relies on this cap.
		password1.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8),filter});
		password2.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8),filter});
		// The visible-password variation shows the typed characters, so the user can compare the
		// two entries.
		password1.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		password2.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        Risposta.setVisibility(View.GONE);
		mDatabase = FirebaseDatabase.getInstance().getReference();
		// These show the stored user id and password. The click handler refuses to continue while
		// either one is empty.
		textView2.setText(glo.PuntiMatricola);
        textView3.setText(glo.PuntiPassword);

		password1.addTextChangedListener(new TextWatcher() {



			// Vibrates on every change and forces the text to uppercase. The setText call fires
			// this watcher again, but the second time the text is already uppercase, so no further
			// setText happens and the loop stops.
			public void afterTextChanged(Editable editable) {
				Vibrator vibe = (Vibrator) getSystemService(Context. VIBRATOR_SERVICE) ;
				vibe.vibrate(12);
				String originalText= editable.toString();
				int selectionStart = password1.getSelectionStart();
				if (!originalText.equals(originalText.toUpperCase()))
				{ originalText = originalText.toUpperCase();
					password1.setText(originalText);
				}
				// setText moves the cursor, so the position taken before the change is restored.
				password1.setSelection(selectionStart);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before, int count) {}

		});

		password2.addTextChangedListener(new TextWatcher() {



			public void afterTextChanged(Editable editable) {
				Vibrator vibe = (Vibrator) getSystemService( Context. VIBRATOR_SERVICE );
				vibe.vibrate(12);
				String originalText= editable.toString() ;
				int selectionStart =password2.getSelectionStart();
				if(!originalText.equals(originalText.toUpperCase()))
				{ originalText=originalText.toUpperCase();
					password2.setText(originalText);
				}
				password2.setSelection(selectionStart); }

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before,int count) {}

		});






		Salva.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v) {

						// Fails fast when no stored password is shown, before anything else is
						// checked.
						if(textView3.getText().toString().equals(""))
						{
							toast = Toast.makeText(getApplicationContext(),"UTENTE NON ABILITATO A CAMBIARE LA PASSWORD!!!", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							return;
						}
					
						if(textView2.getText().toString().equals(""))
						{
							toast = Toast.makeText(getApplicationContext(),"UTENTE NON ABILITATO A CAMBIARE LA PASSWORD!!!", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							return;
						}

						ErroreMCTC1="" ;
						Risposta.setVisibility(View.GONE);
						// The previous outcome is cleared, so a response that matches no marker
						// leaves Risposta empty.
						Risposta.setText("");
						if (password1.getText().toString().equals("") | password2.getText().toString().equals("") ) {
							toast = Toast.makeText(getApplicationContext(),"Password non inserite", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							return; }

						if (!password1.getText().toString().equals(password2.getText().toString())) {
							toast = Toast.makeText(getApplicationContext(),"Password non uguali", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							return; }
						
						// The length is checked on the untrimmed text, and trimming happens only
						// afterwards.
						if (password1.getText().length() != 8 ) {
							toast = Toast.makeText(getApplicationContext(),"Le password devono essere di 8 caratteri", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							return; }
						
						password1TXT = password1.getText().toString().trim();
						password2TXT = password2.getText().toString().trim();
						
						pDialog1 = new ProgressDialog(WebCambioPassPatmot.this,R.style.CustomDialog );
						pDialog1.setMessage("Attendere...");
						pDialog1.setIndeterminate(false);
						// Cancelling the dialog only hides it; the task keeps running and
						// onPostExecute still runs.
						pDialog1.setCancelable(true);
						pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
						pDialog1.show();
						// The thread-pool executor lets this request run in parallel with other
						// AsyncTasks instead of queueing behind them.
						new PasswordChangeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


					}
				});





	}


	public class PasswordChangeTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... strings) {
			
			// Reads the stored id and current password directly from the static AppGlobals fields,
			// not from the text views.
			String idUtente = AppGlobals.PuntiMatricola;
				String vecchiPassword = AppGlobals.PuntiPassword;
				String nuovaPassword = password1TXT ;
				String confermaPassword = password2TXT ;

				// htmlEncode escapes characters such as <, > and &, so each value stays element
				// text inside the XML envelope.
				String soapRequestString = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:sic=\"http://www.dtt.it/xsd/Sicurezza\">\n" +
						"   <soapenv:Header/>\n" +
						"   <soapenv:Body>\n" +
						"      <sic:richiestaCambioPassword>\n" +
						"         <sic:idUtente>" + TextUtils.htmlEncode(String.valueOf(idUtente)) + "</sic:idUtente>\n" +
						"         <sic:vecchiaPassword>" + TextUtils.htmlEncode(String.valueOf(vecchiPassword)) + "</sic:vecchiaPassword>\n" +
						"         <sic:nuovaPassword>" + TextUtils.htmlEncode(String.valueOf(nuovaPassword)) + "</sic:nuovaPassword>\n" +
						"         <sic:confermaNuovaPassword>" + TextUtils.htmlEncode(String.valueOf(confermaPassword)) + "</sic:confermaNuovaPassword>\n" +
						"      </sic:richiestaCambioPassword>\n" +
						"   </soapenv:Body>\n" +
						"</soapenv:Envelope>";

				DefaultHttpClient httpclient = null;
				try {
					SSLSocketFactory sF = new KeyStoreSslSocketFactory(null);
					sF.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

					HttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

					// Connection and read each time out after 30000 ms, that is 30 seconds.
					HttpConnectionParams.setConnectionTimeout(params, 30000);
					HttpConnectionParams.setSoTimeout(params, 30000);

					SchemeRegistry registry = new SchemeRegistry();
					registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
					registry.register(new Scheme("https", sF, 443));
					ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

					httpclient = new DefaultHttpClient(ccm, params);

					HttpPost httppost = new HttpPost("https://www.ilportaledellautomobilista.it/eai/sicurezza-ws-pass/services/cambioPassword/cambioPassword.wsdl");
					StringEntity stringEntity = new StringEntity(soapRequestString, HTTP.UTF_8);
					stringEntity.setContentType("text/xml");
					httppost.setEntity(stringEntity);
					HttpResponse httpInput = httpclient.execute(httppost);
					String risposta = EntityUtils.toString(httpInput.getEntity());
					// The connection manager is shut down before returning, because each request
					// builds its own client.
					httpclient.getConnectionManager().shutdown();
					return risposta;

				} catch (Exception e) {
					httpclient.getConnectionManager().shutdown();
					// The error text begins with a marker that onPostExecute looks for, so any
					// exception becomes a generic server error message.
					return ">GROSSO ERRORE< " + e.toString();
				}

			
		}


		@Override
		protected void onPostExecute(String result) {
			Risposta.setVisibility(View.VISIBLE);
			// An HTML page with a title is checked before the SOAP markers, since it replaces the
			// expected XML entirely.
			if (result.indexOf("<html><head><title>",0) >= 0) {
				Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore ai server del CED della Motorizzazione. Attendere che ripristino in Sistema.<br>"));
				pDialog1.dismiss();
				return;
			}
			
			// A SOAP fault shows its faultstring text. The response is uppercased and the language
			// attributes are stripped, so the tag reads either "<FAULTSTRING BAD</..." or
			// "<FAULTSTRING>BAD</...".
			if (result.indexOf("faultcode",0) > 0) {
				int iniERRDesc = 0;
				int fineERRDesc = 0;
				result = result.toUpperCase();
				result = result.replaceAll("XML:LANG=\"EN\">","");
				result = result.replaceAll("XML:LANG=\"IT\">","");
				// Adding 12, the length of "<FAULTSTRING", points just past the tag name. A
				// missing tag gives -1 + 12 = 11, which the check on iniERRDesc > 12 rejects. A
				// leading ">" left by a tag without attributes is removed by replaceFirst.
				iniERRDesc = result.indexOf("<FAULTSTRING",0) + 12;
				fineERRDesc = result.indexOf("</FAULTSTRING", iniERRDesc);
				if(fineERRDesc > iniERRDesc & iniERRDesc > 12) 
				Risposta.append(Html.fromHtml("<small><font color=#FF0000>ERRORE: "+result.substring(iniERRDesc,fineERRDesc).replaceFirst("^>", "").trim()+"<br>"));
				else 
				Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione "));
				pDialog1.dismiss();
				return;
			}
			
		if (result.indexOf("non è momentaneamente disponibile",0) > 0) {
			Risposta.append(Html.fromHtml("<small><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
			pDialog1.dismiss();
			return;
		}

			if (result.toUpperCase().indexOf("DOCTYPE HTML PUBLIC",0) > 0 ) {
				Risposta.append(Html.fromHtml("<small><font color=#FF0000>Assenza di collegamento <big>VPN<br>"));
				pDialog1.dismiss();
				return;
			}

			// The exception marker from doInBackground is caught here.
			if (result.indexOf(">GROSSO ERRORE<",0) >= 0 ) {
				Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
				pDialog1.dismiss();
				return;
			}
			int iniERRDesc = 0, fineERRDesc = 0,z = 0;
			// Adding 23, the length of the opening tag, points at the description text. A missing
			// tag gives -1 + 23 = 22, so the "<= 23" test below means no description was found.
			iniERRDesc=result.indexOf("<dtt:descrizioneErrore>",0) + 23 ;
			fineERRDesc=result.indexOf("</dtt:descrizioneErrore>",iniERRDesc ) ;

			if (iniERRDesc <= 23 | fineERRDesc <= iniERRDesc ) {
				// With no description, a bare error code produces a generic internal-error
				// message. The "> 17" test rejects the missing-tag value -1 + 18.
				iniERRDesc=result.indexOf("<dtt:codiceErrore>",0) + 18 ;
				fineERRDesc=result.indexOf("</dtt:codiceErrore>",iniERRDesc ) ;
				if ( iniERRDesc > 17 & fineERRDesc > iniERRDesc )
				{	Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
					pDialog1.dismiss();
					return;
 				}
				
				// A message text is shown as it is, in red.
				iniERRDesc=result.indexOf("<dtt:testoMessaggio>",0) + 20 ;
				fineERRDesc=result.indexOf("</dtt:testoMessaggio>",iniERRDesc ) ;
				if ( iniERRDesc>20 & fineERRDesc > iniERRDesc )
				{Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>"+result.substring(iniERRDesc,fineERRDesc).trim()+"<br>"));
					pDialog1.dismiss();
					return;
 				}

				// A plain message is shown in green and uppercased, and it is also used to detect
				// success.
				iniERRDesc=result.indexOf("<dtt:messaggio>",0) + 15 ;
				fineERRDesc=result.indexOf("</dtt:messaggio>",iniERRDesc ) ;
				if ( iniERRDesc>15 & fineERRDesc > iniERRDesc ){ 
					Risposta.append(Html.fromHtml("<b><font color=#00C000>"+result.substring(iniERRDesc,fineERRDesc).toUpperCase().trim()+"<br>"));
					// Only a message containing SUCCESSO stores the new password. Any other
					// message is just displayed.
					if ( result.substring(iniERRDesc,fineERRDesc).toUpperCase().trim().indexOf("SUCCESSO", z) >= 0 ) {
					// The preference is committed before the globals are updated, so the new
					// password is in place both for the running app and after a restart.
					SharedPreferences.Editor PasswordPunti = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE).edit();
					PasswordPunti.putString(PuntiPassword_DATA_KEY, password1TXT);
					PasswordPunti.commit();
					AppGlobals.PuntiPassword=password1TXT;
					AppGlobals.PuntiPassword_1=AppGlobals.PuntiPassword;
					// The visura password is updated too, but only when CheckB is 1 and both user
					// ids are equal. The same editor is reused and committed a second time.
					if ( AppGlobals.CheckB == 1 & TextUtils.equals(AppGlobals.PuntiMatricola, AppGlobals.VisuraMatricola) ) 
					{	 PasswordPunti.putString(VisuraPassword_DATA_KEY, password1TXT);
					     PasswordPunti.commit();
					     AppGlobals.VisuraPassword=password1TXT;
					     AppGlobals.VisuraPassword_1=password1TXT;	
					}
					
					}
					pDialog1.dismiss();
					return;	
				}
				else
				{
					// None of the message tags matched, so only the dialog is closed and Risposta
					// stays empty.
					pDialog1.dismiss();
					return;
 				}
 				
			}
			else  { 
				// A description was found between its tags, and it is shown uppercased.
				Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore: "+result.substring(iniERRDesc,fineERRDesc).toUpperCase().trim()+"<br>"));
				pDialog1.dismiss();
				return;
 			}

		} 
		

	}


	/**
	 * Input filter shared by both password fields. Returning "" discards the inserted text, and
	 * returning null keeps it unchanged.
	 */
	public static InputFilter filter = new InputFilter() {
	    @Override
	    public CharSequence filter(CharSequence source, int start, int end,
	                               Spanned dest, int dstart, int dend) {

	        // Rejects the insertion when the whole inserted text appears within the listed symbol
	        // string.
	        if (source != null && "~^^&<>€£¥₩~`¤♡♥《》¡¿°•○●□■◇◆♧♣▲▼▶◀↑↓←→☆★▪ ".contains(("" + source))) {
	            return "";
	        }

	        for (int i = start; i < end; i++) {
	            // Rejects the insertion when any character is a surrogate half or an other-symbol
	            // character, which covers most emoji.
	            int type = Character.getType(source.charAt(i));

	            //  SURROGATE   OTHER_SYMBOL
	            if (type == Character.SURROGATE  || type == Character.OTHER_SYMBOL) {
	                return "";
	            }
	        }

	        return null;
	    }
	};
	
	
}

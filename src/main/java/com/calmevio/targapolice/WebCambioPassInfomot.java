/*
 * Lets a user change the password of a remote account from two 8-character fields, sending the
 * request as a SOAP envelope over HTTPS and showing the parsed reply. onCreate sets up the fields
 * with a length cap, a symbol filter and forced uppercase; the Salva click validates them, copies
 * the text into password1TXT and password2TXT, shows pDialog1 and starts ChangePasswordTask. The
 * task's doInBackground posts the envelope off the UI thread and returns the raw reply or an error
 * marker. onPostExecute, back on the UI thread, scans that reply for known error shapes in a fixed
 * order, appends one coloured line to Risposta and dismisses pDialog1. When the reply contains
 * SUCCESSO, the new password is stored in SharedPreferences and in the AppGlobals fields.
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

public class WebCambioPassInfomot extends Activity {

	/**
	 * Name of the private SharedPreferences file that the success path in onPostExecute writes to.
	 */
	private static final String MY_PREFERENCES = "ImpostazioniTargaPolice";
	/**
	 * Preference key for the stored password, which is replaced with password1TXT after a
	 * successful change.
	 */
	private static final String VisuraPassword_DATA_KEY = "VisuraPassword";
	/**
	 * Second preference key, written with the same new password only when CheckB is 1 and
	 * PuntiMatricola matches VisuraMatricola.
	 */
	private static final String PuntiPassword_DATA_KEY 	= "PuntiPassword";

	private DatabaseReference mDatabase;
	
	/**
	 * password1TXT and password2TXT are set on the UI thread just before the task starts, then
	 * read by doInBackground and onPostExecute, so they must be assigned before the task is
	 * executed.
	 */
	String ErroreMCTC1, password1TXT,password2TXT;
	Button Salva;
	Toast toast;
	EditText password1	,password2;
	TextView Risposta,textView2,textView3;
	final Context context = this;
	/**
	 * Created anew on each Salva click; every exit path of onPostExecute dismisses it.
	 */
	ProgressDialog pDialog1;
	
	AppGlobals globals = new AppGlobals();
	
	/**
	 * Returns true when the package manager knows a package by that name; getPackageInfo throws
	 * NameNotFoundException otherwise, which maps to false.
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
	 * Sets flags from each character's code: digits 48-57, uppercase 65-90, lowercase 97-122, and
	 * special 33-47, 58-64, 91-93, 95 and 96, with 38 handled separately. It accepts only with at
	 * least one digit, one uppercase letter and one special character and no lowercase letter. For
	 * example, AB12CD3! passes, while ab12cd3! fails on its lowercase letters. An empty string
	 * returns false because no flag is set.
	 */
	public boolean VerificaPsssMCTC(String passS)
	{
		 Boolean Lettere		=false,Numero		=false ,Speciale =false,Maiuscole=false;
		char c;
	       for (int i = 0; i < passS.length(); i++) //Andiamo tutta la password per controllare se presenta tutti i criteri
	            {
	             c=passS.substring(i, (i + 1)).charAt(0);
	        		if (c > 47 & c < 58){Numero = true;}
					if (c > 64 & c < 91){Maiuscole=true;}
					if (c > 96 & c <123){Lettere  =true;}
		        	if((c > 32) & (c < 48)){Speciale = true;}
		        	if((c > 90) & (c < 94)){Speciale = true;}
		        	if((c==96) | (c==95)){Speciale = true;}
		        	if(c==38){Speciale = false;}
		        	if((c < 65 ) & (c > 57)){Speciale = true;}
		        }
	       return (Lettere == false) & (Maiuscole == true)& (Speciale == true)& (Numero == true)?true:false;
	}
	
	/**
	 * Runs the SOAP call on a worker thread and turns the reply into one message in Risposta; the
	 * String handed between the two phases is either the response body or an error marker.
	 */
	public class ChangePasswordTask extends AsyncTask<String, Void, String> {


	    /**
	     * Nothing is prepared here, because the click handler shows pDialog1 before starting the
	     * task.
	     */
	    protected void onPreExecute() {

	    }

	    /**
	     * Ignores its urls argument. It builds the envelope from the stored id and old password
	     * plus the two new ones, each passed through htmlEncode so that characters such as < or &
	     * cannot break the XML. Any exception becomes the returned text, prefixed with the >GROSSO
	     * ERRORE< marker that onPostExecute looks for.
	     */
	    @Override
	    protected String doInBackground(String... urls) {
	    	
	        String resultToDisplay = "";
	        // i valori inseriti vengono codificati per non alterare la struttura XML
	        String soapBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:sic=\"http://www.dtt.it/xsd/Sicurezza\">\n" +
	        		"   <soapenv:Header/>\n" +
	        		"   <soapenv:Body>\n" +
	        		"      <sic:richiestaCambioPassword>\n" +
	        		"         <sic:idUtente>"+TextUtils.htmlEncode(String.valueOf(globals.VisuraMatricola))+"</sic:idUtente>\n" +
	        		"         <sic:vecchiaPassword>"+TextUtils.htmlEncode(String.valueOf(globals.VisuraPassword)) +"</sic:vecchiaPassword>\n" +
	        		"         <sic:nuovaPassword>"+TextUtils.htmlEncode(String.valueOf(password1TXT))+"</sic:nuovaPassword>\n" +
	        		"         <sic:confermaNuovaPassword>"+TextUtils.htmlEncode(String.valueOf(password2TXT))+"</sic:confermaNuovaPassword>\n" +
	        		"      </sic:richiestaCambioPassword>\n" +
	        		"   </soapenv:Body>\n" +
	        		"</soapenv:Envelope>";
	        HttpParams httpParameters =null;
	        String url = "https://www.ilportaledellautomobilista.it/eai/sicurezza-ws-pass/services/cambioPassword/cambioPassword.wsdl";
	        org.apache.http.client.HttpClient client =null;
	        
	        try {
	        	
	        	// The library's default socket factory is registered below for https on port 443,
	        	// next to plain http on port 80, so the client can open either scheme.
	        	SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
	        	httpParameters = new BasicHttpParams();
	        	HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
	        	HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8);
	        	// Both the connect and the read time out after 30000 ms, so a stalled server ends
	        	// in the exception branch after about 30 seconds instead of holding the worker.
	        	HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
	        	HttpConnectionParams.setSoTimeout(httpParameters, 30000);
	        	SchemeRegistry registry = new SchemeRegistry();
	        	
	        	registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        	registry.register(new Scheme("https", socketFactory, 443));
	        	ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParameters, registry);
	        	client = new DefaultHttpClient(cm, httpParameters);
	        	
	            HttpPost post = new HttpPost(url);
	                        
	            StringEntity stringEntity = new StringEntity(soapBody, HTTP.UTF_8);
	            // The body is sent as text/xml in UTF-8, matching the content charset set above.
	            stringEntity.setContentType("text/xml");
	            post.setEntity(stringEntity);
	            org.apache.http.HttpResponse httpResp = client.execute(post);
	            // The whole body is returned whatever the HTTP status; error pages are recognised
	            // later by their text, not by their status code.
	            String xmlString = EntityUtils.toString(httpResp.getEntity());
	            resultToDisplay=xmlString;
	            // Shuts down the connection manager once the body is read, since a new client is
	            // built for every call.
	            client.getConnectionManager().shutdown();

	        } catch (Exception e) {
	        	client.getConnectionManager().shutdown();
	        	resultToDisplay= ">GROSSO ERRORE< "+e.toString();
	        }

	        return resultToDisplay;
	    }

	    @Override
	    protected void onPostExecute(String result) {
	    	
	    	Risposta.setVisibility(View.VISIBLE);

    		String  scrAppo=null;
    		String prova=null;
    		int indice,Fine;
    		
    		// From here, checks run in a fixed order and each one ends the method. An HTML page
    		// with a title counts as a server outage before the fault, unavailability, missing-VPN
    		// and error-marker checks, so such a page that also contains one of those words still
    		// gets the outage message.
    		if((result.indexOf("<html><head><title>",0)>=0)){Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore ai server del CED della Motorizzazione. Attendere che ripristino in Sistema.<br>"));pDialog1.dismiss();return;}
    			// For a SOAP fault, the reply is uppercased and the language attributes are
    			// removed together with their closing bracket, so the message text starts right
    			// after the 12 characters of <FAULTSTRING.
    			if (result.indexOf("faultcode",0)>0)
	        	{
    				indice = 0;
    		    	prova = null;
    		    	
    		    	
    		    	prova=result.toUpperCase();

    		    	prova = prova.replaceAll("XML:LANG=\"EN\">", "");
    		    	prova = prova.replaceAll("XML:LANG=\"IT\">", "");

    		    	// For <FAULTSTRING>BAD</FAULTSTRING> at position p, indice becomes p+12 and
    		    	// points at the >. The substring is then >BAD, and stripping the leading >
    		    	// gives BAD. A missing tag makes indexOf return -1, so indice becomes 11 and
    		    	// fails the test.
    		    	indice = prova.indexOf("<FAULTSTRING", indice)+12;
    		    	Fine = prova.indexOf("</FAULTSTRING",indice);

    		    	if (Fine > indice & indice>12)
    		    	{
	                    Fine = prova.indexOf("</FAULTSTRING",indice);
    		    		scrAppo=prova.substring(indice, Fine).replaceFirst("^>", "");
    		    		Risposta.append(Html.fromHtml("<small><font color=#FF0000>ERRORE: "+scrAppo.trim()+"<br>"));
    		    		pDialog1.dismiss();
    		    		return;
	        		}
    		    	// A fault whose text cannot be cut out still gets a generic message.
    		    	Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione "));
    		    	pDialog1.dismiss();
    		    	return;
	        	}
	        else if( result.indexOf("non è momentaneamente disponibile",0)>0)
	        	{
	        	// Reached when the reply contains the Italian unavailability sentence past
	        	// position 0.
	        	Risposta.append(Html.fromHtml("<small><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
	        	pDialog1.dismiss();return;
	        	}
	        else if( result.toUpperCase().indexOf("DOCTYPE HTML PUBLIC",0)>0)
        	{
        	// A full HTML document instead of SOAP is reported as a missing VPN link.
        	Risposta.append(Html.fromHtml("<small><font color=#FF0000>Assenza di collegamento <big>VPN<br>"));
        	pDialog1.dismiss();return;
        	}
	        	
	        else if( result.indexOf(">GROSSO ERRORE<",0)>=0)
        	{
        	// The marker from doInBackground sits at index 0, hence the >= 0 test here instead of
        	// > 0.
        	Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
        	pDialog1.dismiss();return;        	
        	}
    		
	       
    		// No known failure was found, so the reply is searched for service tags. Each lookup
    		// adds the tag's length to indexOf so that indice points at the text, and a missing
    		// tag fails the bound check.
    		indice = 0;
	    	prova = null;
	    	
	    	prova=result;

	    	// 23 is the length of <dtt:descrizioneErrore>; its text is shown uppercased as the
	    	// error.
	    	indice = prova.indexOf("<dtt:descrizioneErrore>", indice)+23;
	    	Fine   = prova.indexOf("</dtt:descrizioneErrore>",indice);
	    	
	    	if (indice > 23 & Fine > indice)
	    	{
	    		scrAppo=prova.substring(indice, Fine);
	    		Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore: "+scrAppo.toUpperCase().trim()+"<br>"));
	    		pDialog1.dismiss();
	    		return;
    		}
    	
    			indice = 0;
    	    	prova = null;
    	    	
    	    	prova=result;

    	    	// <dtt:codiceErrore> is 18 characters long, so indice > 17 holds whenever the tag
    	    	// is present. Only a generic internal error is shown, and only when no description
    	    	// was found above.
    	    	indice = prova.indexOf("<dtt:codiceErrore>", indice)+18;
    	    	Fine   = prova.indexOf("</dtt:codiceErrore>",indice);
    	    	if (indice > 17 & Fine > indice)
    	    	{
    	    		Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
    	    		pDialog1.dismiss();
    	    		return;
    	    	}

	    	
	    	
    			indice = 0;
    	    	prova = null;
    	    	
    	    	prova=result;

    	    	// The text inside <dtt:testoMessaggio>, which is 20 characters long, is shown
    	    	// unchanged in red.
    	    	indice = prova.indexOf("<dtt:testoMessaggio>", indice)+20;
    	    	Fine   = prova.indexOf("</dtt:testoMessaggio>",indice);
    	    	
    	    	if (indice > 20 & Fine > indice)
    	    	{
    	    		scrAppo=prova.substring(indice, Fine);
    	    		Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>"+scrAppo.trim()+"<br>"));
    	    		pDialog1.dismiss();
    	    		return;
        		}


	    	
	    	
	    	indice = 0;
	    	prova = null;
	    	
	    	prova=result;

	    	// <dtt:messaggio> is 15 characters long; its text is shown in green and decides
	    	// whether the change succeeded.
	    	indice = prova.indexOf("<dtt:messaggio>", indice)+15;
	    	Fine   = prova.indexOf("</dtt:messaggio>",indice);
	    		
	    		if (Fine > indice & indice>15){
	    			String ValoreRisposta1= prova.substring(indice, Fine).toUpperCase().trim();
	    			Risposta.append(Html.fromHtml("<b><font color=#00C000>"+ValoreRisposta1.toUpperCase().trim()+"<br>"));
	    				// A message containing SUCCESSO means the new password replaces the stored
	    				// one; commit writes the preferences synchronously on the UI thread.
	    				if(ValoreRisposta1.toUpperCase().trim().indexOf("SUCCESSO",0)>=0){


                            //scriverò anche nelle preferenze per salvare il tutto
                            SharedPreferences preferences2 = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences2.edit();
                            editor.putString(VisuraPassword_DATA_KEY,password1TXT);
                            editor.commit();

                            //anche sulla variabile di gestione globale
                            globals.VisuraPassword=password1TXT;
                            // VisuraPassword_1 is kept equal to VisuraPassword.
                            globals.VisuraPassword_1=globals.VisuraPassword;


                            // The second stored password changes only when CheckB is 1 and both
                            // ids are equal; the same editor is reused and committed again.
                            if((globals.CheckB==1)&(TextUtils.equals(globals.PuntiMatricola, globals.VisuraMatricola))){

                                editor.putString(PuntiPassword_DATA_KEY,password1TXT);
                                editor.commit();
                                globals.PuntiPassword=password1TXT;
                                globals.PuntiPassword_1=globals.PuntiPassword;

                            }

	    				}
	    				pDialog1.dismiss();
	    			return;
	    		}

	    		
    		// A reply with none of the known tags only closes the dialog, leaving Risposta visible
    		// but empty.
    		pDialog1.dismiss();
	    	return;
	    }  //onPost
	}  //class

	@Override
	public void onBackPressed() {

		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Locked to portrait, with the keyboard hidden until a field is tapped.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//nasconde la tastiera
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		setContentView(R.layout.webcambiopassinfomot);
		Salva		= findViewById(R.id.Salva);
		Risposta	= findViewById(R.id.risposta);
		textView2	= findViewById(R.id.textView2);
        textView3	= findViewById(R.id.textView3);
        textView2.setTextColor(Color.WHITE);
        textView3.setTextColor(Color.WHITE);
		password1	=findViewById(R.id.password1);
		password2	=findViewById(R.id.password2);

		// Both fields cap input at 8 characters and pass it through filter, which drops listed
		// symbols, surrogates and other-symbol characters.
		password1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8), filter});
		password2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8), filter});
		// Visible-password input with suggestions off keeps the typed text shown and out of the
		// keyboard's suggestion list.
		password1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		password2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// Stays hidden until onPostExecute shows a result.
		Risposta.setVisibility(View.GONE);

        mDatabase = FirebaseDatabase.getInstance().getReference();

        // These two views show the stored password and id; the Salva handler refuses to run when
        // either one is empty.
        textView3.setText(AppGlobals.VisuraPassword);
        textView2.setText(AppGlobals.VisuraMatricola);

		// Each edit vibrates for 12 ms and forces the text to uppercase.
		password1.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    }
		    @Override
		    public void afterTextChanged(Editable s) {
				((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(12);
		        String input = s.toString();
		        int position = password1.getSelectionStart();
		        // setText calls afterTextChanged again, but that second pass sees uppercase text
		        // and skips setText, so it stops after one extra call. The caret position saved
		        // before setText is restored after it.
		        if (!input.equals(input.toUpperCase())) {
		            String morphed = input.toUpperCase();
		            password1.setText(morphed);
		        }
		        password1.setSelection(position);
		    }
		});

		// Same uppercase and caret handling as for password1.
		password2.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    }
		    @Override
		    public void afterTextChanged(Editable s) {
				((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(12);
		        String input = s.toString();
		        int position = password2.getSelectionStart();
		        if (!input.equals(input.toUpperCase())) {
		            String morphed = input.toUpperCase();
		            password2.setText(morphed);
		        }
		        password2.setSelection(position);
		    }
		});

		Salva.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Both stored values must be present before a change is allowed.
				if( textView3.getText().toString().equals("") )
				{
					toast = Toast.makeText(getApplicationContext(), "UTENTE NON ABILITATO A CAMBIARE LA PASSWORD!!!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					return;
				}

				if( textView2.getText().toString().equals("") )
				{
					toast = Toast.makeText(getApplicationContext(), "UTENTE NON ABILITATO A CAMBIARE LA PASSWORD!!!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					return;
				}
				// Clears the previous result before validating.
				ErroreMCTC1 = "";
				Risposta.setVisibility(View.GONE);
				Risposta.setText("");
				
				//controllo che i campi non siano vuoti
				if(password1.getText().toString().equals("") | password2.getText().toString().equals("")){
					toast = Toast.makeText(getApplicationContext(), "Password non inserite", Toast.LENGTH_SHORT );
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	        		toast.show();
	        		return;
	        	}
					//controllo se le due PWD sono uguali
					if(! password1.getText().toString().equals(password2.getText().toString() ))
					{
						toast = Toast.makeText(getApplicationContext(), "Password non uguali", Toast.LENGTH_SHORT );
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		        		toast.show();
		        		return;	
		        	}
					//controllo se le due PWD sono con 8 caratteri
					if(password1.getText().length()!=8)
					{
						// LengthFilter caps input at 8, so this catches passwords shorter than 8;
						// password2 already equals password1 here, so one check covers both.
						toast = Toast.makeText(getApplicationContext(), "Le password devono essere di 8 caratteri", Toast.LENGTH_SHORT );
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		        		toast.show();
		        		return;
		        	}
					
						// Copied into fields here because the task reads them later from another
						// thread.
						password1TXT =password1.getText().toString();
						password2TXT =password2.getText().toString();
						// inizializziamo e visualizziamo la progress
						pDialog1 = new ProgressDialog(WebCambioPassInfomot.this,R.style.CustomDialog);
						pDialog1.setMessage("Attendere...");
						pDialog1.setIndeterminate(false);
						// Cancelable, so the user can close the dialog; the request keeps running
						// and its result still appears in Risposta.
						pDialog1.setCancelable(true);
						pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
						// The task then starts on THREAD_POOL_EXECUTOR, so it does not wait behind
						// other AsyncTasks on the default serial executor.
						pDialog1.show();
						//fàAsynchrono AsyncTask la funzione che invia il SOAP											  				
						new ChangePasswordTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
			}
	
		});

	}  //oncreate
	
	
	/**
	 * Shared by both password fields. An insertion is rejected whole when its text is a substring
	 * of the fixed symbol list, which for a single character means membership in that list.
	 * Otherwise it is rejected when any character is a surrogate or of type OTHER_SYMBOL.
	 * Returning null keeps the input unchanged, and an empty string discards it.
	 */
	public static InputFilter filter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			if (source != null && "~^^&<>€£¥₩~\u0060\u00a4\u2661\u2665\u300a\u300b\u00a1\u00bf\u00b0\u2022\u25cb\u25cf\u25a1\u25a0\u25c7\u25c6\u2667\u2663\u25b2\u25bc\u25b6\u25c0\u2191\u2193\u2190\u2192\u2606\u2605\u25aa ".contains(("" + source))) {
				return "";
			}

			for (int i = start; i < end; i++) {
				int type = Character.getType(source.charAt(i));

				if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
					return "";
				}
			}

			return null;
		}
	};
	
	

}

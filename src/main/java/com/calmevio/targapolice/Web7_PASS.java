/*
 * Lets a user change the password of an account on a remote SOAP service, using the username and
 * current password held in AppGlobals. onCreate sets up the two password fields with an input
 * filter and a short vibration on each edit, and shows the stored username and password in
 * textView2 and textView3. Pressing Salva checks that both stored values are present and that the
 * two entries are non-empty and equal, copies the entry into password1TXT, shows pDialog1 and
 * starts ChangePasswordTask. The task posts the request off the UI thread. onPostExecute dismisses
 * the dialog, reads the result tags from the reply and, on success, saves the new password to
 * SharedPreferences and AppGlobals.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class Web7_PASS extends Activity {
  Button Salva;
  TextView Risposta;
  TextView textView2;
  TextView textView3;
  
  /**
   * Snapshot of the new password taken on the click, read later by the background request and by
   * the success branch that stores it.
   */
  String password1TXT;
  String password2TXT;
  EditText password1;
  EditText password2;
  
  /**
   * Name of the private SharedPreferences file where the new password is written under the key
   * AciPraPassword.
   */
  private static final String MY_PREFERENCES = "ImpostazioniTargaPolice";
	
  /**
   * Firebase Database keys
   */
  private static final String AciPraMatricola_DATA_KEY = "AciPraMatricola";
  private static final String AciPraPassword_DATA_KEY = "AciPraPassword";

  
  private DatabaseReference mDatabase;
  String ErroreMCTC1;

  /**
   * Created and shown just before each task starts, and dismissed first thing in onPostExecute.
   */
  ProgressDialog pDialog1;
  
	final Context context = this;
	
  Toast toast;
  
  /**
   * onCreate reads AciPraMatricola and AciPraPassword through the class name, so they are static
   * and reading them through glo reaches the same values.
   */
  AppGlobals glo = new AppGlobals();
  
  
	//controllo password MCTC
	public boolean VerificaPsssMCTC(String Password)
   {
    
		// Each character sets flags by ASCII range: digit 48–57, uppercase 65–90, lowercase
		// 97–122, and special for 33–47, 58–64, 91–93, 95 and 96. The result is true only when no
		// lowercase letter appears and the other three flags are set. An empty password gives
		// false, and "A1!" gives true.
		boolean Numeri=false;
    boolean LetMin=false;
    boolean LetMaus=false;
    boolean Spesc=false;
    
		boolean PsswordOK=true;
		char Ctrl[] = new char[1];
		int Cn=0;
		
		for(Cn=0;Cn<Password.length();Cn++)
		{
			// Ctrl holds just the current character; the array allocated above is replaced on each
			// pass.
			Ctrl = Password.substring(Cn,Cn+1).toCharArray();
			//numero ?
			Numeri = Numeri | ((Ctrl[0] > 47) & (Ctrl[0] < 58));//numero					
			//maiuscola?
			LetMaus = LetMaus | ((Ctrl[0] > 64) & (Ctrl[0] < 91)); 
			//minuscola?
			LetMin = LetMin | ((Ctrl[0] > 96) & (Ctrl[0] < 123)); 
			//special
			Spesc = Spesc | ((Ctrl[0] > 32) & (Ctrl[0] < 48));
			//altri caratteri
			Spesc = Spesc | ((Ctrl[0] > 90) & (Ctrl[0] < 94));
			Spesc = Spesc | ((Ctrl[0] == 96) | (Ctrl[0] == 95)); 
			// A '&' (38) clears the special flag found so far, and a later special character can
			// set it again, so "A1!&" gives false while "A1&!" gives true.
			Spesc = Spesc & (Ctrl[0] != 38);
			//altri extra
			Spesc = Spesc | ((Ctrl[0] < 65) & (Ctrl[0] > 57));
		}
				
		PsswordOK = !LetMin & LetMaus & Spesc & Numeri;
	    
		return PsswordOK;
   }
	 
	 
	/**
	 * Returns true when the package manager knows a package with this name, and false when the
	 * lookup throws NameNotFoundException.
	 */
	public static boolean isAppAvailable(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
	}
		
	/**
	 * Shared by both password fields; returning "" drops the whole inserted text and returning
	 * null keeps it unchanged.
	 */
	public static InputFilter filter=new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {	

			
			// contains checks for a substring, so an insertion is dropped when it is any run of
			// the listed characters, such as "<" or "<>", and the trailing space in the list
			// rejects spaces too. A deletion brings an empty source, which is always contained,
			// and returning "" for it still deletes.
			if (source != null && "&~^^<>¥₩~¤♡♥《》¡¿°•○●□■◇◆♧♣▲▼▶◀↑↓←→☆★▪ ".contains("" + source)) 
				return "";
	        for (int index = start; index < end; index++) {
	            // A surrogate half, as characters outside the basic plane bring, or any
	            // OTHER_SYMBOL character rejects the entire insertion, not just that character.
	            int type = Character.getType(source.charAt(index));
	            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL ) {
	                return "";
	            }
	        }
	        return null;

		}
		
	    
	};

	// escapes XML special characters for the SOAP body
	private static String escapeXml(String value) {
		// htmlEncode turns markup characters such as <, > and & into entities, so they cannot
		// break the SOAP body; a null passes through and is concatenated as "null".
		return value == null ? null : TextUtils.htmlEncode(value);
	}
	  
	  
	  
	  
    @Override
    public void onBackPressed() {
     finish(); 
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The keyboard stays hidden until a field is touched.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.web7_pass);
        
        Salva = findViewById(R.id.Salva);
        Risposta = findViewById(R.id.risposta);
        textView2= findViewById(R.id.textView2);
        textView3= findViewById(R.id.textView3);
        

        textView2.setTextColor(Color.WHITE);
        textView3.setTextColor(Color.WHITE);
        password1= findViewById(R.id.password1);
        password2= findViewById(R.id.password2);
        
        password1.setFilters(new InputFilter[]{filter});
        password2.setFilters(new InputFilter[]{filter});
        
        // Shows typed characters in plain text and asks the keyboard not to offer suggestions.
        password1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        password2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        
        // Stays hidden until onPostExecute shows a reply or error; each click hides and clears it
        // again.
        Risposta.setVisibility(View.GONE);
        
         
       // root reference of the Firebase database
         mDatabase = FirebaseDatabase.getInstance().getReference();
         
         
    	 // These two views double as the enabled check in the click handler: an empty username or
    	 // password there blocks the change.
    	 textView2.setText(AppGlobals.AciPraMatricola);
    	 textView3.setText(AppGlobals.AciPraPassword);
    
	    password1.addTextChangedListener(new TextWatcher() {
	  	      
	          public void onTextChanged(CharSequence s, int start, int before, int count) {}
  
	          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	          // Each change to the text vibrates the device for 12 ms.
	          public void afterTextChanged(Editable s) 
	        		  {
	        		      
	        			  ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(12);
	        			  
	        		  }
	    });
	  
	    password2.addTextChangedListener(new TextWatcher() {
	  	      
	          public void onTextChanged(CharSequence s, int start, int before, int count) {}
  
	          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	          public void afterTextChanged(Editable s) 
	        		  {
	        		      
	         
	        			  ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(12);
	        		  
	        		  }
	    });
    
	  
    Salva.setOnClickListener(new View.OnClickListener() {
     public void onClick(View v) {
     
      // The password is checked before the username; either one empty shows the same refusal and
      // stops.
      if (textView3.getText().toString().equals(""))
      {//non abilitato
   	    toast=Toast.makeText(getApplicationContext(), "UTENTE NON ABILITATO A CAMBIARE LA PASSWORD!!!", Toast.LENGTH_SHORT);
 	    toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
 		toast.show();
 			return;
      }
           
      if (textView2.getText().toString().equals(""))
      {//non abilitato
   	    toast=Toast.makeText(getApplicationContext(), "UTENTE NON ABILITATO A CAMBIARE LA PASSWORD!!!", Toast.LENGTH_SHORT);
 	    toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
 		toast.show();
 			return;
      }

      
	  ErroreMCTC1="";
		
	  Risposta.setVisibility(View.GONE);
	  Risposta.setText("");
	  
	    
	  // The non-short-circuit | evaluates both reads; either field empty stops here.
	  if (password1.getText().toString().equals("")|password2.getText().toString().equals(""))
	  {
	   toast=Toast.makeText(getApplicationContext(), "Password non inserite", Toast.LENGTH_SHORT);
	   toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
			toast.show();
				return;
	    
	  }
	    
	  // Exact, case-sensitive comparison of the two entries.
	  if (!(password1.getText().toString().equals(password2.getText().toString())))
	  {  
	  	toast=Toast.makeText(getApplicationContext(), "Password non uguali", Toast.LENGTH_SHORT);
	  	toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
				toast.show();
					return;
	        
	  }
	    
	  // Copied now because the background task reads this field rather than the EditText;
	  // password2TXT equals it after the check above.
	  password1TXT=password1.getText().toString();
	  password2TXT=password2.getText().toString();
	
	  
 

   pDialog1 = new ProgressDialog(Web7_PASS.this,R.style.CustomDialog);
   pDialog1.setMessage("Attendere...");
   pDialog1.setIndeterminate(false);
   // The user can dismiss the dialog, but the task keeps running and onPostExecute still dismisses
   // it and updates the screen.
   pDialog1.setCancelable(true);
   pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
   pDialog1.show();
       
   // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queuing it on the
   // default serial executor.
   new ChangePasswordTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
    }); 
	
    }  
    
    
          
          
    /**
     * The String parameters are not read; the request data comes from glo and password1TXT, and
     * the result is either the raw reply body or an error marker.
     */
    public class ChangePasswordTask extends AsyncTask<String, Void, String> {
  	  
    	@Override protected void onPreExecute() { 
  	  
    	}
    	  @Override protected String doInBackground(String... params) {
    	
    	// The stored username and password and the new password are each escaped before insertion;
    	// the canale element is a fixed literal.
    	String question = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:cp=\"http://aci.ancitel.it/ws/visure/schema/beans/cp\">\n   <soapenv:Header/>\n   <soapenv:Body>\n      <cp:cambio-password-request>\n         <username>"+escapeXml(glo.AciPraMatricola)+"</username>\n         <vecchiaPassword>"+escapeXml(glo.AciPraPassword)+"</vecchiaPassword>\n         <nuovaPassword>"+escapeXml(password1TXT)+"</nuovaPassword>\n         <canale>ARESKUMA</canale>\n      </cp:cambio-password-request>\n   </soapenv:Body>\n</soapenv:Envelope>";
    	    
    	DefaultHttpClient httpClient=null;

    	try {

    		// Built with a null argument and paired with browser-compatible hostname checking for
    		// the https scheme.
    		KeyStoreSslSocketFactory socketFactory = new KeyStoreSslSocketFactory(null);
    		socketFactory.setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);       
    		BasicHttpParams basicHttpParams = new BasicHttpParams();
    		HttpProtocolParams.setVersion(basicHttpParams, HttpVersion.HTTP_1_1);
    		HttpProtocolParams.setContentCharset(basicHttpParams, HTTP.UTF_8);
    		// The 30000 ms limits apply both to connecting and to waiting for data; a timeout
    		// throws and ends in the catch branch.
    		HttpConnectionParams.setConnectionTimeout(basicHttpParams, 30000);
    		HttpConnectionParams.setSoTimeout(basicHttpParams, 30000);
    		SchemeRegistry registry = new SchemeRegistry();
    		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    		registry.register(new Scheme("https", socketFactory, 443));
    		ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(basicHttpParams, registry);
    		httpClient = new DefaultHttpClient(connectionManager, basicHttpParams);
       	    
    		HttpPost httpPost = new HttpPost("https://aci.ancitel.it/acipra-ws-server/ws/wsAcipra.wsdl");
    		String finalSOAP=question;
    		StringEntity se = new StringEntity(finalSOAP, HTTP.UTF_8);
            se.setContentType("text/xml");
            httpPost.setEntity(se); 
 
    		HttpResponse responseGet = httpClient.execute(httpPost);  
    		HttpEntity resEntityGet = responseGet.getEntity();  
    		// The whole body is read as a string before the connection manager is shut down.
    		String body = EntityUtils.toString(resEntityGet);
    		httpClient.getConnectionManager().shutdown();
    		return body;
    	 
    		} catch (Exception ex) {
    		
    		httpClient.getConnectionManager().shutdown();
    		// Any exception becomes a string starting with the marker ">GROSSO ERRORE<", which
    		// onPostExecute looks for.
    		return ">GROSSO ERRORE< " + ex;
    		
    	}
          
    }
          
    @Override protected void onPostExecute(String resS) { 
    
        // Dismissed first so every branch below, including the early returns, leaves no dialog on
        // screen.
        pDialog1.dismiss();
    	  
        int pInit=0;
        int pEnd=0;
      
        // The marker check comes before tag parsing, since an error string carries none of the
        // tags.
        if (resS.indexOf(">GROSSO ERRORE<")>-1) 	
        		{
        		    toast=Toast.makeText(getApplicationContext(), "Errore server", Toast.LENGTH_SHORT);
        		    toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
        			toast.show();
        		    Risposta.setVisibility(View.VISIBLE);
                    Risposta.setText(Html.fromHtml("<big><font color=#FF0000>ERRORE SERVER ANCITEL"));
        		    return;
        		}
          
        
        // A reply containing "Error report" gets the same server error message as a failed
        // request.
        if (resS.indexOf("Error report")>-1)
        {
    	    toast=Toast.makeText(getApplicationContext(), "Errore server", Toast.LENGTH_SHORT);
    	    toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
    		toast.show();
    	    Risposta.setVisibility(View.VISIBLE);
            Risposta.setText(Html.fromHtml("<big><font color=#FF0000>ERRORE SERVER ANCITEL"));
    	    return;
         }
    	 
    	 
		                
    	// 18 is the length of "<DescrizioneEsito>", so pInit points past the opening tag; a
    	// missing tag gives -1+18 = 17, which the test below rejects. With the tag at index 100
    	// and "OK" inside, pInit is 118, pEnd 120 and the value "OK".
    	pInit = resS.indexOf("<DescrizioneEsito>")+18;

		pEnd = resS.indexOf("</DescrizioneEsito>",pInit);

	   	String DescrizioneEsitoCampo="";

		// pInit>18 needs the tag found after index 0, and pEnd>pInit needs a non-empty span;
		// otherwise the value stays "".
		if (pInit>18&pEnd>pInit) 
		       	DescrizioneEsitoCampo = resS.substring(pInit,pEnd).trim().toUpperCase();

		if (DescrizioneEsitoCampo.equals("ERRORE")) DescrizioneEsitoCampo="ERRORE SERVER ANCITEL";
		
		
		// 19 is the length of "<DescrizioneErrore>", with the same checks as above against 19.
		pInit = resS.indexOf("<DescrizioneErrore>")+19;

		pEnd = resS.indexOf("</DescrizioneErrore>",pInit);

	   	String DescrizioneErroreCampo="";

		if (pInit>19&pEnd>pInit) 
		       	DescrizioneErroreCampo = resS.substring(pInit,pEnd).trim();
		
		
		
		
		
		// 13 is the length of "<CodiceEsito>".
		pInit = resS.indexOf("<CodiceEsito>")+13;

		pEnd = resS.indexOf("</CodiceEsito>",pInit);

	   	String CodiceEsitoCampo="";

		if (pInit>13&pEnd>pInit) 
		       	CodiceEsitoCampo = resS.substring(pInit,pEnd).trim();

	    // Only a found code other than "CP000" counts as failure and shows both descriptions in
	    // red; a missing CodiceEsito tag, like "CP000", falls through to the success path.
	    if ((pInit>13&pEnd>pInit) && !CodiceEsitoCampo.equals("CP000")) 
	       {
			Risposta.setVisibility(View.VISIBLE);
            Risposta.setText(Html.fromHtml("<big><font color=#FF0000>"+DescrizioneEsitoCampo.toUpperCase()+" "+DescrizioneErroreCampo.toUpperCase()));
	        return;
	        }
 	   
     
 	    SharedPreferences prefs = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
 		SharedPreferences.Editor editor = prefs.edit();
   		editor.putString("AciPraPassword",password1TXT);
		// commit writes the preference synchronously, before the success message appears.
		editor.commit();
		// Both AppGlobals fields get the new password, so a later request from this screen sends
		// it as the current password.
		glo.AciPraPassword_1=glo.AciPraPassword=password1TXT;
  	    
  	    Risposta.setVisibility(View.VISIBLE);
        // The green success text is DescrizioneEsito, which is empty if that tag was absent.
        Risposta.setText(Html.fromHtml("<big><font color=#00C000>"+DescrizioneEsitoCampo.toUpperCase()));
  	    
    }
    }
 
    
}

package com.calmevio.targapolice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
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

public class Web7 extends Activity{

	CustomKeyboard NumCustomKeyboard;
	CustomKeyboard mCustomKeyboard;

	Spinner TipoVeicolo;
	ProgressDialog progressDialogCerca;

	Toast toast;
	
	TextView Risposta,TargaRiferimento;
	Button ExportPdf;
	Button buttonCopia;

	ImageView ImageView1;
	LinearLayout LinearLayoutDataControllo;

	EditText targa;
	EditText rispostaTotale1;
	String rispostaTotale1HTML;
	
	String tipoVeicolo1;

	String DatiAciPra;
	String testoDataRiferimento1;
	EditText dataRiferimento;

	EmissionStandardTable glo;

	private DatabaseReference mDatabase;
	
	Boolean FlagFilePDFcreato,InvioRichiesta;

	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.menu_normale, menu);	        
	        return true;
	    }

    private ValueEventListener mSearchedLocationReferenceListener;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception here is ignored so that destruction finishes.
        try {
            mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        }
        catch (Exception errore) {
        }

    }

    @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
		  switch (item.getItemId()) {
		        case R.id.MENU_1:
		            intent = new Intent(getApplicationContext(), Impostazioni.class);
                    startActivity(intent);
		            break;
		        case R.id.MENU_2:
		                new FileStorage().open();
                        break;
                }
            // Returns false even when the item was handled.
            return false;
    }

	@Override
	 protected void onResume() {
       super.onResume();

		// Settings are re-read on every resume, so changes made in Impostazioni apply on return. A
		// saved reference date replaces the field only when it is non-empty.
		if (EmissionStandardTable.VisualizzaDataControllo)
         {
			//layout visibile
			LinearLayoutDataControllo.setVisibility(View.VISIBLE);
			if (!EmissionStandardTable.DataRiferimentoControllo.equals(""))
			{
				 dataRiferimento.setText(EmissionStandardTable.DataRiferimentoControllo);
				}			 
			}
		 else 
		 {
			 LinearLayoutDataControllo.setVisibility(View.GONE);
         }
	}


		
    /**
     * Validates the input, formats the plate label and starts the SOAP request. Each failed check
     * shows a toast and returns before any request is made.
     */
    private class SearchHandler {

		public void open()
		{
						// Output from the previous search is cleared before validation, so a
						// rejected search leaves nothing stale on screen.
						Risposta.setText("");
						Risposta.setVisibility(View.GONE);
						Risposta.setBackgroundColor(0);
						TargaRiferimento.setText("");
						TargaRiferimento.setBackgroundColor(0);
						rispostaTotale1.setText("");
						rispostaTotale1.setBackgroundColor(0);
						ExportPdf.setVisibility(View.GONE);
						buttonCopia.setVisibility(View.GONE);
						ImageView1.setVisibility(View.GONE);
						rispostaTotale1HTML="";

						InvioRichiesta=false;
						FlagFilePDFcreato = false;

						//chiudo la tastiera di sistema
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);

						//chiudo i custom keyboard
						mCustomKeyboard.hideCustomKeyboard();
                        NumCustomKeyboard.hideCustomKeyboard();


						// The non-short-circuit | evaluates both sides. Either credential left
						// empty stops the search.
						if (    (glo.AciPraMatricola.equals("")) |
								(glo.AciPraPassword.equals("")) )
							{
								// Credenziali Ancitel ACI-PRA NON IMPOSTATE
								toast=Toast.makeText(getApplicationContext(),"Credenziali Ancitel ACI-PRA NON IMPOSTATE",Toast.LENGTH_SHORT);//toast creation
								toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_VERTICAL,0,0);//toast position
								toast.show();//toast show time
								return;
							}

						// This counts the untrimmed text, while the value stored below is trimmed.
						if (targa.getText().length()<5)
							{
								toast=Toast.makeText(getApplicationContext(),"Targa troppo corta",Toast.LENGTH_SHORT);//toast creation
								toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_VERTICAL,0,0);//toast position
								toast.show();//toast show time
								return;
							}

						if (glo.VisualizzaDataControllo)
							{
								if (dataRiferimento.getText().toString().trim().equals(""))
									{
									toast=Toast.makeText(getApplicationContext(),"Inserire la DATA RIFERIMENTO CONTROLLO",Toast.LENGTH_SHORT);//toast creation
									toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_VERTICAL,0,0);//toast position
									toast.show();//toast show time
									dataRiferimento.requestFocus();
									return;
								}

								//gestione data
								if (dataRiferimento.getText().length()<10)
									{
										toast=Toast.makeText(getApplicationContext(),"Data non corretta",Toast.LENGTH_SHORT);//toast creation
										toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_VERTICAL,0,0);//toast position
										toast.show();//toast show time
										dataRiferimento.requestFocus();
										return;
									}

								// The length check above guarantees at least 10 characters, so
								// these substrings cannot go out of range. Only the slash
								// positions are checked, not the digits.
								if (!((dataRiferimento.getText().toString().substring(2,3).equals("/")) & (dataRiferimento.getText().toString().substring(5,6).equals("/"))))
									{
										toast=Toast.makeText(getApplicationContext(),"Data non corretta",Toast.LENGTH_SHORT);//toast creation
										toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_VERTICAL,0,0);//toast position
										toast.show();//toast show time
										dataRiferimento.requestFocus();
										return;
									}
								
								//fine gestione data
								testoDataRiferimento1=dataRiferimento.getText().toString();
							}

				glo.targaVeicolo=targa.getText().toString().trim();
				glo.tipoVeicolo=TipoVeicolo.getSelectedItem().toString();

			ImageView1.setVisibility(View.VISIBLE);
			
			//gestione targa e tipo veicolo
			if (glo.tipoVeicolo.equals("AUTOVEICOLO"))
				{
					if (glo.targaVeicolo.length()<7)
						{
							// Splits the plate for display, e.g. "AB1234" becomes "AB 1234",
							// "AB123CD" becomes "AB 123 CD" and "AB123456" becomes "AB 123456".
							// Longer plates leave the label empty.
							TargaRiferimento.setText(Html.fromHtml("<b>"+glo.targaVeicolo.substring(0,2)+" "+glo.targaVeicolo.substring(2,glo.targaVeicolo.length())));
						}
					if (glo.targaVeicolo.length()==7)
						{
							TargaRiferimento.setText(Html.fromHtml("<b>"+glo.targaVeicolo.substring(0,2)+" "+glo.targaVeicolo.substring(2,5)+" "+glo.targaVeicolo.substring(5,7)));
						}
					
					if (glo.targaVeicolo.length()==8)
					{
							TargaRiferimento.setText(Html.fromHtml("<b>"+glo.targaVeicolo.substring(0,2)+" "+glo.targaVeicolo.substring(2,8)));
					}
				}
				
			if (glo.tipoVeicolo.equals("MOTOVEICOLO"))
				{
					TargaRiferimento.setText(Html.fromHtml("<b>"+glo.targaVeicolo.substring(0,2)+" "+glo.targaVeicolo.substring(2,glo.targaVeicolo.length())));
				}
			
			if (glo.tipoVeicolo.equals("RIMORCHIO"))
			{
				TargaRiferimento.setText(Html.fromHtml("<b>"+glo.targaVeicolo.substring(0,2)+" "+glo.targaVeicolo.substring(2,glo.targaVeicolo.length())));
			}
			
				
				//setto i tipi di veicolo corretti per poi connettere al server
				if (glo.tipoVeicolo.equals("AUTOVEICOLO"))
				{
					tipoVeicolo1="1";
				}

				if (glo.tipoVeicolo.equals("MOTOVEICOLO"))
				{
					tipoVeicolo1="4";
				}
			
				if (glo.tipoVeicolo.equals("RIMORCHIO"))
				{
					tipoVeicolo1="2";
				}	
			
					
			//definisco l'oggetto progress dialog per progressdialogocerca
				progressDialogCerca = new ProgressDialog(Web7.this,R.style.CustomDialog);			
			
			    progressDialogCerca.setMessage("Attendere...");
			    progressDialogCerca.setIndeterminate(false);
			    progressDialogCerca.setCancelable(true);
			    
			    progressDialogCerca.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));

			    progressDialogCerca.show();
			    
				
			//lancio l'asynctask che fa l'HTTP post
			    new SoapRequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			    // The plate field can be cleared now because the task reads glo.targaVeicolo, not
			    // the EditText.
			    targa.setText("");
		}

	}



	
	//HTTP client soap
	public class SoapRequestTask extends AsyncTask<String,Void,String> {
		
			@Override
			protected String doInBackground(String... uri) {
			
			String DataRichiesta1;

					// When the reference date is enabled, the value checked in
					// SearchHandler.open() is used unchanged. Otherwise today's date is sent.
					if(glo.VisualizzaDataControllo) {
						testoDataRiferimento1=testoDataRiferimento1;
					}
					else
					{
						Date currentTime = Calendar.getInstance().getTime();
						// Gives two-digit day and month with slashes at index 2 and 5, the same
						// shape open() requires of a typed date.
						testoDataRiferimento1 = new SimpleDateFormat("dd/MM/yyyy").format(currentTime);
					}

					DataRichiesta1 = testoDataRiferimento1;

				String soapXmlDataRequest;

				//Prepariamo la interrogazione (i valori inseriti vengono codificati per l'XML)
				soapXmlDataRequest = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:vtt=\"http://aci.ancitel.it/ws/visure/schema/beans/vtt\">\n" +
						"   <soapenv:Header/>\n" +
						"   <soapenv:Body>\n" +
						"      <vtt:visura-targa-telaio-request>\n" +
						"         <username>"+TextUtils.htmlEncode(glo.AciPraMatricola)+"</username>\n" +
						"         <password>"+TextUtils.htmlEncode(glo.AciPraPassword)+"</password>\n" +
						"         <DatiRichiesta>\n" +
						"            <DataRichiesta>"+TextUtils.htmlEncode(DataRichiesta1)+"</DataRichiesta>\n" +
						"            <TipoRichiesta>Targa</TipoRichiesta>\n" +
						"            <SerieTarga>"+tipoVeicolo1+"</SerieTarga>\n" +
						"            <Targa>"+TextUtils.htmlEncode(glo.targaVeicolo)+"</Targa>\n" +
						"         </DatiRichiesta>\n" +
						"         <canale>YOUR_CHANNEL_ID</canale>\n" +
						"      </vtt:visura-targa-telaio-request>\n" +
						"   </soapenv:Body>\n" +
						"</soapenv:Envelope>";
	
			    String Target;

			         Target = "https://aci.ancitel.it/acipra-ws-server/ws/wsAcipra.wsdl";
			    
					// Create global HTTP/S  SSL-aware client object and pre-set HTTP parameters
					SSLSocketFactory sslSocketFactory;
					
					DefaultHttpClient mHttpClient = null;
					
					try {			
						sslSocketFactory = new KeyStoreSslSocketFactory(null);
						
						// verifica che il certificato corrisponda all'host
						sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			
						HttpParams params = new BasicHttpParams();
						HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
						HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
						
						// Connect and read each time out after 30 seconds. A timeout ends in the
						// catch below and is reported as a server error.
						HttpConnectionParams.setConnectionTimeout(params, 30000);
						HttpConnectionParams.setSoTimeout(params, 30000);
			
						SchemeRegistry schemeRegistry = new SchemeRegistry();
						schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
						schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
			
						ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
			
						//Create global HTTP/S  SSL-aware client object
						mHttpClient = new DefaultHttpClient(ccm, params);
						
						HttpPost post;
			
						post = new HttpPost(Target);

				StringEntity entity1 = new StringEntity(soapXmlDataRequest, HTTP.UTF_8);
                entity1.setContentType("text/xml");
                post.setEntity(entity1);

				// Get response
				HttpResponse response1 = mHttpClient.execute(post);

				HttpEntity entity = response1.getEntity();
				String rispostaServerSOAP = EntityUtils.toString(entity);
					        
				return rispostaServerSOAP;			
					} catch (Exception error1)
					{
				        mHttpClient.getConnectionManager().shutdown(); //mettiamo l'errore nella stringa risposta del server
						// onPostExecute looks for this exact marker. Changing the text here means
						// changing the check there too.
						return ">GROSSO ERRORE< " + error1.toString();
					}
			}

			@Override
			protected void onPreExecute() {
				
			}
			
			/**
			 * Each early exit dismisses the progress dialog itself before returning.
			 */
			@Override
			protected void onPostExecute(String rispostaServerSOAP) {
				
				//controllo minimale sulla risposta

                if (rispostaServerSOAP.indexOf(">GROSSO ERRORE<")>-1)
					{
						toast=Toast.makeText(getApplicationContext(),"Errore server",Toast.LENGTH_SHORT);//toast creation
						toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_VERTICAL,0,0);//toast position
						toast.show();//toast show time
						Risposta.setVisibility(View.VISIBLE);
						Risposta.setText(Html.fromHtml("<big><font color=#FF0000>ERRORE SERVER ANCITEL"));

						try {progressDialogCerca.dismiss();} catch (Exception e) {}
						
						return;
					}

				// The body is returned for any HTTP status, so a server error page is recognised
				// only by this text.
				if (rispostaServerSOAP.indexOf("Error report")>-1)
				{
					toast=Toast.makeText(getApplicationContext(),"Errore server",Toast.LENGTH_SHORT);//toast creation
					toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_VERTICAL,0,0);//toast position
					toast.show();//toast show time
					Risposta.setVisibility(View.VISIBLE);
					Risposta.setText(Html.fromHtml("<big><font color=#FF0000>ERRORE SERVER ANCITEL"));

					try {progressDialogCerca.dismiss();} catch (Exception e) {}

					return;
				}


	    		//prima di tutto dobbiamo capire se è andata buon fine
	    		
	    		int InizioDescrizioneRisposta = rispostaServerSOAP.indexOf("<DescrizioneEsito>") + 18;
	    		int FineDescrizioneRisposta = rispostaServerSOAP.indexOf("</DescrizioneEsito>",InizioDescrizioneRisposta);
	    		
	    		String DescrizioneRisposta = "";
	    		
	    		// indexOf returns -1 when the tag is missing, so the start becomes 17; only a
	    		// start above 18 (the tag's length) means the tag was found. The end must also
	    		// come after the start.
	    		if ((InizioDescrizioneRisposta > 18) & (FineDescrizioneRisposta > InizioDescrizioneRisposta)) DescrizioneRisposta = rispostaServerSOAP.substring(InizioDescrizioneRisposta,FineDescrizioneRisposta).trim().toUpperCase();
	    		if (DescrizioneRisposta.equals("ERRORE")) DescrizioneRisposta="ERRORE SERVER ANCITEL";

	    		int InizioDescrizioneErrore = rispostaServerSOAP.indexOf("<DescrizioneErrore>") + 19;
	    		int FineDescrizioneErrore = rispostaServerSOAP.indexOf("</DescrizioneErrore>",InizioDescrizioneErrore);
	    		
	    		String DescrizioneErrore = "";
	    		
	    		// Same rule with the 19-character tag: a missing tag gives 18, which fails the
	    		// check and leaves the description empty.
	    		if ((InizioDescrizioneErrore > 19) & (FineDescrizioneErrore > InizioDescrizioneErrore)) DescrizioneErrore = rispostaServerSOAP.substring(InizioDescrizioneErrore,FineDescrizioneErrore).trim();
	    		
	    		int InizioCodiceRisposta = rispostaServerSOAP.indexOf("<CodiceEsito>") + 13;
	    		int FineCodiceRisposta = rispostaServerSOAP.indexOf("</CodiceEsito>",InizioCodiceRisposta);
	    		
	    		String CodiceRisposta = "";
	    		
	    		// senza codice esito la risposta viene comunque mostrata
	    		if ((InizioCodiceRisposta > 13) & (FineCodiceRisposta > InizioCodiceRisposta))
	    			{
	    				// The 13-character tag is handled the same way. Without a code, nothing is
	    				// rejected and the response is shown as data.
	    				CodiceRisposta = rispostaServerSOAP.substring(InizioCodiceRisposta,FineCodiceRisposta).trim();
	    					
	    				// Only VTT000 and VTT003 go on to show the data. Any other code shows the
	    				// outcome and error text in red and returns with the export and copy
	    				// buttons still hidden.
	    				if ((CodiceRisposta.equals("VTT000")) | (CodiceRisposta.equals("VTT003")))
	    						{
	    						}
	    					else
                                    {
                                        Risposta.setVisibility(View.VISIBLE);
                                        Risposta.setText(Html.fromHtml("<big><font color=#FF0000>" + DescrizioneRisposta.toUpperCase() + " " + DescrizioneErrore.toUpperCase()));

                                        try {progressDialogCerca.dismiss();} catch (Exception e) {}

                                        return;
	    							}
	    			}

					// Reached only when the result code was accepted or was absent.
					ExportPdf.setVisibility(View.VISIBLE);
					buttonCopia.setVisibility(View.VISIBLE);

				// The raw XML is kept in DatiAciPra and passed unchanged to ResultViewer.
				DatiAciPra=rispostaServerSOAP;

				new ResultViewer().open(DatiAciPra);
			}
	}

}

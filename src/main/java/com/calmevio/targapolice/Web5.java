/*
 * Looks up a trial plate number and shows the registered details in a single screen. The user
 * enters a plate and picks a vehicle type, and SearchTask validates them and starts QueryTask.
 * QueryTask builds a SOAP request with the stored credentials, encrypts it into a form field and
 * posts it to a relay server on a background thread. On the UI thread, onPostExecute scans the
 * reply with plain string searches and either shows an error or extracts and displays the fields.
 * It then saves the result to a local history database, and ResultNotifier closes the progress
 * dialog and raises any alarm. State is shared through static fields of EmissionStandardTable and
 * through the Fine1, Fine2 and Allarme flags, and the accumulated result HTML also feeds PDF
 * export, sharing and the clipboard.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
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
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class Web5  extends Activity{

	/**
	 * Root reference of the Firebase database, obtained in onCreate.
	 */
	private DatabaseReference mDatabase;
	private ValueEventListener mSearchedLocationReferenceListener;
	
	EditText Targa;
	Button Ricerca,ExportPdf, buttonCopia;
	Spinner TipoVeicolo;
	ImageView ImageView1;
	TextView TargaRiferimento,Risposta;
	EditText rispostaTotale1;

	/**
	 * Progress dialog shown by SearchTask and dismissed only by ResultNotifier once the search is
	 * finished.
	 */
	ProgressDialog pDialog1;
	QueryTask task1;
	/**
	 * ResultNotifier acts only when Fine1 and Fine2 are both true. Allarme is raised by a past
	 * expiry date or by a message containing "NON PRESENTE".
	 */
	Boolean Fine1, Fine2, Allarme;      
	/**
	 * rispostaTotale1HTML collects the result as an HTML string. It is reset by each new search
	 * and used for the PDF, the history database and datiMCTCSwitch.
	 */
	String ErroreMCTC1,rispostaTotale1HTML;
	/**
	 * Number of failed connection attempts in the current search, reset to 0 by SearchTask.
	 */
	int TentativiVisura;
	Toast toast;  
	
	CustomKeyboard mCustomKeyboard;
	
	/**
	 * Avvio becomes true at the first edit of the plate field and changes what Back does.
	 * FlagFilePDFcreato records that the PDF for the current result has been written.
	 * flagCondividi tells generatePDF to share the file after writing it.
	 */
	Boolean Avvio = false,  FlagFilePDFcreato=false, flagCondividi=false;

	EmissionStandardTable glo = new EmissionStandardTable();
	/**
	 * Activity context kept for InfoDialog and for the FileProvider URI when sharing.
	 */
	final Context context = this;
	
	/**
	 * Starts a search: clears the previous result, validates the input, then launches the query.
	 * The screen is cleared before validation, so a rejected search still leaves an empty result
	 * area.
	 */
	public class SearchTask {
		public void open() {
			// Each new search gets a fresh retry count and a PDF that must be regenerated.
			TentativiVisura=0;
			FlagFilePDFcreato=false;

			ErroreMCTC1="";
			rispostaTotale1HTML="";
			Risposta.setText("");
			Risposta.setVisibility(View.GONE);			
			rispostaTotale1.setText("");
			TargaRiferimento.setText("");
			TargaRiferimento.setBackgroundColor(0x00000000);

			ExportPdf.setVisibility(View.GONE);
			buttonCopia.setVisibility(View.GONE);
			
			// Both the system keyboard and the custom keyboard are hidden so the result area is
			// visible.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(Targa.getWindowToken(), 0);
			mCustomKeyboard.hideCustomKeyboard();

			// Refuses to search when either stored credential is empty, because both go into the
			// request header.
			if (EmissionStandardTable.VisuraMatricola.equals("")|EmissionStandardTable.VisuraPassword.equals("")) {
				toast = Toast.makeText(getApplicationContext(),"Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		   	    toast.show();		     	    	
				return;
			}

			// Plates shorter than 4 characters are rejected. This also guarantees that the
			// substring(0,2) calls below cannot fail.
			if (Targa.getText().length() < 4) {
				toast = Toast.makeText(getApplicationContext(),"Targa troppo corta", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		   	    toast.show();		     	    	
				return;
			}	
			
			// Plate and type are copied into static fields before the task starts, because
			// QueryTask and the PDF and share code read them from there.
			EmissionStandardTable.targaVeicolo=Targa.getText().toString().trim();
			EmissionStandardTable.tipoVeicolo=TipoVeicolo.getSelectedItem().toString();

			// Cancelable only dismisses the dialog; the query keeps running in the background.
			pDialog1 = new ProgressDialog(Web5.this, R.style.CustomDialog);
			pDialog1.setMessage("Attendere...");
			pDialog1.setIndeterminate(false);
			pDialog1.setCancelable(true);
			pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));							       	
			pDialog1.show();
			ImageView1.setVisibility(View.VISIBLE);
			// Plate header splits the plate after two characters and inserts a small coloured "P".
			// For example, "AB12345" is shown as "AB P 12345".
			TargaRiferimento.setText(Html.fromHtml ("<b>" + EmissionStandardTable.targaVeicolo.substring(0,2) + " <small><small><font color=#0BA0BB>P "));
			TargaRiferimento.append(Html.fromHtml("<font color=#000000> " + EmissionStandardTable.targaVeicolo.substring(2, EmissionStandardTable.targaVeicolo.length())));
			// Fine1 stays false until the reply is handled. Fine2 is fixed to true here, so the
			// notifier waits only on this one query.
			Fine1=false;
			Fine2=true;
			Allarme=false;
			// An older query still running is cancelled, so its onPostExecute does not run and
			// cannot append to the new result.
			if (task1 != null) task1.cancel(true);
			task1 = new QueryTask();
			// The thread-pool executor lets the task run in parallel instead of on the default
			// serial executor.
			task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
			// The input field is cleared only after its text has been captured into targaVeicolo.
			Targa.setText("");	 
		 	
			return;
			}						
		}

	/**
	 * Final step of every search that ends in onPostExecute, whether it succeeded or failed.
	 * Retries do not reach it.
	 */
	public class ResultNotifier {
		public void open() {
			if (Fine1 & Fine2 ) {
				pDialog1.dismiss();	
				
				// The error line stays hidden when no message was appended to it.
				if (Risposta.getText().toString().trim().equals("")) {
					Risposta.setVisibility(View.GONE);
				} else {
					Risposta.setVisibility(View.VISIBLE);				
				}

				// Sound plays only when an alarm was raised and the user setting CntrSuona is on.
				// The player releases itself when playback completes.
				if (Allarme & EmissionStandardTable.CntrSuona) {
	        	    MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.alert);
	        	    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	        	        @Override
	        	        public void onCompletion(MediaPlayer player) {
	        	            player.release();
	        	        }
	        	    });
	        	    mp.start();
					}
				// A one-second vibration is added when the alarm is raised and CntrVibra is set.
				if (Allarme & EmissionStandardTable.CntrVibra) {
					Vibrator mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			    	mVibrator.vibrate(1000);
					}
				}
		}
	}

	/**
	 * Background query returning the relay's reply body, or an error marker string that
	 * onPostExecute recognises.
	 */
	public class QueryTask extends AsyncTask <String, Void, String> {
	      int responseCode = -1;
	      @Override
	      protected String doInBackground(String... params) {
	         String Impostazioni;
	         String TentativoNonRiuscito = null;
	         String credenziali,DatiAutenticazione,TipoVeicolo,HttpData="";
	         String aSOAPBody;

	      	// Envelope header with a WS-Security UsernameToken. The credentials are HTML-encoded
	      	// so characters such as & or < cannot break the XML.
	      	DatiAutenticazione	=		"<soapenv:Envelope " +
	      			"xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
	      			"xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" " +
	      			"xmlns:SOAP-ENV=\"SOAP-ENV\"> " +
	      			"<soapenv:Header> " +
	      			"<wsse:Security SOAP-ENV:mustUnderstand=\"1\" " +
	      			"xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> " +
	        			"<wsse:UsernameToken " +
	        			"wsu:Id=\"XWSSGID-1253605895203984534550\" " +
	        			"xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
	        			"<wsse:Username>"+ TextUtils.htmlEncode(EmissionStandardTable.VisuraMatricola) +"</wsse:Username> " +
	        			"<wsse:Password>"+ TextUtils.htmlEncode(EmissionStandardTable.VisuraPassword) +"</wsse:Password> " +
	        			"</wsse:UsernameToken> " +
	        			"</wsse:Security> " +
	        			"</soapenv:Header> " +
	        			"<soapenv:Body>";	        		

	  		// Closing tags that follow the request body.
	  		aSOAPBody  	="</soapenv:Body> " +
	  				"</soapenv:Envelope>";


	  		String cValoreCampoTarga=  EmissionStandardTable.targaVeicolo;
	  		String cValoreCampoTipoVeicolo=EmissionStandardTable.tipoVeicolo;
			
	  		// Request body asking for the details of one trial plate and vehicle type, with no
	  		// PDF.
	  		TipoVeicolo="<inf:dettaglioTargaProvaRequest> " +
	      			"<inf:login/> "+
	      			"<inf:codiceTargaProva>" + cValoreCampoTarga + "</inf:codiceTargaProva> "+
	      			"<inf:codiceTipoVeicolo>" + cValoreCampoTipoVeicolo + "</inf:codiceTipoVeicolo> "+
	      			"<inf:pdf>false</inf:pdf> "+
	      			"</inf:dettaglioTargaProvaRequest> "; 
	  		// The complete envelope is the header, then the body, then the closing tags.
	  		credenziali=(DatiAutenticazione + TipoVeicolo + aSOAPBody);

	  		// The service address and the envelope are joined as "url=...&query=..." and encrypted
	  		// with the two configured keys, then posted as the "dati" field. If encryption throws,
	  		// HttpData stays empty.
	  		CredentialCipher cifratore = new CredentialCipher();
	      	try {
	          	 HttpData = "dati=" + cifratore.encrypt(EmissionStandardTable.SECRET_KEY1, EmissionStandardTable.SECRET_KEY2, "url=https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioTargaProva/dettaglioTargaProva.wsdl&query=" + credenziali);
	          	} catch ( Exception e ) {};

	      	DefaultHttpClient httpclient = null;
	      	try {
	         	// Relay endpoint built from the configured server address.
	         	Impostazioni = "http://"+EmissionStandardTable.IP_Server+"/TargaPolice/index0.py";
	      		HttpPost httppost = new HttpPost(Impostazioni);
	     			BasicHttpParams httpParameters = new BasicHttpParams();
	     			// Both the connect and read timeouts are 30 seconds, so a silent server fails
	     			// an attempt after that time.
	     			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
	     			HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
	     			httpclient = new DefaultHttpClient(httpParameters);
	     			byte[] entityStuff = HttpData.getBytes(StandardCharsets.UTF_8);

	      		ByteArrayEntity entity = new ByteArrayEntity( entityStuff  );
	         	httppost.setEntity( entity );

	  			HttpResponse response = httpclient.execute( httppost );
	  			responseCode = response.getStatusLine().getStatusCode();
	  			// The body is read whatever the HTTP status code; only exceptions count as
	  			// connection failures.
	  			TentativoNonRiuscito = EntityUtils.toString( response.getEntity() );
	             } catch (Exception e) {
	         		// Any exception is turned into the ">GROSSO ERRORE< " marker followed by the
	         		// exception text. onPostExecute looks for this marker to decide whether to
	         		// retry.
	         		TentativoNonRiuscito=">GROSSO ERRORE< " + e.toString();
	         	} finally {
	         		// The connection manager is shut down on both the success path and the failure
	         		// path.
	         		if (httpclient != null) httpclient.getConnectionManager().shutdown();
	         	}	      		
	         return TentativoNonRiuscito;
	      	}
	      /**
	       * Runs on the UI thread. The checks run in a fixed order, and the first one that matches
	       * appends an error, sets Fine1, calls ResultNotifier and returns.
	       */
	      @Override
	      protected void onPostExecute(String result) {
	      	
	  		String HTMLDecoded;
	  			
	      	try {
	      		// The reply arrives URL-encoded from the relay. Decoding also turns '+' into a
	      		// space.
	      		HTMLDecoded= URLDecoder.decode(result,"UTF-8");	      		
	      		} 
	      	catch (UnsupportedEncodingException ex) {
	      			HTMLDecoded=result;
	      		}
	      	
	  		Risposta.setBackgroundColor(0x00000000);	  
	  		Risposta.setVisibility(View.VISIBLE);
	
	  		// Connection failures are retried up to 5 times
	  		if (HTMLDecoded.indexOf(">GROSSO ERRORE<",0)>-1) {
	  			// The counter starts at 0 for each search. Failures 1 to 4 each start a new task,
	  			// and the fifth failure ends the search with an error, so there are at most five
	  			// attempts.
	  			if (++TentativiVisura<5) {
	  				// A retry keeps the progress dialog open and does not touch Fine1.
	  				task1 = new QueryTask();
	  				task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	  				return;
	  			} else {
	  				Risposta.append(Html.fromHtml("<small>" + "Errore: <b><font color=#FF0000>" + "Servizio non disponibile momentaneamente" + "<br>"));
		  			Fine1=true;
	  				new ResultNotifier().open();
	  				return;
	  			}	  				
	   	      } 
	 
	  		// A handshake error reported by the relay ends the search immediately with code 999
	  		// and no retry.
	  		if (HTMLDecoded.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]",0)>-1) {
	  			Risposta.append(Html.fromHtml("<small>" + "Errore: <b><font color=#FF0000>" + "Servizio non disponibile momentaneamente. Codice 999" + "<br>"));
	  			Fine1=true;
	  			new ResultNotifier().open();
	  			return;	  							
				}					

				// 23 is the length of "<inf:descrizioneErrore>", so iStart points at the text
				// inside the tag. The test below checks that the tag is present before iStart and
				// iEnd are used.
				int iStart=HTMLDecoded.indexOf("<inf:descrizioneErrore>",0);
				iStart +=23;
				int iEnd=HTMLDecoded.indexOf("</inf:descrizioneErrore>",iStart);	
				if (HTMLDecoded.indexOf("<inf:descrizioneErrore>",0)>-1) {
					
					Risposta.append(Html.fromHtml("<small>" + "Errore: " +"<font color=#FF0000>" + HTMLDecoded.substring(iStart, iEnd).toUpperCase().trim() +"<br>"));
					Fine1=true;
					new ResultNotifier().open();
					return;
					}

	  		// For a SOAP fault, the whole reply is uppercased, so the tag searches below use
	  		// uppercase names. The language attributes are removed including their closing '>'.
	  		if (HTMLDecoded.indexOf("faultcode",0)>-1) {
	  			
	            HTMLDecoded = HTMLDecoded.toUpperCase();
	            HTMLDecoded=HTMLDecoded.replaceAll("XML:LANG=\"EN\">", "");
	            HTMLDecoded=HTMLDecoded.replaceAll("XML:LANG=\"IT\">", "");
	            
	            // The offset 12 is the length of "<FAULTSTRING". For example, `<faultstring
	            // xml:lang="en">Bad</faultstring>` becomes "<FAULTSTRING BAD</FAULTSTRING>", and
	            // trimming yields "BAD". Without an attribute, the leading '>' is removed by
	            // replaceFirst. The test iStart>12 means the tag was found.
	            iStart=HTMLDecoded.indexOf("<FAULTSTRING",0)+12;
	            iEnd=HTMLDecoded.indexOf("</FAULTSTRING",iStart);
	            if ((iEnd>iStart)&(iStart>12)) {
	            	// An authentication failure anywhere in the fault gets a dedicated message
	            	// about expired or wrong credentials.
	            	if (HTMLDecoded.indexOf("ERRORE DURANTE L'AUTENTICAZIONE")>-1) {
		  				Risposta.append(Html.fromHtml("<small>" + "Credenziali INFOMOT: " +"<font color=#FF0000>" + "errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate" +"<br>"));
	            	} else {	            	
	            		Risposta.append(Html.fromHtml("<small>" + "Errore: " +"<font color=#FF0000>" + HTMLDecoded.substring(iStart, iEnd).replaceFirst("^>", "").trim() +"<br>"));
	            	}
	            } else {
	            	Risposta.append(Html.fromHtml("<small>" + "<font color=#FF0000>"+ "Errore Server Ced Motorizzazione"+"<br>"));
	            }	  		              
	            Fine1=true;
	  		  	new ResultNotifier().open();
	  			return;
	  		}	  
	  		
			// A service-unavailable notice in the reply text is reported as a temporary outage.
			if (HTMLDecoded.indexOf("non \u00e8 momentaneamente disponibile",0)>-1) {
	
				Risposta.append(Html.fromHtml("<small>" + "Errore: " +"<font color=#FF0000>" + "Servizio non disponibile momentaneamente" +"<br>"));
					
				Fine1=true;
				new ResultNotifier().open();
				return;
			}
	             
			// 18 is the tag length. Because a missing tag gives -1+18=17, the test iStart1>17
			// means an error code is present.
			int iStart1=HTMLDecoded.indexOf("<inf:codiceErrore>",0)+18;
			int iEnd1=HTMLDecoded.indexOf("</inf:codiceErrore>",iStart1);

			if ((iEnd1>iStart1)&(iStart1>17)) {                    	                        	
				
			    Risposta.append(Html.fromHtml("<small>" + "<b><font color=#FF0000>" + "Errore Interno Ced Motorizzazione"+"<br>"));
				Fine1=true;
				new ResultNotifier().open();
				return;
			}
	  		
	  		// Success path: from here on the reply is treated as valid data, and export and copy
	  		// are enabled.
	  		Fine1=true;
	  		ExportPdf.setVisibility(View.VISIBLE);
	  		buttonCopia.setVisibility(View.VISIBLE);	  		

	  		DateConverter AggiustaData = new DateConverter();
	  		DateChecker VerificaData = new DateChecker();
	  		
			String nome="", cognome="", dataDiNascita="", comuneDiNascita="", provinciaDiNascitaStato="", autorizzazione="";
			String denominazione="", ragioneSociale="", sedeSociale="", sedeSecondaria="", indirizzoImpresa="", indirizzoSedeSecondaria="";
			String codiceFiscale="", partitaIva="", dataDiScadenza="", note="";

			
			// Each field uses the same pattern: the opening tag's position plus its length. A
			// missing tag gives the length minus 1, so the test "greater than the length" means
			// found. "amp;" is removed so "&amp;" becomes "&".
			iStart=HTMLDecoded.indexOf("<inf:nome>",0)+10;
			iEnd=HTMLDecoded.indexOf("</inf:nome>",iStart);            	
			if (iStart>10 & iEnd>iStart) {
				nome = HTMLDecoded.substring(iStart, iEnd).trim();
				nome = nome.replaceAll("amp;", "");
				nome = nome.replaceAll("&nbsp;", " ");
				}
			
			iStart=HTMLDecoded.indexOf("<inf:cognome>",0)+13;
			iEnd=HTMLDecoded.indexOf("</inf:cognome>",iStart);            	
			if (iStart>13 & iEnd>iStart) {
				cognome = HTMLDecoded.substring(iStart, iEnd).trim();
				cognome = cognome.replaceAll("amp;", "");
				cognome = cognome.replaceAll("&nbsp;", " ");
				}	            
																
			iStart=HTMLDecoded.indexOf("<inf:dataNascita>",0)+17;
			iEnd=HTMLDecoded.indexOf("</inf:dataNascita>",iStart);
			if (iStart>17 & iEnd>iStart) {
				// Dates pass through DateConverter.SistemaData before display.
				dataDiNascita =AggiustaData.SistemaData(HTMLDecoded.substring(iStart, iEnd).trim());
				}	            
																
			iStart=HTMLDecoded.indexOf("<inf:comuneNascita>",0)+19;
			iEnd=HTMLDecoded.indexOf("</inf:comuneNascita>",iStart);            	
			if (iStart>19 & iEnd>iStart) {
				comuneDiNascita = HTMLDecoded.substring(iStart, iEnd).trim();
				}
																
			iStart=HTMLDecoded.indexOf("<inf:provinciaStatoNascita>",0)+27;
			iEnd=HTMLDecoded.indexOf("</inf:provinciaStatoNascita>",iStart);            	
			if (iStart>27 & iEnd>iStart) {
				provinciaDiNascitaStato = HTMLDecoded.substring(iStart, iEnd).trim();
				}															
																
			iStart=HTMLDecoded.indexOf("<inf:codiceFiscale>",0)+19;
			iEnd=HTMLDecoded.indexOf("</inf:codiceFiscale>",iStart);            	
			if (iStart>19 & iEnd>iStart) {
				codiceFiscale = HTMLDecoded.substring(iStart, iEnd).trim();
				}
				
			iStart=HTMLDecoded.indexOf("<inf:ragioneSociale>",0)+20;
			iEnd=HTMLDecoded.indexOf("</inf:ragioneSociale>",iStart);            	
			if (iStart>20 & iEnd>iStart) {
				ragioneSociale = HTMLDecoded.substring(iStart, iEnd).trim();
				}	            
	            
																 	
			iStart=HTMLDecoded.indexOf("<inf:denominazione>",0)+19;
			iEnd=HTMLDecoded.indexOf("</inf:denominazione>",iStart);                	
			if (iStart>19 & iEnd>iStart) {
				denominazione = HTMLDecoded.substring(iStart, iEnd).trim();
				}
            
			iStart=HTMLDecoded.indexOf("<inf:sedeSociale>",0)+17;
			iEnd=HTMLDecoded.indexOf("</inf:sedeSociale>",iStart);            	
			if (iStart>17 & iEnd>iStart) {
				sedeSociale = HTMLDecoded.substring(iStart, iEnd).trim();
				}
                        	
			iStart=HTMLDecoded.indexOf("<inf:sedeSecondaria>",0)+20;
			iEnd=HTMLDecoded.indexOf("</inf:sedeSecondaria>",iStart);            	
			if (iStart>20 & iEnd>iStart) {
				sedeSecondaria = HTMLDecoded.substring(iStart, iEnd).trim();
				}

            
			iStart=HTMLDecoded.indexOf("<inf:indirizzoImpresa>",0)+22;
			iEnd=HTMLDecoded.indexOf("</inf:indirizzoImpresa>",iStart);            	
			if (iStart>22 & iEnd>iStart) {
				indirizzoImpresa = HTMLDecoded.substring(iStart, iEnd).trim();
				// Runs of two or more spaces in addresses are collapsed into one.
				indirizzoImpresa=indirizzoImpresa.replaceAll(" {2,}", " ");
				}
                
			iStart=HTMLDecoded.indexOf("<inf:indirizzoImpresaSecondaria>")+32;
			iEnd=HTMLDecoded.indexOf("</inf:indirizzoImpresaSecondaria>",iStart);
			if (iStart>32 & iEnd>iStart) {
				indirizzoSedeSecondaria = HTMLDecoded.substring(iStart, iEnd).trim();
				indirizzoSedeSecondaria=indirizzoSedeSecondaria.replaceAll(" {2,}", " ");
				}
                
			iStart=HTMLDecoded.indexOf("<inf:partitaIva>",0)+16;
			iEnd=HTMLDecoded.indexOf("</inf:partitaIva>",iStart);            	
			if (iStart>16 & iEnd>iStart) {
				partitaIva = HTMLDecoded.substring(iStart, iEnd).trim();
				}
            
			// 39 is the length of "<inf:autorizzazioneRilasciataRinnovata>".
			iStart=HTMLDecoded.indexOf("<inf:autorizzazioneRilasciataRinnovata>",0)+39;
			iEnd=HTMLDecoded.indexOf("</inf:autorizzazioneRilasciataRinnovata>",iStart);            	
			if (iStart>39 & iEnd>iStart) {
				autorizzazione = HTMLDecoded.substring(iStart, iEnd).trim();
            	}	            

            
			iStart=HTMLDecoded.indexOf("<inf:dataScadenza>",0)+18;
			iEnd=HTMLDecoded.indexOf("</inf:dataScadenza>",iStart);            	
			if (iStart>18 & iEnd>iStart) {
				dataDiScadenza = HTMLDecoded.substring(iStart, iEnd).trim();
				dataDiScadenza =AggiustaData.SistemaData(dataDiScadenza);
				}
            
			// Expired plates are shown in red and raise the alarm
			String coloreScadenza;
			// The colour and alarm decision also runs when no expiry date was extracted. The
			// colour is shown only if a date is displayed.
			if (VerificaData.DataMaggioreUgualeOggi(dataDiScadenza)) {
		    	    coloreScadenza="<b><font color=#00C000>";	                            		                            
	            } else {
	            	Allarme=true;
	            	coloreScadenza="<b><font color=#FF0000>"; 	            	
	            	}

			iStart=HTMLDecoded.indexOf("<inf:note>",0)+10;
			iEnd=HTMLDecoded.indexOf("</inf:note>",iStart);            	
			if (iStart>10 & iEnd>iStart) {
				note = HTMLDecoded.substring(iStart, iEnd).trim();
				note = note.replaceAll(" {2,}", " ");
				}
                 

			// Each field is written twice: styled text in rispostaTotale1 for display and copying,
			// and raw HTML in rispostaTotale1HTML for the PDF and history.
			rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>" + "DATI TARGA PROVA" +"</font>"));
			rispostaTotale1HTML+="<font size 4 color=#808000>" + "DATI TARGA PROVA" +"</font>";
				
			// Fields are appended in a fixed order, and only those that were extracted appear.
			if (nome!="") {
				rispostaTotale1.append(Html.fromHtml("<br>Nome: " +"<b>" + nome));
				rispostaTotale1HTML+="<br>Nome: " + nome;
    			}
			if (cognome!="") {
				rispostaTotale1.append(Html.fromHtml("<br>Cognome: " +"<b>" + cognome));
				rispostaTotale1HTML+="<br>Cognome: " + cognome;
    			}
			if (dataDiNascita!="") {
				rispostaTotale1.append(Html.fromHtml("<br>Data di Nascita: " +"<b>" + dataDiNascita));
				rispostaTotale1HTML+="<br>Data di Nascita: " + dataDiNascita;
    			}
			if (comuneDiNascita!="") {
				rispostaTotale1.append(Html.fromHtml("<br>Comune di Nascita: " +"<b>" + comuneDiNascita));
				rispostaTotale1HTML+="<br>Comune di Nascita: " + comuneDiNascita;
    			}
			if (provinciaDiNascitaStato!="") {
				rispostaTotale1.append(Html.fromHtml("<br>Provincia di Nascita: " +"<b>" + provinciaDiNascitaStato));
				rispostaTotale1HTML+="<br>Provincia di Nascita: " + provinciaDiNascitaStato;
    			}
			if (denominazione!="") {
				rispostaTotale1.append(Html.fromHtml("<br>Denominazione: " +"<b>" + denominazione));
				rispostaTotale1HTML+="<br>Denominazione: " + denominazione;
    			}
			if (ragioneSociale!="") {
				rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: " +"<b>" + ragioneSociale));
				rispostaTotale1HTML+="<br>Ragione Sociale: " + ragioneSociale;
    			}
			if (sedeSociale!="") {
				rispostaTotale1.append(Html.fromHtml("<br>Sede Sociale: " +"<b>" + sedeSociale));
				rispostaTotale1HTML+="<br>Sede Sociale: " + sedeSociale;
    			}
			if (sedeSecondaria!="") {
				rispostaTotale1.append(Html.fromHtml("<br>Sede Secondaria: " +"<b>" + sedeSecondaria));
				rispostaTotale1HTML+="<br>Sede Secondaria: " + sedeSecondaria;
    			}
			if (!indirizzoImpresa.equals("")) {
				rispostaTotale1.append(Html.fromHtml("<br>Indirizzo Impresa: " +"<b>" + indirizzoImpresa));
				rispostaTotale1HTML+="<br>Indirizzo Impresa: " + indirizzoImpresa;
    			}
			if (!indirizzoSedeSecondaria.equals("")) {
				rispostaTotale1.append(Html.fromHtml("<br>Indirizzo Impresa Secondaria: " +"<b>" + indirizzoSedeSecondaria));
				rispostaTotale1HTML+="<br>Indirizzo Impresa Secondaria: " + indirizzoSedeSecondaria;
    			}
			if (codiceFiscale!="") {
				rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: " +"<b>" + codiceFiscale));
				rispostaTotale1HTML+="<br>Codice Fiscale: " + codiceFiscale;
    			}
			if (partitaIva!="") {
				rispostaTotale1.append(Html.fromHtml("<br>Partita Iva: " +"<b>" + partitaIva));
				rispostaTotale1HTML+="<br>Partita Iva: " + partitaIva;
    			}
			if (autorizzazione!="") {
				rispostaTotale1.append(Html.fromHtml("<br>Autorizzazione Rilasciata Rinnovata: " +"<b>" + autorizzazione));
				rispostaTotale1HTML+="<br>Autorizzazione Rilasciata Rinnovata: " + autorizzazione;
    			}
			if (dataDiScadenza!="") {
				rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza: " +"<b>" + coloreScadenza + dataDiScadenza));
				rispostaTotale1HTML+="<br>Data Scadenza: " + coloreScadenza + dataDiScadenza + "</b></font>";
    			}
			if (note!="") {
				rispostaTotale1.append(Html.fromHtml("<br>Note: " +"<b>" + note));
				rispostaTotale1HTML+="<br>Note: " + note;
    			}	            
			// The number of "<inf:messaggio>" occurrences decides how many message texts the loop
			// tries to read.
			int NumMessaggi1 = contaParole("<inf:messaggio>", HTMLDecoded);
			if (NumMessaggi1 > 0) {
				String testoMessaggio="",listaMessaggi="";
				int posStartSuperMessaggi=0;
				// If the list tag is absent, listaMessaggi stays empty and every pass of the loop
				// finds no text.
				iStart=HTMLDecoded.indexOf("<inf:listaMessaggi>"); 
				iEnd=HTMLDecoded.indexOf("</inf:listaMessaggi>",iStart);
				if (iEnd > iStart) {
					listaMessaggi = HTMLDecoded.substring(iStart, iEnd).trim();
				}
			 					
				for (int i4=1; i4 < NumMessaggi1+1; i4++) {	
					String Colore="<b><font color=#000000>";
					// posStartSuperMessaggi moves to the start of the previous text, so each pass
					// finds the next testoMessaggio. For example, with two messages the second
					// search begins inside the first text and lands on the second.
					iStart=listaMessaggi.indexOf("<inf:testoMessaggio>",posStartSuperMessaggi) + 20; 
					posStartSuperMessaggi=iStart;
					iEnd=listaMessaggi.indexOf("</inf:testoMessaggio>",iStart);
					// When no further text is found, iStart becomes 19, so the message is left
					// blank and not shown.
					if (iStart > 20 & iEnd > iStart) {
						testoMessaggio = listaMessaggi.substring(iStart, iEnd).trim();
						} else { testoMessaggio=""; }

					// "RISULTA ASSICURATO" is shown in green. "NON PRESENTE" is shown in red and
					// raises the alarm. Other messages stay black.
					if (testoMessaggio.contains("RISULTA ASSICURATO")) {
		        		Colore="<b><font color=#00C000>";
		        		} else if (testoMessaggio.contains("NON PRESENTE")) {
		        		Colore="<b><font color=#FF0000>";
		        		Allarme=true;
		        		}
					
					if (testoMessaggio!="") {
						rispostaTotale1.append(Html.fromHtml("<br>Messaggio: " +"<b>" + Colore + testoMessaggio + "</b><font color=#000000>"));
						rispostaTotale1HTML+="<br>Messaggio: " + Colore + testoMessaggio + "</b><font color=#000000>";
		    			}
				}
			}
			// The result HTML is kept in a static field, so onCreate can redisplay it later
			// without another query.
			EmissionStandardTable.datiMCTCSwitch = rispostaTotale1HTML;
			//Date of current system
			Date dataCorrente = Calendar.getInstance().getTime();
			//Format Date
			SimpleDateFormat sdNow = new SimpleDateFormat ("dd/MM/yyyy");
			//Current date
			String DataDellaRicerca = sdNow.format(dataCorrente);
			//Format Date
			sdNow = new SimpleDateFormat ("HH:mm");
			//Current time
			String OraDellaRicerca = sdNow.format(Calendar.getInstance().getTime());
				
				
	  		// The history row stores the plate, the date as dd/MM/yyyy, the time as HH:mm and the
	  		// result HTML.
	  		final TargaProvaDatabase db = new TargaProvaDatabase(getApplicationContext());	
	  		    db.open();
	  		    db.insertProduct(EmissionStandardTable.targaVeicolo, DataDellaRicerca, OraDellaRicerca, rispostaTotale1HTML);    

			// The notifier is called last, so the alarm already reflects both the expiry date and
			// the messages.
			new ResultNotifier().open();

	  		return;
	       	}
		}

	/**
	 * Reports whether a package is installed by asking PackageManager for its info.
	 * NameNotFoundException maps to false.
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
	 * Counts matches by sliding a window over every position, so overlapping matches count. For
	 * example, "aa" in "aaa" gives 2. A key longer than the text gives 0.
	 */
	public int contaParole(String key, String word){
		int count = 0;
		int keyLength = key.length();
		int wordLength = word.length();

		for(int i = 0; i <= wordLength - keyLength; i++){
		    String sub = word.subSequence(i, i + keyLength).toString();
		    if (sub.equals(key)) {
		        count += 1;
		    }
		}
		return count;
	}; 

	/**
	 * Before any edit, Back closes the screen. After an edit, the first Back hides the custom
	 * keyboard if it is showing, and the next Back closes.
	 */
	@Override
	public void onBackPressed() {
		if(!Avvio) {
			finish();
		} else if(mCustomKeyboard.isCustomKeyboardVisible()) {
	    	mCustomKeyboard.hideCustomKeyboard();
		} else {
	        finish();
		}
	}	             
	
	/**
	 * Shares the PDF named after the current plate. The file must already exist in AppDirectory's
	 * folder.
	 */
	private void CondividiPDF() {
		AppDirectory Storage = new AppDirectory();
		File DIR = Storage.Directory(this);
		File file = new File(DIR + "/" + EmissionStandardTable.targaVeicolo + "_Visura_targa_Prova.pdf");
	    	
		if (file.exists()) {
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			    Intent shareIntent = new Intent(Intent.ACTION_SEND);
			    Uri uri = FileProvider.getUriForFile(
			      context,
			      context.getPackageName() + ".provider",
			      new File(String.valueOf(file)));
			    shareIntent.setType("application/pdf");
			    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			    shareIntent = Intent.createChooser(shareIntent, "Condividi");
			    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    startActivity(shareIntent);
			} else {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("application/pdf");
				Uri pdfUri = Uri.fromFile(new File(String.valueOf(file)));
				sendIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);	
				Intent shareIntent = Intent.createChooser(sendIntent, "Condividi");							
				startActivity(shareIntent);
			}

		} else {
	    		// A missing file resets the flag, so the next share writes the PDF again.
	    		Toast.makeText(getApplicationContext(),"FILE .pdf non trovato", Toast.LENGTH_LONG).show();
	    		FlagFilePDFcreato=false;
	    }
	}

    /**
     * Writes the logo, three title lines and then rispostaTotale1HTML into a PDF named after the
     * plate, overwriting any earlier file with that name. On success it either shares the file or
     * shows the folder.
     */
    private void generatePDF() {
    	Document document = new Document();
  	    OutputStream file = null;
  	  
    	AppDirectory Storage = new AppDirectory();
    	File DIR = Storage.Directory(this);
		try {
	           
	        file = new FileOutputStream(new File(DIR,EmissionStandardTable.targaVeicolo + "_Visura_targa_Prova.pdf"));
	        PdfWriter.getInstance(document, file);
	        document.open();
	  		HTMLWorker htmlWorker = new HTMLWorker(document);
	  		// The logo resource is PNG-compressed to bytes because iText's Image is built from
	  		// encoded image data.
	  		Bitmap bm = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
	  		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		    bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
		    byte[] bitmapData = stream.toByteArray();
		    Image image = Image.getInstance(bitmapData);
		    image.setAlignment(Image.ALIGN_CENTER);
    		document.add(image);
			htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF>" + "<font size=7 color=#808000>" + "Targ@police" + "</font></DIV>"));
			htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b>" +"<font size=5 color=#559AD5>" + "VISURA  TARGA  PROVA" + "</font></DIV>"));
			htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b>" +"<font size=5 color=#000000>" + "Visura Targa Prova  " + EmissionStandardTable.targaVeicolo + "    " + EmissionStandardTable.tipoVeicolo+ "</font></DIV>"+"<br><br>"));							
			htmlWorker.parse(new StringReader(rispostaTotale1HTML));	
		    // The document is closed first so iText writes the final PDF structure before the
		    // stream is released.
		    document.close();
	        file.close();
			FlagFilePDFcreato=true;
			if (flagCondividi) {
				CondividiPDF();
			} else {
				toast=Toast.makeText(getApplicationContext(), "File salvato in: " + DIR, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();			
			}
								
	    } catch (Exception e) {
	    		// On failure, the stream is closed quietly, an error is shown, and write-storage
	    		// permission is requested with code 100.
	    		try { if (file != null) file.close(); } catch (Exception e2) {}
	    		Toast.makeText(getApplicationContext(),"Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
	            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
	            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
	            }
	    	}
    }

	/**
	 * Sets up the layout and input behaviour. It then either redisplays or re-runs a search handed
	 * over by another screen, and finally wires all listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web5);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The screen stays on only when the AttivoDisplay setting is enabled.
		if (EmissionStandardTable.AttivoDisplay) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		mDatabase = FirebaseDatabase.getInstance().getReference();

		ImageView1 = findViewById(R.id.imageView1);

		Ricerca = findViewById(R.id.ricerca);
		ExportPdf = findViewById(R.id.buttonPdf);
		buttonCopia = findViewById(R.id.buttonCopia);

		TargaRiferimento=findViewById(R.id.TargaRiferimento);
		Risposta=findViewById(R.id.risposta);
		rispostaTotale1 = findViewById(R.id.rispostaTotale1);
		Targa = findViewById(R.id.targa);
		TipoVeicolo = findViewById(R.id.tipoVeicolo);

		ExportPdf.setVisibility(View.GONE); 
		buttonCopia.setVisibility(View.GONE);
		
		ImageView1.setVisibility(View.GONE);
		
		Targa.requestFocus();
		Targa.setSelectAllOnFocus(true);
		Targa.setBackgroundResource(R.drawable.editgotfocus);
		Targa.setTextColor(Color.BLACK);
		Targa.setSingleLine(true);
		Targa.setLines(1);
		Targa.setHint("Targa Prova");
		Targa.setHintTextColor(Color.LTGRAY);

		rispostaTotale1.setBackgroundColor(0x00000000);
		rispostaTotale1.setTextColor(Color.BLACK);

		// The item order matters: indices 0 to 3 are what the incoming-type mapping below selects.
		ArrayAdapter<String> TipoVeicoloAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
				new String[]{"AUTOVEICOLO E RIMORCHIO", "MOTOVEICOLO E CICLOMOTORE", "MACCHINA AGRICOLA", "MACCHINA OPERATRICE"});
		TipoVeicolo.setAdapter(TipoVeicoloAdapter);
		TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
		TipoVeicolo.setFocusableInTouchMode(true);
		
		// The custom keyboard types into the plate field and is linked to the search button.
		mCustomKeyboard= new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga );
		mCustomKeyboard.registerEditText(R.id.targa);
		mCustomKeyboard.registerRiceraButton(Ricerca);
		mCustomKeyboard.showCustomKeyboard(Targa);

		// A plate passed in from another screen is shown directly or searched again
		if (!EmissionStandardTable.targaVeicoloSwitch.equals("")) {
			Targa.setText(EmissionStandardTable.targaVeicoloSwitch);
			if (EmissionStandardTable.tipoVeicoloSwitch.equals("AUTOVEICOLO E RIMORCHIO")) {
				TipoVeicolo.setSelection(0);
			}
			if (EmissionStandardTable.tipoVeicoloSwitch.equals("MOTOVEICOLO E CICLOMOTORE")) {
				TipoVeicolo.setSelection(1);
			}
			if (EmissionStandardTable.tipoVeicoloSwitch.equals("MACCHINA AGRICOLA")) {
				TipoVeicolo.setSelection(2);
			}
			if (EmissionStandardTable.tipoVeicoloSwitch.equals("MACCHINA OPERATRICE")) {
				TipoVeicolo.setSelection(3);
			}					
		
			// A stored result is shown as it is, with export and copy enabled and no network call.
			// Without one, a new search starts at once.
			if (!EmissionStandardTable.datiMCTCSwitch.equals("")) {
				rispostaTotale1.setVisibility(View.VISIBLE);
				rispostaTotale1.setText(Html.fromHtml(EmissionStandardTable.datiMCTCSwitch));
				rispostaTotale1HTML = EmissionStandardTable.datiMCTCSwitch;
				ExportPdf.setVisibility(View.VISIBLE); 
				buttonCopia.setVisibility(View.VISIBLE);
				EmissionStandardTable.targaVeicolo=EmissionStandardTable.targaVeicoloSwitch;
				EmissionStandardTable.tipoVeicolo=TipoVeicolo.getSelectedItem().toString();
				ImageView1.setVisibility(View.VISIBLE);
				TargaRiferimento.setText(Html.fromHtml ("<b>" + EmissionStandardTable.targaVeicolo.substring(0,2) + " <small><small><font color=#0BA0BB>P "));
				TargaRiferimento.append(Html.fromHtml("<font color=#000000> " + EmissionStandardTable.targaVeicolo.substring(2, EmissionStandardTable.targaVeicolo.length())));
				Targa.setText("");
			} else {
				SearchTask search = new SearchTask();
				search.open();
			}	
			// The handed-over plate is cleared, so recreating the activity does not repeat the
			// search.
			EmissionStandardTable.targaVeicoloSwitch="";
    		mCustomKeyboard.hideCustomKeyboard();
		}
		
		// Tapping the plate header copies the plate without spaces or the "P". For example, "AB P
		// 12345" becomes "ABP12345", and dropping index 2 gives "AB12345".
		TargaRiferimento.setOnClickListener(new View.OnClickListener() {
		    String CopyText; 		    
		    @Override
		    public void onClick(View arg0) {
				CopyText=TargaRiferimento.getText().toString().replace(" ", "");
				if (CopyText.length() < 3) {
					return;
				}
				CopyText=CopyText.substring(0, 2) + CopyText.substring(3,CopyText.length());
			    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			    ClipData clip = ClipData.newPlainText("Clip",CopyText);
			    toast = Toast.makeText(getApplicationContext(), "Targa copiata negli appunti", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 180);
				toast.show();
				clipboard.setPrimaryClip(clip);		    	
		    }
		});
		
		// Picking a vehicle type sends focus back to the plate field.
		TipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		    	Targa.requestFocus();
		    }
		    
		    @Override
		    public void onNothingSelected(AdapterView<?> arg0) {
		    }
		});
	    // When the spinner gains focus it opens its dropdown and hides the custom keyboard.
	    TipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener(){
    		public void onFocusChange(View view, boolean hasFocus){
    		if (hasFocus) { 	
	    			TipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
					TipoVeicolo.performClick();
			        mCustomKeyboard.hideCustomKeyboard();
                } else {                			
                		TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
                		}
    			}
    		});

		//Quando viene eseguito l'editing del campo targa
		Targa.addTextChangedListener(new TextWatcher() {
		
			// Every edit vibrates for 12 ms, marks Avvio and forces uppercase. The setText call
			// triggers this method again, but the text is then already uppercase, so it does not
			// loop. The cursor is put back where it was.
			public void afterTextChanged(Editable s) {
				Vibrator mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				mVibrator.vibrate(12);
				
				Avvio=true;
				String cValoreCampo = s.toString();
				int lastSelectionStart = Targa.getSelectionStart();
				if (!cValoreCampo.equals(cValoreCampo.toUpperCase())) {
						cValoreCampo = cValoreCampo.toUpperCase();
						Targa.setText(cValoreCampo);
				}
				Targa.setSelection(lastSelectionStart);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		
		Targa.setOnFocusChangeListener(new View.OnFocusChangeListener(){
		    public void onFocusChange(View view, boolean hasFocus){
		        // Losing focus turns the field white-on-dark and hides the custom keyboard.
		        if (!hasFocus) {
			    		Targa.setBackgroundResource(R.drawable.editlostfocus);
			    		Targa.setTextColor(Color.WHITE);
			    		mCustomKeyboard.hideCustomKeyboard();
		        } else {                				
			    		Targa.setBackgroundResource(R.drawable.editgotfocus);
			    		Targa.setTextColor(Color.BLACK);

				    	// The search button is made non-focusable so taps on it do not take focus
				    	// away from the plate field.
				    	Ricerca.setFocusable(false);
				    	Ricerca.setFocusableInTouchMode(false);

			    		// The system keyboard is hidden in favour of the custom keyboard, and the
			    		// whole plate is selected for easy replacement.
			    		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					    imm.hideSoftInputFromWindow(Targa.getWindowToken(), 0);
			    		
			    		mCustomKeyboard.showCustomKeyboard(Targa);

			    		Targa.selectAll();								
		        }
		    }
		});

		// The copied text contains a header, the plate and type, the displayed result as plain
		// text, and a footer.
		buttonCopia.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {

			    	ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		    	    String CopyText="";

				    CopyText="VISURA TARGA PROVA by App Targ@police\n\n";
		    	    CopyText+=("Targa Prova "+ EmissionStandardTable.targaVeicolo + " - " + EmissionStandardTable.tipoVeicolo + "\n\n");

		    	    if (!rispostaTotale1.getText().toString().equals("")) {
	        			CopyText+=rispostaTotale1.getText().toString();
		    	    };		    			    
		    	    CopyText+="\n\n by App Targ@police";

				    ClipData clip = ClipData.newPlainText("Clip",CopyText);
				    toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 220);
					toast.show();

					clipboard.setPrimaryClip(clip);		    			    
					}
	    });

		// Opens a choice between saving and sharing the PDF.
		ExportPdf.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 
				 LayoutInflater inflater = LayoutInflater.from(Web5.this);
			     View popUpView = inflater.inflate(R.layout.condividi, null);
			     Button SPdf = popUpView.findViewById(R.id.salvapdf);
			     Button CPdf = popUpView.findViewById(R.id.condividipdf);

				   AlertDialog.Builder alertDialog = new AlertDialog.Builder(Web5.this);
					alertDialog.setTitle("Salva il File o Condividilo");
					alertDialog.setView(popUpView);
					alertDialog.setCancelable(true);
					
					final AlertDialog ec = alertDialog.create();
					ec.show();

					// Save always rewrites the PDF and reports the folder instead of sharing.
					SPdf.setOnClickListener(new View.OnClickListener() {
				    			@Override
				    			public void onClick(View v) {
				       				ec.dismiss();
				       				flagCondividi=false;
				       				generatePDF();
				    				return;
				    				}
					});
				    
					// Share reuses a PDF already written for this result. Otherwise it writes one
					// with flagCondividi set, and generatePDF then shares it.
					CPdf.setOnClickListener(new View.OnClickListener() {
		    			@Override
		    			public void onClick(View v) {
		    				if (FlagFilePDFcreato==false) {
		    					flagCondividi=true;
		    					generatePDF();
		    				} else {
		    					CondividiPDF();
		    				}
		    				ec.dismiss();
		    				return;
		    				}
					});
			
							
			 }
		});


		// The search button runs the same validation and query path as a plate handed over from
		// another screen.
		Ricerca.setOnClickListener(new View.OnClickListener() {
			 @Override
				public void onClick(View v) {
				SearchTask search = new SearchTask();
				search.open();
			}
		});      
	     
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_normale, menu);
		return true;
	}	
    /**
     * Detaching the database listener is wrapped so any exception from it is ignored.
     */
    @Override
    protected void onDestroy(){
      super.onDestroy();
      try {    	
          mDatabase.removeEventListener(mSearchedLocationReferenceListener);
      	} catch ( Exception e ) {};
  	}
	/**
	 * MENU_1 opens the settings screen and MENU_2 shows the info dialog. The method returns false
	 * in both cases.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {  
	    switch (item.getItemId()) {
	        case R.id.MENU_1:
	        	Intent intent = new Intent(getApplicationContext(), Impostazioni.class);
				startActivity(intent);
	        	break;
	            case R.id.MENU_2: {
	            	new InfoDialog().open();
		        	break;
	            }
	        	}
	
	        return false;
	    }
	/**
	 * Shows an about dialog with the logo and contact details. The version is read from
	 * PackageManager and stays empty if the package lookup fails.
	 */
	public class InfoDialog {

		public void open() {
	                final Dialog dialog = new Dialog(context);
	                dialog.setContentView(R.layout.info);
	                dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
	
				        String versionName = "";
				        try {
				            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				        } catch (PackageManager.NameNotFoundException e) {
				            e.printStackTrace();
				        }

					TextView text = dialog.findViewById(R.id.text);
				 	text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
				 	text.append(Html.fromHtml("Versione: " + versionName + "<br><br>"));
				 	text.append(Html.fromHtml("Copyright \u00a9" + "2023 Nordsoft<br><br>"));
				 	text.append(Html.fromHtml("Sviluppatore: " +"<b>"+ "<big><font color=#0071C0>" + "Luca" + "</font><br><br>"));
				 	text.append(Html.fromHtml("email: " + "<br><b><font color=#0071C0>"+"info@nordsoft.example" + "</font><br>"));
				 	// Email addresses in the text are made tappable.
				 	Linkify.addLinks(text,Linkify.EMAIL_ADDRESSES);

				 	ImageView iamgeView = dialog.findViewById(R.id.image);
				 	iamgeView.setImageResource(R.mipmap.logo);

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

}

package com.calmevio.targapolice;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

@SuppressWarnings( "deprecation" )
public class Web2_F_2 extends Activity
{
	/*
	 * FIREBASE
	 */
	private DatabaseReference mDatabase;
	private ValueEventListener mSearchedLocationReferenceListener;
	
	// OGGETTI APP LOCALI
	Toast toast;
	ProgressDialog pDialog1;
	final Context context;
	EmissionStandardTable glo;
	// PARAMETRI E VARIABILI
	Boolean Fine1;
	TextView Risposta;
	TextView TargaRiferimento;
	ImageView ImageView1;
	Spinner TipoVeicolo;
	EditText Targa;
	CustomKeyboard mCustomKeyboard;
	Button ExportPdf;
	Button buttonCopia;
	EditText rispostaTotale1;
	int TentativiVisura;
	String TXTtarga;
	String TXTtipoVeicolo;
	String rispostaTotale1HTML;
	String ErroreMCTC1;
	Boolean FlagFilePDFcreato;
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate( R.menu.menu_normale, menu );
		return true;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{// Firebase
			mDatabase.removeEventListener( mSearchedLocationReferenceListener );
		}
		catch( Exception ex )
		{}
	}
	
	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		int id = item.getItemId();
		switch( id )
		{
			case R.id.MENU_1:
				startActivity( new Intent( getApplicationContext(), Impostazioni.class ) );
			break;
			case R.id.MENU_2:
				AboutDialog about = new AboutDialog();
				about.open();
			break;
		}
		return false;
	}
	
	// CLASSE CON LANCIATORE INTERNET
	private class SearchStarter
	{
		public void open( )
		{
			FlagFilePDFcreato = false;
			TentativiVisura = 0;
			ErroreMCTC1 = "";
			rispostaTotale1HTML = "";
			Risposta.setText( "" );
			Risposta.setVisibility( 8 );
			rispostaTotale1.setText( "" );
			TargaRiferimento.setText( "" );
			TargaRiferimento.setBackgroundColor( 0x00000000 );
			ExportPdf.setVisibility( 8 );
			buttonCopia.setVisibility( 8 );
			// NASCONDI IPAD E TASTIERINA
			InputMethodManager imm = (InputMethodManager) getSystemService( Activity.INPUT_METHOD_SERVICE );
			imm.hideSoftInputFromWindow( Targa.getWindowToken(), 0 );
			mCustomKeyboard.hideCustomKeyboard();
			// VALIDA CREDENZIALI-------------------------------------------------------------------------------
			if( EmissionStandardTable.VisuraMatricola.equals( "" ) | EmissionStandardTable.VisuraPassword.equals( "" ) )
			{
				toast = Toast.makeText( getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT );
				toast.setGravity( Gravity.CENTER_VERTICAL, 0, 0 );
				toast.show();
				return;
			}
			// CONTROLLA LUNGHEZZA STRINGA--------------------------------------------------------------------------------
			if( Targa.getText().length() < 1 )
			{
				toast = Toast.makeText( getApplicationContext(), "Inserire la targa", Toast.LENGTH_SHORT );
				toast.setGravity( Gravity.CENTER_VERTICAL, 0, 0 );
				toast.show();
				return;
			}
			// ESTRAI PARAMETRI
			TXTtarga = Targa.getText().toString().trim();
			TXTtipoVeicolo = TipoVeicolo.getSelectedItem().toString();
			// ANIMAZIONE------------------------------------------------------------------------------
			pDialog1 = new ProgressDialog( Web2_F_2.this, R.style.CustomDialog );
			pDialog1.setMessage( "Attendere..." );
			pDialog1.setIndeterminate( false );
			pDialog1.setCancelable( true );
			pDialog1.setIndeterminateDrawable( getResources().getDrawable( R.drawable.my_progress_indeterminate ) );
			pDialog1.show();
			ImageView1.setVisibility( 0 );
			// FORMATTA STRINGA -----------------------------------------------------------------------------------------------
			if( TXTtipoVeicolo.equals( "AUTOVEICOLO" ) | TXTtipoVeicolo.equals( "MOTOVEICOLO" ) )
			{
				if( TXTtipoVeicolo.equals( "AUTOVEICOLO" ) )
				{
					if( TXTtarga.length() < 7 )
					{
						TargaRiferimento.setText( Html.fromHtml( "<b>" + TXTtarga.substring( 0, 2 ) + " " + TXTtarga.substring( 2, TXTtarga.length() ) ) );
					}
					if( TXTtarga.length() == 7 )
					{
						TargaRiferimento.setText( Html.fromHtml( "<b>" + TXTtarga.substring( 0, 2 ) + " " + TXTtarga.substring( 2, 5 ) + " " + TXTtarga.substring( 5, 7 ) ) );
					}
					if( TXTtarga.length() == 8 )
					{
						TargaRiferimento.setText( Html.fromHtml( "<b>" + TXTtarga.substring( 0, 2 ) + " " + TXTtarga.substring( 2, 8 ) ) );
					}
				}
				if( TXTtipoVeicolo.equals( "MOTOVEICOLO" ) )
				{
					TargaRiferimento.setText( Html.fromHtml( "<b>" + TXTtarga.substring( 0, 2 ) + " " + TXTtarga.substring( 2, TXTtarga.length() ) ) );
				}
			}
			else
			{
				TargaRiferimento.setText( Html.fromHtml( "<b>" + TXTtarga ) );
			}
			// THREAD INTERNET--------------------------------------------------------------------------
			Fine1 = false;
			new VehicleQueryTask().executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, ( new String[]
			{} ) );
			// COMANDO CANCELLAZIONE-------------------------------------------------------------
			Targa.setText( "" );
		}
	}
	
	// THREAD INTERNET---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public class VehicleQueryTask extends AsyncTask<String, Void, String>
	{
		int responseCode = -1;
		
		@Override
		protected String doInBackground( String... arg0 )
		{
			// INTERNET
			String address = "";
			// INFOMOT REQUEST
			String Envelope = "";
			String variable = "";
			final String targaXml = TextUtils.htmlEncode( TXTtarga );
			// XML HEADER
			Envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> " + "<soapenv:Header> " + "<wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> " + "<wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " + "<wsse:Username>" + TextUtils.htmlEncode( EmissionStandardTable.VisuraMatricola ) + "</wsse:Username> " + "<wsse:Password>" + TextUtils.htmlEncode( EmissionStandardTable.VisuraPassword ) + "</wsse:Password> " + "</wsse:UsernameToken> " + "</wsse:Security> " + "</soapenv:Header> " + "<soapenv:Body>";
			// XML REQUEST
			if( TXTtipoVeicolo.equals( "AUTOVEICOLO" ) )
			{
				variable = "<inf:dettaglioCartaCircolazioneAutoveicoloRequest> " + "<inf:login/> " + "<inf:targa> <inf:numeroTarga>" + targaXml + "</inf:numeroTarga> </inf:targa> " + "<inf:pdf>false</inf:pdf> " + "</inf:dettaglioCartaCircolazioneAutoveicoloRequest> " + "</soapenv:Body> " + "</soapenv:Envelope>";
				address = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCartaCircolazioneAutoveicolo/dettaglioCartaCircolazioneAutoveicolo.wsdl";
			}
			if( TXTtipoVeicolo.equals( "MOTOVEICOLO" ) )
			{
				variable = "<inf:dettaglioCartaCircolazioneMotoveicoloRequest> " + "<inf:login/> " + "<inf:targa> <inf:numeroTarga>" + targaXml + "</inf:numeroTarga> </inf:targa> " + "<inf:pdf>false</inf:pdf> " + "</inf:dettaglioCartaCircolazioneMotoveicoloRequest> " + "</soapenv:Body> " + "</soapenv:Envelope>";
				address = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCartaCircolazioneMotoveicolo/dettaglioCartaCircolazioneMotoveicolo.wsdl";
			}
			if( TXTtipoVeicolo.equals( "CICLOMOTORE" ) )
			{
				variable = "<inf:dettaglioCartaDiCircolazioneCiclomotoreRequest> " + "<inf:login/> " + "<inf:targa> <inf:numeroTarga>" + targaXml + "</inf:numeroTarga> </inf:targa> " + "<inf:pdf>false</inf:pdf> " + "</inf:dettaglioCartaDiCircolazioneCiclomotoreRequest> " + "</soapenv:Body> " + "</soapenv:Envelope>";
				address = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCartaDiCircolazioneCiclomotore/dettaglioCartaDiCircolazioneCiclomotore.wsdl";
			}
			if( TXTtipoVeicolo.equals( "RIMORCHIO" ) )
			{
				variable = "<inf:dettaglioCartaCircolazioneRimorchioRequest> " + "<inf:login/> " + "<inf:targa> <inf:numeroTarga>" + targaXml + "</inf:numeroTarga> </inf:targa> " + "<inf:pdf>false</inf:pdf> " + "</inf:dettaglioCartaCircolazioneRimorchioRequest> " + "</soapenv:Body> " + "</soapenv:Envelope>";
				address = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCartaCircolazioneRimorchio/dettaglioCartaCircolazioneRimorchio.wsdl";
			}
			String cryptData_URL = "";
			final CredentialCipher cipher = new CredentialCipher();
			try
			{
				// ENCRYPT TEXT---------------------------------
				final String Chiaro = "url=" + address + "&query=" + Envelope + variable;
				cryptData_URL = "dati=" + cipher.encrypt( EmissionStandardTable.SECRET_KEY1, EmissionStandardTable.SECRET_KEY2, Chiaro );
			}
			catch( final Exception ex )
			{
			}
			try
			{
				String Web35_URL = "http://" + EmissionStandardTable.IP_Server + "/TargaPolice/index0.py";
				HttpPost httpPost = new HttpPost( Web35_URL );
				HttpParams httpParameters = new BasicHttpParams();
				int timeoutConnection = 30000;
				HttpConnectionParams.setSoTimeout( httpParameters, timeoutConnection );
				int timeoutSocket = 30000;
				HttpConnectionParams.setConnectionTimeout( httpParameters, timeoutSocket );
				DefaultHttpClient httpclient = new DefaultHttpClient( httpParameters );
				byte[] inputBuffer = cryptData_URL.getBytes( StandardCharsets.UTF_8 );
				ByteArrayEntity be = new ByteArrayEntity( inputBuffer );
				httpPost.setEntity( be );
				HttpResponse response;
				response = httpclient.execute( httpPost );
				responseCode = response.getStatusLine().getStatusCode();
				final String DecryptedResponse = EntityUtils.toString( response.getEntity() );
				return DecryptedResponse;
			}
			catch( Exception e )
			{
				return ">GROSSO ERRORE< " + e.toString();
			}
		}
	}
	
	// CHIUDE L'ATTESA E MOSTRA LA RISPOSTA
	public class ResultDisplay
	{
		public void open( )
		{
			if( Fine1 )
			{
				pDialog1.dismiss();
				if( Risposta.getText().toString().trim().equals( "" ) )
				{
					Risposta.setVisibility( 8 );
				}
				else
				{
					Risposta.setVisibility( 0 );
				}
			}
		}
	}
	
	// CLASSI ATTIVAZIONE AZIONI ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	// VISUALIZZA INFO------------------------------------------------------------------------------
	public class AboutDialog
	{
		public void open( )
		{
			final Dialog dialog = new Dialog( context );
			dialog.setContentView( R.layout.info );
			dialog.setTitle( Html.fromHtml( "<big><big><b>Targ@police<br><br>" ) );
			// Version------------------------------------------------------------------------
			String versionName = "";
			try
			{
				PackageInfo pInfo = getPackageManager().getPackageInfo( getPackageName(), 0 );
				versionName = pInfo.versionName;
			}
			catch( PackageManager.NameNotFoundException e )
			{
				e.printStackTrace();
			}
			TextView text = (TextView) dialog.findViewById( R.id.text );
			text.setText( Html.fromHtml( "<big><b>App</b> <small>per accedere ai servizi resi" + " disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>" ) );
			text.append( Html.fromHtml( "Versione: " + versionName + "<br><br>" ) );
			text.append( Html.fromHtml( "Copyright \u00A9" + "2023" + " ExampleSoft<br><br>" ) );
			text.append( Html.fromHtml( "Sviluppatore: <b><big><font color=#0071C0>" + "Dev Example" + "</font><br><br>" ) );
			text.append( Html.fromHtml( "email: <br><b><font color=#0071C0>" + "info@mail.example" + "</font><br>" ) );
			Linkify.addLinks( text, Linkify.EMAIL_ADDRESSES );
			ImageView image = (ImageView) dialog.findViewById( R.id.image );
			image.setImageResource( R.mipmap.logo );
			
			Button dialogButton = (Button) dialog.findViewById( R.id.dialogButtonOK );
			dialogButton.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					dialog.dismiss();
				}
			} );
			dialog.show();
		}
	}
	// Fine CLASSI ATTIVAZIONE AZIONI-----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
}

/*
 * Reuses the inherited plate screen with one input, relabelled for the chassis number, and hides
 * the second plate field and three other controls. The search button checks the credentials for
 * the current mode, a non-empty chassis and a chosen foreign state. It then clears the shared
 * result state and starts TelaioTask on the thread pool. TelaioTask builds a SOAP request,
 * encrypts it with the two keys, posts it to the relay and passes the reply to the inherited
 * parsing, retrying after transport errors. When the caller set the handover flags, the chassis is
 * filled in and the search may start on its own.
 */
package com.calmevio.targapolice;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * EUCARIS foreign vehicle by chassis number (VIN): the plate screen Web6_C with the chassis in
 * the first field, its request keyed on VehIdentificationNumberReq. Opened by Web6_C and
 * Web_11_Ania, which hand the chassis over in NumeroTelaioEucaris and PassaggioWeb1toEucarisTelaio;
 * PassaggioTargaTelaioEucaris (from Web6_C) also brings the chosen state, and the search runs at once.
 */
public class Web6_D extends Web6_C {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent builds the views and fields used below (targaA, ricerca, statoEsteroTarga),
		// so it has to run first.
		super.onCreate(savedInstanceState);
		targaA.setHint("Numero Telaio");
		targaB.setVisibility(View.GONE);
		visuraTelaio.setVisibility(View.GONE);
		visuraCrossBorder.setVisibility(View.GONE);
		Help.setVisibility(View.GONE);

		// A view keeps a single OnClickListener, so this listener replaces whatever the parent
		// attached to the search button.
		ricerca.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Resets the state the inherited parsing reads, so a new search does not mix with
				// the previous reply.
				FlagFilePDFcreato = false;
				TentativiVisura = 0;
				PaginaAperta = 0;
				testoEsportPDF = "";
				numeroTelaioEucaris = "";
				rispostaTotale = "";
				DataRadiazione = "";
				text1.setText("");
				Risposta.setText("");
				Risposta.setVisibility(View.GONE);
				PresentiPiuTarghe = false;
				mCustomKeyboard.hideCustomKeyboard();
				// With CheckC 1 only the Punti pair is checked, with CheckC 0 only the Visura
				// pair. For example, CheckC 1 with PuntiMatricola set and PuntiPassword empty
				// shows the PATMOT warning and returns before any request.
				if ((AppGlobals.CheckC == 1 && (AppGlobals.PuntiMatricola.equals("") | AppGlobals.PuntiPassword.equals("")))
						|| (AppGlobals.CheckC == 0 && (AppGlobals.VisuraMatricola.equals("") | AppGlobals.VisuraPassword.equals("")))) {
					avviso(AppGlobals.CheckC == 1 ? "Credenziali PATMOT NON IMPOSTATE in impostazioni" : "Credenziali INFOMOT NON IMPOSTATE in impostazioni");
					return;
				}
				// trim makes a field holding only spaces count as empty.
				if (targaA.getText().toString().trim().equals("")) {
					avviso("Inserire il Numero di Telaio");
					targaA.requestFocus();
					return;
				}
				// The spinner position indexes the code array. A selected entry whose code is the
				// empty string counts as no state chosen.
				AppGlobals.CodiceStatoEstero = eucaris.EucarisTargaCod[statoEsteroTarga.getSelectedItemPosition()];
				if (AppGlobals.CodiceStatoEstero.equals("")) {
					avviso("Selezionare lo Stato Estero Eucaris");
					statoEsteroTarga.requestFocus();
					return;
				}
				// The second plate part is cleared and the full plate is set to the chassis,
				// because the inherited code reads these fields.
				targaA1 = targaA.getText().toString().trim();
				targaB1 = "";
				numeroTargaIntera = targaA1;
				pDialog1 = new ProgressDialog(Web6_D.this, R.style.CustomDialog);
				pDialog1.setMessage("Attendere...");
				pDialog1.setIndeterminate(false);
				pDialog1.setCancelable(true);
				pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
				pDialog1.show();
				Fine1 = false;
				Fine2 = true;
				Allarme = false;
				// A running search is cancelled before it is replaced. AsyncTask then calls
				// onCancelled for it instead of onPostExecute, so its reply is never parsed.
				if (taskCerca != null) taskCerca.cancel(true);
				taskCerca = new TelaioTask();
				// The thread pool executor lets the request run without waiting behind other
				// AsyncTasks on the default serial executor.
				taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});

		// Chassis handed over by the calling screen
		if (AppGlobals.PassaggioWeb1toEucarisTelaio) {
			// The flag is cleared first, so a later onCreate of this activity does not repeat the
			// handover.
			AppGlobals.PassaggioWeb1toEucarisTelaio = false;
			targaA.setText(AppGlobals.NumeroTelaioEucaris);
			if (AppGlobals.PassaggioTargaTelaioEucaris) {
				AppGlobals.PassaggioTargaTelaioEucaris = false;
				// indexOf returns -1 when the chosen state is not in the array, and max turns that
				// into position 0. If that first entry's code is empty, the search stops with the
				// select-state warning.
				statoEsteroTarga.setSelection(Math.max(0, Arrays.asList(eucaris.EucarisTargaCod).indexOf(StatoEucarisScelto)));
				// performClick runs the same checks as a tap by the user.
				ricerca.performClick();
			}
		}
	}

	private void avviso(String testo) {
		// The toast goes into the inherited toast field and is shown centred vertically.
		toast = Toast.makeText(getApplicationContext(), testo, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}

	/** Web6_C's vehicle request and reply parsing, asked by chassis number. */
	public class TelaioTask extends ResponseParseTask {

		@Override
		protected String doInBackground(String... args) {
			// Only today's date is formatted, as yyyy-MM-dd. The time and offset in the TimeStamp
			// below are fixed text.
			String Data2 = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
			// The Visura pair is the default and the Punti pair replaces it when CheckC is 1.
			// tipoCredenziale, a parent field, is set again on every request.
			String utente = AppGlobals.VisuraMatricola, password = AppGlobals.VisuraPassword;
			tipoCredenziale = "Istituzionali MCTC (Infomot)";
			if (AppGlobals.CheckC == 1) {
				utente = AppGlobals.PuntiMatricola;
				password = AppGlobals.PuntiPassword;
				tipoCredenziale = "PATMOT";
			}
			// Credentials and chassis are htmlEncoded so characters such as &, < or > cannot break
			// the XML. The country code is inserted as it is, since it comes from the fixed code
			// array.
			String xml = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWSVHINFO\"> " +
					"<soapenv:Header> " +
					"<wsse:Security soapenv:mustUnderstand=\"0\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
					"<wsse:Security soapenv:mustUnderstand=\"0\"> " +
					"<wsse:UsernameToken wsu:Id=\"UsernameToken-2\"> " +
					"<wsse:Username>" + TextUtils.htmlEncode(utente) + "</wsse:Username> " +
					"<wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">" + TextUtils.htmlEncode(password) + "</wsse:Password> " +
					"</wsse:UsernameToken> " +
					"</wsse:Security> " +
					"</wsse:Security> " +
					"</soapenv:Header> " +
					"<soapenv:Body>" +
					"<inf:GetVHInfoByVINForInfoRequest> " +
					"<login/> " +
					"<VHInfoReqByVIN> " +
					"<Header> " +
					"<MessageVersion>4.0</MessageVersion> " +
					"<ServiceExecutionReason> " +
					"<ServiceExecutionReasonCode>0</ServiceExecutionReasonCode> " +
					"<ServiceExecutionReasonDesc>Not Specified</ServiceExecutionReasonDesc> " +
					"</ServiceExecutionReason> " +
					"<RecipientCountry>" + AppGlobals.CodiceStatoEstero + "</RecipientCountry> " +
					"<SenderCountry>IT</SenderCountry> " +
					"<SenderOrganisation> " +
					"<SenderOrganisationCode>2</SenderOrganisationCode> " +
					"<SenderOrganisationDesc>POLICE</SenderOrganisationDesc> " +
					"</SenderOrganisation> " +
					"<TimeStamp>" + Data2 + "T00:01:00.749+01:00</TimeStamp> " +
					"</Header> " +
					"<Body> " +
					"<Request> " +
					"<VehCountryReq>" + AppGlobals.CodiceStatoEstero + "</VehCountryReq> " +
					"<VehIdentificationNumberReq>" + TextUtils.htmlEncode(targaA1) + "</VehIdentificationNumberReq> " +
					"</Request> " +
					"</Body> " +
					"</VHInfoReqByVIN> <pdf>false</pdf> " +
					"</inf:GetVHInfoByVINForInfoRequest> " +
					"</soapenv:Body> " +
					"</soapenv:Envelope>";
			// If encryption throws, dati stays empty and an empty body is posted. Whatever reply
			// comes back then goes to onPostExecute like any other.
			String dati = "";
			try {
				dati = "dati=" + new CredentialCipher().encrypt(AppGlobals.SECRET_KEY1, AppGlobals.SECRET_KEY2,
						"url=https://www.ilportaledellautomobilista.it/Info-ws/services/getVHInfoByVIN/getVHInfoByVIN.wsdl&query=" + xml);
			} catch (Exception ex) {
			}
			DefaultHttpClient httpClient = null;
			try {
				// The setting is concatenated as it is, so a host with a port also works. The
				// request is plain http.
				HttpPost httppost = new HttpPost("http://" + AppGlobals.IP_Server + "/TargaPolice/index0.py");
				BasicHttpParams httpParams = new BasicHttpParams();
				// The connect wait and each socket read are limited to 30 seconds.
				HttpConnectionParams.setSoTimeout(httpParams, 30000);
				HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
				httppost.setEntity(new ByteArrayEntity(dati.getBytes(StandardCharsets.UTF_8)));
				httpClient = new DefaultHttpClient(httpParams);
				HttpResponse response = httpClient.execute(httppost);
				// The reply body is always decoded as UTF-8.
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			} catch (Exception e) {
				// Any failure becomes a string carrying the marker, which is how onPostExecute
				// tells transport errors from replies.
				return ">GROSSO ERRORE< " + e.toString();
			} finally {
				// Runs on both the return path and the error path, releasing the client's
				// connections.
				if (httpClient != null) httpClient.getConnectionManager().shutdown();
			}
		}

		/** A retry asks again by chassis; every other reply is read as Web6_C reads it. */
		@Override
		protected void onPostExecute(String result) {
			// TentativiVisura is 0 after each click, so failures at counts 0 to 3 retry. That
			// makes at most five requests before the error text reaches the parent's parsing. A
			// reply that itself contains the marker also counts as an error.
			if (result.contains(">GROSSO ERRORE<") && TentativiVisura < 4) {
				TentativiVisura++;
				// taskCerca is updated so that a new search cancels the retry rather than the
				// finished task.
				taskCerca = new TelaioTask();
				taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else super.onPostExecute(result);
		}
	}
}

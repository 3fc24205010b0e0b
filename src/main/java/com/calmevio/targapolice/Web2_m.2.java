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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Web2_m extends Activity {

	ProgressDialog pDialog1;
	final Context context;
	EmissionStandardTable glo;
	static String telaio1, cuc1, tipoRichiesta1;// tipoRichiesta1: "CUC" oppure ricerca per telaio
	private ValueEventListener mSearchedLocationReferenceListener;
	private DatabaseReference mDatabase;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_normale, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			mDatabase.removeEventListener(mSearchedLocationReferenceListener);
		} catch (Exception e) {
		}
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
		default:
			break;
		}
		return false;
	}

	public class DialogDismisser {

		public void open() {

			try {
				pDialog1.dismiss();
			} catch (Exception e) {
			}
		}
	}

	public class AboutDialog {

		public void open() {
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.info);
			dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
			String version = "";
			try {
				PackageInfo pInfo = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				version = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// set the custom dialog components - text, image and button
			TextView text = (TextView) dialog.findViewById(R.id.text);
			text.setText(Html
					.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
			text.append(Html.fromHtml("Versione: " + version + "<br><br>"));
			text.append(Html.fromHtml("Copyright \u00a92023 Studio Esempio<br><br>"));
			text.append(Html
					.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Alex</font><br><br>"));
			text.append(Html
					.fromHtml("email: <br><b><font color=#0071C0>sviluppo@mail.example</font><br>"));
			Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
			ImageView image = (ImageView) dialog.findViewById(R.id.image);
			image.setImageResource(R.mipmap.logo);
			Button dialogButton = (Button) dialog
					.findViewById(R.id.dialogButtonOK);
			// if button is clicked, close the custom dialog
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			});
			dialog.show();
		}
	}

	public class ResponseParser extends AsyncTask<String, Void, String> {
		int responseCode = -1;

		@Override
		protected String doInBackground(String... params) {

			String trasportiUser = EmissionStandardTable.VisuraMatricola;
			String trasportiPassword = EmissionStandardTable.VisuraPassword;
			String url = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioVisualizzazioneCoc/dettaglioVisualizzazioneCoc.wsdl";
			String credentials = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\">"
					+ " <soapenv:Header> <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">"
					+ " <wsse:Username>"
					+ trasportiUser
					+ "</wsse:Username>"
					+ " <wsse:Password>"
					+ trasportiPassword
					+ "</wsse:Password> </wsse:UsernameToken> </wsse:Security> </soapenv:Header> <soapenv:Body>";
			// user-entered values are XML-escaped before going into the SOAP body
			if (tipoRichiesta1.equals("CUC")) {
				credentials += "<inf:dettaglioVisualizzazioneCocRequest> <inf:login/> <inf:cuc>"
						+ (cuc1 == null ? null : TextUtils.htmlEncode(cuc1))
						+ "</inf:cuc> <inf:pdf>false</inf:pdf> </inf:dettaglioVisualizzazioneCocRequest> </soapenv:Body> </soapenv:Envelope>";
			} else {
				credentials += "<inf:dettaglioVisualizzazioneCocRequest> <inf:login/> <inf:numeroIdentificativoVeicoloCOC> <inf:numeroTelaio>"
						+ (telaio1 == null ? null : TextUtils.htmlEncode(telaio1))
						+ "</inf:numeroTelaio> </inf:numeroIdentificativoVeicoloCOC> <inf:pdf>false</inf:pdf> </inf:dettaglioVisualizzazioneCocRequest> </soapenv:Body> </soapenv:Envelope>";
			}
			String str = "", str_encrypt = "";

			CredentialCipher cc = new CredentialCipher();

			try {
				str = "url=" + url + "&query=" + credentials;
				str_encrypt = "dati="
						+ cc.encrypt(EmissionStandardTable.SECRET_KEY1,
								EmissionStandardTable.SECRET_KEY2, str);
			} catch (Exception e1) {
			}

			String NEW_RESPONSE = "";
			String query = EmissionStandardTable.IP_Server
					+ "/TargaPolice/index0.py";
			try {
				url = "http://" + query;

				HttpPost httppost = new HttpPost(url);

				HttpParams httpParameters = new BasicHttpParams();
				int timeoutConnection = 30000;
				HttpConnectionParams.setSoTimeout(httpParameters,
						timeoutConnection);
				int timeoutSocket = 30000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutSocket);
				DefaultHttpClient httpclient = new DefaultHttpClient(
						httpParameters);
				byte[] b = str_encrypt.getBytes(StandardCharsets.UTF_8);
				ByteArrayEntity entity = new ByteArrayEntity(b);
				httppost.setEntity(entity);
				HttpResponse response = httpclient.execute(httppost);
				StatusLine stat = response.getStatusLine();
				responseCode = stat.getStatusCode();
				HttpEntity res = response.getEntity();
				String data = EntityUtils.toString(res);

				NEW_RESPONSE = data;

			} catch (Exception e) {
				NEW_RESPONSE = ">GROSSO ERRORE< " + e.toString();
			}

			return NEW_RESPONSE;
		}

	}

}

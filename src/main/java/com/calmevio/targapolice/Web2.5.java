package com.calmevio.targapolice;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Web2 extends Activity {

	public class ItemAdapter extends ArrayAdapter<RowItem> {

		private int layoutResource;

		public ItemAdapter(Context context, int layoutResource, List<RowItem> objects) {
			super(context, layoutResource, objects);
			this.layoutResource = layoutResource;
		}


		@SuppressWarnings("ConstantConditions")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			
			if (convertView != null) {
				view = convertView;
			} else {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				view = inflater.inflate(layoutResource, null);
			}
			
			RowItem RowItem = getItem(position);
			
			if (RowItem != null) {
				TextView textView1 = view.findViewById(R.id.numeroPatente);
				TextView textView2 = view.findViewById(R.id.indiceID);
				
				if (textView1 != null)
					textView1.setText(Html.fromHtml(RowItem.getTest1()));
				
				if (textView2 != null)
					textView2.setText(Html.fromHtml(RowItem.getTest2()));
			}
			
			return view;
		}
		
	}
	
	String TXTtarga;
	String TXTtipoVeicolo;
	EmissionStandardTable glo;
	DefaultHttpClient httpVisure;

	public class ParseResponseTask extends AsyncTask<String, Void, String> {

		int responseCode = -1;

		@Override
		protected String doInBackground(String... urls) {
			// SOAP envelope header carrying the web-service credentials
			String header = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> <soapenv:Header> <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> <wsse:Username>"
					+ EmissionStandardTable.VisuraMatricola + "</wsse:Username> <wsse:Password>" + EmissionStandardTable.VisuraPassword
					+ "</wsse:Password> </wsse:UsernameToken> </wsse:Security> </soapenv:Header> <soapenv:Body>";
			// plate number escaped before it goes into the XML body
			String targa = TXTtarga == null ? null : TextUtils.htmlEncode(TXTtarga);
			String dati = "";
			String body = "";
			String URL = "";

			if (TXTtipoVeicolo.equals("AUTOVEICOLO")) {
				body = "<inf:dettaglioAutoveicoloComproprietariTrasferimentiResRequest> <inf:login/> <inf:dettaglioAutoveicoloBaseInput> <inf:targa> <inf:numeroTarga>"
						+ targa
						+ "</inf:numeroTarga> </inf:targa> </inf:dettaglioAutoveicoloBaseInput> <inf:pdf>false</inf:pdf> </inf:dettaglioAutoveicoloComproprietariTrasferimentiResRequest> </soapenv:Body> </soapenv:Envelope>";
				URL = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioAutoveicoloComproprietariTrasferimentiRes/dettaglioAutoveicoloComproprietariTrasferimentiRes.wsdl";
			}
			if (TXTtipoVeicolo.equals("MOTOVEICOLO")) {
				body = "<inf:dettaglioMotoveicoloComproprietariTrasferimentiResRequest> <inf:login/> <inf:dettaglioMotoveicoloBaseInput> <inf:targa> <inf:numeroTarga>"
						+ targa
						+ "</inf:numeroTarga> </inf:targa> </inf:dettaglioMotoveicoloBaseInput> <inf:pdf>false</inf:pdf> </inf:dettaglioMotoveicoloComproprietariTrasferimentiResRequest> </soapenv:Body> </soapenv:Envelope>";
				URL = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioMotoveicoloComproprietariTrasferimentiRes/dettaglioMotoveicoloComproprietariTrasferimentiRes.wsdl";
			}
			if (TXTtipoVeicolo.equals("CICLOMOTORE")) {
				body = "<inf:dettaglioCiclomotoreComproprietariTrasferimentiResRequest> <inf:login/> <inf:dettaglioCiclomotoreBaseInput> <inf:targa> <inf:numeroTarga>"
						+ targa
						+ "</inf:numeroTarga> </inf:targa> </inf:dettaglioCiclomotoreBaseInput> <inf:pdf>false</inf:pdf> </inf:dettaglioCiclomotoreComproprietariTrasferimentiResRequest> </soapenv:Body> </soapenv:Envelope>";
				URL = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCiclomotoreConComproprietariTrasferimentiRes/dettaglioCiclomotoreConComproprietariTrasferimentiRes.wsdl";
			}
			if (TXTtipoVeicolo.equals("RIMORCHIO")) {
				body = "<inf:dettaglioRimorchioEstesoRequest> <inf:login/> <inf:dettaglioRimorchioBaseInput> <inf:targa> <inf:numeroTarga>"
						+ targa
						+ "</inf:numeroTarga> </inf:targa> </inf:dettaglioRimorchioBaseInput> <inf:pdf>false</inf:pdf> </inf:dettaglioRimorchioEstesoRequest> </soapenv:Body> </soapenv:Envelope>";
				URL = "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioRimorchioEsteso/dettaglioRimorchioEsteso.wsdl";
			}

			StringEncryptor encryptor = new StringEncryptor();
			try {
				dati = "dati=" + encryptor.encrypt(EmissionStandardTable.SECRET_KEY1, EmissionStandardTable.SECRET_KEY2, "url=" + URL + "&query=" + header + body);
			} catch (Exception e) {
				// on failure the request body stays empty
			}

			try {
				HttpPost httpPostS = new HttpPost("http://" + EmissionStandardTable.IP_Server + "/TargaPolice/index0.py");
				httpPostS.getParams().setParameter("http.protocol.handle-redirects", Boolean.FALSE);
				httpPostS.setEntity(new ByteArrayEntity(dati.getBytes(StandardCharsets.UTF_8)));
				HttpResponse responseVisure = httpVisure.execute(httpPostS);
				responseCode = responseVisure.getStatusLine().getStatusCode();
				return EntityUtils.toString(responseVisure.getEntity());
			} catch (Exception e) {
				return ">GROSSO ERRORE< " + e.toString();
			}
		}
    
	}
}

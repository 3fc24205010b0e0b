package com.calmevio.targapolice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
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

@SuppressLint("SimpleDateFormat")
public class Web6_C extends Activity {

    static String targaA1;
    static String targaB1;
    static String DataRadiazione = "";
    static String StatoEucarisScelto = "";
    
    final Context context;
    public class ResultItem {
    	private String test1;
    	private String test2;
    	private String test3;
    	private String test4;

    	  public ResultItem(String test1, String test2, String test3, String test4) {
    	    this.test1 = test1;
    	    this.test2 = test2;
    	    this.test3 = test3;
    	    this.test4 = test4;
    	  }
    	  public String getTest1() {
    	    return test1;
    	  }
    	  public String getTest2() {
    	    return test2;
    	  }
    	  public String getTest3() {
    	    return test3;
    	  }
    	  public String getTest4() {
    	    return test4;
    	  }	  
    }

    AppGlobals glo;

	public class AboutDialog {
		public void open() {
            String versionName = "";

			final Dialog dialog = new Dialog(context);
	        dialog.setContentView(R.layout.info);
	        dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>")); //$NON-NLS-1$

            try {
                versionName = getPackageManager()
                        .getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

	        TextView text = (TextView) dialog.findViewById(R.id.text);
	        text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));

	        text.append(Html.fromHtml("Versione: " + versionName + "<br><br>"));
	        text.append(Html.fromHtml("Copyright \u00a92023 ExampleSoft<br><br>"));

	        text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Mario Bianchi</font><br><br>"));
	             
	        text.append(Html.fromHtml("email: <br><b><font color=#0071C0>support@mail.example</font><br>"));
	        Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);

	        ImageView image = (ImageView) dialog.findViewById(R.id.image);
	        image.setImageResource(R.mipmap.logo);
        
	        final Button button = (Button) dialog.findViewById(R.id.dialogButtonOK);
	        button.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	dialog.dismiss();
	            }
	        });
	        dialog.show();
	    }
	}

	public class OwnerLookupTask extends AsyncTask<String, Void, String> {

		  int responseCode = -1;
		  
		  @Override
		  protected String doInBackground(String... url) {

		   Date currentTime1 = Calendar.getInstance().getTime();
		   DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		   String date = dateFormat.format(currentTime1);
		   // For a deregistered vehicle, query the day before the deregistration date
		   if (DataRadiazione.equals("") != true) {
			   SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	    	   Calendar c = Calendar.getInstance();
		       try {
		    	    c.setTime(sdf.parse(DataRadiazione));
		       } catch (ParseException e) {
		       }
		       c.add(Calendar.DAY_OF_MONTH, -1);
		       long fd = c.getTimeInMillis();
		       Date fromDate = new Date(fd); 
		       date = dateFormat.format(fromDate);
		   }
		
		   String xml1 = "";
		   if (AppGlobals.CheckC == 1) {
		      xml1 = "" +
	  	      "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWSCBE\"> " +
		      "<soapenv:Header> " +
		      "<wsse:Security soapenv:mustUnderstand=\"0\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
		      "<wsse:Security soapenv:mustUnderstand=\"0\"> " +
		      "<wsse:UsernameToken wsu:Id=\"UsernameToken-2\"> " +
		      "<wsse:Username>" + AppGlobals.PuntiMatricola + "</wsse:Username> " +
		      "<wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">" + AppGlobals.PuntiPassword + "</wsse:Password> " +
		      "</wsse:UsernameToken> " +
		      "</wsse:Security> " +
		      "</wsse:Security> " +
		      "</soapenv:Header> " +
		      "<soapenv:Body>" ;
		   } else if (AppGlobals.CheckC == 0) {
		      xml1 = "" +
			  "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWSCBE\"> " +
			  "<soapenv:Header> " +
			  "<wsse:Security soapenv:mustUnderstand=\"0\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
			  "<wsse:Security soapenv:mustUnderstand=\"0\"> " +
			  "<wsse:UsernameToken wsu:Id=\"UsernameToken-2\"> " +
			  "<wsse:Username>" + AppGlobals.VisuraMatricola + "</wsse:Username> " +
			  "<wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">" + AppGlobals.VisuraPassword + "</wsse:Password> " +
			  "</wsse:UsernameToken> " +
			  "</wsse:Security> " +
			  "</wsse:Security> " +
			  "</soapenv:Header> " +
			  "<soapenv:Body>";		   		   
		   }

		   String xml;
		   // German plates are sent in two parts
		   if (StatoEucarisScelto.equals("DE")) {
		   
		      xml =
		      "<inf:GetCBEOwnerHolderByRegNumAndDateForInfoRequest> " +
		      "<login/> " +
		      "<CBEOwnerHolderByRegNumAndDate> " +
		      "<Header> " +
		      "<MessageVersion>1.0</MessageVersion> " +
		      "<ServiceExecutionReason> " +
		      "<ServiceExecutionReasonCode>0</ServiceExecutionReasonCode> " +
		      "<ServiceExecutionReasonDesc>Not Specified</ServiceExecutionReasonDesc> " +
		      "</ServiceExecutionReason> " +
		      "<RecipientCountry>" + StatoEucarisScelto + "</RecipientCountry> " +
		      "<SenderCountry>IT</SenderCountry> " +
		      "<SenderOrganisation> " +
		      "<SenderOrganisationCode>2</SenderOrganisationCode> " +
		      "<SenderOrganisationDesc>POLICE</SenderOrganisationDesc> " +
		      "</SenderOrganisation> " +
		      "<TimeStamp>" + date + "T11:19:43.7531517+02:00</TimeStamp> " +
		      "</Header> " +
		      "<Body> " +
		      "<InformationRequest> " +
		      "<RequestIdReq>138760e4-2466-4cae-8964-0407cbf11135</RequestIdReq> " +
		      "<VehRegistrationNumberReq> " +
		      "<VehRegistrationNumberPart1Req>" + targaA1 +"</VehRegistrationNumberPart1Req> " +
		      "<VehRegistrationNumberPart2Req>" + targaB1 +"</VehRegistrationNumberPart2Req> " +
		      "</VehRegistrationNumberReq> " +
		      "<ReferenceDateTimeReq>" + date + "T00:01:00.749+01:00</ReferenceDateTimeReq> " +
		      "<CaseDescription> " +
		      "<CaseCode>1</CaseCode> " +
		      "<CaseDesc>Speeding</CaseDesc> " +
		      "</CaseDescription> " +
		      "</InformationRequest> " +
		      "</Body> " +
		      "</CBEOwnerHolderByRegNumAndDate> " +
		      "</inf:GetCBEOwnerHolderByRegNumAndDateForInfoRequest> " +
              "</soapenv:Body> " +
	          "</soapenv:Envelope>";		      
		   }
		   else { 
		   xml =
		      "<inf:GetCBEOwnerHolderByRegNumAndDateForInfoRequest> " +
		      "<login/> " +
		      "<CBEOwnerHolderByRegNumAndDate> " +
		      "<Header> " +
		      "<MessageVersion>1.0</MessageVersion> " +
		      "<ServiceExecutionReason> " +
		      "<ServiceExecutionReasonCode>0</ServiceExecutionReasonCode> " +
		      "<ServiceExecutionReasonDesc>Not Specified</ServiceExecutionReasonDesc> " +
		      "</ServiceExecutionReason> " +
		      "<RecipientCountry>" + StatoEucarisScelto + "</RecipientCountry> " +
		      "<SenderCountry>IT</SenderCountry> " +
		      "<SenderOrganisation> " +
		      "<SenderOrganisationCode>2</SenderOrganisationCode> " +
		      "<SenderOrganisationDesc>POLICE</SenderOrganisationDesc> " +
		      "</SenderOrganisation> " +
		      "<TimeStamp>" + date + "T11:19:43.7531517+02:00</TimeStamp> " +
		      "</Header> " +
		      "<Body> " +
		      "<InformationRequest> " +
		      "<RequestIdReq>138760e4-2466-4cae-8964-0407cbf11135</RequestIdReq> " +
		      "<VehRegistrationNumberReq> " +
		      "<VehRegistrationNumberPart1Req>" + targaA1 +"</VehRegistrationNumberPart1Req> " +
		      "</VehRegistrationNumberReq> " +
		      "<ReferenceDateTimeReq>" + date + "T00:01:00.749+01:00</ReferenceDateTimeReq> " +
		      "<CaseDescription> " +
		      "<CaseCode>1</CaseCode> " +
		      "<CaseDesc>Speeding</CaseDesc> " +
		      "</CaseDescription> " +
		      "</InformationRequest> " +
		      "</Body> " +
		      "</CBEOwnerHolderByRegNumAndDate> " +
		      "</inf:GetCBEOwnerHolderByRegNumAndDateForInfoRequest> " +
              "</soapenv:Body> " +
	          "</soapenv:Envelope>";
		   }

		    // The target URL and SOAP query are encrypted and relayed through the app's server
		    Crypter crypter = new Crypter();
		    String ris = "";
		    try {
		    ris = "dati=" + crypter.encrypt(AppGlobals.SECRET_KEY1, AppGlobals.SECRET_KEY2, "url=https://www.ilportaledellautomobilista.it/Info-ws/services/getCBEOwnerHolderByRegNumAndDate/getCBEOwnerHolderByRegNumAndDate.wsdl&query=" + xml1 + xml);
		    } catch(Exception e) {
		    }		  
		   
		    String result = "" + responseCode;
		    DefaultHttpClient httpClient = null;
		    try {

			String sss = "http://" + AppGlobals.IP_Server + "/TargaPolice/index0.py";
			
		   HttpPost httpPost = new HttpPost(sss); 

		   int Timeout = 30000;

		   BasicHttpParams params = new BasicHttpParams();
		   HttpConnectionParams.setSoTimeout(params, Timeout);
		   HttpConnectionParams.setConnectionTimeout(params, Timeout);
		   httpClient = new DefaultHttpClient(params);

		   byte[] bytes = ris.getBytes(StandardCharsets.UTF_8);
		   ByteArrayEntity e = new ByteArrayEntity(bytes);
		   httpPost.setEntity(e);

		   HttpResponse httpResponse = httpClient.execute(httpPost);
		   responseCode = httpResponse.getStatusLine().getStatusCode();
		   result = EntityUtils.toString(httpResponse.getEntity());
		   
		   return result;
		   
		   } catch (Exception e) {
		    return ">GROSSO ERRORE< "+ e.toString();
		   }
		  }		
	}
	
}

package com.calmevio.targapolice;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Web2 extends Activity {
    String TXTtarga;
    String TXTtipoVeicolo;
    Boolean Allarme;
    String ErroreMCTC1;

    TextView Risposta;
    TextView TargaRiferimento;
    Button ExportPdf;
    Button buttonCopia;
    Button buttonVisuraDoc;
    Button buttonAnagrafica;
    ProgressDialog pDialog1;

    ImageView ImageView1;

    Toast toast;
    EditText rispostaTotale1;
    String rispostaTotale1HTML;
    Spinner TipoVeicolo;
    EditText Targa;

    AppGlobals glo;
    DefaultHttpClient httpVisure;

    final Context context = this;

    CustomKeyboard mCustomKeyboard;

    int TentativiVisura;
    Boolean Fine1;

    Boolean FlagFilePDFcreato;

    @Override
    protected void onDestroy() 
    {
        super.onDestroy();

        try {
        	mDatabase.removeEventListener(mSearchedLocationReferenceListener);
        } catch(Exception e){}
    }

    private ValueEventListener mSearchedLocationReferenceListener;
    private DatabaseReference mDatabase;


    //Menu opzioni
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_normale, menu);
        return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId())
	    {
	      case R.id.MENU_1:
	    	    Intent intent = new Intent(getApplicationContext(), Impostazioni.class); // Apertura schermata
	    	    startActivity(intent);
	        break;
	      case R.id.MENU_2:
	    	new InfoDialog().open();
	        break;
	    }
		return false;
	}

	
	private class SearchStarter
	{
	public void open()
		{
            FlagFilePDFcreato = false;

			TentativiVisura=0;
			Allarme = false;
			ErroreMCTC1="";
            AppGlobals.SituazioneVeicolo="";
			
			rispostaTotale1HTML="";
	        Risposta.setText("");
	        Risposta.setVisibility(View.GONE);
	        rispostaTotale1.setText("");
			TargaRiferimento.setText("");
            TargaRiferimento.setBackgroundColor(Color.TRANSPARENT);
            ExportPdf.setVisibility(View.GONE);
            buttonCopia.setVisibility(View.GONE);
            buttonVisuraDoc.setVisibility(View.GONE);
            buttonAnagrafica.setVisibility(View.GONE);
			
		    IBinder binder=Targa.getWindowToken(); // snippet to make the keyboard to disappear 
		    InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(binder,0);
		    mCustomKeyboard.hideCustomKeyboard();
		    
			boolean FlagCredenziali = AppGlobals.VisuraMatricola.equals("")|AppGlobals.VisuraPassword.equals("");
		    if (FlagCredenziali)
		    {
				toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni",Toast.LENGTH_SHORT);      	
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
				return; 
		    }
			
			
			if (TipoVeicolo.getSelectedItem().toString().equals("CICLOMOTORE CONTRASSEGNO") && Targa.getText().length() != 5)
		    {
				toast = Toast.makeText(getApplicationContext(), "La targa deve essere di 5 caratteri",Toast.LENGTH_SHORT);      	
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
				return; 
		    }
			
			
			if (Targa.getText().length() < 5)
		    {
				toast = Toast.makeText(getApplicationContext(), "Inserire la targa",Toast.LENGTH_SHORT);      	
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
				return; 
		    }
			
			TXTtarga = Targa.getText().toString().trim();
			TXTtipoVeicolo = TipoVeicolo.getSelectedItem().toString();
			
			pDialog1 = new ProgressDialog(Web2.this,R.style.CustomDialog);         
			pDialog1.setMessage("Attendere...");
			pDialog1.setIndeterminate(false);
			pDialog1.setCancelable(true);
	        pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
			pDialog1.show();
			
			ImageView1.setVisibility(View.VISIBLE);
		
		    boolean FlagVeicoloAutoMoto = TXTtipoVeicolo.equals("AUTOVEICOLO")|TXTtipoVeicolo.equals("MOTOVEICOLO");
		    if (FlagVeicoloAutoMoto)
		    {
                if (TXTtipoVeicolo.equals("AUTOVEICOLO")){
                    if (TXTtarga.length() < 7){
                        TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0, 2) + " " + TXTtarga.substring(2, TXTtarga.length())));
                    }

                    if (TXTtarga.length() == 7){
                        TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0, 2) + " " + TXTtarga.substring(2, 5) + " " + TXTtarga.substring(5, 7)));
                    }

                    if (TXTtarga.length() == 8){
                        TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0, 2) + " " + TXTtarga.substring(2, 8)));
                    }
                }
                if (TXTtipoVeicolo.equals("MOTOVEICOLO")){
                    TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0, 2) + " " + TXTtarga.substring(2, TXTtarga.length())));
                }
		    }
		    else
		    {
		    	TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga));
		    }
				
			Fine1=false;

            if (TipoVeicolo.getSelectedItem().toString().equals("CICLOMOTORE CONTRASSEGNO"))
		    {
                new CiclomotoreTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
		    else
		    {
		    	new ParseResponseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		    }
		    		
	        Targa.setText("");
		}
	}
	

	public class RowItem {
        private String test1;
        private String test2;

        public RowItem(String test1, String test2) {
            this.test1 = test1;
            this.test2 = test2;
        }

        public String getTest1() {
            return test1;
        }

        public String getTest2() {
            return test2;
        }
    }

    public class ItemAdapter extends ArrayAdapter<RowItem> {

        private int layoutResource;

        public ItemAdapter(Context context, int layoutResource,  List<RowItem> items){
            super(context, layoutResource, items);
            this.layoutResource = layoutResource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            View view = convertView;

            if (view == null){
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                view = layoutInflater.inflate(layoutResource, null);
            }

            RowItem rowItem = getItem(position);

            if (rowItem != null){
                TextView numeroPatenteTextView = (TextView) view.findViewById(R.id.numeroPatente);
                TextView indiceIDTextView = (TextView) view.findViewById(R.id.indiceID);

                if (numeroPatenteTextView != null) {
                    numeroPatenteTextView.setText(Html.fromHtml(rowItem.getTest1()));
                }

                if (indiceIDTextView != null) {
                    indiceIDTextView.setText(Html.fromHtml(rowItem.getTest2()));
                }
            }

            return view;
        }
    }

	public class AlertHandler
	{
		public void open()
		{
			if (Fine1)
			{
				try{pDialog1.dismiss();
                }catch (Exception e) {}
				if(Risposta.getText().toString().trim().equals("")){Risposta.setVisibility(View.GONE);
                } else {Risposta.setVisibility(View.VISIBLE);}
				
				if (Allarme & AppGlobals.CntrSuona)
				{
					MediaPlayer.create(getApplicationContext(),R.raw.alert).start();
				}
				
				if (Allarme & AppGlobals.CntrVibra)
				{
					Vibrator v= (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(1000);					
				}						


			}
		}    	
	}

	public class InfoDialog
	{
		public void open()
		{
	        final Dialog dialog = new Dialog(context);
	        dialog.setContentView(R.layout.info);

	        dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));


	        String version="";
	        try {
	            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	            version = pInfo.versionName;
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }

	        TextView text = (TextView) dialog.findViewById(R.id.text);
	        text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
	        text.append(Html.fromHtml("Versione: "+version+"<br><br>"));
	        text.append(Html.fromHtml("Copyright ©2023 Acme Software<br><br>"));
	        text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Paolo</font><br><br>"));
            text.append(Html.fromHtml("email: <br><b><font color=#0071C0>contatto@app.example</font><br>"));
	        Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
            ImageView image = (ImageView) dialog.findViewById(R.id.image);
	        image.setImageResource(R.mipmap.logo);

	        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
	        dialogButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	try {dialog.dismiss();}catch (Exception e) {}
	            }
	        });

	        dialog.show();
	    }    	
	}


    public class CiclomotoreTask extends AsyncTask<String, Void, String> {

        int responseCode = -1;

        @Override
        protected String doInBackground(String... postURL) {

            String header;
            String body;

            header = "<soapenv:Envelope " +
                    "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                    "xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" " +
                    "xmlns:SOAP-ENV=\"SOAP-ENV\"> " +
                    "<soapenv:Header> " +
                    "<wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> " +
                    "<wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> " +
                    "<wsse:Username>" + AppGlobals.VisuraMatricola + "</wsse:Username> " +
                    "<wsse:Password>" + AppGlobals.VisuraPassword + "</wsse:Password> " +
                    "</wsse:UsernameToken> " +
                    "</wsse:Security> " +
                    "</soapenv:Header> " +
                    "<soapenv:Body>";

            body = "<inf:dettaglioCiclomotoreContrassegnatoRequest> " +
                    "<inf:login/> " +
                    "<inf:dettaglioCiclomotoreContrassegnatoInput> " +
                    "<inf:contrassegno> " +
                    "<inf:contrassegno>" + TXTtarga + "</inf:contrassegno> " +
                    "</inf:contrassegno> " +
                    "</inf:dettaglioCiclomotoreContrassegnatoInput> " +
                    "<inf:pdf>false</inf:pdf> " +
                    "</inf:dettaglioCiclomotoreContrassegnatoRequest> " +
                    "</soapenv:Body> " +
                    "</soapenv:Envelope>";

            CredentialCipher mCipher1 = new CredentialCipher();
            String query1="";
            try
            {
                query1 = "dati=" + mCipher1.encrypt(AppGlobals.SECRET_KEY1,AppGlobals.SECRET_KEY2,
                        "url=" + "https://www.ilportaledellautomobilista.it/Info-ws/services/dettaglioCiclomotoreContrassegnato/dettaglioCiclomotoreContrassegnato.wsdl" +
                                "&query=" + header + body);
            }catch(Exception e){}

        try {

            String domainName = "http://" + AppGlobals.IP_Server + "/TargaPolice/index0.py";

            HttpPost httppost = new HttpPost(domainName);
            httppost.getParams().setParameter("http.protocol.handle-redirects",false);// declined redirect request
            byte[] byte_string = query1.getBytes(StandardCharsets.UTF_8);
            httppost.setEntity(new ByteArrayEntity(byte_string));
            HttpResponse response = httpVisure.execute(httppost);
            responseCode = response.getStatusLine().getStatusCode();
            return EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            return ">GROSSO ERRORE< " + e.toString();
        }
        }
    }
}

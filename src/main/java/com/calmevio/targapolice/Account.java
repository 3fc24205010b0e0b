/*
 * Account screen for a logged-in subscriber. It shows the user name and the subscription expiry,
 * marks the expiry as expired, near expiry or unlimited, and offers editing of the user's
 * organisation and e-mail, a password change, logout, a disclaimer, a downloadable privacy PDF and
 * renewal. Renewal goes one of two ways. Through Play Billing, billingSetup connects, queryProduct
 * caches two products, a button launches the purchase flow, and the purchase listener hands each
 * result to completePurchase, PlayStoreRenewalRecorder and consumePurchase. Through a payment
 * link, the opening of the link is only logged. Every database write goes under
 * TARGAPOLICE/UTENTIPOLICE/<user id>, and local state is mirrored in glo and in the MY_PREFERENCES
 * preferences file.
 */
package com.calmevio.targapolice;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Account extends Activity
{
  final Context context = this;
  /**
   * Holds the user data this screen shows and checks: name, expiry, password, organisation and
   * e-mail. It is updated in place after a renewal or a password change. It is a new AppGlobals
   * per Activity, so whether other screens see these updates depends on that class.
   */
  AppGlobals glo = new AppGlobals();
  Boolean AvvioRinnovo = Boolean.TRUE;
  /**
   * Blocking spinner shown just before a Play purchase flow starts. It stays null until a Play
   * button is pressed, which is why every dismissal is wrapped in a try that swallows exceptions.
   * It can be closed by the purchase listener on failure, by completePurchase, by consumePurchase
   * or by PlayStoreRenewalRecorder.
   */
  ProgressDialog dialogRinnovo;
  /**
   * The three steps of the renewal chooser: dialog1 is the first choice, dialog2 the payment
   * method and dialog3 the two Play offers. They are fields rather than locals so the payment-link
   * button can close every step at once. dialog1 is also reused by the password-change dialog.
   */
  Dialog dialog1;
  Dialog dialog2;
  Dialog dialog3;
  Button cambioPassAbb,acquistaAbb,logout;
  Button datiUtente,disclaimer,privacy;
  TextView nomeUtente,scadenzaAbbonamento,rispostaAbbonamento;
  /**
   * Carries the new, trimmed password from the change dialog to PasswordChanger.open, so it must
   * be assigned before open is called.
   */
  String NuovaPassUtente;
  String CodiceAbbonamentoTestoTXT;
  private DatabaseReference mDatabase;
  ProgressDialog mProgressDialog;
  Toast toast;
  
  /**
   * These prices are used only for display: they are shown on the Play buttons and appended to the
   * payment link. The amount Play actually charges comes from the ProductDetails passed to the
   * billing flow.
   */
  public static String PrezzoPlayStore="7.99";
  public static String PrezzoPayPal="7.99";
  public static String PRODUCT_ID = "";
  
  private static final String MY_PREFERENCES = "ImpostazioniTargaPolice";
  
  public static final String PREF_FILE = "MyPrefAvvioPolice";

  private static final String AppLoginON_DATA_KEY="AppLoginON";
  private static final String AppDataScadenza_DATA_KEY="AppDataScadenza";
  private static final String AppNumeroID_DATA_KEY="AppNumeroID";
  private static final String AppNomeUtente_DATA_KEY="AppNomeUtente";
  private static final String AppPassNomeUtente_DATA_KEY="AppPassNomeUtente";
  private static final String CheckD_DATA_KEY="CheckD";
  
  private BillingClient billingClient;
  public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

  /**
   * User id used as the database key for every write. It is static, so all instances of this
   * Activity share it, and each onCreate reloads it from preferences. An empty value means no
   * logged-in id, and the click handlers check for it before they write.
   */
  private static String CodiceIDUtenteLogin="";

  /**
   * Last product seen by the query loop. PRODUCT_ID0 and PRODUCT_ID1 keep the first and second
   * entries of the returned list, and they are what the two Play buttons buy.
   */
  private ProductDetails productDetails;
  /**
   * Purchase last passed to completePurchase. consumePurchase reads its token, so this field must
   * be set before the consume call.
   */
  private Purchase purchase;
  private ProductDetails PRODUCT_ID0;
  private ProductDetails PRODUCT_ID1;

  @Override
  protected void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    setContentView( R.layout.account );
    setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
    // When the global display flag is on, the screen stays awake while this Activity is in front.
    if (glo.AttivoDisplay)
    {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    cambioPassAbb = findViewById(R.id.cambioPassAbb);
    acquistaAbb = findViewById(R.id.acquistaAbb);
    logout = findViewById(R.id.logout);
    disclaimer =findViewById(R.id.disclaimer);
    datiUtente =findViewById(R.id.datiUtente);
    privacy =findViewById(R.id.privacy);
    nomeUtente = findViewById(R.id.nomeUtente);
    scadenzaAbbonamento = findViewById(R.id.scadenzaAbbonamento);
    rispostaAbbonamento = findViewById(R.id.rispostaAbbonamento);
        
    nomeUtente.setText(glo.NomeUtenteAbbonamento);
    scadenzaAbbonamento.setText(glo.DataScadenzaAbbonamento);
    
    // This exact expiry string marks an account with no end date. The expiry shows NO SCADENZA,
    // and logout, the renew button and the status banner are hidden.
    if (glo.DataScadenzaAbbonamento.equals("01/01/2100"))
    {
      scadenzaAbbonamento.setBackgroundResource(R.drawable.editlostfocus4);
      logout.setVisibility(View.GONE);
      acquistaAbb.setVisibility(View.GONE);
      rispostaAbbonamento.setVisibility(View.GONE);
      scadenzaAbbonamento.setText("NO SCADENZA");
    }
    else
    {
      Boolean ABBSCADUTO = Boolean.FALSE;
      DateChecker dateChecker = new DateChecker();
 
      
      // The account counts as expired when the expiry is non-empty and DataMaggioreUgualeOggi
      // returns false for it. The single & evaluates both sides, so the date check runs even when
      // the expiry is empty. ABBSCADUTO carries the result into the near-expiry test below.
      if ( (!glo.DataScadenzaAbbonamento.equals("")) & (!dateChecker.DataMaggioreUgualeOggi(glo.DataScadenzaAbbonamento)) )
      {
        scadenzaAbbonamento.setBackgroundResource(R.drawable.editlostfocus3);  
        acquistaAbb.setVisibility(View.VISIBLE);
        rispostaAbbonamento.setVisibility(View.VISIBLE);
        rispostaAbbonamento.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
        rispostaAbbonamento.setText("Abbonamento Scaduto");
        ABBSCADUTO = Boolean.TRUE;
      }
      else
      {
        scadenzaAbbonamento.setBackgroundResource(R.drawable.editlostfocus4);
        acquistaAbb.setVisibility(View.GONE);
        rispostaAbbonamento.setVisibility(View.GONE);       
      }
      
      // Near-expiry test, run only for a non-empty date that is not expired. The expiry is moved
      // back 11 days, and if DataMaggioreUgualeOggi returns false for that date, the green banner
      // and the renew button appear. For example, an expiry on the 20th tests the 9th of the same
      // month. If parsing fails, the calendar keeps the current time, so the date tested becomes
      // today minus 11 days.
      if (!ABBSCADUTO & (!glo.DataScadenzaAbbonamento.equals("")))
      {
        SimpleDateFormat formattore = new SimpleDateFormat("dd/MM/yyyy",Locale.ITALIAN);
        Calendar cal= Calendar.getInstance();
        try
        {
          cal.setTime(formattore.parse(glo.DataScadenzaAbbonamento));
        }
        catch (ParseException ignored)
        {}
      
        cal.add(Calendar.DATE, -11);
        if (!dateChecker.DataMaggioreUgualeOggi(formattore.format(cal.getTime())))
        {
          acquistaAbb.setVisibility(View.VISIBLE);
          rispostaAbbonamento.setVisibility(View.VISIBLE);
          rispostaAbbonamento.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.parseColor("#31C931"), Color.parseColor("#00FF00")}));
          rispostaAbbonamento.setText("Abbonamento in Scadenza");
        }
      }
    }
    
    // The id is read from the same preferences file that logout blanks, so after a logout it reads
    // as empty.
    SharedPreferences sharedPreferences = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
    CodiceIDUtenteLogin = sharedPreferences.getString(AppNumeroID_DATA_KEY, "");
    mDatabase = FirebaseDatabase.getInstance().getReference();
    
    // Connects to Play Billing as soon as the screen is built, so the product details can be
    // fetched before the user reaches the Play buttons.
    billingSetup();

    datiUtente.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // The network is checked only when this dialog opens, not when its data is saved.
        if (!isNetworkAvailable(context))
        {
          toast = Toast.makeText(getApplicationContext(), "Nessuna connessione ad Interent.", Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
          toast.show();
          return;
        }
        Dialog dialog = new Dialog(Account.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.account_dati_utente);
        dialog.setCancelable(true);
        dialog.show();
        
        final EditText enteUtente = dialog.findViewById(R.id.enteUtente);
        final EditText email = dialog.findViewById(R.id.email1);
        Button SalvaDati = dialog.findViewById(R.id.SalvaDati);
        
        enteUtente.setText(glo.nomeEnteUtente);
        email.setText(glo.emialRegistrata);
         
        SalvaDati.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            // Checks run in order and stop at the first failure: the id is present, the
            // organisation has at least 2 characters after trim, and the e-mail has at least 5
            // characters after trim. Length is the only check made on the e-mail.
            if (CodiceIDUtenteLogin.equals(""))
            {
              toast = Toast.makeText(getApplicationContext(), "Errore Interno. Uscire e rientrare dall'Applicazione. In alternativa reinstallare APP", Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
              toast.show();
              return;
            }
            else if (CodiceIDUtenteLogin==null)
            {
              toast = Toast.makeText(getApplicationContext(), "Errore Interno. Uscire e rientrare dall'Applicazione. In alternativa reinstallare APP", Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
              toast.show();
              return;
            }
            else if (enteUtente.getText().toString().trim().length() < 2)
            {
              toast = Toast.makeText(getApplicationContext(), "Inserire Nome Ente e Sede", Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.TOP, 0, 200);
              toast.show();
              enteUtente.requestFocus();
              return;
            }
            else if (email.getText().toString().trim().length() < 5)
            {
              toast = Toast.makeText(getApplicationContext(), "Inserire e-mail", Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.TOP, 0, 200);
              toast.show();
              email.requestFocus();
              return;
            }
            else
            {
              // capitaliseName title-cases the organisation, so 'comando di roma' is stored as
              // 'Comando di Roma'. The e-mail is lower-cased but stored untrimmed. setValue only
              // queues each write, so the dialog closes and the toast appears without waiting for
              // the server.
              mDatabase.child("TARGAPOLICE").child("UTENTIPOLICE").child(CodiceIDUtenteLogin).child("nomeEnte").setValue(NameFormatter.capitaliseName(enteUtente.getText().toString().trim()));
              mDatabase.child("TARGAPOLICE").child("UTENTIPOLICE").child(CodiceIDUtenteLogin).child("email").setValue(email.getText().toString().toLowerCase());
            }
          
            dialog.dismiss();
      
            toast = Toast.makeText(getApplicationContext(), "Dati Salvati", Toast.LENGTH_SHORT);
            toast.setGravity( Gravity.CENTER_VERTICAL, 0, 0 );
            toast.show();
          }
        });
      }
    });
    
    privacy.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Each tap downloads the PDF again before showing it, so the user always sees the current
        // server copy.
        startDownload();
      }
    });

    cambioPassAbb.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Nothing happens when no user name is shown, so an account without a name cannot open the
        // change dialog.
        if(nomeUtente.getText().length() == 0)
        {
           return;
        }
        if (!isNetworkAvailable(context))
        {
          toast = Toast.makeText(getApplicationContext(), "Nessuna connessione ad Interent.", Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
          toast.show();
          return;
        }
        dialog1 = new Dialog(Account.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.abbonamentocambiopass);
        dialog1.setCancelable(true);
                    
        final EditText passwordvecchia = dialog1.findViewById(R.id.passwordvecchia);
        final EditText password1 = dialog1.findViewById(R.id.password1);
        final EditText password2 = dialog1.findViewById(R.id.password2);
        Button Salva = dialog1.findViewById(R.id.Salva);
        
        Salva.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            // Validation order: the id, then each of the three fields non-empty, then the new
            // password and its confirmation equal after trim, then the trimmed old password equal
            // to the one kept in glo. The old password is compared only locally; the server is not
            // asked.
            if (CodiceIDUtenteLogin.equals(""))
            {
              toast = Toast.makeText(getApplicationContext(), "Errore Interno. Uscire e rientrare dall'Applicazione", Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
              toast.show();
              return;
            }
            else if (CodiceIDUtenteLogin==null)
            {
              toast = Toast.makeText(getApplicationContext(), "Errore Interno. Uscire e rientrare dall'Applicazione", Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
              toast.show();
              return;
            }
            else if (passwordvecchia.getText().toString().length()< 1)
            {
              toast = Toast.makeText(getApplicationContext(), "Inserire password vecchia", Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.TOP, 0, 200);
              toast.show();
              passwordvecchia.requestFocus();
              return;
            }
            else if (password1.getText().toString().length() < 1)
            {
              toast = Toast.makeText(getApplicationContext(), "Inserire password nuova", Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.TOP, 0, 200);
              toast.show();
              password1.requestFocus();
              return;
            }
            else if(password2.getText().toString().length()< 1)
            {
              toast = Toast.makeText(getApplicationContext(), "Confermare la password nuova", Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.TOP, 0, 200);
              toast.show();
              password2.requestFocus();
              return;
            }
            else if (!password2.getText().toString().trim().equals(password1.getText().toString().trim()))
            {
              toast = Toast.makeText(getApplicationContext(), "Le password non corrispondono", Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.TOP, 0, 200);
              toast.show();
              password1.requestFocus();
              return;
            }
            else if (!passwordvecchia.getText().toString().trim().equals(glo.PassUtenteAbbonamento))
            {
              toast = Toast.makeText(getApplicationContext(), "Password vecchia non corretta", Toast.LENGTH_SHORT);
              toast.setGravity(Gravity.TOP, 0, 200);
              toast.show();
              passwordvecchia.requestFocus();
              return;
            }
              
            // The dialog closes before the write. The new password reaches PasswordChanger only
            // through the NuovaPassUtente field.
            dialog1.dismiss();
            NuovaPassUtente=password1.getText().toString().trim();
            new PasswordChanger().open();
                              
          }
        });
        dialog1.show();
      }
    });
    
    logout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.logout);
        dialog.setCancelable(false);
        
        Button dialogButtonSI = dialog.findViewById(R.id.dialogButtonSI);
        Button dialogButtonNO = dialog.findViewById(R.id.dialogButtonNO);

        dialogButtonSI.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            // Logout blanks the five stored login strings and sets CheckD to 0 instead of removing
            // the keys, so anything that reads them must treat an empty value as logged out. Each
            // put is committed synchronously on its own.
            SharedPreferences.Editor sharedPreferenceEditor = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE).edit();
            sharedPreferenceEditor.putString(AppLoginON_DATA_KEY,"");
            sharedPreferenceEditor.commit();
            sharedPreferenceEditor.putString(AppDataScadenza_DATA_KEY,"");
            sharedPreferenceEditor.commit();
            sharedPreferenceEditor.putString(AppNumeroID_DATA_KEY,"");
            sharedPreferenceEditor.commit();
            sharedPreferenceEditor.putString(AppNomeUtente_DATA_KEY,"");
            sharedPreferenceEditor.commit();
            sharedPreferenceEditor.putString(AppPassNomeUtente_DATA_KEY,"");
            sharedPreferenceEditor.commit();
            sharedPreferenceEditor.putInt(CheckD_DATA_KEY,0);
            sharedPreferenceEditor.commit();
            Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
            // Pattern in milliseconds: start at once, buzz for 70, pause for 70, buzz for 70. The
            // -1 plays it once without repeating.
            long[] pattern = {0, 70, 70, 70};
            vibrator.vibrate(pattern, -1);
            dialog.dismiss();
            // Finishes this Activity and the ones below it in the task that share its affinity, so
            // no earlier logged-in screen is left to return to.
            ActivityCompat.finishAffinity(Account.this);
          }
        });

        dialogButtonNO.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            dialog.dismiss();
          }
        });
        dialog.show();  
      }
    });

    // Renewal wizard. dialog1 shows the first choice; its button opens dialog2 with the two
    // payment methods; the Play option there opens dialog3 with the two Play offers. Each step
    // dismisses the previous one before showing itself.
    acquistaAbb.setOnClickListener(v ->
    { 
      dialog1 = new Dialog(Account.this);
      dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog1.setContentView(R.layout.modalitarinnovo);
      dialog1.setCancelable(true);
      dialog1.show(); 

      Button buttonIndietro = dialog1.findViewById(R.id.buttonPrivati);  
      buttonIndietro.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          dialog1.dismiss();

          dialog2 = new Dialog(Account.this);
          dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
          dialog2.setContentView(R.layout.modalitarinnovo_2);
          dialog2.setCancelable(true);
          dialog2.show(); 
        
          Button buttonPayPal = dialog2.findViewById(R.id.buttonPayPal); 
          Button buttonplaystore = dialog2.findViewById(R.id.buttonplaystore);
          // The time is captured when dialog2 opens, not when a Play button is pressed, so the
          // attempt log below records the moment the method list appeared.
          Calendar c = Calendar.getInstance(); 

          SimpleDateFormat df_ora = new SimpleDateFormat("HH:mm",Locale.ITALIAN);
          String formattedDate_ora = df_ora.format(c.getTime());
          
          buttonplaystore.setOnClickListener(new View.OnClickListener()
          {
            public void onClick(View v)
            {
              dialog2.dismiss();

              dialog3 = new Dialog(Account.this);
              dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
              dialog3.setContentView(R.layout.modalitarinnovo_play);
              dialog3.setCancelable(true);
              dialog3.show(); 

              Button buttonPlayStore1 = dialog3.findViewById(R.id.buttonPlayStore1); 
              Button buttonPlayStore2 = dialog3.findViewById(R.id.buttonPlayStore2); 
              // Both offers carry the same PrezzoPlayStore label. They differ only in the product
              // they buy: PRODUCT_ID0 or PRODUCT_ID1.
              buttonPlayStore1.setText("PlayStore €  "+PrezzoPlayStore);
              buttonPlayStore2.setText("PlayStore €  "+PrezzoPlayStore);
              AvvioRinnovo = Boolean.FALSE;        

              buttonPlayStore1.setOnClickListener(new View.OnClickListener()
              {
                public void onClick(View v)
                {
                  dialog3.dismiss();
                  // dialog3 is already closed at this point, so a failed check leaves the user
                  // with only a toast and no chooser on screen.
                  if (!isNetworkAvailable(context))
                  {
                    toast = Toast.makeText(getApplicationContext(), "Nessuna connessione ad Internet.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                  }
                  if (CodiceIDUtenteLogin.equals(""))
                  {
                    toast = Toast.makeText(getApplicationContext(), "Errore Interno. Uscire e rientrare dall'Applicazione", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                  }   
                  else if (CodiceIDUtenteLogin==null)
                  {
                    toast = Toast.makeText(getApplicationContext(), "Errore Interno. Uscire e rientrare dall'Applicazione", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                  }
                  // The spinner cannot be cancelled. It blocks the screen until a billing callback
                  // or PlayStoreRenewalRecorder dismisses it.
                  dialogRinnovo = new ProgressDialog(Account.this, R.style.CustomDialog);
                  dialogRinnovo.setMessage("Attendere...");
                  dialogRinnovo.setIndeterminate(false);
                  dialogRinnovo.setCancelable(false);
                  dialogRinnovo.setIndeterminateDrawable(getResources().getDrawable( R.drawable.my_progress_indeterminate ));
                  dialogRinnovo.show();
                  // Builds the flow for the first cached product. PRODUCT_ID0 is set only after
                  // queryProduct has returned at least one product.
                  BillingFlowParams lancioPagamento = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                          ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(PRODUCT_ID0).build())).build();
                  billingClient.launchBillingFlow(Account.this,lancioPagamento);
                  // Logs the attempt under the user before the outcome is known.
                  // PlayStoreRenewalRecorder blanks tentativoPlaystore when it records a renewal.
                  mDatabase.child("TARGAPOLICE").child("UTENTIPOLICE").child(CodiceIDUtenteLogin).child("CodiceID-TESTplay").setValue(CodiceIDUtenteLogin);
                  mDatabase.child("TARGAPOLICE").child("UTENTIPOLICE").child(CodiceIDUtenteLogin).child("tentativoPlaystore").setValue("Fase 1 "+glo.DataOdierna+" - "+formattedDate_ora);
                } 
              });

              buttonPlayStore2.setOnClickListener(new View.OnClickListener()
              {
                public void onClick(View v)
                {
                  dialog3.dismiss();
                  if (!isNetworkAvailable(context))
                  {
                    toast = Toast.makeText(getApplicationContext(), "Nessuna connessione ad Internet.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                  }
                  if (CodiceIDUtenteLogin.equals(""))
                  {
                    toast = Toast.makeText(getApplicationContext(), "Errore Interno. Uscire e rientrare dall'Applicazione", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                  }
                  else if (CodiceIDUtenteLogin==null)
                  {
                    toast = Toast.makeText(getApplicationContext(), "Errore Interno. Uscire e rientrare dall'Applicazione", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    return;
                  }
                  dialogRinnovo = new ProgressDialog(Account.this, R.style.CustomDialog);
                  dialogRinnovo.setMessage("Attendere...");
                  dialogRinnovo.setIndeterminate(false);
                  dialogRinnovo.setCancelable(false);
                  dialogRinnovo.setIndeterminateDrawable(getResources().getDrawable( R.drawable.my_progress_indeterminate ));
                  dialogRinnovo.show();
                  // Same flow as the first offer, but for the second cached product, which
                  // queryProduct sets only when the returned list has at least two entries.
                  BillingFlowParams lancioPagamento = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                          ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(PRODUCT_ID1).build())).build();
                  billingClient.launchBillingFlow(Account.this,lancioPagamento);   
                  mDatabase.child("TARGAPOLICE").child("UTENTIPOLICE").child(CodiceIDUtenteLogin).child("CodiceID-TESTplay").setValue(CodiceIDUtenteLogin);
                  mDatabase.child("TARGAPOLICE").child("UTENTIPOLICE").child(CodiceIDUtenteLogin).child("tentativoPlaystore").setValue("Fase 1 "+glo.DataOdierna+" - "+formattedDate_ora);
                }
              });
            }
          }); 
      
          // The amount shown here is the same string that the notice below appends to the payment
          // link.
          buttonPayPal.setText("PAY PAL € "+PrezzoPayPal); 
          buttonPayPal.setOnClickListener(new View.OnClickListener()
          {
            public void onClick(View v)
            {
              // Only the id is checked here; this path does not test the network.
              if (CodiceIDUtenteLogin.equals(""))
              {
                toast = Toast.makeText(getApplicationContext(), "Errore Interno. Uscire e rientrare dall'Applicazione", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                return;
              }
              else if (CodiceIDUtenteLogin==null)
              {
                toast = Toast.makeText(getApplicationContext(), "Errore Interno. Uscire e rientrare dall'Applicazione", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                return;
              }
              // dialog3 exists only if the Play Store choice was opened before
              if (dialog3 != null)
              {
                dialog3.dismiss();
              }
              // dialog1 and dialog2 are always set by this point, because this button lives in
              // dialog2, which is opened from dialog1.
              dialog2.dismiss();
              dialog1.dismiss();        
              final Dialog dialog = new Dialog(context);
              // Reuses the shared notice layout and hides the parts not needed here, leaving the
              // text, the logo and a back button.
              dialog.setContentView(R.layout.avvisotargapolice);
              dialog.setTitle(Html.fromHtml("<big><b>PAY PAL"));
              dialog.setCancelable(true);
              dialog.show();

              final TextView avvisointero = dialog.findViewById(R.id.text);
              final TextView daaggiornare = dialog.findViewById(R.id.text1);
              final TextView DAVNominativo = dialog.findViewById(R.id.text2);
              final Button dialogAggiorna = dialog.findViewById(R.id.dialogAggiorna);
              final CheckBox checkBoxNonMostrare = dialog.findViewById(R.id.checkBoxNonMostrare);
              final Button buttonIndietro = dialog.findViewById(R.id.dialogButtonOK);
              final Button downloadGuida = dialog.findViewById(R.id.downloadGuida);
              final ImageView image = dialog.findViewById(R.id.image);

              buttonIndietro.setText("INDIETRO");
              image.setImageResource(R.mipmap.logo);
              avvisointero.setVisibility(View.VISIBLE);
              daaggiornare.setVisibility(View.GONE);
              DAVNominativo.setVisibility(View.GONE);
              checkBoxNonMostrare.setVisibility(View.GONE);
              dialogAggiorna.setVisibility(View.GONE);
              downloadGuida.setVisibility(View.GONE);

              // The notice embeds the amount in the link and asks the payer to put the user name
              // shown in red into the payment message.
              final String importoPayPal = PrezzoPayPal;
              final String utentePayPal =glo.NomeUtenteAbbonamento;
              avvisointero.append(Html.fromHtml("<big><b>"+"Cliccare su questo link:<br><br><small><font color=#3C7EE0><u>https://www.paypal.me/examplepay/"+importoPayPal+"</u></font><big><br><br>"+"IMPORTANTE:<br>"+"nel testo messaggio scrivere la vostra username:<big><br>"+"<font color=#FF0000><br>"+utentePayPal+"<small><small></font><br><br>"+"Entro 12 ore riceverete un messaggio di avvenuto aggiornamento targ@police con la nuova scadenza."));

              avvisointero.setOnClickListener(new View.OnClickListener()
              {
                public void onClick(View v)
                {
                  // Tapping the text opens the link. PayPalPaymentRecorder runs only if
                  // startActivity did not throw, and the notice closes either way. What gets
                  // recorded is the tap on the link, not a confirmed payment.
                  Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.paypal.me/examplepay/"+PrezzoPayPal));       
                  try
                  {
                    startActivity(intent);
                    new PayPalPaymentRecorder().open();
                  }
                  catch (Exception ignored)
                  { }
                  dialog.dismiss();
                }
              });

              buttonIndietro.setOnClickListener(new View.OnClickListener()
              {
                public void onClick(View v)
                {    
                  dialog.dismiss();
                }
              });
            }
          });
        }
      });
      
    });
    disclaimer.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.info);
        dialog.setTitle(Html.fromHtml("<big><b>DISCLAIMER"));
        Button buttonIndietro = dialog.findViewById(R.id.dialogButtonOK);
        TextView text = dialog.findViewById(R.id.text);
        
        // The disclaimer is built from HTML, so the br tags inside the text give its line breaks.
        text.setText(Html.fromHtml("Tutti i diritti relativi all’applicazione targ@police sono riservati.<br>"+
                                   "Lo Sviluppatore declina ogni responsabilità in ordine all’accuratezza delle informazioni"+ 
                                   " ottenute dalle interrogazioni ai vari servizi presenti nell’applicazione targ@police, pertanto non potrà essere ritenuto"+ 
                                   " responsabile, a qualsivoglia titolo, per eventuali danni di qualsiasi natura che fossero originati dall’utilizzo di tali dati.<br>"+ 
                                   "Lo Svulippatore inoltre non sarà ritenuto responsabile e sarà sollevato a corrispondere rimborsi qualora i vari servizi"+ 
                                   " presenti nell’applicazione targ@police dovessero non essere più funzionali indipendenti dalla propria volontà"+ 
                                   " ovvero da eventi di forza maggiore.<br>"+ 
                                   "L'utilizzo dell’applicazione targ@police è consentito esclusivamente ad Utenti, titolari/autorizzati delle credenziali di accesso alla Motorizzazione.<br>"+
                                   "L’applicazione targ@police consente all’Utente di accedere direttamente ai servizi resi disponibili dal Ministero delle"+ 
                                   " Infrastrutture e dei Trasporti tramite dispositivo mobile su piattaforma Android. <br>"+ 
                                   "L’Utente è responsabile dell’uso che fa dell’applicazione targ@police nonché dei dati ottenuti dai vari servizi e che condivide. <br>"+ 
                                   "L’Utente garantisce che i Contenuti registrati nei servizi Black List, condivisi in qualunque modalità contemplata nel Servizio, "+ 
                                   "non violano alcun diritto e si impegna a non inserire Contenuti offensivi o illegali, o comunque lesivi di diritti di terzi e si"+ 
                                   " assume tutte le responsabilità dei Contenuti stessi.<br>" +
                                   "L’Utente che utilizza targ@police accetta le disposizioni qui presenti."));
        buttonIndietro.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            dialog.dismiss();
          }
        });
        dialog.show();             
      }
    });
  }
  private void billingSetup()
  {
    // Receives the outcome of every purchase flow. On OK with a non-null list, each purchase goes
    // to completePurchase. Any other result, including a user cancel, only closes the spinner. The
    // try guards against dialogRinnovo still being null.
    PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) ->
    {
      Calendar c = Calendar.getInstance();
      SimpleDateFormat df_ora = new SimpleDateFormat("HH:mm", Locale.ITALIAN);
      String formattedDate_ora = df_ora.format(c.getTime());

      if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) 
      {
        for (Purchase purchase : purchases)
        {
          completePurchase(purchase);
        }
      }
      else
      {
        final int responseCode = billingResult.getResponseCode();
        try
        { 
          if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED)
          {
            dialogRinnovo.dismiss();
          }
          else
          {
            dialogRinnovo.dismiss();
          }
        }
        catch(Exception ignored)
        { }
      }
    };
    // The billing library requires enablePendingPurchases before build. With it, a pending
    // purchase can reach the listener, but completePurchase acts only on a single purchase state.
    billingClient = BillingClient.newBuilder(Account.this)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build();

    // startConnection is asynchronous, and queryProduct runs only after a successful setup. A
    // disconnect only shows a toast; no reconnection is attempted here.
    billingClient.startConnection(new BillingClientStateListener()
    { 
      @Override
      public void onBillingServiceDisconnected() 
      {
        Toast.makeText(getApplicationContext(), "Errore Connessione PLAY STORE", Toast.LENGTH_SHORT).show();
      } 

      @Override
      public void onBillingSetupFinished(@NonNull BillingResult billingResult) 
      {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
        {
          queryProduct();
        }
        else
        {
          Toast.makeText(getApplicationContext(), "Errore Connessione PLAY STORE", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

/**
 * Stores the purchase for consumePurchase, then acts only when getPurchaseState returns 1;
 * purchases in any other state are left as they are. The work is posted to the UI thread because
 * the recorder changes views and the spinner. The order inside is: record the renewal, close the
 * spinner, then consume.
 */
private void completePurchase(Purchase item) 
{
  this.purchase = item;
  Calendar c = Calendar.getInstance();
  SimpleDateFormat df_ora = new SimpleDateFormat("HH:mm",Locale.ITALIAN);
  String formattedDate_ora = df_ora.format(c.getTime());

  if(this.purchase.getPurchaseState() == 1)
  {   
    runOnUiThread(() -> {
      new PlayStoreRenewalRecorder().open(CodiceIDUtenteLogin);
      try
      {  
        dialogRinnovo.dismiss();
      }
      catch(Exception ignored)
      { }
      consumePurchase();
    });
  }
}

/**
 * Returns whether a package with this name is installed. It asks PackageManager for the package
 * info and treats NameNotFoundException as absent.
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
 * Consumes the stored purchase so the one-time in-app product can be bought again at the next
 * renewal. On OK it only closes the spinner, on the UI thread; nothing happens for any other
 * result.
 */
public void consumePurchase() 
{

  ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
  ConsumeResponseListener listener = (billingResult, purchaseToken) -> 
  {
    if(billingResult.getResponseCode()== BillingClient.BillingResponseCode.OK) 
    {
      runOnUiThread(() -> {
        try
        {  
          dialogRinnovo.dismiss();
        }
          catch(Exception ignored)
        { }

      });
    }          
  };
  billingClient.consumeAsync(params, listener);
}

/**
 * Asks Play for both in-app products in a single call. The callback assigns results by their
 * position in the returned list, not by product id. An empty list shows an error toast and leaves
 * both fields unset.
 */
private void queryProduct() 
{
  ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
    QueryProductDetailsParams.Product.newBuilder().setProductId("targapolice.ottobre_1").setProductType("inapp").build(),
            QueryProductDetailsParams.Product.newBuilder().setProductId("targapolice.ottobre_2").setProductType("inapp").build());
    QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
    billingClient.queryProductDetailsAsync(
      queryProductDetailsParams, (billingResult, productDetailsList) -> 
      {
        if (!productDetailsList.isEmpty())
        {
          int i = 0;
          for(ProductDetails productDetails: productDetailsList)
          {
            // get(i) with the counter gives the same element as the loop variable. Entries after
            // the second change only productDetails.
            this.productDetails = productDetailsList.get(i);
            if(i==0)
            {
              PRODUCT_ID0=this.productDetails;
            }
            if(i==1)
            {
              PRODUCT_ID1=this.productDetails;
            }
            i++;
        }
      }
      else
      {
        Toast.makeText(getApplicationContext(), "Errore Connessione PLAY STORE", Toast.LENGTH_SHORT).show();
      }
    });
  }
  
  /**
   * String helpers for names. Both return an empty string for empty input.
   */
  public static class NameFormatter
  {
    /**
     * Upper-cases the first character and lower-cases the rest, so 'rOMA' becomes 'Roma'.
     */
    public static String capitaliseOnlyFirstLetter(String s)
    {
      if (s.equals(""))
        return "";
      else
        return (s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase());
    }
    /**
     * Treats spaces and hyphens alike as word breaks. It title-cases each non-empty word and joins
     * the words with single spaces, so 'VIA  del-corso' gives 'Via Del Corso'. It then lower-cases
     * ' Di ' between words and turns a standalone 'Pl' into 'PL-', so 'pl roma' gives 'PL- Roma'.
     * A leading 'Di' stays capitalised, because the pattern needs a space before it.
     */
    public static String capitaliseName(String s)
    {
      String chunk = "";
      String correctedName = "";
      if (s.equals(""))
        return "";
      chunk = s.replaceAll(" ", "-");
      String delim = "-";
      String[] tokens = chunk.split(delim);
      for (int i = 0; i < tokens.length; i++)
      {
        tokens[i] = tokens[i].trim().toLowerCase();
        if (!tokens[i].isEmpty())
          correctedName += tokens[i].substring(0, 1).toUpperCase() + tokens[i].substring(1).toLowerCase() + " ";
      }
      // AGGIUSTA LE ESCEPTION 
      return correctedName.replaceAll(" Di ", " di ").replaceAll("-", " ").replaceAll("\\bPl\\b", "PL-").trim();
    }
  }
 
  /**
   * Logs that the payment link was opened. paypal gets glo.DataOdierna plus the current HH:mm, and
   * paypalPagamento gets the date alone. The expiry is not touched here.
   */
  public class PayPalPaymentRecorder 
  {

    public void open()
    {
      SimpleDateFormat formattore = new SimpleDateFormat("dd/MM/yyyy",Locale.ITALIAN);
      Calendar c= Calendar.getInstance();

      SimpleDateFormat df_ora = new SimpleDateFormat("HH:mm",Locale.ITALIAN);
      String formattedDate_ora = df_ora.format(c.getTime());
      if (CodiceIDUtenteLogin.equals(""))
      {
        toast = Toast.makeText(getApplicationContext(), "Errore Interno. Uscire e rientrare dall'Applicazione", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
        return;
      }
      else if (CodiceIDUtenteLogin==null)
      {
        toast = Toast.makeText(getApplicationContext(), "Errore Interno. Uscire e rientrare dall'Applicazione", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
        return;
      }
      mDatabase.child("TARGAPOLICE").child("UTENTIPOLICE").child(CodiceIDUtenteLogin).child("paypal").setValue(glo.DataOdierna+" - "+formattedDate_ora);
      
      mDatabase.child("TARGAPOLICE").child("UTENTIPOLICE").child(CodiceIDUtenteLogin).child("paypalPagamento").setValue(glo.DataOdierna);
    }
  }

  /**
   * Writes NuovaPassUtente to the user's password node. Without waiting for the server, it then
   * reports success and updates the stored preference and glo, so the next change is checked
   * against the new value.
   */
  public class PasswordChanger 
  {
    public void open()  
    {
      
      if (CodiceIDUtenteLogin.equals(""))
      {
        toast = Toast.makeText(getApplicationContext(), "Errore Interno. Uscire e rientrare dall'Applicazione", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
        return;
      }
      else if (CodiceIDUtenteLogin==null)
      {
        toast = Toast.makeText(getApplicationContext(), "Errore Interno. Uscire e rientrare dall'Applicazione", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
        return;
      }
        mDatabase.child("TARGAPOLICE").child("UTENTIPOLICE").child(CodiceIDUtenteLogin).child("password").setValue(NuovaPassUtente);
        
        toast = Toast.makeText(getApplicationContext(), "Cambio Password avvenuto con successo", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
        SharedPreferences.Editor sharedPreferenceEditor = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE).edit();
        sharedPreferenceEditor.putString(AppPassNomeUtente_DATA_KEY,NuovaPassUtente);
        sharedPreferenceEditor.commit();
        glo.PassUtenteAbbonamento = NuovaPassUtente;
    }
  }
 
  /**
   * showDialog calls this through the Activity's managed-dialog mechanism, which caches the result
   * per id, so the dialog is built once and reused by later downloads. mProgressDialog is kept in
   * a field because onProgressUpdate sets its percentage.
   */
  protected Dialog onCreateDialog(int id)
  {
    switch (id)
    {
      case DIALOG_DOWNLOAD_PROGRESS:
      mProgressDialog = new ProgressDialog(this);
      mProgressDialog.setMessage("Attendere......");
      mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      mProgressDialog.setCancelable(false);
      mProgressDialog.show();
      return mProgressDialog;
      default:
      return null;
    }
  }

  /**
   * Downloads the privacy PDF off the UI thread into a Targapolice folder under Downloads, with
   * the managed progress dialog shown around the transfer. total doubles as the success flag read
   * by onPostExecute: it counts the bytes written and is reset to 0 on any exception.
   */
  class PrivacyPdfDownloader extends AsyncTask<String, String, String>
  {
    protected void onPreExecute()
    {
      super.onPreExecute();
      showDialog(DIALOG_DOWNLOAD_PROGRESS);
    }
    
    long total = 0;

    protected String doInBackground(String... f_url)
    {
      int count;
      final File pdfpath;
      InputStream input = null;
      OutputStream output = null;
      // Above API 29 the public Downloads directory is used; below that, the same folder is built
      // from the external storage root. displaypdf repeats this choice, so the two must stay in
      // step.
      int archiviazione = Build.VERSION.SDK_INT;
      if (archiviazione > 29)
      {
        pdfpath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Targapolice");
      }
      else
      { 
        pdfpath = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/Targapolice");
      }  
      try
      {
     
        // Only the first argument is used as the source URL.
        URL url = new URL(f_url[0]);
        URLConnection conection = url.openConnection();
        conection.connect();
        // this will be useful so that you can show a tipical 0-100%
        // progress bar
        int lenghtOfFile = conection.getContentLength();
        
        // download the file
        pdfpath.mkdirs();
        // The URL is opened a second time for the body; the first connection only supplies the
        // content length.
        input = new BufferedInputStream(url.openStream());
        output = new FileOutputStream(pdfpath + "/privacy.pdf");
        
        byte data[] = new byte[1024];
        
        while ((count = input.read(data)) != -1)
        {
          total += count;
          // The percentage is bytes so far times 100 divided by the content length, so 512 of 2048
          // bytes gives 25. The product is computed in long because total is long.
          publishProgress("" + (int) ((total * 100) / lenghtOfFile));
          output.write(data, 0, count);
        }
        
        // flushing output
        output.flush();
        output.close();
        input.close();
        
      }
      catch (Exception e)
      {
        // A failure sets total back to 0 even after a partial write, so onPostExecute reports the
        // download as failed.
        total = 0;
      }
      finally
      {
        try
        {
          if (input != null)
            input.close();
        }
        catch (Exception ignored)
        { }
        try
        {
          if (output != null)
            output.close();
        }
        catch (Exception ignored)
        { }
      }
      return null;
      
    }
    
    /**
     * Runs on the UI thread. It closes the managed dialog, then opens the PDF if any bytes were
     * written, and otherwise points the user to the store page.
     */
    protected void onPostExecute(String file_url)
    {
      // dismiss the dialog after the file was downloaded
      dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
      if(total == 0)
      {
        toast = Toast.makeText(getApplicationContext(), "Privacy Policy NON scaricata. Andare nella pagina di Google Play Store.", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();  
      }
      else
      {
        displaypdf();
      }
    }
    
    /**
     * progress[0] is always a whole number, because doInBackground publishes only integer
     * percentages.
     */
    protected void onProgressUpdate(String... progress)
    {
      // setting progress percentage
      mProgressDialog.setProgress(Integer.parseInt(progress[0]));
    }
  }
  
  /**
   * An AsyncTask can run only once, so each tap builds a new task.
   */
  private void startDownload()
  {
    PrivacyPdfDownloader downloadTask = new PrivacyPdfDownloader();
    downloadTask.execute(new String[]{"http://docs.example/info/privacy.pdf"});
  }

  /**
   * Opens privacy.pdf through a chooser, from the same folder the downloader writes to. From
   * Android N on, it uses a FileProvider content Uri with a read grant, because apps targeting N
   * or later cannot hand file Uris to other apps. The authority, the package name plus
   * '.provider', must match the provider the app declares. Older versions pass a plain file Uri.
   */
  public void displaypdf()
  {
    File pdfPath;
    int archiviazione = Build.VERSION.SDK_INT;
    if (archiviazione > 29)
    {
      //archiviazione esterna comune a tutti
      pdfPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Targapolice");
    }
    else
    {
      pdfPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/Targapolice");
    }  
    // Creating the folder does not create the file. The exists check below handles a missing PDF
    // with a toast.
    if(!pdfPath.exists())
    {
      pdfPath.mkdirs();
    }

    File pdfFile = new File(pdfPath+"/privacy.pdf");
    
    if(pdfFile.exists())
    {
      Intent mIntent = new Intent(Intent.ACTION_VIEW);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
      {
                
        Uri pdfPath1 = FileProvider.getUriForFile(context,context.getPackageName()+".provider" ,new File(pdfPath +"/privacy.pdf"));
               
        mIntent.setDataAndType(pdfPath1, "application/pdf");
        mIntent.putExtra(Intent.EXTRA_STREAM,pdfPath1);
        mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION );
        Intent open = Intent.createChooser(mIntent, "Apri file con");
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        try
        {
          startActivity(open);
        }
        catch (ActivityNotFoundException e)
        {
          Toast.makeText(Account.this.getApplicationContext(), "Nessun programma disponibile per aprire file .PDF", Toast.LENGTH_LONG).show();
        }
                
      }  
      else
      {
        mIntent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Intent open = Intent.createChooser(mIntent, "Apri file con");

        try
        {
          startActivity(open);
        }
        catch (ActivityNotFoundException e)
        {
          Toast.makeText(Account.this.getApplicationContext(), "Nessun programma disponibile per aprire file .PDF", Toast.LENGTH_LONG).show();
        }   
      }           
    }
    else
    {
      Toast.makeText(getApplicationContext(), "Privacy Policy non trovata", Toast.LENGTH_LONG).show();
    }        
  }
 
  /**
   * Returns true only when an active network exists and reports itself as connected. It does not
   * test whether a given server can be reached.
   */
  public boolean isNetworkAvailable(Context mContext)
  {
    ConnectivityManager con_manager = (ConnectivityManager) mContext.getSystemService    (Context.CONNECTIVITY_SERVICE);
    return con_manager.getActiveNetworkInfo() != null && con_manager.getActiveNetworkInfo().isConnected();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  /**
   * Applies a Play Store renewal. It works out the new expiry, writes it with the payment markers
   * to the database, saves it locally and refreshes the screen. The id arrives as a parameter that
   * hides the static field of the same name.
   */
  public class PlayStoreRenewalRecorder 
  {

    public void open(String CodiceIDUtenteLogin) 
    {
      SimpleDateFormat formattore = new SimpleDateFormat("dd/MM/yyyy",Locale.ITALIAN);
      Calendar cal= Calendar.getInstance();
      Calendar PLUS20= Calendar.getInstance();
      Date dataScadenzaPerAnalisi=null;
      Date data20GiorniPiuOggi=null;
      Date todolist=new Date();
      Calendar c = Calendar.getInstance();
      String DataOdierna = formattore.format(c.getTime());
      DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
      try 
      {
        dataScadenzaPerAnalisi = sdf.parse(glo.DataScadenzaAbbonamento);
      }
      catch (ParseException pe) 
      {}

      try
      {
        // Formatting today and parsing it back sets the time to midnight, so the 20-day comparison
        // below works on dates only.
        PLUS20.setTime(formattore.parse(DataOdierna));     
      }
      catch (ParseException ignored)
      {}

      // Today the 5th gives the 25th. The expiry is parsed with the same dd/MM/yyyy pattern, so
      // both dates compare like for like.
      PLUS20.add(Calendar.DATE, 20);
      String data20piuggioerni= formattore.format(PLUS20.getTime());

      try 
      {
        data20GiorniPiuOggi= sdf.parse(data20piuggioerni);
      }
      catch (ParseException pe) 
      {}
      
      // no renewal while the current expiry is more than 20 days away
      if (dataScadenzaPerAnalisi.after(data20GiorniPiuOggi))
      {
        // The early return still closes the spinner. Nothing is written, and completePurchase goes
        // on to consume the purchase afterwards.
        try
        {
          dialogRinnovo.dismiss();
        }
        catch(Exception ignored)
        { }
        return;
      }
      // calcolo tre mesi
      DateChecker dateChecker = new DateChecker();
      // The extension starts from the current expiry when DataMaggioreUgualeOggi returns true for
      // it, and from today at midnight otherwise. Three months are then added, and Calendar clamps
      // the day, so a start of 30 November gives the last day of February.
      if (dateChecker.DataMaggioreUgualeOggi(glo.DataScadenzaAbbonamento.toString()))
      {
        try
        {
          todolist = formattore.parse(glo.DataScadenzaAbbonamento);
        }
        catch(ParseException ignored)
        { }
      }
      else
      {
        try
        {
          todolist = formattore.parse(formattore.format(cal.getTime()));
        }
        catch(ParseException ignored)
        { }
      }
      cal.setTime(todolist);
      cal.add(Calendar.MONTH, 3);
      String resdate= formattore.format(cal.getTime());
      
      SimpleDateFormat df_ora = new SimpleDateFormat("HH:mm",Locale.ITALIAN);
      String formattedDate_ora = df_ora.format(c.getTime());
      // Seven writes under the user's node: the registration flag, the new expiry, the renewal
      // date, a PLAYSTORE marker with the time in the paypal node, the payment time, the id, and
      // an empty tentativoPlaystore that clears the attempt logged by the Play button.
      mDatabase.child("TARGAPOLICE").child("UTENTIPOLICE").child(CodiceIDUtenteLogin).child("flagRegistrato").setValue("1");
      mDatabase.child("TARGAPOLICE").child("UTENTIPOLICE").child(CodiceIDUtenteLogin).child("dataScadenza").setValue(resdate);
      mDatabase.child("TARGAPOLICE").child("UTENTIPOLICE").child(CodiceIDUtenteLogin).child("dataRinnovo").setValue(DataOdierna);
      mDatabase.child("TARGAPOLICE").child("UTENTIPOLICE").child(CodiceIDUtenteLogin).child("paypal").setValue("PLAYSTORE: "+formattedDate_ora);
      mDatabase.child("TARGAPOLICE").child("UTENTIPOLICE").child(CodiceIDUtenteLogin).child("oraPagamento").setValue(formattedDate_ora);
      mDatabase.child("TARGAPOLICE").child("UTENTIPOLICE").child(CodiceIDUtenteLogin).child("CodiceID-TEST").setValue(CodiceIDUtenteLogin);
      mDatabase.child("TARGAPOLICE").child("UTENTIPOLICE").child(CodiceIDUtenteLogin).child("tentativoPlaystore").setValue("");
      
      // Local state then follows the server. glo, the stored expiry preference and the on-screen
      // expiry are updated, and the renew button and banner are hidden, as for an account in good
      // standing.
      glo.DataScadenzaAbbonamento = resdate;
      glo.DataRinnovoAbbonamento = DataOdierna;
      SharedPreferences.Editor sharedPreferenceEditor = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE).edit();
      sharedPreferenceEditor.putString(AppDataScadenza_DATA_KEY,resdate);
      sharedPreferenceEditor.commit();
      scadenzaAbbonamento.setText(glo.DataScadenzaAbbonamento);
      scadenzaAbbonamento.setBackgroundResource(R.drawable.editlostfocus4);    
      acquistaAbb.setVisibility(View.GONE);
      rispostaAbbonamento.setVisibility(View.GONE); 
      glo.AbbonamentoFatto = Boolean.TRUE;
      toast = Toast.makeText(getApplicationContext(), "Operazione completata con successo", Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
      toast.show();
      try
      {
        dialogRinnovo.dismiss();
      }
      catch(Exception ignored)
      { }
    }
  }
}

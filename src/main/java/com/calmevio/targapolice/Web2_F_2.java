package com.calmevio.targapolice;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import java.io.StringReader;

public class Web2_F_2 extends Activity {
	
	CustomKeyboard mCustomKeyboard;
	int TentativiVisura;
	Boolean flagCondividi = false;
	private DatabaseReference mDatabase;
	private ValueEventListener mSearchedLocationReferenceListener;
	
	ProgressDialog pDialog1;
	String TXTtarga,TXTtipoVeicolo,rispostaTotale1HTML,ErroreMCTC1;
	EditText Targa,rispostaTotale1;
	Button Ricerca,ExportPdf,buttonCopia;
	TextView Risposta,TargaRiferimento;
	Spinner TipoVeicolo;
	Boolean Avvio = false,FlagFilePDFcreato,Fine1;
	ImageView ImageView1;
	Toast toast;
	final Context context = this;	
	AppGlobals glo = new AppGlobals();
	
	
       
      private void CondividiPDF() {
	    File Target = new AppDirectory().Directory(context);
	    String Applicazione = "CdC";
	    // The name must match the one generatePDF writes (plate + "_Visura_CdC.pdf"), or the share
	    // finds no file.
	    File target = new File (Target + "/" + TXTtarga + "_Visura_" + Applicazione + ".pdf");
	    if(target.exists())
		   {
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 
	    	{
				Intent intentshareFile = new Intent(Intent.ACTION_SEND);

		
				Uri apkURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(target.toString()));
				intentshareFile.setType("application/pdf");
				intentshareFile.putExtra(Intent.EXTRA_STREAM, apkURI);
				intentshareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				
				Intent chooser = Intent.createChooser(intentshareFile, "Condividi");
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(chooser);
    	    }
	    else
	    	{
            Intent intentshareFile = new Intent(Intent.ACTION_SEND);    
            intentshareFile.setType("application/pdf");
            intentshareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(target.toString())));
            startActivity(Intent.createChooser(intentshareFile, "Condividi"));
			}
          } 	 
          else
        	  {
        	   Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
               // Clearing the flag makes the next share tap regenerate the file instead of looking
               // for it again.
               FlagFilePDFcreato = false;
        	  }
	  }
    private void generatePDF()
    { 
  	  Document document = new Document();       
      String Applicazione = "CdC";
      File Target = new AppDirectory().Directory(context);
        
	  try 
	  {
	   // Rebuilds the same path as CondividiPDF. Writing for the same plate overwrites the
	   // previous file.
	   FileOutputStream outputStream = new FileOutputStream(new File(Target, TXTtarga + "_Visura_" + Applicazione + ".pdf"));
	   PdfWriter.getInstance(document, outputStream);
	   
	   document.open();             
	   HTMLWorker htmlWorker = new HTMLWorker(document);
	   
	   ByteArrayOutputStream stream = new ByteArrayOutputStream(); 
       BitmapFactory.decodeResource(this.getBaseContext().getResources(),R.mipmap.logo).compress(Bitmap.CompressFormat.PNG, 100, stream);
       Image myImg = Image.getInstance(stream.toByteArray());
	   myImg.setAlignment(Image.ALIGN_CENTER);
	   document.add(myImg);

	   String htmlcontent_logo = "<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>";
	   htmlWorker.parse(new StringReader(htmlcontent_logo));
	   
	   String htmlcontent_ball = "<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>MCTC - VISURA  CARTA  DI  CIRCOLAZIONE</font></DIV>";
	   htmlWorker.parse(new StringReader(htmlcontent_ball));
	   
	   String htmlcontent_titolo = "<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Visura Carta di Circolazione: targa " + TXTtarga + "  -  " + TXTtipoVeicolo + "</font></DIV><br><br>";
	   htmlWorker.parse(new StringReader(htmlcontent_titolo));
	   
	   // Holds the raw HTML of the result. It is set in onCreate at the same time the export
	   // button becomes visible.
	   htmlWorker.parse(new StringReader(rispostaTotale1HTML));
	   
	   // The document must be closed before the PDF on disk is complete and readable.
	   document.close();             
	   outputStream.close();

	   // Set only after a full write, so the share button can reuse this file without rebuilding
	   // it.
	   FlagFilePDFcreato = true;

	   // flagCondividi is set by the dialog buttons just before this call and chooses between
	   // sharing and a "saved" toast.
	   if (flagCondividi)
		  {
		   CondividiPDF();
		  }
	   else
	      {
		   toast = Toast.makeText(getApplicationContext(), "File salvato in: "+ Target, Toast.LENGTH_SHORT);
           toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
           toast.show();
	      }
	  } catch (Exception e) 
	  {
		// Any failure, including a denied storage permission, ends here. It shows an error and
		// asks for WRITE_EXTERNAL_STORAGE with request code 100. FlagFilePDFcreato keeps its
		// previous value.
		Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
		
		ActivityCompat.requestPermissions(Web2_F_2.this, 
    			new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
    			100);

	    if (ContextCompat.checkSelfPermission(Web2_F_2.this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
	    {
	 
	    }
	  }
     } 
    /**
     * appName is a package name. Returns false only when PackageManager does not know the package.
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
     * Counts occurrences, overlaps included: "aa" in "aaa" gives 2. A substring longer than the
     * string gives 0. An empty substring matches at every position, giving length + 1.
     */
    public int contaParole(String substring,String string) 
    {
	    int tot = 0;
	    String parola= substring;
	    String frase= string;
	    int lenPar= parola.length();
	    int lenFra= frase.length();
	    
	    for(int i=0;i<=lenFra-lenPar;i++)
	    {
		   if(frase.subSequence(i,i+lenPar).equals(parola))
		   {
              tot++;
		   }
	    }
	  return(tot);
    }
    @Override
    public void onBackPressed() {
    	// Avvio turns true on the first edit of the plate. From then on, Back first hides the
    	// custom keyboard and only a second press closes the screen.
    	if (!Avvio) 
    	{
            finish();
		}
    	else
    	{
    	  if( mCustomKeyboard.isCustomKeyboardVisible() ) mCustomKeyboard.hideCustomKeyboard(); 
    	  else finish();
    	}
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web2_f);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (AppGlobals.AttivoDisplay)
        {
        		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
		mDatabase = FirebaseDatabase.getInstance().getReference();

		ImageView1 = findViewById(R.id.imageView1);
		
		Ricerca = findViewById(R.id.ricerca);
		ExportPdf = findViewById(R.id.buttonPdf);
		buttonCopia = findViewById(R.id.buttonCopia);
		
		TargaRiferimento = findViewById(R.id.TargaRiferimento);
	    Risposta = findViewById(R.id.risposta);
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
		Targa.setHint("Targa Veicolo");		
		Targa.setHintTextColor(Color.LTGRAY);
		
	    rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
	    rispostaTotale1.setTextColor(Color.BLACK);
				
        String[] arraySpinner = new String[]
        {
           "AUTOVEICOLO",
           "MOTOVEICOLO",
           "CICLOMOTORE",
           "RIMORCHIO"
        };
    ArrayAdapter<String> adapter;
	adapter = new ArrayAdapter<String>
	        (this, android.R.layout.simple_expandable_list_item_1, arraySpinner); 
	TipoVeicolo.setAdapter(adapter);   
	TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
	TipoVeicolo.setFocusableInTouchMode(true);
	
	mCustomKeyboard= new CustomKeyboard(this,R.id.keyboardview,R.xml.keytarga);
	mCustomKeyboard.registerEditText(R.id.targa);
	mCustomKeyboard.registerRiceraButton(Ricerca);
	mCustomKeyboard.showCustomKeyboard(Targa);
	 
	// A non-empty plate in AppGlobals means the screen opened with a preset vehicle, so the input
	// controls are hidden.
	if (!(AppGlobals.targaVeicoloSwitch.equals("")))
	  {
		Targa.setText(AppGlobals.targaVeicoloSwitch);
		// The indices follow the order of arraySpinner above. Reordering that array requires
		// updating these.
		if (AppGlobals.tipoVeicoloSwitch.equals("AUTOVEICOLO")) {TipoVeicolo.setSelection(0);}
		if (AppGlobals.tipoVeicoloSwitch.equals("MOTOVEICOLO")) {TipoVeicolo.setSelection(1);}
		if (AppGlobals.tipoVeicoloSwitch.equals("CICLOMOTORE")) {TipoVeicolo.setSelection(2);}
		if (AppGlobals.tipoVeicoloSwitch.equals("RIMORCHIO")) {TipoVeicolo.setSelection(3);}

		TipoVeicolo.setVisibility(View.GONE);
		Targa.setVisibility(View.GONE);
		Ricerca.setVisibility(View.GONE);
		

		// Data already in AppGlobals is shown directly. Otherwise the search starts at once with
		// the preset plate.
		if (!(AppGlobals.datiMCTC_cdc_Switch.equals("")))
		  {
			Risposta.setVisibility(View.GONE);
			rispostaTotale1.setVisibility(View.VISIBLE);
			rispostaTotale1.setText(Html.fromHtml(AppGlobals.datiMCTC_cdc_Switch));
	
			// The HTML is kept apart because the text view only holds the rendered text, and the
			// PDF needs the markup.
			rispostaTotale1HTML = ""+AppGlobals.datiMCTC_cdc_Switch;
			ExportPdf.setVisibility(View.VISIBLE);
		    buttonCopia.setVisibility(View.VISIBLE);
			TXTtarga = AppGlobals.targaVeicoloSwitch;
			TXTtipoVeicolo = AppGlobals.tipoVeicoloSwitch;
			ImageView1.setVisibility(View.VISIBLE);
			
			if ( TXTtipoVeicolo.equals("AUTOVEICOLO") | TXTtipoVeicolo.equals("MOTOVEICOLO") )
		    {
		         if ( TXTtipoVeicolo.equals("AUTOVEICOLO"))
		    	   {
			          // Cars: "AB1234" shows as "AB 1234", "AB123CD" as "AB 123 CD", "AB123456" as
			          // "AB 123456". Plates longer than 8 leave the label unchanged.
			          if ( TXTtarga.length() < 7 )  TargaRiferimento.setText(Html.fromHtml("<b>"+TXTtarga.substring(0,2)+" "+TXTtarga.substring(2,TXTtarga.length())));
			          if ( TXTtarga.length() == 7 ) TargaRiferimento.setText(Html.fromHtml("<b>"+TXTtarga.substring(0,2)+" "+TXTtarga.substring(2,5)+" "+TXTtarga.substring(5,7)));
			          if ( TXTtarga.length() == 8 ) TargaRiferimento.setText(Html.fromHtml("<b>"+TXTtarga.substring(0,2)+" "+TXTtarga.substring(2,8)));
	               }
		         if ( TXTtipoVeicolo.equals("MOTOVEICOLO"))
		    	   {
		             // Motorcycles: the first two characters are split off, e.g. "AB12345" shows
		             // as "AB 12345".
		             TargaRiferimento.setText(Html.fromHtml("<b>"+TXTtarga.substring(0,2)+" "+TXTtarga.substring(2,TXTtarga.length())));
	               }       
		    }
		    else TargaRiferimento.setText(Html.fromHtml("<b>"+TXTtarga));

		    Targa.setText("");
		  }
		else
		  {
		    new SearchStarter().open();
		  }
		mCustomKeyboard.hideCustomKeyboard();
	  }
	
	TargaRiferimento.setOnClickListener(new View.OnClickListener()
	{
		String CopyText;
    public void onClick(View clipborad)
    {
        // Spaces added for display are removed, so "AB 123 CD" is copied as "AB123CD".
        CopyText = TargaRiferimento.getText().toString().replace(" ", "");
        ClipboardManager clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Clip", CopyText);
        
        toast = Toast.makeText(getApplicationContext(), "Targa copiata negli appunti", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 180);
        toast.show();

        clipBoard.setPrimaryClip(clip);
    }
});
												
			 TipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				Targa.requestFocus();
			}		    		
		public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
     	       
			    TipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			    	
					public void onFocusChange(View v, boolean hasFocus) 
				        {
				        if (!hasFocus) 
				        {
				           TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);         
				        } 
				        else 
				        {
				           TipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
				           // Opening the dropdown on focus lets one tap show the list. The custom
				           // keyboard is hidden so it does not cover it.
				           TipoVeicolo.performClick();
				           mCustomKeyboard.hideCustomKeyboard();
						   
				        }    
				        }
	        	});
		
				Targa.addTextChangedListener(new TextWatcher() 
				{
				public void afterTextChanged(Editable s) {		

							Vibrator z = (Vibrator) getSystemService(VIBRATOR_SERVICE);
							z.vibrate(12);
							Avvio = true;
							
							String stringa = s.toString();
							int cursorPos = Targa.getSelectionStart();

							// setText re-enters this watcher. The second pass finds the text
							// already upper case, which ends the recursion.
							if (!stringa.equals(stringa.toUpperCase())) 
							{
								String grande = stringa.toUpperCase();
								Targa.setText(grande);
							}
							
							// setText moves the cursor to the start, so the caret is restored to
							// where the user was typing.
							Targa.setSelection(cursorPos);
						
					}
					public void beforeTextChanged(CharSequence s, int start, int count,int after) 
					{
						
					}
					public void onTextChanged(CharSequence s, int start, int before,int count)
					{
					}
				});
				
				Targa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				    public void onFocusChange(View v, boolean hasFocus) 
				           {
				        if (!hasFocus) 
				        {
				           Targa.setBackgroundResource(R.drawable.editlostfocus);
				           Targa.setTextColor(Color.WHITE);
				    	   mCustomKeyboard.hideCustomKeyboard();
				        } 
				        else 
				        {
				           Targa.setBackgroundResource(R.drawable.editgotfocus);
				           Targa.setTextColor(Color.BLACK);
				           // Ricerca is made unfocusable while the plate is edited, and the system
				           // soft keyboard is hidden. Only the custom keyboard is then used for
				           // input.
				           Ricerca.setFocusable(false);
				           Ricerca.setFocusableInTouchMode(false);
				           InputMethodManager mgr = (InputMethodManager) Web2_F_2.this.getSystemService(INPUT_METHOD_SERVICE);
				           mgr.hideSoftInputFromWindow(Targa.getWindowToken(), 0);
				           mCustomKeyboard.showCustomKeyboard(Targa);
				           Targa.selectAll();    
				        }
				    }
				});
				
          		buttonCopia.setOnClickListener(new View.OnClickListener()
	            {
                public void onClick(View clipborad)
                {
                 	ClipboardManager clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    String testo = "VISURA CARTA DI CIRCOLAZIONE by App Targ@police\n\nTARGA "+TXTtarga+"  -  "+TXTtipoVeicolo+"\n\n";    
                    // With an empty result, only the header with plate and vehicle type plus the
                    // footer is copied.
                    ClipData clip = ClipData.newPlainText("Clip", (!rispostaTotale1.getText().toString().equals("") ? testo+rispostaTotale1.getText().toString() : testo)+"\n\n by App Targ@police");
                
                    toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 220);
                    toast.show();

                    clipBoard.setPrimaryClip(clip);
                }
               });     
         		ExportPdf.setOnClickListener(new View.OnClickListener()
	            {
                public void onClick(View ms)
                {
              	  
                LayoutInflater layoutInflater = LayoutInflater.from(Web2_F_2.this);
                View promptView = layoutInflater.inflate(R.layout.condividi, null);
      
                Button SalvaPdf = promptView.findViewById(R.id.salvapdf);
                Button CondividiPdf = promptView.findViewById(R.id.condividipdf);

       	 	    AlertDialog.Builder builder = new AlertDialog.Builder(Web2_F_2.this);
       		    builder.setTitle("Salva il File o Condividilo");
       		    builder.setView(promptView);
       			builder.setCancelable(true);
       		   
       			AlertDialog alert = builder.create();
       			alert.show();
       		
                SalvaPdf.setOnClickListener(new View.OnClickListener()
    		    {
    	        public void onClick(View svp)
    	        {
                // The dialog is closed before the PDF is written, so the toast of generatePDF is
                // not hidden behind it.
                alert.dismiss();
                flagCondividi = false;
        		generatePDF();
    	        }
    	        });	
    	        
                CondividiPdf.setOnClickListener(new View.OnClickListener()
    		    {
    	        public void onClick(View cvp)
    	        {
    	    		// Shares the existing file if one was already created. Otherwise it generates
    	    		// one with the share flag set, and generatePDF then shares it.
    	    		if (!FlagFilePDFcreato)
    	    		{
    	    			flagCondividi = true;
    	    			generatePDF();
    				}	
    	    		else
    	    		{
    	    		    CondividiPDF();
    	    		}                
    	        alert.dismiss();
    	        }
    	        });		
                }
 	            });
         		
				Ricerca.setOnClickListener(new View.OnClickListener()
	            {
               public void onClick(View xxr)
               {
            	new SearchStarter().open();
                }
            });
	}	
    }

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
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Web7 extends Activity {
     
	CustomKeyboard mCustomKeyboard, NumCustomKeyboard;
	private DatabaseReference mDatabase;
    private ValueEventListener mSearchedLocationReferenceListener;
    Boolean Avvio = false;
	String testoDataRiferimento1 = "";
	Spinner TipoVeicolo;
	ImageView ImageView1;
	Button ricerca, ExportPdf,buttonCopia;
	EditText targa,dataRiferimento,rispostaTotale1;
	TextView Risposta,TargaRiferimento;Toast toast;
	Boolean FlagFilePDFcreato = false;
	Boolean flagCondividi = false;
	AppGlobals glo = new AppGlobals();
    ProgressDialog progressDialogCerca;
    LinearLayout LinearLayoutDataControllo;
    String DatiAciPra="",rispostaTotale1HTML="",tipoVeicolo1="";
    Boolean InvioRichiesta=false;
	final Context context = this;

	InputFilter filter = new InputFilter() {
	    // Accepts a chunk only if every character is a letter, digit or space; it is then
	    // uppercased with spaces stripped, otherwise the whole chunk is dropped, so pasting
	    // "AB-12" inserts nothing. The LengthFilter(8) placed before it in setFilters still caps
	    // the plate at 8 characters.
	    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals("")) { // for backspace
                return source;
            }
            if (source.toString().matches("[a-zA-Z0-9 ]+")) {
                return source.toString().toUpperCase().replaceAll(" ","");
            }
            return "";
        }
    };
		
	private void CondividiPDF() {		
    	FileStorage fS=new FileStorage();
	  	File FileDir= fS.Directory(context);
	  	File file = new File(FileDir + "/" + AppGlobals.targaVeicolo + "_AciPra.pdf");
	    if (file.exists()) {			 
	    	if (Build.VERSION.SDK_INT >= 24) {	// Android 7.0 e successivi: condivisione tramite FileProvider
	            Intent share = new Intent(Intent.ACTION_SEND);     	            
	            Uri photoURI = FileProvider.getUriForFile(context,
	                    context.getPackageName() + ".provider",
	                    new File(String.valueOf(file)));	           
	            share.setType("application/pdf");
	            share.putExtra(Intent.EXTRA_STREAM, photoURI);
	            // Without this grant the receiving app cannot open the content Uri.
	            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	            Intent chooser=Intent.createChooser(share, "Condividi");
	            // The chooser gets its own task flag here but not in the pre-API-24 branch.
	            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(chooser);	          
	    		
	        } else {	        	
	            Intent share = new Intent(Intent.ACTION_SEND);
	            share.setType("application/pdf");
	            Uri uri=Uri.fromFile(new File(String.valueOf(file)));
	            share.putExtra(Intent.EXTRA_STREAM, uri);
	            startActivity(Intent.createChooser(share, "Condividi"));
	        }    	
	    	
	    } else {
			Toast.makeText(getApplicationContext(),"FILE .pdf non trovato", Toast.LENGTH_LONG).show();
			// Resetting the flag makes the next share tap regenerate the file instead of looking
			// for it again.
			FlagFilePDFcreato=false;
	    }	
	    
	}
	
    final private void generatePDF() {			 
   	 Document document = new Document();
		      
	FileStorage fS=new FileStorage();
  	File FileDir= fS.Directory(context);
  		
       try { 
		OutputStream fOut = new FileOutputStream (new File(FileDir, AppGlobals.targaVeicolo+"_AciPra.pdf"));

        // The writer must be attached before open(), or the document has no output.
        PdfWriter.getInstance(document, fOut);  
        document.open();  
                    
        HTMLWorker htmlWorker = new HTMLWorker(document);
        ByteArrayOutputStream  stream = new ByteArrayOutputStream();
        Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		Image myImg = Image.getInstance(stream.toByteArray());              
		myImg.setAlignment(Image.MIDDLE);    

        document.add(myImg);
    
        htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));  
        htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>VISURA  TARGA  VEICOLO - ACI-PRA</font></DIV>"));
        htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Visura Targa "+AppGlobals.targaVeicolo+"</font></DIV>"));
        htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Data Controllo "+testoDataRiferimento1+"</font></DIV><br><br>"));          
        // The body uses the unmodified stored HTML, not the size-adjusted text shown on screen.
        htmlWorker.parse(new StringReader(rispostaTotale1HTML));
               
       // close() flushes the PDF trailer into fOut, so it must come before fOut.close().
       document.close();
       fOut.close();
       // Set only after every step succeeded. On an exception the flag keeps its earlier value.
       FlagFilePDFcreato=true;
       
       // flagCondividi decides whether a fresh file is shared at once or only reported as saved.
       if (flagCondividi) {
           CondividiPDF();          
		} else {
		  toast=Toast.makeText(getApplicationContext(), "File salvato in: "+FileDir, Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
          toast.show();	
		}		      		    
		}					
    	
  	   catch (Exception e) {
   	   
		Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
        // Any failure while writing leads to a storage permission request with request code 100,
        // whatever the cause.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        if(ContextCompat.checkSelfPermission(this , Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_DENIED){		
        }//end permission denied.
		}
                
    }
       
    /**
     * Returns true only if a package with that name is installed. Any NameNotFoundException is
     * reported as false.
     */
    public static boolean isAppAvailable (Context context, String appName)
    {
    	PackageManager pm = context.getPackageManager();
    	try	{
    		pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
    	    return true;
    	}
    	catch (PackageManager.NameNotFoundException e) {
    	    return false;
    	}
    }
    
        
	/**
	 * Counts overlapping matches, so "AA" in "AAA" gives 2. If word is longer than frase the loop
	 * never runs and the result is 0. An empty word matches at every index, giving frase.length()
	 * + 1.
	 */
	public  int contaParole(String word, String frase)	{
        
	    // initial condition
	    int count=0;
	    int wordSize=word.length();
	    int fraseSize=frase.length();
	   
	    // conta le occorrenze di word in frase, anche sovrapposte
	    for(int i=0;i<=fraseSize-wordSize;i++)
	    {
	        String extracted=(String) frase.subSequence(i, i+wordSize);
	        if(extracted.equals(word))
	        {
	            count++;
	        }
	    }
	   
	    return count; 
	}

	@Override
	 public void onBackPressed () {

		   // Avvio becomes true only after the first edit in either field. After that, Back first
		   // hides a visible custom keyboard, and only a later press with no keyboard showing
		   // closes the activity.
		   if (Avvio==false) {	
		   finish();	   
		  }else{
			  // The single | evaluates both checks even when the first is already true.
			  if (NumCustomKeyboard.isCustomKeyboardVisible() | mCustomKeyboard.isCustomKeyboardVisible()) {
			    NumCustomKeyboard.hideCustomKeyboard();
				mCustomKeyboard.hideCustomKeyboard();  	
			  }
			  else
				finish();	    
		  } 
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
               
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.web7);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
        if (AppGlobals.AttivoDisplay) {
    		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	}
        mDatabase = FirebaseDatabase.getInstance().getReference();
       		
		ImageView1=(ImageView) findViewById (R.id.imageView1);
        ExportPdf=(Button) findViewById (R.id.buttonPdf);
        buttonCopia=(Button) findViewById (R.id.buttonCopia);
        ricerca=(Button) findViewById (R.id.ricerca);	
		Risposta=(TextView) findViewById (R.id.risposta);		
		TargaRiferimento=(TextView) findViewById (R.id.TargaRiferimento);
		targa=(EditText) findViewById(R.id.targa);
		rispostaTotale1=(EditText) findViewById(R.id.rispostaTotale1);
		dataRiferimento=(EditText) findViewById(R.id.dataRiferimento);
        LinearLayoutDataControllo=(LinearLayout) findViewById(R.id.LinearLayoutDataControllo);
        rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
        rispostaTotale1.setTextColor(Color.BLACK);
        ExportPdf.setVisibility(View.GONE);
        buttonCopia.setVisibility(View.GONE);
        ImageView1.setVisibility(View.GONE); 
        LinearLayoutDataControllo.setVisibility(View.GONE);
	
        mCustomKeyboard= new CustomKeyboard(this,R.id.keyboardview,R.xml.keytarga);
		mCustomKeyboard.registerEditText(R.id.targa);
		mCustomKeyboard.registerRiceraButton(ricerca);
		      
		NumCustomKeyboard= new CustomKeyboard(this,R.id.keyboardview1,R.xml.keynumericaodierna);
		NumCustomKeyboard.registerEditText(R.id.dataRiferimento);
		NumCustomKeyboard.registerRiceraButton(ricerca);
			
		//=======================
			TipoVeicolo=(Spinner) findViewById(R.id.tipoVeicolo); 
			// Array di stringhe con le voci da aggiunger
	        String[] typeVoices = {"AUTOVEICOLO","MOTOVEICOLO","RIMORCHIO"};
	        		
			//creeo oggetto adapter e gli passo l array
	        ArrayAdapter<String> adapterType = new ArrayAdapter<String>(this,android.R.layout.simple_expandable_list_item_1, typeVoices);
	            
	        //associo l'adapter con oggetto spinner 
	        TipoVeicolo.setAdapter(adapterType);
	        TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
	        TipoVeicolo.setFocusableInTouchMode(true);
	        targa.requestFocus(); 
			targa.setSelectAllOnFocus(true);
			targa.setBackgroundResource(R.drawable.editgotfocus);
			targa.setTextColor(Color.BLACK);
            targa.setSingleLine(true);
            targa.setLines(1);	
            targa.setHint("Targa Veicolo");
            targa.setHintTextColor(Color.LTGRAY);
            dataRiferimento.setHint("Data riferim.");
            dataRiferimento.setTextColor(Color.BLACK);
            dataRiferimento.setHintTextColor(Color.LTGRAY);
            mCustomKeyboard.showCustomKeyboard(targa);		 // mostro la tastiera personalizzata.
			  
		  targa.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8), filter});
		  
		  //visualizzo nel dataRiferimento la data di oggi 
		  Calendar cal= Calendar.getInstance();	    
		  Date data = cal.getTime();
		  // The field starts with today's date as two-digit day, two-digit month and four-digit
		  // year, separated by slashes.
		  DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		  String testoDataRiferimento = df.format(data);
		  dataRiferimento.setText(testoDataRiferimento);
		  // =========================
		  if (!AppGlobals.targaVeicoloSwitch.equals("")) {
			targa.setText(AppGlobals.targaVeicoloSwitch);      	  
			if (AppGlobals.tipoVeicoloSwitch.equals("AUTOVEICOLO")) TipoVeicolo.setSelection(0);
			if (AppGlobals.tipoVeicoloSwitch.equals("MOTOVEICOLO")) TipoVeicolo.setSelection(1);
			if (AppGlobals.tipoVeicoloSwitch.equals("RIMORCHIO")) TipoVeicolo.setSelection(2);  
			TipoVeicolo.setVisibility(View.GONE);
			targa.setVisibility(View.GONE);
			ricerca.setVisibility(View.GONE); 
			
			if (!AppGlobals.datiPRAswitch.equals("")) {	
				rispostaTotale1.setVisibility(View.VISIBLE);
				// Raising font size 4 to 5 affects only the on-screen view. rispostaTotale1HTML
				// keeps the stored markup for the PDF.
				rispostaTotale1.setText(Html.fromHtml(AppGlobals.datiPRAswitch.replaceAll("font size=4", "font size=5")));
				rispostaTotale1HTML=AppGlobals.datiPRAswitch;
				ExportPdf.setVisibility(View.VISIBLE);
				buttonCopia.setVisibility(View.VISIBLE);	
					
				AppGlobals.targaVeicolo=AppGlobals.targaVeicoloSwitch;
				AppGlobals.tipoVeicolo=AppGlobals.tipoVeicoloSwitch;

    			TargaRiferimento.setVisibility(View.VISIBLE); 
                ImageView1.setVisibility(View.VISIBLE); 
                if (AppGlobals.tipoVeicolo.equals("AUTOVEICOLO")) {	
                  // Plates are shown with spaces for reading. A 7-character plate such as
                  // "AB123CD" becomes "AB 123 CD". An 8-character one becomes "AB 123456", and
                  // shorter ones get a single space after the first two characters.
                  if (AppGlobals.targaVeicolo.length() < 7) 
        			  TargaRiferimento.setText(Html.fromHtml("<b>"+AppGlobals.targaVeicolo.substring(0,2)+" "+AppGlobals.targaVeicolo.substring(2,AppGlobals.targaVeicolo.length())));	
                  if (AppGlobals.targaVeicolo.length() == 7)		
                	  TargaRiferimento.setText(Html.fromHtml("<b>"+AppGlobals.targaVeicolo.substring(0,2)+" "+AppGlobals.targaVeicolo.substring(2,5)+" "+AppGlobals.targaVeicolo.substring(5,7)));
                  if (AppGlobals.targaVeicolo.length() == 8)		
                  TargaRiferimento.setText(Html.fromHtml("<b>"+AppGlobals.targaVeicolo.substring(0,2)+" "+AppGlobals.targaVeicolo.substring(2,8)));
                }
                if (AppGlobals.tipoVeicolo.equals("MOTOVEICOLO")) TargaRiferimento.setText(Html.fromHtml("<b>"+AppGlobals.targaVeicolo.substring(0,2)+" "+AppGlobals.targaVeicolo.substring(2,AppGlobals.targaVeicolo.length())));
                if (AppGlobals.tipoVeicolo.equals("RIMORCHIO")) TargaRiferimento.setText(Html.fromHtml("<b>"+AppGlobals.targaVeicolo.substring(0,2)+" "+AppGlobals.targaVeicolo.substring(2,AppGlobals.targaVeicolo.length())));
				targa.setText("");
			} else new SearchHandler().open();   
		  // Cleared so that a later launch does not reuse a plate passed in earlier.
		  AppGlobals.targaVeicoloSwitch="";	
		 mCustomKeyboard.hideCustomKeyboard(); 
		 Date dataControllo = Calendar.getInstance().getTime();
		 SimpleDateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy");
		 // testoDataRiferimento1 is set only in this branch, so the "Data Controllo" line in the
		 // PDF stays empty when the activity opens without a passed plate.
		 testoDataRiferimento1 = formatoData.format(dataControllo);
		}
		  
	buttonCopia.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {	    
		        ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			    String cliptext="";
			   			    
			    cliptext=cliptext+"ANCITEL ACIPRA - VISURA  TARGA  VEICOLO by App Targ@police"+"\n\n";
			    cliptext=cliptext+"Targa "+AppGlobals.targaVeicolo+"\n\n";
			    // The copied text is the plain text of the response without its HTML markup.
			    if(!rispostaTotale1.getText().toString().equals("")) cliptext=cliptext+rispostaTotale1.getText().toString();
			    cliptext=cliptext+"\n\n"+" by App Targ@police";
			    ClipData clip = ClipData.newPlainText("Clip",cliptext);
			    toast=Toast.makeText(getApplicationContext(),"Dati copiati negli appunti",Toast.LENGTH_SHORT);
 			    toast.setGravity(Gravity.TOP,0,220);
 			    toast.show();
			    clipboard.setPrimaryClip(clip);			
		    }
		});  
	
		ExportPdf.setOnClickListener(new OnClickListener() {	
		    public void onClick(View v) {  
		    
		        final View view = LayoutInflater.from(Web7.this).inflate(R.layout.condividi, null);
            	final Button salvapdf = (Button) view.findViewById(R.id.salvapdf);
		    	final Button condividipdf = (Button) view.findViewById(R.id.condividipdf);
		    	
		    	AlertDialog.Builder dialog = new AlertDialog.Builder(Web7.this);
                dialog.setTitle("Salva il File o Condividilo");
                dialog.setView(view);
                dialog.setCancelable(true);
                final android.app.AlertDialog al = dialog.create();
                al.show();
		    	
		    	 salvapdf.setOnClickListener( new OnClickListener(){
                     public void onClick(View v){
                     try {
                            al.dismiss();
                         } catch (Exception e) {};
                         flagCondividi=false;
                         generatePDF();
                     }});
		    	 
		    	 condividipdf.setOnClickListener( new OnClickListener(){
		        	 public void onClick(View v){
		        	 // A file already written in this session is shared as is. Otherwise
		        	 // generatePDF writes it and then shares it itself because flagCondividi is
		        	 // true.
		        	 if (FlagFilePDFcreato==false ) {
		        		flagCondividi=true;
			        	generatePDF();		    	      
			        	}
						else
						CondividiPDF(); 
		        	 try {
                         al.dismiss();
                        } catch (Exception e) {};
		        }});
		    }
		});
		
		TargaRiferimento.setOnClickListener(new OnClickListener() {
			String CopyText = null;
		    public void onClick(View v) {	    
		        // Spaces are removed so the copied text matches the plate as typed, not the spaced
		        // display form.
		        CopyText= TargaRiferimento.getText().toString().replace(" ","");
		    	ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			    ClipData clip = ClipData.newPlainText("Clip",CopyText);
			    toast=Toast.makeText(getApplicationContext(),"Targa copiata negli appunti",Toast.LENGTH_SHORT);
			    toast.setGravity(Gravity.TOP,0,180);
				toast.show();
			    clipboard.setPrimaryClip(clip);
		    }
		});  
	 	
	
	dataRiferimento.addTextChangedListener(new TextWatcher() {
        public void afterTextChanged(Editable ed) {	
        	
        	Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    		v.vibrate(12);
    		 Avvio=true;
    		 	String st=ed.toString();
    			int ip=dataRiferimento.getSelectionStart();  
    			// Same guard as the plate watcher. Calling setText only when the text changes case
    			// ends the re-entrant callback after one round.
    			if(!st.equals(st.toUpperCase())) {
    			String s1=st.toUpperCase();
    			dataRiferimento.setText(s1); 
    			}   				
    			dataRiferimento.setSelection(ip);	
    		
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }
});

    dataRiferimento.setOnFocusChangeListener(new OnFocusChangeListener() {
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus){
			dataRiferimento.setBackgroundResource(R.drawable.editlostfocus);
			dataRiferimento.setTextColor(Color.WHITE);
			NumCustomKeyboard.hideCustomKeyboard();
			mCustomKeyboard.hideCustomKeyboard();
		}
		else{
			dataRiferimento.setBackgroundResource(R.drawable.editgotfocus);
			dataRiferimento.setTextColor(Color.BLACK);
			// Making the search button non-focusable keeps it from taking focus from the input
			// fields.
			ricerca.setFocusable(false);
			ricerca.setFocusableInTouchMode( false );
			//Nasconde tastiera predefinita Android.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(dataRiferimento.getWindowToken(), 0);
			NumCustomKeyboard.showCustomKeyboard(dataRiferimento);
			mCustomKeyboard.hideCustomKeyboard();
		}
	}
	});
	
	ricerca.setOnClickListener(new  Button.OnClickListener() {									
		public void onClick(View v) {
		 new SearchHandler().open();
		   
	    }	
    });
    
    //.=====================================================

    TipoVeicolo.setOnItemSelectedListener(new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        	// After a type is chosen, focus returns to the plate field, which brings up its custom
        	// keyboard through the focus listener below.
        	targa.requestFocus();   	
            }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }

    });
    
   
    TipoVeicolo.setOnFocusChangeListener(new OnFocusChangeListener() {
    	public void onFocusChange(View v, boolean hasFocus) {   		
    		if (!hasFocus){
    			TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
    		}
    		else{ 
    			TipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
    			// Opening the dropdown on focus lets a single tap both focus the spinner and show
    			// its list.
    			try	{ TipoVeicolo.performClick();; } catch (Exception e) {};  
    			mCustomKeyboard.hideCustomKeyboard();
    			NumCustomKeyboard.hideCustomKeyboard();
			}
    	}
    	});  
    
    targa.addTextChangedListener(new TextWatcher() {
        public void afterTextChanged(Editable ed) {	
        	
        	Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    		v.vibrate(12);
    		 Avvio=true;
    		 	String st=ed.toString();
    			// The cursor position is read before setText, because setText moves the cursor,
    			// and is restored afterwards. The vibration and Avvio also fire on programmatic
    			// changes such as the plate set in onCreate.
    			int ip=targa.getSelectionStart();  
    			// The uppercase check keeps this from looping. setText fires this watcher again,
    			// but the second pass finds the text already uppercase and does not call setText.
    			if(!st.equals(st.toUpperCase())) {
    			String s1=st.toUpperCase();
    			targa.setText(s1); 
    			}   				
    			targa.setSelection(ip);	
    		
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        } 
});

    targa.setOnFocusChangeListener(new OnFocusChangeListener() {
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus){
			targa.setBackgroundResource(R.drawable.editlostfocus);
			targa.setTextColor(Color.WHITE);
			NumCustomKeyboard.hideCustomKeyboard();
			mCustomKeyboard.hideCustomKeyboard();
		}
		else{
			targa.setBackgroundResource(R.drawable.editgotfocus);
			targa.setTextColor(Color.BLACK);
			ricerca.setFocusable(false);
			ricerca.setFocusableInTouchMode( false );
			//Nasconde tastiera predefinita Android.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
			mCustomKeyboard.showCustomKeyboard(targa);
			NumCustomKeyboard.hideCustomKeyboard();
		}
	}
	});
        
	    
}
}

package com.calmevio.targapolice;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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

/**
 * Shows the vehicle-registration lookup for a plate. It either displays a result already held in
 * AppGlobals or starts a search through DateChecker. The result can be copied to the clipboard or
 * exported as a PDF.
 */
public class Web2_F extends Activity {
	
	Toast toast;

	Button Ricerca;

	String TXTtarga;

	String TXTtipoVeicolo;

	EditText rispostaTotale1;

	ProgressDialog pDialog1;

	ImageView ImageView1;
	
	Button ExportPdf;
	
	String rispostaTotale1HTML;
	
	int TentativiVisura;
	
	Boolean FlagFilePDFcreato;
	
	Button buttonCopia;
	
	Boolean Avvio = false;
	
	CustomKeyboard mCustomKeyboard;
	
	Boolean Fine1;

	EditText Targa;
	
	TextView TargaRiferimento;
	
	AppGlobals glo = new AppGlobals();
	
	TextView Risposta;
	
	Spinner TipoVeicolo;
	
	 @Override
	    public void onBackPressed() {
		 // Avvio turns true only once the user edits the plate field. Until then, Back always
		 // closes the screen. After that, a visible custom keyboard is hidden first and a second
		 // Back closes the screen.
		 if (Avvio == false) 
		 {
	        finish();
		 }
		 else {
			 if(mCustomKeyboard.isCustomKeyboardVisible())
					mCustomKeyboard.hideCustomKeyboard();
			 else
			 {
				 finish();
			 }
		 }
	    }
    
    /** Called when the activity is first created. */
	   @Override
	protected void onCreate(Bundle pSavedInstanceState) {
	        super.onCreate(pSavedInstanceState);
	        setContentView(R.layout.web2_f);
	        // The layout is locked to portrait.
	        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        if(AppGlobals.AttivoDisplay)
			{
				// The screen is kept on only while AppGlobals.AttivoDisplay is set.
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
	        
	        mDatabase = FirebaseDatabase.getInstance().getReference(); 
			
	        ImageView1 = (ImageView) findViewById(R.id.imageView1);
	        Ricerca = (Button) findViewById(R.id.ricerca);
	        ExportPdf = (Button) findViewById(R.id.buttonPdf);
	        buttonCopia = (Button) findViewById(R.id.buttonCopia);
	        TargaRiferimento = (TextView) findViewById(R.id.TargaRiferimento);
	        Risposta = (TextView) findViewById(R.id.risposta);
	        rispostaTotale1 = (EditText) findViewById(R.id.rispostaTotale1);
	        Targa = (EditText) findViewById(R.id.targa);
	        TipoVeicolo = (Spinner) findViewById(R.id.tipoVeicolo);
	        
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
	        rispostaTotale1.setBackgroundColor(0);
	        rispostaTotale1.setTextColor(Color.BLACK);
	        
	      //array setup del tipo di veicolo
	    	String[] items12 = new String[]{"AUTOVEICOLO", "MOTOVEICOLO", "CICLOMOTORE", "RIMORCHIO"};
	    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, items12);
	    	TipoVeicolo.setAdapter(adapter);
	    	TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
	    	TipoVeicolo.setFocusableInTouchMode(true);
	    		    	
	    	mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
			mCustomKeyboard.registerEditText(R.id.targa);
			mCustomKeyboard.registerRiceraButton(Ricerca);
			// The custom keyboard replaces the system one for plate entry. The focus listener
			// below hides the system IME to keep it that way.
			mCustomKeyboard.showCustomKeyboard(Targa);
	        
	      //carica anteprima Switch
	        
	        if(!AppGlobals.targaVeicoloSwitch.equals(""))
		{
	        	Targa.setText(AppGlobals.targaVeicoloSwitch);
				// These indices must follow the order of items12 above. An unknown type leaves the
				// spinner on its first entry.
				if(AppGlobals.tipoVeicoloSwitch.equals("AUTOVEICOLO"))
				{
				TipoVeicolo.setSelection(0);
				}
				if(AppGlobals.tipoVeicoloSwitch.equals("MOTOVEICOLO"))
				{
				TipoVeicolo.setSelection(1);
				}
				if(AppGlobals.tipoVeicoloSwitch.equals("CICLOMOTORE"))
				{
				TipoVeicolo.setSelection(2);
				}
				if(AppGlobals.tipoVeicoloSwitch.equals("RIMORCHIO"))
				{
				TipoVeicolo.setSelection(3);
				}
				// A plate passed in through AppGlobals is final, so the input controls are hidden.
				TipoVeicolo.setVisibility(View.GONE);
				Targa.setVisibility(View.GONE);
				Ricerca.setVisibility(View.GONE);

		// A non-empty cached result is shown directly. Otherwise a fresh DateChecker is opened for
		// the plate just loaded.
		if (!AppGlobals.datiMCTC_cdc_Switch.equals(""))
		    {
			Risposta.setVisibility(View.GONE);
			rispostaTotale1.setVisibility(View.VISIBLE);
			rispostaTotale1.setText(Html.fromHtml(AppGlobals.datiMCTC_cdc_Switch));
			// The raw HTML is kept apart from the displayed text so that generatePDF can render
			// the original markup.
			rispostaTotale1HTML = AppGlobals.datiMCTC_cdc_Switch;
			ExportPdf.setVisibility(View.VISIBLE);
			buttonCopia.setVisibility(View.VISIBLE);
			TXTtarga = AppGlobals.targaVeicoloSwitch;
			TXTtipoVeicolo = AppGlobals.tipoVeicoloSwitch;
			ImageView1.setVisibility(View.VISIBLE);

			// Only AUTOVEICOLO and MOTOVEICOLO plates are spaced. Other types are shown as stored.
			if (TXTtipoVeicolo.equals("AUTOVEICOLO") | TXTtipoVeicolo.equals("MOTOVEICOLO")) 
					{
					if (TXTtipoVeicolo.equals("AUTOVEICOLO"))
					{
					// Each branch splits after the first two characters and assumes at least two
					// are present. For example, AB1234 becomes "AB 1234", AB123CD becomes "AB 123
					// CD" and AB123456 becomes "AB 123456". An AUTOVEICOLO plate longer than 8
					// characters leaves the label unchanged.
					if (TXTtarga.length() < 7)
					TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0, 2) + " " + TXTtarga.substring(2, TXTtarga.length())));
					if (TXTtarga.length() == 7)
					TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0, 2) + " " + TXTtarga.substring(2, 5) + " " + TXTtarga.substring(5, 7)));
					if (TXTtarga.length() == 8)
					TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0, 2) + " " + TXTtarga.substring(2, 8)));
					}
                    if (TXTtipoVeicolo.equals("MOTOVEICOLO"))
					TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga.substring(0, 2) + " " + TXTtarga.substring(2, TXTtarga.length())));
					}
					else
					{
					TargaRiferimento.setText(Html.fromHtml("<b>" + TXTtarga));
					}
				// This runs before the TextWatcher is attached, so it does not set Avvio.
				Targa.setText("");
					}
		else
		{//esegui la ricerca
	        DateChecker ComunicaMCTC = new DateChecker();
	        ComunicaMCTC.open();
		}
		mCustomKeyboard.hideCustomKeyboard();
		}
	        
	        TargaRiferimento.setOnClickListener(new OnClickListener() {
				
				String CopyText ;
				
				@SuppressWarnings("deprecation")
				public void onClick(View v) {
					
					// Removes the display spaces so the clipboard gets the bare plate, for example
					// "AB 123 CD" becomes AB123CD.
					CopyText = TargaRiferimento.getText().toString().replace(" ", "");
					ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);  
				    ClipData clip = ClipData.newPlainText("Clip", CopyText);
				    toast = Toast.makeText(getApplicationContext(),"Targa copiata negli appunti", Toast.LENGTH_SHORT);
				    toast.setGravity(Gravity.TOP,0,180);
				    toast.show();
				    clipboard.setPrimaryClip(clip);
					}
				});
		    
		TipoVeicolo.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Returning focus to the plate field brings the custom keyboard back through its
				// focus listener.
				Targa.requestFocus();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
				
			}
		});
			
		TipoVeicolo.setOnFocusChangeListener(new OnFocusChangeListener () {
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
				}
				else
				{
					TipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
					// Gaining focus opens the dropdown at once and hides the custom keyboard so it
					// does not cover the list.
					TipoVeicolo.performClick();
					mCustomKeyboard.hideCustomKeyboard();
				}
				}});
		
	        Targa.addTextChangedListener(new TextWatcher() {
				  public void afterTextChanged(Editable s) {
					  Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				        v.vibrate(12);	
				        
					  // Because this listener is added after the preset setText calls, only later
					  // edits reach it.
					  Avvio = true;
				        	String content = s.toString(); 
				        	// The cursor is read before any setText, because setText moves the
				        	// cursor and it is restored afterwards.
				        	int pos = Targa.getSelectionStart();
				        	if(!content.equals(content.toUpperCase()))
				            {
				        		String content1 = content.toUpperCase();
				        		// setText re-enters afterTextChanged. On the second pass the text
				        		// is already upper case, so it does not loop, but the phone
				        		// vibrates twice.
				        		Targa.setText(content1);
				            }
				        Targa.setSelection(pos);}
				
				  public void beforeTextChanged(CharSequence s, int start, int count,
				      int after) {
				  }

				  public void onTextChanged(CharSequence s, int start, int before,
				      int count) {
				  }
					 
			});
	        
	        Targa.setOnFocusChangeListener(new OnFocusChangeListener () {
				public void onFocusChange(View view, boolean hasFocus) {
					if (!hasFocus) {
						Targa.setBackgroundResource(R.drawable.editlostfocus);
						Targa.setTextColor(Color.WHITE);
						mCustomKeyboard.hideCustomKeyboard();
					}
					else
					{
						Targa.setBackgroundResource(R.drawable.editgotfocus);
						Targa.setTextColor(Color.BLACK);
						// Ricerca is made non-focusable so focus cannot move off the plate field
						// onto the button.
						Ricerca.setFocusable(false);
						Ricerca.setFocusableInTouchMode(false);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				        // The system keyboard is hidden before the custom one is shown, so the two
				        // never appear together.
				        imm.hideSoftInputFromWindow(Targa.getWindowToken(), 0);
				        mCustomKeyboard.showCustomKeyboard(Targa);
				        
						Targa.selectAll();
					}
					}});
	        
	        // =============COPIA DATI VISURA ===========2
	        buttonCopia.setOnClickListener(new OnClickListener() {
				@SuppressWarnings("deprecation")
			     public void onClick(View v) {String CopyText =
			    		 "VISURA CARTA DI CIRCOLAZIONE by App Targ@police" 
			   				  + "\n" +"\n"
			   				+ "TARGA " + TXTtarga +"  -  " + TXTtipoVeicolo +"\n" + "\n"
			   				+ (!rispostaTotale1.getText().toString().equals("")? 
			   			   	rispostaTotale1.getText().toString()
			   				: "");
			   					   CopyText = CopyText + "\n" +"\n"+ " by App Targ@police";
			   					   ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);  
			   					   ClipData clip = ClipData.newPlainText("Clip", CopyText);
			   					   toast = Toast.makeText(getApplicationContext(),"Dati copiati negli appunti", Toast.LENGTH_SHORT);
			   					   toast.setGravity(Gravity.TOP,0,220);
			   					   toast.show();
			   					   clipboard.setPrimaryClip(clip);
			     }
			    });
	        
	        //=========================PDF 2 ==================2
	        
	        ExportPdf.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
				
					LayoutInflater factory = LayoutInflater.from(Web2_F.this);
	                final View textEntryView = factory.inflate(R.layout.condividi, null);
	                final Button ButtonSalva = (Button) textEntryView.findViewById(R.id.salvapdf);
	                Button ButtonCondividi = (Button) textEntryView.findViewById(R.id.condividipdf);
	                
	                final Builder alert = new AlertDialog.Builder(Web2_F.this);
		            alert.setTitle("Salva il File o Condividilo"); //Set Alert dialog title here
		            alert.setView(textEntryView); 
		            alert.setCancelable(true);
		            final AlertDialog alert1 = alert.create( );
		            alert1.show();
		            
		            ButtonSalva.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									alert1.dismiss();
									// With the flag cleared, generatePDF only shows where the file
									// was saved and does not share it.
									flagCondividi = false;
									generatePDF();											
									}});
	                
		            ButtonCondividi.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									//se il file non esiste ancora, lo crea e poi lo condivide
									if (!FlagFilePDFcreato) {
										flagCondividi = true;
										generatePDF();
									}
									else {
										CondividiPDF();
									}
									alert1.dismiss();																			
									}});	
				 				
				}});
	        
	        // ==================RICERCA VISURA MCTC =============2	    
	       
	        Ricerca.setOnClickListener(new OnClickListener() {
	            @Override
	            
	            public void onClick(View v) {        	
	            	DateChecker ComunicaMCTC = new DateChecker();
	    	        ComunicaMCTC.open();
	            }
	        });
	        
	    }
	   
	   /** crea un file .pdf */
	   
	   Boolean flagCondividi = false;
	   
	   private void generatePDF() 
	   {
		    
		        Document document = new Document(); 
		        AppDirectory dirClass = new AppDirectory();
		        File dir = dirClass.Directory(Web2_F.this);
		        {                                  
		        try 
		        {
		            // The file name is the plate plus "_Visura_CdC.pdf", for example
		            // AB123CD_Visura_CdC.pdf. CondividiPDF rebuilds the same name to find it, so
		            // the two must stay in step.
		            FileOutputStream fOut = new FileOutputStream(new File(dir, TXTtarga + "_Visura_CdC.pdf"));
		            PdfWriter.getInstance(document, fOut);
		            
		            document.open(); 

		            HTMLWorker htmlWorker = new HTMLWorker(document);
		            
		           //fai uscire logo in PDF
		            ByteArrayOutputStream stream = new ByteArrayOutputStream();
		            Bitmap bitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
		            // PNG is lossless, so the quality value 100 has no effect.
		            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		            byte[] byteArray = stream.toByteArray();
		            Image myImg = Image.getInstance(byteArray);
		            myImg.setAlignment(Image.MIDDLE);
		            document.add(myImg);
		                        
		            // The PDF is built in this order: logo, app title, section title, plate line,
		            // then the stored result HTML.
		            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
		            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>MCTC - VISURA  CARTA  DI  CIRCOLAZIONE</font></DIV>"));
		            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Visura Carta di Circolazione: targa " + TXTtarga + "  -  " + TXTtipoVeicolo + "</font></DIV><br><br>"));
		            htmlWorker.parse(new StringReader(rispostaTotale1HTML));
		           
		            // The document is closed before the stream so that iText can write the PDF
		            // trailer into it.
		            document.close();
		            fOut.close();
		            
		            // The flag is set only after a complete write. Any exception leaves it
		            // unchanged.
		            FlagFilePDFcreato = true;
		            
		            if (flagCondividi == true)
		            	CondividiPDF();
		            else {
		              toast = Toast.makeText(getApplicationContext(),"File salvato in: " + dir, Toast.LENGTH_SHORT);
		              toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
		              toast.show();
		                }
		        } 
		        
		        catch (Exception e) 
		        { 	
		        Toast.makeText(getApplicationContext(),"Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
		        // Any failure while writing asks for storage write permission, using request code
		        // 100.
		        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
		        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
		                == PackageManager.PERMISSION_DENIED) {
		        }

		        }
		        }
		    }
	   
	   //========SHARE ================
	   
	   private void CondividiPDF() 
	   {
		    
		    AppDirectory dirClass = new AppDirectory();
	        File dir = dirClass.Directory(Web2_F.this);
		        {                                  
		        
		            File PdfCondiviso = new File (dir + "/" + TXTtarga + "_Visura_CdC.pdf");
		            
		            if (PdfCondiviso.exists()){
		            	
		            	if (android.os.Build.VERSION.SDK_INT >= 24) {

		                	//create path of the pdf file you want to share
		            		Intent share = new Intent(Intent.ACTION_SEND);

		                    Uri pdfFileUri = (FileProvider.getUriForFile(context, context.getPackageName()+".provider",new File(String.valueOf(PdfCondiviso))));
		                    share.setType("application/pdf");
		                    share.putExtra(Intent.EXTRA_STREAM, pdfFileUri);
		                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		                    Intent chooser = Intent.createChooser(share, "Condividi");
		                    // NEW_TASK lets the chooser start outside this activity's task.
		                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                    startActivity(chooser);
		                      
		                    
		                } else {
		            	
		            // Versione android minore di 7
		                	Intent share = new Intent(Intent.ACTION_SEND); 
		                	share.setType("application/pdf");
		            	    // Below API 24 a plain file URI is still accepted.
		            	    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile( new File (PdfCondiviso+"")));
		            	    startActivity(Intent.createChooser(share, "Condividi"));	
		            }
	            }
		            
		            else 
		            {
		            	Toast.makeText(getApplicationContext(),"FILE .pdf non trovato", Toast.LENGTH_LONG).show();
		            	// Clearing the flag makes the next share regenerate the file.
		            	FlagFilePDFcreato = false;
		            }
		            
		        } 
		    }
	     
	 //------- inizio funzioni di motore MCTC ---------2     
	 	    
	  public static boolean isAppAvailable(Context context, String appName)
	  {
		    // Returns true only when the named package is installed. Otherwise the lookup throws
		    // NameNotFoundException and the method returns false.
		    PackageManager pm = context.getPackageManager();
		    try {
		        pm.getPackageInfo(appName,PackageManager.GET_ACTIVITIES); 
		        return true;
		    } catch (NameNotFoundException e) {
		        return false;	      
		    }
	  }
	  
	  //conta quante volte una certa parola è contenuta in una frase
	  public int contaParole(String parola, String testo) {
	      // Counts overlapping matches. For example, "aa" in "aaa" gives 2. An empty word matches
	      // at every position, giving testo.length() + 1.
	      int contoFinale = 0, length = parola.length();
	 
	      for (int i = 0; i <= testo.length() - length; i++) {
	          if (testo.subSequence(i, i + length).equals(parola)) {
	              contoFinale++;	             
	          }
	      }
	      return contoFinale;
	  }
	
	  /**
	   * Initialised when the activity is constructed. CondividiPDF uses it for the FileProvider
	   * call.
	   */
	  final Context context = this;
	  
	  private ValueEventListener mSearchedLocationReferenceListener;
	  
	  String ErroreMCTC1;
	  private DatabaseReference mDatabase; 
		
}

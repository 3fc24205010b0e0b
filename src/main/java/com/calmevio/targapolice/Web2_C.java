/*
 * Looks up a vehicle's event history by plate and vehicle type, shows the result, and lets the
 * user copy it or export it as a PDF. The search button checks the stored credentials and the
 * plate, then starts a SoapRequestTask. That task builds a SOAP request, encrypts it with
 * CredentialCipher, posts it to a relay server, and returns the decoded reply to onPostExecute.
 * onPostExecute either reports an error, retries, or parses every eventoVeicolo block into both
 * the on-screen field and the HTML string that generatePDF later renders. The shared fields Fine1
 * and Fine2 decide when ResultViewUpdater closes the progress dialog, and FlagFilePDFcreato and
 * flagCondividi link the PDF export steps to sharing.
 */
package com.calmevio.targapolice;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Activity state lives in fields shared by the listeners, the inner task and the PDF helpers, and
 * all of them run on the main thread except doInBackground.
 */
public class Web2_C  extends Activity {

	CustomKeyboard mCustomKeyboard;
	private DatabaseReference mDatabase;
	private ValueEventListener mSearchedLocationReferenceListener;
	ProgressDialog pDialog1;
	SoapRequestTask taskCerca;
	TextView TargaRiferimento;
	TextView Risposta;
	/**
	 * Holds the same results as rispostaTotale1, but as HTML markup for HTMLWorker, so generatePDF
	 * can render them without reading the EditText back.
	 */
	String rispostaTotale1HTML;
	EditText rispostaTotale1;
	ImageView ImageView1;
	Button Ricerca; 
	EditText Targa;
	Spinner TipoVeicolo;
  	Button buttonCopia;
	Button ExportPdf;
	/**
	 * Fine1 is set true by onPostExecute when the lookup ends; Fine2 is set true before each
	 * search, so in practice Fine1 alone decides whether ResultViewUpdater closes the progress
	 * dialog.
	 */
	String ErroreMCTC1;
	Boolean Fine1;
	Boolean Fine2;
    /**
     * Counts the failed transport attempts of the current search; it is reset to 0 on each button
     * press and read by onPostExecute to stop retrying.
     */
    int TentativiVisura;
    /**
     * Becomes true after the first edit of the plate field, and changes what the back key does in
     * onBackPressed.
     */
    Boolean Avvio=false;
	AppGlobals glo = new AppGlobals();
	Toast toast;
	/**
	 * True once the PDF for the current result exists on disk; a new search or a missing file
	 * resets it so the next share builds the file again.
	 */
	Boolean FlagFilePDFcreato=false;
    /**
     * Tells generatePDF to open the share chooser instead of showing the saved-location toast.
     */
    Boolean flagCondividi=false;
	final Context context = this;

	/**
	 * Shares the PDF named after the current plate; it needs generatePDF to have written that file
	 * first.
	 */
	private void CondividiPDF()
	{
	      File NomeFile=new AppDirectory().Directory(this);
          // The path must match the one generatePDF writes, namely the AppDirectory folder plus
          // the plate and "_eventi.pdf", for example "AB123CD_eventi.pdf".
          File file = new File(NomeFile+"/" + AppGlobals.targaVeicolo+ "_eventi.pdf");
          if(file.exists())
          {
              // From API 24 (N) on, a content URI from FileProvider with the authority package
              // name + ".provider" and a read grant is used instead of a plain file URI.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
              {
                  Intent Intnt = new Intent(Intent.ACTION_SEND);
                  Uri phot0_URI = FileProvider.getUriForFile(context,context.getPackageName() + ".provider", new File(String.valueOf(file)));
                  Intnt.setType("application/pdf");
                  Intnt.putExtra(Intent.EXTRA_STREAM, phot0_URI);
                  Intnt.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                  Intent Identifica = Intent.createChooser(Intnt, "Condividi");
                  // NEW_TASK is added to the chooser intent, which is started from this activity's
                  // context.
                  Identifica.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  startActivity(Identifica);
              }
              else
              {
                  Intent Intnt = new Intent(Intent.ACTION_SEND);
                  Intnt.setType("application/pdf");
                  Intnt.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(String.valueOf(file))));
                  startActivity(Intent.createChooser(Intnt, "Condividi"));
              }
          }
          else
          {
              Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
              // Clearing the flag makes the next share press call generatePDF again instead of
              // looking for a file that is gone.
              FlagFilePDFcreato=false;
          }

    }

	/**
	 * Writes a PDF of the current results to the AppDirectory folder, with the logo, three title
	 * blocks and the rispostaTotale1HTML markup, then shares or announces it depending on
	 * flagCondividi.
	 */
	private void generatePDF()
	{
		Document document = new Document();
        File NomeFile=new AppDirectory().Directory(this);
		OutputStream file = null;
		try
		{
            file = new FileOutputStream(new File(NomeFile, AppGlobals.targaVeicolo+"_eventi.pdf"));
			PdfWriter writer = PdfWriter.getInstance(document, file);
			document.open();
			HTMLWorker htmlWorker = new HTMLWorker(document);
		  	final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The logo is re-encoded as PNG bytes because the iText Image factory takes a byte
            // array, not an Android Bitmap.
            final Bitmap smile = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.logo);
            smile.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image myImg = Image.getInstance(stream.toByteArray());
            myImg.setAlignment(Image.ALIGN_CENTER);
            document.add(myImg);
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><body bgcolor=#0000FF><font size=7 color=#808000>Targ@police</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>MCTC - STORICO  EVENTI</font></DIV>"));
            htmlWorker.parse(new StringReader("<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>Targa "+ AppGlobals.targaVeicolo + "    "+AppGlobals.tipoVeicolo+"</font></DIV><br><br>"));
			// The body comes from the HTML built in onPostExecute; after a search that found no
			// events this string is empty, so only the headers appear.
			htmlWorker.parse(new StringReader(rispostaTotale1HTML));
			document.close();
			// The document must be closed before the stream, so iText can write its trailer into
			// the still-open file.
			file.close();
            FlagFilePDFcreato=true;
            if(flagCondividi)
            {
                CondividiPDF();
            }
            else
            {
                toast = Toast.makeText(getApplicationContext(), "File salvato in: "+NomeFile , Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
		}
		catch (Exception e)
		{
            // On any failure the document and stream are closed quietly so the file handle is not
            // held, and the user is told that saving failed.
            try { if (document.isOpen()) document.close(); } catch (Exception e2) { }
            try { if (file != null) file.close(); } catch (Exception e2) { }
            Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
            // Asks for external storage write permission with request code 100; the result is not
            // handled here, so the user has to retry the export after granting it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
            {
            }
		}
	}

    /**
     * Returns true if a package with the given name is installed, by asking PackageManager for its
     * info and catching the not-found exception.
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

	// counts the occurrences of substring inside stringa
	public int contaParole(String substring, String stringa)
	{
	      // Overlapping matches are counted, for example "aa" in "aaa" gives 2. If substring is
	      // longer than stringa the loop never runs and the result is 0; an empty substring
	      // matches at every position, giving stringa.length()+1.
	      int contatore=0;
	      int len=substring.length();
	      for(int i = 0; i <= (stringa.length() - (len)); i++)
	      {
	    	  if(stringa.subSequence(i, i+len).equals(substring))
	          {
	    		  contatore++;
	          }
	      }
	      return contatore;
	}
		 	 
	@Override 
	public void onBackPressed()
	{
		// Before any plate edit the back key always closes the screen; after an edit, a visible
		// custom keyboard is hidden first and a second press closes the screen.
		if(!Avvio)
		{
			finish();

		}
		else  
		{  
			if( mCustomKeyboard.isCustomKeyboardVisible() )
				mCustomKeyboard.hideCustomKeyboard();
			else
			{
				finish();

			}
		}
	}
	   
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.web2_c);
		// Locked to portrait, so the activity is not recreated by rotation while a task or dialog
		// is running.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				
		if(AppGlobals.AttivoDisplay) { getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); }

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
		
		// The export, copy and image views stay hidden until a search succeeds or starts.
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
        rispostaTotale1.setBackgroundColor(0x00000000);
        rispostaTotale1.setTextColor(Color.BLACK);

		String[] TipoVeicoloSpinner=
				{
						"AUTOVEICOLO",
						"MOTOVEICOLO",
						"CICLOMOTORE",
					    "RIMORCHIO"
				};
		ArrayAdapter<String> TipoVeicoloAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_expandable_list_item_1, TipoVeicoloSpinner);
		TipoVeicolo.setAdapter(TipoVeicoloAdapter);
		TipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
		TipoVeicolo.setFocusableInTouchMode(true);

		// The custom keyboard is bound to the plate field and to the search button, and is shown
		// at once, so input starts on it rather than on the system keyboard.
		mCustomKeyboard= new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
        mCustomKeyboard.registerEditText(R.id.targa);
        mCustomKeyboard.registerRiceraButton(Ricerca);
        mCustomKeyboard.showCustomKeyboard(Targa);
 				
		TargaRiferimento.setOnClickListener(new OnClickListener()
		{	
			String CopyText;
			
			public void onClick(View arg0)
			{
				// Spaces that the search handler inserts for display, such as "AB 123 CD", are
				// removed, so the plain plate "AB123CD" goes to the clipboard.
				CopyText=TargaRiferimento.getText().toString().replace(" ", "");
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		        ClipData clip = ClipData.newPlainText("Clip",CopyText);
		        toast = Toast.makeText(getApplicationContext(), "Targa copiata negli appunti", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 180);
                toast.show();
		        clipboard.setPrimaryClip(clip);
			}
		});
		
		TipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> arg0,View arg1, int arg2,long arg3)
			{				
				// Picking a vehicle type sends focus back to the plate field, whose focus listener
				// shows the custom keyboard again.
				Targa.requestFocus();
			}			

			public void onNothingSelected(AdapterView<?> arg0) { }
		});
		
		TipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(!hasFocus)
				{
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
			}
		});
			
		Targa.addTextChangedListener(new TextWatcher() 
		{
		    public void afterTextChanged(Editable s)
		    {
				// Each change pulses the vibrator for 12 ms as key feedback and marks that the
				// user has started typing.
				Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(12);
		    	Avvio=true;
			    String vi = s.toString();
			    // The cursor position is read before setText, because setText moves the cursor to
			    // the start; it is then restored.
			    int pos = Targa.getSelectionStart();

	            if (!vi.equals(vi.toUpperCase()))
	            {
	            	vi = vi.toUpperCase();
	        	    // setText runs this watcher again, but the text is already upper case by then,
	        	    // so the second pass does not call setText and the recursion stops.
	        	    Targa.setText(vi); 
	            }
	            Targa.setSelection(pos);
		    }
		    
		    public void beforeTextChanged(CharSequence s, int start, int count, int after){}
		    public void onTextChanged(CharSequence s, int start, int before, int count){}			
		});
		
		Targa.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(!hasFocus)
				{
					Targa.setBackgroundResource(R.drawable.editlostfocus);
					Targa.setTextColor(Color.WHITE);
					mCustomKeyboard.hideCustomKeyboard();
				}
				else
				{
					Targa.setBackgroundResource(R.drawable.editgotfocus);
		            Targa.setTextColor(Color.BLACK);
					// The search button is made non-focusable so it cannot take focus from the
					// plate field while the custom keyboard is in use.
					Ricerca.setFocusable(false);
					Ricerca.setFocusableInTouchMode(false);
			        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			        // The system soft keyboard is hidden, leaving only the custom keyboard on
			        // screen.
			        imm.hideSoftInputFromWindow(Targa.getWindowToken(), 0);
					mCustomKeyboard.showCustomKeyboard(Targa);
					Targa.selectAll();
				}
			}
		});

        buttonCopia.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Builds a plain-text report: a header, the plate and type of the last search, the
                // result text if there is any, and a closing line.
                String CopyText="VISURA STORICO  EVENTI by App Targ@police\n\n";
                CopyText+="TARGA "+AppGlobals.targaVeicolo+" "+AppGlobals.tipoVeicolo+"\n\n";
				if(!rispostaTotale1.getText().toString().equals(""))	CopyText+=rispostaTotale1.getText().toString();
                CopyText+="\n\n by App Targ@police";
                ClipData clip = ClipData.newPlainText("Clip",CopyText);
                toast = Toast.makeText(getApplicationContext(), "Dati copiati negli appunti" , Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 220);
                toast.show();
                clipboard.setPrimaryClip(clip);
            }
        });

		ExportPdf.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
            {
				// Offers two choices in a small dialog: save the PDF, or share it.
				final View promptsView = LayoutInflater.from(Web2_C.this).inflate(R.layout.condividi, null);
                Button salvapdf = promptsView.findViewById(R.id.salvapdf);
                Button condividipdf = promptsView.findViewById(R.id.condividipdf);
				AlertDialog.Builder builder = new AlertDialog.Builder(Web2_C.this);
				builder.setTitle("Salva il File o Condividilo");
                builder.setView(promptsView);
				builder.setCancelable(true);
				final AlertDialog dialog = builder.create();
				dialog.show();
                salvapdf.setOnClickListener(new OnClickListener()
                {
                    public void onClick(View promptsView) {
                        try { dialog.dismiss(); } catch (Exception x) { }
                        // Saving always writes the file again and never opens the chooser.
                        flagCondividi = false;
                        generatePDF();
                    }
                });

                condividipdf.setOnClickListener(new OnClickListener()
                {
                    public void onClick(View promptsView)
                    {
                        // Sharing builds the PDF only if it has not been written since the last
                        // search; otherwise the existing file is shared straight away.
                        if(!FlagFilePDFcreato)
                        {
                            flagCondividi = true;
                            generatePDF();
                        }
                        else
                        {
                            CondividiPDF();
                        }
                        try { dialog.dismiss(); } catch (Exception x) { }
                    }
                });
            }
		});
		
		Ricerca.setOnClickListener(new OnClickListener()
		{	
			public void onClick(View arg0)
			{
                // Clears all state from any previous search, including the PDF flag, the retry
                // counter and both result buffers, before the new request starts.
                FlagFilePDFcreato=false;
				TentativiVisura=0;
				ErroreMCTC1="";
				rispostaTotale1HTML="";
				Risposta.setText("");
				Risposta.setVisibility(View.GONE);
 				rispostaTotale1.setText("");
    			TargaRiferimento.setText("");
				TargaRiferimento.setBackgroundColor(0x00000000);
				ExportPdf.setVisibility(View.GONE);
				buttonCopia.setVisibility(View.GONE);
 		        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(Targa.getWindowToken(), 0);
                mCustomKeyboard.hideCustomKeyboard();

 				// Non-short-circuit "|" evaluates both checks; either empty credential blocks the
 				// search.
 				if(AppGlobals.VisuraMatricola.equals("") |  AppGlobals.VisuraPassword.equals(""))
				{
					toast = Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show(); 
				}
				else if(Targa.getText().length()<5)
				{
					toast = Toast.makeText(getApplicationContext(), "Targa troppo corta", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show(); 
				}
				else
				{
					// The plate and type go into AppGlobals because the background task and the
					// PDF and copy code read them from there.
					AppGlobals.targaVeicolo = Targa.getText().toString().trim();
					AppGlobals.tipoVeicolo = TipoVeicolo.getSelectedItem().toString();
				    pDialog1 = new ProgressDialog(Web2_C.this, R.style.CustomDialog);
				    pDialog1.setMessage("Attendere...");
				    pDialog1.setIndeterminate(false);
				    pDialog1.setCancelable(true);
				    pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
				    pDialog1.show();
				    ImageView1.setVisibility(View.VISIBLE);

					if(AppGlobals.tipoVeicolo.equals("AUTOVEICOLO") | AppGlobals.tipoVeicolo.equals("MOTOVEICOLO") )
					{
						if(AppGlobals.tipoVeicolo.equals("AUTOVEICOLO") )
						{
							// Cars get a spaced display form of the plate. Fewer than 7
							// characters: "AB1234" becomes "AB 1234". Exactly 7: "AB123CD" becomes
							// "AB 123 CD". Exactly 8: "AB123456" becomes "AB 123456".
							if(AppGlobals.targaVeicolo.length()<7) TargaRiferimento.setText(Html.fromHtml("<b>"+AppGlobals.targaVeicolo.substring(0, 2)+" "+AppGlobals.targaVeicolo.substring(2,AppGlobals.targaVeicolo.length())));
							if(AppGlobals.targaVeicolo.length()==7) TargaRiferimento.setText(Html.fromHtml("<b>"+AppGlobals.targaVeicolo.substring(0, 2)+" "+AppGlobals.targaVeicolo.substring(2, 5)+" "+AppGlobals.targaVeicolo.substring(5, 7)));
							if(AppGlobals.targaVeicolo.length()==8) TargaRiferimento.setText(Html.fromHtml("<b>"+AppGlobals.targaVeicolo.substring(0, 2)+" "+AppGlobals.targaVeicolo.substring(2, 8)));
						}
						// Motorcycle plates are split after the first two characters, for example
						// "AB12345" becomes "AB 12345"; mopeds and trailers are shown unchanged.
						if(AppGlobals.tipoVeicolo.equals("MOTOVEICOLO") ) TargaRiferimento.setText(Html.fromHtml("<b>"+AppGlobals.targaVeicolo.substring(0, 2)+" "+AppGlobals.targaVeicolo.substring(2,AppGlobals.targaVeicolo.length())));
					}
					else
					{
						TargaRiferimento.setText(Html.fromHtml("<b>"+AppGlobals.targaVeicolo));
					}

					// Fine1 stays false until onPostExecute finishes, which keeps the progress
					// dialog open through any retries.
					Fine1=false;
					Fine2=true;
					// A task still running from an earlier press is cancelled, so that one does
					// not deliver its result into this search.
					if (taskCerca != null) taskCerca.cancel(true);
					taskCerca = new SoapRequestTask();
					taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // The field is cleared after the plate was copied to AppGlobals; this fires
                    // the TextWatcher with an empty string.
                    Targa.setText("");
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_normale, menu);
		return true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try { mDatabase.removeEventListener(mSearchedLocationReferenceListener); } catch(Exception x) { }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.MENU_1:
				startActivity(new Intent(getApplicationContext(), Impostazioni.class));
				break;
			case R.id.MENU_2:
				new AboutDialog().open();
				break;
			default:
				break;
		}
		// Returning false after handling an item does not stop the two menu actions, which have
		// already started.
		return false;
	}
	
	public class AboutDialog
	{
		public void open()
		{
	        String version = "";
	        try
	        {
	                 version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	        }
	        catch (NameNotFoundException e)
	        {
	                 e.printStackTrace();
	        }

			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.info);
			dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));

			TextView text = dialog.findViewById(R.id.text);
			text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
			text.append(Html.fromHtml("Versione: "+version+"<br><br>"));
			text.append(Html.fromHtml("Copyright &copy;2023 DemoSoft<br><br>"));
			text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Marco</font><br><br>"));
			text.append(Html.fromHtml("email: <br><b><font color=#0071C0>assistenza@app.example</font><br>"));
	        Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
			
			ImageView image = dialog.findViewById(R.id.image);
			image.setImageResource(R.mipmap.logo);
			
			Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);
			dialogButtonOK.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
                {
                    try {dialog.dismiss();} catch(Exception x){}
                }
			});

			dialog.show();
		}
	}

	public class ResultViewUpdater
	{
		   public void open()
		   {
			   // Closes the progress dialog only when both flags are true, and shows the reply
			   // line only if onPostExecute wrote some text into it.
			   if(Fine1 & Fine2)
		       {
		    	   try { pDialog1.dismiss(); } catch(Exception x) { }
		    	   if(!Risposta.getText().toString().trim().equals("")) Risposta.setVisibility(View.VISIBLE);
		    	   else Risposta.setVisibility(View.GONE);
		       }
		   }
	}
	
	/**
	 * Does one lookup. doInBackground returns the relay server's raw reply, or an error marker if
	 * an exception occurs, and onPostExecute turns that reply into an error, a retry or the event
	 * list.
	 */
	public class SoapRequestTask extends AsyncTask<String, Void, String>
	{
	    int responseCode=-1;
	    
		protected String doInBackground(String... params)
		{	
  			// The SOAP header carries a WS-Security UsernameToken with the stored credentials,
  			// HTML-escaped so characters such as "&" or "<" cannot break the XML.
  			String Head="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\" xmlns:SOAP-ENV=\"SOAP-ENV\"> <soapenv:Header> <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"> <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"> <wsse:Username>"+ TextUtils.htmlEncode(AppGlobals.VisuraMatricola) +"</wsse:Username> <wsse:Password>"+ TextUtils.htmlEncode(AppGlobals.VisuraPassword) +"</wsse:Password> </wsse:UsernameToken> </wsse:Security> </soapenv:Header> <soapenv:Body>";
  			String Footer="</soapenv:Body> </soapenv:Envelope>";  			
  			String service="";  			
  			String url="";  			
  			// Each vehicle type selects its own request element and endpoint; the four branches
  			// differ only in those two strings, and a type matching none leaves both empty.
  			if(AppGlobals.tipoVeicolo.equals("AUTOVEICOLO"))
  			{
  				service="<inf:storicoEventiAutoveicoloRequest> <inf:login/> <inf:targa> <inf:numeroTarga>"+ TextUtils.htmlEncode(AppGlobals.targaVeicolo) +"</inf:numeroTarga> </inf:targa> <inf:pdf>false</inf:pdf> </inf:storicoEventiAutoveicoloRequest>";
  				url="https://www.ilportaledellautomobilista.it/Info-ws/services/storicoEventiAutoveicolo/storicoEventiAutoveicolo.wsdl";
  			} 
  			if(AppGlobals.tipoVeicolo.equals("MOTOVEICOLO")) 
  			{
  	  				service="<inf:storicoEventiMotoveicoloRequest> <inf:login/> <inf:targa> <inf:numeroTarga>"+ TextUtils.htmlEncode(AppGlobals.targaVeicolo) +"</inf:numeroTarga> </inf:targa> <inf:pdf>false</inf:pdf> </inf:storicoEventiMotoveicoloRequest>"; 
  	  				url="https://www.ilportaledellautomobilista.it/Info-ws/services/storicoEventiMotoveicolo/storicoEventiMotoveicolo.wsdl";
	  		}
  			if(AppGlobals.tipoVeicolo.equals("CICLOMOTORE"))
  			{
  				service="<inf:storicoEventiTargaCiclomotoreRequest> <inf:login/> <inf:targa> <inf:numeroTarga>"+ TextUtils.htmlEncode(AppGlobals.targaVeicolo) +"</inf:numeroTarga> </inf:targa> <inf:pdf>false</inf:pdf> </inf:storicoEventiTargaCiclomotoreRequest>";
  				url="https://www.ilportaledellautomobilista.it/Info-ws/services/storicoEventiTargaCiclomotore/storicoEventiTargaCiclomotore.wsdl";
			}
  			if(AppGlobals.tipoVeicolo.equals("RIMORCHIO"))
  			{
  				service="<inf:storicoEventiRimorchioRequest> <inf:login/> <inf:targa> <inf:numeroTarga>"+ TextUtils.htmlEncode(AppGlobals.targaVeicolo) +"</inf:numeroTarga> </inf:targa> <inf:pdf>false</inf:pdf> </inf:storicoEventiRimorchioRequest>";
  				url="https://www.ilportaledellautomobilista.it/Info-ws/services/storicoEventiRimorchio/storicoEventiRimorchio.wsdl";
			}

   		    CredentialCipher cripto = new CredentialCipher();
            // The target endpoint and the full SOAP envelope are packed into one
            // "url=...&query=..." string, which is then encrypted as a single value.
            String xMess="url="+url+"&query="+Head+service+Footer;
   	    	String xMessChiaro;
   	    	String xDati="";
     		String xWsdl="";
      		try
    		{
    			// If encryption throws, xDati stays empty and an empty body is posted.
    			xMessChiaro = cripto.encrypt(AppGlobals.SECRET_KEY1, AppGlobals.SECRET_KEY2,xMess);
    			xDati="dati="+xMessChiaro;
    		}
    		catch (Exception e)
    		{}

    	    String iUrl;
    	    
	        try
	        {
	        	iUrl="http://"+AppGlobals.IP_Server+"/TargaPolice/index0.py";
	    	    HttpPost httpPost = new HttpPost(iUrl);
                HttpParams httpParameters = new BasicHttpParams();
                // Connect and read timeouts are both 30000 ms, so one attempt can wait up to about
                // a minute before failing into the catch below.
                int timeOutConnection=30000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeOutConnection);
                int timeOutSocket=30000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeOutSocket);
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                byte[] data = xDati.getBytes(StandardCharsets.UTF_8);
                ByteArrayEntity byteArrayEntity = new ByteArrayEntity(data);
                httpPost.setEntity(byteArrayEntity);
                HttpResponse httpResponse = httpclient.execute(httpPost);
                responseCode = httpResponse.getStatusLine().getStatusCode();
                xWsdl = EntityUtils.toString(httpResponse.getEntity());
                httpclient.getConnectionManager().shutdown();
	        }
	        catch(Exception e)
	        {
				// Any exception, whether timeout, no network or a bad reply, is turned into the
				// ">GROSSO ERRORE<" marker that onPostExecute looks for to decide on a retry.
				xWsdl=">GROSSO ERRORE< "+e.toString();
			}
		    return xWsdl;
		}
 
		protected void onPostExecute(String xWsdl)
		{
			 String xRisultato;

			 try {
			         // The reply is URL-decoded as UTF-8; if that encoding is reported as
			         // unsupported, the raw reply is parsed instead.
			         xRisultato = URLDecoder.decode(xWsdl, "UTF-8");
			 }
			 catch (UnsupportedEncodingException e) {
				 xRisultato = xWsdl;
			 }
			
			Risposta.setBackgroundColor(0x00000000);
			Risposta.setVisibility(View.VISIBLE);
			// The checks run in a fixed order: transport failure, SSL marker, service error
			// description, SOAP fault, unavailability text, error code. The first match writes a
			// message, sets Fine1 and returns, so later checks and the parsing never run.
			if (xRisultato.indexOf(">GROSSO ERRORE<",0)>-1)
			{
                // retry the request up to 5 times before giving up
                TentativiVisura = TentativiVisura+1;
                // The counter goes up before the comparison, so the first request plus 4 retries
                // means at most 5 requests; after the fifth failure the error is shown.
                if(TentativiVisura<5)
				{
					taskCerca = new SoapRequestTask();
					taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					// Returning without setting Fine1 keeps the progress dialog up while the new
					// task runs.
					return;
				}
				Risposta.append(Html.fromHtml("<small>"+	"Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
				Fine1=true;
				new ResultViewUpdater().open();
				return;			 		
			}
			// This marker differs from the transport one above: it arrives inside a normal reply
			// body, so it is not retried.
			if (xRisultato.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]",0)>-1)
			{
				Risposta.append(Html.fromHtml("<small>"+	"Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));
				Fine1=true;
				new ResultViewUpdater().open();
				return;			 		
			}
  			// The offset 23 is the length of "<inf:descrizioneErrore>", so i points at the text
  			// inside the tag; the indexOf test below confirms the tag is actually present before
  			// substring is used.
  			int i=xRisultato.indexOf("<inf:descrizioneErrore>")+23;
			int njk=xRisultato.indexOf("</inf:descrizioneErrore>",i);
			if (xRisultato.indexOf("<inf:descrizioneErrore>")>-1)
			{
			 	Risposta.append(Html.fromHtml("<small>"+	"Errore: <font color=#FF0000>"+xRisultato.substring(i,njk).toUpperCase().trim()+"<br>"));
			 	Fine1=true;
				new ResultViewUpdater().open();
				return;			 		
			}
		
			if(xRisultato.indexOf("faultcode",0) >-1)
			{
	    		// Upper-casing makes the matches case-insensitive. Removing the xml:lang
	    		// attributes leaves the faultstring's opening tag as "<FAULTSTRING>", so the text
	    		// starts one character after the offset 12, which is the length of "<FAULTSTRING".
	    		String  mctcMess1=xRisultato.toUpperCase().replaceAll("XML:LANG=\"EN\">", "");
	    		mctcMess1=mctcMess1.replaceAll("XML:LANG=\"IT\">", "");
	    		int PosStart=mctcMess1.indexOf("<FAULTSTRING",0)+12;
	    		int PosEnd=mctcMess1.indexOf("</FAULTSTRING",PosStart);
	    		// PosStart>12 means the tag was found at an index above 0, because a missing tag
	    		// gives -1+12=11. The leading ">" still left from the tag is then removed, for
	    		// example ">TARGA ERRATA" becomes "TARGA ERRATA".
	    		if ((PosEnd>PosStart) & (PosStart>12))
	    		{
					// An authentication failure gets its own message, pointing the user to the
					// stored credentials.
					if (mctcMess1.indexOf("ERRORE DURANTE L'AUTENTICAZIONE")>-1)
					{
						Risposta.append(Html.fromHtml("<small>"+	"Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));
					}
					else Risposta.append(Html.fromHtml("<small>"+	"Errore: <font color=#FF0000>"+mctcMess1.substring(PosStart, PosEnd).replaceFirst("^>", "").trim()+"<br>"));
	    		}
	    		else
	    		{
	    			Risposta.append(Html.fromHtml("<small><font color=#FF0000>"+	"Errore Server Ced Motorizzazione"+"<br>"));
	    		}
			 	Fine1=true;
				new ResultViewUpdater().open();
				return;			 		
			}
			if(xRisultato.indexOf("non è momentaneamente disponibile",0) >-1)
			{
				Risposta.append(Html.fromHtml("<small>"+	"Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
			 	Fine1=true;
				new ResultViewUpdater().open();
				return;			 		
			}
  			// The offset 18 is the length of "<inf:codiceErrore>"; i>18 holds only when the tag is
  			// found at an index above 0, and njk>i requires a closing tag after it.
  			i=xRisultato.indexOf("<inf:codiceErrore>",0)+18;
			njk=xRisultato.indexOf("</inf:codiceErrore>",i);
			if (i>18 && njk>i)
			{
				Risposta.append(Html.fromHtml("<small><b>"+	"<font color=#FF0000>Errore Interno Ced Motorizzazione"+"<br>"));
			 	Fine1=true;
				new ResultViewUpdater().open();
				return;			 		
			}

 			// Reaching here means no error was found, so the result buttons are shown even if the
 			// reply holds no events.
 			Fine1=true;
            ExportPdf.setVisibility(View.VISIBLE);
  			buttonCopia.setVisibility(View.VISIBLE);
   			DateConverter xdataConv = new DateConverter();

			// STORICO EVENTI
	  		int kkk=contaParole("<inf:eventoVeicolo>",xRisultato);
	  		int kk=1;
	  		int i2=0;
	  		String TipoEvento="";
	  		String CausaleEvento="";
	  		String DataEvento="";
	  		String Operazione="";
			String UfficioOperativo="";
			String MarcaOperativa="";
	  		String DataMarcaOperativa=""; 
	  		String DataRichiesta="";
	  		String DataEmissione="";
	  		String CodiceAgenziaOfficina="";
			String NumeroCartaCircolazione="";
			String CodiceAntifalsificazione="";
			String CIC="";
			String Modello="";
			String EventoVeicolo="";
			int kpi,npk;
	  		if(kkk>0)
	  		{
				int sex=kkk+1;
				rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>STORICO  EVENTI</font>"));
				rispostaTotale1HTML+="<font size=4 color=#808000>STORICO  EVENTI</font>";

	 			for(kk=1;kk<sex;kk++)
	  			{
    				// The search starts at i2, which is the previous event's start, so each pass
    				// finds the next opening tag; the block runs from 10 characters into that tag
    				// up to its closing tag, and the fields are then found by searching inside it.
    				i=xRisultato.indexOf("<inf:eventoVeicolo>",i2)+10;
				    njk=xRisultato.indexOf("</inf:eventoVeicolo>",i);
				    if (njk>i)
				    {
						EventoVeicolo=xRisultato.substring(i,njk).trim();
	    			}
	    			// Each field follows one pattern: the offset is the tag length, and the check
	    			// requires the tag to be found and its closing tag to come later, otherwise
	    			// the field is set to "". For example, a missing "<inf:operazione>" gives
	    			// -1+16=15, which fails kpi>16.
	    			kpi=EventoVeicolo.indexOf("inf:tipoEvento>")+15;
					npk=EventoVeicolo.indexOf("</inf:tipoEvento>",kpi);
	   				if (kpi>10 && npk>kpi)
	   				{
	   					TipoEvento=EventoVeicolo.substring(kpi,npk).trim();
					}
					else TipoEvento="";
    				kpi=EventoVeicolo.indexOf("<inf:causaleEvento>")+19;
					npk=EventoVeicolo.indexOf("</inf:causaleEvento>",kpi);
	   				if (kpi>19 && npk>kpi)
	   				{
	   					CausaleEvento=EventoVeicolo.substring(kpi,npk).trim();
					}
					else CausaleEvento="";
    				kpi=EventoVeicolo.indexOf("<inf:operazione>")+16;
					npk=EventoVeicolo.indexOf("</inf:operazione>",kpi);
			   		if (kpi>16 && npk>kpi)
	   				{
	   					Operazione=EventoVeicolo.substring(kpi,npk).trim();
					}
					else  Operazione="";
    				kpi=EventoVeicolo.indexOf("<inf:ufficioOperativo>")+22;
					npk=EventoVeicolo.indexOf("</inf:ufficioOperativo>",kpi);
   					if (kpi>22 && npk>kpi)
					{
						UfficioOperativo=EventoVeicolo.substring(kpi,npk).trim();
	    			}
    				else  UfficioOperativo="";
    				kpi=EventoVeicolo.indexOf("<inf:marcaOperativa>")+20;
					npk=EventoVeicolo.indexOf("</inf:marcaOperativa>",kpi);
					if (kpi>20 && npk>kpi)
					{
						MarcaOperativa=EventoVeicolo.substring(kpi,npk).trim();
					}
					else MarcaOperativa="";
    				kpi=EventoVeicolo.indexOf("<inf:dataMarcaOperativa>")+24;
					npk=EventoVeicolo.indexOf("</inf:dataMarcaOperativa>",kpi);
					if (kpi>24 && npk>kpi)
					{
						DataMarcaOperativa=EventoVeicolo.substring(kpi,npk).trim();
						// Date fields pass through DateConverter.SistemaData before display.
						DataMarcaOperativa=xdataConv.SistemaData(DataMarcaOperativa);
					}
					else DataMarcaOperativa="";	
    				kpi=EventoVeicolo.indexOf("<inf:codiceAgenziaOfficina>")+27;
					npk=EventoVeicolo.indexOf("</inf:codiceAgenziaOfficina>",kpi);
					if (kpi>27 && npk>kpi)
					{
						CodiceAgenziaOfficina=EventoVeicolo.substring(kpi,npk).trim();
					}
					else CodiceAgenziaOfficina="";		
    				kpi=EventoVeicolo.indexOf("<inf:dataRichiesta>")+19;
					npk=EventoVeicolo.indexOf("</inf:dataRichiesta>",kpi);
				   	if (kpi>19 && npk>kpi)
				   	{
				   		DataRichiesta=EventoVeicolo.substring(kpi,npk).trim();
				   		DataRichiesta=xdataConv.SistemaData(DataRichiesta);
					}
					else DataRichiesta="";	
    				kpi=EventoVeicolo.indexOf("<inf:dataEmissione>")+19;
					npk=EventoVeicolo.indexOf("</inf:dataEmissione>",kpi);
   					if (kpi>19 && npk>kpi)
   					{
						DataEmissione=EventoVeicolo.substring(kpi,npk).trim();
   						DataEmissione=xdataConv.SistemaData(DataEmissione);
					 }
					else DataEmissione="";	
    				kpi=EventoVeicolo.indexOf("<inf:numeroCartaCircolazione>")+29;
					npk=EventoVeicolo.indexOf("</inf:numeroCartaCircolazione>",kpi);
 					if (kpi>29 && npk>kpi)
					{
						NumeroCartaCircolazione=EventoVeicolo.substring(kpi,npk).trim();
	    			}
					else NumeroCartaCircolazione="";		
    				kpi=EventoVeicolo.indexOf("<inf:codAntifalsificazione>")+27;
					npk=EventoVeicolo.indexOf("</inf:codAntifalsificazione>",kpi);
					if (kpi>27 && npk>kpi)
					{
						CodiceAntifalsificazione=EventoVeicolo.substring(kpi,npk).trim();
					}
					else CodiceAntifalsificazione="";	
    				kpi=EventoVeicolo.indexOf("<inf:cic>")+9;
					npk=EventoVeicolo.indexOf("</inf:cic>",kpi);
					if (kpi>9 && npk>kpi)
					{
						CIC=EventoVeicolo.substring(kpi,npk).trim();
					}
					else CIC="";		
    				kpi=EventoVeicolo.indexOf("<inf:modello>")+13;
					npk=EventoVeicolo.indexOf("</inf:modello>",kpi);
   	 				if (kpi>13 && npk>kpi)
	    			{
						Modello=EventoVeicolo.substring(kpi,npk).trim();
					}
					else Modello="";	
    				kpi=EventoVeicolo.indexOf("<inf:dataEvento>")+16;
					npk=EventoVeicolo.indexOf("</inf:dataEvento>",kpi);
   	 				if (kpi>15 && npk>kpi)
	   				{
						DataEvento=EventoVeicolo.substring(kpi,npk).trim();
						DataEvento=xdataConv.SistemaData(DataEvento);							
					}
					else DataEvento="";	
			 				 				 				 				
					// Each event is numbered from 1 and written twice: as a Spanned into the
					// on-screen field, and as markup into rispostaTotale1HTML for the PDF, so the
					// screen and the PDF list the same fields.
					rispostaTotale1.append(Html.fromHtml("<br><br><font color=#C000C0>dato n°"+kk));
					rispostaTotale1HTML+="<br><br><font size 3 color=#C000C0>dato n°"+kk+"</font>";
			 				 				 				 				
					// Fields set to the "" literal in the else branches above are skipped, so an
					// event shows only the labels it has values for.
					if (TipoEvento!="")
					{
						rispostaTotale1.append(Html.fromHtml("<br>Tipo Evento: <b>"+TipoEvento));
						rispostaTotale1HTML+="<br>Tipo Evento: "+TipoEvento;
		   			}	    					  		
					if (DataEvento!="") 
					{
			   			rispostaTotale1.append(Html.fromHtml("<br>Data Evento: <b>"+DataEvento));
			   			rispostaTotale1HTML+="<br>Data Evento: "+DataEvento;
			   		}
	
			 		if (CausaleEvento!="") 
			 		{
		   				rispostaTotale1.append(Html.fromHtml("<br>Causale Evento: <b>"+CausaleEvento));
		   				rispostaTotale1HTML+="<br>Causale Evento: "+CausaleEvento;
		   			}	    					    				 					 				 					 		
					if (Operazione!="")
					{
		   				rispostaTotale1.append(Html.fromHtml("<br>Operazione: <b>"+Operazione));
		   				rispostaTotale1HTML+="<br>Operazione: "+Operazione;
		   			}	    					    		
					if (UfficioOperativo!="")
					{ 
						rispostaTotale1.append(Html.fromHtml("<br>Ufficio Operativo: <b>"+UfficioOperativo));				
						rispostaTotale1HTML+="<br>Ufficio Operativo: "+UfficioOperativo;
		    		}
	
	  				if (MarcaOperativa!="")
					{ 
						rispostaTotale1.append(Html.fromHtml("<br>marcaOperativa: <b>"+MarcaOperativa));
						rispostaTotale1HTML+="<br>marcaOperativa: "+MarcaOperativa;
	    			}
	  				if (DataMarcaOperativa!="")
	   				{ 
	   					rispostaTotale1.append(Html.fromHtml("<br>Data Marca Operativa: <b>"+DataMarcaOperativa));	
						rispostaTotale1HTML+="<br>Data Marca Operativa: "+DataMarcaOperativa;
	    			}
	 				if (CodiceAgenziaOfficina!="")
					{ 
						rispostaTotale1.append(Html.fromHtml("<br>Codice Agenzia Officina: <b>"+CodiceAgenziaOfficina));				
						rispostaTotale1HTML+="<br>Codice Agenzia Officina: "+CodiceAgenziaOfficina;
					}	    					    				
			 		if (DataRichiesta!="")
			 		{ 
						rispostaTotale1.append(Html.fromHtml("<br>Data Richiesta: <b>"+DataRichiesta));				
						rispostaTotale1HTML+="<br>Data Richiesta: "+DataRichiesta;
					}	    					    				
   					if (DataEmissione!="")
	   				{ 
						rispostaTotale1.append(Html.fromHtml("<br>Data Emissione: <b>"+DataEmissione));				
						rispostaTotale1HTML+="<br>Data Emissione: "+DataEmissione;
					}	
	   				if (NumeroCartaCircolazione!="")
					{ 
						rispostaTotale1.append(Html.fromHtml("<br>Numero Carta Circolazione: <b>"+NumeroCartaCircolazione));				
						rispostaTotale1HTML+="<br>Numero Carta Circolazione: "+NumeroCartaCircolazione;
	    			}	    					    				
	  				if (CodiceAntifalsificazione!="")
					{ 
						rispostaTotale1.append(Html.fromHtml("<br>Cod Anti Falsificazione: <b>"+CodiceAntifalsificazione));				
						rispostaTotale1HTML+="<br>Cod Anti Falsificazione: "+CodiceAntifalsificazione;
					}	    					    				
	  				if (CIC!="")
					{
						rispostaTotale1.append(Html.fromHtml("<br>Cic: <b>"+ CIC));				
						rispostaTotale1HTML+="<br>Cic: "+ CIC;
					}	    					    				
					if (Modello!="")
					{ 
						rispostaTotale1.append(Html.fromHtml("<br>Modello: <b>"+Modello));
						rispostaTotale1HTML+="<br>Modello: "+Modello;
	    			}
    				// Saving this event's start position makes the next indexOf begin after the
    				// current opening tag.
    				i2=i;
  				}
	    	}
 	 		// Reached for an event list of any size, including zero; it lets ResultViewUpdater
 	 		// close the progress dialog and hide the empty reply line.
 	 		Fine1=true;
			new ResultViewUpdater().open();
            return;
		}
	}
}

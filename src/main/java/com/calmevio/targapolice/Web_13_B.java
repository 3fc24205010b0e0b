/*
 * Lets the user enter a plate and pick a machine type, asks a remote relay for that machine's
 * ownership history, and shows the parsed result on screen, ready to copy, save as PDF or share. A
 * tap on Ricerca runs SearchStarter.open, which resets the shared result state, checks the input
 * and starts a VisuraRequestTask. doInBackground builds a SOAP envelope, encrypts it with
 * CredentialCipher and posts it over HTTP. onPostExecute sorts the reply into error cases or a
 * success path that fills both the rispostaTotale1 view and the rispostaTotale1HTML string.
 * generatePDF and CondividiPDF later read that string, targaVeicolo and TXTtipoVeicolo, so a
 * search must finish before any export.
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
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Web_13_B extends Activity {
	
	/**
	 * Removed from mDatabase in onDestroy, and any exception from that removal is ignored.
	 */
	private ValueEventListener mSearchedLocationReferenceListener;
	private DatabaseReference mDatabase;
	/**
	 * Shared Toast handle that several messages reuse, so each one can be positioned with
	 * setGravity before it is shown.
	 */
	Toast toast;
	
	Button Ricerca, buttonCopia, ExportPdf;
	EditText targa, rispostaTotale1;
	Spinner tipoVeicolo;
	TextView Risposta;
	
	/**
	 * Starts false and becomes true on the first text change in targa; onBackPressed reads it to
	 * decide whether the custom keyboard may need hiding before the activity closes.
	 */
	Boolean Avvio = false;
	/**
	 * Set by the export dialog just before generatePDF runs: true means share the file once it is
	 * written, false means only report where it was saved.
	 */
	Boolean flagCondividi=false;
	
	CustomKeyboard mCustomKeyboard;
	
	/**
	 * rispostaTotale1HTML holds an HTML copy of everything appended to rispostaTotale1 and is the
	 * body of the PDF. TXTtipoVeicolo holds the service type text mapped from the spinner; it is
	 * sent in the request and printed in the PDF header.
	 */
	String ErroreMCTC1, rispostaTotale1HTML, TXTtipoVeicolo="";
	/**
	 * Both are reset by SearchStarter.open. FlagFilePDFcreato is null until the first search, but
	 * the export buttons only become visible after a search has set it to false, so the Condividi
	 * handler never unboxes null.
	 */
	Boolean Allarme, FlagFilePDFcreato;
	/**
	 * Counts failed transport attempts for the current search; onPostExecute uses it to cap
	 * retries.
	 */
	int TentativiVisura;
    ProgressDialog pDialog1;
    /**
     * Holds the running request, so a new search can cancel the old one and a retry can replace
     * it.
     */
    VisuraRequestTask taskCerca;
	/**
	 * targaVeicolo is written through this instance in SearchStarter but read through the class
	 * name in generatePDF, which compiles only because it is a static field shared by every
	 * AppGlobals reference.
	 */
	AppGlobals appGlobals = new AppGlobals();
	/**
	 * Activity reference used by the inner classes and listeners that need a Context.
	 */
	final Context context = this;

	/**
	 * Escapes the five XML special characters so credential text can sit inside the envelope's
	 * elements. The ampersand is replaced first; otherwise the entities added by the later
	 * replacements would be escaped again. Example: a<b&c becomes a&lt;b&amp;c.
	 */
	private static String xmlEscape(String s)
		{
			return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
		}
	
	/**
	 * Builds the PDF in the app directory: logo, title, service heading, plate and type line, then
	 * the accumulated result HTML. On success it sets FlagFilePDFcreato and either shares the file
	 * or shows its folder. On any exception it closes what is open, reports the error and asks for
	 * storage permission; it does not retry.
	 */
	private void generatePDF()
		{
			Document doc = new Document();
			File dir;
			AppDirectory appDirectory = new AppDirectory();
			
			dir=appDirectory.Directory(this);
			OutputStream file = null;
			try
			{
				// The file name is the plate plus a fixed suffix. CondividiPDF rebuilds the same
				// path, so the two methods must stay in step.
				file = new FileOutputStream(new File(dir, AppGlobals.targaVeicolo + "-Operatrice_Cronologia_Prop.pdf"));

				// The writer has to be attached before doc.open, or nothing reaches the output
				// stream.
				PdfWriter.getInstance(doc, file);
				
				doc.open();
				
				HTMLWorker htmlWorker = new HTMLWorker(doc);
				String str;
				
				//Aggiungo Logo Targ@police
				Resources resources = getBaseContext().getResources();
				// The launcher logo is decoded to a bitmap and re-encoded as PNG bytes, because
				// iText's Image.getInstance takes encoded image data, not an Android Bitmap.
				Bitmap bitmap = BitmapFactory.decodeResource(resources, R.mipmap.logo);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				Image myImg = Image.getInstance(stream.toByteArray());
				myImg.setAlignment(Image.MIDDLE);
				doc.add(myImg);

				str="<br><DIV ALIGN=CENTER><b>" +
						"<body bgcolor=#0000FF><font size=7 color=#808000>" +
						"Targ@police" +
						"</font></DIV>";
				// Each parse call turns one HTML fragment into iText elements and adds them to doc
				// in order, so the order of these blocks is the order on the page.
				htmlWorker.parse(new StringReader(str));
				
				str="<br><DIV ALIGN=CENTER><b><font size=5 color=#559AD5>" +
						"MCTC - CRONOLOGIA PROPRIETARI MACCHINA OPERATRICE" +
						"</font></DIV>";
				htmlWorker.parse(new StringReader(str));
				
				str="<br><DIV ALIGN=CENTER><b><font size=5 color=#000000>" +
						"TARGA: " + AppGlobals.targaVeicolo +" Tipo Veicolo: "+ TXTtipoVeicolo +
						"</font></DIV><br><br>";
				htmlWorker.parse(new StringReader(str));
				
				// Empty right after a reset, in which case the PDF holds only the header blocks.
				str=rispostaTotale1HTML;
				htmlWorker.parse(new StringReader(str));

				// The document is closed before the stream so iText can write the PDF's closing
				// structures into the still-open file.
				doc.close();
				file.close();
				FlagFilePDFcreato=true;
				// After a fresh write, sharing goes straight to CondividiPDF, which finds the file
				// just created.
				if (flagCondividi==true)
					{
						CondividiPDF();
					}
				else
					{
						toast=Toast.makeText(getApplicationContext(), "File salvato in: " + dir, Toast.LENGTH_SHORT);
			        	toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					}
			}
			catch(Exception e)
				{
					try { if (doc.isOpen()) doc.close(); } catch (Exception ex) {}
					try { if (file != null) file.close(); } catch (Exception ex) {}
					Toast.makeText(getApplicationContext(), "Errore nel salvare File .pdf", Toast.LENGTH_LONG).show();
					// Any failure, storage-related or not, triggers this permission request with
					// request code 100; the user has to tap Salva or Condividi again afterwards.
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {}
				}
		}
	
	/**
	 * Shares the PDF previously written for the current plate. If the file is gone it shows an
	 * error and clears FlagFilePDFcreato, so the next Condividi tap regenerates the file instead
	 * of calling this method again.
	 */
	private void CondividiPDF()
		{
			File dir;
			AppDirectory appDirectory = new AppDirectory();
			
			dir=appDirectory.Directory(this);
			File newFile = new File(dir + "/" + AppGlobals.targaVeicolo + "-Operatrice_Cronologia_Prop.pdf");
			
			if (newFile.exists())
				{
					// From Android N on, a plain file Uri cannot be handed to another app, so a
					// FileProvider content Uri is used together with a read-permission grant.
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
						{
							Intent share = new Intent(Intent.ACTION_SEND);
							
							// The authority is the package name plus ".provider"; it has to match
							// the provider declared for this app, or getUriForFile throws.
							Uri uri = FileProvider.getUriForFile(context, context.getPackageName()+".provider", new File(String.valueOf(newFile)));
							share.setType("application/pdf");
							share.putExtra(Intent.EXTRA_STREAM, uri);
							share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							
							Intent chooser = Intent.createChooser(share, "Condividi");
							// NEW_TASK lets the chooser start as its own task.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(chooser);
						}
					else
						{
							Intent share = new Intent(Intent.ACTION_SEND);
							
							share.setType("application/pdf");
							// Below Android N, the file Uri is passed directly and needs no grant
							// flag.
							share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File (String.valueOf(newFile))));
							
							startActivity(Intent.createChooser(share, "Condividi"));
						}
				}
			else
				{
					Toast.makeText(getApplicationContext(), "FILE .pdf non trovato", Toast.LENGTH_LONG).show();
					FlagFilePDFcreato=false;
				}
		}

	/**
	 * Reports whether a package with the given name is installed. The NameNotFoundException thrown
	 * by getPackageInfo is the "not installed" signal.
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
	 * Counts occurrences of substring in string by testing every start position, advancing one
	 * character at a time, so overlapping matches count: "aa" in "aaa" gives 2. A substring longer
	 * than the string gives 0. Used to count owner and other-owner opening tags.
	 */
	public int contaParole(String substring, String string)
		{
			int start = 0;
			int count = 0;
			int substringLength = substring.length();
			int stringLength = string.length();
			
			// Last valid start is stringLength minus substringLength. Example: length 10 and tag
			// length 4 tests starts 0 to 6.
			while(start <= stringLength - substringLength)
				{
					if (string.subSequence(start,  start + substringLength).equals(substring))
						{
							count++;
						}
					start = start + 1;
				}
			return count;
		}
	
	/**
	 * Before anything has been typed the activity just closes. Afterwards, the first back press
	 * hides the custom keyboard if it is showing, and only the next one closes the activity.
	 */
	@Override
	public void onBackPressed()
		{
			if (Avvio==false)
				{
					finish();
				}
			else
				{
					// Se il componente è visibile
			        if( mCustomKeyboard.isCustomKeyboardVisible() )
			        	{
			        		mCustomKeyboard.hideCustomKeyboard();
			        	}
			        else
				        {
			        		finish();
			        	}
				}
	    }

	/**
	 * Wires up the screen: views start with the results hidden, the spinner gets the six machine
	 * types, the plate field uses CustomKeyboard, and the listeners for copy, PDF export and
	 * search are set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.web13_b);
			
			// Locks portrait orientation, so the activity and its fields are never rebuilt by
			// rotation.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
			// Keeps the screen awake only when the global setting asks for it.
			if (AppGlobals.AttivoDisplay==true)
				{
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			
			mDatabase = FirebaseDatabase.getInstance().getReference();
			Ricerca=findViewById(R.id.ricerca);
			ExportPdf=findViewById(R.id.buttonPdf);
			buttonCopia=findViewById(R.id.buttonCopia);
	
			targa=findViewById(R.id.targa);
			tipoVeicolo = findViewById(R.id.tipoVeicolo);
	
			Risposta=findViewById(R.id.risposta);
	
			rispostaTotale1=findViewById(R.id.rispostaTotale1);
	
			// Copy, PDF and result views stay hidden until onPostExecute reaches the success path.
			ExportPdf.setVisibility(View.GONE);
			buttonCopia.setVisibility(View.GONE);
			rispostaTotale1.setBackgroundColor(Color.TRANSPARENT);
			rispostaTotale1.setTextColor(Color.BLACK);
			rispostaTotale1.setVisibility(View.GONE);
			Risposta.setVisibility(View.GONE);
			targa.setHint("Targa Veicolo");
			targa.setHintTextColor(Color.LTGRAY);
		
			// These labels must match, character for character, the strings SearchStarter compares
			// them with; a label with no match leaves TXTtipoVeicolo at its previous value.
			ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(Web_13_B.this, android.R.layout.simple_spinner_dropdown_item, new String[] {"OPERATRICE SEMOVENTE","OPERATRICE TRAINATA","OPERATRICE NON CIRCOLANTE","AGRICOLA SEMOVENTE AD 1 ASSE","AGRICOLA OPERATRICE TRAINATA","RIMORCHIO AGRICOLO OPERATRICE"});
		
			tipoVeicolo.setAdapter(myAdapter);
		
			tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
			tipoVeicolo.setFocusableInTouchMode(true);
		
			// Binds the custom key layout to the keyboard view and registers the search button and
			// the plate field, so the plate is typed with this keyboard rather than the system
			// one.
			mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.keytarga);
			mCustomKeyboard.registerRiceraButton(Ricerca);
			mCustomKeyboard.registerEditText(R.id.targa);
		
			tipoVeicolo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					@Override
		        	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		        		{
		        			// Choosing a type moves focus to the plate field, whose focus listener
		        			// then opens the custom keyboard.
		        			targa.requestFocus();
		        		}
		
		        	@Override
		       		public void onNothingSelected(AdapterView<?> parent)
		        		{
		        		}
				});
		
			tipoVeicolo.setOnFocusChangeListener(new View.OnFocusChangeListener()
				{
		        	@Override
		        	public void onFocusChange(View v, boolean hasFocus)
		        		{
		        			if (hasFocus==false)
		        				{
		        					tipoVeicolo.setBackgroundResource(R.drawable.editlostfocus);
		        					mCustomKeyboard.hideCustomKeyboard();
		        				}
		
		        			else
		        				{
		        					tipoVeicolo.setBackgroundResource(R.drawable.editgotfocus);
		        					// Gaining focus opens the dropdown right away. The custom
		        					// keyboard is hidden in both branches so it never covers the
		        					// spinner.
		        					tipoVeicolo.performClick();
		        					mCustomKeyboard.hideCustomKeyboard();
		        				}
		        		}
				});
		
			targa.addTextChangedListener(new TextWatcher()
				{
		
		          	@Override
		          	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		          	@Override
		          	public void onTextChanged(CharSequence s, int start, int before, int count) {}
		
		          	@Override
		          	public void afterTextChanged(Editable s)
		          		{
		          			// Vibrates 12 ms on every change, including the one caused by setText
		          			// below and the clearing of targa after a search.
		          			Vibrator haptic = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		          			haptic.vibrate(12);
		
		          			Avvio=true;
		
		          			// Uppercases the plate as it is typed. setText runs this watcher
		          			// again, but the second pass finds the text already uppercase and
		          			// stops. Example: typing ab gives "ab", which is replaced by "AB", and
		          			// the rerun leaves "AB" unchanged.
		          			String istr=s.toString();
		          			// setText moves the cursor, so its position is saved here and restored
		          			// afterwards, and editing in the middle of the plate keeps the cursor
		          			// where it was.
		          			int c1=targa.getSelectionStart();
		
		          			if (istr.equals(istr.toUpperCase())==false)
		          				{
		          					istr=istr.toUpperCase();
		          					targa.setText(istr);
		          				}
		          			targa.setSelection(c1);
		          		}
				});
		
			targa.setOnFocusChangeListener(new View.OnFocusChangeListener()
				{
					@Override
		        	public void onFocusChange(View v, boolean hasFocus)
		        		{
		        			// Losing focus restores the idle background and white text and hides
		        			// the custom keyboard.
		        			if (hasFocus==false)
		        				{
		        					targa.setBackgroundResource(R.drawable.editlostfocus);
		        					targa.setTextColor(Color.WHITE);
		        					mCustomKeyboard.hideCustomKeyboard();
		        				}
		        			else
		        				{
		        					targa.setBackgroundResource(R.drawable.editgotfocus);
		        					targa.setTextColor(Color.BLACK);
		        					Ricerca.setFocusable(false);
		        					Ricerca.setFocusableInTouchMode(false);
		        					
		        					// The system soft keyboard is hidden before the custom one is
		        					// shown, so only one keyboard appears over the plate field.
		        					InputMethodManager imm = (InputMethodManager) getSystemService(Web_13_B.this.INPUT_METHOD_SERVICE);
		        					imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
		        					
		        					mCustomKeyboard.showCustomKeyboard(targa);
		        				}
		        		}
				});

			// Copies a text version of the results to the clipboard between a header and a footer
			// line. With no results, only the header and footer are copied.
			buttonCopia.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
						{
							ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							
							String stringText="CRONOLOGIA PROPRIETARI MACCHINA OPERATRICE by App Targ@police" + "\n\n";
		  	            	if (rispostaTotale1.getText().toString().equals("")==false) stringText=stringText + rispostaTotale1.getText().toString();
		  	            	stringText=stringText + "\n\n";
		  	            	stringText=stringText + " by App Targ@police";

							ClipData myClip = ClipData.newPlainText("Clip", stringText);
							toast=Toast.makeText(getApplicationContext(), "Dati copiati negli appunti", Toast.LENGTH_SHORT);
		        			toast.setGravity(Gravity.TOP, 0, 220);
		        			toast.show();
							myClipboard.setPrimaryClip(myClip);
						}
				});

			ExportPdf.setOnClickListener(new View.OnClickListener()
				{	
					@Override
					public void onClick(View v)
						{
							// Opens a small dialog with two choices. Salva always rewrites the
							// PDF. Condividi reuses the file if FlagFilePDFcreato says this search
							// already wrote it.
							View dialogView = LayoutInflater.from(Web_13_B.this).inflate(R.layout.condividi, null);
              				final Button salva = dialogView.findViewById(R.id.salvapdf);
              				final Button condividi = dialogView.findViewById(R.id.condividipdf);
              				final AlertDialog.Builder dialogOuhBuilder = new AlertDialog.Builder(Web_13_B.this);

              				dialogOuhBuilder.setTitle("Salva il File o Condividilo");
							dialogOuhBuilder.setView(dialogView);
							dialogOuhBuilder.setCancelable(true);

              				final AlertDialog dialog = dialogOuhBuilder.create();
							dialog.show();
							
							salva.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
										{
											try
												{
													dialog.dismiss();
												}
											catch (Exception ex) {}
											
											// flagCondividi is set before generatePDF, because
											// generatePDF reads it at the end to choose between
											// sharing and the save message.
											flagCondividi=false;
											generatePDF();
										}
								});
							
							condividi.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
										{
											// First share of this search: write the file, then
											// generatePDF shares it because flagCondividi is true.
											if (FlagFilePDFcreato==false)
												{
													flagCondividi=true;
													generatePDF();
												}
											else
												{
													CondividiPDF();
												}
											
											try
												{
													dialog.dismiss();
												}
											catch (Exception ex) {}
										}
								});
						}
				});
			
			Ricerca.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
						{
							// Each tap builds a fresh SearchStarter. All the state it touches
							// lives in the activity.
							new SearchStarter().open();
						}
				});
		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_normale, menu);
		return true;
	}
	
	/**
	 * Detaches the database listener once the activity is destroyed. Any exception from the
	 * removal is swallowed so that teardown always completes.
	 */
	@Override
	protected void onDestroy()
		{
			super.onDestroy();
		
			try
				{
					mDatabase.removeEventListener(mSearchedLocationReferenceListener);
				}
			catch (Exception e) {}
		}
	
	/**
	 * MENU_1 opens the settings screen and MENU_2 the info dialog. It returns false in all cases.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
		{
			switch (item.getItemId())
				{
					case R.id.MENU_1:
						startActivity(new Intent(getApplicationContext(), Impostazioni.class));
						break;
					case R.id.MENU_2:
						new InfoDialog().open();
						break;
				}
			return false;
		}
	
	/**
	 * Starts a search. It resets per-search state and clears the result views, hides both
	 * keyboards, then checks in turn the credentials, the type mapping and the plate length. Only
	 * when all three pass does it show the progress dialog and launch the request task.
	 */
	public class SearchStarter
		{
			public void open()
				{
					TentativiVisura=0;
					FlagFilePDFcreato=false;
					ErroreMCTC1="";
					rispostaTotale1HTML="";
					Allarme=false;
					
					// Pulizia status e messaggi a video
					Risposta.setText("");		
					Risposta.setVisibility(View.GONE);
					rispostaTotale1.setText("");		
					rispostaTotale1.setVisibility(View.GONE);
					ExportPdf.setVisibility(View.GONE);
					buttonCopia.setVisibility(View.GONE);
		
					InputMethodManager imm = (InputMethodManager) getSystemService(Web_13_B.this.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(targa.getWindowToken(), 0);
					mCustomKeyboard.hideCustomKeyboard();
					
					// Controllo credenziali INFOMOT
					if (appGlobals.VisuraMatricola.equals("") | appGlobals.VisuraPassword.equals(""))
						{
							toast=Toast.makeText(getApplicationContext(), "Credenziali INFOMOT NON IMPOSTATE in impostazioni", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							return;
						}
					else
						{
							// Stored before the task starts, because doInBackground puts it in the
							// envelope and generatePDF later uses it in the file name and header.
							appGlobals.targaVeicolo=targa.getText().toString();
							
							// Maps the short spinner label to the longer type text that is sent to
							// the service and printed in the PDF.
							if (tipoVeicolo.getSelectedItem().toString().equals("OPERATRICE TRAINATA")) TXTtipoVeicolo="MACCHINE OPERATRICI TRAINATE";
							if (tipoVeicolo.getSelectedItem().toString().equals("OPERATRICE SEMOVENTE")) TXTtipoVeicolo="MACCHINE OPERATRICI SEMOVENTI";
							if (tipoVeicolo.getSelectedItem().toString().equals("OPERATRICE NON CIRCOLANTE")) TXTtipoVeicolo="MACCHINE OPERATRICI NON CIRCOLANTI";
							if (tipoVeicolo.getSelectedItem().toString().equals("AGRICOLA SEMOVENTE AD 1 ASSE")) TXTtipoVeicolo="MACCHINE AGRICOLE SEMOVENTI AD 1 ASSE";
							if (tipoVeicolo.getSelectedItem().toString().equals("AGRICOLA OPERATRICE TRAINATA")) TXTtipoVeicolo="MACCHINE AGRICOLE OPERATRICI TRAINATE";
							if (tipoVeicolo.getSelectedItem().toString().equals("RIMORCHIO AGRICOLO OPERATRICE")) TXTtipoVeicolo="RIMORCHI AGRICOLI CON MASSA COMPLESSIVA A PIENO CARICO NON SUPERIORE A 1,5 TONNELLATE";
							
							if (TXTtipoVeicolo.equals(""))
								{
									toast=Toast.makeText(getApplicationContext(), "Inserire Tipo Veicolo", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
									toast.show();
									return;	
								}
							else
								{
									// Plates shorter than five characters are rejected. Example:
									// AB12 has length 4 and gets the "too short" message plus
									// focus back on the field.
									if (targa.getText().length()>=5)
										{
											pDialog1 = new ProgressDialog(Web_13_B.this, R.style.CustomDialog);
											pDialog1.setMessage("Attendere...");
											pDialog1.setIndeterminate(false);
											pDialog1.setCancelable(true);
											pDialog1.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
											pDialog1.show();
											// A task still running is cancelled; AsyncTask then
											// calls onCancelled instead of onPostExecute for it,
											// so an old reply cannot overwrite the new search.
											if (taskCerca != null) taskCerca.cancel(true);
											taskCerca = new VisuraRequestTask();
											// The thread-pool executor lets this request run
											// alongside other AsyncTasks rather than queue behind
											// them on the serial executor.
											taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
										}
									else
										{
											toast=Toast.makeText(getApplicationContext(), "Targa troppo corta", Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
											toast.show();
											targa.requestFocus();
											return;	
										}
								}
						}
				}
		}
	
	/**
	 * Shows an about dialog with the logo, a description, the version name read from
	 * PackageManager, and contact details. If the version lookup fails, the version line is left
	 * blank.
	 */
	public class InfoDialog
		{
			public void open()
				{
					final Dialog dialog = new Dialog(context);
					dialog.setContentView(R.layout.info);
					dialog.setTitle(Html.fromHtml("<big><big><b>Targ@police<br><br>"));
					
					PackageInfo pInfo;
					String version="";
				    try {
				        pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				        version = pInfo.versionName;
				    } catch (PackageManager.NameNotFoundException e1)
				    		{
				    			e1.printStackTrace();
				    		}
					
					TextView text = dialog.findViewById(R.id.text);
					text.setText(Html.fromHtml("<big><b>App</b> <small>per accedere ai servizi resi disponibili dal Ministero delle Infrastrutture e dei Trasporti<br><br>"));
					text.append(Html.fromHtml("Versione: "+version+"<br><br>"));
					text.append(Html.fromHtml("Copyright \u00a92023 Esempio Soft<br><br>"));
					text.append(Html.fromHtml("Sviluppatore: <b><big><font color=#0071C0>Nome Esempio</font><br><br>"));
					text.append(Html.fromHtml("email: <br><b><font color=#0071C0>contatti@esempio.example</font><br>"));
					// Makes any email address in the text tappable.
					Linkify.addLinks(text,Linkify.EMAIL_ADDRESSES);

					ImageView image = dialog.findViewById(R.id.image);
					image.setImageResource(R.mipmap.logo);

					Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);

					dialogButton.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
								{
									try
										{
											dialog.dismiss();
										}
									catch (Exception ex) {}
							    }
						});
					dialog.show();
				}
		}
	
	/**
	 * Called at the end of every search, whatever its outcome. It closes the progress dialog and
	 * shows the status line only if it has non-blank text. When Allarme is set, it also plays a
	 * sound and vibrates, each according to its own setting.
	 */
	public class AlertNotifier
		{
			public void open()
				{
					try
						{
							// Wrapped in try because the dialog may already be gone or the window
							// detached; the failure is ignored.
							pDialog1.dismiss();
					    }
					catch (Exception ex) {}

					if (Risposta.getText().toString().trim().equals("")) Risposta.setVisibility(View.GONE);
					else Risposta.setVisibility(View.VISIBLE);
					
					// Uses the non-short-circuit &: sound plays only when the alarm flag and the
					// sound setting are both true.
					if (Allarme & appGlobals.CntrSuona)
						{
							MediaPlayer playme = MediaPlayer.create(Web_13_B.this.getApplicationContext(), R.raw.alert);
							playme.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
								{
									@Override
									public void onCompletion(MediaPlayer mp)
										{
											// Each sound gets its own player, which is released
											// once playback completes so it does not hold
											// resources.
											mp.release();
										}
								});
							playme.start();
						}

					if (Allarme & appGlobals.CntrVibra)
						{
							Vibrator haptic = (Vibrator) getSystemService(VIBRATOR_SERVICE);
							haptic.vibrate(1000);
						}
				}
		}
	
	public class VisuraRequestTask extends AsyncTask<String, Void, String>
		{
			/**
			 * Stays -1 unless an HTTP response arrives.
			 */
			int responseCode = -1;

			@Override
			protected String doInBackground(String... urls)
				{
					// SOAP request for the ownership history of an operating machine. The header
					// carries a WS-Security UsernameToken with the escaped credentials, and the
					// body carries the plate and the mapped type text.
					String stringa = "<soapenv:Envelope" +
							" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"" +
							" xmlns:inf=\"http://www.dtt.it/xsd/INFOWS\"" +
							" xmlns:SOAP-ENV=\"SOAP-ENV\">" +
							" <soapenv:Header>" +
							" <wsse:Security SOAP-ENV:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">" +
							" <wsse:UsernameToken wsu:Id=\"XWSSGID-1253605895203984534550\" xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">" +
					        " <wsse:Username>" + xmlEscape(appGlobals.VisuraMatricola) + "</wsse:Username>" +
					        " <wsse:Password>" + xmlEscape(appGlobals.VisuraPassword) + "</wsse:Password>" +
					        " </wsse:UsernameToken>" +
					        " </wsse:Security>" +
							" </soapenv:Header>" +
							" <soapenv:Body>" +
							"<inf:cronologiaProprietariMacchinaOperatriceRequest>" +
							" <inf:login/>" +
							" <inf:tipoTargaVeicolo>" +
							" <inf:targaVeicolo>" +
							" <inf:numeroTarga>" + appGlobals.targaVeicolo + "</inf:numeroTarga>" +
							" </inf:targaVeicolo>" +
							" <inf:tipoVeicolo>" + TXTtipoVeicolo + "</inf:tipoVeicolo>" +
							" </inf:tipoTargaVeicolo>" +
							" <inf:pdf>false</inf:pdf>" +
							" </inf:cronologiaProprietariMacchinaOperatriceRequest>" +
							" </soapenv:Body>" +
							" </soapenv:Envelope>";
					
					//cripto!
					CredentialCipher mioCrypter = new CredentialCipher();
					// The service address and the envelope are encrypted together with the two
					// keys from AppGlobals and sent as one form field named dati. If encryption
					// throws, datiEncoded stays empty and an empty body is posted.
					String datiEncoded="";
					try {
						datiEncoded=mioCrypter.encrypt(appGlobals.SECRET_KEY1, appGlobals.SECRET_KEY2, "url=https://www.ilportaledellautomobilista.it/Info-ws/services/" +
					    		"estrattoCronologicoProprietariMacchinaOperatrice/estrattoCronologicoProprietariMacchinaOperatrice.wsdl&query=" + stringa);
						datiEncoded="dati=" + datiEncoded;
					} catch (Exception e) {}
					
					String soapResult="";

					try
						{
							// The encrypted payload goes to a relay script on the configured
							// server, which answers with the service's reply.
							HttpPost post = new HttpPost("http://" + appGlobals.IP_Server + "/TargaPolice/index0.py");
							HttpParams httpParams = new BasicHttpParams();
				            // 30 seconds each for connecting and for waiting on data; a timeout
				            // becomes an exception handled below.
				            int TIMEOUT_MILLISEC = 30000;
				            HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
				            HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
				            HttpClient client = new DefaultHttpClient(httpParams);
				            byte[] bytes = datiEncoded.getBytes(StandardCharsets.UTF_8);
				            ByteArrayEntity entity = new ByteArrayEntity(bytes);
				            post.setEntity(entity);
				            HttpResponse response = client.execute(post);
				            responseCode = response.getStatusLine().getStatusCode();
				            HttpEntity respEntity = response.getEntity();
				            // The connection manager is shut down in finally, so it is released
				            // even when reading the body fails.
				            try { soapResult=EntityUtils.toString(respEntity); } finally { client.getConnectionManager().shutdown(); }
							return soapResult;
					    }
					catch (Exception e)
						{
							// Every transport failure becomes a string carrying this marker, which
							// onPostExecute looks for in order to retry.
							soapResult=">GROSSO ERRORE< " + e.toString();
							return soapResult;
					    }
				}
		
			/**
			 * Runs on the UI thread. It URL-decodes the reply, then checks in order: transport
			 * failure with retry, the DH key error, descrizioneErrore, a SOAP fault, the
			 * unavailable text, and a leftover codiceErrore. If none matches, it parses the
			 * success payload. Every error branch shows a message, calls AlertNotifier and
			 * returns, so only success reaches the final clearing of targa.
			 */
			@Override
			protected void onPostExecute(String response)
				{
					String tmpX=response;
					try
						{
							// If decoding fails, the raw reply is kept and parsed as it is.
							tmpX = URLDecoder.decode(response, "UTF-8");
						}
					catch (UnsupportedEncodingException e) {}
					
					String tmp="";
					
					Risposta.setBackgroundColor(Color.TRANSPARENT);
					Risposta.setVisibility(View.VISIBLE);
					
					//GROSSO ERRORE
					if (tmpX.indexOf(">GROSSO ERRORE<",0)>-1)
						{
							// Retries are capped: the first call plus four retries. After the
							// fifth failure TentativiVisura is 5, so the message is shown instead
							// of a new task.
							TentativiVisura++;
							if (TentativiVisura<5)
								{
									taskCerca = new VisuraRequestTask();
									taskCerca.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									return;
								}
							else
								{
									tmp="<small>Errore: <b><font color=#FF0000>" + "Servizio non disponibile momentaneamente" + "<br>";
									Risposta.append(Html.fromHtml(tmp));
									new AlertNotifier().open();
									return;
								}
						}
					
					//Errore SSL DH_KEY_TOO_SMALL, senza nuovi tentativi
					else if (tmpX.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]",0)>-1)
						{
							tmp="<small>Errore: <b><font color=#FF0000>" + "Servizio non disponibile momentaneamente. Codice 999" + "<br>";
							Risposta.append(Html.fromHtml(tmp));
							new AlertNotifier().open();
							return;
						}
					
					//Se leggiamo <inf:descrizioneErrore> è un buon segno, anche se potrebbe essere errato comunque
					else if ((tmpX.indexOf("<inf:descrizioneErrore>",0)>-1))
						{
							String TXTErrore = "<inf:descrizioneErrore>";
							// Text between the descrizioneErrore tags is uppercased and shown as
							// the error.
							int i1 = tmpX.indexOf(TXTErrore,0)+TXTErrore.length();
							int i2 = tmpX.indexOf("</inf:descrizioneErrore>",i1);
							tmp="<small>Errore: <font color=#FF0000>" + tmpX.substring(i1,i2).toUpperCase().trim() + "<br>";	
							Risposta.append(Html.fromHtml(tmp));
							new AlertNotifier().open();
							return;
						}
					
					//Errore secco del server
					else if (tmpX.indexOf("faultcode",0)>-1)
						{
							// Uppercasing everything lets one search for <FAULTSTRING match the
							// tag whatever its case. Removing the language-attribute endings
							// leaves the message right after the tag name. Example: <faultstring
							// xml:lang="it">Errore</faultstring> becomes <FAULTSTRING
							// ERRORE</FAULTSTRING>, and trimming gives ERRORE.
							tmpX = tmpX.toUpperCase().replaceAll("XML:LANG=\"EN\">","").replaceAll("XML:LANG=\"IT\">","");
							
							String TXTErrore = "<FAULTSTRING";
							int i1 = tmpX.indexOf(TXTErrore,0)+TXTErrore.length();
							int i2 = tmpX.indexOf("</FAULTSTRING",i1);
							// indexOf plus length equals length minus one when the tag is missing,
							// so checking for a value above the length treats a missing tag, or
							// one at index 0, as not found.
							if ((i2>i1) & (i1>TXTErrore.length()))
								{
									// An authentication fault gets a dedicated message about wrong
									// or expired credentials; other faults show their own text.
									// Without the attribute, the leading > is what replaceFirst
									// strips.
									if (tmpX.indexOf("ERRORE DURANTE L'AUTENTICAZIONE",0)>-1) tmp="<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate" + "<br>";
									else tmp="<small>Errore: <font color=#FF0000>" + tmpX.substring(i1,i2).replaceFirst("^>", "").trim() + "<br>";
								}
							else tmp="<small><font color=#FF0000>" + "Errore Server Ced Motorizzazione" + "<br>";
							Risposta.append(Html.fromHtml(tmp));
							new AlertNotifier().open();
							return;
						}
					
					//Errore secco del server (visura non disponibile in questo momento)
					else if (tmpX.indexOf("non è momentaneamente disponibile",0)>-1)
						{
							tmp="<small>Errore: <font color=#FF0000>" + "Servizio non disponibile momentaneamente" + "<br>";
							Risposta.append(Html.fromHtml(tmp));
							new AlertNotifier().open();
							return;
						}

					//Errore secco del server, se trovo codiceErrore ma non era stato gestito nei precedenti IF
					int inizioCodice = tmpX.indexOf("<inf:codiceErrore>",0)+18;
					if ((tmpX.indexOf("</inf:codiceErrore>",inizioCodice)>inizioCodice) & (inizioCodice>18))
						{
							tmp="<small><b><font color=#FF0000>" + "Errore Interno Ced Motorizzazione" + "<br>";
							Risposta.append(Html.fromHtml(tmp));
							new AlertNotifier().open();
							return;
						}
					//Se non ho trovato errori, la visura dovrebbe essere andata a buon fine
					else
						{
							// Reached only when no error pattern matched; the result views and
							// export buttons become visible.
							buttonCopia.setVisibility(View.VISIBLE);
							ExportPdf.setVisibility(View.VISIBLE);
							rispostaTotale1.setVisibility(View.VISIBLE);
							
							DateConverter convertitore = new DateConverter();
                					
							//Leggo tipoTargaVeicolo che contiene tipoVeicolo e targa
							String TXTtipoTargaVeicolo="";
							
							String TXTErrore = "<inf:tipoTargaVeicolo>";
							// The block is cut from its opening tag up to its closing tag, so the
							// inner tag searches below run on a smaller string.
							int i1 = tmpX.indexOf(TXTErrore);
							int i2 = tmpX.indexOf("</inf:tipoTargaVeicolo>",i1);
							if ((i1>-1) & i2>i1) TXTtipoTargaVeicolo = tmpX.substring(i1,i2).trim();
							
							String tipoVeicolo="";
							TXTErrore = "<inf:tipoVeicolo>";
							i1 = TXTtipoTargaVeicolo.indexOf(TXTErrore,0)+TXTErrore.length();
							i2 = TXTtipoTargaVeicolo.indexOf("</inf:tipoVeicolo>",i1);
							// Same guard as the other fields: the closing tag must come after the
							// opening one, and a missing tag leaves the field empty so it is not
							// displayed.
							if ((i2>i1) & (i1>TXTErrore.length())) tipoVeicolo = TXTtipoTargaVeicolo.substring(i1,i2).trim();
							else tipoVeicolo="";
					
							String targa="";
							TXTErrore = "<inf:targa>";
							i1 = TXTtipoTargaVeicolo.indexOf(TXTErrore,0)+TXTErrore.length();
							i2 = TXTtipoTargaVeicolo.indexOf("</inf:targa>",i1);
							if ((i2>i1) & (i1>TXTErrore.length())) targa = TXTtipoTargaVeicolo.substring(i1,i2).trim();
							else targa="";
							
							// Every item is written twice, to the on-screen view and to
							// rispostaTotale1HTML for the PDF, and the two sequences must stay in
							// step.
							rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>" + "DATI VEICOLO" + "</font>"));
							rispostaTotale1HTML=rispostaTotale1HTML + "<font size 4 color=#808000>" + "DATI VEICOLO" + "</font>";
							if (tipoVeicolo != "")
								{
									rispostaTotale1.append(Html.fromHtml("<br>" + "Tipo Veicolo: " + "<b>" + tipoVeicolo));
									rispostaTotale1HTML=rispostaTotale1HTML + "<br>" + "Tipo Veicolo: " + tipoVeicolo;
								}
							if (targa != "")
								{
									rispostaTotale1.append(Html.fromHtml("<br>" + "Targa: " + "<b>" + targa));
									rispostaTotale1HTML=rispostaTotale1HTML + "<br>" + "Targa: " + targa;
								}
							
							String TXTsituazioneAl="";
							TXTErrore = "<inf:situazioneAl>";
							i1 = tmpX.indexOf(TXTErrore,0)+TXTErrore.length();
							i2 = tmpX.indexOf("</inf:situazioneAl>",i1);
							// The raw date is passed through SistemaData before it is displayed.
							if ((i2>i1) & (i1>TXTErrore.length())) TXTsituazioneAl = convertitore.SistemaData(tmpX.substring(i1,i2).trim());
							else TXTsituazioneAl="";
							
							if (TXTsituazioneAl!="")
								{
									rispostaTotale1.append(Html.fromHtml("<br><br>" + "Situazione al: " + "<b>" + TXTsituazioneAl));
									rispostaTotale1HTML=rispostaTotale1HTML + "<br><br>" + "Situazione al: " + TXTsituazioneAl;
								}
									
							//Leggo <inf:elencoProprietariMacchinaOperatrice> che contiene i proprietari
							String TXTelencoProprietari="";
									
							TXTErrore = "<inf:elencoProprietariMacchinaOperatrice>";
							// Owners are read from the elencoProprietariMacchinaOperatrice block
							// only, so tags elsewhere in the reply are not counted.
							i1 = tmpX.indexOf(TXTErrore);
							i2 = tmpX.indexOf("</inf:elencoProprietariMacchinaOperatrice>",i1);
							if ((i1>-1) & i2>i1) TXTelencoProprietari = tmpX.substring(i1,i2).trim();
									
							//Conta il numero di <inf:proprietarioVeicolo></inf:proprietarioVeicolo> ossia subquery2
							TXTErrore = "<inf:proprietarioVeicolo>";
							// The number of owners equals the number of opening
							// proprietarioVeicolo tags in the block.
							int subquery2=contaParole(TXTErrore,TXTelencoProprietari);
							if (subquery2>0)
								{
									rispostaTotale1.append(Html.fromHtml("<br><br>" + "<b><big><font color=#808000>" + "PROPRIETARI" + "</font>"));
									rispostaTotale1HTML=rispostaTotale1HTML + "<br><br>" + "<font size 4 color=#808000>" + "PROPRIETARI" + "</font>";
									int s1=0, s3=0;
									// s1 is a cursor carried across iterations: each pass finds
									// the next owner after the one before it.
									for (int conta2=1; conta2 <=subquery2; conta2++) 
										{
											// Owners are numbered only when there is more than
											// one.
											if (subquery2>1)
												{
													rispostaTotale1.append(Html.fromHtml("<br><br>" + "<b><font color=#32AFF8>" + "PROPRIETARIO n°" + conta2));
													rispostaTotale1HTML=rispostaTotale1HTML + "<br><br>" + "<font size 3 color=#32AFF8>" + "PROPRIETARIO n°" + conta2 + "</font>";
												}
											
											TXTErrore = "<inf:proprietarioVeicolo>";
											
											s1=TXTelencoProprietari.indexOf(TXTErrore,s1);
											s3=TXTelencoProprietari.indexOf("</inf:proprietarioVeicolo>",s1);
											
											String Proprietario="";
											if ((s1>-1) & (s3>s1))
												{
													// 26 is the length of </inf:proprietarioVeicolo>, so
													// Proprietario includes both the opening and closing
													// tags.
													s3=s3+26;
													Proprietario = TXTelencoProprietari.substring(s1,s3).trim();
												}
											//Avanzo oltre il proprietario appena letto
											s1=s1+15;
		                  		  
											int proprietarioIN=0, proprietarioFIN=0;
											String datiProprietario="";
                	  		  
                	  		  				// The owner's own fields end where
                	  		  				// altriProprietariVeicolo starts, or at the closing
                	  		  				// tag if there is none. Fields of other owners are
                	  		  				// therefore never read as this owner's.
                	  		  				proprietarioIN = Proprietario.indexOf("<inf:proprietarioVeicolo>");
                	  		  				proprietarioFIN = Proprietario.indexOf("<inf:altriProprietariVeicolo>", proprietarioIN);
                	  		  				//Controllo che "<inf:altriProprietariVeicolo>" sia presente
                	  		  				if (proprietarioFIN==-1) proprietarioFIN = Proprietario.indexOf("</inf:proprietarioVeicolo>", proprietarioIN);
                	  		  				
                	  		  				if ((proprietarioIN>=0) & (proprietarioFIN>proprietarioIN)) datiProprietario=Proprietario.substring(proprietarioIN,proprietarioFIN).trim();
                	  		  				
                	  		  				int proprietarioAltriPropIN=0, proprietarioAltriPropFIN=0;
                	  		  				String datiAltriProp="";
                	  		  				// When there is no altriProprietariVeicolo block, both
                	  		  				// indexes are -1 and datiAltriProp stays empty, so the
                	  		  				// other-owner section below is skipped.
                	  		  				proprietarioAltriPropIN = Proprietario.indexOf("<inf:altriProprietariVeicolo>");
                	  		  				proprietarioAltriPropFIN = Proprietario.indexOf("</inf:altriProprietariVeicolo>", proprietarioAltriPropIN);
                	  		  				if ((proprietarioAltriPropFIN>-1) & (proprietarioAltriPropFIN>proprietarioAltriPropIN)) datiAltriProp=Proprietario.substring(proprietarioAltriPropIN, proprietarioAltriPropFIN).trim();
                	  		  				
                	  		  				//Numero Targa
                	  		  				String numeroTarga="";
                	  		  				TXTErrore = "<inf:numeroTarga>";
                	  		  				i1 = datiProprietario.indexOf(TXTErrore,0)+TXTErrore.length();
                	  		  				i2 = datiProprietario.indexOf("</inf:numeroTarga>",i1);
                	  		  				if ((i2>i1) & (i1>TXTErrore.length())) numeroTarga = datiProprietario.substring(i1,i2).trim();
                	  		  				else numeroTarga="";
                	  		  			
                	  		  				//Data Inizio Proprietà
                	  		  				String dataInizioProprieta="";
                	  		  				TXTErrore = "<inf:dataInizioProprieta>";
                	  		  				i1 = datiProprietario.indexOf(TXTErrore,0)+TXTErrore.length();
                	  		  				i2 = datiProprietario.indexOf("</inf:dataInizioProprieta>",i1);
                	  		  				if ((i2>i1) & (i1>TXTErrore.length())) dataInizioProprieta = convertitore.SistemaData(datiProprietario.substring(i1,i2).trim());
                	  		  				else dataInizioProprieta="";
                	  		  			
                	  		  				//Nome
        	  		  						String nome="";
        	  		  						TXTErrore = "<inf:nome>";
        	  		  						i1 = datiProprietario.indexOf(TXTErrore,0)+TXTErrore.length();
                   	  		  				i2 = datiProprietario.indexOf("</inf:nome>",i1);
                   	  		  				// Names are uppercased. Removing AMP; turns an encoded
                   	  		  				// &amp; back into &, and &NBSP; becomes a space.
                   	  		  				// Example: rossi &amp; c. becomes ROSSI & C.
                   	  		  				if ((i2>i1) & (i1>TXTErrore.length())) nome = datiProprietario.substring(i1,i2).trim().toUpperCase().replaceAll("AMP;","").replaceAll("&NBSP;"," ");
                   	  		  				else nome="";
                   	  		  				
                   	  		  				//Cognome
        	  		  						String cognome="";
        	  		  						TXTErrore = "<inf:cognome>";
        	  		  						i1 = datiProprietario.indexOf(TXTErrore,0)+TXTErrore.length();
       	  		  		  						i2 = datiProprietario.indexOf("</inf:cognome>",i1);
       	  		  		  						if ((i2>i1) & (i1>TXTErrore.length())) cognome = datiProprietario.substring(i1,i2).trim().toUpperCase().replaceAll("AMP;","").replaceAll("&NBSP;"," ");
       	  		  		  						else cognome="";
                   	  		  				
       	  		  				//Codice Fiscale
       	  		  				String codiceFiscale="";
       	  		  				TXTErrore = "<inf:codiceFiscale>";
       	  		  				i1 = datiProprietario.indexOf(TXTErrore,0)+TXTErrore.length();
		  		  						i2 = datiProprietario.indexOf("</inf:codiceFiscale>",i1);
		  		  						if ((i2>i1) & (i1>TXTErrore.length())) codiceFiscale = datiProprietario.substring(i1,i2).trim();
		  		  						else codiceFiscale="";
           	  		  				
       	  		  				//Rapporto
       	  		  				String rapporto="";
       	  		  				TXTErrore = "<inf:rapporto>";
       	  		  				i1 = datiProprietario.indexOf(TXTErrore,0)+TXTErrore.length();
		  		  						i2 = datiProprietario.indexOf("</inf:rapporto>",i1);
		  		  						if ((i2>i1) & (i1>TXTErrore.length())) rapporto = datiProprietario.substring(i1,i2).trim();
		  		  						else rapporto="";
           	  		  				
       	  		  				//Denominazione Persona Giuridica
       	  		  				String denominazionePersonaGiuridica="";
       	  		  				TXTErrore = "<inf:denominazionePersonaGiuridica>";
       	  		  				i1 = datiProprietario.indexOf(TXTErrore,0)+TXTErrore.length();
		  		  						i2 = datiProprietario.indexOf("</inf:denominazionePersonaGiuridica>",i1);
		  		  						if ((i2>i1) & (i1>TXTErrore.length())) denominazionePersonaGiuridica = datiProprietario.substring(i1,i2).trim();
		  		  						else denominazionePersonaGiuridica="";

           	  		  				
       	  		  				//Ragione Sociale
       	  		  				String ragioneSociale="";
       	  		  				TXTErrore = "<inf:ragioneSociale>";
       	  		  				i1 = datiProprietario.indexOf(TXTErrore,0)+TXTErrore.length();
		  		  						i2 = datiProprietario.indexOf("</inf:ragioneSociale>",i1);
		  		  						if ((i2>i1) & (i1>TXTErrore.length())) ragioneSociale = datiProprietario.substring(i1,i2).trim();
		  		  						else ragioneSociale="";
       	  		  						           	  		  					
                   	  		  				
                   	  		  				// Fields are displayed in a fixed order, and empty
                   	  		  				// ones are skipped.
                   	  		  				if (numeroTarga != "")
                   	  		  					{
                   	  		  						rispostaTotale1.append(Html.fromHtml("<br>" + "Numero Targa: " + "<b>" + numeroTarga));
                   	  		  						rispostaTotale1HTML=rispostaTotale1HTML + "<br>" + "Numero Targa: " + numeroTarga;
                   	  		  					}
                   	  		  				if (dataInizioProprieta != "")
		  		  					{
		  		  						rispostaTotale1.append(Html.fromHtml("<br>" + "Data Inizio Proprietà: " + "<b>" + dataInizioProprieta));
		  		  						rispostaTotale1HTML=rispostaTotale1HTML + "<br>" + "Data Inizio Proprietà: " + dataInizioProprieta;
		  		  					}
                   	  		  				if (cognome != "")
                   	  		  					{
                   	  		  						rispostaTotale1.append(Html.fromHtml("<br>" + "Cognome: " + "<b>" + cognome));
                   	  		  						rispostaTotale1HTML=rispostaTotale1HTML + "<br>" + "Cognome: " + cognome;
                   	  		  					}
                   	  		  				if (nome != "")
                   	  		  					{
                   	  		  						rispostaTotale1.append(Html.fromHtml("<br>" + "Nome: " + "<b>" + nome));
                   	  		  						rispostaTotale1HTML=rispostaTotale1HTML + "<br>" + "Nome: " + nome;
                   	  		  					}
							   if (codiceFiscale != "")
                   		  				{
							   		rispostaTotale1.append(Html.fromHtml("<br>" + "Codice Fiscale: " + "<b>" + codiceFiscale));
							   		rispostaTotale1HTML=rispostaTotale1HTML + "<br>" + "Codice Fiscale: " + codiceFiscale;
                   		  				}
							   if (rapporto != "")
                   		  				{
							   		rispostaTotale1.append(Html.fromHtml("<br>" + "Rapporto: " + "<b>" + rapporto));
							   		rispostaTotale1HTML=rispostaTotale1HTML + "<br>" + "Rapporto: " + rapporto;
                   		  				}
							   if (denominazionePersonaGiuridica != "")
                   		  				{
							   		rispostaTotale1.append(Html.fromHtml("<br>" + "Denominazione Persona Giuridica: " + "<b>" + denominazionePersonaGiuridica));
							   		rispostaTotale1HTML=rispostaTotale1HTML + "<br>" + "Denominazione Persona Giuridica: " + denominazionePersonaGiuridica;
                   		  				}
							   if (ragioneSociale != "")
                   		  				{
							   		rispostaTotale1.append(Html.fromHtml("<br>" + "Ragione Sociale: " + "<b>" + ragioneSociale));
							   		rispostaTotale1HTML=rispostaTotale1HTML + "<br>" + "Ragione Sociale: " + ragioneSociale;
                   		  				}
							   
							   //Altri Proprietari
							   String altriProprietariAl="";
							   TXTErrore = "<inf:altriProprietariAl>";
							   // The reference date of the other-owner list, read only from this
							   // owner's altriProprietariVeicolo block.
							   i1 = datiAltriProp.indexOf(TXTErrore,0)+TXTErrore.length();
							   i2 = datiAltriProp.indexOf("</inf:altriProprietariAl>",i1);
							   if ((i2>i1) & (i1>TXTErrore.length())) altriProprietariAl = convertitore.SistemaData(datiAltriProp.substring(i1,i2).trim());
							   else altriProprietariAl="";
							   		
							   if (altriProprietariAl!="")
							   		{
							   			rispostaTotale1.append(Html.fromHtml("<br><br>" + "Altri Proprietari al: " + "<b>" + altriProprietariAl));
                   		  				rispostaTotale1HTML=rispostaTotale1HTML + "<br><br>" + "Altri Proprietari al: " + altriProprietariAl;
							   		}
							   
							   //Conta il numero di <inf:altroProprietarioVeicolo></inf:altroProprietarioVeicolo> ossia subquery3
							   TXTErrore = "<inf:altroProprietarioVeicolo>";
							   // Counted within this owner's block, so other owners are listed
							   // under the right principal owner.
							   int subquery3=contaParole(TXTErrore, datiAltriProp);
							   if (subquery3>0)
	              				{
									//Indici propri, per non alterare la ricerca dei proprietari
									int inizioAltro=0, fineAltro=0;
									for (int conta3=1; conta3 <=subquery3; conta3++)
										{
											rispostaTotale1.append(Html.fromHtml("<br>" + "<small>" + "<b><font color=#1085C8>" + "Altro Proprietario: " + conta3));
	  										rispostaTotale1HTML=rispostaTotale1HTML + "<br><font size 2 color=#1085C8>" + "Altro Proprietario: " + conta3 + "</font>";
	  										
	  										TXTErrore = "<inf:altroProprietarioVeicolo>";
											// Starts 15 characters into the opening tag; when the
											// tag is missing this gives 14, which the >= 15 check
											// rejects. Only the inner tags are searched in the
											// extracted text afterwards.
											inizioAltro=datiAltriProp.indexOf(TXTErrore,inizioAltro)+15;
											fineAltro=datiAltriProp.indexOf("</inf:altroProprietarioVeicolo>",inizioAltro);
											
											String AltroProprietario="";
											if ((inizioAltro>=15) & (fineAltro>inizioAltro)) AltroProprietario = datiAltriProp.substring(inizioAltro,fineAltro).trim();
											
											//Rapporto
											String rapporto2="";
											TXTErrore = "<inf:rapporto>";
											i1 = AltroProprietario.indexOf(TXTErrore,0)+TXTErrore.length();
		  		  							i2 = AltroProprietario.indexOf("</inf:rapporto>",i1);
		  		  							if ((i2>i1) & (i1>TXTErrore.length())) rapporto2 = AltroProprietario.substring(i1,i2).trim();
		  		  							else rapporto2="";
											
											//Nome
											String nome2="";
											TXTErrore = "<inf:nome>";
											i1 = AltroProprietario.indexOf(TXTErrore,0)+TXTErrore.length();
		  		  							i2 = AltroProprietario.indexOf("</inf:nome>",i1);
		  		  							if ((i2>i1) & (i1>TXTErrore.length())) nome2 = AltroProprietario.substring(i1,i2).trim().toUpperCase().replaceAll("AMP;","").replaceAll("&NBSP;"," ");
		  		  							else nome2="";
		  		  					              
		  		  					        //Cognome
		  		  					        String cognome2="";
		  		  					        TXTErrore = "<inf:cognome>";
		  		  					        i1 = AltroProprietario.indexOf(TXTErrore,0)+TXTErrore.length();
		  		  							i2 = AltroProprietario.indexOf("</inf:cognome>",i1);
		  		  							if ((i2>i1) & (i1>TXTErrore.length())) cognome2 = AltroProprietario.substring(i1,i2).trim().toUpperCase().replaceAll("AMP;","").replaceAll("&NBSP;"," ");
		  		  							else cognome2="";
		  		  					        
		  		  					        //Codice Fiscale
		  		  					        String codiceFiscale2="";
		  		  					        TXTErrore = "<inf:codiceFiscale>";
		  		  					        i1 = AltroProprietario.indexOf(TXTErrore,0)+TXTErrore.length();
		  		  							i2 = AltroProprietario.indexOf("</inf:codiceFiscale>",i1);
		  		  							if ((i2>i1) & (i1>TXTErrore.length())) codiceFiscale2 = AltroProprietario.substring(i1,i2).trim();
		  		  							else codiceFiscale2="";
		  		  					        
		  		  					        //Denominazione Persona Giuridica
		  		  					        String denominazionePersonaGiuridica2="";
		  		  					        TXTErrore = "<inf:denominazionePersonaGiuridica>";
		  		  					        i1 = AltroProprietario.indexOf(TXTErrore,0)+TXTErrore.length();
		  		  							i2 = AltroProprietario.indexOf("</inf:denominazionePersonaGiuridica>",i1);
		  		  							if ((i2>i1) & (i1>TXTErrore.length())) denominazionePersonaGiuridica2 = AltroProprietario.substring(i1,i2).trim();
		  		  							else denominazionePersonaGiuridica2="";
		  		  					        
		  		  					        //Ragione Sociale
		  		  					        String ragioneSociale2="";
		  		  					        TXTErrore = "<inf:ragioneSociale>";
		  		  					        i1 = AltroProprietario.indexOf(TXTErrore,0)+TXTErrore.length();
		  		  							i2 = AltroProprietario.indexOf("</inf:ragioneSociale>",i1);
		  		  							if ((i2>i1) & (i1>TXTErrore.length())) ragioneSociale2 = AltroProprietario.substring(i1,i2).trim();
		  		  							else ragioneSociale2="";
											
		  		  							// Same fixed display order and empty-field skipping as
		  		  							// for the principal owner.
		  		  							if (rapporto2 != "")
		  		  								{
		  		  									rispostaTotale1.append(Html.fromHtml("<br>" + "Rapporto: " + "<b>" + rapporto2));
		  		  									rispostaTotale1HTML=rispostaTotale1HTML + "<br>" + "Rapporto: " + rapporto2;
		  		  								}
		  		  							
		  		  							if (cognome2 != "")
		  		  								{
		  		  									rispostaTotale1.append(Html.fromHtml("<br>" + "Cognome: " + "<b>" + cognome2));
		  		  									rispostaTotale1HTML=rispostaTotale1HTML + "<br>" + "Cognome: " + cognome2;
		  		  								}
		  		  							
		  		  							if (nome2 != "")
		  		  								{
		  		  									rispostaTotale1.append(Html.fromHtml("<br>" + "Nome: " + "<b>" + nome2));
		  		  									rispostaTotale1HTML=rispostaTotale1HTML + "<br>" + "Nome: " + nome2;
		  		  								}
		  		  							
		  		  							if (codiceFiscale2 != "")
		  		  								{
		  		  									rispostaTotale1.append(Html.fromHtml("<br>" + "Codice Fiscale: " + "<b>" + codiceFiscale2));
		  		  									rispostaTotale1HTML=rispostaTotale1HTML + "<br>" + "Codice Fiscale: " + codiceFiscale2;
		  		  								}
		  		  							
		  		  							if (denominazionePersonaGiuridica2 != "")
		  		  								{
		  		  									rispostaTotale1.append(Html.fromHtml("<br>" + "Denominazione Persona Giuridica: " + "<b>" + denominazionePersonaGiuridica2));
		  		  									rispostaTotale1HTML=rispostaTotale1HTML + "<br>" + "Denominazione Persona Giuridica: " + denominazionePersonaGiuridica2;
		  		  								}
		  		  							
		  		  							if (ragioneSociale2 != "")
		  		  								{
		  		  									rispostaTotale1.append(Html.fromHtml("<br>" + "Ragione Sociale: " + "<b>" + ragioneSociale2));
		  		  									rispostaTotale1HTML=rispostaTotale1HTML + "<br>" + "Ragione Sociale: " + ragioneSociale2;
		  		  								}
										}
								    }
							}
						}
					}
					// Clears the plate after a successful parse. This runs the TextWatcher again,
					// which vibrates briefly.
					targa.setText("");
					// Closes the progress dialog and fires the optional alarm for the successful
					// search.
					new AlertNotifier().open();
			    }
		}
}

package com.calmevio.targapolice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that shows the result of one document lookup. ResponseTask.onPostExecute reads the
 * service reply by plain string search on tag text rather than with an XML parser. Every tag
 * literal and every length offset below must therefore match the reply exactly, including the
 * "inf:" prefix and letter case.
 */
public class Web3_C extends Activity {

	/**
	 * Rewritten for every sinonimia block. After the list is built it holds the value from the
	 * last block, or "" when that block had no codiceSinonimia.
	 */
	String CodiceSinonimiaValore;
	LinearLayout LinearLayout0;
	TextView Risposta ;
	/**
	 * Incremented before the comparison with 5. With a counter that starts at 0, server errors 1
	 * to 4 each start a new task and the fifth shows the message. Nothing in this file resets it.
	 */
	int TentativiVisura;
	PatenteAdapter adapterListView;
	SinonimiaAdapter adapterListViewSinonimia;
	Button anteprimaPdf, anteprimaPdfvecchie;
	LinearLayout linearLayoutDati, linearLayoutNuovaRicerca, linearLayoutSimilitudine;
	ListView listView;
	TextView rispostaSinonimia;
	/**
	 * Receives the same lines shown in text1, text2 and text3, as HTML. It is built with +=, so it
	 * must hold a value before the first reply or the text will start with "null". Values go in
	 * without the <b> wrappers used on screen.
	 */
	String testoEsportPDF;
	TextView text1, text2, text3 ;
	Spinner tipoDocumento;
	/**
	 * RicercaAvviata, IndiceSinonimi and Allarme are only ever set to true in the parsing code.
	 * Nothing here sets them back to false, so each reply can only add alarms or flags, never
	 * clear them.
	 */
	Boolean RicercaAvviata;
	Boolean IndiceSinonimi;
	AppGlobals glo;
	/**
	 * Collects the HTML rows of the sinonimia list across replies. It is read with equals() after
	 * the list branch, so it must start as "" and not null.
	 */
	String TestoListaVeicoli;
	String IndiceSinonimiValore;
	String anteprimaPatente;
	Boolean Allarme;
	/**
	 * Unboxed by the if at the end of onPostExecute, so it needs a non-null value before any reply
	 * arrives. Only a previous-licence record carrying a preview sets it to true.
	 */
	Boolean FlagAnteprimaPatentiVecchie;

	/**
	 * Row adapter for earlier licences that have a preview. test1 carries the licence number,
	 * shown in numeroPatente. test2 carries the preview text, shown in indiceID.
	 */
	public class PatenteAdapter extends ArrayAdapter<ListItem> {
		private int layoutResource;

		public PatenteAdapter(Context context, int layoutResource, List<ListItem> listItems) {
			super(context, layoutResource, listItems);
			this.layoutResource = layoutResource;
		}

		/**
		 * Reuses convertView when the list supplies one and inflates only otherwise. The inflate
		 * call passes no parent, so the row is built without the ListView's layout parameters.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(getContext());
				view = layoutInflater.inflate(layoutResource, null);
			}

			ListItem listItem = getItem(position);
			// A null item returns the recycled view untouched, so it still shows whatever row last
			// used it.
			if (listItem != null) {
				TextView test1 = (TextView) view.findViewById(R.id.numeroPatente);
				TextView test2 = (TextView) view.findViewById(R.id.indiceID);

				// Each view id is checked separately, so a row layout may omit either TextView.
				// Both values go through Html.fromHtml and may carry markup.
				if (test1 != null) {
					test1.setText(Html.fromHtml(listItem.getTest1()));
				}

				if (test2 != null) {
					test2.setText(Html.fromHtml(listItem.getTest2()));
				}
			}
			return view;
		}
	}

	/**
	 * Same binding as PatenteAdapter, but for the sinonimia list. test1 is the full HTML block
	 * built for one anagrafica and goes to listaTotale. test2 is its progressivo and goes to
	 * indiceIDsinonimia.
	 */
	public class SinonimiaAdapter extends ArrayAdapter<ListItem> {
		private int layoutResource;

		public SinonimiaAdapter(Context context, int layoutResource, List<ListItem> listItems) {
			super(context, layoutResource, listItems);
			this.layoutResource = layoutResource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(getContext());
				view = layoutInflater.inflate(layoutResource, null);
			}

			ListItem listItem = getItem(position);
			if (listItem != null) {
				TextView test1 = (TextView) view.findViewById(R.id.listaTotale);
				TextView test2 = (TextView) view.findViewById(R.id.indiceIDsinonimia);

				if (test1 != null) {
					test1.setText(Html.fromHtml(listItem.getTest1()));
				}

				if (test2 != null) {
					test2.setText(Html.fromHtml(listItem.getTest2()));
				}
			}
			return view;
		}
	}

	// Elemento di lista: testo visualizzato e valore associato
	public class ListItem {
		private String test1;
		private String test2;
		/**
		 * Values are stored as given, with no copy or null check. Both later reach Html.fromHtml
		 * through the adapters.
		 */
		public ListItem(String test1, String test2) {
			super();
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

	// Elabora la risposta del servizio e ne mostra i dati
	public class ResponseTask extends AsyncTask<String, Void, String> {

		/**
		 * Runs on the UI thread with the reply text. The error checks run in a fixed order, and
		 * each one appends a message, opens the alarm and returns. Only a reply that passes all of
		 * them reaches the sinonimia list or the document details. Every return sits right after
		 * AlarmNotifier().open(), except the retry path.
		 */
		@Override
		protected void onPostExecute(String response) {
			String decodedString ;
			try {
				// URLDecoder turns "+" into a space and %xx sequences into UTF-8 characters. UTF-8
				// is a charset every Java runtime must support, so the catch branch that keeps the
				// raw text is there only to satisfy the checked exception.
				decodedString = URLDecoder.decode(response, "UTF-8");
			}	   
			catch ( UnsupportedEncodingException e ) {
				decodedString = response;
			}
			response = decodedString;

			// A colour value of 0 is fully transparent ARGB. Risposta is made visible before any
			// check, so whichever error message gets appended is on screen. It is hidden again
			// only once every check has passed.
			Risposta.setBackgroundColor(0);
			Risposta.setVisibility(View.VISIBLE);

			int Indice, Indice2, IEstremoSinistro, IEstremoDestro ;
			Boolean Esistono;

			String Nome, Cognome, CodiceFiscale, ProvinciaNascita, ComuneNascita, LocalitaEstera, StatoEstero, ProvinciaResidenza, ComuneResidenza, DataNascita, Indirizzo, Condizione, tmp = "", tmp1, tmp2, Messaggio, Elenco;

			String NumeroDocumento, SaldoPunti, Motivo, DataEmissione, DataScadenza, DataRilascio, DataEsame, Colore, Testo;

			// Errore grave del server: ritento la visura fino a cinque volte
			if(response.indexOf(">GROSSO ERRORE<",0) > -1){
				// The pre-increment means the counter is raised before it is compared: a value of
				// 4 becomes 5 and stops the retries.
				if(++TentativiVisura < 5){

					// The new task is started with no parameters on the shared thread pool, and
					// this reply is discarded. Its own onPostExecute will run the whole chain
					// again.
					new ResponseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					return ;
				}else{

					Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));

					// Reached after the last retry. The message uses unclosed tags, which
					// Html.fromHtml accepts.
					new AlarmNotifier().open();
					return ;
				}

			}else if(response.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]",0) > -1){

				// This handshake error is reported at once and is never retried. It is tested only
				// after the GROSSO ERRORE check, and that check looks for a different literal.
				Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>"));

				new AlarmNotifier().open();
				return ;
			}

			// Errore descritto dal servizio
			Indice = response.indexOf("<inf:descrizioneErrore>") + 23 ;
			// "<inf:descrizioneErrore>" is 23 characters long, so +23 points at the message text.
			// When the tag is missing, Indice is -1 + 23 = 22 and is not used, because the next
			// line tests presence again before any substring.
			Indice2 = response.indexOf("</inf:descrizioneErrore>",Indice) ;
			if(response.indexOf("<inf:descrizioneErrore>") > -1){

				// The message is upper-cased and trimmed before display. This branch wins over
				// every check below it.
				Risposta.append(Html.fromHtml("<small><font color=#FF0000>"+ response.substring(Indice,Indice2).toUpperCase().trim() + "<br>"));

				new AlarmNotifier().open();
				return ;

			}

			// Tested on the reply in its original case, so "faultcode" must stay lower case here.
			// Every line after it works on upper-cased text.
			if(response.indexOf("faultcode", 0) > -1){

				// Removing the language attribute lets the fault text follow "<FAULTSTRING" with
				// only a space between. Example: <faultstring xml:lang="it">Dato
				// errato</faultstring> becomes <FAULTSTRING DATO ERRATO</FAULTSTRING>. The +12
				// then lands on the space, and trim() yields "DATO ERRATO".
				response = response.toUpperCase().replaceAll("XML:LANG=\"EN\">", "");
				response = response.toUpperCase().replaceAll("XML:LANG=\"IT\">", "");

				// Testo del fault
				Indice = response.indexOf("<FAULTSTRING",0) + 12 ; Esistono = Indice > 12;
				// "<FAULTSTRING" is 12 characters long. Indice > 12 holds only when the tag was
				// found at index 1 or later, because a miss gives -1 + 12 = 11. The &= then also
				// requires a closing tag after it with at least one character between. The same
				// offset and threshold pairing is used for every field below.
				Indice2 = response.indexOf("</FAULTSTRING",Indice) ; Esistono &= Indice2 > Indice;

				if(Esistono){
					// Se è un errore di autenticazione
					if(response.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1){

						// The search runs on the upper-cased reply, so the authentication phrase
						// must be written in capitals.
						Risposta.append(Html.fromHtml("<small>Credenziali INFOMOT: <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>"));

					}else{
						Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>"+ response.substring(Indice,Indice2).trim() + "<br>"));
					}
				}else{
					// A fault without a readable faultstring pair still gets a message and still
					// stops processing.
					Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
				}

				// Every fault branch ends here, so no document data is shown for a SOAP fault.
				new AlarmNotifier().open();
				return ;
			}

			// Controllo che il servizio non sia in manutenzione
			if(response.indexOf("non è momentaneamente disponibile", 0) > -1){
				Risposta.append(Html.fromHtml("<small>Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>"));

				new AlarmNotifier().open();
				return ;
			}

			// Codice di errore interno
			Indice = response.indexOf("<inf:codiceErrore>",0) + 19 ; Esistono = Indice > 19 ;
			// Only the presence of the codiceErrore pair matters; its content is never displayed.
			// A reply only reaches this point if it had no descrizioneErrore, no fault and no
			// maintenance text.
			Indice2 = response.indexOf("</inf:codiceErrore>",Indice) ; Esistono &= Indice2 > Indice;
			if(Esistono){

				Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));

				new AlarmNotifier().open();
				return ;
			}

			// Indico che ho iniziato una ricerca
			RicercaAvviata = true ;

			// Hidden only after every error check has passed. Each error path leaves Risposta
			// visible with its message appended.
			Risposta.setVisibility(View.GONE);

			// The local variable shares its name with its class. Java resolves that name to the
			// variable, so every DateConverter.SistemaData(...) below is a call on this instance.
			// The DateChecker local further down works the same way.
			DateConverter DateConverter = new DateConverter(); 

			// Scorro la lista delle similitudini
			if(response.indexOf("<inf:listaSinonimiAnagrafica>", 0) >=0){

				// One ListItem per sinonimia block, in reply order. The list backs the adapter set
				// up after the loop.
				List<ListItem> LImat = new ArrayList<ListItem>();

				// The count from contaParole fixes how many passes the loop makes. Each pass looks
				// for the next opening tag starting from Partenza. The enclosing if only checks
				// that the list tag exists, so a list with no entries falls through to the details
				// view.
				int TotaleSinonimi = contaParole("<inf:sinonimoAnagrafica>", response);

				// Se è presente una riga di Sinonimi
				if(TotaleSinonimi > 0){

					String UnoDeiSinonimi = "";
					// The header and its gradient are set only when at least one sinonimo exists.
					// The same two colours are used for text2 in the details view.
					rispostaSinonimia.setText(Html.fromHtml("<b><big><font color=#000000>LISTA SINONIMIA ANAGRAFICA</font>"));
					rispostaSinonimia.setBackgroundDrawable(new  GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));

					// Scan position inside response, moved past each block's opening tag once that
					// block is read.
					int Partenza = 0;
					// The counter runs from 1 so it can be printed directly as "Anagrafica n°i".
					for (int i = 1; i < TotaleSinonimi+1; i++) {
						String Nazione, Progressivo;

						// Leggo l'estremo sinistro
						IEstremoSinistro =  response.indexOf("<inf:sinonimoAnagrafica>", Partenza) ;

						// Leggo l'estremo destro
						IEstremoDestro = response.indexOf("</inf:sinonimoAnagrafica>", IEstremoSinistro);

						// The slice starts at the opening tag itself. The fields inside are found
						// by their own full tag names, so the leading tag text does no harm.
						// "<inf:sinonimoAnagrafica>" is 24 characters long, so Partenza = start +
						// 24 resumes the search just past this tag. A tag at 100 makes the next
						// search begin at 124.
						if(IEstremoDestro > IEstremoSinistro)
							UnoDeiSinonimi = response.substring(IEstremoSinistro , IEstremoDestro).trim();

						// La ricerca successiva riparte dopo il tag corrente
						Partenza = IEstremoSinistro + 24 ;

						// Cognome
						Indice = UnoDeiSinonimi.indexOf("<inf:cognome>",0) + 13 ; Esistono = Indice > 13;
						// Pattern used for every field: Indice = indexOf(open) + length(open), and
						// Esistono = Indice > length. Then the closing tag must come after Indice,
						// or the field becomes "". Example: in "x<inf:nome>ABC</inf:nome>" the tag
						// is at 1, Indice = 11, Indice2 = 14, and the value is "ABC". Removing
						// "amp;" turns "&amp;" into "&", and "&nbsp;" then becomes a space. For
						// example, "&amp;nbsp;" ends up as a single space.
						Indice2 = UnoDeiSinonimi.indexOf("</inf:cognome>",Indice) ; if(Esistono &= Indice2 > Indice) Cognome = UnoDeiSinonimi.substring(Indice,Indice2).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " ");else Cognome ="";
						// Nome
						Indice = UnoDeiSinonimi.indexOf("<inf:nome>",Indice) + 10 ; Esistono = Indice > 10;
						// From here on each field is searched starting at the previous field's
						// position. Inside a block the tags must therefore come in this order:
						// cognome, nome, dataNascita, codiceFiscale, origineNascita,
						// siglaProvincia, descrizioneComune, localitaEstera,
						// codiceInternazionaleEstero. When a field is missing, Indice falls to its
						// tag length minus one, so the next search restarts near the start of the
						// block.
						Indice2 = UnoDeiSinonimi.indexOf("</inf:nome>",Indice) ; if(Esistono &= Indice2 > Indice) Nome = UnoDeiSinonimi.substring(Indice,Indice2).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " ");else Nome ="";

						// DataNascita
						Indice = UnoDeiSinonimi.indexOf("<inf:dataNascita>",Indice) + 17 ; Esistono = Indice > 17;
						Indice2 = UnoDeiSinonimi.indexOf("</inf:dataNascita>",Indice) ; if(Esistono &= Indice2 > Indice) DataNascita = DateConverter.SistemaData(UnoDeiSinonimi.substring(Indice,Indice2).trim()); else DataNascita ="";
						// CodiceFiscale
						Indice = UnoDeiSinonimi.indexOf("<inf:codiceFiscale>",Indice) + 19 ; Esistono = Indice > 19;
						Indice2 = UnoDeiSinonimi.indexOf("</inf:codiceFiscale>",Indice) ; if(Esistono &= Indice2 > Indice)CodiceFiscale = UnoDeiSinonimi.substring(Indice,Indice2).trim();else CodiceFiscale ="";
						// origineNascita
						Indice = UnoDeiSinonimi.indexOf("<inf:origineNascita>",Indice) + 20 ; Esistono = Indice > 20;
						// Only an exact "I" maps to ITALIANA. Any other non-empty value maps to
						// ESTERA, and a missing tag leaves the line out.
						Indice2 = UnoDeiSinonimi.indexOf("</inf:origineNascita>",Indice) ; if(Esistono &= Indice2 > Indice) Nazione = UnoDeiSinonimi.substring(Indice,Indice2).trim().equals("I") ? "ITALIANA" : "ESTERA"; else Nazione ="";

						// ProvinciaNascita
						Indice = UnoDeiSinonimi.indexOf("<inf:siglaProvincia>",Indice) + 20 ; Esistono = Indice > 20;
						Indice2 = UnoDeiSinonimi.indexOf("</inf:siglaProvincia>",Indice) ; if(Esistono &= Indice2 > Indice)ProvinciaNascita = UnoDeiSinonimi.substring(Indice,Indice2).trim(); else ProvinciaNascita ="";
						// descrizioneComune
						Indice = UnoDeiSinonimi.indexOf("<inf:descrizioneComune>",Indice) + 23 ; Esistono = Indice > 23;
						Indice2 = UnoDeiSinonimi.indexOf("</inf:descrizioneComune>",Indice) ; if(Esistono &= Indice2 > Indice) ComuneNascita = UnoDeiSinonimi.substring(Indice,Indice2).trim(); else ComuneNascita ="";
						// localitaEsteraNascita
						Indice = UnoDeiSinonimi.indexOf("<inf:localitaEstera>",Indice) + 20 ; Esistono = Indice > 20;
						Indice2 = UnoDeiSinonimi.indexOf("</inf:localitaEstera>",Indice) ; if(Esistono &= Indice2 > Indice) LocalitaEstera = UnoDeiSinonimi.substring(Indice,Indice2).trim(); else LocalitaEstera ="";
						// codiceInternazionaleEstero
						Indice = UnoDeiSinonimi.indexOf("<inf:codiceInternazionaleEstero>",Indice) + 32 ; Esistono = Indice > 32;
						Indice2 = UnoDeiSinonimi.indexOf("</inf:codiceInternazionaleEstero>",Indice) ; if(Esistono &= Indice2 > Indice) StatoEstero = UnoDeiSinonimi.substring(Indice,Indice2).trim(); else StatoEstero ="";
						// codiceSinonimia
						Indice = UnoDeiSinonimi.indexOf("<inf:codiceSinonimia>",0) + 21 ; Esistono = Indice > 21;
						// Unlike the fields above, this search restarts from 0, so codiceSinonimia
						// may appear anywhere in the block.
						Indice2 = UnoDeiSinonimi.indexOf("</inf:codiceSinonimia>",Indice) ; if(Esistono &= Indice2 > Indice)CodiceSinonimiaValore = UnoDeiSinonimi.substring(Indice,Indice2).trim();else CodiceSinonimiaValore ="";
						// progressivoSinonimia
						Indice = UnoDeiSinonimi.indexOf("<inf:progressivoSinonimia>",Indice) + 26 ; Esistono = Indice > 26;
						// Searched from just after codiceSinonimia, so progressivoSinonimia must
						// follow it.
						Indice2 = UnoDeiSinonimi.indexOf("</inf:progressivoSinonimia>",Indice) ; if(Esistono &= Indice2 > Indice)Progressivo = UnoDeiSinonimi.substring(Indice,Indice2).trim(); else Progressivo ="";

						// Riga da visualizzare nella lista dei sinonimi
						String ANagrafica = "<br><font color=#32AFF8>Anagrafica n°<b>" +i+ "</font>";

						// Every line is optional. A field left as "" adds nothing, so a block can
						// shrink to just its numbered header.
						if(  Cognome != ""){ANagrafica += "<br></b>Cognome: <b>" + Cognome;}
						if(  Nome != ""){ANagrafica += "<br></b>Nome: <b>" + Nome;}
						if(  DataNascita != ""){ANagrafica += "<br></b>Data Nascita: <b>" + DataNascita;}
						if(  CodiceFiscale != ""){ANagrafica += "<br></b>Codice Fiscale: <b>" + CodiceFiscale;}
						if(  Nazione != ""){ANagrafica += "<br></b>Origine Nascita: <b>" + Nazione;}
						if(  ComuneNascita != ""){ANagrafica += "<br></b>Comune Nascita: <b>" + ComuneNascita;}
						if(  ProvinciaNascita != ""){ANagrafica += "<br></b>Provincia Nascita: <b>" + ProvinciaNascita;}
						if(  LocalitaEstera != ""){ANagrafica += "<br></b>Località Estera Nascita: <b>" + LocalitaEstera;}
						if(  StatoEstero != ""){ANagrafica += "<br></b>Stato Estero Nascita: <b>" + StatoEstero;}
						// Closed with its own </font>, so the orange colour does not spill into
						// the rows that follow.
						if(  Progressivo != ""){ANagrafica += "<br><font color=#FFA500>Progressivo Sinonimia: <b>" + Progressivo + "</font>";}

						ANagrafica += "<br>";

						// Riempio l'array per il listview
						LImat.add(new ListItem(ANagrafica, Progressivo));

						// Appended and never cleared here. The branch returns right after the
						// loop, so this text is printed by the details view only on a later reply
						// that has no sinonimia list.
						TestoListaVeicoli +=ANagrafica;
					}

					// Visualizzo
					adapterListViewSinonimia = new SinonimiaAdapter(Web3_C.this, R.layout.custom_listview_eucaris, LImat);
					listView.setAdapter(adapterListViewSinonimia);

					// Marks that the screen is showing the sinonimia list instead of a single
					// record.
					IndiceSinonimi = true;

					// The list view and the new-search panel are shown and the details panel is
					// hidden. The details branch below applies the opposite settings.
					LinearLayout0.setVisibility(View.GONE);
					linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
					linearLayoutSimilitudine.setVisibility(View.VISIBLE);

					linearLayoutDati.setVisibility(View.GONE);

					// Returns before any document parsing, so a reply with sinonimi never fills
					// text3 or testoEsportPDF.
					new AlarmNotifier().open();
					return ;

				}
			}

			// From here on the reply describes a single person, so the list panels are hidden and
			// only the details panel stays.
			linearLayoutNuovaRicerca.setVisibility(View.GONE);
			linearLayoutSimilitudine.setVisibility(View.GONE);
			LinearLayout0.setVisibility(View.GONE);
			linearLayoutDati.setVisibility(View.VISIBLE);

			// STAMPO LA LISTA POSSIBILI SINONIMI
			if(!TestoListaVeicoli.equals("")){
				// Rows gathered from an earlier list reply are printed above the details and
				// exported too. IndiceSinonimiValore is shown as the index the details belong to.
				text1.append(Html.fromHtml(TestoListaVeicoli + "<br><br>"));
				testoEsportPDF += TestoListaVeicoli + "<br><br>";

				text2.append(Html.fromHtml("<big><b><font color=#000000>DETTAGLI ANAGRAFICA INDICE: " + IndiceSinonimiValore + "</font>"));
				testoEsportPDF += "<br><font size 4 color=#FFA500>DETTAGLI ANAGRAFICA INDICE: " + IndiceSinonimiValore + "</font><br>";

				text2.setBackgroundDrawable(new  GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
			}else{
				// Without earlier sinonimia rows only the plain header is shown, and nothing is
				// added to the export text.
				text2.append(Html.fromHtml("<big><b><font color=#000000>DETTAGLI ANAGRAFICA</font>"));
				text2.setBackgroundDrawable(new  GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.parseColor("#EB5353"), Color.parseColor("#F2BF26")}));
			}

			// Controllo delle date di scadenza
			DateChecker DateChecker = new DateChecker();

			// Anagrafica
			IEstremoSinistro = response.indexOf("<inf:anagrafica>") ; IEstremoDestro =  response.indexOf("</inf:anagrafica>", IEstremoSinistro); 
			// A start of 12 or more counts as found. The slice keeps the opening <inf:anagrafica>
			// tag. Every field below is searched from 0 in this slice, so their order does not
			// matter here, unlike in the sinonimia loop.
			if(IEstremoSinistro >= 12 && IEstremoDestro > IEstremoSinistro)
				tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
			else tmp = "";

			// NOME
			Indice = tmp.indexOf(":nome>",0) + 6 ; Esistono = Indice > 6;
			// The lookups use the ":nome>" form without "<inf", so the offsets are shorter:
			// ":nome>" is 6 characters long and ":cognome>" is 9. The closing tags keep the full
			// "</inf:" form.
			Indice2 = tmp.indexOf("</inf:nome>",Indice) ; if(Esistono &= Indice2 > Indice)Nome = tmp.substring(Indice,Indice2).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " ");else Nome ="";
			// COGNOME
			Indice = tmp.indexOf(":cognome>",0) + 9 ; Esistono = Indice > 9;
			Indice2 = tmp.indexOf("</inf:cognome>",Indice) ; if(Esistono &= Indice2 > Indice) Cognome = tmp.substring(Indice,Indice2).trim().replaceAll("amp;", "").replaceAll("&nbsp;", " ");else Cognome ="";
			// DATA NASCITA
			Indice = tmp.indexOf(":dataNascita>",0) + 13 ; Esistono = Indice > 13;
			Indice2 = tmp.indexOf("</inf:dataNascita>",Indice) ; if(Esistono &= Indice2 > Indice)DataNascita = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim()); else DataNascita ="";
			// siglaProvincia
			Indice = tmp.indexOf(":siglaProvincia>",0) + 16 ; Esistono = Indice > 16;
			Indice2 = tmp.indexOf("</inf:siglaProvincia>",Indice) ; if(Esistono &= Indice2 > Indice) ProvinciaNascita = tmp.substring(Indice,Indice2).trim();else ProvinciaNascita ="";
			// descrizioneComune
			Indice = tmp.indexOf(":descrizioneComune>",0) + 19 ; Esistono = Indice > 19;
			Indice2 = tmp.indexOf("</inf:descrizioneComune>",Indice) ; if(Esistono &= Indice2 > Indice) ComuneNascita = tmp.substring(Indice,Indice2).trim();else ComuneNascita ="";
			// localitaEstera
			Indice = tmp.indexOf(":localitaEstera>",0) + 16 ; Esistono = Indice > 16;
			Indice2 = tmp.indexOf("</inf:localitaEstera>",Indice) ; if(Esistono &= Indice2 > Indice) LocalitaEstera = tmp.substring(Indice,Indice2).trim();else LocalitaEstera ="";
			// codiceInternazionaleEstero
			Indice = tmp.indexOf(":codiceInternazionaleEstero>",0) + 28 ; Esistono = Indice > 28;
			Indice2 = tmp.indexOf("</inf:codiceInternazionaleEstero>",Indice) ; if(Esistono &= Indice2 > Indice)StatoEstero = tmp.substring(Indice,Indice2).trim();else StatoEstero ="";
			// codiceFiscale
			Indice = tmp.indexOf(":codiceFiscale>",0) + 15 ; Esistono = Indice > 15;
			Indice2 = tmp.indexOf("</inf:codiceFiscale>",Indice) ; if(Esistono &= Indice2 > Indice)CodiceFiscale = tmp.substring(Indice,Indice2).trim();else CodiceFiscale ="";

			// Dati di residenza
			IEstremoSinistro = response.indexOf("<inf:datiResidenza>") ; IEstremoDestro =  response.indexOf("</inf:datiResidenza>", IEstremoSinistro); 
			// Same rule as the anagrafica slice. If datiResidenza is missing, tmp is "" and all
			// four residence fields come out empty.
			if(IEstremoSinistro >= 12 && IEstremoDestro > IEstremoSinistro)
				tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
			else tmp = "";
			// provinciaResidenza
			Indice = tmp.indexOf(":provinciaResidenza>",0) + 20 ; Esistono = Indice > 20;
			Indice2 = tmp.indexOf("</inf:provinciaResidenza>",Indice) ; if(Esistono &= Indice2 > Indice) ProvinciaResidenza = tmp.substring(Indice,Indice2).trim();else ProvinciaResidenza ="";
			// comuneResidenza
			Indice = tmp.indexOf(":comuneResidenza>",0) + 17 ; Esistono = Indice > 17;
			Indice2 = tmp.indexOf("</inf:comuneResidenza>",Indice) ; if(Esistono &= Indice2 > Indice) ComuneResidenza = tmp.substring(Indice,Indice2).trim();else ComuneResidenza ="";
			// indirizzoResidenza
			Indice = tmp.indexOf(":indirizzoResidenza>",0) + 20 ; Esistono = Indice > 20;
			Indice2 = tmp.indexOf("</inf:indirizzoResidenza>",Indice) ; if(Esistono &= Indice2 > Indice) Indirizzo = tmp.substring(Indice,Indice2).trim();else Indirizzo ="";
			// condizioneResidenza
			Indice = tmp.indexOf("<inf:condizioneResidenza>",0) + 25 ; Esistono = Indice > 25;
			// The only field in this block with a full "<inf:" literal.
			// "<inf:condizioneResidenza>" is 25 characters long.
			Indice2 = tmp.indexOf("</inf:condizioneResidenza>",Indice) ; if(Esistono &= Indice2 > Indice)  Condizione = tmp.substring(Indice,Indice2).trim(); else Condizione ="";
			// Only this exact text is coloured red. The same HTML goes into the export text.
			if(Condizione.equals("SOGGETTO IRREPERIBILE"))Condizione = "<font color=#FF0000>SOGGETTO IRREPERIBILE</font>";

			// Each line below writes to text3 and to testoEsportPDF together. Adding a field to
			// one without the other would make the export differ from the screen.
			text3.append(Html.fromHtml("<b><big><font color=#808000>INTESTATARIO</font>"));
			testoEsportPDF += "<br><font size 4 color=#808000>INTESTATARIO</font>";

			if(  Cognome != ""){text3.append(Html.fromHtml("<br>Cognome: <b>" + Cognome));testoEsportPDF += "<br>Cognome: " + Cognome;}
			if(  Nome != ""){text3.append(Html.fromHtml("<br>Nome: <b>" + Nome));testoEsportPDF += "<br>Nome: " + Nome;}
			if(  DataNascita != ""){text3.append(Html.fromHtml("<br>Data Nascita: <b>" + DataNascita));testoEsportPDF += "<br>Data Nascita: " + DataNascita;}
			if(  ComuneNascita != ""){text3.append(Html.fromHtml("<br>Comune Nascita: <b>" + ComuneNascita));testoEsportPDF += "<br>Comune Nascita: " + ComuneNascita;}
			if(  ProvinciaNascita != ""){text3.append(Html.fromHtml("<br>Provincia Nascita: <b>" + ProvinciaNascita));testoEsportPDF += "<br>Provincia Nascita: " + ProvinciaNascita;}
			if(  StatoEstero != ""){text3.append(Html.fromHtml("<br>Stato Estero Nascita: <b>" + StatoEstero));testoEsportPDF += "<br>>Stato Estero Nascita: " + StatoEstero;}
			if(  LocalitaEstera != ""){text3.append(Html.fromHtml("<br>Comune Estero Nascita: <b>" + LocalitaEstera));testoEsportPDF += "<br>Comune Estero Nascita: " + LocalitaEstera;}

			if(  ComuneResidenza != ""){text3.append(Html.fromHtml("<br>Comune Residenza: <b>" + ComuneResidenza ));testoEsportPDF += "<br>Comune Residenza: " + ComuneResidenza ;}
			if(  ProvinciaResidenza != ""){text3.append(Html.fromHtml("<br>Provincia Residenza: <b>" + ProvinciaResidenza));testoEsportPDF += "<br>Provincia Residenza: " + ProvinciaResidenza;}
			if(  Indirizzo != ""){text3.append(Html.fromHtml("<br>Indirizzo: <b>" + Indirizzo));testoEsportPDF += "<br>Indirizzo: " + Indirizzo;}
			if(  CodiceFiscale != ""){text3.append(Html.fromHtml("<br>Codice Fiscale: <b>" + CodiceFiscale));testoEsportPDF += "<br>Codice Fiscale: " + CodiceFiscale;}
			if(  Condizione != ""){text3.append(Html.fromHtml("<br>Condizione di Residenza: <b>" + Condizione));testoEsportPDF += "<br>Condizione di Residenza: " + Condizione;}

			text3.append(Html.fromHtml("<br>"));
			testoEsportPDF += "<br>";

			// Anteprima PDF disponibile solo per patente e CQC
			if(AppGlobals.tipoDocumento.equals("PATENTE DI GUIDA") | AppGlobals.tipoDocumento.equals("CQC") ){
				// anteprimaPatente
				Indice = response.indexOf("<inf:pdfAnteprimaPatente>",0) + 20 ; Esistono = Indice > 20;
				// If the tag is missing, anteprimaPatente keeps whatever value it had before. The
				// preview button is shown for these two document types whether or not a preview
				// was found.
				Indice2 = response.indexOf("</inf:pdfAnteprimaPatente>",Indice) ; if(Esistono &= Indice2 > Indice){anteprimaPatente = response.substring(Indice,Indice2).trim();}

				// A type checked with exact string equality. Any other value of
				// AppGlobals.tipoDocumento hides the button and skips every section below except
				// the trailing flag check.
				anteprimaPdf.setVisibility(View.VISIBLE);
			}else{

				anteprimaPdf.setVisibility(View.GONE);
			}

			// ********** PATENTI **********
			if(AppGlobals.tipoDocumento.equals("PATENTE DI GUIDA")){
				// The four document sections below test AppGlobals.tipoDocumento separately.
				// Exactly one matches for a known type, and none match for any other value.
				text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI PATENTE</font>"));
				testoEsportPDF += "<br><br><font size 4 color=#808000>DATI PATENTE</font>";
				// The offset and the threshold are paired: IEstremoSinistro > 15 is true only when
				// the tag was found at index 1 or later. Only child tags are looked up in tmp, so
				// the slice just has to start before the first child.
				IEstremoSinistro = response.indexOf("<inf:datiPatente>") + 15 ; 	IEstremoDestro =  response.indexOf("</inf:datiPatente>", IEstremoSinistro); 
				if(IEstremoSinistro > 15 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";
				// numeroPatente
				Indice = tmp.indexOf("<inf:numeroPatente>",0) + 19 ; Esistono = Indice > 19;
				// These licence fields are each searched from 0 in tmp, so their order inside
				// datiPatente does not matter.
				Indice2 = tmp.indexOf("</inf:numeroPatente>",Indice) ; if(Esistono &= Indice2 > Indice) NumeroDocumento = tmp.substring(Indice,Indice2).trim();else NumeroDocumento ="";
				// SaldoPunti
				Indice = tmp.indexOf("<inf:saldoPuntiPatente>",0) + 23 ; Esistono = Indice > 23;
				Indice2 = tmp.indexOf("</inf:saldoPuntiPatente>",Indice) ; if(Esistono &= Indice2 > Indice) SaldoPunti = tmp.substring(Indice,Indice2).trim();else SaldoPunti ="";
				// MotivoRichiesta
				Indice = tmp.indexOf("<inf:motivoRichiesta>",0) + 21 ; Esistono = Indice > 21;
				Indice2 = tmp.indexOf("</inf:motivoRichiesta>",Indice) ; if(Esistono &= Indice2 > Indice)Motivo = tmp.substring(Indice,Indice2).trim();else Motivo ="";

				// Data Emissione
				Indice = tmp.indexOf("<inf:dataEmissione>",0) + 19 ; Esistono = Indice > 19;
				Indice2 = tmp.indexOf("</inf:dataEmissione>",Indice) ; if(Esistono &= Indice2 > Indice)DataEmissione = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim()); else DataEmissione ="";
				// Data Scadenza
				Indice = tmp.indexOf("<inf:dataScadenza>",0) + 18 ; Esistono = Indice > 18;
				Indice2 = tmp.indexOf("</inf:dataScadenza>",Indice) ; if(Esistono &= Indice2 > Indice) DataScadenza = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim()); else DataScadenza ="";

				// Colore in base alla scadenza: se scaduta segnalo l'allarme
				if(DateChecker.DataMaggioreUgualeOggi(DataScadenza)) Colore = "<b><font color=#00C000>"; else { Allarme = true; Colore = "<b><font color=#FF0000>"; }

				// Colore opens <b><font> and does not close it. On screen Html.fromHtml copes with
				// that; in the export the Data Scadenza line adds its own </font>. An expired date
				// also sets Allarme, which nothing in this method clears.
				if( NumeroDocumento != ""){text3.append(Html.fromHtml("<br>Numero documento: <b>"+ NumeroDocumento));testoEsportPDF += "<br>Numero documento: " + NumeroDocumento;}
				if( SaldoPunti != ""){text3.append(Html.fromHtml("<br>Saldo Punti Patente: <b>"+ SaldoPunti));testoEsportPDF += "<br>Saldo Punti Patente: " + SaldoPunti;}
				if( Motivo != ""){text3.append(Html.fromHtml("<br>Motivo Richiesta: <b>"+ Motivo));testoEsportPDF += "<br>Motivo Richiesta: " + Motivo;}
				if( DataEmissione != ""){text3.append(Html.fromHtml("<br>Data Emissione: <b>"+ DataEmissione));testoEsportPDF += "<br>Data Emissione: " + DataEmissione;}
				// The only line in this block that uses Colore, so only the expiry date is shown
				// green or red.
				if( DataScadenza != ""){text3.append(Html.fromHtml("<br>Data Scadenza: <b>"+Colore + DataScadenza));testoEsportPDF += "<br>Data Scadenza: " + Colore + DataScadenza + "</font>";}

				// LISTA ABILITAZIONI ATTUALE
				IEstremoSinistro = tmp.indexOf("<inf:listaAbilitazioniPatenteAttuale>") + 15 ; 	IEstremoDestro =  tmp.indexOf("</inf:listaAbilitazioniPatenteAttuale>", IEstremoSinistro);
				// The list of current qualifications is taken from the licence slice tmp, not from
				// the whole reply.
				if(IEstremoSinistro > 15 && IEstremoDestro > IEstremoSinistro)
					Messaggio = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else Messaggio = "";

				// One pass per opening abilitazionePatente tag. A count of 0 skips both the
				// subheading and the loop.
				int CountAbilitazioni = contaParole("<inf:abilitazionePatente>", Messaggio); 

				if (CountAbilitazioni > 0 ){
					text3.append(Html.fromHtml("<br><br><font color=#32AFF8>Abilitazioni"));
					testoEsportPDF += "<br><br><font sieze 3 color=#32AFF8>Abilitazioni</font>";

					// Each list starts its scan at 0 inside its own slice. IEstremoSinistro is
					// shared between all the lists, so it has to be reset here.
					IEstremoSinistro = 0;
					for (int i = 1; i <CountAbilitazioni+1; i++) {
						String DataConseguimento;

						// Leggo l'estremo sinistro
						IEstremoSinistro =  Messaggio.indexOf("<inf:abilitazionePatente>", IEstremoSinistro) +  17 ;

						// Leggo l'estremo destro
						IEstremoDestro = Messaggio.indexOf("</inf:abilitazionePatente>", IEstremoSinistro);

						// A missing tag gives -1 + 17 = 16, which fails the >= 17 test, while a
						// tag at 0 gives 17 and passes. The next pass searches from this
						// IEstremoSinistro, which already lies past the current tag's "<", so it
						// finds the following entry.
						if(IEstremoSinistro >= 17 && IEstremoDestro > IEstremoSinistro)
							tmp1 = Messaggio.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// CodiceAbilitazione
						Indice = tmp1.indexOf("<inf:codiceAbilitazione>") + 24 ; Esistono = Indice > 24;
						// "<inf:codiceAbilitazione>" is 24 characters long and
						// "<inf:dataConseguimentoAbilitazione>" is 35. Every tmp1 field is
						// searched from 0, so the order inside an entry does not matter.
						Indice2 = tmp1.indexOf("</inf:codiceAbilitazione>",Indice) ; if(Esistono &= Indice2 > Indice) Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";
						// dataConseguimentoAbilitazione
						Indice = tmp1.indexOf("<inf:dataConseguimentoAbilitazione>") + 35 ; Esistono = Indice > 35;
						Indice2 = tmp1.indexOf("</inf:dataConseguimentoAbilitazione>",Indice) ; if(Esistono &= Indice2 > Indice) DataConseguimento = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim()); else DataConseguimento ="";
						// descrizioneAbilitazione
						Indice = tmp1.indexOf("<inf:descrizioneAbilitazione>") + 29 ; Esistono = Indice > 29;
						Indice2 = tmp1.indexOf("</inf:descrizioneAbilitazione>",Indice) ; if(Esistono &= Indice2 > Indice)tmp2 = tmp1.substring(Indice,Indice2).trim();else tmp2 ="";

						if( Testo != ""){text3.append(Html.fromHtml("<br>Abilitazione: <b>"+Testo));testoEsportPDF += "<br>Abilitazione: " + Testo;}
						if( DataConseguimento != ""){text3.append(Html.fromHtml("<br>Data Conseguimento: <b>"+DataConseguimento));testoEsportPDF += "<br>Data Conseguimento: " + DataConseguimento;}
						if( tmp2 != ""){text3.append(Html.fromHtml("<br>Descrizione: <b>"+tmp2));testoEsportPDF += "<br>Descrizione: " + tmp2;}
						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";
					}
				}

				// dateScadenzaCqc
				Indice = tmp.indexOf("<inf:dateScadenzaCqc>") + 18 ; Esistono = Indice > 18;
				// Messaggio is reused here as the CQC expiry block. The four date fields below are
				// found by their own full tag names inside it.
				Indice2 = tmp.indexOf("</inf:dateScadenzaCqc>",Indice) ; if(Esistono &= Indice2 > Indice)Messaggio = tmp.substring(Indice,Indice2).trim();else Messaggio ="";

				String ScadenzaMerci, ScadenzaPersone, ScadenzaEsteraMerci, ScadenzaEsteraPersone;
				// dataScadenzaCqcMerci
				Indice = Messaggio.indexOf("<inf:dataScadenzaCqcMerci>") + 26 ; Esistono = Indice > 26;
				Indice2 = Messaggio.indexOf("</inf:dataScadenzaCqcMerci>",Indice) ; if(Esistono &= Indice2 > Indice)ScadenzaMerci = DateConverter.SistemaData(Messaggio.substring(Indice,Indice2).trim());else ScadenzaMerci ="";
				// dataScadenzaCqcPersone
				Indice = Messaggio.indexOf("<inf:dataScadenzaCqcPersone>") + 28 ; Esistono = Indice > 28;
				Indice2 = Messaggio.indexOf("</inf:dataScadenzaCqcPersone>",Indice) ; if(Esistono &= Indice2 > Indice)ScadenzaPersone = DateConverter.SistemaData(Messaggio.substring(Indice,Indice2).trim());else ScadenzaPersone ="";
				// dataScadenzaCqcEsetraMerci
				Indice = Messaggio.indexOf("<inf:dataScadenzaCqcEsetraMerci>") + 32 ; Esistono = Indice > 32;
				// This literal is spelled differently from the Persone tag two lines below. Each
				// one only matches a reply tag written exactly that way.
				Indice2 = Messaggio.indexOf("</inf:dataScadenzaCqcEsetraMerci>",Indice) ; if(Esistono &= Indice2 > Indice)ScadenzaEsteraMerci = DateConverter.SistemaData(Messaggio.substring(Indice,Indice2).trim());else ScadenzaEsteraMerci ="";
				// dataScadenzaCqcEsteraPersone
				Indice = Messaggio.indexOf("<inf:dataScadenzaCqcEsteraPersone>") + 34 ; Esistono = Indice > 34;
				Indice2 = Messaggio.indexOf("</inf:dataScadenzaCqcEsteraPersone>",Indice) ; if(Esistono &= Indice2 > Indice)ScadenzaEsteraPersone = DateConverter.SistemaData(Messaggio.substring(Indice,Indice2).trim());else ScadenzaEsteraPersone ="";

				// Colore in base alla validità
				String ColoreMerci =  DateChecker.DataMaggioreUgualeOggi(ScadenzaMerci) ? "<b><font color=#00C000>" : "<b><font color=#FF0000>" ;
				String ColorePersone =  DateChecker.DataMaggioreUgualeOggi(ScadenzaPersone) ? "<b><font color=#00C000>" : "<b><font color=#FF0000>" ; 
				String ColoreEsteraMerci =  DateChecker.DataMaggioreUgualeOggi(ScadenzaEsteraMerci) ? "<b><font color=#00C000>" : "<b><font color=#FF0000>" ; 
				String ColoreEsteraPersone =  DateChecker.DataMaggioreUgualeOggi(ScadenzaEsteraPersone) ? "<b><font color=#00C000>" : "<b><font color=#FF0000>" ; 

				// The CQC subsection appears only when a dateScadenzaCqc block was found inside
				// the licence data.
				if(!Messaggio.equals("")){
					text3.append(Html.fromHtml("<br><br><font color=#32AFF8>Cqc"));
					testoEsportPDF += "<br><br><font size 3 color=#32AFF8>CQC</font>";

					if(  ScadenzaMerci != ""){text3.append(Html.fromHtml("<br>Data Scadenza Cqc Merci: <b>" + ColoreMerci + ScadenzaMerci));testoEsportPDF += "<br>Data Scadenza Cqc Merci: "+ ColoreMerci + ScadenzaMerci + "</font>";}
					if(  ScadenzaPersone != ""){text3.append(Html.fromHtml("<br>Data Scadenza Cqc Persone: <b>" + ColorePersone + ScadenzaPersone));testoEsportPDF += "<br>Data Scadenza Cqc Persone: "+ ColorePersone + ScadenzaPersone + "</font>";}
					if(  ScadenzaEsteraMerci != ""){text3.append(Html.fromHtml("<br>Data Scadenza Cqc Estera Merci: <b>" +ColoreEsteraMerci+ ScadenzaEsteraMerci));testoEsportPDF += "<br>Data Scadenza Cqc Estera Merci: "+ ColoreEsteraMerci + ScadenzaEsteraMerci + "</font>";}
					if(  ScadenzaEsteraPersone != ""){text3.append(Html.fromHtml("<br>Data Scadenza Cqc Estera Persone: <b>" +ColoreEsteraPersone + ScadenzaEsteraPersone));testoEsportPDF += "<br>Data Scadenza Cqc Estera Persone: "+ ColoreEsteraPersone + ScadenzaEsteraPersone + "</font>";}

					text3.append(Html.fromHtml("<br>"));
					testoEsportPDF += "<br>";
				}

				// infoAbilitazioneMoto
				Indice = tmp.indexOf("<inf:infoAbilitazioneMoto>",0) + 26 ; Esistono = Indice > 26;
				// From here on Testo is reused for one optional single-line field after another.
				// Each field is reassigned on both paths first, so no value carries over from the
				// previous field.
				Indice2 = tmp.indexOf("</inf:infoAbilitazioneMoto>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp.substring(Indice,Indice2).trim();else Testo ="";

				if( Testo != ""){
					text3.append(Html.fromHtml("<br>Informazione abilitazione moto: <b>"+ Testo));testoEsportPDF += "<br>Informazione abilitazione moto: " + Testo;

					text3.append(Html.fromHtml("<br>"));
					testoEsportPDF += "<br>";
				}

				// indicazioniTagliandoCEE
				Indice = tmp.indexOf("<inf:indicazioniTagliandoCEE>",0) + 29 ; Esistono = Indice > 29;
				Indice2 = tmp.indexOf("</inf:indicazioniTagliandoCEE>",Indice) ; if(Esistono &= Indice2 > Indice) Testo = tmp.substring(Indice,Indice2).trim();else Testo ="";
				if( Testo != ""){
					text3.append(Html.fromHtml("<br>Indicazioni tagliando CEE: <b>"+ Testo));testoEsportPDF += "<br>Indicazioni tagliando CEE: "+ Testo;

					text3.append(Html.fromHtml("<br>"));
					testoEsportPDF += "<br>";
				}

				// codAntifalsificazioneRinnovoValidita
				Indice = tmp.indexOf("<inf:codAntifalsificazioneRinnovoValidita>",0) + 42 ; Esistono = Indice > 42;
				Indice2 = tmp.indexOf("</inf:codAntifalsificazioneRinnovoValidita>",Indice) ; if(Esistono &= Indice2 > Indice) Testo = tmp.substring(Indice,Indice2).trim();else Testo ="";
				if( Testo != ""){
					text3.append(Html.fromHtml("<br>Cod. antifalsificazione rinnovo validità: <b>"+ Testo));testoEsportPDF += "<br>Cod. antifalsificazione rinnovo validità: "+ Testo;

					text3.append(Html.fromHtml("<br>"));
					testoEsportPDF += "<br>";
				}


				// codAntifalsificazioneTrasferimentoResidenza
				Indice = tmp.indexOf("<inf:codAntifalsificazioneTrasferimentoResidenza>",0) + 49 ; Esistono = Indice > 49;
				Indice2 = tmp.indexOf("</inf:codAntifalsificazioneTrasferimentoResidenza>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp.substring(Indice,Indice2).trim();else Testo ="";

				if( Testo != ""){
					text3.append(Html.fromHtml("<br>Cod. Antifalsificazione Trasferimento Residenza: <b>"+ Testo));testoEsportPDF += "<br>Cod. Antifalsificazione Trasferimento Residenza: "+ Testo;

					text3.append(Html.fromHtml("<br>"));
					testoEsportPDF += "<br>";
				}

				// LISTA prescrizioni
				IEstremoSinistro = tmp.indexOf("<inf:listaPrescrizioniPatenteAttuale>") + 17 ; 	IEstremoDestro =  tmp.indexOf("</inf:listaPrescrizioniPatenteAttuale>", IEstremoSinistro); 
				// Offset and threshold of 17 are paired as in the other lists. The prescriptions
				// are searched in tmp, the licence slice.
				if(IEstremoSinistro > 17 && IEstremoDestro > IEstremoSinistro)
					Messaggio = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else Messaggio = "";

				int CountPrescrizioni = contaParole("<inf:prescrizione>", Messaggio); 
				if(CountPrescrizioni >0){
					text3.append(Html.fromHtml("<br><font color=#32AFF8>Prescrizioni Tecniche"));
					testoEsportPDF += "<br><font size 3 color=#32AFF8>Prescrizioni Tecniche</font>";

					IEstremoSinistro = 0;
					// The same scan pattern as the qualifications, with an offset of 5 on the
					// opening tag. That offset is enough to push the next search past the current
					// "<".
					for (int i = 1; i < CountPrescrizioni+1; i++) {
						// Leggo l'estremo sinistro
						IEstremoSinistro =  Messaggio.indexOf("<inf:prescrizione>", IEstremoSinistro) + 5 ;

						// Leggo l'estremo destro
						IEstremoDestro = Messaggio.indexOf("</inf:prescrizione>", IEstremoSinistro);

						// With an offset of 5, a missing tag gives 4, so the >= 5 test rejects it.
						if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
							tmp1 = Messaggio.substring(IEstremoSinistro, IEstremoDestro).trim();
						else tmp1 = "" ;

						// descrizionePrescrizione
						Indice = tmp1.indexOf("<inf:descrizionePrescrizione>") + 29 ; Esistono = Indice > 29;
						Indice2 = tmp1.indexOf("</inf:descrizionePrescrizione>",Indice) ; if(Esistono &= Indice2 > Indice) Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";
						if( Testo != ""){text3.append(Html.fromHtml("<br>Prescrizione: <b>"+ Testo));testoEsportPDF += "<br>Prescrizione: "+ Testo;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";
					}
				}

				// LISTA messaggi
				IEstremoSinistro = tmp.indexOf("<inf:listaMessaggi>") + 10 ; 	IEstremoDestro =  tmp.indexOf("</inf:listaMessaggi>", IEstremoSinistro); 
				// Paired offset and threshold of 10 for listaMessaggi inside the licence slice.
				if(IEstremoSinistro > 10 && IEstremoDestro > IEstremoSinistro)
					Messaggio = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else Messaggio = "";

				// i3 is declared here and reused as the count for the later lists, so it only ever
				// holds the count of the list being read at that moment.
				int i3 = contaParole("<inf:messaggio>",Messaggio);	
				if(i3>0){
					text3.append(Html.fromHtml("<br><font color=#32AFF8>Note"));
					testoEsportPDF += "<br><font size 3 color=#32AFF8>Note</font>";
					IEstremoSinistro = 0;
					for (int i = 1; i <i3+1; i++) {
						// Leggo l'estremo sinistro
						IEstremoSinistro =  Messaggio.indexOf("<inf:messaggio>", IEstremoSinistro) + 5 ;

						// Leggo l'estremo destro
						IEstremoDestro = Messaggio.indexOf("</inf:messaggio>", IEstremoSinistro);

						if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
							tmp1 = Messaggio.substring(IEstremoSinistro, IEstremoDestro).trim();
						else tmp1 = "" ;

						// testoMessaggio
						Indice = tmp1.indexOf("<inf:testoMessaggio>") + 20 ; Esistono = Indice > 20;
						Indice2 = tmp1.indexOf("</inf:testoMessaggio>",Indice) ; if(Esistono &= Indice2 > Indice) Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";
						if( Testo != ""){text3.append(Html.fromHtml("<br>Messaggio: <b>"+ Testo));testoEsportPDF += "<br>Messaggio: "+ Testo;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";
					}
				}

				// CRONOLOGIA PATENTI PRECEDENTI
				IEstremoSinistro = response.indexOf("<inf:listaCronologiaPatenti>") + 20 ; IEstremoDestro =  response.indexOf("</inf:listaCronologiaPatenti>", IEstremoSinistro); 
				// Searched in the whole reply instead of tmp. From here on tmp is reused for the
				// history block, and the licence slice is no longer available.
				if(IEstremoSinistro > 20 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";

				// One numbered "Patente precedente" group per opening patentePrecedente tag.
				int n12 = contaParole("<inf:patentePrecedente>",tmp);
				if(n12 >0){
					text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA PATENTI</font>"));
					testoEsportPDF += "<br><br><font size 4 color=#808000>CRONOLOGIA PATENTI</font>";

					// Elenco delle anteprime delle patenti precedenti
					List<ListItem> listaMatricole = new ArrayList<ListItem>();

					// The outer loop keeps its position in its own Partenza variable because the
					// nested prescription and qualification loops reset IEstremoSinistro to 0.
					// Reading the outer position from IEstremoSinistro would restart at the wrong
					// place.
					int Partenza = 0;

					for ( int n8 = 1; n8 < n12+1;  n8++) {

						text3.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Patente precedente: "+ n8));
						testoEsportPDF += "<br><font size 3 color=#32AFF8>Patente precedente: "+ n8 + "</font>";

						// Leggo l'estremo sinistro
						IEstremoSinistro =  tmp.indexOf("<inf:patentePrecedente>", Partenza) +  5 ;

						// Leggo l'estremo destro
						IEstremoDestro = tmp.indexOf("</inf:patentePrecedente>", IEstremoSinistro);

						// The slice runs from 5 characters into the opening tag up to the closing
						// tag. Partenza is then set to that start, which already lies past this
						// tag's "<".
						if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
							tmp1 = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// Salvo la posizione per la successiva ricerca
						Partenza = IEstremoSinistro;

						// numeroPatente
						Indice = tmp1.indexOf("<inf:numeroPatente>") + 19 ; Esistono = Indice > 19;
						Indice2 = tmp1.indexOf("</inf:numeroPatente>",Indice) ; if(Esistono &= Indice2 > Indice) NumeroDocumento = tmp1.substring(Indice,Indice2).trim();else NumeroDocumento ="";
						// dataEmissione
						Indice = tmp1.indexOf("<inf:dataEmissione>") + 19 ; Esistono = Indice > 19;
						Indice2 = tmp1.indexOf("</inf:dataEmissione>",Indice) ; if(Esistono &= Indice2 > Indice)DataEmissione = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataEmissione ="";
						// dataScadenza
						Indice = tmp1.indexOf("<inf:dataScadenza>") + 18 ; Esistono = Indice > 18;
						Indice2 = tmp1.indexOf("</inf:dataScadenza>",Indice) ; if(Esistono &= Indice2 > Indice)DataScadenza = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataScadenza ="";
						// dataRilascio
						Indice = tmp1.indexOf("<inf:dataRilascio>") + 18 ; Esistono = Indice > 18;
						Indice2 = tmp1.indexOf("</inf:dataRilascio>",Indice) ; if(Esistono &= Indice2 > Indice)DataRilascio = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataRilascio ="";
						// cambioAutomatico
						String CambioAutomatico, AbilitazionePosseduta, AbilitazioneEData;
						Indice = tmp1.indexOf("<inf:cambioAutomatico>") + 22 ; Esistono = Indice > 2;
						Indice2 = tmp1.indexOf("</inf:cambioAutomatico>",Indice) ; if(Esistono &= Indice2 > Indice) CambioAutomatico = tmp1.substring(Indice,Indice2).trim();else CambioAutomatico ="";
						// abilitazionePosseduta
						Indice = tmp1.indexOf("<inf:abilitazionePosseduta>") + 27 ; Esistono = Indice > 27;
						Indice2 = tmp1.indexOf("</inf:abilitazionePosseduta>",Indice) ; if(Esistono &= Indice2 > Indice)AbilitazionePosseduta = tmp1.substring(Indice,Indice2).trim();else AbilitazionePosseduta ="";
						// abilitazioneEdataAbilitazione
						Indice = tmp1.indexOf("<inf:abilitazioneEdataAbilitazione>") + 35 ; Esistono = Indice > 35;
						Indice2 = tmp1.indexOf("</inf:abilitazioneEdataAbilitazione>",Indice) ; if(Esistono &= Indice2 > Indice)AbilitazioneEData = tmp1.substring(Indice,Indice2).trim();else AbilitazioneEData ="";

						if( NumeroDocumento != ""){text3.append(Html.fromHtml("<br>Numero Patente: <b>"+ NumeroDocumento));testoEsportPDF += "<br>Numero Patente: "+ NumeroDocumento;}
						if( DataEmissione != ""){text3.append(Html.fromHtml("<br>Data Emissione: <b>"+ DataEmissione));testoEsportPDF += "<br>Data Emissione: "+ DataEmissione;}
						if( DataScadenza != ""){text3.append(Html.fromHtml("<br>Data Scadenza: <b>"+ DataScadenza));testoEsportPDF += "<br>Data Scadenza: "+ DataScadenza;}
						if( DataRilascio != ""){text3.append(Html.fromHtml("<br>Data Rilascio: <b>"+ DataRilascio));testoEsportPDF += "<br>Data Rilascio: "+ DataRilascio;}
						if( CambioAutomatico != ""){text3.append(Html.fromHtml("<br>Cambio Automatico: <b>"+ CambioAutomatico));testoEsportPDF += "<br>Cambio Automatico: "+ CambioAutomatico;}
						if( AbilitazionePosseduta != ""){text3.append(Html.fromHtml("<br>Abilitazione Posseduta: <b>"+ AbilitazionePosseduta));testoEsportPDF += "<br>Abilitazione Posseduta: "+ AbilitazionePosseduta;}
						if( AbilitazioneEData != ""){text3.append(Html.fromHtml("<br>Abilitazione e Data Abilitazione: <b>"+ AbilitazioneEData));testoEsportPDF += "<br>Abilitazione e Data Abilitazione: "+ AbilitazioneEData;}

						// LISTA prescrizioni precedente
						IEstremoSinistro = tmp1.indexOf("<inf:listaPrescrizioniPatentePrecedente>") + 30 ; 	IEstremoDestro =  tmp1.indexOf("</inf:listaPrescrizioniPatentePrecedente>", IEstremoSinistro); 
						// Elenco is reused for each nested list of one previous licence, and it is
						// reset on both paths every pass.
						if(IEstremoSinistro > 30 && IEstremoDestro > IEstremoSinistro)
							Elenco = tmp1.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else Elenco = "";

						// This record's prescriptions are printed without a subheading. They
						// follow the record's own lines directly.
						i3 = contaParole("<inf:prescrizione>", Elenco); 
						IEstremoSinistro = 0;
						for (int k = 1; k < i3+1; k++) {
							// Leggo l'estremo sinistro
							IEstremoSinistro =  Elenco.indexOf("<inf:prescrizione>", IEstremoSinistro) +  5 ;

							// Leggo l'estremo destro
							IEstremoDestro = Elenco.indexOf("</inf:prescrizione>", IEstremoSinistro);

							if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
								tmp2 = Elenco.substring(IEstremoSinistro ,IEstremoDestro ).trim();
							else tmp2 = "";

							// descrizionePrescrizione
							Indice = tmp2.indexOf("<inf:descrizionePrescrizione>") + 29 ; Esistono = Indice > 29;
							Indice2 = tmp2.indexOf("</inf:descrizionePrescrizione>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp2.substring(Indice,Indice2).trim();else Testo ="";
							if( Testo != ""){text3.append(Html.fromHtml("<br>Prescrizione: <b>"+ Testo));testoEsportPDF += "<br>Prescrizione: "+ Testo;}
						}

						// abilitazioni patente precedente
						IEstremoSinistro = tmp1.indexOf("<inf:listaAbilitazioniPatentePrecedente>") + 20 ; 	IEstremoDestro =  tmp1.indexOf("</inf:listaAbilitazioniPatentePrecedente>", IEstremoSinistro); 
						// Paired offset and threshold of 20 for the previous qualifications list.
						if(IEstremoSinistro > 20 && IEstremoDestro > IEstremoSinistro)
							Elenco = tmp1.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else Elenco = "";
						// The literal ends with ">", so it does not also count
						// abilitazionePosseduta or abilitazioneEdataAbilitazione tags in the same
						// record.
						i3 = contaParole("<inf:abilitazione>", Elenco); 
						if (i3 > 0 ){

							IEstremoSinistro = 0;
							// Uses k, so the outer n8 counter is untouched, but it still shares
							// IEstremoSinistro, which is why the outer loop relies on Partenza.
							for (int k = 1; k < i3+1; k++) {
								String DataConseguimento;

								// Leggo l'estremo sinistro
								IEstremoSinistro =  Elenco.indexOf("<inf:abilitazione>", IEstremoSinistro) +  5 ;

								// Leggo l'estremo destro
								IEstremoDestro = Elenco.indexOf("</inf:abilitazione>", IEstremoSinistro);

								if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
									tmp2 = Elenco.substring(IEstremoSinistro ,IEstremoDestro ).trim();
								else tmp2 = "";

								// codiceAbilitazione
								Indice = tmp2.indexOf("<inf:codiceAbilitazione>") + 24 ; Esistono = Indice > 24;
								Indice2 = tmp2.indexOf("</inf:codiceAbilitazione>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp2.substring(Indice,Indice2).trim();else Testo ="";
								// dataConseguimentoAbilitazione
								Indice = tmp2.indexOf("<inf:dataConseguimentoAbilitazione>") + 35 ; Esistono = Indice > 35;
								Indice2 = tmp2.indexOf("</inf:dataConseguimentoAbilitazione>",Indice) ; if(Esistono &= Indice2 > Indice)DataConseguimento = DateConverter.SistemaData(tmp2.substring(Indice,Indice2).trim());else DataConseguimento ="";

								if( Testo != ""){text3.append(Html.fromHtml("<br>Codice Abilitazione: <b>"+ Testo));testoEsportPDF += "<br>Codice Abilitazione: "+ Testo;}
								if( DataConseguimento != ""){text3.append(Html.fromHtml("<br>Data Conseguimento Abilitazione: <b>"+ DataConseguimento));testoEsportPDF += "<br>Data Conseguimento Abilitazione: "+ DataConseguimento;}
							}
						}

						// motivo
						Indice = tmp1.indexOf("<inf:motivo>") + 12 ; Esistono = Indice > 12;
						Indice2 = tmp1.indexOf("</inf:motivo>",Indice) ; if(Esistono &= Indice2 > Indice)Motivo = tmp1.substring(Indice,Indice2).trim();else Motivo ="";
						// Anteprima
						Indice = tmp1.indexOf("<inf:pdfAnteprimaPatentePrecedente>") + 35 ; Esistono = Indice > 35;
						// "<inf:pdfAnteprimaPatentePrecedente>" is 35 characters long. A preview
						// row is added only when this tag holds text, and it is paired with this
						// record's NumeroDocumento, or "" if the record had none.
						Indice2 = tmp1.indexOf("</inf:pdfAnteprimaPatentePrecedente>",Indice) ;if(Esistono &= Indice2 > Indice){
							// The only place that sets the flag, and only for the PATENTE DI GUIDA
							// type. The old-previews button at the end depends on it.
							FlagAnteprimaPatentiVecchie = true;
							// Riempio l'array per il resultset
							listaMatricole.add(new ListItem(NumeroDocumento, tmp1.substring(Indice,Indice2).trim()));
						}

						if( Motivo != ""){text3.append(Html.fromHtml("<br>Motivo: <b>"+ Motivo));testoEsportPDF += "<br>Motivo: "+ Motivo;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";
					}

					// Built only when at least one earlier licence exists. Otherwise
					// adapterListView keeps whatever it held before. Its rows are only the records
					// that had a preview.
					adapterListView = new PatenteAdapter(Web3_C.this, R.layout.custom_listview_old_patenti, listaMatricole);
				}

				// LISTA ADATTAMENTI
				IEstremoSinistro = response.indexOf("<inf:listaAdattamenti>") + 17 ; 	IEstremoDestro =  response.indexOf("</inf:listaAdattamenti>", IEstremoSinistro); 
				// Adaptations and ostativi are searched in the whole reply, like the licence
				// history.
				if(IEstremoSinistro > 17 && IEstremoDestro > IEstremoSinistro)
					Messaggio = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else Messaggio = "";
				i3 = contaParole("<inf:adattamento>", Messaggio); 

				if(i3 > 0 ){
					text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>ADATTAMENTI</font>"));
					testoEsportPDF += "<br><br><font size 4 color=#808000>ADATTAMENTI</font>";

					IEstremoSinistro = 0;
					for (int n22 = 1; n22 < i3+1; n22++) {
						text3.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Adattamento n°"+ n22));
						testoEsportPDF += "<br><font size 3 color=#32AFF8>Adattamento n°"+ n22 + "</font>";

						// Leggo l'estremo sinistro
						IEstremoSinistro =  Messaggio.indexOf("<inf:adattamento>", IEstremoSinistro) +  5 ;

						// Leggo l'estremo destro
						IEstremoDestro = Messaggio.indexOf("</inf:adattamento>", IEstremoSinistro);

						if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
							tmp1 = Messaggio.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// descrizioneAdattamento
						Indice = tmp1.indexOf("<inf:descrizioneAdattamento>") + 28 ; Esistono = Indice > 28;
						Indice2 = tmp1.indexOf("</inf:descrizioneAdattamento>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";
						// descrizioneAnnotazione
						Indice = tmp1.indexOf("<inf:descrizioneAnnotazione>") + 28 ; Esistono = Indice > 28;
						Indice2 = tmp1.indexOf("</inf:descrizioneAnnotazione>",Indice) ; if(Esistono &= Indice2 > Indice) tmp2 = tmp1.substring(Indice,Indice2).trim();else tmp2 ="";

						if( Testo != ""){text3.append(Html.fromHtml("<br>Descrizione Adattamento: <b>"+ Testo));testoEsportPDF += "<br>Descrizione Adattamento: "+ Testo;}
						if( tmp2 != ""){text3.append(Html.fromHtml("<br>Descrizione Annotazione: <b>"+ tmp2));testoEsportPDF += "<br>Descrizione Annotazione: "+ tmp2;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";

					}
				}

				// LISTA OSTATIVI
				IEstremoSinistro = response.indexOf("<inf:listaOstativi>") + 17 ; 	IEstremoDestro =  response.indexOf("</inf:listaOstativi>", IEstremoSinistro); 
				if(IEstremoSinistro > 17 && IEstremoDestro > IEstremoSinistro)
					Messaggio = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else Messaggio = "";
				i3 = contaParole("<inf:ostativo>", Messaggio); 

				if(i3 > 0 ){

					text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>OSTATIVI</font>"));
					testoEsportPDF += "<br><br><font size 4 color=#808000>OSTATIVI</font>";

					// Any ostativo at all raises the alarm, whatever its dates say.
					Allarme = true ;

					IEstremoSinistro = 0;
					for (int n22 = 1; n22 < i3+1; n22++) {
						String DataProvvedimento, DataFineSospensione;

						text3.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Ostativo n°"+ n22));
						testoEsportPDF += "<br><font size 3 color=#32AFF8>Ostativo n°"+ n22 + "</font>";

						// Leggo l'estremo sinistro
						IEstremoSinistro =  Messaggio.indexOf("<inf:ostativo>", IEstremoSinistro) +  5 ;

						// Leggo l'estremo destro
						IEstremoDestro = Messaggio.indexOf("</inf:ostativo>", IEstremoSinistro);

						if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
							tmp1 = Messaggio.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// descrizioneOstativo
						Indice = tmp1.indexOf("<inf:descrizioneOstativo>") + 25 ; Esistono = Indice > 25;
						Indice2 = tmp1.indexOf("</inf:descrizioneOstativo>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";
						// dataProvvedimento
						Indice = tmp1.indexOf("<inf:dataProvvedimento>") + 23 ; Esistono = Indice > 23;
						Indice2 = tmp1.indexOf("</inf:dataProvvedimento>",Indice) ; if(Esistono &= Indice2 > Indice)DataProvvedimento = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataProvvedimento ="";
						// ufficioProvvedimento
						Indice = tmp1.indexOf("<inf:ufficioProvvedimento>") + 26 ; Esistono = Indice > 26;
						Indice2 = tmp1.indexOf("</inf:ufficioProvvedimento>",Indice) ; if(Esistono &= Indice2 > Indice) tmp2 = tmp1.substring(Indice,Indice2).trim();else tmp2 ="";
						// dataFineSospensione
						Indice = tmp1.indexOf("<inf:dataFineSospensione>") + 25 ; Esistono = Indice > 25;
						Indice2 = tmp1.indexOf("</inf:dataFineSospensione>",Indice) ; if(Esistono &= Indice2 > Indice)DataFineSospensione = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataFineSospensione ="";

						if( Testo != ""){text3.append(Html.fromHtml("<br>Descrizione Ostativo: <b>"+ Testo));testoEsportPDF += "<br>Descrizione Ostativo: "+ Testo;}
						if( DataProvvedimento != ""){text3.append(Html.fromHtml("<br>Data Provvedimento: <b>"+ DataProvvedimento));testoEsportPDF += "<br>Data Provvedimento: "+ DataProvvedimento;}
						if( tmp2 != ""){text3.append(Html.fromHtml("<br>Ufficio Provvedimento: <b>"+ tmp2));testoEsportPDF += "<br>Ufficio Provvedimento: "+ tmp2;}
						if( DataFineSospensione != ""){text3.append(Html.fromHtml("<br>Data Fine Sospensione: <b>"+ DataFineSospensione));testoEsportPDF += "<br>Data Fine Sospensione: "+ DataFineSospensione;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";
					}
				}
			}

			// ********** CQC **********
			if(AppGlobals.tipoDocumento.equals("CQC")){
				text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CQC</font>"));
				testoEsportPDF += "<br><br><font size 4 color=#808000>DATI CQC</font>";
				IEstremoSinistro = response.indexOf("<inf:datiCQC>") + 12 ; 	IEstremoDestro =  response.indexOf("</inf:datiCQC>", IEstremoSinistro); 
				// The CQC data starts with the same sequence as for licences: slice the section,
				// search each field from 0, then print the fields that are non-empty.
				if(IEstremoSinistro > 12 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";

				// These locals are scoped to the CQC block. The licence block declares its own
				// ScadenzaMerci set, so the two never share values.
				String ScadenzaMerci, ScadenzaPersone, ScadenzaEsteraMerci, ScadenzaEsteraPersone, PatenteItaliana, PatenteEstera, CqcEstera, TipoCqc, TipoCqcEstera, DataRilascioEstera, Limitazione;

				// numeroCartaQualificazioneConducenteItaliana
				Indice = tmp.indexOf("<inf:numeroCartaQualificazioneConducenteItaliana>",0) + 49 ; Esistono = Indice > 49;
				Indice2 = tmp.indexOf("</inf:numeroCartaQualificazioneConducenteItaliana>",Indice) ; if(Esistono &= Indice2 > Indice) NumeroDocumento = tmp.substring(Indice,Indice2).trim();else NumeroDocumento ="";
				// Saldo Punti TP
				Indice = tmp.indexOf("<inf:saldoPuntiTrasportoProfessionale>",0) + 38 ; Esistono = Indice > 38;
				Indice2 = tmp.indexOf("</inf:saldoPuntiTrasportoProfessionale>",Indice) ; if(Esistono &= Indice2 > Indice)SaldoPunti = tmp.substring(Indice,Indice2).trim();else SaldoPunti ="";

				// dataEmissione
				Indice = tmp.indexOf("<inf:dataEmissione>",0) + 19 ; Esistono = Indice > 19;
				Indice2 = tmp.indexOf("</inf:dataEmissione>",Indice) ; if(Esistono &= Indice2 > Indice)DataEmissione = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else DataEmissione ="";
				// dataRilascio
				Indice = tmp.indexOf("<inf:dataRilascio>",0) + 18 ; Esistono = Indice > 18;
				Indice2 = tmp.indexOf("</inf:dataRilascio>",Indice) ; if(Esistono &= Indice2 > Indice)DataRilascio = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else DataRilascio ="";

				// dataScadenzaCQCMerci
				Indice = tmp.indexOf("<inf:dataScadenzaCqcMerci>",0) + 26 ; Esistono = Indice > 26;
				Indice2 = tmp.indexOf("</inf:dataScadenzaCqcMerci>",Indice) ; if(Esistono &= Indice2 > Indice) ScadenzaMerci = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim()); else ScadenzaMerci ="";
				// dataScadenzaCQCPersone
				Indice = tmp.indexOf("<inf:dataScadenzaCqcPersone>",0) + 28 ; Esistono = Indice > 28;
				Indice2 = tmp.indexOf("</inf:dataScadenzaCqcPersone>",Indice) ; if(Esistono &= Indice2 > Indice) ScadenzaPersone = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else ScadenzaPersone ="";
				// dataScadenzaCQCEsteraMerci
				Indice = tmp.indexOf("<inf:dataScadenzaCqcEsteraMerci>",0) + 32 ; Esistono = Indice > 32;
				Indice2 = tmp.indexOf("</inf:dataScadenzaCqcEsteraMerci>",Indice) ; if(Esistono &= Indice2 > Indice)  ScadenzaEsteraMerci = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else ScadenzaEsteraMerci ="";
				// dataScadenzaCQCEsteraPersone
				Indice = tmp.indexOf("<inf:dataScadenzaCqcEsteraPersone>",0) + 34 ; Esistono = Indice > 34;
				Indice2 = tmp.indexOf("</inf:dataScadenzaCqcEsteraPersone>",Indice) ; if(Esistono &= Indice2 > Indice)  ScadenzaEsteraPersone = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else ScadenzaEsteraPersone ="";
				// dataEsame
				Indice = tmp.indexOf("<inf:dataEsame>",0) + 15 ; Esistono = Indice > 15;
				Indice2 = tmp.indexOf("</inf:dataEsame>",Indice) ; if(Esistono &= Indice2 > Indice)  DataEsame = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else DataEsame ="";
				// patenteItaliana
				Indice = tmp.indexOf("<inf:patenteItaliana>",0) + 21 ; Esistono = Indice > 21;
				Indice2 = tmp.indexOf("</inf:patenteItaliana>",Indice) ; if(Esistono &= Indice2 > Indice)  PatenteItaliana = tmp.substring(Indice,Indice2).trim();else PatenteItaliana ="";
				// patenteEstera
				Indice = tmp.indexOf("<inf:patenteEstera>",0) + 19 ; Esistono = Indice > 19;
				Indice2 = tmp.indexOf("</inf:patenteEstera>",Indice) ; if(Esistono &= Indice2 > Indice)  PatenteEstera = tmp.substring(Indice,Indice2).trim();else PatenteEstera ="";
				// cartaQualificazioneConducenteEstera
				Indice = tmp.indexOf("<inf:cartaQualificazioneConducenteEstera>",0) + 41 ; Esistono = Indice > 41;
				Indice2 = tmp.indexOf("</inf:cartaQualificazioneConducenteEstera>",Indice) ; if(Esistono &= Indice2 > Indice)  CqcEstera = tmp.substring(Indice,Indice2).trim();else CqcEstera ="";
				// tipoCQC
				Indice = tmp.indexOf("<inf:tipoCQC>",0) + 13 ; Esistono = Indice > 13;
				Indice2 = tmp.indexOf("</inf:tipoCQC>",Indice) ; if(Esistono &= Indice2 > Indice)  TipoCqc = tmp.substring(Indice,Indice2).trim();else TipoCqc ="";
				// motivo
				Indice = tmp.indexOf("<inf:motivo>",0) + 12 ; Esistono = Indice > 12;
				Indice2 = tmp.indexOf("</inf:motivo>",Indice) ; if(Esistono &= Indice2 > Indice)  Motivo = tmp.substring(Indice,Indice2).trim();else Motivo ="";
				// tipoCQCEestera
				Indice = tmp.indexOf("<inf:tipoCQCEestera>",0) + 20 ; Esistono = Indice > 20;
				Indice2 = tmp.indexOf("</inf:tipoCQCEestera>",Indice) ; if(Esistono &= Indice2 > Indice)  TipoCqcEstera = tmp.substring(Indice,Indice2).trim();else TipoCqcEstera ="";
				// dataRilascioCQCEstera
				Indice = tmp.indexOf("<inf:dataRilascioCQCEstera>",0) + 27 ; Esistono = Indice > 27;
				Indice2 = tmp.indexOf("</inf:dataRilascioCQCEstera>",Indice) ; if(Esistono &= Indice2 > Indice)  DataRilascioEstera = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else DataRilascioEstera ="";
				// limitazioneConduzioneVeicolo
				Indice = tmp.indexOf("<inf:limitazioneConduzioneVeicolo>",0) + 34 ; Esistono = Indice > 34;
				Indice2 = tmp.indexOf("</inf:limitazioneConduzioneVeicolo>",Indice) ; if(Esistono &= Indice2 > Indice)  Limitazione = tmp.substring(Indice,Indice2).trim();else Limitazione ="";

				// In this section no expiry date is checked against today. Only CQC ostativi set
				// Allarme.
				if( NumeroDocumento != ""){text3.append(Html.fromHtml("<br>Numero CQC: <b>"+ NumeroDocumento));testoEsportPDF += "<br>Numero CQC: " + NumeroDocumento;}
				if( SaldoPunti != ""){text3.append(Html.fromHtml("<br>Saldo Punti : <b>"+ SaldoPunti));testoEsportPDF += "<br>>Saldo Punti: " + SaldoPunti;}
				if( DataEmissione != ""){text3.append(Html.fromHtml("<br>Data Emissione: <b>"+ DataEmissione));testoEsportPDF += "<br>Data Emissione: " + DataEmissione;}
				if( DataRilascio != ""){text3.append(Html.fromHtml("<br>Data Rilascio: <b>"+ DataRilascio));testoEsportPDF += "<br>Data Rilascio: " + DataRilascio;}
				if( ScadenzaMerci != ""){text3.append(Html.fromHtml("<br>Data Scadenza CQC Merci: <b>"+ ScadenzaMerci));testoEsportPDF += "<br>Data Scadenza CQC Merci: " + ScadenzaMerci;}
				if( ScadenzaPersone != ""){text3.append(Html.fromHtml("<br>Data Scadenza CQC Persone: <b>"+ ScadenzaPersone));testoEsportPDF += "<br>Data Scadenza CQC Persone: " + ScadenzaPersone;}
				if( ScadenzaEsteraMerci != ""){text3.append(Html.fromHtml("<br>Data Scadenza CQC Estera Merci: <b>" + ScadenzaEsteraMerci));testoEsportPDF += "<br>Data Scadenza CQC Estera Merci: "+ ScadenzaEsteraMerci;}
				if( ScadenzaEsteraPersone != ""){text3.append(Html.fromHtml("<br>Data Scadenza CQC Estera Persone: <b>" + ScadenzaEsteraPersone));testoEsportPDF += "<br>Data Scadenza CQC Estera Persone: "+ ScadenzaEsteraPersone;}

				if( DataEsame != ""){text3.append(Html.fromHtml("<br>Data Esame: <b>"+ DataEsame));testoEsportPDF += "<br>Data Esame: " + DataEsame;}
				if( PatenteItaliana != ""){text3.append(Html.fromHtml("<br>Patente Italiana: <b>"+ PatenteItaliana));testoEsportPDF += "<br>Patente Italiana: " + PatenteItaliana;}
				if( PatenteEstera != ""){text3.append(Html.fromHtml("<br>Patente Estera: <b>"+ PatenteEstera));testoEsportPDF += "<br>Patente Estera: " + PatenteEstera;}
				if( CqcEstera != ""){text3.append(Html.fromHtml("<br>CQC Estera: <b>"+ CqcEstera));testoEsportPDF += "<br>CQC Estera: " + CqcEstera;}
				if( TipoCqc != ""){text3.append(Html.fromHtml("<br>Tipo CQC: <b>"+ TipoCqc));testoEsportPDF += "<br>Tipo CQC: " + TipoCqc;}
				if( Motivo != ""){text3.append(Html.fromHtml("<br>Motivo: <b>"+ Motivo));testoEsportPDF += "<br>Motivo: " + Motivo;}
				if( TipoCqcEstera != ""){text3.append(Html.fromHtml("<br>Tipo CQC Eestera: <b>"+ TipoCqcEstera));testoEsportPDF += "<br>Tipo CQC Eestera: " + TipoCqcEstera;}
				if( DataRilascioEstera != ""){text3.append(Html.fromHtml("<br>Data Rilascio CQC Estera: <b>"+ DataRilascioEstera));testoEsportPDF += "<br>Data Rilascio CQC Estera: " + DataRilascioEstera;}
				if( Limitazione != ""){text3.append(Html.fromHtml("<br>Limitazione Conduzione Veicolo: <b>"+ Limitazione));testoEsportPDF += "<br>Limitazione Conduzione Veicolo: " + Limitazione;}

				// LISTA listaAbilitazioni
				IEstremoSinistro = tmp.indexOf("<inf:listaAbilitazioni>") + 15 ; 	IEstremoDestro =  tmp.indexOf("</inf:listaAbilitazioni>", IEstremoSinistro); 
				// The CQC qualifications sit inside the datiCQC slice tmp, under
				// listaAbilitazioni.
				if(IEstremoSinistro > 15 && IEstremoDestro > IEstremoSinistro)
					Messaggio = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else Messaggio = "";

				int CountAbilitazioniCQC = contaParole("<inf:abilitazioneCQC>", Messaggio); 

				if (CountAbilitazioniCQC > 0 ){
					text3.append(Html.fromHtml("<br><br><font color=#32AFF8>Abilitazioni"));
					testoEsportPDF += "<br><br><font size 3 color=#32AFF8>Abilitazioni</font>";

					IEstremoSinistro = 0;
					for (int i = 1; i < CountAbilitazioniCQC+1; i++) {
						// Leggo l'estremo sinistro
						IEstremoSinistro =  Messaggio.indexOf("<inf:abilitazioneCQC>", IEstremoSinistro) +  17 ;

						// Leggo l'estremo destro
						IEstremoDestro = Messaggio.indexOf("</inf:abilitazioneCQC>", IEstremoSinistro);

						// The offset and threshold of 17 match the scan step, so a missing tag
						// gives 16 and is rejected.
						if(IEstremoSinistro >= 17 && IEstremoDestro > IEstremoSinistro)
							tmp1 = Messaggio.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// abilitazione
						Indice = tmp1.indexOf("<inf:abilitazione>") + 18 ; Esistono = Indice > 18;
						Indice2 = tmp1.indexOf("</inf:abilitazione>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";

						if( Testo != ""){text3.append(Html.fromHtml("<br>Abilitazione: <b>"+ Testo));testoEsportPDF += "<br>Abilitazione : " + Testo;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";
					}
				}

				// LISTA messaggi
				IEstremoSinistro = tmp.indexOf("<inf:listaMessaggi>") + 15 ; 	IEstremoDestro =  tmp.indexOf("</inf:listaMessaggi>", IEstremoSinistro); 
				// Paired offset and threshold of 15. The result goes into Elenco, so Messaggio
				// keeps the qualifications list.
				if(IEstremoSinistro > 15 && IEstremoDestro > IEstremoSinistro)
					Elenco = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else Elenco = "";

				int CountMessaggiCQC = contaParole("<inf:messaggio>", Elenco);
				if (CountMessaggiCQC > 0 ){

					text3.append(Html.fromHtml("<br><br><font color=#32AFF8>Messaggi"));
					testoEsportPDF += "<br><br><font size 3 color=#32AFF8>Messaggi</font>";

					IEstremoSinistro = 0;
					for (int i = 1; i < CountMessaggiCQC+1; i++) {
						// Leggo l'estremo sinistro
						IEstremoSinistro =  Elenco.indexOf("<inf:messaggio>", IEstremoSinistro) +  5 ;

						// Leggo l'estremo destro
						IEstremoDestro = Elenco.indexOf("</inf:messaggio>", IEstremoSinistro);

						if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
							tmp1 = Elenco.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// testoMessaggio
						Indice = tmp1.indexOf("<inf:testoMessaggio>") + 20 ; Esistono = Indice > 20;
						Indice2 = tmp1.indexOf("</inf:testoMessaggio>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";

						if( Testo != ""){text3.append(Html.fromHtml("<br>Testo: <b>"+ Testo));testoEsportPDF += "<br>Testo: " + Testo;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";

					}
				}

				// CRONOLOGIA CQC
				IEstremoSinistro = response.indexOf("<inf:listaCronologiaCQC>") + 20 ; IEstremoDestro =  response.indexOf("</inf:listaCronologiaCQC>", IEstremoSinistro); 
				if(IEstremoSinistro > 20 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";

				// The declaration and the test share one line. n12 is local to this CQC block and
				// is reused below for the ostativi count.
				int n12 = contaParole("<inf:recordCronologiaCQC>",tmp) ; if(n12>0){

					text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA CQC</font>"));
					testoEsportPDF += "<br><br><font size 4 color=#808000>CRONOLOGIA CQC</font>";
					int Partenza = 0;

					for ( int n8 = 1; n8 < n12+1;  n8++) {

						text3.append(Html.fromHtml("<br><small><b><font color=#32AFF8>CQC precedente: "+ n8));
						testoEsportPDF += "<br><font size 3 color=#32AFF8>CQC precedente: "+ n8 + "</font>";

						// Leggo l'estremo sinistro
						IEstremoSinistro =  tmp.indexOf("<inf:recordCronologiaCQC>", Partenza) +  17 ;

						// Leggo l'estremo destro
						IEstremoDestro = tmp.indexOf("</inf:recordCronologiaCQC>", IEstremoSinistro);

						// The offset and threshold of 17 are paired. Partenza then takes the
						// adjusted start, so each pass moves forward one record.
						if(IEstremoSinistro >= 17 && IEstremoDestro > IEstremoSinistro)
							tmp1 = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// Salvo la posizione per la successiva ricerca
						Partenza = IEstremoSinistro;

						// numeroCartaQualificazioneConducenteItaliana
						Indice = tmp1.indexOf("<inf:numeroCartaQualificazioneConducenteItaliana>") + 49 ; Esistono = Indice > 49;
						Indice2 = tmp1.indexOf("</inf:numeroCartaQualificazioneConducenteItaliana>",Indice) ; if(Esistono &= Indice2 > Indice) NumeroDocumento = tmp1.substring(Indice,Indice2).trim();else NumeroDocumento ="";
						// dataEmissione
						Indice = tmp1.indexOf("<inf:dataEmissione>") + 19 ; Esistono = Indice > 19;
						Indice2 = tmp1.indexOf("</inf:dataEmissione>",Indice) ; if(Esistono &= Indice2 > Indice)DataEmissione = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataEmissione ="";
						// dataScadenza
						Indice = tmp1.indexOf("<inf:dataScadenza>") + 18 ;Esistono = Indice > 18;
						Indice2 = tmp1.indexOf("</inf:dataScadenza>",Indice) ; if(Esistono &= Indice2 > Indice)DataScadenza = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataScadenza ="";
						// dataRilascio
						Indice = tmp1.indexOf("<inf:dataRilascio>") + 18; Esistono = Indice > 18;
						Indice2 = tmp1.indexOf("</inf:dataRilascio>",Indice) ; if(Esistono &= Indice2 > Indice)DataRilascio = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataRilascio ="";
						// motivo
						Indice = tmp1.indexOf("<inf:motivo>") + 12 ; Esistono = Indice > 12;
						Indice2 = tmp1.indexOf("</inf:motivo>",Indice) ; if(Esistono &= Indice2 > Indice)Motivo = tmp1.substring(Indice,Indice2).trim();else Motivo ="";
						// tipoCQC
						Indice = tmp1.indexOf("<inf:tipoCQC>") + 13 ; Esistono = Indice > 13;
						Indice2 = tmp1.indexOf("</inf:tipoCQC>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";

						if( NumeroDocumento != ""){text3.append(Html.fromHtml("<br>Numero CQC: <b>"+ NumeroDocumento));testoEsportPDF += "<br>Numero CQC: " + NumeroDocumento;}
						if( DataEmissione != ""){text3.append(Html.fromHtml("<br>Data Emissione: <b>"+ DataEmissione));testoEsportPDF += "<br>Data Emissione: " + DataEmissione;}
						if( DataScadenza != ""){text3.append(Html.fromHtml("<br>Data Scadenza: <b>"+ DataScadenza));testoEsportPDF += "<br>Data Scadenza: " + DataScadenza;}
						if( DataRilascio != ""){text3.append(Html.fromHtml("<br>Data Rilascio: <b>"+ DataRilascio));testoEsportPDF += "<br>Data Rilascio: " + DataRilascio;}
						if( Motivo != ""){text3.append(Html.fromHtml("<br>Motivo: <b>"+ Motivo));testoEsportPDF += "<br>Motivo: " + Motivo;}
						if( Testo != ""){text3.append(Html.fromHtml("<br>Tipo CQC: <b>"+ Testo));testoEsportPDF += "<br>Tipo CQC: " + Testo;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";
					}				
				}

				// OSTATIVI CQC
				IEstremoSinistro = response.indexOf("<inf:listaOstativiCQC>") + 20 ; 	IEstremoDestro =  response.indexOf("</inf:listaOstativiCQC>", IEstremoSinistro); 
				if(IEstremoSinistro > 20 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";

				n12 = contaParole("<inf:recordOstativiCQC>",tmp);
				if(n12 > 0){
					text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>OSTATIVI CQC</font>"));
					testoEsportPDF += "<br><br><font size 4 color=#808000>OSTATIVI CQC</font>";
					// Raised as soon as any CQC ostativo exists, the same rule as for licence
					// ostativi.
					Allarme = true ;
					int Partenza = 0;

					for ( int n8 = 1; n8 < n12+1;  n8++) {
						String DataProvvedimento, DataFineSospensione;

						text3.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Ostativo n°"+ n8));
						testoEsportPDF += "<br><font size 3 color=#32AFF8>Ostativo n°"+ n8 + "</font>";

						// Leggo l'estremo sinistro
						IEstremoSinistro =  tmp.indexOf("<inf:recordOstativiCQC>", Partenza) +  17 ;

						// Leggo l'estremo destro
						IEstremoDestro = tmp.indexOf("</inf:recordOstativiCQC>", IEstremoSinistro);

						if(IEstremoSinistro >= 17 && IEstremoDestro > IEstremoSinistro)
							tmp1 = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// Salvo la posizione per la successiva ricerca
						Partenza = IEstremoSinistro;

						// descrizione
						Indice = tmp1.indexOf("<inf:descrizione>") + 17 ; Esistono = Indice > 17;
						Indice2 = tmp1.indexOf("</inf:descrizione>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";
						// dataProvvedimento
						Indice = tmp1.indexOf("<inf:dataProvvedimento>") + 23 ; Esistono = Indice > 23;
						Indice2 = tmp1.indexOf("</inf:dataProvvedimento>",Indice) ; if(Esistono &= Indice2 > Indice)DataProvvedimento = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataProvvedimento ="";
						// tipoUfficio
						Indice = tmp1.indexOf("<inf:tipoUfficio>") + 17 ; Esistono = Indice > 17;
						Indice2 = tmp1.indexOf("</inf:tipoUfficio>",Indice) ; if(Esistono &= Indice2 > Indice) tmp2 = tmp1.substring(Indice,Indice2).trim();else tmp2 ="";
						// dataFineSospensione
						Indice = tmp1.indexOf("<inf:dataFineSospensione>") + 25 ; Esistono = Indice > 25;
						Indice2 = tmp1.indexOf("</inf:dataFineSospensione>",Indice) ; if(Esistono &= Indice2 > Indice)DataFineSospensione = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataFineSospensione ="";

						if( Testo != ""){text3.append(Html.fromHtml("<br>Descrizione: <b>"+ Testo));testoEsportPDF += "<br>Descrizione: " + Testo;}
						if( DataProvvedimento != ""){text3.append(Html.fromHtml("<br>Data Provvedimento: <b>"+ DataProvvedimento));testoEsportPDF += "<br>Data Provvedimento: " + DataProvvedimento;}
						if( tmp2 != ""){text3.append(Html.fromHtml("<br>Tipo Ufficio: <b>"+ tmp2));testoEsportPDF += "<br>Tipo Ufficio: " + tmp2;}
						if( DataFineSospensione != ""){text3.append(Html.fromHtml("<br>Data Fine Sospensione: <b>"+ DataFineSospensione));testoEsportPDF += "<br>Data Fine Sospensione: " + DataFineSospensione;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";
					}				
				}
			}

			// ********** CIG **********
			if(AppGlobals.tipoDocumento.equals("CIG")){
				text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CIG</font>"));
				testoEsportPDF += "<br><br><font size 4 color=#808000>DATI CIG</font>";
				IEstremoSinistro = response.indexOf("<inf:datiCIGOutput>") + 15 ; 	IEstremoDestro =  response.indexOf("</inf:datiCIGOutput>", IEstremoSinistro); 
				// Paired offset and threshold of 15 for datiCIGOutput.
				if(IEstremoSinistro > 15 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";
				// numeroCIG
				Indice = tmp.indexOf("<inf:numeroCIG>",0) + 15 ; Esistono = Indice > 15;
				Indice2 = tmp.indexOf("</inf:numeroCIG>",Indice) ; if(Esistono &= Indice2 > Indice) NumeroDocumento = tmp.substring(Indice,Indice2).trim();else NumeroDocumento ="";
				// Saldo Punti
				Indice = tmp.indexOf("<inf:saldoPunti>",0) + 16 ; Esistono = Indice > 16;
				Indice2 = tmp.indexOf("</inf:saldoPunti>",Indice) ; if(Esistono &= Indice2 > Indice)SaldoPunti = tmp.substring(Indice,Indice2).trim();else SaldoPunti ="";

				// dataEmissione
				Indice = tmp.indexOf("<inf:dataEmissione>",0) + 19 ; Esistono = Indice > 19;
				Indice2 = tmp.indexOf("</inf:dataEmissione>",Indice) ; if(Esistono &= Indice2 > Indice)DataEmissione = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else DataEmissione ="";
				// dataScadenza
				Indice = tmp.indexOf("<inf:dataScadenza>",0) + 18 ; Esistono = Indice > 18;
				Indice2 = tmp.indexOf("</inf:dataScadenza>",Indice) ; if(Esistono &= Indice2 > Indice) DataScadenza = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim()); else DataScadenza ="";
				// Colore in base alla scadenza: se scaduta segnalo l'allarme
				if(DateChecker.DataMaggioreUgualeOggi(DataScadenza)) Colore = "<b><font color=#00C000>"; else { Allarme = true; Colore = "<b><font color=#FF0000>"; }
				// dataCessazione
				String DataCessazione;
				Indice = tmp.indexOf("<inf:dataCessazione>",0) + 20 ; Esistono = Indice > 20;
				Indice2 = tmp.indexOf("</inf:dataCessazione>",Indice) ; if(Esistono &= Indice2 > Indice)DataCessazione = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim()); else DataCessazione ="";

				// The CIG is the one non-licence type whose expiry is checked against today. An
				// expired date sets Allarme and turns red.
				if( NumeroDocumento != ""){text3.append(Html.fromHtml("<br>Numero CIG: <b>"+ NumeroDocumento));testoEsportPDF += "<br>Numero CIG: " + NumeroDocumento;}
				if( SaldoPunti != ""){text3.append(Html.fromHtml("<br>Saldo Punti: <b>"+ SaldoPunti));testoEsportPDF += "<br>Saldo Punti: " + SaldoPunti;}

				if( DataEmissione != ""){text3.append(Html.fromHtml("<br>Data Emissione: <b>"+ DataEmissione));testoEsportPDF += "<br>Data Emissione: " + DataEmissione;}
				// The screen relies on Html.fromHtml to close Colore's font. The export adds
				// </font> itself.
				if( DataScadenza != ""){text3.append(Html.fromHtml("<br>Data Scadenza: <b>"+Colore + DataScadenza));testoEsportPDF += "<br>Data Scadenza: " + Colore + DataScadenza +  "</font>";}
				if( DataCessazione != ""){text3.append(Html.fromHtml("<br>Data Cessazione: <b>"+ DataCessazione));testoEsportPDF += "<br>Data Cessazione: " + DataCessazione;}

				text3.append(Html.fromHtml("<br>"));
				testoEsportPDF += "<br>";

				// LISTA prescrizioni
				IEstremoSinistro = tmp.indexOf("<inf:listaPrescrizioni>") + 20 ; 	IEstremoDestro =  tmp.indexOf("</inf:listaPrescrizioni>", IEstremoSinistro); 
				// The prescriptions here are searched in the datiCIGOutput slice. The history
				// below is searched in the whole reply.
				if(IEstremoSinistro > 20 && IEstremoDestro > IEstremoSinistro)
					Messaggio = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else Messaggio = "";

				int CountPrescrizioniCig = contaParole("<inf:prescrizione>", Messaggio); 
				if(CountPrescrizioniCig > 0){
					text3.append(Html.fromHtml("<br><font color=#32AFF8>Prescrizioni Tecniche"));
					testoEsportPDF += "<br><font size 3 color=#32AFF8>Prescrizioni Tecniche</font>";

					IEstremoSinistro = 0;
					for (int i = 1; i < CountPrescrizioniCig+1; i++) {
						// Leggo l'estremo sinistro
						IEstremoSinistro =  Messaggio.indexOf("<inf:prescrizione>", IEstremoSinistro) + 5 ;

						// Leggo l'estremo destro
						IEstremoDestro = Messaggio.indexOf("</inf:prescrizione>", IEstremoSinistro);

						if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
							tmp1 = Messaggio.substring(IEstremoSinistro, IEstremoDestro).trim();
						else tmp1 = "" ;

						// descrizionePrescrizione
						Indice = tmp1.indexOf("<inf:descrizionePrescrizione>") + 29 ; Esistono = Indice > 29;
						Indice2 = tmp1.indexOf("</inf:descrizionePrescrizione>",Indice) ; if(Esistono &= Indice2 > Indice) Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";
						if( Testo != ""){text3.append(Html.fromHtml("<br>Prescrizione: <b>"+ Testo));testoEsportPDF += "<br>Prescrizione: "+ Testo;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";
					}
				}

				// CRONOLOGIA CIG
				IEstremoSinistro = response.indexOf("<inf:listaCronologiaCIG>") + 20 ; IEstremoDestro =  response.indexOf("</inf:listaCronologiaCIG>", IEstremoSinistro); 
				if(IEstremoSinistro > 20 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";

				// n12 and Partenza are local to the CIG block, so they are separate from the CQC
				// ones even though the names match.
				int n12 = contaParole("<inf:recordCronologiaCIG>",tmp) ; if(n12>0){

					text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA CIG</font>"));
					testoEsportPDF += "<br><br><font size 4 color=#808000>CRONOLOGIA CIG</font>";
					int Partenza = 0;

					for ( int n8 = 1; n8 < n12+1;  n8++) {

						text3.append(Html.fromHtml("<br><small><b><font color=#32AFF8>CIG precedente: "+ n8));
						testoEsportPDF += "<br><font size 3 color=#32AFF8>CIG precedente: "+ n8 + "</font>";

						// Leggo l'estremo sinistro
						IEstremoSinistro =  tmp.indexOf("<inf:recordCronologiaCIG>", Partenza) +  5 ;

						// Leggo l'estremo destro
						IEstremoDestro = tmp.indexOf("</inf:recordCronologiaCIG>", IEstremoSinistro);

						if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
							tmp1 = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// Salvo la posizione per la successiva ricerca
						Partenza = IEstremoSinistro;

						// numeroCIG
						Indice = tmp1.indexOf("<inf:numeroCIG>") + 15 ; Esistono = Indice > 15;
						Indice2 = tmp1.indexOf("</inf:numeroCIG>",Indice) ; if(Esistono &= Indice2 > Indice) NumeroDocumento = tmp1.substring(Indice,Indice2).trim();else NumeroDocumento ="";
						// dataEmissione
						Indice = tmp1.indexOf("<inf:dataEmissione>") + 19 ; Esistono = Indice > 19;
						Indice2 = tmp1.indexOf("</inf:dataEmissione>",Indice) ; if(Esistono &= Indice2 > Indice)DataEmissione = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataEmissione ="";
						// dataScadenza
						Indice = tmp1.indexOf("<inf:dataScadenza>") + 18 ;Esistono = Indice > 18;
						Indice2 = tmp1.indexOf("</inf:dataScadenza>",Indice) ; if(Esistono &= Indice2 > Indice)DataScadenza = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataScadenza ="";
						// dataRilascio
						Indice = tmp1.indexOf("<inf:dataRilascio>") + 18; Esistono = Indice > 18;
						Indice2 = tmp1.indexOf("</inf:dataRilascio>",Indice) ; if(Esistono &= Indice2 > Indice)DataRilascio = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataRilascio ="";
						// motivo
						Indice = tmp1.indexOf("<inf:motivo>") + 12 ; Esistono = Indice > 12;
						Indice2 = tmp1.indexOf("</inf:motivo>",Indice) ; if(Esistono &= Indice2 > Indice)Motivo = tmp1.substring(Indice,Indice2).trim();else Motivo ="";

						if( NumeroDocumento != ""){text3.append(Html.fromHtml("<br>Numero CIG: <b>"+ NumeroDocumento));testoEsportPDF += "<br>Numero CIG: " + NumeroDocumento;}
						if( DataEmissione != ""){text3.append(Html.fromHtml("<br>Data Emissione: <b>"+ DataEmissione));testoEsportPDF += "<br>Data Emissione: " + DataEmissione;}
						if( DataScadenza != ""){text3.append(Html.fromHtml("<br>Data Scadenza: <b>"+ DataScadenza));testoEsportPDF += "<br>Data Scadenza: " + DataScadenza;}
						if( DataRilascio != ""){text3.append(Html.fromHtml("<br>Data Rilascio: <b>"+ DataRilascio));testoEsportPDF += "<br>Data Rilascio: " + DataRilascio;}
						if( Motivo != ""){text3.append(Html.fromHtml("<br>Motivo: <b>"+ Motivo));testoEsportPDF += "<br>Motivo: " + Motivo;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";

						// LISTA prescrizioni del CIG precedente
						IEstremoSinistro = tmp1.indexOf("<inf:listaPrescrizioni>") + 20 ; 	IEstremoDestro =  tmp1.indexOf("</inf:listaPrescrizioni>", IEstremoSinistro); 
						// Each previous CIG gets its own nested prescription list from its slice
						// tmp1. Elenco and tmp2 are overwritten every pass.
						if(IEstremoSinistro > 20 && IEstremoDestro > IEstremoSinistro)
							Elenco = tmp1.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else Elenco = "";

						int CountPrescrizioniCigPrec = contaParole("<inf:prescrizione>", Elenco); 
						if(CountPrescrizioniCigPrec > 0){
							text3.append(Html.fromHtml("<br><font color=#32AFF8>Prescrizioni Tecniche"));
							testoEsportPDF += "<br><font size 3 color=#32AFF8>Prescrizioni Tecniche</font>";

							IEstremoSinistro = 0;
							// i is scoped to this inner loop. The outer record position lives in
							// Partenza, so resetting IEstremoSinistro here leaves it unaffected.
							for (int i = 1; i < CountPrescrizioniCigPrec+1; i++) {
								// Leggo l'estremo sinistro
								IEstremoSinistro =  Elenco.indexOf("<inf:prescrizione>", IEstremoSinistro) + 5 ;

								// Leggo l'estremo destro
								IEstremoDestro = Elenco.indexOf("</inf:prescrizione>", IEstremoSinistro);

								if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
									tmp2 = Elenco.substring(IEstremoSinistro, IEstremoDestro).trim();
								else tmp2 = "" ;

								// descrizionePrescrizione
								Indice = tmp2.indexOf("<inf:descrizionePrescrizione>") + 29 ; Esistono = Indice > 29;
								Indice2 = tmp2.indexOf("</inf:descrizionePrescrizione>",Indice) ; if(Esistono &= Indice2 > Indice) Testo = tmp2.substring(Indice,Indice2).trim();else Testo ="";
								if( Testo != ""){text3.append(Html.fromHtml("<br>Prescrizione: <b>"+ Testo));testoEsportPDF += "<br>Prescrizione: "+ Testo;}

								text3.append(Html.fromHtml("<br>"));
								testoEsportPDF += "<br>";
							}
						}
					}				
				}
			}

			// ********** CAP **********
			if(AppGlobals.tipoDocumento.equals("CAP")){
				text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CAP</font>"));
				testoEsportPDF += "<br><br><font size 4 color=#808000>DATI CAP</font>";
				IEstremoSinistro = response.indexOf("<inf:datiCAP>") + 10 ; 	IEstremoDestro =  response.indexOf("</inf:datiCAP>", IEstremoSinistro); 
				// Paired offset and threshold of 10 for datiCAP.
				if(IEstremoSinistro > 10 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";

				String Categoria, LocalitaEsame, DataAbilitazioneEstero, NazioneRilascio;

				// numeroCAP
				Indice = tmp.indexOf("<inf:numeroCAP>",0) + 15 ; Esistono = Indice > 15;
				Indice2 = tmp.indexOf("</inf:numeroCAP>",Indice) ; if(Esistono &= Indice2 > Indice)  NumeroDocumento = tmp.substring(Indice,Indice2).trim();else NumeroDocumento ="";
				// Saldo Punti 
				Indice = tmp.indexOf("<inf:saldoPunti>",0) + 16 ; Esistono = Indice > 16;
				Indice2 = tmp.indexOf("</inf:saldoPunti>",Indice) ; if(Esistono &= Indice2 > Indice) SaldoPunti = tmp.substring(Indice,Indice2).trim();else SaldoPunti ="";
				// Data Emissione
				Indice = tmp.indexOf("<inf:dataEmissione>",0) + 19 ; Esistono = Indice > 19;
				Indice2 = tmp.indexOf("</inf:dataEmissione>",Indice) ; if(Esistono &= Indice2 > Indice)DataEmissione = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else DataEmissione ="";
				// Data Scadenza
				Indice = tmp.indexOf("<inf:dataScadenza>",0) + 18 ; Esistono = Indice > 18;
				Indice2 = tmp.indexOf("</inf:dataScadenza>",Indice) ; if(Esistono &= Indice2 > Indice) DataScadenza = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim()); else DataScadenza ="";
				// Categoria
				Indice = tmp.indexOf("<inf:categoriaPosseduta>",0) + 24 ; Esistono = Indice > 24;
				Indice2 = tmp.indexOf("</inf:categoriaPosseduta>",Indice) ; if(Esistono &= Indice2 > Indice) Categoria = tmp.substring(Indice,Indice2).trim();else Categoria ="";
				// Motivo
				Indice = tmp.indexOf("<inf:motivo>",0) + 12 ; Esistono = Indice > 12;
				Indice2 = tmp.indexOf("</inf:motivo>",Indice) ; if(Esistono &= Indice2 > Indice)Motivo = tmp.substring(Indice,Indice2).trim();else Motivo ="";
				// Data Esame
				Indice = tmp.indexOf("<inf:dataEsame>",0) + 15 ; Esistono = Indice > 15;
				Indice2 = tmp.indexOf("</inf:dataEsame>",Indice) ; if(Esistono &= Indice2 > Indice)DataEsame = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else DataEsame ="";
				// Localita Esame
				Indice = tmp.indexOf("<inf:localitaEsame>",0) + 19 ; Esistono = Indice > 19;
				Indice2 = tmp.indexOf("</inf:localitaEsame>",Indice) ; if(Esistono &= Indice2 > Indice) LocalitaEsame = tmp.substring(Indice,Indice2).trim();else LocalitaEsame ="";
				// dataAbilitazioneCAPEstero
				Indice = tmp.indexOf("<inf:dataAbilitazioneCAPEstero>",0) + 31 ; Esistono = Indice > 31;
				Indice2 = tmp.indexOf("</inf:dataAbilitazioneCAPEstero>",Indice) ; if(Esistono &= Indice2 > Indice) DataAbilitazioneEstero = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else DataAbilitazioneEstero ="";
				// nazioneRilascioCAPEstero
				Indice = tmp.indexOf("<inf:nazioneRilascioCAPEstero>",0) + 30 ; Esistono = Indice > 30;
				Indice2 = tmp.indexOf("</inf:nazioneRilascioCAPEstero>",Indice) ; if(Esistono &= Indice2 > Indice) NazioneRilascio = tmp.substring(Indice,Indice2).trim();else NazioneRilascio ="";

				// Colore in base alla scadenza: se scaduta segnalo l'allarme
				if(DateChecker.DataMaggioreUgualeOggi(DataScadenza)) Colore = "<b><font color=#00C000>"; else { Allarme = true; Colore = "<b><font color=#FF0000>"; }

				if( NumeroDocumento != ""){text3.append(Html.fromHtml("<br>Numero CAP: <b>"+ NumeroDocumento));testoEsportPDF += "<br>Numero CAP: " + NumeroDocumento;}
				if( SaldoPunti != ""){text3.append(Html.fromHtml("<br>Saldo Punti: <b>"+ SaldoPunti));testoEsportPDF += "<br>Saldo Punti: " + SaldoPunti;}
				if( DataEmissione != ""){text3.append(Html.fromHtml("<br>Data Emissione: <b>"+ DataEmissione));testoEsportPDF += "<br>Data Emissione: " + DataEmissione;}
				// The CAP expiry uses the same green/red and Allarme rule as the licence and CIG.
				if( DataScadenza != ""){text3.append(Html.fromHtml("<br>Data Scadenza: <b>"+Colore + DataScadenza));testoEsportPDF += "<br>Data Scadenza: " + Colore + DataScadenza +  "</font>";}

				if(Categoria != ""){text3.append(Html.fromHtml("<br>Categoria Posseduta: <b>"+ Categoria));testoEsportPDF += "<br>Categoria Posseduta: " + Categoria;}
				if(Motivo != ""){text3.append(Html.fromHtml("<br>Motivo: <b>"+ Motivo));testoEsportPDF += "<br>Motivo: " + Motivo;}
				if(DataEsame != ""){text3.append(Html.fromHtml("<br>Data Esame: <b>"+ DataEsame));testoEsportPDF += "<br>Data Esame: " + DataEsame;}
				if(LocalitaEsame != ""){text3.append(Html.fromHtml("<br>Località Esame: <b>"+ LocalitaEsame));testoEsportPDF += "<br>Località Esame: " + LocalitaEsame;}
				if(DataAbilitazioneEstero != ""){text3.append(Html.fromHtml("<br>Data Abilitazione CAP Estero: <b>"+ DataAbilitazioneEstero));testoEsportPDF += "<br>Data Abilitazione CAP Estero: " + DataAbilitazioneEstero;}
				if(NazioneRilascio != ""){text3.append(Html.fromHtml("<br>Nazione Rilascio CAP Estero: <b>"+ NazioneRilascio));testoEsportPDF += "<br>Nazione Rilascio CAP Estero: " + NazioneRilascio;}

				// LISTA messaggi
				IEstremoSinistro = tmp.indexOf("<inf:listaMessaggi>") + 15 ; 	IEstremoDestro =  tmp.indexOf("</inf:listaMessaggi>", IEstremoSinistro); 
				if(IEstremoSinistro > 15 && IEstremoDestro > IEstremoSinistro)
					Messaggio = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else Messaggio = "";

				int CountMessaggiCap = contaParole("<inf:messaggio>", Messaggio);
				if (CountMessaggiCap > 0 ){

					text3.append(Html.fromHtml("<br><font color=#32AFF8>Messaggi"));
					testoEsportPDF += "<br><font size 3 color=#32AFF8>Messaggi</font>";

					IEstremoSinistro = 0;
					for (int i = 1; i < CountMessaggiCap+1; i++) {
						// Leggo l'estremo sinistro
						IEstremoSinistro =  Messaggio.indexOf("<inf:messaggio>", IEstremoSinistro) +  5 ;

						// Leggo l'estremo destro
						IEstremoDestro = Messaggio.indexOf("</inf:messaggio>", IEstremoSinistro);

						if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
							tmp1 = Messaggio.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// testoMessaggio
						Indice = tmp1.indexOf("<inf:testoMessaggio>") + 20 ; Esistono = Indice > 20;
						Indice2 = tmp1.indexOf("</inf:testoMessaggio>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";

						if( Testo != ""){text3.append(Html.fromHtml("<br>Messaggio: <b>"+ Testo));testoEsportPDF += "<br>Messaggio: " + Testo;}

						text3.append(Html.fromHtml("<br>"));
						testoEsportPDF += "<br>";

					}
				}

				// CRONOLOGIA CAP
				IEstremoSinistro = response.indexOf("<inf:listaCronologiaCAP>") + 20 ; IEstremoDestro =  response.indexOf("</inf:listaCronologiaCAP>", IEstremoSinistro); 
				if(IEstremoSinistro > 20 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";

				// Each CAP history record has its own lines but no trailing <br>, so consecutive
				// records run straight on under their numbered headings.
				int n12 = contaParole("<inf:cronologiaCapPrecedenti>",tmp) ; if(n12>0){

					text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA CAP</font>"));
					testoEsportPDF += "<br><br><font size 4 color=#808000>CRONOLOGIA CAP</font>";
					int Partenza = 0;

					for ( int n8 = 1; n8 < n12+1;  n8++) {

						text3.append(Html.fromHtml("<br><small><b><font color=#32AFF8>CAP precedente: "+ n8));
						testoEsportPDF += "<br><font size 3 color=#32AFF8>CAP precedente: "+ n8 + "</font>";

						// Leggo l'estremo sinistro
						IEstremoSinistro =  tmp.indexOf("<inf:cronologiaCapPrecedenti>", Partenza) +  15 ;

						// Leggo l'estremo destro
						IEstremoDestro = tmp.indexOf("</inf:cronologiaCapPrecedenti>", IEstremoSinistro);

						// An offset and threshold of 15 on "<inf:cronologiaCapPrecedenti>" still
						// push the next search past the current "<".
						if(IEstremoSinistro >= 15 && IEstremoDestro > IEstremoSinistro)
							tmp1 = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// Salvo la posizione per la successiva ricerca
						Partenza = IEstremoSinistro;

						// numeroCAP
						Indice = tmp1.indexOf("<inf:numeroCAP>") + 15 ; Esistono = Indice > 15;
						Indice2 = tmp1.indexOf("</inf:numeroCAP>",Indice) ; if(Esistono &= Indice2 > Indice)  NumeroDocumento = tmp1.substring(Indice,Indice2).trim();else NumeroDocumento ="";
						// Data Emissione
						Indice = tmp1.indexOf("<inf:dataEmissione>") + 19 ; Esistono = Indice > 19;
						Indice2 = tmp1.indexOf("</inf:dataEmissione>",Indice) ; if(Esistono &= Indice2 > Indice)DataEmissione = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataEmissione ="";
						// Data Scadenza
						Indice = tmp1.indexOf("<inf:dataScadenza>") + 18 ; Esistono = Indice > 18;
						Indice2 = tmp1.indexOf("</inf:dataScadenza>",Indice) ; if(Esistono &= Indice2 > Indice) DataScadenza = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim()); else DataScadenza ="";
						// Motivo
						Indice = tmp1.indexOf("<inf:motivo>") + 12 ; Esistono = Indice > 12;
						Indice2 = tmp1.indexOf("</inf:motivo>",Indice) ; if(Esistono &= Indice2 > Indice)Motivo = tmp1.substring(Indice,Indice2).trim();else Motivo ="";
						// Categoria
						Indice = tmp1.indexOf("<inf:categoria>") + 15 ; Esistono = Indice > 15;
						Indice2 = tmp1.indexOf("</inf:categoria>",Indice) ; if(Esistono &= Indice2 > Indice)Categoria = tmp1.substring(Indice,Indice2).trim();else Categoria ="";

						if( NumeroDocumento != ""){text3.append(Html.fromHtml("<br>Numero CAP: <b>"+ NumeroDocumento));testoEsportPDF += "<br>Numero CAP: " + NumeroDocumento;}
						if( DataEmissione != ""){text3.append(Html.fromHtml("<br>Data Emissione: <b>"+ DataEmissione));testoEsportPDF += "<br>Data Emissione: " + DataEmissione;}
						if( DataScadenza != ""){text3.append(Html.fromHtml("<br>Data Scadenza: <b>"+ DataScadenza));testoEsportPDF += "<br>Data Scadenza: " + DataScadenza;}
						if( Motivo != ""){text3.append(Html.fromHtml("<br>Motivo: <b>"+ Motivo));testoEsportPDF += "<br>Motivo: " + Motivo;}
						if( Categoria != ""){text3.append(Html.fromHtml("<br>Categoria: <b>"+ Categoria));testoEsportPDF += "<br>Categoria: " + Categoria;}
					}				
				}
			}

			// ********** ADR **********
			if(AppGlobals.tipoDocumento.equals("ADR")){

				text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI ADR</font>"));
				testoEsportPDF += "<br><br><font size 4 color=#808000>DATI ADR</font>";

				// Dati del certificato di formazione professionale
				IEstremoSinistro = response.indexOf("<inf:datiCFP>") ; IEstremoDestro = response.indexOf("</inf:datiCFP>",IEstremoSinistro); 

				// No offset here: a start > -1 means found, and the slice begins at the opening
				// tag itself.
				if(IEstremoSinistro > -1 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";

				// The whole ADR detail block, including its messages, is skipped when datiCFP is
				// missing. The history below is still read.
				if(!tmp.equals("")){
					String TipoAdr, LocalitaEsame, NazioneRilascio;

					// numeroCertificatoFormazioneProfessionale
					Indice = tmp.indexOf("<inf:numeroCertificatoFormazioneProfessionale>",0) + 46 ; Esistono = Indice > 46;
					// "<inf:numeroCertificatoFormazioneProfessionale>" is 46 characters long. Each
					// field is searched from 0 inside the datiCFP slice.
					Indice2 = tmp.indexOf("</inf:numeroCertificatoFormazioneProfessionale>",Indice) ; if(Esistono &= Indice2 > Indice)  NumeroDocumento = tmp.substring(Indice,Indice2).trim();else NumeroDocumento ="";
					// dataEmissione
					Indice = tmp.indexOf("<inf:dataEmissione>",0) + 19 ; Esistono = Indice > 19;
					Indice2 = tmp.indexOf("</inf:dataEmissione>",Indice) ; if(Esistono &= Indice2 > Indice)DataEmissione = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else DataEmissione ="";
					// dataScadenza
					Indice = tmp.indexOf("<inf:dataScadenza>",0) + 18 ; Esistono = Indice > 18;
					Indice2 = tmp.indexOf("</inf:dataScadenza>",Indice) ; if(Esistono &= Indice2 > Indice) DataScadenza = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim()); else DataScadenza ="";
					// dataRilascio
					Indice = tmp.indexOf("<inf:dataRilascio>",0) + 18 ; Esistono = Indice > 18;
					Indice2 = tmp.indexOf("</inf:dataRilascio>",Indice) ; if(Esistono &= Indice2 > Indice) DataRilascio = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim()); else DataRilascio ="";
					// tipoCertificatoFormazioneProfessionale
					Indice = tmp.indexOf("<inf:tipoCertificatoFormazioneProfessionale>",0) + 44 ; Esistono = Indice > 44;
					Indice2 = tmp.indexOf("</inf:tipoCertificatoFormazioneProfessionale>",Indice) ; if(Esistono &= Indice2 > Indice) TipoAdr = tmp.substring(Indice,Indice2).trim();else TipoAdr ="";
					// motivo
					Indice = tmp.indexOf("<inf:motivo>",0) + 12 ; Esistono = Indice > 12;
					Indice2 = tmp.indexOf("</inf:motivo>",Indice) ; if(Esistono &= Indice2 > Indice)Motivo = tmp.substring(Indice,Indice2).trim();else Motivo ="";
					// dataEsame
					Indice = tmp.indexOf("<inf:dataEsame>",0) + 15 ; Esistono = Indice > 15;
					Indice2 = tmp.indexOf("</inf:dataEsame>",Indice) ; if(Esistono &= Indice2 > Indice)DataEsame = DateConverter.SistemaData(tmp.substring(Indice,Indice2).trim());else DataEsame ="";
					// localitaEsame
					Indice = tmp.indexOf("<inf:localitaEsame>",0) + 19 ; Esistono = Indice > 19;
					Indice2 = tmp.indexOf("</inf:localitaEsame>",Indice) ; if(Esistono &= Indice2 > Indice)LocalitaEsame = tmp.substring(Indice,Indice2).trim();else LocalitaEsame ="";

					// nazioneRilascioCFPEstero
					Indice = tmp.indexOf("<inf:nazioneRilascioCFPEstero>",0) + 30 ; Esistono = Indice > 30;
					Indice2 = tmp.indexOf("</inf:nazioneRilascioCFPEstero>",Indice) ; if(Esistono &= Indice2 > Indice)NazioneRilascio = tmp.substring(Indice,Indice2).trim();else NazioneRilascio ="";

					// Colore in base alla scadenza: se scaduta segnalo l'allarme
					if(DateChecker.DataMaggioreUgualeOggi(DataScadenza)) Colore = "<b><font color=#00C000>"; else { Allarme = true; Colore = "<b><font color=#FF0000>"; }

					if( NumeroDocumento != ""){text3.append(Html.fromHtml("<br>Numero ADR: <b>"+ NumeroDocumento));testoEsportPDF += "<br>Numero ADR: " + NumeroDocumento;}
					if( DataEmissione != ""){text3.append(Html.fromHtml("<br>Data Emissione: <b>"+ DataEmissione));testoEsportPDF += "<br>Data Emissione: " + DataEmissione;}
					if( DataRilascio != ""){text3.append(Html.fromHtml("<br>Data Rilascio: <b>"+ DataRilascio));testoEsportPDF += "<br>Data Rilascio: " + DataRilascio;}
					if( DataScadenza != ""){text3.append(Html.fromHtml("<br>Data Scadenza: <b>"+ Colore + DataScadenza));testoEsportPDF += "<br>Data Scadenza: " + Colore + DataScadenza + "</font>";}
					if( TipoAdr != ""){text3.append(Html.fromHtml("<br>Tipo ADR: <b>"+ TipoAdr));testoEsportPDF += "<br>>Tipo ADR: " + TipoAdr;}
					if( Motivo != ""){text3.append(Html.fromHtml("<br>Motivo: <b>"+ Motivo));testoEsportPDF += "<br>Motivo: " + Motivo;}
					if( DataEsame != ""){text3.append(Html.fromHtml("<br>Data Esame: <b>"+ DataEsame));testoEsportPDF += "<br>Data Esame: " + DataEsame;}
					if( LocalitaEsame != ""){text3.append(Html.fromHtml("<br>Località Esame: <b>"+ LocalitaEsame));testoEsportPDF += "<br>Località Esame: " + LocalitaEsame;}
					if( NazioneRilascio != ""){text3.append(Html.fromHtml("<br>Nazione Rilascio Estero: <b>"+ NazioneRilascio));testoEsportPDF += "<br>Nazione Rilascio Estero: " + NazioneRilascio;}

					// LISTA messaggi
					IEstremoSinistro = tmp.indexOf("<inf:listaMessaggi>") + 15 ; 	IEstremoDestro =  tmp.indexOf("</inf:listaMessaggi>", IEstremoSinistro); 
					if(IEstremoSinistro > 15 && IEstremoDestro > IEstremoSinistro)
						Messaggio = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
					else Messaggio = "";

					int CountMessaggiAdr = contaParole("<inf:messaggio>", Messaggio);
					if (CountMessaggiAdr > 0 ){

						text3.append(Html.fromHtml("<br><font color=#32AFF8>Messaggi"));
						testoEsportPDF += "<br><font size 3 color=#32AFF8>Messaggi</font>";

						IEstremoSinistro = 0;
						for (int i = 1; i < CountMessaggiAdr+1; i++) {
							// Leggo l'estremo sinistro
							IEstremoSinistro =  Messaggio.indexOf("<inf:messaggio>", IEstremoSinistro) +  5 ;

							// Leggo l'estremo destro
							IEstremoDestro = Messaggio.indexOf("</inf:messaggio>", IEstremoSinistro);

							if(IEstremoSinistro >= 5 && IEstremoDestro > IEstremoSinistro)
								tmp1 = Messaggio.substring(IEstremoSinistro ,IEstremoDestro ).trim();
							else tmp1 = "";

							// testoMessaggio
							Indice = tmp1.indexOf("<inf:testoMessaggio>") + 20 ; Esistono = Indice > 20;
							Indice2 = tmp1.indexOf("</inf:testoMessaggio>",Indice) ; if(Esistono &= Indice2 > Indice)Testo = tmp1.substring(Indice,Indice2).trim();else Testo ="";

							// Here the export line carries its own <br> and no separate export
							// <br> follows. An empty message adds a blank line on screen but
							// nothing to testoEsportPDF.
							if( Testo != ""){text3.append(Html.fromHtml("<br>Messaggio: <b>"+ Testo));testoEsportPDF += "<br>Messaggio: " + Testo + "<br>";}

							text3.append(Html.fromHtml("<br>"));

						}
					}


				}

				// CRONOLOGIA ADR
				IEstremoSinistro = response.indexOf("<inf:listaCronologiaCFP>") ; IEstremoDestro =  response.indexOf("</inf:listaCronologiaCFP>", IEstremoSinistro); 
				// Like datiCFP, found means a start > -1, and the slice keeps the opening tag.
				if(IEstremoSinistro > -1 && IEstremoDestro > IEstremoSinistro)
					tmp = response.substring(IEstremoSinistro ,IEstremoDestro ).trim();
				else tmp = "";

				int n12 = contaParole("<inf:certificatoFormazioneProfessionalePrecedente>",tmp) ; if(n12>0){

					text3.append(Html.fromHtml("<br><br><b><big><font color=#808000>CRONOLOGIA ADR</font>"));
					testoEsportPDF += "<br><br><font size 4 color=#808000>CRONOLOGIA ADR</font>";

					int Partenza = 0;

					for ( int n8 = 1; n8 < n12+1;  n8++) {
						String Categoria;

						text3.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ADR precedente: "+ n8));
						testoEsportPDF += "<br><font size 3 color=#32AFF8>ADR precedente: "+ n8 + "</font>";

						// Leggo l'estremo sinistro
						IEstremoSinistro =  tmp.indexOf("<inf:certificatoFormazioneProfessionalePrecedente>", Partenza) +  50 ;

						// Leggo l'estremo destro
						IEstremoDestro = tmp.indexOf("</inf:certificatoFormazioneProfessionalePrecedente>", IEstremoSinistro);

						// "<inf:certificatoFormazioneProfessionalePrecedente>" is exactly 50
						// characters long, so the slice starts right after the tag. A missing tag
						// gives 49 and is rejected by the >= 50 test.
						if(IEstremoSinistro >= 50 && IEstremoDestro > IEstremoSinistro)
							tmp1 = tmp.substring(IEstremoSinistro ,IEstremoDestro ).trim();
						else tmp1 = "";

						// Salvo la posizione per la successiva ricerca
						Partenza = IEstremoSinistro;

						// numeroCertificatoFormazioneProfessionale
						Indice = tmp1.indexOf("<inf:numeroCertificatoFormazioneProfessionale>") + 46 ; Esistono = Indice > 46;
						Indice2 = tmp1.indexOf("</inf:numeroCertificatoFormazioneProfessionale>",Indice) ; if(Esistono &= Indice2 > Indice)  NumeroDocumento = tmp1.substring(Indice,Indice2).trim();else NumeroDocumento ="";
						// Data Emissione
						Indice = tmp1.indexOf("<inf:dataEmissione>") + 19 ; Esistono = Indice > 19;
						Indice2 = tmp1.indexOf("</inf:dataEmissione>",Indice) ; if(Esistono &= Indice2 > Indice)DataEmissione = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim());else DataEmissione ="";
						// Data Scadenza
						Indice = tmp1.indexOf("<inf:dataScadenza>") + 18 ; Esistono = Indice > 18;
						Indice2 = tmp1.indexOf("</inf:dataScadenza>",Indice) ; if(Esistono &= Indice2 > Indice) DataScadenza = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim()); else DataScadenza ="";
						// Data Rilascio
						Indice = tmp1.indexOf("<inf:dataRilascio>") + 18 ; Esistono = Indice > 18;
						Indice2 = tmp1.indexOf("</inf:dataRilascio>",Indice) ; if(Esistono &= Indice2 > Indice) DataRilascio = DateConverter.SistemaData(tmp1.substring(Indice,Indice2).trim()); else DataRilascio ="";
						// Motivo
						Indice = tmp1.indexOf("<inf:motivo>") + 12 ; Esistono = Indice > 12;
						Indice2 = tmp1.indexOf("</inf:motivo>",Indice) ; if(Esistono &= Indice2 > Indice)Motivo = tmp1.substring(Indice,Indice2).trim();else Motivo ="";
						// Categoria
						Indice = tmp1.indexOf("<inf:categoria>") + 15 ; Esistono = Indice > 15;
						Indice2 = tmp1.indexOf("</inf:categoria>",Indice) ; if(Esistono &= Indice2 > Indice)Categoria = tmp1.substring(Indice,Indice2).trim();else Categoria ="";

						if( NumeroDocumento != ""){text3.append(Html.fromHtml("<br>Numero ADR: <b>"+ NumeroDocumento));testoEsportPDF += "<br>Numero ADR: " + NumeroDocumento;}
						if( DataEmissione != ""){text3.append(Html.fromHtml("<br>Data Emissione: <b>"+ DataEmissione));testoEsportPDF += "<br>Data Emissione: " + DataEmissione;}
						if( DataScadenza != ""){text3.append(Html.fromHtml("<br>Data Scadenza: <b>"+ DataScadenza));testoEsportPDF += "<br>Data Scadenza: " + DataScadenza;}
						if( DataRilascio != ""){text3.append(Html.fromHtml("<br>Data Rilascio: <b>"+ DataRilascio));testoEsportPDF += "<br>Data Rilascio: " + DataRilascio;}
						if( Motivo != ""){text3.append(Html.fromHtml("<br>Motivo: <b>"+ Motivo));testoEsportPDF += "<br>Motivo: " + Motivo;}
						if( Categoria != ""){text3.append(Html.fromHtml("<br>Categoria: <b>"+ Categoria));testoEsportPDF += "<br>Categoria: " + Categoria;}
					}				
				}
			}

			// Pulsante delle anteprime delle patenti precedenti
			if(FlagAnteprimaPatentiVecchie){
				// The flag is only set to true in the licence history. For any other type the
				// button shows only if the flag was already true before this reply.
				anteprimaPdfvecchie.setVisibility(View.VISIBLE);
			}else{
				anteprimaPdfvecchie.setVisibility(View.GONE);
			}

			// The alarm is opened on the success path as well, after all sections have been
			// written and Allarme has its final value for this reply.
			new AlarmNotifier().open();

			// Focus goes to the details header, so the screen opens at the top of the new details.
			text2.requestFocus();

		}
	}

}

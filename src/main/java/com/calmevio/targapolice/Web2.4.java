package com.calmevio.targapolice;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Activity that shows a moped lookup result, both as formatted text in rispostaTotale1 and as a
 * parallel HTML string in rispostaTotale1HTML, which is handed to glo.datiMCTCSwitch at the end.
 */
public class Web2 extends Activity {
	AppGlobals glo;
	TextView Risposta;
	EditText rispostaTotale1;
	String rispostaTotale1HTML;
	Boolean Fine1 = false;
	int TentativiVisura = 0;
	Button ExportPdf;
	Button buttonAnagrafica;
	Button buttonCopia;
	
	/**
	 * Parses the service response by plain string search for each tag rather than with an XML
	 * parser, so tag spellings and their lengths must match exactly.
	 */
	public class CiclomotoreTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			return "";
		}
		
		@Override
		protected void onPostExecute(String resStringa)
		{
			String resString;
			try
			{
				// Decoding turns '+' into spaces and percent escapes into characters. If UTF-8 is
				// unsupported, the raw text is parsed instead.
				resString = URLDecoder.decode(resStringa,"UTF-8");
			}
			catch (UnsupportedEncodingException e) { resString = resStringa; }
			
			Risposta.setBackgroundColor(Color.TRANSPARENT);
			Risposta.setVisibility(View.VISIBLE);
			
			// The error marker is checked before any parsing. An error response neither sets Fine1
			// nor shows the result buttons, except after the last attempt.
			if (resString.indexOf(">GROSSO ERRORE<",0) > -1 )
			{
				// TentativiVisura is an activity field and is not reset here, so it counts across
				// every task started from this one. Attempts 1 to 4 each start a new task, and the
				// fifth error stops the loop, for five attempts in all.
				++TentativiVisura;
				if (TentativiVisura <5)
				{
					Web2.CiclomotoreTask Task = new Web2.CiclomotoreTask();
					Task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					return;
				}
				else
				{
					// The alert is still opened after giving up, so it appears on both the failure
					// path and the normal end.
					Risposta.append(Html.fromHtml("<small>Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>"));
					Fine1 = true;
					Web2.AlertHandler alert = new Web2.AlertHandler();
					alert.open();
					return;
				}
			}
			
			Fine1 = true;
			
			ExportPdf.setVisibility(View.VISIBLE);
			buttonCopia.setVisibility(View.VISIBLE);
			
			DateConverter dataconv = new DateConverter();
			
			int startPos = 0;
			int endPos = 0;
			String datiProprietario = "";
			
			startPos = resString.indexOf("<inf:datiProprietario>",0);
			endPos = resString.indexOf("</inf:datiProprietario>",startPos);
			// The start index is not advanced, so datiProprietario keeps its 22-character opening
			// tag. This guarantees that every inner tag below is found at an index of 1 or more. A
			// block starting before index 22, or a missing tag giving -1, yields an empty string.
			if (startPos >=22 & endPos > startPos ) datiProprietario = resString.substring(startPos,endPos).trim();
			else datiProprietario = "";
			
			// Both flags can be true, and then both owner sections are appended. If neither is
			// true, no owner section is shown.
			Boolean personaFisica = (datiProprietario.indexOf("<inf:personaFisica>") >=0);
			Boolean personaGiuridica = (datiProprietario.indexOf("<inf:personaGiuridica>") >=0);
			
			if (personaFisica)
			{
				String nome = "";
				String cognome = "";
				String dataNascita = "";
				String codiceFiscale = "";
				String provinciaNascita = "";
				String comuneNascita = "";
				String localitaEstera = "";
				String statoEstero = "";
				String comuneResidenza = "";
				String provinciaResidenza = "";
				String indirizzoResidenza = "";
				
				// Each offset equals the length of its opening tag: "<inf:nome>" is 10 characters.
				// A missing tag gives -1 + 10 = 9, which fails the "> 10" test, so the field stays
				// empty. The whole tag, including "<inf:", is searched, so "<inf:nome>" does not
				// match inside "<inf:cognome>".
				startPos = datiProprietario.indexOf("<inf:nome>",0) + 10;
				endPos = datiProprietario.indexOf("</inf:nome>",startPos);
				// replaceAll removes "AMP;" to leave a bare "&" from "&AMP;", and turns "&NBSP;"
				// into a space. Both matches are case-sensitive.
				if (startPos > 10 & endPos > startPos ) nome = datiProprietario.substring(startPos,endPos).trim().replaceAll("AMP;",""). replaceAll("&NBSP;"," ");
				else nome = "";
				
				startPos = datiProprietario.indexOf("<inf:cognome>",0) + 13;
				endPos = datiProprietario.indexOf("</inf:cognome>",startPos);
				if (startPos > 13 & endPos > startPos ) cognome = datiProprietario.substring(startPos,endPos).trim().replaceAll("AMP;",""). replaceAll("&NBSP;"," ");
				else cognome = "";
				
				startPos = datiProprietario.indexOf("<inf:dataNascita>",0) + 17;
				endPos = datiProprietario.indexOf("</inf:dataNascita>",startPos);
				if (startPos > 17 & endPos > startPos ) dataNascita = dataconv.SistemaData(datiProprietario.substring(startPos,endPos).trim());
				else dataNascita = "";
				
				startPos = datiProprietario.indexOf("<inf:codiceFiscale>",0) + 19;
				endPos = datiProprietario.indexOf("</inf:codiceFiscale>",startPos);
				if (startPos > 19 & endPos > startPos ) codiceFiscale = datiProprietario.substring(startPos,endPos).trim();
				else codiceFiscale = "";
				
				// Only the first siglaProvincia and descrizioneComune in the owner block are read.
				// Whichever one comes first is shown under the birth labels.
				startPos = datiProprietario.indexOf("<inf:siglaProvincia>",0) + 20;
				endPos = datiProprietario.indexOf("</inf:siglaProvincia>",startPos);
				if (startPos > 20 & endPos > startPos ) provinciaNascita = datiProprietario.substring(startPos,endPos).trim();
				else provinciaNascita = "";
				
				startPos = datiProprietario.indexOf("<inf:descrizioneComune>",0) + 23;
				endPos = datiProprietario.indexOf("</inf:descrizioneComune>",startPos);
				if (startPos > 23 & endPos > startPos ) comuneNascita = datiProprietario.substring(startPos,endPos).trim();
				else comuneNascita = "";
				
				startPos = datiProprietario.indexOf("<inf:localitaEstera>",0) + 20;
				endPos = datiProprietario.indexOf("</inf:localitaEstera>",startPos);
				if (startPos > 20 & endPos > startPos ) localitaEstera = datiProprietario.substring(startPos,endPos).trim();
				else localitaEstera = "";
				
				startPos = datiProprietario.indexOf("<inf:codiceInternazionaleEstero>",0) + 32;
				endPos = datiProprietario.indexOf("</inf:codiceInternazionaleEstero>",startPos);
				if (startPos > 32 & endPos > startPos ) statoEstero = datiProprietario.substring(startPos,endPos).trim();
				else statoEstero = "";
				
				startPos = datiProprietario.indexOf("<inf:provinciaResidenza>",0) + 24;
				endPos = datiProprietario.indexOf("</inf:provinciaResidenza>",startPos);
				if (startPos > 24 & endPos > startPos ) provinciaResidenza = datiProprietario.substring(startPos,endPos).trim();
				else provinciaResidenza = "";
				
				startPos = datiProprietario.indexOf("<inf:comuneResidenza>",0) + 21;
				endPos = datiProprietario.indexOf("</inf:comuneResidenza>",startPos);
				if (startPos > 21 & endPos > startPos ) comuneResidenza = datiProprietario.substring(startPos,endPos).trim();
				else comuneResidenza = "";
				
				startPos = datiProprietario.indexOf("<inf:indirizzoResidenza>",0) + 24;
				endPos = datiProprietario.indexOf("</inf:indirizzoResidenza>",startPos);
				if (startPos > 24 & endPos > startPos ) indirizzoResidenza = datiProprietario.substring(startPos,endPos).trim();
				else indirizzoResidenza = "";
				
				// Each Html.fromHtml call is parsed on its own, so the unclosed <b> tags do not
				// carry over into later appends.
				rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>PROPRIETARIO</font>"));
				// The HTML copy uses font size=4 where the display uses <b><big>. Each field below
				// must be appended to both so the two stay in step.
				rispostaTotale1HTML= rispostaTotale1HTML + "<font size=4 color=#808000>PROPRIETARIO</font>";
				//Display
				if (cognome !=""){rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + cognome));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Cognome: " + cognome;}
				if (nome !=""){rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + nome));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Nome: " + nome;}
				if (dataNascita !=""){rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + dataNascita));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Data Nascita: " + dataNascita;}
				if (codiceFiscale !=""){rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + codiceFiscale));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Codice Fiscale: " + codiceFiscale;}
				if (comuneNascita !=""){rispostaTotale1.append(Html.fromHtml("<br>Comune di Nascita: <b>" + comuneNascita));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Comune di Nascita: " + comuneNascita;}
				if (provinciaNascita !=""){rispostaTotale1.append(Html.fromHtml("<br>Provincia di Nascita: <b>" + provinciaNascita));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Provincia di Nascita: " + provinciaNascita;}
				if (localitaEstera !=""){rispostaTotale1.append(Html.fromHtml("<br>Località Estera di Nascita: <b>" + localitaEstera));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Località Estera di Nascita: " + localitaEstera;}
				if (statoEstero !=""){rispostaTotale1.append(Html.fromHtml("<br>Stato Estero di Nascita: <b>" + statoEstero));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Stato Estero di Nascita: " + statoEstero;}
				if (comuneResidenza !=""){rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + comuneResidenza));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Comune Residenza: " + comuneResidenza;}
				if (provinciaResidenza !=""){rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + provinciaResidenza));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Provincia Residenza: " + provinciaResidenza;}
				if (indirizzoResidenza !=""){rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + indirizzoResidenza));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Indirizzo: " + indirizzoResidenza;}
				
				// The tax code is only published, and the registry button only shown, for a
				// natural person whose code was found.
				if (codiceFiscale != ""){glo.codiceFiscaleSwitch = codiceFiscale; buttonAnagrafica.setVisibility(View.VISIBLE);}
				
			}
			
			if (personaGiuridica)
			{
				String denominazione = "";
				String tipoSocieta = "";
				String comuneSede = "";
				String provinciaSede = "";
				String localitaEsteraSede = "";
				String statoEsteroSede = "";
				String indirizzo = "";
				String partitaIva = "";
				
				// "<inf:denominazionePersonaGiuridica>" is 35 characters.
				startPos = datiProprietario.indexOf("<inf:denominazionePersonaGiuridica>",0) + 35;
				endPos = datiProprietario.indexOf("</inf:denominazionePersonaGiuridica>",startPos);
				if (startPos > 35 & endPos > startPos ) denominazione = datiProprietario.substring(startPos,endPos).trim().replaceAll("AMP;",""). replaceAll("&NBSP;"," ");
				else denominazione = "";
				
				startPos = datiProprietario.indexOf("<inf:tipoSocieta>",0) + 17;
				endPos = datiProprietario.indexOf("</inf:tipoSocieta>",startPos);
				if (startPos > 17 & endPos > startPos ) tipoSocieta = datiProprietario.substring(startPos,endPos).trim();
				else tipoSocieta = "";
				
				startPos = datiProprietario.indexOf("<inf:siglaProvincia>",0) + 20;
				endPos = datiProprietario.indexOf("</inf:siglaProvincia>",startPos);
				if (startPos > 20 & endPos > startPos ) provinciaSede = datiProprietario.substring(startPos,endPos).trim();
				else provinciaSede = "";
				
				startPos = datiProprietario.indexOf("<inf:descrizioneComune>",0) + 23;
				endPos = datiProprietario.indexOf("</inf:descrizioneComune>",startPos);
				if (startPos > 23 & endPos > startPos ) comuneSede = datiProprietario.substring(startPos,endPos).trim();
				else comuneSede = "";
				
				startPos = datiProprietario.indexOf("<inf:indirizzo>",0) + 15;
				endPos = datiProprietario.indexOf("</inf:indirizzo>",startPos);
				if (startPos > 15 & endPos > startPos ) indirizzo = datiProprietario.substring(startPos,endPos).trim();
				else indirizzo = "";
				
				startPos = datiProprietario.indexOf("<inf:localitaEstera>",0) + 20;
				endPos = datiProprietario.indexOf("</inf:localitaEstera>",startPos);
				if (startPos > 20 & endPos > startPos ) localitaEsteraSede = datiProprietario.substring(startPos,endPos).trim();
				else localitaEsteraSede = "";
				
				startPos = datiProprietario.indexOf("<inf:codiceInternazionaleEstero>",0) + 32;
				endPos = datiProprietario.indexOf("</inf:codiceInternazionaleEstero>",startPos);
				if (startPos > 32 & endPos > startPos ) statoEsteroSede = datiProprietario.substring(startPos,endPos).trim();
				else statoEsteroSede = "";
				
				startPos = datiProprietario.indexOf("<inf:partitaIVA>",0) + 16;
				endPos = datiProprietario.indexOf("</inf:partitaIVA>",startPos);
				if (startPos > 16 & endPos > startPos ) partitaIva = datiProprietario.substring(startPos,endPos).trim();
				else partitaIva = "";
				
				rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>PROPRIETARIO</font>"));
				rispostaTotale1HTML= rispostaTotale1HTML + "<font size=4 color=#808000>PROPRIETARIO</font>";
				//Display
				if (denominazione !=""){rispostaTotale1.append(Html.fromHtml("<br>Denominazione Persona Giuridica: <b>" + denominazione));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Denominazione Persona Giuridica: " + denominazione;}
				if (tipoSocieta !=""){rispostaTotale1.append(Html.fromHtml("<br>Tipo Società: <b>" + tipoSocieta));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Tipo Società: " + tipoSocieta;}
				if (comuneSede !=""){rispostaTotale1.append(Html.fromHtml("<br>Comune Sede: <b>" + comuneSede));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Comune Sede: " + comuneSede;}
				if (provinciaSede !=""){rispostaTotale1.append(Html.fromHtml("<br>Provincia Sede: <b>" + provinciaSede));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Provincia Sede: " + provinciaSede;}
				if (localitaEsteraSede !=""){rispostaTotale1.append(Html.fromHtml("<br>Località Estera Sede: <b>" + localitaEsteraSede));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Località Estera Sede: " + localitaEsteraSede;}
				if (statoEsteroSede !=""){rispostaTotale1.append(Html.fromHtml("<br>Stato Estero Sede: <b>" + statoEsteroSede));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Stato Estero Sede: " + statoEsteroSede;}
				if (indirizzo !=""){rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + indirizzo));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Indirizzo: " + indirizzo;}
				if (partitaIva !=""){rispostaTotale1.append(Html.fromHtml("<br>Partita IVA: <b>" + partitaIva));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Partita IVA: " + partitaIva;}
				
			}
			
			String datiContrassegnati;
			int scarti = 0;
			// scarti is still 0 here, so startPos is the raw tag index. The block keeps its
			// opening tag, and scarti is only then set to 35, the tag's length, for the bounds
			// test.
			startPos = resString.indexOf("<inf:datiCiclomotoreContrassegnato>") + scarti;
			scarti = 35;
			endPos = resString.indexOf("</inf:datiCiclomotoreContrassegnato>",startPos);
			if (startPos >= scarti & endPos > startPos ) datiContrassegnati = resString.substring(startPos,endPos).trim();
			else datiContrassegnati = "";
			
			String codContrassegno = "";
			String dataRilascio = "";
			String dataCessazione = "";
			String causale = "";
			String marcaOperativa = "";
			
			scarti = 21;
			// The offsets below are the opening-tag lengths: codContrassegno 21, dataRilascio 18,
			// dataCessazione 20, causale 13, marcaOperativa 20.
			startPos = datiContrassegnati.indexOf("<inf:codContrassegno>",0) + scarti;
			endPos = datiContrassegnati.indexOf("</inf:codContrassegno>",startPos);
			if (startPos > scarti & endPos > startPos ) codContrassegno = datiContrassegnati.substring(startPos,endPos).trim();
			else codContrassegno = "";
			
			scarti = 18;
			startPos = datiContrassegnati.indexOf("<inf:dataRilascio>",0) + scarti;
			endPos = datiContrassegnati.indexOf("</inf:dataRilascio>",startPos);
			if (startPos > scarti & endPos > startPos ) dataRilascio = dataconv.SistemaData(datiContrassegnati.substring(startPos,endPos).trim());
			else dataRilascio = "";
			
			scarti = 20;
			startPos = datiContrassegnati.indexOf("<inf:dataCessazione>",0) + scarti;
			endPos = datiContrassegnati.indexOf("</inf:dataCessazione>",startPos);
			if (startPos > scarti & endPos > startPos ) dataCessazione = dataconv.SistemaData(datiContrassegnati.substring(startPos,endPos).trim());
			else dataCessazione = "";
			
			scarti = 13;
			startPos = datiContrassegnati.indexOf("<inf:causale>",0) + scarti;
			endPos = datiContrassegnati.indexOf("</inf:causale>",startPos);
			if (startPos > scarti & endPos > startPos ) causale = datiContrassegnati.substring(startPos,endPos).trim();
			else causale = "";
			
			scarti = 20;
			startPos = datiContrassegnati.indexOf("<inf:marcaOperativa>",0) + scarti;
			endPos = datiContrassegnati.indexOf("</inf:marcaOperativa>",startPos);
			if (startPos > scarti & endPos > startPos ) marcaOperativa = datiContrassegnati.substring(startPos,endPos).trim();
			else marcaOperativa = "";
			
			//Display
			rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI CONTRASSEGNO</font>"));
			rispostaTotale1HTML= rispostaTotale1HTML + "<br><br>" + "<font size=4 color=#808000>DATI CONTRASSEGNO</font>";
			if (codContrassegno !=""){rispostaTotale1.append(Html.fromHtml("<br>Cod Contrassegno: <b>" + codContrassegno));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Cod Contrassegno: " + codContrassegno;}
			if (dataRilascio !=""){rispostaTotale1.append(Html.fromHtml("<br>Data Rilascio: <b>" + dataRilascio));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Data Rilascio: " + dataRilascio;}
			if (dataCessazione !=""){rispostaTotale1.append(Html.fromHtml("<br>Data Cessazione: <b>" + dataCessazione));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Data Cessazione: " + dataCessazione;}
			if (causale !=""){rispostaTotale1.append(Html.fromHtml("<br>Causale: <b>" + causale));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Causale: " + causale;}
			if (marcaOperativa !=""){rispostaTotale1.append(Html.fromHtml("<br>Marca Operativa: <b>" + marcaOperativa));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "Marca Operativa: " + marcaOperativa;}
			
			// the message block is kept with its opening tag
			String datiMessaggi;
			// 19 is the length of "<inf:listaMessaggi>", the shortest start index accepted for the
			// block.
			scarti = 19;
			startPos = resString.indexOf("<inf:listaMessaggi>");
			endPos = resString.indexOf("</inf:listaMessaggi>",startPos);
			if (endPos > startPos & startPos >= scarti ) datiMessaggi = resString.substring(startPos,endPos).trim();
			else datiMessaggi = "";
			
			String cercoStringa = "<inf:messaggio>";
			// With no message block, datiMessaggi is empty and the section is skipped.
			int quantiMess = contaParole(cercoStringa,datiMessaggi);
			if (quantiMess > 0)
			{
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>MESSAGGI"));
				rispostaTotale1HTML= rispostaTotale1HTML + "<br><br>" + "<font size=4 color=#808000>MESSAGGI</font>";
				startPos = 0;
				endPos = 0;
				String CercaTesto = "<inf:testoMessaggio>";
				String testoMessaggio = "";
				
				// i runs from 1 to quantiMess and is also the number shown for each message.
				for (int i = 1;i<(quantiMess+1);i++)
				{
					scarti = CercaTesto.length();
					// startPos carries over from the previous pass, so each search starts just
					// after the previous message's opening tag.
					startPos = datiMessaggi.indexOf(CercaTesto,startPos) + scarti;
					endPos = datiMessaggi.indexOf("</inf:testoMessaggio>",startPos);
					if (startPos > scarti & endPos > startPos ) testoMessaggio = datiMessaggi.substring(startPos,endPos).trim();
					else testoMessaggio = "";
					
					// The number is printed only for non-empty texts, so an empty message leaves a
					// gap in the numbering.
					if (testoMessaggio != ""){rispostaTotale1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + i));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + "<font size 3 color=#32AFF8>numero " + i + "</font>";}
					
					if (testoMessaggio != ""){rispostaTotale1.append(Html.fromHtml("<br><b>" + testoMessaggio));rispostaTotale1HTML = rispostaTotale1HTML + "<br>" + testoMessaggio;}
					
				}
			}
			
			
			
			// Publishes the HTML copy built above. Anything appended after this line would not
			// reach glo.datiMCTCSwitch.
			glo.datiMCTCSwitch = rispostaTotale1HTML;
			
			Fine1 = true;
			Web2.AlertHandler alert = new Web2.AlertHandler();
			alert.open();
		}
	}
}

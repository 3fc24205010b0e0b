package com.calmevio.targapolice;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class Web6_C extends Activity {
	
	/**
	 * Static, so the last decoded reply is shared by every instance of the activity.
	 */
	static String rispostaTotale = "";
	
	EmissionStandardTable glo;
	
	Boolean Fine1;
	
	TextView Risposta;
	
	int TentativiVisura;
	
	int PaginaAperta;
	
	LinearLayout LinearLayout0, linearLayoutDati, linearLayoutSimilitudine, linearLayoutNuovaRicerca;
	
	/**
	 * As filled below: test1 is the header HTML, test2 the details HTML, test3 the country code
	 * and test4 the country name.
	 */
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

	ResultsAdapter adapterListView;
		
	ListView listView;

	Boolean RicercaAvviata;
	
	// Parses the reply of the registration service and shows either the error or the registrations found
	public class ResponseParseTask extends AsyncTask<String, Void, String> {

    	/**
    	 * Used only in the authentication-failure message.
    	 */
    	String tipoCredenziale = "";

    	@Override
		protected void onPostExecute(String result) {
			try {
				// URLDecoder also turns '+' into a space. UTF-8 is always supported, so the catch
				// keeps the raw reply only as a formality.
				rispostaTotale = URLDecoder.decode(result, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				rispostaTotale = result;
			}
			Risposta.setBackgroundColor(Color.TRANSPARENT);
			Risposta.setVisibility(View.VISIBLE);
			// A ">GROSSO ERRORE<" reply starts a fresh task instead of showing an error. The
			// counter is never reset here, so once it reaches 5 the error message is shown.
			if (rispostaTotale.indexOf(">GROSSO ERRORE<", 0) > -1) {
				TentativiVisura++;
				if (TentativiVisura < 5) {
					// The retry task has its own empty tipoCredenziale. The history is not opened
					// on this path; that waits for a final outcome.
					new ResponseParseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					String Messaggio = "Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente<br>";
				    Risposta.append(Html.fromHtml("<small>" + Messaggio));
				    Fine1 = true;
				    new SearchHistoryDb().open();
				}
		     } else if (rispostaTotale.indexOf("<GROSSOERRORE>[SSL: DH_KEY_TOO_SMALL]", 0) > -1) {
					String Messaggio = "Errore: <b><font color=#FF0000>Servizio non disponibile momentaneamente. Codice 999<br>";
			        Risposta.append(Html.fromHtml("<small>" + Messaggio));
				    Fine1 = true;
				    new SearchHistoryDb().open();
		     } else if (rispostaTotale.indexOf("<inf:descrizioneErrore>", 0) > -1) {
				// 23 is the length of "<inf:descrizioneErrore>", so the substring starts at the
				// description text.
				int Segnalino = rispostaTotale.indexOf("<inf:descrizioneErrore>") + 23, a = rispostaTotale.indexOf("</inf:descrizioneErrore>", Segnalino);
				String Messaggio = rispostaTotale.substring(Segnalino, a).toUpperCase().trim();
		        Risposta.append(Html.fromHtml("<small>" + "Errore: <font color=#FF0000>" + Messaggio + "<br>"));
			    Fine1 = true;
			    new SearchHistoryDb().open();
			} else if (rispostaTotale.indexOf("faultcode", 0) > -1) {
				String rispostaTotaleEN = rispostaTotale.toUpperCase();
				rispostaTotaleEN = rispostaTotaleEN.replaceAll("XML:LANG=\"EN\">", "");
				rispostaTotaleEN = rispostaTotaleEN.replaceAll("XML:LANG=\"IT\">", "");
				// 12 is the length of "<FAULTSTRING". Upper-casing and dropping the language
				// attribute leave "<FAULTSTRING " before the text, so the trimmed substring is the
				// message alone.
				int Segnalino = rispostaTotaleEN.indexOf("<FAULTSTRING", 0) + 12,
		            a = rispostaTotaleEN.indexOf("</FAULTSTRING", Segnalino);
				// A missing tag gives -1 + 12 = 11, so "> 12" means the tag was found.
				if (Segnalino > 12 & a > Segnalino) {
					if (rispostaTotaleEN.indexOf("ERRORE DURANTE L'AUTENTICAZIONE") > -1) {
						String Messaggio = "Credenziali " + tipoCredenziale + ": <font color=#FF0000>errore autenticazione. <b>PASSWORD SCADUTA</b>, oppure Credenziali errate<br>";
						Risposta.append(Html.fromHtml("<small>" + Messaggio));
					} else {
						String Messaggio = "Errore: <font color=#FF0000>" + rispostaTotaleEN.substring(Segnalino, a).trim() + "<br>";
						Risposta.append(Html.fromHtml("<small>" + Messaggio));
					}
				} else {
		            Risposta.append(Html.fromHtml("<small><font color=#FF0000>Errore Server Ced Motorizzazione<br>"));
				}
				Fine1 = true;
			    new SearchHistoryDb().open();
			} else if (rispostaTotale.indexOf("non è momentaneamente disponibile", 0) > -1) {
				String Messaggio = "Errore: <font color=#FF0000>Servizio non disponibile momentaneamente<br>";
				Risposta.append(Html.fromHtml("<small>" + Messaggio));
				Fine1 = true;
			    new SearchHistoryDb().open();
			} else {
				// Only whether an error-code element is present matters; its value is never shown.
				// A missing tag gives -1 + 19 = 18, which fails the "> 19" test.
				int Segnalino = rispostaTotale.indexOf("<inf:codiceErrore>", 0) + 19,
					a = rispostaTotale.indexOf("</inf:codiceErrore>", Segnalino);
				if (Segnalino > 19 & a > Segnalino) {
					Risposta.append(Html.fromHtml("<small><b><font color=#FF0000>Errore Interno Ced Motorizzazione<br>"));
					Fine1 = true;
				    new SearchHistoryDb().open();
				} else {
					RicercaAvviata = true;
					Fine1 = true;
			    	
			    	List<ResultItem> lista = new ArrayList<ResultItem>();

			    	Boolean NessunRisultato = false;
			    	
			    	String FLusso = "";
			    	// FLusso stays empty when no code matches, and the header then reads just
			    	// "STATO".
			    	if (glo.CodiceStatoEstero == "IT") FLusso = "ITALIA";
			    	if (glo.CodiceStatoEstero == "RO") FLusso = "ROMANIA";
			    	if (glo.CodiceStatoEstero == "DE") FLusso = "GERMANIA";
			    	if (glo.CodiceStatoEstero == "NL") FLusso = "PAESI BASSI";
			    	if (glo.CodiceStatoEstero == "GB") FLusso = "REGNO UNITO";
			    	if (glo.CodiceStatoEstero == "BE") FLusso = "BELGIO";
			    	if (glo.CodiceStatoEstero == "SK") FLusso = "SLOVACCHIA";
			    	if (glo.CodiceStatoEstero == "EE") FLusso = "ESTONIA";
			    	if (glo.CodiceStatoEstero == "LT") FLusso = "LITUANIA";
			    	if (glo.CodiceStatoEstero == "LV") FLusso = "LETTONIA";
			    	if (glo.CodiceStatoEstero == "HU") FLusso = "UNGHERIA";
			    	if (glo.CodiceStatoEstero == "LU") FLusso = "LUSSEMBURGO";
			    	if (glo.CodiceStatoEstero == "CY") FLusso = "CIPRO";
			    	if (glo.CodiceStatoEstero == "SE") FLusso = "SVEZIA";
			    	if (glo.CodiceStatoEstero == "NO") FLusso = "NORVEGIA";
			    	if (glo.CodiceStatoEstero == "FR") FLusso = "FRANCIA";
			    	
					// The country block runs from this country's VehCountry tag to the next
					// "</VehicleCountry>". If the country is absent, both the block and
					// VehBodyReplies stay empty and the message branch runs.
					Segnalino = rispostaTotale.indexOf("<VehCountry>" + glo.CodiceStatoEstero + "</VehCountry>");
					a = rispostaTotale.indexOf("</VehicleCountry>", Segnalino);
					String BlocchiStati = "";
					if (Segnalino > -1 & a > Segnalino) BlocchiStati = rispostaTotale.substring(Segnalino, a).trim();
					Segnalino = BlocchiStati.indexOf("<VehBodyReplies>");
					a = BlocchiStati.indexOf("</VehBodyReplies>", Segnalino);
					String VehBodyReplies = "";
					if (Segnalino > -1 & a > Segnalino) VehBodyReplies = BlocchiStati.substring(Segnalino, a).trim();
					if (!(VehBodyReplies.equals(""))) {
						Segnalino = 0;
						a = 0;
						String Controllo = "<b><big><big><font color=#808000>STATO " + FLusso + "</font><small><small>";
						String Risultati = "";
						int NumeroRisultati = contaParole("<VehBodyReply>", VehBodyReplies);
						if (NumeroRisultati > 0) {
							for (int conta = 1; conta <= NumeroRisultati; conta++) {
								// Adding 5 only steps past "<VehB", so each reply keeps a leftover
								// "odyReply>" at its start. The fields inside are found by their
								// own tags, so it does no harm. It does move Segnalino forward, so
								// the next pass finds the next reply.
								Segnalino = VehBodyReplies.indexOf("<VehBodyReply>", Segnalino) + 5;
								a = VehBodyReplies.indexOf("</VehBodyReply>", Segnalino);
								String VehicleBodyReply = "";
								if (Segnalino > 5 & a > Segnalino) VehicleBodyReply = VehBodyReplies.substring(Segnalino, a).trim();
								// 28 is the length of each "<VehRegistrationNumberPartN>" tag. A
								// missing tag yields 27, so "> 28" rejects it.
								int Segnalino1 = VehicleBodyReply.indexOf("<VehRegistrationNumberPart1>") + 28,
									a1 = VehicleBodyReply.indexOf("</VehRegistrationNumberPart1>", Segnalino1);
								String VehRegistrationNumber1 = "";
								if (Segnalino1 > 28 & a1 > Segnalino1) VehRegistrationNumber1 = VehicleBodyReply.substring(Segnalino1, a1).trim();
								Segnalino1 = VehicleBodyReply.indexOf("<VehRegistrationNumberPart2>") + 28;
								a1 = VehicleBodyReply.indexOf("</VehRegistrationNumberPart2>", Segnalino1);
								String VehRegistrationNumber2 = "";
								if (Segnalino1 > 28 & a1 > Segnalino1) VehRegistrationNumber2 = VehicleBodyReply.substring(Segnalino1, a1).trim();
								Segnalino1 = VehicleBodyReply.indexOf("<VehRegistrationNumberPart3>") + 28;
								a1 = VehicleBodyReply.indexOf("</VehRegistrationNumberPart3>", Segnalino1);
								String VehRegistrationNumber3 = "";
								if (Segnalino1 > 28 & a1 > Segnalino1) VehRegistrationNumber3 = VehicleBodyReply.substring(Segnalino1, a1).trim();
								Segnalino1 = VehicleBodyReply.indexOf("<VehRegistrationNumberPart4>") + 28;
								a1 = VehicleBodyReply.indexOf("</VehRegistrationNumberPart4>", Segnalino1);
								String VehRegistrationNumber4 = "";
								if (Segnalino1 > 28 & a1 > Segnalino1) VehRegistrationNumber4 = VehicleBodyReply.substring(Segnalino1, a1).trim();
								// 26 is the length of "<VehFirstRegistrationDate>".
								Segnalino1 = VehicleBodyReply.indexOf("<VehFirstRegistrationDate>") + 26;
								a1 = VehicleBodyReply.indexOf("</VehFirstRegistrationDate>", Segnalino1);
								String VehFirstRegistrationDate = "";
								if (Segnalino1 > 26 & a1 > Segnalino1) {
									VehFirstRegistrationDate = VehicleBodyReply.substring(Segnalino1, a1).trim();
									Boolean UxVoidUx = false;
									if (VehFirstRegistrationDate.equals("")) UxVoidUx = false; else UxVoidUx = true;
									if (VehFirstRegistrationDate.length() > 7 & UxVoidUx) {
										// The date comes as yyyyMMdd, e.g. "20190315" becomes
										// "15/03/2019". It is reformatted only when at least 8
										// characters long.
										VehFirstRegistrationDate = VehFirstRegistrationDate.substring(6, 8) + "/" + 
												                   VehFirstRegistrationDate.substring(4, 6) + "/" + 
												                   VehFirstRegistrationDate.substring(0, 4);
									}
								}
								// 17 is the length of "<VehDocumentDate>". The date is reformatted
								// from yyyyMMdd the same way as above.
								Segnalino1 = VehicleBodyReply.indexOf("<VehDocumentDate>") + 17;
								a1 = VehicleBodyReply.indexOf("</VehDocumentDate>", Segnalino1);
								String VehDocumentDate = "";
								if (Segnalino1 > 17 & a1 > Segnalino1) {
									VehDocumentDate = VehicleBodyReply.substring(Segnalino1, a1).trim();
									if (!(VehDocumentDate.equals( ""))) {
										VehDocumentDate = VehDocumentDate.substring(6, 8) + "/" + 
							                              VehDocumentDate.substring(4, 6) + "/" + 
							                              VehDocumentDate.substring(0, 4);
									}
								}
								// 24 is the length of "<VehEndRegistrationDate>".
								Segnalino1 = VehicleBodyReply.indexOf("<VehEndRegistrationDate>") + 24;
								a1 = VehicleBodyReply.indexOf("</VehEndRegistrationDate>", Segnalino1);
								String VehEndRegistrationDate = "";
								if (Segnalino1 > 24 & a1 > Segnalino1) {
									VehEndRegistrationDate = VehicleBodyReply.substring(Segnalino1, a1).trim();
									if (!(VehEndRegistrationDate.equals( ""))) {
										VehEndRegistrationDate = VehEndRegistrationDate.substring(6, 8) + "/" + 
							                                     VehEndRegistrationDate.substring(4, 6) + "/" + 
							                                     VehEndRegistrationDate.substring(0, 4);
									}
								}
								String ColoreDataFine = "";
								DateChecker classeControllo = new DateChecker();
								if (!(VehEndRegistrationDate.equals(""))) {
									// The end date is already in dd/MM/yyyy here. The field is
									// green when DataMaggioreUgualeOggi returns true and red
									// otherwise; with no end date, no colour is added.
									if (classeControllo.DataMaggioreUgualeOggi(VehEndRegistrationDate)) ColoreDataFine = "<b><font color=#00B600>";
									else ColoreDataFine = "<b><font color=#FF0000>";
								}
								if (VehRegistrationNumber1 != "") Risultati += "<br></b>Targa: <b>" + VehRegistrationNumber1 + "</b>";
								if (VehRegistrationNumber2 != "") Risultati += "<br></b>Seconda Parte Targa: <b>" + VehRegistrationNumber2 + "</b>";
								if (VehRegistrationNumber3 != "") Risultati += "<br></b>Terza Parte Targa: <b>" + VehRegistrationNumber3 + "</b>";
								if (VehRegistrationNumber4 != "") Risultati += "<br></b>Quarta Parte Targa: <b>" + VehRegistrationNumber4 + "</b>";
								if (VehFirstRegistrationDate != "") Risultati += "<br></b>Data Prima Immatricolazione: <b>" + VehFirstRegistrationDate + "</b>";
								if (VehDocumentDate != "") Risultati += "<br></b>Data Prima Registrazione Stato: <b>" + VehDocumentDate + "</b>";
								if (VehEndRegistrationDate != "") Risultati += "<br></b>Data Fine Registrazione Stato: <b>" + ColoreDataFine + VehEndRegistrationDate + "</font></b>";
							}
							// All replies for the country go into one item, with their lines
							// concatenated in Risultati. If the count is zero, the list stays
							// empty but the list view is still shown.
							lista.add(new ResultItem(Controllo, Risultati, glo.CodiceStatoEstero, FLusso));
						}
					} else {
						NessunRisultato = true;
					}
					// This is true only when the country block has no VehBodyReplies. The block's
					// Message entries are then shown instead of a list.
					if (NessunRisultato) {
						Segnalino = 0;
						a = 0;
						String Controllo = "";
						int NumeroRisultati = contaParole("<Message>", BlocchiStati);
						if (NumeroRisultati > 0) {
							for (int conta = 1; conta <= NumeroRisultati; conta++) {
				                // As with the replies, adding 5 skips only part of "<Message>".
				                // The inner fields are located by their own tags, and Segnalino
				                // still moves forward to the next message.
				                Segnalino = BlocchiStati.indexOf("<Message>", Segnalino) + 5;
				                a = BlocchiStati.indexOf("</Message>", Segnalino);
								String Message = "";
								if (Segnalino > 5 & a > Segnalino) Message = BlocchiStati.substring(Segnalino, a).trim();
								int Segnalino1 = Message.indexOf("<MessageClassDesc>") + 18,
									a1 = Message.indexOf("</MessageClassDesc>", Segnalino1);
								String MessageClassDesc = "";
								// 18, 13 and 17 are the lengths of the MessageClassDesc,
								// MessageDesc and MessageVariable opening tags.
								if (Segnalino1 > 18 & a1 > Segnalino1) MessageClassDesc = Message.substring(Segnalino1, a1).trim();
								// replaceAll treats "ERROR" as a regular expression. Every
								// occurrence in the class label is replaced.
								MessageClassDesc = MessageClassDesc.replaceAll("ERROR", "ERRORE");
								Segnalino1 = Message.indexOf("<MessageDesc>") + 13;
								a1 = Message.indexOf("</MessageDesc>", Segnalino1);
								String MessageDesc = "";
								if (Segnalino1 > 13 & a1 > Segnalino1) MessageDesc = Message.substring(Segnalino1, a1).trim();
								Segnalino1 = Message.indexOf("<MessageVariable>") + 17;
								a1 = Message.indexOf("</MessageVariable>", Segnalino1);
								String MessageVariable = "";
								if (Segnalino1 > 17 & a1 > Segnalino1) MessageVariable = Message.substring(Segnalino1, a1).trim();
								Controllo += MessageClassDesc + ": " + MessageDesc + " " + MessageVariable + "<br>";
							}
						}
						if (!(Controllo.equals(""))) {
							// No results are listed, so the search is not marked as started.
							RicercaAvviata = false;
							Risposta.setVisibility(View.VISIBLE);
							Risposta.append(Html.fromHtml("<b><font color=#FF0000>" + Controllo));
			            } else {
							RicercaAvviata = false;
							Risposta.setVisibility(View.VISIBLE);
	            			Risposta.append(Html.fromHtml("<b><font color=#FF0000>NESSUN DATO TROVATO"));
						}
					} else {
		                // Shows the result list and the new-search controls, and hides the input
		                // form.
		                adapterListView = new ResultsAdapter(Web6_C.this, R.layout.custom_listview_eucaris_new, lista);
		                listView.setAdapter(adapterListView);
	            		LinearLayout0.setVisibility(View.GONE);
	            		linearLayoutNuovaRicerca.setVisibility(View.VISIBLE);
	    	            linearLayoutSimilitudine.setVisibility(View.VISIBLE);
	    	            linearLayoutDati.setVisibility(View.GONE);
						PaginaAperta = 1;
					}
					// Every outcome that is not a retry ends by opening the search history.
					new SearchHistoryDb().open();
				}
			}
		}
		
		@Override
		protected String doInBackground(String... params) {
			return null;
		}
	}
}

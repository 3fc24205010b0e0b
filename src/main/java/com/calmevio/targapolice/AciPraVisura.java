/*
 * Builds a readable report from one registry reply, held as a plain string, and shows it in an
 * Android Activity. PraReportRenderer.open finds each section of the reply by searching for its
 * opening and closing tags, then finds each field inside that section the same way. Every field
 * that is not empty is written twice: as styled text appended to rispostaTotale1, and as markup
 * added to rispostaTotale1HTML. Subclasses supply contaParole, whose result sets how many holders,
 * lessees, liens and actors are read, and sezioniFinali, which open calls once at its end. Neither
 * output is cleared, so a second call adds after the first.
 */
package com.calmevio.targapolice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.Html;
import android.widget.EditText;

/**
 * The ACI-PRA record screens (Web7 by plate, Web7_B by chassis) get the same "vtt" reply and draw
 * it with one renderer, PraReportRenderer, into their result field; each screen then draws its own
 * closing sections (sezioniFinali).
 */
public abstract class AciPraVisura extends Activity {

    /**
     * Receives every styled line that open writes, always through append, so each report is added
     * after whatever the field already shows. The field starts as null and nothing in this class
     * assigns it, so a subclass has to set it before open runs. open appends the DATI INTESTAZIONE
     * title unconditionally, so every call reaches at least one append and would fail on a null
     * field.
     */
    EditText rispostaTotale1;
    /**
     * Markup copy of the same report. It is extended by string concatenation right after each
     * matching append to rispostaTotale1, so both outputs list the same lines in the same order.
     * It starts as "" and open only adds to it. Its markup differs from the styled text: headings
     * carry a font size instead of <b><big>, values are not bolded, and heading font tags are
     * closed inside each piece.
     */
    String rispostaTotale1HTML = "";

    /** The sections each screen draws after the registry sections. */
    abstract void sezioniFinali();

    /** How many times a word stands in a text (each screen has its own count). */
    public abstract int contaParole(String parola, String frase);

	/**
	 * Parses a registry response with indexOf and substring instead of an XML parser. Each value
	 * is found by its opening and closing tag. A missing or inverted pair yields "", and "" means
	 * the field is not printed. Sections are always appended in this order: holders, holding data,
	 * lease, lessees, vehicle, first and last formality, transport data, technical data, liens,
	 * then the extra block.
	 */
	public class PraReportRenderer
	{
		/**
		 * CriptataPra is searched as plain text, exactly and case-sensitively. A tag spelled
		 * differently, even only in upper or lower case, counts as missing.
		 */
		public void open(String CriptataPra)
    	{
			// One converter serves every date field. SistemaData is called only with non-empty tag
			// contents, so it never receives an absent value.
			DateConverter converter = new DateConverter();

			// Estrai il contenuto tra <DatiIntestazione>
			int startDatiIntestazione = CriptataPra.indexOf("<DatiIntestazione>");
			// The closing tag is searched from the opening index, so a closing tag earlier in the
			// text cannot pair with a later opening. When the opening is missing, start is -1.
			// indexOf treats a negative fromIndex as 0, and the check below still rejects the
			// pair.
			int endDatiIntestazione = CriptataPra.indexOf("</DatiIntestazione>", startDatiIntestazione);
			// Holds the holding section, or "" when it is missing. Every holder lookup and every
			// holding-level field further down searches this string. An empty value therefore
			// makes each of them return "" with no separate check for a missing section, and only
			// the DATI INTESTAZIONE title is still printed.
			String DatiIntestazione;
			// The opening index is not advanced here, so the kept text starts with
			// "<DatiIntestazione>" itself (18 characters). -1, and any opening found in the first
			// 18 characters of the response, count as absent. The `|` operator evaluates both
			// sides, which does no harm with plain int tests.
			if (startDatiIntestazione < 18 | endDatiIntestazione <= startDatiIntestazione) 
			{
				// An empty string rather than null, so the contaParole call and the indexOf calls
				// that follow can still be made on it. Each indexOf on "" returns -1, which the
				// usual tests then turn into empty fields.
				DatiIntestazione = "";
			} else 
			{
				// trim removes the whitespace between tags, so a block that holds only line breaks
				// still leaves no leading or trailing blanks.
				DatiIntestazione = CriptataPra.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// The holder loop runs this many times, using the count from contaParole, rather than
			// searching until a tag is missing. DatiIntestazione is "" when the section is absent.
			int QuantitaIntestatari = contaParole("<Intestatario>", DatiIntestazione);
			// A count of 0 or less skips the whole holder block, title included. The holding-level
			// fields read after the loop do not depend on this test and are looked up either way.
			// A reply with a holding section but no counted holders therefore still shows its
			// formality and amounts.
			if (QuantitaIntestatari > 0) 
			{
				// The section title is printed only when at least one holder tag is counted.
				rispostaTotale1.append(Html.fromHtml("<b><big><font color=#808000>INTESTATARIO</font>"));
				// Every heading is written twice, once for each output. The markup version closes
				// its own font tag, so its colour does not spread to the holder lines that follow
				// in rispostaTotale1HTML. The styled version relies on its tags ending where
				// Html.fromHtml stops parsing the fragment.
				rispostaTotale1HTML = rispostaTotale1HTML + ("<font SIZE 4 color=#808000>INTESTATARIO</font>");
				// The counter starts at 1 because it is printed as the holder number.
				int CicloIntestatario = 1;
				// Posizione di partenza per la ricerca di <Intestatario>
				int startIncertoIntestatario = 0;
				// The number of passes is fixed by the count. Each pass prints its numbered
				// heading before the holder is looked up, so the heading appears even when the
				// lookup comes back empty.
				while (CicloIntestatario <= QuantitaIntestatari) 
				{
					// Numbering is shown only when there are several holders. A single holder gets
					// no sub-heading.
					if (QuantitaIntestatari > 1) 
					{
						// With three counted holders, the passes print "Intestatario: 1",
						// "Intestatario: 2" and "Intestatario: 3" as small coloured headings, each
						// placed before that holder's fields. The number comes from the loop
						// counter, not from the reply, so it counts passes even when a pass finds
						// no holder text.
						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Intestatario: " + CicloIntestatario));
						// The markup copy puts the same counter in a font tag that closes right
						// after the number, so the holder's field lines below it use the default
						// style.
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#32AFF8>Intestatario: " + CicloIntestatario + "</font>");
					}
					// Adding 5 moves the cursor a few characters into the opening tag. The next
					// pass resumes its search from here, so the same <Intestatario> is not found
					// again and each pass reaches the next one. When the tag is missing, indexOf
					// gives -1, the start becomes -1 + 5 = 4, and the check below rejects it.
					int startIntestatario = DatiIntestazione.indexOf("<Intestatario>", startIncertoIntestatario) + 5;
					// Example: an opening tag at index 40 of DatiIntestazione gives a start of 45.
					// The closing tag taken is then the first "</Intestatario>" at or after index
					// 45, which ends this holder and not a later one. On the next pass the search
					// starts at 45, past the "<Inte" at 40, so the same opening is not found
					// twice.
					int endIntestatario = DatiIntestazione.indexOf("</Intestatario>", startIntestatario);
					// Holds this holder's text only. Every holder field below is read from it or
					// from a block cut out of it. This keeps one holder's values from being
					// printed under another holder's number, even though all holders use the same
					// tag names.
					String DatiIntestatario;
					// A missing tag leaves the start at 4, so the <= 5 test turns it into "". The
					// closing tag must also lie after the start, and it is searched from there, so
					// it cannot be paired with an earlier closing tag.
					if (startIntestatario <= 5 | endIntestatario <= startIntestatario) 
					{
						// An empty holder still runs through all the lookups below. Each of them
						// searches an empty string, gets -1 and yields "", so this pass prints
						// nothing beyond its numbered heading and then moves the counter on.
						DatiIntestatario = "";
					} else 
					{
						// The kept text begins partway through the opening tag, with its first
						// five characters dropped. The child lookups below still work because they
						// search for complete tag names, which the leftover tail cannot match.
						DatiIntestatario = DatiIntestazione.substring(startIntestatario, endIntestatario).trim();
					}

					// Estrai il contenuto tra <Denominazione>
					String Denominazione;
					// Each lookup reuses startDatiIntestazione and endDatiIntestazione and sets
					// both before use, so nothing carries over from the previous field. The outer
					// bounds are no longer needed once DatiIntestazione has been cut out.
					startDatiIntestazione = DatiIntestatario.indexOf("<Denominazione>");
					// If the name block has no closing tag, the end is -1. The test below treats
					// that like a missing opening, so substring is never called with an end before
					// its start, and a truncated reply cannot make it throw
					// StringIndexOutOfBoundsException.
					endDatiIntestazione = DatiIntestatario.indexOf("</Denominazione>", startDatiIntestazione);
					// Denominazione keeps its own opening tag (15 characters). The name fields
					// below are searched only inside this one holder's block, never in a
					// neighbouring holder's. Openings at 0 or 1 count as absent.
					if (startDatiIntestazione <= 1 | endDatiIntestazione <= startDatiIntestazione) 
					{
						// Without a name block, the six fields read from Denominazione below
						// (Cognome, Nome, Sesso, TipoSocieta, CodiceFiscale and PartitaIva) all
						// become "", since each of them searches an empty string. Birth, residence
						// and role are read from DatiIntestatario directly and are not affected.
						Denominazione = "";
					} else 
					{
						// The block keeps "<Denominazione>" at its front. The leaf lookups below
						// search for other tag names, none of which is a prefix of
						// "<Denominazione>". That leading tag therefore never matches any of them;
						// it only shifts every index by its 15 characters.
						Denominazione = DatiIntestatario.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String Cognome;
					// This is the rule every leaf field follows: add the tag length so the value
					// starts just after the tag. For example, "<Cognome>" has 9 characters, so a
					// missing tag gives -1 + 9 = 8 and the <= 9 test yields "". The limit always
					// equals the tag length. Only a tag at index 0 could reach it, and that cannot
					// happen because each block still starts with its own opening tag.
					startDatiIntestazione = Denominazione.indexOf("<Cognome>") + "<Cognome>".length();
					// An empty element gives no value. For "<Cognome></Cognome>" with the opening
					// at index 15, the start is 15 + 9 = 24, and the closing tag also begins at
					// 24. The end <= start test therefore yields "", and neither a Cognome line
					// nor a Ragione Sociale line is printed.
					endDatiIntestazione = Denominazione.indexOf("</Cognome>", startDatiIntestazione);
					if (startDatiIntestazione <= 9 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Cognome = "";
					} else 
					{
						// trim drops blanks and line breaks around the value, so "<Cognome> ABC
						// </Cognome>" is shown as "ABC". Only the first <Cognome> in the name
						// block is read, because indexOf always returns the earliest match. A
						// second one in the same block is ignored.
						Cognome = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String Nome;
					// Same rule with "<Nome>" (6 characters): a missing tag gives 5. The search
					// runs only inside Denominazione, so a <Nome> elsewhere in the holder is never
					// picked up.
					startDatiIntestazione = Denominazione.indexOf("<Nome>") + "<Nome>".length();
					// A self-closing "<Nome/>", or an opening tag that carries attributes, does
					// not contain the exact text "<Nome>". It counts as missing and Nome stays "".
					// The same holds for every lookup in this method, because each one searches
					// for the complete tag including its closing ">".
					endDatiIntestazione = Denominazione.indexOf("</Nome>", startDatiIntestazione);
					if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Nome = "";
					} else 
					{
						Nome = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String Sesso;
					// "<Sesso>" has 7 characters, so -1 + 7 = 6 falls under the limit.
					startDatiIntestazione = Denominazione.indexOf("<Sesso>") + "<Sesso>".length();
					// Example: with the name block starting at 0 and "<Sesso>" at index 60, the
					// value starts at 67, and the end is the first "</Sesso>" at or after 67. A
					// closing tag standing before 67 can never be chosen, because the search does
					// not look behind its start.
					endDatiIntestazione = Denominazione.indexOf("</Sesso>", startDatiIntestazione);
					if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Sesso = "";
					} else 
					{
						// Sesso is printed exactly as found. No code here maps its value to a
						// longer word or checks it against a list of allowed values, so an
						// unexpected value is shown as it arrives.
						Sesso = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String TipoSocieta;
					// A non-empty TipoSocieta marks a company, and it decides below whether
					// Cognome is labelled as surname or as company name. "<TipoSocieta>" has 13
					// characters, and "<Tipo>" elsewhere cannot match it.
					startDatiIntestazione = Denominazione.indexOf("<TipoSocieta>") + "<TipoSocieta>".length();
					endDatiIntestazione = Denominazione.indexOf("</TipoSocieta>", startDatiIntestazione);
					if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
					{
						TipoSocieta = "";
					} else 
					{
						// Any non-empty text here, whatever it says, switches the surname label
						// below to Ragione Sociale and adds a Tipo Società line. An empty
						// <TipoSocieta></TipoSocieta> element gives end == start and counts as
						// absent, so the plain surname label stays.
						TipoSocieta = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String CodiceFiscale;
					// "<CodiceFiscale>" has 15 characters, the same as "<Denominazione>". The
					// value is read only from within Denominazione.
					startDatiIntestazione = Denominazione.indexOf("<CodiceFiscale>") + "<CodiceFiscale>".length();
					// Example: a "<CodiceFiscale>" at index 40 of the name block gives a value
					// start of 40 + 15 = 55, and the value runs up to the first "</CodiceFiscale>"
					// at or after 55. With the tag missing, the start is 14, which the <= 15 test
					// rejects.
					endDatiIntestazione = Denominazione.indexOf("</CodiceFiscale>", startDatiIntestazione);
					if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
					{
						CodiceFiscale = "";
					} else 
					{
						// The tax code is shown exactly as found, with no test of its length or
						// characters. PartitaIva below is handled the same way, and the two print
						// independently, each only when present.
						CodiceFiscale = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String PartitaIva;
					// "<PartitaIva>" has 12 characters, so a missing tag gives 11 and is rejected.
					startDatiIntestazione = Denominazione.indexOf("<PartitaIva>") + "<PartitaIva>".length();
					// Example: a "<PartitaIva>" at index 90 gives a value start of 102, and the
					// closing search begins there. A missing tag gives -1 + 12 = 11, under the
					// limit of 12, so the field stays empty without ever reaching substring.
					endDatiIntestazione = Denominazione.indexOf("</PartitaIva>", startDatiIntestazione);
					if (startDatiIntestazione <= 12 | endDatiIntestazione <= startDatiIntestazione) 
					{
						PartitaIva = "";
					} else 
					{
						PartitaIva = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <Nascita>
					String Nascita;
					// Birth data sits in its own block. Because the opening tag ("<Nascita>", 9
					// characters) is kept, the <Data> below is the birth date and not some other
					// date in the holder. -1 and positions under 9 count as absent.
					startDatiIntestazione = DatiIntestatario.indexOf("<Nascita>");
					endDatiIntestazione = DatiIntestatario.indexOf("</Nascita>", startDatiIntestazione);
					// The holder block starts with "statario>", the nine characters left of
					// "<Intestatario>" once its first five are dropped. Any child tag found in it
					// therefore sits at index 9 or later. A present <Nascita> always passes this
					// test, and the value it really turns away is -1 from a missing tag.
					if (startDatiIntestazione < 9 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Nascita = "";
					} else 
					{
						Nascita = DatiIntestatario.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String DataNascita;
					// Only the <Data> inside Nascita is read. "<Data>" with its ">" does not match
					// longer tags such as "<DataScadenza>". A found value goes through
					// SistemaData, and an absent one stays "" without calling it.
					startDatiIntestazione = Nascita.indexOf("<Data>") + "<Data>".length();
					// Example: for a birth block "<Nascita><Data>X</Data>", "<Data>" sits at 9, so
					// the value starts at 9 + 6 = 15 and the closing tag at 16 ends it. The single
					// character at 15 is what is passed on to SistemaData below.
					endDatiIntestazione = Nascita.indexOf("</Data>", startDatiIntestazione);
					if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
					{
						DataNascita = "";
					} else 
					{
						// The text handed to SistemaData is already trimmed, so blanks or line
						// breaks around the date never reach the converter. The converter is not
						// called at all when the birth date is missing.
						DataNascita = converter.SistemaData(Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim());
					}

					String StatoNascita;
					// <Stato>, <Provincia>, <Comune> and <LocalitaEstera> appear in both Nascita
					// and Residenza. Each is read from its own block, so birth and residence
					// values never mix.
					startDatiIntestazione = Nascita.indexOf("<Stato>") + "<Stato>".length();
					// The birth block starts with its own 9-character tag, so a present "<Stato>"
					// sits at 9 or later and its value starts at 16 or later. Only the -1 + 7 = 6
					// of a missing tag falls under the limit of 7.
					endDatiIntestazione = Nascita.indexOf("</Stato>", startDatiIntestazione);
					if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
					{
						StatoNascita = "";
					} else 
					{
						// Each birth location field keeps the reply's own spelling and case.
						// Nothing here normalises names, expands abbreviations or translates codes
						// before they are printed.
						StatoNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ProvinciaNascita;
					startDatiIntestazione = Nascita.indexOf("<Provincia>") + "<Provincia>".length();
					// "<Provincia>" has 11 characters, so a missing tag gives 10, under the limit.
					// The same tag in the residence block is read separately, from Residenza, so
					// the two provinces never mix.
					endDatiIntestazione = Nascita.indexOf("</Provincia>", startDatiIntestazione);
					if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ProvinciaNascita = "";
					} else 
					{
						ProvinciaNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneNascita;
					// "<Comune>" has 8 characters, so a missing tag gives 7. It cannot match
					// "<ComuneNascitaFinanze>" or "<ComuneNascitaIstat>", because in those tags a
					// letter follows "Comune" instead of ">". The municipality name and its codes
					// therefore stay apart.
					startDatiIntestazione = Nascita.indexOf("<Comune>") + "<Comune>".length();
					endDatiIntestazione = Nascita.indexOf("</Comune>", startDatiIntestazione);
					if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneNascita = "";
					} else 
					{
						ComuneNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String LocalitaEsteraNascita;
					// "<LocalitaEstera>" has 16 characters, so a missing tag gives 15.
					startDatiIntestazione = Nascita.indexOf("<LocalitaEstera>") + "<LocalitaEstera>".length();
					endDatiIntestazione = Nascita.indexOf("</LocalitaEstera>", startDatiIntestazione);
					if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
					{
						LocalitaEsteraNascita = "";
					} else 
					{
						LocalitaEsteraNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneNascitaFinanze;
					// "<ComuneNascitaFinanze>" has 22 characters, so a missing tag gives 21, which
					// is under the limit.
					startDatiIntestazione = Nascita.indexOf("<ComuneNascitaFinanze>") + "<ComuneNascitaFinanze>".length();
					endDatiIntestazione = Nascita.indexOf("</ComuneNascitaFinanze>", startDatiIntestazione);
					if (startDatiIntestazione <= 22 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneNascitaFinanze = "";
					} else 
					{
						ComuneNascitaFinanze = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneNascitaIstat;
					// "<ComuneNascitaIstat>" has 20 characters, so a missing tag gives 19.
					startDatiIntestazione = Nascita.indexOf("<ComuneNascitaIstat>") + "<ComuneNascitaIstat>".length();
					endDatiIntestazione = Nascita.indexOf("</ComuneNascitaIstat>", startDatiIntestazione);
					if (startDatiIntestazione <= 20 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneNascitaIstat = "";
					} else 
					{
						// Both birth municipality codes, the Finanze one and the Istat one, are
						// kept as text. Leading zeros survive, and no numeric parsing can fail on
						// them.
						ComuneNascitaIstat = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <Residenza>
					String Residenza;
					// The residence block follows the same rule as Nascita: the opening tag is
					// kept, and -1 or a position under 9 counts as absent.
					startDatiIntestazione = DatiIntestatario.indexOf("<Residenza>");
					endDatiIntestazione = DatiIntestatario.indexOf("</Residenza>", startDatiIntestazione);
					if (startDatiIntestazione < 9 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Residenza = "";
					} else 
					{
						Residenza = DatiIntestatario.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String StatoResidenza;
					// When the holder has no residence block, Residenza is "" and every lookup
					// down to ComuneResidenzaIstat returns "". The address join then gives "" + "
					// " + "" + " " + "", two spaces, which trim turns into "". No Indirizzo line
					// is printed either.
					startDatiIntestazione = Residenza.indexOf("<Stato>") + "<Stato>".length();
					endDatiIntestazione = Residenza.indexOf("</Stato>", startDatiIntestazione);
					if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
					{
						StatoResidenza = "";
					} else 
					{
						StatoResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ProvinciaResidenza;
					// Example: in a residence block that starts at 0 with its 11-character tag, a
					// "<Provincia>" at 11 gives a value start of 22. A missing tag gives -1 + 11 =
					// 10, which the <= 11 test rejects.
					startDatiIntestazione = Residenza.indexOf("<Provincia>") + "<Provincia>".length();
					endDatiIntestazione = Residenza.indexOf("</Provincia>", startDatiIntestazione);
					if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ProvinciaResidenza = "";
					} else 
					{
						ProvinciaResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneResidenza;
					// "<Comune>" here is searched only inside Residenza. A <Comune> of the birth
					// block, read earlier from Nascita, cannot be picked up even when it comes
					// first in the holder text.
					startDatiIntestazione = Residenza.indexOf("<Comune>") + "<Comune>".length();
					endDatiIntestazione = Residenza.indexOf("</Comune>", startDatiIntestazione);
					if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneResidenza = "";
					} else 
					{
						// The residence municipality prints before the frazione and the province,
						// in that order, whatever the order in which the three are read here.
						ComuneResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String FrazioneResidenza;
					// Frazione is optional. When missing it stays "" and is not printed.
					startDatiIntestazione = Residenza.indexOf("<Frazione>") + "<Frazione>".length();
					endDatiIntestazione = Residenza.indexOf("</Frazione>", startDatiIntestazione);
					if (startDatiIntestazione <= 10 | endDatiIntestazione <= startDatiIntestazione) 
					{
						FrazioneResidenza = "";
					} else 
					{
						FrazioneResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String DugResidenza;
					// The street type, street name and house number are read separately and joined
					// below. "<Dug>" has 5 characters, so -1 + 5 = 4 is rejected.
					startDatiIntestazione = Residenza.indexOf("<Dug>") + "<Dug>".length();
					endDatiIntestazione = Residenza.indexOf("</Dug>", startDatiIntestazione);
					if (startDatiIntestazione <= 5 | endDatiIntestazione <= startDatiIntestazione) 
					{
						DugResidenza = "";
					} else 
					{
						// The street type has no output line of its own. It reaches the report
						// only as the first part of the joined address, so a Dug with no Toponimo
						// and no number still shows as an address made of the street type alone.
						DugResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ToponimoResidenza;
					startDatiIntestazione = Residenza.indexOf("<Toponimo>") + "<Toponimo>".length();
					// "<Toponimo>" has 10 characters, like "<Frazione>", so both use the limit 10.
					// A missing tag gives 9 and leaves the street name empty inside the joined
					// address.
					endDatiIntestazione = Residenza.indexOf("</Toponimo>", startDatiIntestazione);
					if (startDatiIntestazione <= 10 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ToponimoResidenza = "";
					} else 
					{
						// A street name with inner spaces keeps them, since trim only removes
						// blanks at the two ends, so "DEI MILLE" stays two words inside the joined
						// address.
						ToponimoResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String NumeroCivicoResidenza;
					// "<NumeroCivico>" has 14 characters, so a missing tag gives 13 and is
					// rejected. The house number is then "" and the joined address ends with the
					// street name once trimmed.
					startDatiIntestazione = Residenza.indexOf("<NumeroCivico>") + "<NumeroCivico>".length();
					endDatiIntestazione = Residenza.indexOf("</NumeroCivico>", startDatiIntestazione);
					if (startDatiIntestazione <= 14 | endDatiIntestazione <= startDatiIntestazione) 
					{
						NumeroCivicoResidenza = "";
					} else 
					{
						// The house number stays text, so forms such as "12/A" or "5 BIS" pass
						// through unchanged into the joined address.
						NumeroCivicoResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Missing parts leave extra spaces, and trim removes them only at the ends.
					// For example, "VIA" + " " + "ROMA" + " " + "" gives "VIA ROMA ", which trims
					// to "VIA ROMA". With "" as the street type, " ROMA 12" trims to "ROMA 12".
					String IndirizzoResidenza = DugResidenza + " " + ToponimoResidenza + " " + NumeroCivicoResidenza;
					// Whatever the three parts hold, the joined string is never null, so the
					// equals test further down can be called on it with no null check.
					IndirizzoResidenza = IndirizzoResidenza.trim();

					String CapResidenza;
					// "<Cap>" has 5 characters, like "<Dug>", so both use the limit 5.
					startDatiIntestazione = Residenza.indexOf("<Cap>") + "<Cap>".length();
					endDatiIntestazione = Residenza.indexOf("</Cap>", startDatiIntestazione);
					if (startDatiIntestazione <= 5 | endDatiIntestazione <= startDatiIntestazione) 
					{
						CapResidenza = "";
					} else 
					{
						// The postcode stays text, so a leading zero, as in "00100", is kept. It
						// prints on its own line after the joined address, not inside it.
						CapResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String LocalitaEsteraResidenza;
					// The foreign locality here is the residence one. The birth block's
					// LocalitaEstera was read separately from Nascita, so each of the two prints
					// only when its own block holds it.
					startDatiIntestazione = Residenza.indexOf("<LocalitaEstera>") + "<LocalitaEstera>".length();
					endDatiIntestazione = Residenza.indexOf("</LocalitaEstera>", startDatiIntestazione);
					if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
					{
						LocalitaEsteraResidenza = "";
					} else 
					{
						LocalitaEsteraResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String IndirizzoEsteroResidenza;
					startDatiIntestazione = Residenza.indexOf("<IndirizzoEstero>") + "<IndirizzoEstero>".length();
					endDatiIntestazione = Residenza.indexOf("</IndirizzoEstero>", startDatiIntestazione);
					if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
					{
						IndirizzoEsteroResidenza = "";
					} else 
					{
						// "<IndirizzoEstero>" has 17 characters, so a missing tag gives 16, under
						// the limit. The foreign address prints on its own line and is never
						// joined with Dug, Toponimo or NumeroCivico.
						IndirizzoEsteroResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneResidenzaFinanze;
					// "<ComuneResidenzaFinanze>" has 24 characters, the longest tag in the
					// residence block.
					startDatiIntestazione = Residenza.indexOf("<ComuneResidenzaFinanze>") + "<ComuneResidenzaFinanze>".length();
					endDatiIntestazione = Residenza.indexOf("</ComuneResidenzaFinanze>", startDatiIntestazione);
					if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneResidenzaFinanze = "";
					} else 
					{
						ComuneResidenzaFinanze = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneResidenzaIstat;
					startDatiIntestazione = Residenza.indexOf("<ComuneResidenzaIstat>") + "<ComuneResidenzaIstat>".length();
					endDatiIntestazione = Residenza.indexOf("</ComuneResidenzaIstat>", startDatiIntestazione);
					// "<ComuneResidenzaIstat>" has 22 characters, so a missing tag gives 21. It is
					// the same length as "<ComuneNascitaFinanze>", which is why both use the limit
					// 22.
					if (startDatiIntestazione <= 22 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneResidenzaIstat = "";
					} else 
					{
						ComuneResidenzaIstat = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <RuoloSoggetto>
					String RuoloSoggetto;
					// RuoloSoggetto is read from the whole holder block, not from Denominazione.
					// "<RuoloSoggetto>" has 15 characters.
					startDatiIntestazione = DatiIntestatario.indexOf("<RuoloSoggetto>") + "<RuoloSoggetto>".length();
					// The role's closing tag is looked for from the value start, so for
					// "<RuoloSoggetto>X</RuoloSoggetto>" at index 200 the value runs from 215 to
					// 216.
					endDatiIntestazione = DatiIntestatario.indexOf("</RuoloSoggetto>", startDatiIntestazione);
					if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
					{
						RuoloSoggetto = "";
					} else 
					{
						// The role prints last in the holder's list, after every residence line,
						// even though it was found in the wider holder block.
						RuoloSoggetto = DatiIntestatario.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// TipoSocieta only chooses the label. Cognome is printed under one label or
					// the other, never under both.
					if (TipoSocieta.equals(""))
					{
						// The != tests on field values compare references. A missing field holds
						// the literal "" assigned above, which is the same interned object as the
						// "" here, so the test is false for it. Any non-empty value is a different
						// object, so the test is true for it.
						if (Cognome != "") 
						{
							// The <b> opened here is never closed. Bold still ends with this
							// append, because each Html.fromHtml fragment is parsed on its own.
							rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + Cognome));
							// The HTML copy omits the bold tag that the styled version uses.
							rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cognome: " + Cognome);
						}
					} else
					{
						if (Cognome != "") 
						{
							// A company holder gets its name under Ragione Sociale. It is the same
							// Cognome value with a different label, and Nome, if present, still
							// prints on its own line below it.
							rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + Cognome));
							rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Ragione Sociale: " + Cognome);
						}
					}
					// Each remaining holder line is guarded by its own test, so a holder with only
					// a tax code prints just that one line under its heading.
					if (Nome != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + Nome));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Nome: " + Nome);
					}
					if (Sesso != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Sesso: <b>" + Sesso));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Sesso: " + Sesso);
					}
					// Tipo Società prints after Sesso and before the tax codes, so for a company
					// it follows the name lines.
					if (TipoSocieta != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Tipo Società: <b>" + TipoSocieta));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Tipo Società: " + TipoSocieta);
					}
					// The tax code line, like every field line, begins with <br>, so each value
					// starts on its own row in both outputs.
					if (CodiceFiscale != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + CodiceFiscale));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Codice Fiscale: " + CodiceFiscale);
					}
					if (PartitaIva != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Partita Iva: <b>" + PartitaIva));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Partita Iva: " + PartitaIva);
					}
					// DataNascita has already been through SistemaData, so it is shown in the
					// converter's output format.
					if (DataNascita != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + DataNascita));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Nascita: " + DataNascita);
					}
					if (StatoNascita != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Stato Nascita: <b>" + StatoNascita));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Stato Nascita: " + StatoNascita);
					}
					if (ComuneNascita != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + ComuneNascita));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Comune Nascita: " + ComuneNascita);
					}
					// Comune Nascita prints before Provincia Nascita, the reverse of the order in
					// which the two are read above. Changing the order of the lookups does not
					// change the output.
					if (ProvinciaNascita != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + ProvinciaNascita));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Provincia Nascita: " + ProvinciaNascita);
					}
					if (LocalitaEsteraNascita != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Localià Estera Nascita: <b>" + LocalitaEsteraNascita));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Localià Estera Nascita: " + LocalitaEsteraNascita);
					}
					// Only raw codes are shown for the Finanze and Istat fields. Nothing here
					// converts a municipality code into a name.
					if (ComuneNascitaFinanze != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita Finanze: <b>" + ComuneNascitaFinanze));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Comune Nascita Finanze: " + ComuneNascitaFinanze);
					}
					if (ComuneNascitaIstat != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita Istat: <b>" + ComuneNascitaIstat));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Comune Nascita Istat: " + ComuneNascitaIstat);
					}
					// Residence lines follow the birth lines for the same holder directly, with no
					// heading or blank line between the two groups.
					if (StatoResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Stato Residenza: <b>" + StatoResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Stato Residenza: " + StatoResidenza);
					}
					if (ComuneResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + ComuneResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Comune Residenza: " + ComuneResidenza);
					}
					if (FrazioneResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Frazione: <b>" + FrazioneResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Frazione: " + FrazioneResidenza);
					}
					if (ProvinciaResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + ProvinciaResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Provincia Residenza: " + ProvinciaResidenza);
					}
					// The joined address is a new string produced by concatenation and trim, so
					// its emptiness is checked by content with equals rather than with the
					// reference test used for the other fields.
					if (!IndirizzoResidenza.equals("")) 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + IndirizzoResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Indirizzo: " + IndirizzoResidenza);
					}
					// The postcode is tested on its own, so it can print even when every part of
					// the joined address was missing.
					if (CapResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Cap: <b>" + CapResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cap: " + CapResidenza);
					}
					if (LocalitaEsteraResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Località Estera Residenza: <b>" + LocalitaEsteraResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Località Estera Residenza: " + LocalitaEsteraResidenza);
					}
					// The foreign address prints under its own label, separate from the joined
					// domestic address above. A reply holding both shows both lines.
					if (IndirizzoEsteroResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Indirizzo Estero: <b>" + IndirizzoEsteroResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Indirizzo Estero: " + IndirizzoEsteroResidenza);
					}
					if (ComuneResidenzaFinanze != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Residenza Finanze: <b>" + ComuneResidenzaFinanze));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cod. Comune Residenza Finanze: " + ComuneResidenzaFinanze);
					}
					if (ComuneResidenzaIstat != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Residenza Istat: <b>" + ComuneResidenzaIstat));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cod. Comune Residenza Istat: " + ComuneResidenzaIstat);
					}
					if (RuoloSoggetto != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Ruolo Soggetto: <b>" + RuoloSoggetto));
						// This is the last line of the holder. The next pass starts with the next
						// numbered heading, so no blank line separates two holders.
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Ruolo Soggetto: " + RuoloSoggetto);
					}
					// The counter and the search position advance together. The loop stops on the
					// count, not on a failed search.
					CicloIntestatario++;
					// Resume from inside the opening tag of the holder just read. The following
					// indexOf then skips that holder and finds the next <Intestatario>.
					startIncertoIntestatario = startIntestatario;
				}
			}

			// Estrai il contenuto tra <Formalita>
			String FormalitaIntestazione;
			// The formality is searched in the whole holding block, after the holder loop has
			// finished. Its kept text begins with "<Formalita>" (11 characters). Openings at 0 or
			// 1 count as absent.
			startDatiIntestazione = DatiIntestazione.indexOf("<Formalita>");
			// Only the first <Formalita> in the holding block is read. Searching for the closing
			// tag from the opening index pairs it with the first "</Formalita>" that follows, so
			// the formality's nested Rp and Atto blocks stay inside the cut text.
			endDatiIntestazione = DatiIntestazione.indexOf("</Formalita>", startDatiIntestazione);
			if (startDatiIntestazione <= 1 | endDatiIntestazione <= startDatiIntestazione) 
			{
				FormalitaIntestazione = "";
			} else 
			{
				// After trim the block starts with "<Formalita>" at index 0. This gives the
				// position cap on Descrizione below a fixed point to measure from.
				FormalitaIntestazione = DatiIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Descrizione;
			startDatiIntestazione = FormalitaIntestazione.indexOf("<Descrizione>") + "<Descrizione>".length();
			// Whitespace between the tags counts towards the cap. A line break plus four spaces
			// puts the value at 11 + 5 + 13 = 29, which is still accepted. A line break plus six
			// spaces puts it at 31, and the description is then left empty.
			endDatiIntestazione = FormalitaIntestazione.indexOf("</Descrizione>", startDatiIntestazione);
			// Here the value must also start before index 30. The block begins with "<Formalita>"
			// (11 characters), so a description right after it starts its value at 11 + 13 = 24. A
			// <Descrizione> whose value would start at 30 or later, such as one inside a nested
			// block further on, is not shown as the formality's own description.
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione | startDatiIntestazione >= 30) 
			{
				Descrizione = "";
			} else 
			{
				Descrizione = FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DataFormalita;
			// Takes the first <Data> in the formality. SistemaData is applied only when one is
			// found.
			startDatiIntestazione = FormalitaIntestazione.indexOf("<Data>") + "<Data>".length();
			// The first <Data> anywhere in the formality is taken, including one inside its <Atto>
			// block. Which date this returns depends on which of the two comes first in the text.
			endDatiIntestazione = FormalitaIntestazione.indexOf("</Data>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataFormalita = "";
			} else 
			{
				// The converter gets the trimmed formality date, and its result is what prints on
				// the Data line and what controls the FORMALITA' heading.
				DataFormalita = converter.SistemaData(FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <Rp>
			String RpIntestazione;
			// <Rp> keeps its opening tag (4 characters), so Settore, Progressivo and Controllo are
			// read only inside it. -1 and positions under 4 count as absent.
			startDatiIntestazione = FormalitaIntestazione.indexOf("<Rp>");
			// After trim "<Rp>" sits at index 0 of RpIntestazione, with Settore, Progressivo and
			// Controllo after it. A formality without <Rp> leaves the block and all three values
			// empty.
			endDatiIntestazione = FormalitaIntestazione.indexOf("</Rp>", startDatiIntestazione);
			if (startDatiIntestazione < 4 | endDatiIntestazione <= startDatiIntestazione) 
			{
				RpIntestazione = "";
			} else 
			{
				RpIntestazione = FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Settore;
			// "<Settore>" has 9 characters, so a missing tag gives 8.
			startDatiIntestazione = RpIntestazione.indexOf("<Settore>") + "<Settore>".length();
			endDatiIntestazione = RpIntestazione.indexOf("</Settore>", startDatiIntestazione);
			if (startDatiIntestazione <= 9 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Settore = "";
			} else 
			{
				// Settore prints as found, and it also decides whether the REGISTRO PROGRESSIVO
				// heading appears above the three register lines.
				Settore = RpIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Progressivo;
			startDatiIntestazione = RpIntestazione.indexOf("<Progressivo>") + "<Progressivo>".length();
			endDatiIntestazione = RpIntestazione.indexOf("</Progressivo>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Progressivo = "";
			} else 
			{
				// Progressivo and Controllo are kept as text, so leading zeros in either survive
				// into the output.
				Progressivo = RpIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Controllo;
			startDatiIntestazione = RpIntestazione.indexOf("<Controllo>") + "<Controllo>".length();
			endDatiIntestazione = RpIntestazione.indexOf("</Controllo>", startDatiIntestazione);
			if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Controllo = "";
			} else 
			{
				Controllo = RpIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Atto>
			String AttoIntestazione;
			// The act block is cut out separately, so its <Descrizione> and <Data> stay apart from
			// the formality's own. "<Atto>" has 6 characters.
			startDatiIntestazione = FormalitaIntestazione.indexOf("<Atto>");
			// "<Atto>" with its ">" does not match "<Attore>", because "r" follows "Atto" there.
			// The act block is paired with the first "</Atto>" after its own opening.
			endDatiIntestazione = FormalitaIntestazione.indexOf("</Atto>", startDatiIntestazione);
			if (startDatiIntestazione < 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				AttoIntestazione = "";
			} else 
			{
				AttoIntestazione = FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String AttoDescrizione;
			// Unlike the formality description above, this one has no upper position limit. It is
			// searched only inside AttoIntestazione.
			startDatiIntestazione = AttoIntestazione.indexOf("<Descrizione>") + "<Descrizione>".length();
			// Example: an act block "<Atto><Descrizione>X</Descrizione>" has "<Descrizione>" at 6,
			// so the value starts at 6 + 13 = 19 and ends at 20, where the closing tag begins.
			endDatiIntestazione = AttoIntestazione.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				AttoDescrizione = "";
			} else 
			{
				AttoDescrizione = AttoIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String AttoData;
			startDatiIntestazione = AttoIntestazione.indexOf("<Data>") + "<Data>".length();
			endDatiIntestazione = AttoIntestazione.indexOf("</Data>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				AttoData = "";
			} else 
			{
				// The act date goes through the same converter object as every other date in this
				// method, so all dates in the report share one output format.
				AttoData = converter.SistemaData(AttoIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <CausaleRadiazione>
			String CausaleRadiazione;
			// Read from the whole formality text. "<CausaleRadiazione>" has 19 characters, so a
			// missing tag gives 18.
			startDatiIntestazione = FormalitaIntestazione.indexOf("<CausaleRadiazione>") + "<CausaleRadiazione>".length();
			endDatiIntestazione = FormalitaIntestazione.indexOf("</CausaleRadiazione>", startDatiIntestazione);
			if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CausaleRadiazione = "";
			} else 
			{
				CausaleRadiazione = FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <CausaleRinnovo>
			String CausaleRinnovo;
			// "<CausaleRinnovo>" has 16 characters, so a missing tag gives 15 and is rejected. The
			// renewal cause is shown as text, with no lookup of what it means.
			startDatiIntestazione = FormalitaIntestazione.indexOf("<CausaleRinnovo>") + "<CausaleRinnovo>".length();
			endDatiIntestazione = FormalitaIntestazione.indexOf("</CausaleRinnovo>", startDatiIntestazione);
			if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CausaleRinnovo = "";
			} else 
			{
				CausaleRinnovo = FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <DataPerditaPossesso>
			String DataPerditaPossesso;
			// The date fields in this group go through SistemaData, while the causes and leasing
			// values are shown as found. "<DataPerditaPossesso>" has 21 characters.
			startDatiIntestazione = FormalitaIntestazione.indexOf("<DataPerditaPossesso>") + "<DataPerditaPossesso>".length();
			endDatiIntestazione = FormalitaIntestazione.indexOf("</DataPerditaPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataPerditaPossesso = "";
			} else 
			{
				DataPerditaPossesso = converter.SistemaData(FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <CausalePerditaPossesso>
			String CausalePerditaPossesso;
			// "<CausalePerditaPossesso>" has 24 characters, so a missing tag gives 23, under the
			// limit. This cause prints as text, while the possession dates around it are
			// converted.
			startDatiIntestazione = FormalitaIntestazione.indexOf("<CausalePerditaPossesso>") + "<CausalePerditaPossesso>".length();
			endDatiIntestazione = FormalitaIntestazione.indexOf("</CausalePerditaPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CausalePerditaPossesso = "";
			} else 
			{
				CausalePerditaPossesso = FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <DataRientroPossesso>
			String DataRientroPossesso;
			// "<DataRientroPossesso>" has 21 characters, the same as "<DataPerditaPossesso>", so
			// both use the limit 21, and both go through SistemaData when found.
			startDatiIntestazione = FormalitaIntestazione.indexOf("<DataRientroPossesso>") + "<DataRientroPossesso>".length();
			endDatiIntestazione = FormalitaIntestazione.indexOf("</DataRientroPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataRientroPossesso = "";
			} else 
			{
				DataRientroPossesso = converter.SistemaData(FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <DenunciaLeasing>
			String DenunciaLeasing;
			// "<DenunciaLeasing>" has 17 characters, so a missing tag gives 16. The value is
			// displayed as found, not converted.
			startDatiIntestazione = FormalitaIntestazione.indexOf("<DenunciaLeasing>") + "<DenunciaLeasing>".length();
			endDatiIntestazione = FormalitaIntestazione.indexOf("</DenunciaLeasing>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DenunciaLeasing = "";
			} else 
			{
				DenunciaLeasing = FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <EstinzioneLeasing>
			String EstinzioneLeasing;
			// "<EstinzioneLeasing>" has 19 characters, like "<CausaleRadiazione>", so both use the
			// limit 19.
			startDatiIntestazione = FormalitaIntestazione.indexOf("<EstinzioneLeasing>") + "<EstinzioneLeasing>".length();
			endDatiIntestazione = FormalitaIntestazione.indexOf("</EstinzioneLeasing>", startDatiIntestazione);
			if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
			{
				EstinzioneLeasing = "";
			} else 
			{
				EstinzioneLeasing = FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <DataConsegnaDemolitore>
			String DataConsegnaDemolitore;
			// "<DataConsegnaDemolitore>" has 24 characters, so a missing tag gives 23. Because it
			// is a date, a found value goes through SistemaData.
			startDatiIntestazione = FormalitaIntestazione.indexOf("<DataConsegnaDemolitore>") + "<DataConsegnaDemolitore>".length();
			endDatiIntestazione = FormalitaIntestazione.indexOf("</DataConsegnaDemolitore>", startDatiIntestazione);
			if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataConsegnaDemolitore = "";
			} else 
			{
				DataConsegnaDemolitore = converter.SistemaData(FormalitaIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <ImportoVeicolo>
			String ImportoVeicolo;
			// These four fields, and NumeroIntestatari, are read from the whole holding block, not
			// from the formality.
			startDatiIntestazione = DatiIntestazione.indexOf("<ImportoVeicolo>") + "<ImportoVeicolo>".length();
			endDatiIntestazione = DatiIntestazione.indexOf("</ImportoVeicolo>", startDatiIntestazione);
			if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
			{
				ImportoVeicolo = "";
			} else 
			{
				// The amount is kept as text. The € sign appears only in the label below, and no
				// rounding, grouping or decimal formatting is applied to the number.
				ImportoVeicolo = DatiIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <SeparazioneBeni>
			String SeparazioneBeni;
			// "<SeparazioneBeni>" has 17 characters, so a missing tag gives 16. Like the other
			// holding-level flags, it prints as found.
			startDatiIntestazione = DatiIntestazione.indexOf("<SeparazioneBeni>") + "<SeparazioneBeni>".length();
			endDatiIntestazione = DatiIntestazione.indexOf("</SeparazioneBeni>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				SeparazioneBeni = "";
			} else 
			{
				SeparazioneBeni = DatiIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <TitoloCumulativo>
			String TitoloCumulativo;
			// "<TitoloCumulativo>" has 18 characters, so a missing tag gives 17 and is rejected.
			startDatiIntestazione = DatiIntestazione.indexOf("<TitoloCumulativo>") + "<TitoloCumulativo>".length();
			endDatiIntestazione = DatiIntestazione.indexOf("</TitoloCumulativo>", startDatiIntestazione);
			if (startDatiIntestazione <= 18 | endDatiIntestazione <= startDatiIntestazione) 
			{
				TitoloCumulativo = "";
			} else 
			{
				TitoloCumulativo = DatiIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Art2688>
			String Art2688;
			// "<Art2688>" has 9 characters, so a missing tag gives 8 and the field stays empty. A
			// present value prints under the label Art 2688.
			startDatiIntestazione = DatiIntestazione.indexOf("<Art2688>") + "<Art2688>".length();
			endDatiIntestazione = DatiIntestazione.indexOf("</Art2688>", startDatiIntestazione);
			if (startDatiIntestazione <= 9 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Art2688 = "";
			} else 
			{
				Art2688 = DatiIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <NumeroIntestatari>
			String QuantitaIntestazioni;
			// Shown as text only. The holder loop above uses the contaParole count, not this
			// value.
			startDatiIntestazione = DatiIntestazione.indexOf("<NumeroIntestatari>") + "<NumeroIntestatari>".length();
			endDatiIntestazione = DatiIntestazione.indexOf("</NumeroIntestatari>", startDatiIntestazione);
			if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
			{
				QuantitaIntestazioni = "";
			} else 
			{
				// The count text prints as found. It is not compared with the number of holder
				// passes made above, so the two can differ without any notice in the report.
				QuantitaIntestazioni = DatiIntestazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// This title is appended even when every field below it is empty.
			rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI INTESTAZIONE</font>"));
			rispostaTotale1HTML = rispostaTotale1HTML + ("<br><br><font size 4 color=#808000>DATI INTESTAZIONE</font>");

			// The FORMALITA' heading depends on the date. A description found without a date
			// prints with no heading.
			if (DataFormalita != "") 
			{
				// The heading is green in both outputs and is followed directly by the description
				// and date lines, which carry no colour of their own.
				rispostaTotale1.append(Html.fromHtml("<br><b><font color=#24AA24>FORMALITA'"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#24AA24>FORMALITA'</font>");
			}
			if (Descrizione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + Descrizione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + Descrizione);
			}
			if (DataFormalita != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + DataFormalita));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data: " + DataFormalita);
			}
			// The register heading depends on Settore. Progressivo or Controllo found without a
			// sector print with no heading.
			if (Settore != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>REGISTRO PROGRESSIVO:"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#32AFF8>REGISTRO PROGRESSIVO:</font>");
			}
			// The heading and the Settore line test the same value in two separate ifs, so they
			// always appear or vanish together, and the heading is never left without a sector
			// under it.
			if (Settore != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Settore: <b>" + Settore));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Settore: " + Settore);
			}
			if (Progressivo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Progressivo: <b>" + Progressivo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Progressivo: " + Progressivo);
			}
			if (Controllo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Controllo: <b>" + Controllo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Controllo: " + Controllo);
			}
			// The act heading and the blank line after it both depend on AttoData. An
			// AttoDescrizione found without a date prints without either.
			if (AttoData != "") 
			{
				// The act heading is smaller than the formality heading and uses the register
				// heading's colour, so the act reads as a sub-part of the formality.
				rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ATTO:"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#32AFF8>ATTO:</font>");
			}
			if (AttoDescrizione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + AttoDescrizione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + AttoDescrizione);
			}
			if (AttoData != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + AttoData));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data: " + AttoData);
			}
			// Blank line that separates the act from the causes that follow.
			if (AttoData != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>");
			}
			// The cause, possession and leasing lines have no heading of their own. Each prints
			// only when its value was found, in the same order in which the values were read
			// above.
			if (CausaleRadiazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Radiazione: <b>" + CausaleRadiazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Radiazione: " + CausaleRadiazione);
			}
			if (CausaleRinnovo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Rinnovo: <b>" + CausaleRinnovo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Rinnovo: " + CausaleRinnovo);
			}
			if (DataPerditaPossesso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Perdita Possesso: <b>" + DataPerditaPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Perdita Possesso: " + DataPerditaPossesso);
			}
			if (CausalePerditaPossesso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Perdita Possesso: <b>" + CausalePerditaPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Perdita Possesso: " + CausalePerditaPossesso);
			}
			if (DataRientroPossesso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Rientro Possesso: <b>" + DataRientroPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Rientro Possesso: " + DataRientroPossesso);
			}
			if (DenunciaLeasing != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Denuncia Leasing: <b>" + DenunciaLeasing));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Denuncia Leasing: " + DenunciaLeasing);
			}
			if (EstinzioneLeasing != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Estinzione Leasing: <b>" + EstinzioneLeasing));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Estinzione Leasing: " + EstinzioneLeasing);
			}
			if (DataConsegnaDemolitore != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Consegna Demolitore: <b>" + DataConsegnaDemolitore));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Consegna Demolitore: " + DataConsegnaDemolitore);
			}
			if (ImportoVeicolo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Importo Veicolo €: <b>" + ImportoVeicolo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Importo Veicolo €: " + ImportoVeicolo);
			}
			if (SeparazioneBeni != "") 
			{
				// The three holding-level flags print after the amount and before the holder
				// count, each only when found.
				rispostaTotale1.append(Html.fromHtml("<br>Separazione Beni: <b>" + SeparazioneBeni));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Separazione Beni: " + SeparazioneBeni);
			}
			if (TitoloCumulativo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Titolo Cumulativo: <b>" + TitoloCumulativo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Titolo Cumulativo: " + TitoloCumulativo);
			}
			if (Art2688 != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Art 2688: <b>" + Art2688));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Art 2688: " + Art2688);
			}
			if (QuantitaIntestazioni != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Numero Intestatari: <b>" + QuantitaIntestazioni));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Numero Intestatari: " + QuantitaIntestazioni);
			}

			// Estrai il contenuto tra <DatiLocazione>
			String DatiLocazione;
			// The lease section is searched in the whole response and keeps its "<DatiLocazione>"
			// opening tag (15 characters).
			startDatiIntestazione = CriptataPra.indexOf("<DatiLocazione>");
			endDatiIntestazione = CriptataPra.indexOf("</DatiLocazione>", startDatiIntestazione);
			if (startDatiIntestazione < 15 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DatiLocazione = "";
			} else 
			{
				// The lease block is found in the whole reply, not inside DatiIntestazione, so a
				// missing holding section does not hide it.
				DatiLocazione = CriptataPra.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Formalita>
			String FormalitaLocazione;
			// DatiLocazione is "" when there is no lease. Every lookup below then yields "", and
			// nothing from this section is printed apart from titles that do not depend on it.
			startDatiIntestazione = DatiLocazione.indexOf("<Formalita>");
			endDatiIntestazione = DatiLocazione.indexOf("</Formalita>", startDatiIntestazione);
			if (startDatiIntestazione <= 1 | endDatiIntestazione <= startDatiIntestazione) 
			{
				FormalitaLocazione = "";
			} else 
			{
				// After trim the lease formality starts with "<Formalita>" at index 0, so the cap
				// of 30 on its description, applied next, measures from the same point as in the
				// holding section.
				FormalitaLocazione = DatiLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DescrizioneLocazione;
			startDatiIntestazione = FormalitaLocazione.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = FormalitaLocazione.indexOf("</Descrizione>", startDatiIntestazione);
			// Same position cap as the holding formality: "<Formalita>" (11) plus "<Descrizione>"
			// (13) gives 24, which is below 30.
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione | startDatiIntestazione >= 30) 
			{
				DescrizioneLocazione = "";
			} else 
			{
				DescrizioneLocazione = FormalitaLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DataFormalitaLocazione;
			startDatiIntestazione = FormalitaLocazione.indexOf("<Data>") + "<Data>".length();
			endDatiIntestazione = FormalitaLocazione.indexOf("</Data>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataFormalitaLocazione = "";
			} else 
			{
				// The lease formality date goes through SistemaData only when found.
				DataFormalitaLocazione = converter.SistemaData(FormalitaLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <Rp>
			String RpLocazione;
			// Only the lease formality's own <Rp> is searched, so the holding section's register
			// values, read earlier from another block, never appear in the lease lines.
			startDatiIntestazione = FormalitaLocazione.indexOf("<Rp>");
			endDatiIntestazione = FormalitaLocazione.indexOf("</Rp>", startDatiIntestazione);
			if (startDatiIntestazione < 4 | endDatiIntestazione <= startDatiIntestazione) 
			{
				RpLocazione = "";
			} else 
			{
				RpLocazione = FormalitaLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String SettoreLocazione;
			// Read only inside RpLocazione. "<Settore>" has 9 characters, so a missing tag gives
			// 8.
			startDatiIntestazione = RpLocazione.indexOf("<Settore>") + "<Settore>".length();
			endDatiIntestazione = RpLocazione.indexOf("</Settore>", startDatiIntestazione);
			if (startDatiIntestazione <= 9 | endDatiIntestazione <= startDatiIntestazione) 
			{
				SettoreLocazione = "";
			} else 
			{
				SettoreLocazione = RpLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String ProgressivoLocazione;
			// "<Progressivo>" has 13 characters, so a missing tag gives 12 and the lease
			// progressive stays empty.
			startDatiIntestazione = RpLocazione.indexOf("<Progressivo>") + "<Progressivo>".length();
			endDatiIntestazione = RpLocazione.indexOf("</Progressivo>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				ProgressivoLocazione = "";
			} else 
			{
				ProgressivoLocazione = RpLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String ControlloLocazione;
			// "<Controllo>" has 11 characters, so a missing tag gives 10 and the lease control
			// value stays empty. When found, it prints last among the three register lines.
			startDatiIntestazione = RpLocazione.indexOf("<Controllo>") + "<Controllo>".length();
			endDatiIntestazione = RpLocazione.indexOf("</Controllo>", startDatiIntestazione);
			if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
			{
				ControlloLocazione = "";
			} else 
			{
				ControlloLocazione = RpLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Atto>
			String AttoLocazione;
			// The lease act is cut out like the holding act. An opening at -1 or under 6 counts as
			// absent.
			startDatiIntestazione = FormalitaLocazione.indexOf("<Atto>");
			endDatiIntestazione = FormalitaLocazione.indexOf("</Atto>", startDatiIntestazione);
			if (startDatiIntestazione < 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				AttoLocazione = "";
			} else 
			{
				AttoLocazione = FormalitaLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String AttoDescrizioneLocazione;
			startDatiIntestazione = AttoLocazione.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = AttoLocazione.indexOf("</Descrizione>", startDatiIntestazione);
			// The cap here is 25. For a description right after "<Atto>", the value starts at 6 +
			// 13 = 19.
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione | startDatiIntestazione >= 25) 
			{
				AttoDescrizioneLocazione = "";
			} else 
			{
				AttoDescrizioneLocazione = AttoLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String AttoDataLocazione;
			// The act date is taken from the act block only. The lease formality's own <Data>,
			// read above, cannot be mistaken for it even though both use the same tag.
			startDatiIntestazione = AttoLocazione.indexOf("<Data>") + "<Data>".length();
			endDatiIntestazione = AttoLocazione.indexOf("</Data>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				AttoDataLocazione = "";
			} else 
			{
				AttoDataLocazione = converter.SistemaData(AttoLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Le causali della locazione vengono cercate in un testo vuoto e restano sempre vuote
			String CausaliLocazione = "";

			// CausaliLocazione is empty, so indexOf returns -1. For this tag the start is -1 + 19
			// = 18, and the <= 19 test always yields "".
			String CausaleRadiazioneLocazione;
			startDatiIntestazione = CausaliLocazione.indexOf("<CausaleRadiazione>") + "<CausaleRadiazione>".length();
			endDatiIntestazione = CausaliLocazione.indexOf("</CausaleRadiazione>", startDatiIntestazione);
			if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CausaleRadiazioneLocazione = "";
			} else 
			{
				CausaleRadiazioneLocazione = CausaliLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String CausaleRinnovoLocazione;
			startDatiIntestazione = CausaliLocazione.indexOf("<CausaleRinnovo>") + "<CausaleRinnovo>".length();
			endDatiIntestazione = CausaliLocazione.indexOf("</CausaleRinnovo>", startDatiIntestazione);
			if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CausaleRinnovoLocazione = "";
			} else 
			{
				CausaleRinnovoLocazione = CausaliLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DataPerditaPossessoLocazione;
			startDatiIntestazione = CausaliLocazione.indexOf("<DataPerditaPossesso>") + "<DataPerditaPossesso>".length();
			endDatiIntestazione = CausaliLocazione.indexOf("</DataPerditaPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataPerditaPossessoLocazione = "";
			} else 
			{
				DataPerditaPossessoLocazione = converter.SistemaData(CausaliLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			String CausalePerditaPossessoLocazione;
			startDatiIntestazione = CausaliLocazione.indexOf("<CausalePerditaPossesso>") + "<CausalePerditaPossesso>".length();
			endDatiIntestazione = CausaliLocazione.indexOf("</CausalePerditaPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CausalePerditaPossessoLocazione = "";
			} else 
			{
				CausalePerditaPossessoLocazione = CausaliLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DataRientroPossessoLocazione;
			startDatiIntestazione = CausaliLocazione.indexOf("<DataRientroPossesso>") + "<DataRientroPossesso>".length();
			endDatiIntestazione = CausaliLocazione.indexOf("</DataRientroPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataRientroPossessoLocazione = "";
			} else 
			{
				DataRientroPossessoLocazione = converter.SistemaData(CausaliLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			String DenunciaLeasingLocazione;
			startDatiIntestazione = CausaliLocazione.indexOf("<DenunciaLeasing>") + "<DenunciaLeasing>".length();
			endDatiIntestazione = CausaliLocazione.indexOf("</DenunciaLeasing>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DenunciaLeasingLocazione = "";
			} else 
			{
				DenunciaLeasingLocazione = CausaliLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String EstinzioneLeasingLocazione;
			startDatiIntestazione = CausaliLocazione.indexOf("<EstinzioneLeasing>") + "<EstinzioneLeasing>".length();
			endDatiIntestazione = CausaliLocazione.indexOf("</EstinzioneLeasing>", startDatiIntestazione);
			if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
			{
				EstinzioneLeasingLocazione = "";
			} else 
			{
				EstinzioneLeasingLocazione = CausaliLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DataConsegnaDemolitoreLocazione;
			startDatiIntestazione = CausaliLocazione.indexOf("<DataConsegnaDemolitore>") + "<DataConsegnaDemolitore>".length();
			endDatiIntestazione = CausaliLocazione.indexOf("</DataConsegnaDemolitore>", startDatiIntestazione);
			if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataConsegnaDemolitoreLocazione = "";
			} else 
			{
				DataConsegnaDemolitoreLocazione = converter.SistemaData(CausaliLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <DataScadenza>
			String DataScadenza;
			// DataScadenza and NumeroLocatari are read from the whole lease block. The date goes
			// through SistemaData.
			startDatiIntestazione = DatiLocazione.indexOf("<DataScadenza>") + "<DataScadenza>".length();
			endDatiIntestazione = DatiLocazione.indexOf("</DataScadenza>", startDatiIntestazione);
			if (startDatiIntestazione <= 14 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataScadenza = "";
			} else 
			{
				// SistemaData receives the trimmed expiry text. A missing expiry stays "" and
				// never reaches the converter.
				DataScadenza = converter.SistemaData(DatiLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <NumeroLocatari>
			String NumeroLocatari;
			// "<NumeroLocatari>" has 16 characters. The value is only displayed; the lessee loop
			// uses its own count.
			startDatiIntestazione = DatiLocazione.indexOf("<NumeroLocatari>") + "<NumeroLocatari>".length();
			endDatiIntestazione = DatiLocazione.indexOf("</NumeroLocatari>", startDatiIntestazione);
			if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
			{
				NumeroLocatari = "";
			} else 
			{
				NumeroLocatari = DatiLocazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// The lease title depends on DataScadenza. A lease block without an expiry date prints
			// its formality fields with no section title.
			if (DataScadenza != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI LOCAZIONE</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><br><font size 4 color=#808000>DATI LOCAZIONE</font>");	
			}
			// The title and the expiry line share one condition, so the DATI LOCAZIONE title never
			// appears without an expiry date directly under it.
			if (DataScadenza != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Scadenza Locazione: <b>" + DataScadenza));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Scadenza Locazione: " + DataScadenza);
			}
			// NumeroLocatari is tested on its own, so it can print even when no expiry date was
			// found, and therefore with no lease title above it.
			if (NumeroLocatari != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Numero Locatari: <b>" + NumeroLocatari));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Numero Locatari: " + NumeroLocatari);
			}
			// As in the holding section, the FORMALITA' heading depends on the date, not on the
			// description.
			if (DataFormalitaLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><b><font color=#24AA24>FORMALITA'"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#24AA24>FORMALITA'</font>");
			}
			if (DescrizioneLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + DescrizioneLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + DescrizioneLocazione);
			}
			if (DataFormalitaLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + DataFormalitaLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data: " + DataFormalitaLocazione);
			}
			// As in the holding section, the register heading here is keyed on SettoreLocazione
			// alone and is repeated in a second if for the Settore line.
			if (SettoreLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>REGISTRO PROGRESSIVO:"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#32AFF8>REGISTRO PROGRESSIVO:</font>");
			}
			if (SettoreLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Settore: <b>" + SettoreLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Settore: " + SettoreLocazione);
			}
			if (ProgressivoLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Progressivo: <b>" + ProgressivoLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Progressivo: " + ProgressivoLocazione);
			}
			if (ControlloLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Controllo: <b>" + ControlloLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Controllo: " + ControlloLocazione);
			}
			// The act heading and the trailing blank line depend on the act date.
			if (AttoDataLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ATTO:"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#32AFF8>ATTO:</font>");
			}
			if (AttoDescrizioneLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + AttoDescrizioneLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + AttoDescrizioneLocazione);
			}
			if (AttoDataLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + AttoDataLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data: " + AttoDataLocazione);
			}
			if (AttoDataLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>");
			}
			if (CausaleRadiazioneLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Radiazione: <b>" + CausaleRadiazioneLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Radiazione: " + CausaleRadiazioneLocazione);
			}
			if (CausaleRinnovoLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Rinnovo: <b>" + CausaleRinnovoLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Rinnovo: " + CausaleRinnovoLocazione);
			}
			if (DataPerditaPossessoLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Perdita Possesso: <b>" + DataPerditaPossessoLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Perdita Possesso: " + DataPerditaPossessoLocazione);
			}
			if (CausalePerditaPossessoLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Perdita Possesso: <b>" + CausalePerditaPossessoLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Perdita Possesso: " + CausalePerditaPossessoLocazione);
			}
			if (DataRientroPossessoLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Rientro Possesso: <b>" + DataRientroPossessoLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Rientro Possesso: " + DataRientroPossessoLocazione);
			}
			if (DenunciaLeasingLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Denuncia Leasing: <b>" + DenunciaLeasingLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Denuncia Leasing: " + DenunciaLeasingLocazione);
			}
			if (EstinzioneLeasingLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Estinzione Leasing: <b>" + EstinzioneLeasingLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Estinzione Leasing: " + EstinzioneLeasingLocazione);
			}
			if (DataConsegnaDemolitoreLocazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Consegna Demolitore: <b>" + DataConsegnaDemolitoreLocazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Consegna Demolitore: " + DataConsegnaDemolitoreLocazione);
			}

			// Lessees are counted only within DatiLocazione. "<NumeroLocatari>" is not counted,
			// because "<Locatario>" needs "<" directly before "Locatario".
			int QuantitaLocatari = contaParole("<Locatario>", DatiLocazione);
			// With no lessee counted, neither the LOCATARI title nor any lessee line is printed,
			// and the report continues with the vehicle section.
			if (QuantitaLocatari > 0) 
			{
				// The title appears only when at least one lessee is counted.
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>LOCATARI</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><br><font size 4 color=#808000>LOCATARI</font>");
				// Starts at 1 because it is printed as the lessee number when there is more than
				// one lessee.
				int CicloLocatari = 1;
				// Posizione di partenza per la ricerca di <Locatario>
				int startLocatari = 0;
				// The loop makes exactly QuantitaLocatari passes, one per counted lessee, and
				// never stops early on a failed search. A pass that finds nothing prints only its
				// heading.
				while (CicloLocatari <= QuantitaLocatari) 
				{
					// Numbering is shown only when there are several lessees.
					if (QuantitaLocatari > 1) 
					{
						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>Locatario: " + CicloLocatari));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#32AFF8>Locatario: " + CicloLocatari + "</font>");
					}
					// Same +5 step as the holder loop. A missing tag gives 4, which the < 5 test
					// below rejects, and the next pass searches on from here.
					int startLocatario = DatiLocazione.indexOf("<Locatario>", startLocatari) + 5;
					// The closing tag is searched from the adjusted start, so each lessee is
					// closed by the first "</Locatario>" after its own opening. For an opening at
					// 60, the start is 65 and the search for the end begins there.
					int endLocatario = DatiLocazione.indexOf("</Locatario>", startLocatario);
					String DatiLocatario;
					// A real lessee tag cannot sit near the front. DatiLocazione begins with its
					// own 15-character opening tag, so a found "<Locatario>" gives a start of at
					// least 15 + 5 = 20, well clear of this test.
					if (startLocatario < 5 | endLocatario <= startLocatario) 
					{
						DatiLocatario = "";
					} else 
					{
						// "<Locatario>" has 11 characters; dropping the first five leaves
						// "tario>", six characters, at the front of each lessee block. The child
						// lookups below pass over that prefix because they search for other tag
						// names.
						DatiLocatario = DatiLocazione.substring(startLocatario, endLocatario).trim();
					}

					// Estrai il contenuto tra <Denominazione>
					String Denominazione;
					// Lessee fields mirror the holder fields above and use the same tag-length
					// limits.
					startDatiIntestazione = DatiLocatario.indexOf("<Denominazione>");
					endDatiIntestazione = DatiLocatario.indexOf("</Denominazione>", startDatiIntestazione);
					if (startDatiIntestazione <= 1 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Denominazione = "";
					} else 
					{
						// The lessee's name block is cut from that lessee's text only, so a
						// company lessee's TipoSocieta changes only its own label, never that of
						// another lessee.
						Denominazione = DatiLocatario.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String Cognome;
					startDatiIntestazione = Denominazione.indexOf("<Cognome>") + "<Cognome>".length();
					endDatiIntestazione = Denominazione.indexOf("</Cognome>", startDatiIntestazione);
					if (startDatiIntestazione <= 9 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Cognome = "";
					} else 
					{
						Cognome = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String Nome;
					startDatiIntestazione = Denominazione.indexOf("<Nome>") + "<Nome>".length();
					endDatiIntestazione = Denominazione.indexOf("</Nome>", startDatiIntestazione);
					if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Nome = "";
					} else 
					{
						Nome = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String Sesso;
					startDatiIntestazione = Denominazione.indexOf("<Sesso>") + "<Sesso>".length();
					endDatiIntestazione = Denominazione.indexOf("</Sesso>", startDatiIntestazione);
					if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Sesso = "";
					} else 
					{
						Sesso = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String TipoSocieta;
					startDatiIntestazione = Denominazione.indexOf("<TipoSocieta>") + "<TipoSocieta>".length();
					endDatiIntestazione = Denominazione.indexOf("</TipoSocieta>", startDatiIntestazione);
					if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
					{
						TipoSocieta = "";
					} else 
					{
						TipoSocieta = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String CodiceFiscale;
					startDatiIntestazione = Denominazione.indexOf("<CodiceFiscale>") + "<CodiceFiscale>".length();
					endDatiIntestazione = Denominazione.indexOf("</CodiceFiscale>", startDatiIntestazione);
					if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
					{
						CodiceFiscale = "";
					} else 
					{
						CodiceFiscale = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String PartitaIva;
					startDatiIntestazione = Denominazione.indexOf("<PartitaIva>") + "<PartitaIva>".length();
					endDatiIntestazione = Denominazione.indexOf("</PartitaIva>", startDatiIntestazione);
					if (startDatiIntestazione <= 12 | endDatiIntestazione <= startDatiIntestazione) 
					{
						PartitaIva = "";
					} else 
					{
						PartitaIva = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <Nascita>
					String Nascita;
					startDatiIntestazione = DatiLocatario.indexOf("<Nascita>");
					endDatiIntestazione = DatiLocatario.indexOf("</Nascita>", startDatiIntestazione);
					if (startDatiIntestazione < 9 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Nascita = "";
					} else 
					{
						Nascita = DatiLocatario.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String DataNascita;
					startDatiIntestazione = Nascita.indexOf("<Data>") + "<Data>".length();
					endDatiIntestazione = Nascita.indexOf("</Data>", startDatiIntestazione);
					if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
					{
						DataNascita = "";
					} else 
					{
						// A lessee's birth date goes through SistemaData like a holder's. When it
						// is absent the value stays "" and the converter is not called.
						DataNascita = converter.SistemaData(Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim());
					}

					String StatoNascita;
					startDatiIntestazione = Nascita.indexOf("<Stato>") + "<Stato>".length();
					endDatiIntestazione = Nascita.indexOf("</Stato>", startDatiIntestazione);
					if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
					{
						StatoNascita = "";
					} else 
					{
						StatoNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ProvinciaNascita;
					startDatiIntestazione = Nascita.indexOf("<Provincia>") + "<Provincia>".length();
					endDatiIntestazione = Nascita.indexOf("</Provincia>", startDatiIntestazione);
					if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ProvinciaNascita = "";
					} else 
					{
						ProvinciaNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneNascita;
					startDatiIntestazione = Nascita.indexOf("<Comune>") + "<Comune>".length();
					endDatiIntestazione = Nascita.indexOf("</Comune>", startDatiIntestazione);
					if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneNascita = "";
					} else 
					{
						ComuneNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String LocalitaEsteraNascita;
					startDatiIntestazione = Nascita.indexOf("<LocalitaEstera>") + "<LocalitaEstera>".length();
					endDatiIntestazione = Nascita.indexOf("</LocalitaEstera>", startDatiIntestazione);
					if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
					{
						LocalitaEsteraNascita = "";
					} else 
					{
						LocalitaEsteraNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneNascitaFinanze;
					startDatiIntestazione = Nascita.indexOf("<ComuneNascitaFinanze>") + "<ComuneNascitaFinanze>".length();
					endDatiIntestazione = Nascita.indexOf("</ComuneNascitaFinanze>", startDatiIntestazione);
					if (startDatiIntestazione <= 22 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneNascitaFinanze = "";
					} else 
					{
						ComuneNascitaFinanze = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneNascitaIstat;
					startDatiIntestazione = Nascita.indexOf("<ComuneNascitaIstat>") + "<ComuneNascitaIstat>".length();
					endDatiIntestazione = Nascita.indexOf("</ComuneNascitaIstat>", startDatiIntestazione);
					if (startDatiIntestazione <= 20 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneNascitaIstat = "";
					} else 
					{
						ComuneNascitaIstat = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <Residenza>
					String Residenza;
					startDatiIntestazione = DatiLocatario.indexOf("<Residenza>");
					endDatiIntestazione = DatiLocatario.indexOf("</Residenza>", startDatiIntestazione);
					if (startDatiIntestazione < 9 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Residenza = "";
					} else 
					{
						// Residence values for the lessee come from this block only. A lessee's
						// birth municipality, read from Nascita above, never shows as a residence
						// one.
						Residenza = DatiLocatario.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String StatoResidenza;
					startDatiIntestazione = Residenza.indexOf("<Stato>") + "<Stato>".length();
					endDatiIntestazione = Residenza.indexOf("</Stato>", startDatiIntestazione);
					if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
					{
						StatoResidenza = "";
					} else 
					{
						StatoResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ProvinciaResidenza;
					startDatiIntestazione = Residenza.indexOf("<Provincia>") + "<Provincia>".length();
					endDatiIntestazione = Residenza.indexOf("</Provincia>", startDatiIntestazione);
					if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ProvinciaResidenza = "";
					} else 
					{
						ProvinciaResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneResidenza;
					startDatiIntestazione = Residenza.indexOf("<Comune>") + "<Comune>".length();
					endDatiIntestazione = Residenza.indexOf("</Comune>", startDatiIntestazione);
					if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneResidenza = "";
					} else 
					{
						ComuneResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String FrazioneResidenza;
					startDatiIntestazione = Residenza.indexOf("<Frazione>") + "<Frazione>".length();
					endDatiIntestazione = Residenza.indexOf("</Frazione>", startDatiIntestazione);
					if (startDatiIntestazione <= 10 | endDatiIntestazione <= startDatiIntestazione) 
					{
						FrazioneResidenza = "";
					} else 
					{
						FrazioneResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String DugResidenza;
					startDatiIntestazione = Residenza.indexOf("<Dug>") + "<Dug>".length();
					endDatiIntestazione = Residenza.indexOf("</Dug>", startDatiIntestazione);
					if (startDatiIntestazione <= 5 | endDatiIntestazione <= startDatiIntestazione) 
					{
						DugResidenza = "";
					} else 
					{
						DugResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ToponimoResidenza;
					startDatiIntestazione = Residenza.indexOf("<Toponimo>") + "<Toponimo>".length();
					endDatiIntestazione = Residenza.indexOf("</Toponimo>", startDatiIntestazione);
					if (startDatiIntestazione <= 10 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ToponimoResidenza = "";
					} else 
					{
						ToponimoResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String NumeroCivicoResidenza;
					startDatiIntestazione = Residenza.indexOf("<NumeroCivico>") + "<NumeroCivico>".length();
					endDatiIntestazione = Residenza.indexOf("</NumeroCivico>", startDatiIntestazione);
					if (startDatiIntestazione <= 14 | endDatiIntestazione <= startDatiIntestazione) 
					{
						NumeroCivicoResidenza = "";
					} else 
					{
						NumeroCivicoResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Same join-and-trim as for the holders' address.
					String IndirizzoResidenza = DugResidenza + " " + ToponimoResidenza + " " + NumeroCivicoResidenza;
					// All-empty parts give two spaces before trim and "" after it, which hides the
					// lessee's address line. A missing middle part leaves a double space inside,
					// as in "VIA" + " " + "" + " " + "12" giving "VIA  12".
					IndirizzoResidenza = IndirizzoResidenza.trim();

					String CapResidenza;
					startDatiIntestazione = Residenza.indexOf("<Cap>") + "<Cap>".length();
					endDatiIntestazione = Residenza.indexOf("</Cap>", startDatiIntestazione);
					if (startDatiIntestazione <= 5 | endDatiIntestazione <= startDatiIntestazione) 
					{
						CapResidenza = "";
					} else 
					{
						CapResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String LocalitaEsteraResidenza;
					startDatiIntestazione = Residenza.indexOf("<LocalitaEstera>") + "<LocalitaEstera>".length();
					endDatiIntestazione = Residenza.indexOf("</LocalitaEstera>", startDatiIntestazione);
					if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
					{
						LocalitaEsteraResidenza = "";
					} else 
					{
						LocalitaEsteraResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String IndirizzoEsteroResidenza;
					startDatiIntestazione = Residenza.indexOf("<IndirizzoEstero>") + "<IndirizzoEstero>".length();
					endDatiIntestazione = Residenza.indexOf("</IndirizzoEstero>", startDatiIntestazione);
					if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
					{
						IndirizzoEsteroResidenza = "";
					} else 
					{
						IndirizzoEsteroResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneResidenzaFinanze;
					startDatiIntestazione = Residenza.indexOf("<ComuneResidenzaFinanze>") + "<ComuneResidenzaFinanze>".length();
					endDatiIntestazione = Residenza.indexOf("</ComuneResidenzaFinanze>", startDatiIntestazione);
					if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneResidenzaFinanze = "";
					} else 
					{
						ComuneResidenzaFinanze = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ComuneResidenzaIstat;
					startDatiIntestazione = Residenza.indexOf("<ComuneResidenzaIstat>") + "<ComuneResidenzaIstat>".length();
					endDatiIntestazione = Residenza.indexOf("</ComuneResidenzaIstat>", startDatiIntestazione);
					if (startDatiIntestazione <= 22 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ComuneResidenzaIstat = "";
					} else 
					{
						ComuneResidenzaIstat = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <RuoloSoggetto>
					String RuoloSoggetto;
					startDatiIntestazione = DatiLocatario.indexOf("<RuoloSoggetto>") + "<RuoloSoggetto>".length();
					endDatiIntestazione = DatiLocatario.indexOf("</RuoloSoggetto>", startDatiIntestazione);
					if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
					{
						RuoloSoggetto = "";
					} else 
					{
						RuoloSoggetto = DatiLocatario.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// As for holders, a non-empty TipoSocieta changes the surname label to company
					// name.
					if (TipoSocieta.equals(""))
					{
						// Each lessee's lines follow its numbered heading directly, in the same
						// order as the holder lines.
						if (Cognome != "") 
						{
							rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + Cognome));
							rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cognome: " + Cognome);
						}
					} else
					{
						if (Cognome != "") 
						{
							rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + Cognome));
							rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Ragione Sociale: " + Cognome);
						}
					}
					if (Nome != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + Nome));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Nome: " + Nome);
					}
					if (Sesso != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Sesso: <b>" + Sesso));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Sesso: " + Sesso);
					}
					if (TipoSocieta != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Tipo Società: <b>" + TipoSocieta));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Tipo Società: " + TipoSocieta);
					}
					if (CodiceFiscale != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + CodiceFiscale));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Codice Fiscale: " + CodiceFiscale);
					}
					if (PartitaIva != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Partita Iva: <b>" + PartitaIva));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Partita Iva: " + PartitaIva);
					}
					if (DataNascita != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + DataNascita));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Nascita: " + DataNascita);
					}
					if (StatoNascita != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Stato Nascita: <b>" + StatoNascita));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Stato Nascita: " + StatoNascita);
					}
					if (ComuneNascita != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + ComuneNascita));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Comune Nascita: " + ComuneNascita);
					}
					if (ProvinciaNascita != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + ProvinciaNascita));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Provincia Nascita: " + ProvinciaNascita);
					}
					if (LocalitaEsteraNascita != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + LocalitaEsteraNascita));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Località Estera Nascita: " + LocalitaEsteraNascita);
					}
					if (ComuneNascitaFinanze != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Nascita Finanze: <b>" + ComuneNascitaFinanze));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cod. Comune Nascita Finanze: " + ComuneNascitaFinanze);
					}
					if (ComuneNascitaIstat != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Nascita Istat: <b>" + ComuneNascitaIstat));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cod. Comune Nascita Istat: " + ComuneNascitaIstat);
					}
					if (StatoResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Stato Residenza: <b>" + StatoResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Stato Residenza: " + StatoResidenza);
					}
					if (ComuneResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + ComuneResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Comune Residenza: " + ComuneResidenza);
					}
					if (FrazioneResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Frazione: <b>" + FrazioneResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Frazione: " + FrazioneResidenza);
					}
					if (ProvinciaResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + ProvinciaResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Provincia Residenza: " + ProvinciaResidenza);
					}
					if (!IndirizzoResidenza.equals("")) 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + IndirizzoResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Indirizzo: " + IndirizzoResidenza);
					}
					if (CapResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Cap: <b>" + CapResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cap: " + CapResidenza);
					}
					if (LocalitaEsteraResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Residenza Estera Residenza: <b>" + LocalitaEsteraResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Residenza Estera Residenza: " + LocalitaEsteraResidenza);
					}
					if (IndirizzoEsteroResidenza != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Indirizzo Estero: <b>" + IndirizzoEsteroResidenza));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Indirizzo Estero: " + IndirizzoEsteroResidenza);
					}
					if (ComuneResidenzaFinanze != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Nascita Finanze: <b>" + ComuneResidenzaFinanze));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cod. Comune Nascita Finanze: " + ComuneResidenzaFinanze);
					}
					if (ComuneResidenzaIstat != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Nascita Istat: <b>" + ComuneResidenzaIstat));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cod. Comune Nascita Istat: " + ComuneResidenzaIstat);
					}
					if (RuoloSoggetto != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Ruolo Soggetto: <b>" + RuoloSoggetto));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Ruolo Soggetto: " + RuoloSoggetto);
					}
					// The counter moves on even when this pass found nothing, so the loop always
					// ends after QuantitaLocatari passes.
					CicloLocatari++;
					// Resume inside the current lessee's opening tag so the next pass finds the
					// following lessee.
					startLocatari = startLocatario;
				}
			}

			// Estrai il contenuto tra <DatiVeicolo>
			String DatiVeicolo;
			// The vehicle section keeps "<DatiVeicolo>" (13 characters). -1 and positions under 13
			// count as absent.
			startDatiIntestazione = CriptataPra.indexOf("<DatiVeicolo>");
			endDatiIntestazione = CriptataPra.indexOf("</DatiVeicolo>", startDatiIntestazione);
			if (startDatiIntestazione < 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DatiVeicolo = "";
			} else 
			{
				// The vehicle block is searched in the whole reply, independently of the holding
				// and lease sections, so it is read even when both of those are absent.
				DatiVeicolo = CriptataPra.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <FlagGiuridico>
			String FlagGiuridico;
			// Read from the whole vehicle block. "<FlagGiuridico>" has 15 characters.
			startDatiIntestazione = DatiVeicolo.indexOf("<FlagGiuridico>") + "<FlagGiuridico>".length();
			endDatiIntestazione = DatiVeicolo.indexOf("</FlagGiuridico>", startDatiIntestazione);
			if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
			{
				FlagGiuridico = "";
			} else 
			{
				// FlagGiuridico is printed first in the vehicle section, under the label Veicolo
				// Giuridico, exactly as found.
				FlagGiuridico = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <SerieTarga>
			String SerieTarga;
			// The plate series block keeps "<SerieTarga>" (12 characters). The <Codice> and
			// <Descrizione> below therefore belong to it and not to other blocks that use the same
			// tag names.
			startDatiIntestazione = DatiVeicolo.indexOf("<SerieTarga>");
			endDatiIntestazione = DatiVeicolo.indexOf("</SerieTarga>", startDatiIntestazione);
			if (startDatiIntestazione < 12 | endDatiIntestazione <= startDatiIntestazione) 
			{
				SerieTarga = "";
			} else 
			{
				// After trim the series block starts with "<SerieTarga>" at index 0, followed by
				// its own <Codice> and <Descrizione>. When the block is missing, both of those
				// come back empty.
				SerieTarga = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Codice;
			// "<Codice>" has 8 characters. It is searched only inside SerieTarga.
			startDatiIntestazione = SerieTarga.indexOf("<Codice>") + "<Codice>".length();
			endDatiIntestazione = SerieTarga.indexOf("</Codice>", startDatiIntestazione);
			if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Codice = "";
			} else 
			{
				Codice = SerieTarga.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DescrizioneTarga;
			// The series description is read here but displayed before the code.
			startDatiIntestazione = SerieTarga.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = SerieTarga.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DescrizioneTarga = "";
			} else 
			{
				DescrizioneTarga = SerieTarga.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Targa;
			// The closing ">" is part of the search string. Because of it, "<Targa>" does not
			// match "<TargaEstera>", "<TargaSpeciale>" or "<TargaPrecedente>", where another
			// letter follows "Targa". All of these are looked up in the same vehicle block.
			startDatiIntestazione = DatiVeicolo.indexOf("<Targa>") + "<Targa>".length();
			endDatiIntestazione = DatiVeicolo.indexOf("</Targa>", startDatiIntestazione);
			if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Targa = "";
			} else 
			{
				// The plate is shown exactly as found, with no change of case, spacing or
				// punctuation.
				Targa = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String TargaEstera;
			// "<TargaEstera>" has 13 characters, so a missing tag gives 12.
			startDatiIntestazione = DatiVeicolo.indexOf("<TargaEstera>") + "<TargaEstera>".length();
			endDatiIntestazione = DatiVeicolo.indexOf("</TargaEstera>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				TargaEstera = "";
			} else 
			{
				TargaEstera = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String NazionalitaTargaEstera;
			// "<NazionalitaTargaEstera>" has 24 characters. It cannot be matched by
			// "<TargaEstera>", which needs "<" directly before "Targa".
			startDatiIntestazione = DatiVeicolo.indexOf("<NazionalitaTargaEstera>") + "<NazionalitaTargaEstera>".length();
			endDatiIntestazione = DatiVeicolo.indexOf("</NazionalitaTargaEstera>", startDatiIntestazione);
			if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
			{
				NazionalitaTargaEstera = "";
			} else 
			{
				NazionalitaTargaEstera = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String TargaSpeciale;
			// "<TargaSpeciale>" has 15 characters. Found at index 200 of DatiVeicolo, its value
			// starts at 215 and ends at the first "</TargaSpeciale>" from there. Missing, it gives
			// -1 + 15 = 14, which the <= 15 test rejects.
			startDatiIntestazione = DatiVeicolo.indexOf("<TargaSpeciale>") + "<TargaSpeciale>".length();
			endDatiIntestazione = DatiVeicolo.indexOf("</TargaSpeciale>", startDatiIntestazione);
			if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
			{
				TargaSpeciale = "";
			} else 
			{
				TargaSpeciale = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String TargaPrecedente;
			// "<TargaPrecedente>" has 17 characters, so a missing tag gives 16. A previous plate
			// prints on its own line after the special plate.
			startDatiIntestazione = DatiVeicolo.indexOf("<TargaPrecedente>") + "<TargaPrecedente>".length();
			endDatiIntestazione = DatiVeicolo.indexOf("</TargaPrecedente>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				TargaPrecedente = "";
			} else 
			{
				TargaPrecedente = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <PrimaFormalita>
			String PrimaFormalita;
			// The vehicle's first formality keeps "<PrimaFormalita>" (16 characters).
			startDatiIntestazione = DatiVeicolo.indexOf("<PrimaFormalita>");
			endDatiIntestazione = DatiVeicolo.indexOf("</PrimaFormalita>", startDatiIntestazione);
			if (startDatiIntestazione < 16 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaFormalita = "";
			} else 
			{
				// After trim the block starts with "<PrimaFormalita>" at index 0, so an <Rp>
				// placed right after that tag lands exactly on 16, the threshold used below.
				PrimaFormalita = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaDescrizione;
			// Unlike the holding and lien formalities, this description has no upper position cap.
			// Whichever <Descrizione> comes first in the block is taken, whether it belongs to the
			// formality or to its act.
			startDatiIntestazione = PrimaFormalita.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = PrimaFormalita.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaDescrizione = "";
			} else 
			{
				PrimaDescrizione = PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaData;
			// The first <Data> in the first formality goes through SistemaData only when found.
			startDatiIntestazione = PrimaFormalita.indexOf("<Data>") + "<Data>".length();
			endDatiIntestazione = PrimaFormalita.indexOf("</Data>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaData = "";
			} else 
			{
				PrimaData = converter.SistemaData(PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <Rp>
			String PrimaRp;
			// Here <Rp> must start at index 16 or later in PrimaFormalita. The block itself begins
			// with its 16-character opening tag, so an <Rp> placed directly after it sits at 16
			// and is accepted.
			startDatiIntestazione = PrimaFormalita.indexOf("<Rp>");
			endDatiIntestazione = PrimaFormalita.indexOf("</Rp>", startDatiIntestazione);
			if (startDatiIntestazione < 16 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaRp = "";
			} else 
			{
				PrimaRp = PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaSettore;
			// The first formality's register values come from PrimaRp only. The last formality's
			// values, read later from UltimaFormalita, cannot mix with them although the tag names
			// are the same.
			startDatiIntestazione = PrimaRp.indexOf("<Settore>") + "<Settore>".length();
			endDatiIntestazione = PrimaRp.indexOf("</Settore>", startDatiIntestazione);
			if (startDatiIntestazione <= 9 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaSettore = "";
			} else 
			{
				PrimaSettore = PrimaRp.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaProgressivo;
			startDatiIntestazione = PrimaRp.indexOf("<Progressivo>") + "<Progressivo>".length();
			endDatiIntestazione = PrimaRp.indexOf("</Progressivo>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaProgressivo = "";
			} else 
			{
				PrimaProgressivo = PrimaRp.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaControllo;
			startDatiIntestazione = PrimaRp.indexOf("<Controllo>") + "<Controllo>".length();
			endDatiIntestazione = PrimaRp.indexOf("</Controllo>", startDatiIntestazione);
			if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaControllo = "";
			} else 
			{
				PrimaControllo = PrimaRp.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Atto>
			String PrimaAtto;
			// Only a missing tag (-1) or one at index 0 is rejected here.
			startDatiIntestazione = PrimaFormalita.indexOf("<Atto>");
			endDatiIntestazione = PrimaFormalita.indexOf("</Atto>", startDatiIntestazione);
			if (startDatiIntestazione <= 0 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaAtto = "";
			} else 
			{
				// The act block keeps "<Atto>" at its front. Its description and date are read
				// from it alone and not from the wider first formality.
				PrimaAtto = PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaAttoDescrizione;
			// Read only inside PrimaAtto. When PrimaAtto is "", this is "" as well.
			startDatiIntestazione = PrimaAtto.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = PrimaAtto.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaAttoDescrizione = "";
			} else 
			{
				PrimaAttoDescrizione = PrimaAtto.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaAttoData;
			// The act date goes through SistemaData when found. It prints under the act
			// description but does not control the ATTO heading, which here depends on the
			// description.
			startDatiIntestazione = PrimaAtto.indexOf("<Data>") + "<Data>".length();
			endDatiIntestazione = PrimaAtto.indexOf("</Data>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaAttoData = "";
			} else 
			{
				PrimaAttoData = converter.SistemaData(PrimaAtto.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			String PrimaCausaleRadiazione;
			// The causes and dates that follow are read from the whole first formality.
			startDatiIntestazione = PrimaFormalita.indexOf("<CausaleRadiazione>") + "<CausaleRadiazione>".length();
			endDatiIntestazione = PrimaFormalita.indexOf("</CausaleRadiazione>", startDatiIntestazione);
			if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaCausaleRadiazione = "";
			} else 
			{
				// The first formality's causes print in the PRIMA FORMALITA' block after the act
				// lines, one line each and only when found.
				PrimaCausaleRadiazione = PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaCausaleRinnovo;
			startDatiIntestazione = PrimaFormalita.indexOf("<CausaleRinnovo>") + "<CausaleRinnovo>".length();
			endDatiIntestazione = PrimaFormalita.indexOf("</CausaleRinnovo>", startDatiIntestazione);
			if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaCausaleRinnovo = "";
			} else 
			{
				PrimaCausaleRinnovo = PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaDataPerditaPossesso;
			startDatiIntestazione = PrimaFormalita.indexOf("<DataPerditaPossesso>") + "<DataPerditaPossesso>".length();
			endDatiIntestazione = PrimaFormalita.indexOf("</DataPerditaPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaDataPerditaPossesso = "";
			} else 
			{
				PrimaDataPerditaPossesso = converter.SistemaData(PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			String PrimaCausalePerditaPossesso;
			startDatiIntestazione = PrimaFormalita.indexOf("<CausalePerditaPossesso>") + "<CausalePerditaPossesso>".length();
			endDatiIntestazione = PrimaFormalita.indexOf("</CausalePerditaPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaCausalePerditaPossesso = "";
			} else 
			{
				PrimaCausalePerditaPossesso = PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaDataRientroPossesso;
			startDatiIntestazione = PrimaFormalita.indexOf("<DataRientroPossesso>") + "<DataRientroPossesso>".length();
			endDatiIntestazione = PrimaFormalita.indexOf("</DataRientroPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaDataRientroPossesso = "";
			} else 
			{
				PrimaDataRientroPossesso = converter.SistemaData(PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			String PrimaDenunciaLeasing;
			startDatiIntestazione = PrimaFormalita.indexOf("<DenunciaLeasing>") + "<DenunciaLeasing>".length();
			endDatiIntestazione = PrimaFormalita.indexOf("</DenunciaLeasing>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaDenunciaLeasing = "";
			} else 
			{
				PrimaDenunciaLeasing = PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaEstinzioneLeasing;
			startDatiIntestazione = PrimaFormalita.indexOf("<EstinzioneLeasing>") + "<EstinzioneLeasing>".length();
			endDatiIntestazione = PrimaFormalita.indexOf("</EstinzioneLeasing>", startDatiIntestazione);
			if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaEstinzioneLeasing = "";
			} else 
			{
				PrimaEstinzioneLeasing = PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String PrimaDataConsegnaDemolitore;
			startDatiIntestazione = PrimaFormalita.indexOf("<DataConsegnaDemolitore>") + "<DataConsegnaDemolitore>".length();
			endDatiIntestazione = PrimaFormalita.indexOf("</DataConsegnaDemolitore>", startDatiIntestazione);
			if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PrimaDataConsegnaDemolitore = "";
			} else 
			{
				PrimaDataConsegnaDemolitore = converter.SistemaData(PrimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <UltimaFormalita>
			String UltimaFormalita;
			// The last formality rejects only -1 or index 0.
			startDatiIntestazione = DatiVeicolo.indexOf("<UltimaFormalita>");
			endDatiIntestazione = DatiVeicolo.indexOf("</UltimaFormalita>", startDatiIntestazione);
			if (startDatiIntestazione <= 0 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaFormalita = "";
			} else 
			{
				// The last formality keeps its 17-character opening tag and is searched in the
				// vehicle block only, so it cannot be confused with the holding or lien
				// formalities.
				UltimaFormalita = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimaDescrizione;
			startDatiIntestazione = UltimaFormalita.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = UltimaFormalita.indexOf("</Descrizione>", startDatiIntestazione);
			// The test is < 13 rather than <= 13. A missing tag still gives 12 and fails it.
			if (startDatiIntestazione < 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaDescrizione = "";
			} else 
			{
				UltimaDescrizione = UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimaData;
			startDatiIntestazione = UltimaFormalita.indexOf("<Data>") + "<Data>".length();
			endDatiIntestazione = UltimaFormalita.indexOf("</Data>", startDatiIntestazione);
			// A missing "<Data>" gives -1 + 6 = 5, which fails the < 6 test.
			if (startDatiIntestazione < 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaData = "";
			} else 
			{
				// The last formality's date is converted here. Together with the description, it
				// decides whether the ULTIMA FORMALITA' heading appears.
				UltimaData = converter.SistemaData(UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <Rp>
			String RpDatoCifrato;
			// RpDatoCifrato holds the last formality's <Rp> block and follows the same < 4 rule as
			// the other Rp lookups.
			startDatiIntestazione = UltimaFormalita.indexOf("<Rp>");
			endDatiIntestazione = UltimaFormalita.indexOf("</Rp>", startDatiIntestazione);
			if (startDatiIntestazione < 4 | endDatiIntestazione <= startDatiIntestazione) 
			{
				RpDatoCifrato = "";
			} else 
			{
				RpDatoCifrato = UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimoSettore;
			// RpDatoCifrato is "" when the last formality has no <Rp>. All three register values
			// below are then "" as well, so no register heading is printed for it.
			startDatiIntestazione = RpDatoCifrato.indexOf("<Settore>") + "<Settore>".length();
			endDatiIntestazione = RpDatoCifrato.indexOf("</Settore>", startDatiIntestazione);
			if (startDatiIntestazione <= 9 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimoSettore = "";
			} else 
			{
				UltimoSettore = RpDatoCifrato.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimoProgressivo;
			startDatiIntestazione = RpDatoCifrato.indexOf("<Progressivo>") + "<Progressivo>".length();
			endDatiIntestazione = RpDatoCifrato.indexOf("</Progressivo>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimoProgressivo = "";
			} else 
			{
				UltimoProgressivo = RpDatoCifrato.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimoControllo;
			startDatiIntestazione = RpDatoCifrato.indexOf("<Controllo>") + "<Controllo>".length();
			endDatiIntestazione = RpDatoCifrato.indexOf("</Controllo>", startDatiIntestazione);
			if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimoControllo = "";
			} else 
			{
				UltimoControllo = RpDatoCifrato.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Atto>
			String AttoDatoCifrato;
			// The last formality's act block; -1 or a position under 6 counts as absent.
			startDatiIntestazione = UltimaFormalita.indexOf("<Atto>");
			endDatiIntestazione = UltimaFormalita.indexOf("</Atto>", startDatiIntestazione);
			if (startDatiIntestazione < 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				AttoDatoCifrato = "";
			} else 
			{
				// The last formality's act block. Its description, not its date, later decides
				// whether the ATTO heading appears.
				AttoDatoCifrato = UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimaAttoDescrizione;
			startDatiIntestazione = AttoDatoCifrato.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = AttoDatoCifrato.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaAttoDescrizione = "";
			} else 
			{
				UltimaAttoDescrizione = AttoDatoCifrato.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimaAttoData;
			startDatiIntestazione = AttoDatoCifrato.indexOf("<Data>") + "<Data>".length();
			endDatiIntestazione = AttoDatoCifrato.indexOf("</Data>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaAttoData = "";
			} else 
			{
				UltimaAttoData = converter.SistemaData(AttoDatoCifrato.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			String UltimaCausaleRadiazione;
			// The cause, possession and leasing fields of the last formality are read from the
			// whole block, as for the first formality, each with a limit equal to its tag length.
			startDatiIntestazione = UltimaFormalita.indexOf("<CausaleRadiazione>") + "<CausaleRadiazione>".length();
			endDatiIntestazione = UltimaFormalita.indexOf("</CausaleRadiazione>", startDatiIntestazione);
			if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaCausaleRadiazione = "";
			} else 
			{
				UltimaCausaleRadiazione = UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimaCausaleRinnovo;
			startDatiIntestazione = UltimaFormalita.indexOf("<CausaleRinnovo>") + "<CausaleRinnovo>".length();
			endDatiIntestazione = UltimaFormalita.indexOf("</CausaleRinnovo>", startDatiIntestazione);
			if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaCausaleRinnovo = "";
			} else 
			{
				UltimaCausaleRinnovo = UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimaDataPerditaPossesso;
			startDatiIntestazione = UltimaFormalita.indexOf("<DataPerditaPossesso>") + "<DataPerditaPossesso>".length();
			endDatiIntestazione = UltimaFormalita.indexOf("</DataPerditaPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaDataPerditaPossesso = "";
			} else 
			{
				UltimaDataPerditaPossesso = converter.SistemaData(UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			String UltimaCausalePerditaPossesso;
			startDatiIntestazione = UltimaFormalita.indexOf("<CausalePerditaPossesso>") + "<CausalePerditaPossesso>".length();
			endDatiIntestazione = UltimaFormalita.indexOf("</CausalePerditaPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaCausalePerditaPossesso = "";
			} else 
			{
				UltimaCausalePerditaPossesso = UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimaDataRientroPossesso;
			startDatiIntestazione = UltimaFormalita.indexOf("<DataRientroPossesso>") + "<DataRientroPossesso>".length();
			endDatiIntestazione = UltimaFormalita.indexOf("</DataRientroPossesso>", startDatiIntestazione);
			if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaDataRientroPossesso = "";
			} else 
			{
				UltimaDataRientroPossesso = converter.SistemaData(UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			String UltimaDenunciaLeasing;
			startDatiIntestazione = UltimaFormalita.indexOf("<DenunciaLeasing>") + "<DenunciaLeasing>".length();
			endDatiIntestazione = UltimaFormalita.indexOf("</DenunciaLeasing>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaDenunciaLeasing = "";
			} else 
			{
				UltimaDenunciaLeasing = UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimaEstinzioneLeasing;
			startDatiIntestazione = UltimaFormalita.indexOf("<EstinzioneLeasing>") + "<EstinzioneLeasing>".length();
			endDatiIntestazione = UltimaFormalita.indexOf("</EstinzioneLeasing>", startDatiIntestazione);
			if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaEstinzioneLeasing = "";
			} else 
			{
				UltimaEstinzioneLeasing = UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String UltimaDataConsegnaDemolitore;
			startDatiIntestazione = UltimaFormalita.indexOf("<DataConsegnaDemolitore>") + "<DataConsegnaDemolitore>".length();
			endDatiIntestazione = UltimaFormalita.indexOf("</DataConsegnaDemolitore>", startDatiIntestazione);
			if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
			{
				UltimaDataConsegnaDemolitore = "";
			} else 
			{
				UltimaDataConsegnaDemolitore = converter.SistemaData(UltimaFormalita.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <Articolo96>
			String Articolo96;
			// "<Articolo96>" cannot match "<Articolo96_1997>" or "<Articolo96_1998>", because "_"
			// follows "96" in those tags, not ">". "<Articolo96>" has 12 characters, so a missing
			// tag gives 11.
			startDatiIntestazione = DatiVeicolo.indexOf("<Articolo96>") + "<Articolo96>".length();
			endDatiIntestazione = DatiVeicolo.indexOf("</Articolo96>", startDatiIntestazione);
			if (startDatiIntestazione <= 12 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Articolo96 = "";
			} else 
			{
				Articolo96 = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Articolo96_1997>
			String Articolo961997;
			// "<Articolo96_1997>" has 17 characters, so a missing tag gives 16.
			startDatiIntestazione = DatiVeicolo.indexOf("<Articolo96_1997>") + "<Articolo96_1997>".length();
			endDatiIntestazione = DatiVeicolo.indexOf("</Articolo96_1997>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Articolo961997 = "";
			} else 
			{
				Articolo961997 = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Articolo96_1998>
			String Articolo961998;
			// "<Articolo96_1998>" has 17 characters, like "<Articolo96_1997>", so both use the
			// limit 17. Each value prints under its own label at the end of the last formality.
			startDatiIntestazione = DatiVeicolo.indexOf("<Articolo96_1998>") + "<Articolo96_1998>".length();
			endDatiIntestazione = DatiVeicolo.indexOf("</Articolo96_1998>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Articolo961998 = "";
			} else 
			{
				Articolo961998 = DatiVeicolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// This title is appended even when the vehicle block is absent.
			rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI VEICOLO</font>"));
			rispostaTotale1HTML = rispostaTotale1HTML + ("<br><br><font size 4 color=#808000>DATI VEICOLO</font>");

			// Vehicle lines print in a fixed order: legal flag, series description, series code,
			// then the plates, each only when its value was found.
			if (FlagGiuridico != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Veicolo Giuridico: <b>" + FlagGiuridico));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Veicolo Giuridico: " + FlagGiuridico);
			}
			if (DescrizioneTarga != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + DescrizioneTarga));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + DescrizioneTarga);
			}
			if (Codice != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Codice: <b>" + Codice));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Codice: " + Codice);
			}
			// Targa, TargaEstera, NazionalitaTargaEstera, TargaSpeciale and TargaPrecedente each
			// print on their own line only when found, so a vehicle with only a domestic plate
			// shows a single plate line.
			if (Targa != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Targa: <b>" + Targa));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Targa: " + Targa);
			}
			if (TargaEstera != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Targa Estera: <b>" + TargaEstera));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Targa Estera: " + TargaEstera);
			}
			if (NazionalitaTargaEstera != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Nazionalità Targa Estera: <b>" + NazionalitaTargaEstera));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Nazionalità Targa Estera: " + NazionalitaTargaEstera);
			}
			if (TargaSpeciale != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Targa Speciale: <b>" + TargaSpeciale));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Targa Speciale: " + TargaSpeciale);
			}
			if (TargaPrecedente != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Targa Precedente: <b>" + TargaPrecedente));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Targa Precedente: " + TargaPrecedente);
			}

			// Prima formalità
			if (PrimaDescrizione != "" | PrimaData != "") 
			{
				// The first formality title appears when either its description or its date was
				// found.
				rispostaTotale1.append(Html.fromHtml("<br><br><big><b><font color=#808000>PRIMA FORMALITA'</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><br><font size 3 color=#808000>PRIMA FORMALITA'</font>");
			}
			// The first formality's description and date print under its heading in that order,
			// each only when found.
			if (PrimaDescrizione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + PrimaDescrizione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + PrimaDescrizione);
			}
			if (PrimaData != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + PrimaData));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data: " + PrimaData);
			}
			// The register heading and the Settore line share one condition, as in the holding
			// section.
			if (PrimaSettore != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>REGISTRO PROGRESSIVO:"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#32AFF8>REGISTRO PROGRESSIVO:</font>");
			}
			if (PrimaSettore != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Settore: <b>" + PrimaSettore));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Settore: " + PrimaSettore);
			}
			if (PrimaProgressivo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Progressivo: <b>" + PrimaProgressivo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Progressivo: " + PrimaProgressivo);
			}
			if (PrimaControllo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Controllo: <b>" + PrimaControllo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Controllo: " + PrimaControllo);
			}
			// Here the act heading depends on the description, unlike the holding section, where
			// it depends on the date.
			if (PrimaAttoDescrizione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ATTO:"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#32AFF8>ATTO:</font>");
			}
			if (PrimaAttoDescrizione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + PrimaAttoDescrizione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + PrimaAttoDescrizione);
			}
			if (PrimaAttoData != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + PrimaAttoData));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data: " + PrimaAttoData);
			}
			// Blank line after the act, also tied to the description.
			if (PrimaAttoDescrizione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>");
			}
			// The first formality's causes print one after another after the act lines, with no
			// heading of their own.
			if (PrimaCausaleRadiazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Radiazione: <b>" + PrimaCausaleRadiazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Radiazione: " + PrimaCausaleRadiazione);
			}
			if (PrimaCausaleRinnovo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Rinnovo: <b>" + PrimaCausaleRinnovo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Rinnovo: " + PrimaCausaleRinnovo);
			}
			if (PrimaDataPerditaPossesso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Perdita Possesso: <b>" + PrimaDataPerditaPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Perdita Possesso: " + PrimaDataPerditaPossesso);
			}
			if (PrimaCausalePerditaPossesso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Perdita Possesso: <b>" + PrimaCausalePerditaPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Perdita Possesso: " + PrimaCausalePerditaPossesso);
			}
			if (PrimaDataRientroPossesso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Rientro Possesso: <b>" + PrimaDataRientroPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Rientro Possesso: " + PrimaDataRientroPossesso);
			}
			if (PrimaDenunciaLeasing != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Denuncia Leasing: <b>" + PrimaDenunciaLeasing));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Denuncia Leasing: " + PrimaDenunciaLeasing);
			}
			if (PrimaEstinzioneLeasing != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Estinzione Leasing: <b>" + PrimaEstinzioneLeasing));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Estinzione Leasing: " + PrimaEstinzioneLeasing);
			}
			if (PrimaDataConsegnaDemolitore != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Consegna Demolitore: <b>" + PrimaDataConsegnaDemolitore));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Consegna Demolitore: " + PrimaDataConsegnaDemolitore);
			}

			// Ultima formalità: una denuncia viene evidenziata in rosso
			String Testo_Colorato;
			// indexOf(..., 0) > -1 is a case-sensitive substring test. The description turns red
			// only when it contains the upper-case word DENUNCIA anywhere. Otherwise
			// Testo_Colorato is "" and nothing is inserted.
			if (UltimaDescrizione.indexOf("DENUNCIA", 0) > -1)
			{
				Testo_Colorato = "<font color=#FF0000>";
			} else
			{
				Testo_Colorato = "";	
			}
			// Either the date or the description alone brings the heading, so a last formality
			// with only one of the two still gets its title.
			if (UltimaData != "" | UltimaDescrizione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><br><big><b><font color=#808000>ULTIMA FORMALITA'</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><br><font size 3 color=#808000>ULTIMA FORMALITA'</font>");
			}
			if (UltimaDescrizione != "") 
			{
				// Html.fromHtml parses each fragment separately. The <font> and <b> left open here
				// therefore end with this append and do not colour any text added later.
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + Testo_Colorato + UltimaDescrizione));
				// The HTML copy always appends "</font>". It closes the red font only when
				// Testo_Colorato actually opened one.
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + Testo_Colorato + UltimaDescrizione + "</font>");
			}
			// The date line is never coloured, even when the description above it turned red,
			// because the red font opened there ends with that fragment.
			if (UltimaData != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + UltimaData));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data: " + UltimaData);
			}
			// The register heading follows UltimoSettore alone, as for the first formality and the
			// holding section.
			if (UltimoSettore != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>REGISTRO PROGRESSIVO:"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#32AFF8>REGISTRO PROGRESSIVO:</font>");
			}
			if (UltimoSettore != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Settore: <b>" + UltimoSettore));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Settore: " + UltimoSettore);
			}
			if (UltimoProgressivo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Progressivo: <b>" + UltimoProgressivo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Progressivo: " + UltimoProgressivo);
			}
			if (UltimoControllo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Controllo: <b>" + UltimoControllo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Controllo: " + UltimoControllo);
			}
			// As in the first formality, the act heading here depends on the act description, not
			// on its date.
			if (UltimaAttoDescrizione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ATTO:"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#32AFF8>ATTO:</font>");
			}
			if (UltimaAttoDescrizione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + UltimaAttoDescrizione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + UltimaAttoDescrizione);
			}
			if (UltimaAttoData != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + UltimaAttoData));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data: " + UltimaAttoData);
			}
			// This blank line is added unconditionally, unlike in the other sections, where it
			// depends on the act.
			rispostaTotale1.append(Html.fromHtml("<br>"));
			rispostaTotale1HTML = rispostaTotale1HTML + ("<br>");
			// The last formality's causes follow the unconditional blank line, each only when
			// found, so a formality without causes ends with that blank line.
			if (UltimaCausaleRadiazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Radiazione: <b>" + UltimaCausaleRadiazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Radiazione: " + UltimaCausaleRadiazione);
			}
			if (UltimaCausaleRinnovo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Rinnovo: <b>" + UltimaCausaleRinnovo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Rinnovo: " + UltimaCausaleRinnovo);
			}
			if (UltimaDataPerditaPossesso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Perdita Possesso: <b>" + UltimaDataPerditaPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Perdita Possesso: " + UltimaDataPerditaPossesso);
			}
			if (UltimaCausalePerditaPossesso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Causale Perdita Possesso: <b>" + UltimaCausalePerditaPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Perdita Possesso: " + UltimaCausalePerditaPossesso);
			}
			if (UltimaDataRientroPossesso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Rientro Possesso: <b>" + UltimaDataRientroPossesso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Rientro Possesso: " + UltimaDataRientroPossesso);
			}
			if (UltimaDenunciaLeasing != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Denuncia Leasing: <b>" + UltimaDenunciaLeasing));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Denuncia Leasing: " + UltimaDenunciaLeasing);
			}
			if (UltimaEstinzioneLeasing != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Estinzione Leasing: <b>" + UltimaEstinzioneLeasing));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Estinzione Leasing: " + UltimaEstinzioneLeasing);
			}
			if (UltimaDataConsegnaDemolitore != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Consegna Demolitore: <b>" + UltimaDataConsegnaDemolitore));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Consegna Demolitore: " + UltimaDataConsegnaDemolitore);
			}
			// The three Articolo96 values close the last formality's block with no heading of
			// their own, each printed only when found.
			if (Articolo96 != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Articolo 96: <b>" + Articolo96));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Articolo 96: " + Articolo96);
			}
			if (Articolo961997 != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Articolo 96 1997: <b>" + Articolo961997));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Articolo 96 1997: " + Articolo961997);
			}
			if (Articolo961998 != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Articolo 96 1998: <b>" + Articolo961998));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Articolo 96 1998: " + Articolo961998);
			}

			// Estrai il contenuto tra <DatiDtt>
			String DatiDtt;
			// Transport data keeps "<DatiDtt>" (9 characters).
			startDatiIntestazione = CriptataPra.indexOf("<DatiDtt>");
			endDatiIntestazione = CriptataPra.indexOf("</DatiDtt>", startDatiIntestazione);
			if (startDatiIntestazione < 9 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DatiDtt = "";
			} else 
			{
				// The transport block is cut from the whole reply and, after trim, keeps
				// "<DatiDtt>" at index 0. When it is missing, DatiDtt is "" and every field below
				// comes back empty.
				DatiDtt = CriptataPra.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Categoria;
			// "<Categoria>" has 11 characters, so a missing tag gives 10.
			startDatiIntestazione = DatiDtt.indexOf("<Categoria>") + "<Categoria>".length();
			endDatiIntestazione = DatiDtt.indexOf("</Categoria>", startDatiIntestazione);
			if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Categoria = "";
			} else 
			{
				Categoria = DatiDtt.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DirettivaEuro;
			// "<DirettivaEuro>" has 15 characters, so a missing tag gives 14 and is rejected.
			startDatiIntestazione = DatiDtt.indexOf("<DirettivaEuro>") + "<DirettivaEuro>".length();
			endDatiIntestazione = DatiDtt.indexOf("</DirettivaEuro>", startDatiIntestazione);
			if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DirettivaEuro = "";
			} else 
			{
				DirettivaEuro = DatiDtt.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Co2;
			// "<Co2>" and "<Fap>" both have 5 characters, so both use the limit 5.
			startDatiIntestazione = DatiDtt.indexOf("<Co2>") + "<Co2>".length();
			endDatiIntestazione = DatiDtt.indexOf("</Co2>", startDatiIntestazione);
			if (startDatiIntestazione <= 5 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Co2 = "";
			} else 
			{
				Co2 = DatiDtt.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String EsitoTrasportoTerrestre;
			// <Esito> is displayed as the first line of the section, ahead of the fields read
			// before it.
			startDatiIntestazione = DatiDtt.indexOf("<Esito>") + "<Esito>".length();
			endDatiIntestazione = DatiDtt.indexOf("</Esito>", startDatiIntestazione);
			if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
			{
				EsitoTrasportoTerrestre = "";
			} else 
			{
				EsitoTrasportoTerrestre = DatiDtt.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Fap;
			// "<Fap>" is searched in the whole transport block. A missing tag gives -1 + 5 = 4 and
			// fails the <= 5 test.
			startDatiIntestazione = DatiDtt.indexOf("<Fap>") + "<Fap>".length();
			endDatiIntestazione = DatiDtt.indexOf("</Fap>", startDatiIntestazione);
			if (startDatiIntestazione <= 5 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Fap = "";
			} else 
			{
				Fap = DatiDtt.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String NormativaEuro;
			// "<NormativaEuro>" has 15 characters, the same as "<DirettivaEuro>", so both use the
			// limit 15. The two values print on separate lines.
			startDatiIntestazione = DatiDtt.indexOf("<NormativaEuro>") + "<NormativaEuro>".length();
			endDatiIntestazione = DatiDtt.indexOf("</NormativaEuro>", startDatiIntestazione);
			if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
			{
				NormativaEuro = "";
			} else 
			{
				NormativaEuro = DatiDtt.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Pm10;
			// "<Pm10>" has 6 characters, like "<Data>", so a missing tag gives 5 and is rejected.
			startDatiIntestazione = DatiDtt.indexOf("<Pm10>") + "<Pm10>".length();
			endDatiIntestazione = DatiDtt.indexOf("</Pm10>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Pm10 = "";
			} else 
			{
				Pm10 = DatiDtt.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// This title is always appended, even when DatiDtt is absent.
			rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI TRASPORTO TERRESTRE</font>"));
			rispostaTotale1HTML = rispostaTotale1HTML + ("<br><br><font size 4 color=#808000>DATI TRASPORTO TERRESTRE</font>");

			if (EsitoTrasportoTerrestre != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Esito: <b>" + EsitoTrasportoTerrestre));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Esito: " + EsitoTrasportoTerrestre);
			}
			// After Esito, the transport values print in the order they were read: Categoria,
			// DirettivaEuro, Co2, Fap, NormativaEuro, Pm10.
			if (Categoria != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Categoria: <b>" + Categoria));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Categoria: " + Categoria);
			}
			if (DirettivaEuro != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Direttiva Euro: <b>" + DirettivaEuro));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Direttiva Euro: " + DirettivaEuro);
			}
			if (Co2 != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Co2: <b>" + Co2));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Co2: " + Co2);
			}
			if (Fap != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Fap: <b>" + Fap));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Fap: " + Fap);
			}
			if (NormativaEuro != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Normativa Euro: <b>" + NormativaEuro));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Normativa Euro: " + NormativaEuro);
			}
			if (Pm10 != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Pm10: <b>" + Pm10));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Pm10: " + Pm10);
			}

			// Estrai il contenuto tra <DatiTecnici>
			String DatiTecnici;
			// Every sub-block below (<Classe>, <Uso>, <Specialita>, <Carrozzeria>, <Benzina>,
			// <Alimentazione>) is cut out before it is read, because they all reuse <Codice> and
			// <Descrizione>. A search over all of DatiTecnici would always return the first
			// occurrence.
			startDatiIntestazione = CriptataPra.indexOf("<DatiTecnici>");
			endDatiIntestazione = CriptataPra.indexOf("</DatiTecnici>", startDatiIntestazione);
			if (startDatiIntestazione < 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DatiTecnici = "";
			} else 
			{
				// After trim the technical block begins with "<DatiTecnici>" at index 0, so every
				// sub-block tag found inside it sits at index 13 or later.
				DatiTecnici = CriptataPra.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Classe>
			String Classe;
			// "<Classe>" has 8 characters. -1 and positions under 8 count as absent.
			startDatiIntestazione = DatiTecnici.indexOf("<Classe>");
			endDatiIntestazione = DatiTecnici.indexOf("</Classe>", startDatiIntestazione);
			// Because DatiTecnici starts with its 13-character tag, a present "<Classe>" is never
			// below index 8, so this test only turns away -1.
			if (startDatiIntestazione < 8 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Classe = "";
			} else 
			{
				Classe = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String CodiceTecnici;
			// Classe's own <Codice>, searched inside the cut-out block only.
			startDatiIntestazione = Classe.indexOf("<Codice>") + "<Codice>".length();
			endDatiIntestazione = Classe.indexOf("</Codice>", startDatiIntestazione);
			if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CodiceTecnici = "";
			} else 
			{
				CodiceTecnici = Classe.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DescrizioneTecnici;
			// The class description is also read from Classe, so a <Descrizione> belonging to
			// another sub-block cannot be taken for it.
			startDatiIntestazione = Classe.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = Classe.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DescrizioneTecnici = "";
			} else 
			{
				DescrizioneTecnici = Classe.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Uso>
			String Uso;
			// "<Uso>" has 5 characters and the block test uses 5. As with Classe, a present tag
			// always sits past that point, because the technical block opens with 13 characters.
			startDatiIntestazione = DatiTecnici.indexOf("<Uso>");
			endDatiIntestazione = DatiTecnici.indexOf("</Uso>", startDatiIntestazione);
			if (startDatiIntestazione < 5 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Uso = "";
			} else 
			{
				Uso = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String CodiceUso;
			// Uso's own <Codice>. The same tag name inside Classe is never reached from here.
			startDatiIntestazione = Uso.indexOf("<Codice>") + "<Codice>".length();
			endDatiIntestazione = Uso.indexOf("</Codice>", startDatiIntestazione);
			if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CodiceUso = "";
			} else 
			{
				CodiceUso = Uso.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DescrizioneUso;
			// Uso's description, like its code, comes only from the Uso block, so the class
			// description above cannot be repeated here.
			startDatiIntestazione = Uso.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = Uso.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DescrizioneUso = "";
			} else 
			{
				DescrizioneUso = Uso.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Specialita>
			String Specialita;
			// "<Specialita>" has 12 characters, and the block test uses the same 12.
			startDatiIntestazione = DatiTecnici.indexOf("<Specialita>");
			endDatiIntestazione = DatiTecnici.indexOf("</Specialita>", startDatiIntestazione);
			if (startDatiIntestazione < 12 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Specialita = "";
			} else 
			{
				Specialita = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String CodiceSpecialita;
			// Specialita's code and description come from its own block.
			startDatiIntestazione = Specialita.indexOf("<Codice>") + "<Codice>".length();
			endDatiIntestazione = Specialita.indexOf("</Codice>", startDatiIntestazione);
			if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CodiceSpecialita = "";
			} else 
			{
				CodiceSpecialita = Specialita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DescrizioneSpecialita;
			startDatiIntestazione = Specialita.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = Specialita.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DescrizioneSpecialita = "";
			} else 
			{
				DescrizioneSpecialita = Specialita.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Carrozzeria>
			String Carrozzeria;
			// "<Carrozzeria>" has 13 characters, the same as "<DatiTecnici>", and the block test
			// uses 13.
			startDatiIntestazione = DatiTecnici.indexOf("<Carrozzeria>");
			endDatiIntestazione = DatiTecnici.indexOf("</Carrozzeria>", startDatiIntestazione);
			if (startDatiIntestazione < 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Carrozzeria = "";
			} else 
			{
				Carrozzeria = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String CodiceCarrozzeria;
			// Carrozzeria's code and description come from its own block.
			startDatiIntestazione = Carrozzeria.indexOf("<Codice>") + "<Codice>".length();
			endDatiIntestazione = Carrozzeria.indexOf("</Codice>", startDatiIntestazione);
			if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CodiceCarrozzeria = "";
			} else 
			{
				CodiceCarrozzeria = Carrozzeria.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DescrizioneCarrozzeria;
			startDatiIntestazione = Carrozzeria.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = Carrozzeria.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DescrizioneCarrozzeria = "";
			} else 
			{
				DescrizioneCarrozzeria = Carrozzeria.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Benzina>
			String Benzina;
			// "<Benzina>" has 9 characters, and the block test uses 9.
			startDatiIntestazione = DatiTecnici.indexOf("<Benzina>");
			endDatiIntestazione = DatiTecnici.indexOf("</Benzina>", startDatiIntestazione);
			if (startDatiIntestazione < 9 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Benzina = "";
			} else 
			{
				Benzina = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String CodiceBenzina;
			// Benzina's code and description come from its own block.
			startDatiIntestazione = Benzina.indexOf("<Codice>") + "<Codice>".length();
			endDatiIntestazione = Benzina.indexOf("</Codice>", startDatiIntestazione);
			if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CodiceBenzina = "";
			} else 
			{
				CodiceBenzina = Benzina.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DescrizioneBenzina;
			startDatiIntestazione = Benzina.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = Benzina.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DescrizioneBenzina = "";
			} else 
			{
				DescrizioneBenzina = Benzina.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Alimentazione>
			String Alimentazione;
			// "<Alimentazione>" has 15 characters, and the block test uses 15. Its code and
			// description print last among the coded groups.
			startDatiIntestazione = DatiTecnici.indexOf("<Alimentazione>");
			endDatiIntestazione = DatiTecnici.indexOf("</Alimentazione>", startDatiIntestazione);
			if (startDatiIntestazione < 15 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Alimentazione = "";
			} else 
			{
				Alimentazione = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String CodiceAlimentazione;
			// Alimentazione's code and description come from its own block.
			startDatiIntestazione = Alimentazione.indexOf("<Codice>") + "<Codice>".length();
			endDatiIntestazione = Alimentazione.indexOf("</Codice>", startDatiIntestazione);
			if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CodiceAlimentazione = "";
			} else 
			{
				CodiceAlimentazione = Alimentazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String DescrizioneAlimentazione;
			startDatiIntestazione = Alimentazione.indexOf("<Descrizione>") + "<Descrizione>".length();
			endDatiIntestazione = Alimentazione.indexOf("</Descrizione>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DescrizioneAlimentazione = "";
			} else 
			{
				DescrizioneAlimentazione = Alimentazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <DataDichiarazioneConformita>
			String DataDichiarazioneConformita;
			// Dates in the technical block go through SistemaData. "<DataDichiarazioneConformita>"
			// has 29 characters, so a missing tag gives 28.
			startDatiIntestazione = DatiTecnici.indexOf("<DataDichiarazioneConformita>") + "<DataDichiarazioneConformita>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</DataDichiarazioneConformita>", startDatiIntestazione);
			if (startDatiIntestazione <= 29 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataDichiarazioneConformita = "";
			} else 
			{
				DataDichiarazioneConformita = converter.SistemaData(DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <DataRilascioCC>
			String DataRilascioCc;
			// "<DataRilascioCC>" (16 characters) and "<DataEffettivoRilascioCDC>" (26 characters)
			// are separate tags, and neither search string matches the other.
			startDatiIntestazione = DatiTecnici.indexOf("<DataRilascioCC>") + "<DataRilascioCC>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</DataRilascioCC>", startDatiIntestazione);
			if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataRilascioCc = "";
			} else 
			{
				DataRilascioCc = converter.SistemaData(DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <DataEffettivoRilascioCDC>
			String DataEffettivoRilascioCc;
			// "<DataEffettivoRilascioCDC>" has 26 characters, so a missing tag gives 25, under the
			// limit. A found date goes through SistemaData.
			startDatiIntestazione = DatiTecnici.indexOf("<DataEffettivoRilascioCDC>") + "<DataEffettivoRilascioCDC>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</DataEffettivoRilascioCDC>", startDatiIntestazione);
			if (startDatiIntestazione <= 26 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataEffettivoRilascioCc = "";
			} else 
			{
				DataEffettivoRilascioCc = converter.SistemaData(DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <DataVariazioneAlimentazione>
			String DataVariazioneAlimentazione;
			// "<DataVariazioneAlimentazione>" has 29 characters, like
			// "<DataDichiarazioneConformita>", so both use the limit 29.
			startDatiIntestazione = DatiTecnici.indexOf("<DataVariazioneAlimentazione>") + "<DataVariazioneAlimentazione>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</DataVariazioneAlimentazione>", startDatiIntestazione);
			if (startDatiIntestazione <= 29 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataVariazioneAlimentazione = "";
			} else 
			{
				DataVariazioneAlimentazione = converter.SistemaData(DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <DataPrimaImmatricolazione>
			String DataPrimaImmatricolazione;
			// "<DataPrimaImmatricolazione>" has 27 characters, so a missing tag gives 26. A found
			// value is converted like every other date.
			startDatiIntestazione = DatiTecnici.indexOf("<DataPrimaImmatricolazione>") + "<DataPrimaImmatricolazione>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</DataPrimaImmatricolazione>", startDatiIntestazione);
			if (startDatiIntestazione <= 27 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataPrimaImmatricolazione = "";
			} else 
			{
				DataPrimaImmatricolazione = converter.SistemaData(DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// Estrai il contenuto tra <Telaio>
			String Telaio;
			// <Telaio> is searched across all of DatiTecnici.
			startDatiIntestazione = DatiTecnici.indexOf("<Telaio>") + "<Telaio>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</Telaio>", startDatiIntestazione);
			if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Telaio = "";
			} else 
			{
				Telaio = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <CodiceOmologazione>
			String CodiceOmologazione;
			// "<CodiceOmologazione>" has 20 characters, so a missing tag gives 19. It is read from
			// the whole technical block, not from a sub-block.
			startDatiIntestazione = DatiTecnici.indexOf("<CodiceOmologazione>") + "<CodiceOmologazione>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</CodiceOmologazione>", startDatiIntestazione);
			if (startDatiIntestazione <= 20 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CodiceOmologazione = "";
			} else 
			{
				CodiceOmologazione = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <TipoOmologato>
			String TipoOmologato;
			// "<TipoOmologato>" has 15 characters, so a missing tag gives 14.
			startDatiIntestazione = DatiTecnici.indexOf("<TipoOmologato>") + "<TipoOmologato>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</TipoOmologato>", startDatiIntestazione);
			if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
			{
				TipoOmologato = "";
			} else 
			{
				TipoOmologato = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <ModelloCommerciale>
			String ModelloCommerciale;
			// The commercial model block keeps "<ModelloCommerciale>" (20 characters). Fabbrica,
			// Tipo and Serie are read only inside it.
			startDatiIntestazione = DatiTecnici.indexOf("<ModelloCommerciale>");
			endDatiIntestazione = DatiTecnici.indexOf("</ModelloCommerciale>", startDatiIntestazione);
			if (startDatiIntestazione < 20 | endDatiIntestazione <= startDatiIntestazione) 
			{
				ModelloCommerciale = "";
			} else 
			{
				// After trim the model block starts with its 20-character opening tag. A missing
				// model block leaves Fabbrica, Tipo and Serie all empty, and the model heading is
				// then not printed.
				ModelloCommerciale = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Fabbrica;
			// "<Fabbrica>" has 10 characters, so a missing tag gives 9. Its value prints under the
			// label Marca.
			startDatiIntestazione = ModelloCommerciale.indexOf("<Fabbrica>") + "<Fabbrica>".length();
			endDatiIntestazione = ModelloCommerciale.indexOf("</Fabbrica>", startDatiIntestazione);
			if (startDatiIntestazione <= 10 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Fabbrica = "";
			} else 
			{
				Fabbrica = ModelloCommerciale.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Tipo;
			// "<Tipo>" with its ">" cannot match "<TipoSocieta>" or "<TipoOmologato>", and it is
			// searched only within ModelloCommerciale.
			startDatiIntestazione = ModelloCommerciale.indexOf("<Tipo>") + "<Tipo>".length();
			endDatiIntestazione = ModelloCommerciale.indexOf("</Tipo>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Tipo = "";
			} else 
			{
				Tipo = ModelloCommerciale.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			String Serie;
			// "<Serie>" has 7 characters, so a missing tag gives 6.
			startDatiIntestazione = ModelloCommerciale.indexOf("<Serie>") + "<Serie>".length();
			endDatiIntestazione = ModelloCommerciale.indexOf("</Serie>", startDatiIntestazione);
			if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Serie = "";
			} else 
			{
				Serie = ModelloCommerciale.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Kilowatt>
			String KowattTecnici;
			// "<Kilowatt>" has 10 characters, so a missing tag gives 9.
			startDatiIntestazione = DatiTecnici.indexOf("<Kilowatt>") + "<Kilowatt>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</Kilowatt>", startDatiIntestazione);
			if (startDatiIntestazione <= 10 | endDatiIntestazione <= startDatiIntestazione) 
			{
				KowattTecnici = "";
			} else 
			{
				KowattTecnici = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Cavallifiscali>
			String CavalliFiscali;
			// The tag has a lower-case "f". indexOf is case-sensitive, so the spelling must match
			// exactly.
			startDatiIntestazione = DatiTecnici.indexOf("<Cavallifiscali>") + "<Cavallifiscali>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</Cavallifiscali>", startDatiIntestazione);
			if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
			{
				CavalliFiscali = "";
			} else 
			{
				CavalliFiscali = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Cilindrata>
			String Cilindrata;
			// "<Cilindrata>" has 12 characters, so a missing tag gives 11. The engine size is
			// shown as found, and its label carries no unit.
			startDatiIntestazione = DatiTecnici.indexOf("<Cilindrata>") + "<Cilindrata>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</Cilindrata>", startDatiIntestazione);
			if (startDatiIntestazione <= 12 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Cilindrata = "";
			} else 
			{
				Cilindrata = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Posti>
			String PostiTecnici;
			// "<Posti>" has 7 characters, so a missing tag gives 6. The seat count is shown as
			// text.
			startDatiIntestazione = DatiTecnici.indexOf("<Posti>") + "<Posti>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</Posti>", startDatiIntestazione);
			if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PostiTecnici = "";
			} else 
			{
				PostiTecnici = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <PesoComplessivo>
			String PesoComplessivoTecnici;
			// "<PesoComplessivo>" has 17 characters, so a missing tag gives 16.
			startDatiIntestazione = DatiTecnici.indexOf("<PesoComplessivo>") + "<PesoComplessivo>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</PesoComplessivo>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				PesoComplessivoTecnici = "";
			} else 
			{
				PesoComplessivoTecnici = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Portata>
			String Portata;
			// "<Portata>" has 9 characters, so a missing tag gives 8.
			startDatiIntestazione = DatiTecnici.indexOf("<Portata>") + "<Portata>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</Portata>", startDatiIntestazione);
			if (startDatiIntestazione <= 9 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Portata = "";
			} else 
			{
				Portata = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Tara>
			String TaraTecnici;
			// "<Tara>" and "<Assi>" both have 6 characters, so both use the limit 6.
			startDatiIntestazione = DatiTecnici.indexOf("<Tara>") + "<Tara>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</Tara>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				TaraTecnici = "";
			} else 
			{
				TaraTecnici = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Assi>
			String AssiTecnici;
			startDatiIntestazione = DatiTecnici.indexOf("<Assi>") + "<Assi>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</Assi>", startDatiIntestazione);
			if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
			{
				AssiTecnici = "";
			} else 
			{
				AssiTecnici = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <FlagFuoristrada>
			String FuoristradaTecnici;
			// "<FlagFuoristrada>" has 17 characters, so a missing tag gives 16.
			startDatiIntestazione = DatiTecnici.indexOf("<FlagFuoristrada>") + "<FlagFuoristrada>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</FlagFuoristrada>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				FuoristradaTecnici = "";
			} else 
			{
				FuoristradaTecnici = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <SospensioniPneumatiche>
			String SospensioniPneumatiche;
			// "<SospensioniPneumatiche>" has 24 characters, so a missing tag gives 23.
			startDatiIntestazione = DatiTecnici.indexOf("<SospensioniPneumatiche>") + "<SospensioniPneumatiche>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</SospensioniPneumatiche>", startDatiIntestazione);
			if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
			{
				SospensioniPneumatiche = "";
			} else 
			{
				SospensioniPneumatiche = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <NormativaAntinquinamento>
			String NormativaAntinquinamento;
			// "<NormativaAntinquinamento>" has 26 characters. "<NormativaEuro>" from the transport
			// block is a different tag and is never read here.
			startDatiIntestazione = DatiTecnici.indexOf("<NormativaAntinquinamento>") + "<NormativaAntinquinamento>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</NormativaAntinquinamento>", startDatiIntestazione);
			if (startDatiIntestazione <= 26 | endDatiIntestazione <= startDatiIntestazione) 
			{
				NormativaAntinquinamento = "";
			} else 
			{
				NormativaAntinquinamento = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <Specificita>
			String Specificita;
			// "<Specificita>" has 13 characters, so a missing tag gives 12.
			startDatiIntestazione = DatiTecnici.indexOf("<Specificita>") + "<Specificita>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</Specificita>", startDatiIntestazione);
			if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				Specificita = "";
			} else 
			{
				Specificita = DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <DataAggiornamentoCC>
			String DataAggiornamentoCc;
			// "<DataAggiornamentoCC>" has 21 characters. The date goes through SistemaData only
			// when found.
			startDatiIntestazione = DatiTecnici.indexOf("<DataAggiornamentoCC>") + "<DataAggiornamentoCC>".length();
			endDatiIntestazione = DatiTecnici.indexOf("</DataAggiornamentoCC>", startDatiIntestazione);
			if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DataAggiornamentoCc = "";
			} else 
			{
				DataAggiornamentoCc = converter.SistemaData(DatiTecnici.substring(startDatiIntestazione, endDatiIntestazione).trim());
			}

			// This title is always appended.
			rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI TECNICI</font>"));
			rispostaTotale1HTML = rispostaTotale1HTML + ("<br><br><font size 4 color=#808000>DATI TECNICI</font>");

			// The heading, the values and the trailing blank line are all keyed on Fabbrica. Tipo
			// or Serie found without Fabbrica print without them.
			if (Fabbrica != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>MODELLO COMMERCIALE:"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#32AFF8>MODELLO COMMERCIALE:</font>");
			}
			// The brand line repeats the heading's condition, so the heading never appears without
			// a brand under it.
			if (Fabbrica != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Marca: <b>" + Fabbrica));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Marca: " + Fabbrica);
			}
			if (Tipo != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Modello: <b>" + Tipo));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Modello: " + Tipo);
			}
			if (Serie != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Serie: <b>" + Serie));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Serie: " + Serie);
			}
			if (Fabbrica != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>");
			}
			// The chassis number prints after the model block and before the class lines, whether
			// or not a model was found.
			if (Telaio != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Telaio: <b>" + Telaio));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Telaio: " + Telaio);
			}
			// Each coded group prints its description before its code, although the code was read
			// first, so reordering the lookups does not change the output.
			if (DescrizioneTecnici != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Classe Descrizione: <b>" + DescrizioneTecnici));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Classe Descrizione: " + DescrizioneTecnici);
			}
			if (CodiceTecnici != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Classe Codice: <b>" + CodiceTecnici));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Classe Codice: " + CodiceTecnici);
			}
			if (DescrizioneUso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Uso Descrizione: <b>" + DescrizioneUso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Uso Descrizione: " + DescrizioneUso);
			}
			if (CodiceUso != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Uso Codice: <b>" + CodiceUso));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Uso Codice: " + CodiceUso);
			}
			if (DescrizioneSpecialita != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Specialita Descrizione: <b>" + DescrizioneSpecialita));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Specialita Descrizione: " + DescrizioneSpecialita);
			}
			if (CodiceSpecialita != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Specialita Codice: <b>" + CodiceSpecialita));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Specialita Codice: " + CodiceSpecialita);
			}
			if (DescrizioneCarrozzeria != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Carrozzeria Descrizione: <b>" + DescrizioneCarrozzeria));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Carrozzeria Descrizione: " + DescrizioneCarrozzeria);
			}
			if (CodiceCarrozzeria != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Carrozzeria Codice: <b>" + CodiceCarrozzeria));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Carrozzeria Codice: " + CodiceCarrozzeria);
			}
			if (DescrizioneBenzina != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Benzina Descrizione: <b>" + DescrizioneBenzina));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Benzina Descrizione: " + DescrizioneBenzina);
			}
			if (CodiceBenzina != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Benzina Codice: <b>" + CodiceBenzina));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Benzina Codice: " + CodiceBenzina);
			}
			if (DescrizioneAlimentazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Alimentazione Descrizione: <b>" + DescrizioneAlimentazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Alimentazione Descrizione: " + DescrizioneAlimentazione);
			}
			if (CodiceAlimentazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Alimentazione Codice: <b>" + CodiceAlimentazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Alimentazione Codice: " + CodiceAlimentazione);
			}
			if (CodiceOmologazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Codice Omologazione: <b>" + CodiceOmologazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Codice Omologazione: " + CodiceOmologazione);
			}
			if (TipoOmologato != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Tipo Omologato: <b>" + TipoOmologato));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Tipo Omologato: " + TipoOmologato);
			}
			if (DataDichiarazioneConformita != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Dichiarazione Conformità: <b>" + DataDichiarazioneConformita));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Dichiarazione Conformità: " + DataDichiarazioneConformita);
			}
			if (DataRilascioCc != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Rilascio Carta Circolazione: <b>" + DataRilascioCc));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Rilascio Carta Circolazione: " + DataRilascioCc);
			}
			if (DataEffettivoRilascioCc != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Effettivo Rilascio Carta Circolazione: <b>" + DataEffettivoRilascioCc));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Effettivo Rilascio Carta Circolazione: " + DataEffettivoRilascioCc);
			}
			if (DataVariazioneAlimentazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Variazione Alimentazione: <b>" + DataVariazioneAlimentazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Variazione Alimentazione: " + DataVariazioneAlimentazione);
			}
			if (DataPrimaImmatricolazione != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Prima Immatricolazione: <b>" + DataPrimaImmatricolazione));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Prima Immatricolazione: " + DataPrimaImmatricolazione);
			}
			// Power, fiscal horsepower, engine size and seats follow the dates, each only when
			// found. The KW and Kg units belong to the labels, not to the values.
			if (KowattTecnici != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Potenza (KW): <b>" + KowattTecnici));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Potenza (KW): " + KowattTecnici);
			}
			if (CavalliFiscali != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Cavalli Fiscali: <b>" + CavalliFiscali));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cavalli Fiscali: " + CavalliFiscali);
			}
			if (Cilindrata != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Cilindrata: <b>" + Cilindrata));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cilindrata: " + Cilindrata);
			}
			if (PostiTecnici != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Posti: <b>" + PostiTecnici));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Posti: " + PostiTecnici);
			}
			if (PesoComplessivoTecnici != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Peso Complessivo (Kg): <b>" + PesoComplessivoTecnici));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Peso Complessivo (Kg): " + PesoComplessivoTecnici);
			}
			if (Portata != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Portata Kg): <b>" + Portata));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Portata Kg): " + Portata);
			}
			if (TaraTecnici != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Tara (Kg): <b>" + TaraTecnici));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Tara (Kg): " + TaraTecnici);
			}
			if (AssiTecnici != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Assi: <b>" + AssiTecnici));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Assi: " + AssiTecnici);
			}
			if (FuoristradaTecnici != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>FlagFuoristrada: <b>" + FuoristradaTecnici));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>FlagFuoristrada: " + FuoristradaTecnici);
			}
			if (SospensioniPneumatiche != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Sospensioni Pneumatiche: <b>" + SospensioniPneumatiche));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Sospensioni Pneumatiche: " + SospensioniPneumatiche);
			}
			if (NormativaAntinquinamento != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Normativa Antinquinamento: <b>" + NormativaAntinquinamento));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Normativa Antinquinamento: " + NormativaAntinquinamento);
			}
			if (Specificita != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Specificità: <b>" + Specificita));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Specificità: " + Specificita);
			}
			if (DataAggiornamentoCc != "") 
			{
				rispostaTotale1.append(Html.fromHtml("<br>Data Aggiornamento Carta Circolazione: <b>" + DataAggiornamentoCc));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Aggiornamento Carta Circolazione: " + DataAggiornamentoCc);
			}

			// Estrai il contenuto tra <DatiVincolo>
			String DatiVincolo;
			// The lien section keeps "<DatiVincolo>" (13 characters).
			startDatiIntestazione = CriptataPra.indexOf("<DatiVincolo>");
			endDatiIntestazione = CriptataPra.indexOf("</DatiVincolo>", startDatiIntestazione);
			if (startDatiIntestazione < 13 | endDatiIntestazione <= startDatiIntestazione) 
			{
				DatiVincolo = "";
			} else 
			{
				// The lien block is cut from the whole reply and, after trim, keeps its
				// 13-character opening tag at index 0.
				DatiVincolo = CriptataPra.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// Estrai il contenuto tra <QuantitaVincoli>
			String QuantitàVincoli;
			// QuantitàVincoli, with the accented letter, holds the text of the <QuantitaVincoli>
			// tag and is only displayed. QuantitaVincoli without the accent, declared below, is
			// the int count that drives the loop. The two names differ by that one letter alone.
			startDatiIntestazione = DatiVincolo.indexOf("<QuantitaVincoli>") + "<QuantitaVincoli>".length();
			endDatiIntestazione = DatiVincolo.indexOf("</QuantitaVincoli>", startDatiIntestazione);
			if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
			{
				QuantitàVincoli = "";
			} else 
			{
				QuantitàVincoli = DatiVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
			}

			// The lien loop runs on this count, not on the displayed QuantitàVincoli text.
			int QuantitaVincoli = contaParole("<Vincolo>", DatiVincolo);
			// With no lien counted, nothing from this section is printed, no sound plays and the
			// device does not vibrate. The report then ends with sezioniFinali.
			if (QuantitaVincoli > 0) 
			{
				// Sound and vibration fire once per response, before anything in this section is
				// printed, and only when at least one <Vincolo> was counted. Each depends on its
				// own static flag in EmissionStandardTable.
				if (EmissionStandardTable.CntrSuona)
				{
					// getApplicationContext here is the enclosing Activity's method, which the
					// code can call because PraReportRenderer is an inner class.
					MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.alert);
					// The listener is set before start, so the player is released once the sound
					// has finished instead of staying allocated.
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer m)
						{
							// release is called on the player passed to the callback, which is the
							// same object as mp.
							m.release();
						}
					});
					// start returns without waiting for playback, so the sound plays while the
					// rest of the lien section is built.
					mp.start();
				}
				if (EmissionStandardTable.CntrVibra)
				{
					// AciPraVisura.this names the enclosing Activity explicitly to reach
					// getSystemService, and the result is cast to Vibrator.
					Vibrator v = (Vibrator) AciPraVisura.this.getSystemService(Context.VIBRATOR_SERVICE);
					// The duration is in milliseconds, so 1500 gives 1.5 seconds. The platform
					// requires the VIBRATE permission for this call.
					v.vibrate(1500);  
				}

				// The VINCOLI title is printed once, before the displayed lien count and before
				// every lien entry.
				rispostaTotale1.append(Html.fromHtml("<br><br><b><big><font color=#808000>VINCOLI</font>"));
				rispostaTotale1HTML = rispostaTotale1HTML + ("<br><br><font size 4 color=#808000>VINCOLI</font>");

				// The count line prints only when the tag was found; the liens are listed with or
				// without it.
				if (QuantitàVincoli != "") 
				{
					rispostaTotale1.append(Html.fromHtml("<br>Quantita Vincoli: <b>" + QuantitàVincoli));
					rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Quantita Vincoli: " + QuantitàVincoli);
				}

				// Counts liens from 1. Unlike the holder counter, it is not printed; NumeroVincolo
				// is shown instead.
				int CicloVincoli = 1;
				// Posizione di partenza per la ricerca di <Vincolo>
				int startVincoli = 0;
				// Exactly QuantitaVincoli passes are made, one per counted lien, and the loop
				// never stops early on a failed search.
				while (CicloVincoli <= QuantitaVincoli) 
				{
					// The same +5 step as in the holder loop: a missing tag gives 4, which the < 5
					// test rejects. "<Vincolo>" needs "<" directly before "Vincolo", so
					// "<NumeroVincolo>" and "</NumeroVincolo>" are never taken for it.
					int startVincolo = DatiVincolo.indexOf("<Vincolo>", startVincoli) + 5;
					// The closing tag is searched from the adjusted start, so each lien ends at
					// the first "</Vincolo>" after its own opening.
					int endVincolo = DatiVincolo.indexOf("</Vincolo>", startVincolo);
					String DatiVincoloSingolo;
					// DatiVincolo begins with its 13-character tag, so a found "<Vincolo>" gives a
					// start of at least 13 + 5 = 18, well past this test.
					if (startVincolo < 5 | endVincolo <= startVincolo) 
					{
						DatiVincoloSingolo = "";
					} else 
					{
						// "<Vincolo>" has 9 characters; dropping the first five leaves "olo>" at
						// the front of each lien block.
						DatiVincoloSingolo = DatiVincolo.substring(startVincolo, endVincolo).trim();
					}

					// Estrai il contenuto tra <NumeroVincolo>
					String NumeroVincolo;
					// Read from the single lien block, so each lien shows its own number.
					// "<NumeroVincolo>" has 15 characters.
					startDatiIntestazione = DatiVincoloSingolo.indexOf("<NumeroVincolo>") + "<NumeroVincolo>".length();
					endDatiIntestazione = DatiVincoloSingolo.indexOf("</NumeroVincolo>", startDatiIntestazione);
					if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
					{
						NumeroVincolo = "";
					} else 
					{
						NumeroVincolo = DatiVincoloSingolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <Formalita>
					String FormalitaVincolo;
					// The formality is read inside this lien only. Openings at 0 or 1 count as
					// absent.
					startDatiIntestazione = DatiVincoloSingolo.indexOf("<Formalita>");
					// Only the first <Formalita> inside this lien is read, and it is cut from that
					// lien's own text, so one lien's formality never shows under another.
					endDatiIntestazione = DatiVincoloSingolo.indexOf("</Formalita>", startDatiIntestazione);
					if (startDatiIntestazione <= 1 | endDatiIntestazione <= startDatiIntestazione) 
					{
						FormalitaVincolo = "";
					} else 
					{
						FormalitaVincolo = DatiVincoloSingolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String DescrizioneVincolo;
					startDatiIntestazione = FormalitaVincolo.indexOf("<Descrizione>") + "<Descrizione>".length();
					endDatiIntestazione = FormalitaVincolo.indexOf("</Descrizione>", startDatiIntestazione);
					// Same cap of 30 as the other formality descriptions: 11 + 13 = 24 for a
					// description right after "<Formalita>".
					if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione | startDatiIntestazione >= 30) 
					{
						DescrizioneVincolo = "";
					} else 
					{
						DescrizioneVincolo = FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String DataVincolo;
					// The lien date drives the FORMALITA' heading below, as in the holding
					// section, and goes through SistemaData only when found.
					startDatiIntestazione = FormalitaVincolo.indexOf("<Data>") + "<Data>".length();
					endDatiIntestazione = FormalitaVincolo.indexOf("</Data>", startDatiIntestazione);
					if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
					{
						DataVincolo = "";
					} else 
					{
						DataVincolo = converter.SistemaData(FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim());
					}

					// Estrai il contenuto tra <Rp>
					String RpVincolo;
					// The lien's <Rp> block; -1 and positions under 4 count as absent.
					startDatiIntestazione = FormalitaVincolo.indexOf("<Rp>");
					endDatiIntestazione = FormalitaVincolo.indexOf("</Rp>", startDatiIntestazione);
					if (startDatiIntestazione < 4 | endDatiIntestazione <= startDatiIntestazione) 
					{
						RpVincolo = "";
					} else 
					{
						RpVincolo = FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String SettoreVincolo;
					// The lien's register values come from RpVincolo only. An empty RpVincolo
					// leaves all three blank and suppresses the register heading.
					startDatiIntestazione = RpVincolo.indexOf("<Settore>") + "<Settore>".length();
					endDatiIntestazione = RpVincolo.indexOf("</Settore>", startDatiIntestazione);
					if (startDatiIntestazione <= 9 | endDatiIntestazione <= startDatiIntestazione) 
					{
						SettoreVincolo = "";
					} else 
					{
						SettoreVincolo = RpVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ProgressivoVincolo;
					startDatiIntestazione = RpVincolo.indexOf("<Progressivo>") + "<Progressivo>".length();
					endDatiIntestazione = RpVincolo.indexOf("</Progressivo>", startDatiIntestazione);
					if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ProgressivoVincolo = "";
					} else 
					{
						ProgressivoVincolo = RpVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String ControlloVincolo;
					startDatiIntestazione = RpVincolo.indexOf("<Controllo>") + "<Controllo>".length();
					endDatiIntestazione = RpVincolo.indexOf("</Controllo>", startDatiIntestazione);
					if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
					{
						ControlloVincolo = "";
					} else 
					{
						ControlloVincolo = RpVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <Atto>
					String AttoVincolo;
					// The lien's act block, kept apart so its description and date stay separate
					// from the formality's.
					startDatiIntestazione = FormalitaVincolo.indexOf("<Atto>");
					endDatiIntestazione = FormalitaVincolo.indexOf("</Atto>", startDatiIntestazione);
					if (startDatiIntestazione < 6 | endDatiIntestazione <= startDatiIntestazione) 
					{
						AttoVincolo = "";
					} else 
					{
						AttoVincolo = FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String AttoDescrizioneVincolo;
					// The lien act's description has no position cap, unlike the lien formality's
					// description above, so any <Descrizione> in the act block is accepted.
					startDatiIntestazione = AttoVincolo.indexOf("<Descrizione>") + "<Descrizione>".length();
					endDatiIntestazione = AttoVincolo.indexOf("</Descrizione>", startDatiIntestazione);
					if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
					{
						AttoDescrizioneVincolo = "";
					} else 
					{
						AttoDescrizioneVincolo = AttoVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String AttoDataVincolo;
					// The lien act date decides both the ATTO heading and the blank line after the
					// act.
					startDatiIntestazione = AttoVincolo.indexOf("<Data>") + "<Data>".length();
					endDatiIntestazione = AttoVincolo.indexOf("</Data>", startDatiIntestazione);
					if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
					{
						AttoDataVincolo = "";
					} else 
					{
						AttoDataVincolo = converter.SistemaData(AttoVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim());
					}

					// Estrai il contenuto tra <CausaleRadiazione>
					String CausaleRadiazioneVincolo;
					// Cause, possession and leasing fields come from the lien's formality, each
					// with the same tag-length limits as in the holding section.
					startDatiIntestazione = FormalitaVincolo.indexOf("<CausaleRadiazione>") + "<CausaleRadiazione>".length();
					endDatiIntestazione = FormalitaVincolo.indexOf("</CausaleRadiazione>", startDatiIntestazione);
					if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
					{
						CausaleRadiazioneVincolo = "";
					} else 
					{
						CausaleRadiazioneVincolo = FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <CausaleRinnovo>
					String CausaleRinnovoVincolo;
					startDatiIntestazione = FormalitaVincolo.indexOf("<CausaleRinnovo>") + "<CausaleRinnovo>".length();
					endDatiIntestazione = FormalitaVincolo.indexOf("</CausaleRinnovo>", startDatiIntestazione);
					if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
					{
						CausaleRinnovoVincolo = "";
					} else 
					{
						CausaleRinnovoVincolo = FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <DataPerditaPossesso>
					String DataPerditaPossessoVincolo;
					startDatiIntestazione = FormalitaVincolo.indexOf("<DataPerditaPossesso>") + "<DataPerditaPossesso>".length();
					endDatiIntestazione = FormalitaVincolo.indexOf("</DataPerditaPossesso>", startDatiIntestazione);
					if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
					{
						DataPerditaPossessoVincolo = "";
					} else 
					{
						DataPerditaPossessoVincolo = converter.SistemaData(FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim());
					}

					// Estrai il contenuto tra <CausalePerditaPossesso>
					String CausalePerditaPossessoVincolo;
					startDatiIntestazione = FormalitaVincolo.indexOf("<CausalePerditaPossesso>") + "<CausalePerditaPossesso>".length();
					endDatiIntestazione = FormalitaVincolo.indexOf("</CausalePerditaPossesso>", startDatiIntestazione);
					if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
					{
						CausalePerditaPossessoVincolo = "";
					} else 
					{
						CausalePerditaPossessoVincolo = FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <DataRientroPossesso>
					String DataRientroPossessoVincolo;
					startDatiIntestazione = FormalitaVincolo.indexOf("<DataRientroPossesso>") + "<DataRientroPossesso>".length();
					endDatiIntestazione = FormalitaVincolo.indexOf("</DataRientroPossesso>", startDatiIntestazione);
					if (startDatiIntestazione <= 21 | endDatiIntestazione <= startDatiIntestazione) 
					{
						DataRientroPossessoVincolo = "";
					} else 
					{
						DataRientroPossessoVincolo = converter.SistemaData(FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim());
					}

					// Estrai il contenuto tra <DenunciaLeasing>
					String DenunciaLeasingVincolo;
					startDatiIntestazione = FormalitaVincolo.indexOf("<DenunciaLeasing>") + "<DenunciaLeasing>".length();
					endDatiIntestazione = FormalitaVincolo.indexOf("</DenunciaLeasing>", startDatiIntestazione);
					if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
					{
						DenunciaLeasingVincolo = "";
					} else 
					{
						DenunciaLeasingVincolo = FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <EstinzioneLeasing>
					String EstinzioneLeasingVincolo;
					startDatiIntestazione = FormalitaVincolo.indexOf("<EstinzioneLeasing>") + "<EstinzioneLeasing>".length();
					endDatiIntestazione = FormalitaVincolo.indexOf("</EstinzioneLeasing>", startDatiIntestazione);
					if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
					{
						EstinzioneLeasingVincolo = "";
					} else 
					{
						EstinzioneLeasingVincolo = FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <DataConsegnaDemolitore>
					String DataConsegnaDemolitoreVincolo;
					startDatiIntestazione = FormalitaVincolo.indexOf("<DataConsegnaDemolitore>") + "<DataConsegnaDemolitore>".length();
					endDatiIntestazione = FormalitaVincolo.indexOf("</DataConsegnaDemolitore>", startDatiIntestazione);
					if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
					{
						DataConsegnaDemolitoreVincolo = "";
					} else 
					{
						DataConsegnaDemolitoreVincolo = converter.SistemaData(FormalitaVincolo.substring(startDatiIntestazione, endDatiIntestazione).trim());
					}

					// Estrai il contenuto tra <ImportoConcorrenza>
					String Importo;
					// The amount and the actor count are read from the whole lien block, outside
					// the formality. "<ImportoConcorrenza>" has 20 characters.
					startDatiIntestazione = DatiVincoloSingolo.indexOf("<ImportoConcorrenza>") + "<ImportoConcorrenza>".length();
					endDatiIntestazione = DatiVincoloSingolo.indexOf("</ImportoConcorrenza>", startDatiIntestazione);
					if (startDatiIntestazione <= 20 | endDatiIntestazione <= startDatiIntestazione) 
					{
						Importo = "";
					} else 
					{
						Importo = DatiVincoloSingolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Estrai il contenuto tra <NumeroAttori>
					String NumeroAttori;
					// "<NumeroAttori>" has 14 characters, so a missing tag gives 13. The value is
					// only displayed; the actor loop uses its own count.
					startDatiIntestazione = DatiVincoloSingolo.indexOf("<NumeroAttori>") + "<NumeroAttori>".length();
					endDatiIntestazione = DatiVincoloSingolo.indexOf("</NumeroAttori>", startDatiIntestazione);
					if (startDatiIntestazione <= 14 | endDatiIntestazione <= startDatiIntestazione) 
					{
						NumeroAttori = "";
					} else 
					{
						NumeroAttori = DatiVincoloSingolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// Each lien entry opens with its number in red.
					if (NumeroVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br><big><font color=#FF0000>VINCOLO NUMERO: <b>" + NumeroVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#FF0000>VINCOLO NUMERO: " + NumeroVincolo + "</font>");
					}
					// Each lien prints in this order: number, formality, register, act, causes,
					// actor count, actors, provision, amount, then a blank line.
					if (DataVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br><b><font color=#24AA24>FORMALITA'"));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#24AA24>FORMALITA'</font>");
					}
					if (DescrizioneVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + DescrizioneVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + DescrizioneVincolo);
					}
					if (DataVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + DataVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data: " + DataVincolo);
					}
					if (SettoreVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>REGISTRO PROGRESSIVO:"));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#32AFF8>REGISTRO PROGRESSIVO:</font>");
					}
					if (SettoreVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Settore: <b>" + SettoreVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Settore: " + SettoreVincolo);
					}
					if (ProgressivoVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Progressivo: <b>" + ProgressivoVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Progressivo: " + ProgressivoVincolo);
					}
					if (ControlloVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Controllo: <b>" + ControlloVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Controllo: " + ControlloVincolo);
					}
					// Here the act heading depends on the act date, as in the holding and lease
					// sections, and not on the description as in the vehicle formalities.
					if (AttoDataVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ATTO:"));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#32AFF8>ATTO:</font>");
					}
					if (AttoDescrizioneVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Descrizione: <b>" + AttoDescrizioneVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Descrizione: " + AttoDescrizioneVincolo);
					}
					if (AttoDataVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Data: <b>" + AttoDataVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data: " + AttoDataVincolo);
					}
					if (AttoDataVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>"));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>");
					}
					if (CausaleRadiazioneVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Causale Radiazione: <b>" + CausaleRadiazioneVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Radiazione: " + CausaleRadiazioneVincolo);
					}
					if (CausaleRinnovoVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Causale Rinnovo: <b>" + CausaleRinnovoVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Rinnovo: " + CausaleRinnovoVincolo);
					}
					if (DataPerditaPossessoVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Data Perdita Possesso: <b>" + DataPerditaPossessoVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Perdita Possesso: " + DataPerditaPossessoVincolo);
					}
					if (CausalePerditaPossessoVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Causale Perdita Possesso: <b>" + CausalePerditaPossessoVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Causale Perdita Possesso: " + CausalePerditaPossessoVincolo);
					}
					if (DataRientroPossessoVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Data Rientro Possesso: <b>" + DataRientroPossessoVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Rientro Possesso: " + DataRientroPossessoVincolo);
					}
					if (DenunciaLeasingVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Denuncia Leasing: <b>" + DenunciaLeasingVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Denuncia Leasing: " + DenunciaLeasingVincolo);
					}
					if (EstinzioneLeasingVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Estinzione Leasing: <b>" + EstinzioneLeasingVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Estinzione Leasing: " + EstinzioneLeasingVincolo);
					}
					if (DataConsegnaDemolitoreVincolo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Data Consegna Demolitore: <b>" + DataConsegnaDemolitoreVincolo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Consegna Demolitore: " + DataConsegnaDemolitoreVincolo);
					}
					// NumeroAttori prints before the actor entries, even when no actor is counted.
					if (NumeroAttori != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Numero Attori: <b>" + NumeroAttori));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Numero Attori: " + NumeroAttori);
					}

					// Actors are counted within this lien only, so actors belonging to other liens
					// add no passes.
					int QuantitaAttori = contaParole("<Attore>", DatiVincoloSingolo);
					// With no actor counted, neither heading is printed and the lien goes straight
					// on to its provision fields.
					if (QuantitaAttori > 0) 
					{
						// The heading is plural or singular depending on the count.
						if (QuantitaAttori > 1)
						{
							rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ATTORI:"));
							rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#32AFF8>ATTORI:</font>");
						} else
						{
							rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>ATTORE:"));
							rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#32AFF8>ATTORE:</font>");
						}
						// Starts at 1 because it is printed as the actor number when the lien has
						// several actors.
						int CicloAttori = 1;
						// Posizione di partenza per la ricerca di <Attore>
						int startAttori = 0;
						// The loop makes exactly QuantitaAttori passes, and each pass searches
						// only DatiVincoloSingolo, never the whole lien list.
						while (CicloAttori <= QuantitaAttori) 
						{
							// Numbering is shown only when the lien has more than one actor, which
							// matches the plural ATTORI heading printed above.
							if (QuantitaAttori > 1) 
							{
								rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#D19393>Attore: " + CicloAttori));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 2 color=#D19393>Attore: " + CicloAttori + "</font>");
							}
							// "<Attore>" has 8 characters. Adding 5 moves into the opening tag, so
							// the next pass searches past it. A missing tag gives 4, which the <=
							// 5 test rejects.
							int startAttore = DatiVincoloSingolo.indexOf("<Attore>", startAttori) + 5;
							// The closing tag is searched from the adjusted start, so each actor
							// ends at the first "</Attore>" after its own opening.
							int endAttore = DatiVincoloSingolo.indexOf("</Attore>", startAttore);
							String DatiAttore;
							// A found "<Attore>" lies inside a lien block that starts with "olo>",
							// so it sits at index 4 or later and its start is at least 4 + 5 = 9,
							// which passes this test.
							if (startAttore <= 5 | endAttore <= startAttore) 
							{
								DatiAttore = "";
							} else 
							{
								// "<Attore>" has 8 characters; dropping the first five leaves
								// "re>" at the front of each actor block.
								DatiAttore = DatiVincoloSingolo.substring(startAttore, endAttore).trim();
							}

							// Estrai il contenuto tra <Denominazione>
							String Denominazione;
							// Actor fields mirror the holder fields and use the same tag-length
							// limits, within DatiAttore only.
							startDatiIntestazione = DatiAttore.indexOf("<Denominazione>");
							endDatiIntestazione = DatiAttore.indexOf("</Denominazione>", startDatiIntestazione);
							if (startDatiIntestazione <= 1 | endDatiIntestazione <= startDatiIntestazione) 
							{
								Denominazione = "";
							} else 
							{
								// The actor's name block is cut from this actor only, so each
								// actor's surname, name and codes come from that actor's own text.
								Denominazione = DatiAttore.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String Cognome;
							startDatiIntestazione = Denominazione.indexOf("<Cognome>") + "<Cognome>".length();
							endDatiIntestazione = Denominazione.indexOf("</Cognome>", startDatiIntestazione);
							if (startDatiIntestazione <= 9 | endDatiIntestazione <= startDatiIntestazione) 
							{
								Cognome = "";
							} else 
							{
								Cognome = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String Nome;
							startDatiIntestazione = Denominazione.indexOf("<Nome>") + "<Nome>".length();
							endDatiIntestazione = Denominazione.indexOf("</Nome>", startDatiIntestazione);
							if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
							{
								Nome = "";
							} else 
							{
								Nome = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String Sesso;
							startDatiIntestazione = Denominazione.indexOf("<Sesso>") + "<Sesso>".length();
							endDatiIntestazione = Denominazione.indexOf("</Sesso>", startDatiIntestazione);
							if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
							{
								Sesso = "";
							} else 
							{
								Sesso = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String TipoSocieta;
							startDatiIntestazione = Denominazione.indexOf("<TipoSocieta>") + "<TipoSocieta>".length();
							endDatiIntestazione = Denominazione.indexOf("</TipoSocieta>", startDatiIntestazione);
							if (startDatiIntestazione <= 13 | endDatiIntestazione <= startDatiIntestazione) 
							{
								TipoSocieta = "";
							} else 
							{
								TipoSocieta = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String CodiceFiscale;
							startDatiIntestazione = Denominazione.indexOf("<CodiceFiscale>") + "<CodiceFiscale>".length();
							endDatiIntestazione = Denominazione.indexOf("</CodiceFiscale>", startDatiIntestazione);
							if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
							{
								CodiceFiscale = "";
							} else 
							{
								CodiceFiscale = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String PartitaIva;
							startDatiIntestazione = Denominazione.indexOf("<PartitaIva>") + "<PartitaIva>".length();
							endDatiIntestazione = Denominazione.indexOf("</PartitaIva>", startDatiIntestazione);
							if (startDatiIntestazione <= 12 | endDatiIntestazione <= startDatiIntestazione) 
							{
								PartitaIva = "";
							} else 
							{
								PartitaIva = Denominazione.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							// Estrai il contenuto tra <Nascita>
							String Nascita;
							// The actor's birth block, kept separate from the residence block, as
							// for holders.
							startDatiIntestazione = DatiAttore.indexOf("<Nascita>");
							endDatiIntestazione = DatiAttore.indexOf("</Nascita>", startDatiIntestazione);
							if (startDatiIntestazione < 9 | endDatiIntestazione <= startDatiIntestazione) 
							{
								Nascita = "";
							} else 
							{
								Nascita = DatiAttore.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String DataNascita;
							startDatiIntestazione = Nascita.indexOf("<Data>") + "<Data>".length();
							endDatiIntestazione = Nascita.indexOf("</Data>", startDatiIntestazione);
							if (startDatiIntestazione <= 6 | endDatiIntestazione <= startDatiIntestazione) 
							{
								DataNascita = "";
							} else 
							{
								// Actor birth dates go through SistemaData like holder and lessee
								// dates; absent ones stay "" and skip the converter.
								DataNascita = converter.SistemaData(Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim());
							}

							String StatoNascita;
							startDatiIntestazione = Nascita.indexOf("<Stato>") + "<Stato>".length();
							endDatiIntestazione = Nascita.indexOf("</Stato>", startDatiIntestazione);
							if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
							{
								StatoNascita = "";
							} else 
							{
								StatoNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String ProvinciaNascita;
							startDatiIntestazione = Nascita.indexOf("<Provincia>") + "<Provincia>".length();
							endDatiIntestazione = Nascita.indexOf("</Provincia>", startDatiIntestazione);
							if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
							{
								ProvinciaNascita = "";
							} else 
							{
								ProvinciaNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String ComuneNascita;
							startDatiIntestazione = Nascita.indexOf("<Comune>") + "<Comune>".length();
							endDatiIntestazione = Nascita.indexOf("</Comune>", startDatiIntestazione);
							if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
							{
								ComuneNascita = "";
							} else 
							{
								ComuneNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String LocalitaEsteraNascita;
							startDatiIntestazione = Nascita.indexOf("<LocalitaEstera>") + "<LocalitaEstera>".length();
							endDatiIntestazione = Nascita.indexOf("</LocalitaEstera>", startDatiIntestazione);
							if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
							{
								LocalitaEsteraNascita = "";
							} else 
							{
								LocalitaEsteraNascita = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String ComuneNascitaFinanze;
							startDatiIntestazione = Nascita.indexOf("<ComuneNascitaFinanze>") + "<ComuneNascitaFinanze>".length();
							endDatiIntestazione = Nascita.indexOf("</ComuneNascitaFinanze>", startDatiIntestazione);
							if (startDatiIntestazione <= 22 | endDatiIntestazione <= startDatiIntestazione) 
							{
								ComuneNascitaFinanze = "";
							} else 
							{
								ComuneNascitaFinanze = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String ComuneNascitaIstat;
							startDatiIntestazione = Nascita.indexOf("<ComuneNascitaIstat>") + "<ComuneNascitaIstat>".length();
							endDatiIntestazione = Nascita.indexOf("</ComuneNascitaIstat>", startDatiIntestazione);
							if (startDatiIntestazione <= 20 | endDatiIntestazione <= startDatiIntestazione) 
							{
								ComuneNascitaIstat = "";
							} else 
							{
								ComuneNascitaIstat = Nascita.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							// Estrai il contenuto tra <Residenza>
							String Residenza;
							// The actor's residence block. Openings at -1 or under 9 count as
							// absent.
							startDatiIntestazione = DatiAttore.indexOf("<Residenza>");
							endDatiIntestazione = DatiAttore.indexOf("</Residenza>", startDatiIntestazione);
							if (startDatiIntestazione < 9 | endDatiIntestazione <= startDatiIntestazione) 
							{
								Residenza = "";
							} else 
							{
								Residenza = DatiAttore.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String StatoResidenza;
							startDatiIntestazione = Residenza.indexOf("<Stato>") + "<Stato>".length();
							endDatiIntestazione = Residenza.indexOf("</Stato>", startDatiIntestazione);
							if (startDatiIntestazione <= 7 | endDatiIntestazione <= startDatiIntestazione) 
							{
								StatoResidenza = "";
							} else 
							{
								StatoResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String ProvinciaResidenza;
							startDatiIntestazione = Residenza.indexOf("<Provincia>") + "<Provincia>".length();
							endDatiIntestazione = Residenza.indexOf("</Provincia>", startDatiIntestazione);
							if (startDatiIntestazione <= 11 | endDatiIntestazione <= startDatiIntestazione) 
							{
								ProvinciaResidenza = "";
							} else 
							{
								ProvinciaResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String ComuneResidenza;
							startDatiIntestazione = Residenza.indexOf("<Comune>") + "<Comune>".length();
							endDatiIntestazione = Residenza.indexOf("</Comune>", startDatiIntestazione);
							if (startDatiIntestazione <= 8 | endDatiIntestazione <= startDatiIntestazione) 
							{
								ComuneResidenza = "";
							} else 
							{
								ComuneResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String FrazioneResidenza;
							startDatiIntestazione = Residenza.indexOf("<Frazione>") + "<Frazione>".length();
							endDatiIntestazione = Residenza.indexOf("</Frazione>", startDatiIntestazione);
							if (startDatiIntestazione <= 10 | endDatiIntestazione <= startDatiIntestazione) 
							{
								FrazioneResidenza = "";
							} else 
							{
								FrazioneResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String DugResidenza;
							startDatiIntestazione = Residenza.indexOf("<Dug>") + "<Dug>".length();
							endDatiIntestazione = Residenza.indexOf("</Dug>", startDatiIntestazione);
							if (startDatiIntestazione <= 5 | endDatiIntestazione <= startDatiIntestazione) 
							{
								DugResidenza = "";
							} else 
							{
								DugResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String ToponimoResidenza;
							startDatiIntestazione = Residenza.indexOf("<Toponimo>") + "<Toponimo>".length();
							endDatiIntestazione = Residenza.indexOf("</Toponimo>", startDatiIntestazione);
							if (startDatiIntestazione <= 10 | endDatiIntestazione <= startDatiIntestazione) 
							{
								ToponimoResidenza = "";
							} else 
							{
								ToponimoResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String NumeroCivicoResidenza;
							startDatiIntestazione = Residenza.indexOf("<NumeroCivico>") + "<NumeroCivico>".length();
							endDatiIntestazione = Residenza.indexOf("</NumeroCivico>", startDatiIntestazione);
							if (startDatiIntestazione <= 14 | endDatiIntestazione <= startDatiIntestazione) 
							{
								NumeroCivicoResidenza = "";
							} else 
							{
								NumeroCivicoResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							// Same join-and-trim as for holders.
							String IndirizzoResidenza = DugResidenza + " " + ToponimoResidenza + " " + NumeroCivicoResidenza;
							// All-empty address parts give "" after trim, which hides the actor's
							// address line.
							IndirizzoResidenza = IndirizzoResidenza.trim();

							String CapResidenza;
							startDatiIntestazione = Residenza.indexOf("<Cap>") + "<Cap>".length();
							endDatiIntestazione = Residenza.indexOf("</Cap>", startDatiIntestazione);
							if (startDatiIntestazione <= 5 | endDatiIntestazione <= startDatiIntestazione) 
							{
								CapResidenza = "";
							} else 
							{
								CapResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String LocalitaEsteraResidenza;
							startDatiIntestazione = Residenza.indexOf("<LocalitaEstera>") + "<LocalitaEstera>".length();
							endDatiIntestazione = Residenza.indexOf("</LocalitaEstera>", startDatiIntestazione);
							if (startDatiIntestazione <= 16 | endDatiIntestazione <= startDatiIntestazione) 
							{
								LocalitaEsteraResidenza = "";
							} else 
							{
								LocalitaEsteraResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String IndirizzoEsteroResidenza;
							startDatiIntestazione = Residenza.indexOf("<IndirizzoEstero>") + "<IndirizzoEstero>".length();
							endDatiIntestazione = Residenza.indexOf("</IndirizzoEstero>", startDatiIntestazione);
							if (startDatiIntestazione <= 17 | endDatiIntestazione <= startDatiIntestazione) 
							{
								IndirizzoEsteroResidenza = "";
							} else 
							{
								IndirizzoEsteroResidenza = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String ComuneResidenzaFinanze;
							startDatiIntestazione = Residenza.indexOf("<ComuneResidenzaFinanze>") + "<ComuneResidenzaFinanze>".length();
							endDatiIntestazione = Residenza.indexOf("</ComuneResidenzaFinanze>", startDatiIntestazione);
							if (startDatiIntestazione <= 24 | endDatiIntestazione <= startDatiIntestazione) 
							{
								ComuneResidenzaFinanze = "";
							} else 
							{
								ComuneResidenzaFinanze = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							String ComuneResidenzaIstat;
							startDatiIntestazione = Residenza.indexOf("<ComuneResidenzaIstat>") + "<ComuneResidenzaIstat>".length();
							endDatiIntestazione = Residenza.indexOf("</ComuneResidenzaIstat>", startDatiIntestazione);
							if (startDatiIntestazione <= 22 | endDatiIntestazione <= startDatiIntestazione) 
							{
								ComuneResidenzaIstat = "";
							} else 
							{
								ComuneResidenzaIstat = Residenza.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							// Estrai il contenuto tra <RuoloSoggetto>
							String RuoloSoggetto;
							// Read from the whole actor block, not from Denominazione.
							startDatiIntestazione = DatiAttore.indexOf("<RuoloSoggetto>") + "<RuoloSoggetto>".length();
							endDatiIntestazione = DatiAttore.indexOf("</RuoloSoggetto>", startDatiIntestazione);
							if (startDatiIntestazione <= 15 | endDatiIntestazione <= startDatiIntestazione) 
							{
								RuoloSoggetto = "";
							} else 
							{
								RuoloSoggetto = DatiAttore.substring(startDatiIntestazione, endDatiIntestazione).trim();
							}

							// A non-empty TipoSocieta changes the surname label to company name.
							if (TipoSocieta.equals(""))
							{
								// Actor lines print under the current actor's number, in the same
								// order as the holder lines.
								if (Cognome != "") 
								{
									rispostaTotale1.append(Html.fromHtml("<br>Cognome: <b>" + Cognome));
									rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cognome: " + Cognome);
								}
							} else
							{
								if (Cognome != "") 
								{
									rispostaTotale1.append(Html.fromHtml("<br>Ragione Sociale: <b>" + Cognome));
									rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Ragione Sociale: " + Cognome);
								}
							}
							if (Nome != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Nome: <b>" + Nome));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Nome: " + Nome);
							}
							if (Sesso != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Sesso: <b>" + Sesso));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Sesso: " + Sesso);
							}
							if (TipoSocieta != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Tipo Società: <b>" + TipoSocieta));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Tipo Società: " + TipoSocieta);
							}
							if (CodiceFiscale != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Codice Fiscale: <b>" + CodiceFiscale));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Codice Fiscale: " + CodiceFiscale);
							}
							if (PartitaIva != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Partita Iva: <b>" + PartitaIva));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Partita Iva: " + PartitaIva);
							}
							if (DataNascita != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Data Nascita: <b>" + DataNascita));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Data Nascita: " + DataNascita);
							}
							if (StatoNascita != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Stato Nascita: <b>" + StatoNascita));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Stato Nascita: " + StatoNascita);
							}
							if (ComuneNascita != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Comune Nascita: <b>" + ComuneNascita));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Comune Nascita: " + ComuneNascita);
							}
							if (ProvinciaNascita != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Provincia Nascita: <b>" + ProvinciaNascita));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Provincia Nascita: " + ProvinciaNascita);
							}
							if (LocalitaEsteraNascita != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Località Estera Nascita: <b>" + LocalitaEsteraNascita));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Località Estera Nascita: " + LocalitaEsteraNascita);
							}
							if (ComuneNascitaFinanze != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Cod.Comune Nascita Finanze: <b>" + ComuneNascitaFinanze));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cod.Comune Nascita Finanze: " + ComuneNascitaFinanze);
							}
							if (ComuneNascitaIstat != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Nascita Istat: <b>" + ComuneNascitaIstat));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cod. Comune Nascita Istat: " + ComuneNascitaIstat);
							}
							if (StatoResidenza != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Stato Residenza: <b>" + StatoResidenza));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Stato Residenza: " + StatoResidenza);
							}
							if (ComuneResidenza != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Comune Residenza: <b>" + ComuneResidenza));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Comune Residenza: " + ComuneResidenza);
							}
							if (FrazioneResidenza != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Frazione: <b>" + FrazioneResidenza));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Frazione: " + FrazioneResidenza);
							}
							if (ProvinciaResidenza != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Provincia Residenza: <b>" + ProvinciaResidenza));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Provincia Residenza: " + ProvinciaResidenza);
							}
							if (!IndirizzoResidenza.equals("")) 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Indirizzo: <b>" + IndirizzoResidenza));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Indirizzo: " + IndirizzoResidenza);
							}
							if (CapResidenza != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Cap: <b>" + CapResidenza));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cap: " + CapResidenza);
							}
							if (LocalitaEsteraResidenza != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Località Estera Residenza: <b>" + LocalitaEsteraResidenza));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Località Estera Residenza: " + LocalitaEsteraResidenza);
							}
							if (IndirizzoEsteroResidenza != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Indirizzo Estero: <b>" + IndirizzoEsteroResidenza));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Indirizzo Estero: " + IndirizzoEsteroResidenza);
							}
							if (ComuneResidenzaFinanze != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Residenza Finanze: <b>" + ComuneResidenzaFinanze));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cod. Comune Residenza Finanze: " + ComuneResidenzaFinanze);
							}
							if (ComuneResidenzaIstat != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Cod. Comune Residenza Istat: <b>" + ComuneResidenzaIstat));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Cod. Comune Residenza Istat: " + ComuneResidenzaIstat);
							}
							if (RuoloSoggetto != "") 
							{
								rispostaTotale1.append(Html.fromHtml("<br>Ruolo Soggetto: <b>" + RuoloSoggetto));
								rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Ruolo Soggetto: " + RuoloSoggetto);
							}
							// The counter moves on even after an empty pass, so the loop always
							// ends after QuantitaAttori passes.
							CicloAttori++;
							// Resume inside the current actor's opening tag so the next pass
							// reaches the following actor.
							startAttori = startAttore;
						}
					}

					// The provision fields are read after the actors, from the whole lien block.
					// "<QuantitaSoggettiTerzi>" has 23 characters.
					String QuantitaSoggettiTerzi;
					startDatiIntestazione = DatiVincoloSingolo.indexOf("<QuantitaSoggettiTerzi>") + "<QuantitaSoggettiTerzi>".length();
					endDatiIntestazione = DatiVincoloSingolo.indexOf("</QuantitaSoggettiTerzi>", startDatiIntestazione);
					if (startDatiIntestazione <= 23 | endDatiIntestazione <= startDatiIntestazione) 
					{
						QuantitaSoggettiTerzi = "";
					} else 
					{
						QuantitaSoggettiTerzi = DatiVincoloSingolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String TipoProvvedimento;
					// "<TipoProvvedimento>" has 19 characters, so a missing tag gives 18.
					startDatiIntestazione = DatiVincoloSingolo.indexOf("<TipoProvvedimento>") + "<TipoProvvedimento>".length();
					endDatiIntestazione = DatiVincoloSingolo.indexOf("</TipoProvvedimento>", startDatiIntestazione);
					if (startDatiIntestazione <= 19 | endDatiIntestazione <= startDatiIntestazione) 
					{
						TipoProvvedimento = "";
					} else 
					{
						TipoProvvedimento = DatiVincoloSingolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String EstremiProvvedimento;
					// "<EstremiProvvedimento>" does not match "<EstremiProvvedimentoBDVPra>",
					// because "B" follows "Provvedimento" there, not ">".
					startDatiIntestazione = DatiVincoloSingolo.indexOf("<EstremiProvvedimento>") + "<EstremiProvvedimento>".length();
					endDatiIntestazione = DatiVincoloSingolo.indexOf("</EstremiProvvedimento>", startDatiIntestazione);
					if (startDatiIntestazione <= 22 | endDatiIntestazione <= startDatiIntestazione) 
					{
						EstremiProvvedimento = "";
					} else 
					{
						EstremiProvvedimento = DatiVincoloSingolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					String EstremiProvvedimentoBDVPra;
					// "<EstremiProvvedimentoBDVPra>" has 28 characters, so a missing tag gives 27.
					startDatiIntestazione = DatiVincoloSingolo.indexOf("<EstremiProvvedimentoBDVPra>") + "<EstremiProvvedimentoBDVPra>".length();
					endDatiIntestazione = DatiVincoloSingolo.indexOf("</EstremiProvvedimentoBDVPra>", startDatiIntestazione);
					if (startDatiIntestazione <= 28 | endDatiIntestazione <= startDatiIntestazione) 
					{
						EstremiProvvedimentoBDVPra = "";
					} else 
					{
						EstremiProvvedimentoBDVPra = DatiVincoloSingolo.substring(startDatiIntestazione, endDatiIntestazione).trim();
					}

					// The provision heading depends on TipoProvvedimento. QuantitaSoggettiTerzi
					// and the extremes still print, with no heading, when the type is missing.
					if (TipoProvvedimento != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br><b><font color=#24AA24>PROVVEDIMENTO</font>"));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#24AA24>PROVVEDIMENTO</font>");
					}
					// The third-party count prints right after the PROVVEDIMENTO heading when both
					// are present, and on its own otherwise.
					if (QuantitaSoggettiTerzi != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Quantita Soggetti Terzi: <b>" + QuantitaSoggettiTerzi));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Quantita Soggetti Terzi: " + QuantitaSoggettiTerzi);
					}
					if (TipoProvvedimento != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Tipo Provvedimento: <b>" + TipoProvvedimento));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Tipo Provvedimento: " + TipoProvvedimento);
					}
					// EstremiProvvedimento is shown under the label Informazioni Aggiuntive, while
					// the BDV Pra variant below keeps a label of its own.
					if (EstremiProvvedimento != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Informazioni Aggiuntive: <b>" + EstremiProvvedimento));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Informazioni Aggiuntive: " + EstremiProvvedimento);
					}
					if (EstremiProvvedimentoBDVPra != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Estremi Provvedimento BDV Pra: <b>" + EstremiProvvedimentoBDVPra));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Estremi Provvedimento BDV Pra: " + EstremiProvvedimentoBDVPra);
					}
					// The amount heading and the amount line share one condition, so they always
					// appear together.
					if (Importo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br><small><b><font color=#32AFF8>IMPORTO</font>"));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br><font size 3 color=#32AFF8>IMPORTO</font>");
					}
					if (Importo != "") 
					{
						rispostaTotale1.append(Html.fromHtml("<br>Importo Concorrenza €: <b>" + Importo));
						rispostaTotale1HTML = rispostaTotale1HTML + ("<br>Importo Concorrenza €: " + Importo);
					}
					// A blank line follows every lien, even one whose block came back empty.
					rispostaTotale1.append(Html.fromHtml("<br>"));
					rispostaTotale1HTML = rispostaTotale1HTML + ("<br>");
					// The lien counter moves on even after an empty pass, so the loop always ends
					// after QuantitaVincoli passes.
					CicloVincoli++;
					// Resume inside the current lien's opening tag so the next pass finds the
					// following lien.
					startVincoli = startVincolo;
				}
			}

			// Runs last, after every registry section, whether or not any section was found.
			sezioniFinali();
		}
	}
}

/*
 * Keeps program-wide values in public static fields that any class may read or overwrite at any
 * time, each starting as an empty string, false or 0. It also keeps reference data in
 * package-private instance arrays, which exist only once an EmissionStandardTable object is
 * constructed. The class has no methods, so it neither validates nor resets anything: a value
 * stays as last assigned until other code assigns it again. Static fields with initializers are
 * set in textual order when the class is first initialized, and the static block then fills the
 * fields declared after it, which carry no initializers of their own. The reference arrays are
 * flat String arrays read by position: country names and codes run in parallel, the foreign-state
 * table holds triples, and the body-code and emission tables hold code/description pairs, so pair
 * k's description sits at 2k+1 and triple k's fields sit at 3k, 3k+1 and 3k+2.
 */
package com.calmevio.targapolice;

// Shared static configuration and session state, plus the country name and
// country code tables.
public class EmissionStandardTable {

    /**
     * Boxed Boolean rather than boolean, so it can hold null as well as true or false. It starts
     * as Boolean.FALSE through autoboxing. Any if-test on it unboxes, and that throws
     * NullPointerException if some caller has stored null. Being static, one value is shared by
     * the whole program rather than held per object.
     */
    public static Boolean TastieraPrimoPiano = false;

    /**
     * Kept as a plain String, so this class stores whatever text is assigned and applies no
     * format, length or validity check; parsing and checking belong to the code that reads it.
     * Starts as the empty string, so length() is 0 until something assigns it.
     */
    public static String DataScadenzaRevisione = "";

    /**
     * A separate field from DataScadenzaRevisione above despite the shared stem. Writing one never
     * changes the other, so code that fills both must assign each on its own, and code that reads
     * only one of them sees nothing of the other.
     */
    public static String DataScadenzaRevisione2 = "";

    /**
     * Heads a run of six String fields, this one through DataDecorrenzaAssicurazione, that start
     * empty and share no code. Filling one leaves the rest untouched, so a value from an earlier
     * assignment stays in place until it is overwritten.
     */
    public static String DataScadenzaAssicurazione = "";

    /**
     * Holds arbitrary text exactly as assigned, keeping case, spaces and accented letters.
     * Comparisons made elsewhere therefore have to choose between equals and equalsIgnoreCase;
     * this class does no normalising.
     */
    public static String CompagniaAssicuratrice = "";

    /**
     * Typed as String rather than a number, so leading zeros and any letters survive unchanged and
     * no overflow can occur however long the value is. An unset value differs from a set one only
     * in that length() is 0.
     */
    public static String NumeroPolizza = "";

    /**
     * Free text of any length. Nothing in this class trims or truncates it, so spaces at either
     * end that a caller assigns stay in the stored value and take part in any later equals
     * comparison.
     */
    public static String NoteAss = "";

    /**
     * Shares the Data prefix with several other String fields. None of them is parsed here, so two
     * of them cannot be compared in time without converting them first; compareTo on the raw
     * Strings only orders them character by character.
     */
    public static String DataSospensioneAssicurazione = "";

    /**
     * Declared right after DataSospensioneAssicurazione but not linked to it. No code here checks
     * that one value comes before or after the other, or that both are set together.
     */
    public static String DataDecorrenzaAssicurazione = "";

    /**
     * A String rather than an enum or numeric code, so any text is accepted. Readers that branch
     * on it must match the exact spelling and case that the writer used, since a different case
     * makes equals return false.
     */
    public static String SituazioneVeicolo = "";

    /**
     * Unlike the Cntr fields, this is a String, not a Boolean, so writing if (RevisioneValida)
     * will not compile; readers have to compare its text instead, for example with equals against
     * the value the writer stores.
     */
    public static String RevisioneValida = "";

    /**
     * Starts empty. This class never derives one field from another, so it is not computed from
     * DataUltimaRevisione or any other Data field; it holds only what a caller assigns to it.
     */
    public static String DataFineComporto = "";

    /**
     * Independent of DataScadenzaRevisione and DataScadenzaRevisione2. All three are separate
     * Strings, so keeping them consistent with one another is left entirely to the code that
     * writes them.
     */
    public static String DataUltimaRevisione = "";

    /**
     * Lower-camel name, unlike most fields here. Java identifiers are case-sensitive, so it must
     * be written exactly as targaVeicolo. The similarly named targaVeicoloSwitch further down is a
     * separate field with its own value.
     */
    public static String targaVeicolo = "";

    /**
     * Paired by name with targaVeicolo and mirrored by tipoVeicoloSwitch below. Each of the three
     * is assigned separately, so copying a value from one to another takes an explicit assignment.
     */
    public static String tipoVeicolo = "";

    /**
     * Holds any text and starts empty. It is independent of tipoDocumento on the next field, so
     * setting one neither clears nor updates the other.
     */
    public static String documento = "";

    /**
     * String starting empty. No list of allowed values is enforced here, so a reader that expects
     * particular values must handle any other text, including the initial empty string.
     */
    public static String tipoDocumento = "";

    /**
     * String starting empty. Whatever text a caller assigns is kept unchanged; there is no check
     * against the country tables further down.
     */
    public static String origineNascita = "";

    /**
     * Starts empty. When it holds one of the three-letter values from CodiciStati, the matching
     * name sits at the same index of ListaStati; those arrays are instance fields, so that lookup
     * needs an EmissionStandardTable object, whereas this field is reached through the class
     * itself.
     */
    public static String CodiceStatoEstero = "";

    /**
     * First of four groups laid out the same way (AciPra, VVR, Punti, Visura). Each group has a
     * Matricola and a Password field plus a second copy of both with the _1 suffix, sixteen
     * Strings in all, every one starting empty. The groups share no code, so changing one never
     * affects another.
     */
    public static String AciPraMatricola = "";

    /**
     * Paired with AciPraMatricola above. As a public static String it can be read or replaced by
     * any class in the program, and it is stored exactly as assigned.
     */
    public static String AciPraPassword = "";

    /**
     * The _1 copy of AciPraMatricola. The two are separate fields, so one can be non-empty while
     * the other is still the empty string; code that accepts either must check both.
     */
    public static String AciPraMatricola_1 = "";

    /**
     * The _1 counterpart of AciPraPassword. It pairs with AciPraMatricola_1, not with
     * AciPraMatricola, so mixing suffixed and unsuffixed fields would combine values from two
     * different pairs.
     */
    public static String AciPraPassword_1 = "";

    /**
     * Second group of four. Here the second word is lower-case (VVRmatricola, VVRpassword), unlike
     * AciPraMatricola and PuntiMatricola, so any reference must follow each field's own spelling
     * exactly.
     */
    public static String VVRmatricola = "";

    /**
     * Paired with VVRmatricola. It starts empty and is not filled by this class, so an empty value
     * means no assignment has been made yet or an empty string was assigned; the two cases look
     * the same.
     */
    public static String VVRpassword = "";

    /**
     * The _1 copy of VVRmatricola, with the same lower-case second word. It is independent of the
     * unsuffixed field and of CntrVVR further down.
     */
    public static String VVRmatricola_1 = "";

    /**
     * Completes the VVR group together with VVRmatricola_1. Like every field in the four groups it
     * is a plain String, so no length or character rule is enforced.
     */
    public static String VVRpassword_1 = "";

    /**
     * Third group, with the same four-field layout as the AciPra and VVR groups but spelled with a
     * capital M and P, as in PuntiMatricola and PuntiPassword.
     */
    public static String PuntiMatricola = "";

    /**
     * Paired with PuntiMatricola. Assigning this field leaves the other three Punti fields
     * unchanged.
     */
    public static String PuntiPassword = "";

    /**
     * The _1 copy of PuntiMatricola. It starts empty, and no code here copies the unsuffixed value
     * into it, so it stays empty until assigned directly.
     */
    public static String PuntiMatricola_1 = "";

    /**
     * Pairs with PuntiMatricola_1. It is a separate field from PuntiPassword, so the two may hold
     * different values at the same time.
     */
    public static String PuntiPassword_1 = "";

    /**
     * Fourth and last group of the same layout. Its fields start empty like the others and have no
     * link to CntrVisuraProprietarioFree or the other Visura-named Boolean fields further down.
     */
    public static String VisuraMatricola = "";

    /**
     * Paired with VisuraMatricola; stored as assigned, with no trimming or case change.
     */
    public static String VisuraPassword = "";

    /**
     * The _1 copy of VisuraMatricola, independent of it, so readers that accept either value must
     * look at both.
     */
    public static String VisuraMatricola_1 = "";

    /**
     * Closes the sixteen-field block. It pairs with VisuraMatricola_1 and starts as the empty
     * string.
     */
    public static String VisuraPassword_1 = "";

    /**
     * First of many Cntr-prefixed Boolean fields, each starting false. They are independent:
     * setting one true sets nothing else, so code that needs a combination must test every field
     * it relies on. A separate CntrRevAssOCR is declared near the end and set in the static block.
     */
    public static Boolean CntrRevAss = false;

    /**
     * Separate from CntrVeicoloRubato_OCR, which is declared near the end and set in the static
     * block. Both start false but can be changed independently, so they may differ.
     */
    public static Boolean CntrRubata = false;

    /**
     * Boolean starting false. Like every boxed Boolean here, it must not be set to null, since any
     * if-test that unboxes it would then throw NullPointerException.
     */
    public static Boolean CntrUltimaRev = false;

    /**
     * Boolean starting false and shared program-wide; an assignment from any class is seen by
     * every later reader.
     */
    public static Boolean CntrVibra = false;

    /**
     * Begins with a lower-case c, unlike the other Cntr fields and unlike CntrBlackWhiteListOCR
     * further down. Identifiers are case-sensitive, so CntrBlackWhiteList does not exist and would
     * not compile.
     */
    public static Boolean cntrBlackWhiteList = false;

    /**
     * Boolean starting false. It has no link to DataUltimaRevisione or the other revision Strings,
     * which are only text and are not read here.
     */
    public static Boolean CntrStoricoRevisioni = false;

    /**
     * Four int fields in one declaration, each starting at 0; the letters run A, B, C and E, with
     * no CheckD declared. Being primitives they can never be null, and int arithmetic on them
     * wraps silently past 2147483647 instead of failing.
     */
    public static int CheckA = 0, CheckB = 0, CheckC = 0, CheckE = 0;

    /**
     * Starts as the empty string. Nothing in this class fills it, so any value comes from an
     * assignment elsewhere, and SECRET_KEY2 on the next line is set independently.
     */
    public static String SECRET_KEY1 = "";
    /**
     * Second key field, a separate String from SECRET_KEY1. Neither is derived from the other
     * here.
     */
    public static String SECRET_KEY2 = "";

    /**
     * Kept as text, so whatever form a caller assigns is stored without parsing or checking.
     * IP_ServerAuto below is a distinct field, and this class does not choose between the two.
     */
    public static String IP_Server = "";

    /**
     * Independent of IP_Server; assigning one does not update the other, and both start empty.
     */
    public static String IP_ServerAuto = "";

    /**
     * Boolean starting false. It is not tied to any of the sixteen Matricola or Password fields
     * above; whether both kinds are set together is decided elsewhere.
     */
    public static Boolean AutenticazioneMCTC = false;

    /**
     * Boolean starting false; as a boxed Boolean it compares reliably with equals, while ==
     * against Boolean.TRUE only works as long as every value assigned comes from autoboxing or
     * Boolean.valueOf.
     */
    public static Boolean AvvisoPagamentoVisure = false;

    /**
     * String starting empty. It is not linked to ImpostazioniProtezione below: the Boolean can be
     * true while this String is still empty.
     */
    public static String ImpostazioniPass = "";

    /**
     * Boolean starting false. This class does not check it against ImpostazioniPass; any rule
     * joining the two belongs to the code that reads them.
     */
    public static Boolean ImpostazioniProtezione = false;

    /**
     * String starting empty. It is separate from nomeEnteUtente further down, so the two can hold
     * different text.
     */
    public static String BWlistNomeEnte = "";

    /**
     * Boolean starting false and shared by the whole program; no code here sets it.
     */
    public static Boolean CntrSuona = false;

    /**
     * Boolean starting false. Like the other Cntr fields it holds only the last value assigned,
     * with no record of earlier ones.
     */
    public static Boolean CntrLocalizzazione = false;

    /**
     * Boolean starting false. It sits next to CntrMarcaVeicoloUnipol, but the two are independent,
     * so both can be true at once unless the code that sets them prevents it.
     */
    public static Boolean CntrMarcaVeicoloSito = false;

    /**
     * Boolean starting false. It does not check whether the username and password Strings that
     * follow are filled.
     */
    public static Boolean CntrMarcaVeicoloUnipol = false;

    /**
     * String starting empty. It pairs by name with the password field on the next line, but each
     * is assigned on its own.
     */
    public static String UnipolSaiUsername = "";

    /**
     * Companion of the username field above. It starts empty and is stored exactly as assigned.
     */
    public static String UnipolSaiPassword = "";

    /**
     * Boolean starting false, independent of the other Cntr fields.
     */
    public static Boolean CntrUltimaFormalita = false;

    /**
     * Boolean starting false. As a boxed type it occupies an object reference, and unboxing a null
     * value would throw, so only true or false should be stored.
     */
    public static Boolean CntrProvImmatricolazione = false;

    /**
     * String starting empty. It is independent of BloccoAttivo on the next field: BloccoAttivo may
     * be true while this is still empty, and nothing here prevents that.
     */
    public static String BloccoPass = "";

    /**
     * Boolean starting false. This class does not compare it with BloccoPass; any check that joins
     * them lives elsewhere.
     */
    public static Boolean BloccoAttivo = false;

    /**
     * String starting empty. It is independent of PassaggioWeb1toEucarisTelaio and
     * PassaggioTargaTelaioEucaris, which are Boolean flags set separately.
     */
    public static String NumeroTelaioEucaris = "";

    /**
     * Boolean starting false. It has no link to PassaggioTargaTelaioEucaris further down; the two
     * names differ, and each holds its own value.
     */
    public static Boolean PassaggioWeb1toEucarisTelaio = false;

    /**
     * String starting empty. Like every Data field here it is not parsed, so comparing it with
     * DataOdierna or DataRinnovoAbbonamento needs a conversion outside this class.
     */
    public static String DataScadenzaAbbonamento = "";
    /**
     * Declared alongside DataScadenzaAbbonamento but independent of it. It starts empty and
     * accepts any text.
     */
    public static String CodiceIDutente = "";

    /**
     * Paired with PassUtenteAbbonamento on the next line. Both start empty and are assigned
     * separately.
     */
    public static String NomeUtenteAbbonamento = "";
    /**
     * Companion of NomeUtenteAbbonamento. It is not the same field as PasswordUtenteTargaPolice or
     * any of the sixteen credential-style fields above.
     */
    public static String PassUtenteAbbonamento = "";

    /**
     * Boolean starting false. No code here sets it from the Abbonamento Strings, so it can be
     * false while those fields hold text, or true while they are empty.
     */
    public static Boolean AbbonamentoFatto = false;

    /**
     * String starting empty. It is independent of DataScadenzaAbbonamento; nothing here keeps one
     * consistent with the other.
     */
    public static String DataRinnovoAbbonamento = "";

    /**
     * Spelled emialRegistrata, and any reference must use that exact identifier. It starts empty,
     * and no format check is applied to what is stored.
     */
    public static String emialRegistrata = "";

    /**
     * String starting empty. It is separate from BWlistNomeEnte above, so the two may hold
     * different text.
     */
    public static String nomeEnteUtente = "";

    /**
     * A String rather than a Boolean, so readers compare its text instead of testing it directly;
     * it starts empty.
     */
    public static String abilitazioneAltriServizi = "";

    /**
     * Spelled with an underscore before CF, unlike CntrBlackListCF_OCR further down, which puts it
     * before OCR. The two are distinct fields, and a mistyped name will not compile.
     */
    public static Boolean CntrBlackList_CF = false;

    /**
     * A String rather than a Boolean. It starts empty, so any reader that expects a particular
     * value sees the empty string until an assignment happens.
     */
    public static String usoPoliziaLocale = "";

    /**
     * String starting empty, stored exactly as assigned.
     */
    public static String IDchiamanteRegistrazione = "";

    /**
     * Paired with PasswordUtenteTargaPolice on the next line. Both start empty and neither is
     * derived from the other.
     */
    public static String NomeUtenteTargaPolice = "";
    /**
     * Companion of NomeUtenteTargaPolice. Any class can read or replace it, since it is public and
     * static.
     */
    public static String PasswordUtenteTargaPolice = "";

    /**
     * Boolean starting false. Despite the shared letters, it is not connected to VVRmatricola or
     * VVRpassword; setting it does not check whether they are filled.
     */
    public static Boolean CntrVVR = false;

    /**
     * Boolean starting false. It has no link to DataControlloRiferimento below; the flag can
     * change while the String keeps its value.
     */
    public static Boolean VisualizzaDataControllo = false;

    /**
     * Not the same field as DataRiferimentoControllo further down: the two names use the same
     * words in a different order, and each holds its own value, so a swapped word gives the other
     * field without any compile error.
     */
    public static String DataControlloRiferimento = "";

    /**
     * First of several Switch-suffixed Strings, all starting empty. It is a separate field from
     * targaVeicolo; nothing here copies one into the other.
     */
    public static String targaVeicoloSwitch = "";
    /**
     * Paired with targaVeicoloSwitch, as tipoVeicolo pairs with targaVeicolo; each of the four is
     * assigned independently.
     */
    public static String tipoVeicoloSwitch = "";

    /**
     * String starting empty. It differs from datiMCTC_cdc_Switch, datiMCTCSpatenteSwitch and
     * datiMCTCSwitchAnagrafica only by name; each holds its own text.
     */
    public static String datiMCTCSwitch = "";
    /**
     * Uses underscores around cdc, unlike the other datiMCTC fields, so the exact identifier must
     * be used when referring to it.
     */
    public static String datiMCTC_cdc_Switch = "";
    /**
     * First of a pair; datiMCTCSpatenteSwitch2 on the next line is the second. The first carries
     * no digit, so there is no datiMCTCSpatenteSwitch1.
     */
    public static String datiMCTCSpatenteSwitch = "";
    /**
     * Second of the pair begun on the previous line. It starts empty and is set independently of
     * the first.
     */
    public static String datiMCTCSpatenteSwitch2 = "";

    /**
     * String starting empty. Written with a lower-case s in switch, unlike datiMCTCSwitch, so the
     * two spellings must not be mixed.
     */
    public static String datiPRAswitch = "";

    /**
     * First of a pair whose second member is numeroPatenteSwitch2. The same unsuffixed-then-2
     * pattern is used by anteprimaPatenteSwitch and codiceFiscaleSwitch.
     */
    public static String numeroPatenteSwitch = "";
    /**
     * Second of the numeroPatenteSwitch pair. It is not linked to indicePatente further down; that
     * int does not select between the two Strings in this class.
     */
    public static String numeroPatenteSwitch2 = "";

    /**
     * First of the anteprimaPatenteSwitch pair. Like the other Switch Strings it starts empty and
     * holds whatever text is assigned.
     */
    public static String anteprimaPatenteSwitch = "";
    /**
     * Second of the anteprimaPatenteSwitch pair, independent of the first.
     */
    public static String anteprimaPatenteSwitch2 = "";

    /**
     * First of four fields: this unsuffixed one, then 2, 3 and 4. There is no
     * datiMCTCSwitchAnagrafica1, so a loop or lookup over them has to treat the first name
     * specially.
     */
    public static String datiMCTCSwitchAnagrafica = "";
    /**
     * Second of the four datiMCTCSwitchAnagrafica Strings. It starts empty and is set separately.
     */
    public static String datiMCTCSwitchAnagrafica2 = "";
    /**
     * Third of the four. Nothing here keeps the four in step, so some may hold text while others
     * are empty.
     */
    public static String datiMCTCSwitchAnagrafica3 = "";
    /**
     * Last of the four datiMCTCSwitchAnagrafica fields. It is independent of indiceAnagrafica,
     * which this class never uses to choose among them.
     */
    public static String datiMCTCSwitchAnagrafica4 = "";

    /**
     * Boolean starting false. It is separate from PassaggioWeb1toEucarisTelaio above, and both can
     * be true at once unless the code that sets them prevents it.
     */
    public static Boolean PassaggioTargaTelaioEucaris = false;

    /**
     * First of a pair with codiceFiscaleSwitch2. Both start empty and accept any text; no
     * check-digit or length rule is applied here.
     */
    public static String codiceFiscaleSwitch = "";
    /**
     * Second of the codiceFiscaleSwitch pair, set independently of the first.
     */
    public static String codiceFiscaleSwitch2 = "";

    /**
     * Primitive int starting at 0; unlike the boxed Boolean fields it can never be null. Nothing
     * in this class bounds it, so any int value, including a negative one, can be stored.
     */
    public static int indicePatente = 0;
    /**
     * Primitive int starting at 0. It has no tie here to the datiMCTCSwitchAnagrafica fields or
     * the Anag Strings; whatever reads it must keep it within range.
     */
    public static int indiceAnagrafica = 0;

    /**
     * First of three unsuffixed Anag Strings (cognomeAnag, nomeAnag, dataNascitaAnag), mirrored by
     * a set suffixed with 2 below. All start empty.
     */
    public static String cognomeAnag = "";
    /**
     * Second of the unsuffixed trio. It is independent of cognomeAnag, so one can be filled while
     * the other is empty.
     */
    public static String nomeAnag = "";
    /**
     * Third of the unsuffixed trio. As with the other Data-style fields, no parsing or format
     * check happens here.
     */
    public static String dataNascitaAnag = "";

    /**
     * Starts the 2-suffixed trio that mirrors cognomeAnag, nomeAnag and dataNascitaAnag. No code
     * here copies values between the two trios.
     */
    public static String cognomeAnag2 = "";
    /**
     * Second of the 2-suffixed trio, set independently of nomeAnag.
     */
    public static String nomeAnag2 = "";
    /**
     * Third of the 2-suffixed trio. Like dataNascitaAnag it is plain text with no format rule.
     */
    public static String dataNascitaAnag2 = "";

    /**
     * Carries the digit 1, unlike cognomeAnag, nomeAnag and dataNascitaAnag, which have none;
     * there is no luogoNascitaAnag without a digit, so the first set's names are not uniform.
     */
    public static String luogoNascitaAnag1 = "";
    /**
     * Pairs with luogoNascitaAnag1 and follows the 2 suffix of the second trio.
     */
    public static String luogoNascitaAnag2 = "";

    /**
     * Primitive int starting at 0. Nothing here compares it with any other value; readers decide
     * what 0 means.
     */
    public static int VersioneDisponibile = 0;

    /**
     * Not the same field as DataControlloRiferimento above; the words are in a different order.
     * Both start empty and can hold different text.
     */
    public static String DataRiferimentoControllo = "";
    /**
     * String starting empty. This class never fills it from the system clock; it holds only what a
     * caller assigns, so it stays empty until then.
     */
    public static String DataOdierna = "";

    /**
     * Boolean starting false, one of three flags declared together on consecutive lines; each is
     * set independently.
     */
    public static Boolean InserimentoAutomatico = false;
    /**
     * Boolean starting false. It is not checked against the AciPra fields; if they should be
     * filled before this is set, that rule lives in the calling code.
     */
    public static Boolean AvvioLoginAci = false;
    /**
     * Boolean starting false, independent of InserimentoAutomatico and AvvioLoginAci on the lines
     * above.
     */
    public static Boolean AttivoDisplay = false;

    /**
     * One of three Free-named flags: this one and CntrVisuraPatenteFree get false in their
     * declarations, while CntrVisuraVincoliFree_app is declared at the end and gets false from the
     * static block.
     */
    public static Boolean CntrVisuraProprietarioFree = false;
    /**
     * Boolean starting false. It is separate from CntrVisuraPatenteOCR, which the static block
     * sets, so the two may differ.
     */
    public static Boolean CntrVisuraPatenteFree = false;

    // Defaults for the OCR, captcha and plate-recognizer settings
    static {
        // A static block may assign a static field declared later in the class, as happens here,
        // but reading such a field before its declaration by its simple name is a compile error,
        // so this block only writes. Static initializers run once, in textual order, when the
        // class is first initialized: the fields above get their values first, then this block.
        // Without it, the Boolean fields declared below would be null and the Strings null, so an
        // if-test on a Boolean would throw NullPointerException and a call such as equals on a
        // String would too.
        CntrVisuraVincoliFree_app = false;

        // Gives TargaOCRswitch the empty string instead of null, matching the other String fields
        // above, so length() returns 0 rather than throwing.
        TargaOCRswitch = "";

        // An int field is already 0 by default, so this line leaves the value unchanged; it still
        // keeps all the defaults in one place.
        CodiceBroadcastIntent = 0;

        // Starts the run of OCR-suffixed flags, each set to false here. Each one is separate from
        // the similar name without OCR; for example CntrRevAssOCR is independent of CntrRevAss.
        CntrRevAssOCR = false;
        // Uses an upper-case C, unlike cntrBlackWhiteList above; the two are different fields,
        // each starting false.
        CntrBlackWhiteListOCR = false;
        // Set false here; it is independent of CntrVisuraProprietarioFree, which is initialised in
        // its own declaration.
        CntrVisuraProprietarioOCR = false;
        // Set false here, separate from CntrVisuraPatenteFree.
        CntrVisuraPatenteOCR = false;
        // Set false here. Its name carries a digit and no matching field without OCR is declared
        // in this class.
        CntrOCR5 = false;
        // Set false here. Note the word order differs from CntrVisuraVincoliFree_app assigned
        // above: both end in _app but are separate fields.
        CntrVincoliFreeOCR_app = false;
        // Set false here. It places the underscore before OCR, while CntrBlackList_CF places it
        // before CF; they are separate fields.
        CntrBlackListCF_OCR = false;
        // Set false here; independent of CntrRubata above.
        CntrVeicoloRubato_OCR = false;

        // Empty string rather than null, so a length check or isEmpty() on it returns true rather
        // than throwing until a caller assigns text.
        ApiKeyCaptcha = "";
        // Set false here. It is not tied to ApiKeyCaptcha: this flag can be true while the key is
        // still empty.
        CntrCaptchaMinistero = false;

        // Empty string rather than null, matching ApiKeyCaptcha. Nothing here reads it.
        ApiTokenPlateRecognizer = "";
        // The last assignment in the block. Like CntrCaptchaMinistero, it is not checked against
        // its token field; if that field must be filled first, that rule lives in the calling
        // code.
        CntrPlateRecognizer = false;
    }

    //PER LO SWITCH AL GESTIONALE









    public static Boolean CntrVisuraVincoliFree_app;
    /**
     * Declared with no initializer, so its value comes only from the static block above. If an
     * initializer were added here, it would run after the block, because static initializers run
     * in textual order, and would replace the block's value.
     */
    public static String TargaOCRswitch;
    /**
     * Set to "" by the static block. Giving this declaration its own initializer would override
     * that, since it runs later in textual order.
     */
    public static int CodiceBroadcastIntent;
    /**
     * An int with no initializer; both the static block and Java's default give 0.
     */
    public static Boolean CntrRevAssOCR;
    /**
     * Receives false from the static block; with no initializer here, the block's value stands.
     */
    public static Boolean CntrBlackWhiteListOCR;
    /**
     * Gets false from the static block. Without that block, this boxed field would be null.
     */
    public static Boolean CntrVisuraProprietarioOCR;
    /**
     * Set false by the static block. Being a boxed Boolean, it must keep a non-null value for
     * if-tests to work.
     */
    public static Boolean CntrVisuraPatenteOCR;
    /**
     * Receives false from the static block and is independent of CntrVisuraPatenteFree.
     */
    public static Boolean CntrOCR5;
    /**
     * Set false by the static block. No field without OCR shares this name.
     */
    public static Boolean CntrVincoliFreeOCR_app;
    /**
     * Set false by the static block. It differs in word order from CntrVisuraVincoliFree_app on
     * the first of these declarations.
     */
    public static Boolean CntrBlackListCF_OCR;
    /**
     * Set false by the static block; independent of CntrBlackList_CF.
     */
    public static Boolean CntrVeicoloRubato_OCR;
    /**
     * Set false by the static block; independent of CntrRubata.
     */
    public static String ApiKeyCaptcha;
    /**
     * Receives "" from the static block rather than null, so readers can test it with isEmpty()
     * safely.
     */
    public static Boolean CntrCaptchaMinistero;

    /**
     * Set false by the static block; it is independent of ApiKeyCaptcha.
     */
    public static String ApiTokenPlateRecognizer;
    /**
     * Receives "" from the static block, matching ApiKeyCaptcha.
     */
    public static Boolean CntrPlateRecognizer;

    /**
     * Set false by the static block; the last of the fields that block fills.
     */
    String[] ListaStati=new String[] {                                     // TUTTI I PAESI DA PORTALE MCTC
            "AFGHANISTAN",	"AFRICA S-W",	"ALBANIA",	"ALGERIA",	"ANDORRA",	"ANGOLA",	"ANGUILLA"
            ,	"ANTIGUA E BARBUDA",	"ANTILLE OL.",	"ARABIA SAUD.",	"ARGENTINA",	"ARMENIA",	"ARMENIA"
            ,	"AUSTRALIA",	"AUSTRIA",	"AZERBAIJAN",	"AZERBAIJAN",	"BAHAMAS",	"BAHREIN",	"BANGLADESH"
            ,	"BARBADOS",	"BELGIO",	"BELIZE",	"BENIN",	"BERMUDE",	"BHUTAN",	"BIELORUSSIA",	"BOLIVIA"
            ,	"BOSNIA-ERZEG",	"BOTSWANA",	"BRASILE",	"BRUNEI",	"BULGARIA",	"BURKINA FASO",	"BURUNDI"
            ,	"CAMBOGIA",	"CAMERUN",	"CANADA",	"CAPO VERDE",	"CECOSLOVACCHIA",	"CIAD",	"CILE",	"CIPRO"
            ,	"CITTA' DEL VATICANO",	"COLOMBIA",	"COMORE",	"CONGO BELGA",	"CONGO BRAZZ.",	"COOK NIUE U."
            ,	"COREA NORD",	"COREA SUD",	"COSTA D'AV.",	"COSTA RICA",	"CROAZIA",	"CUBA",	"DAHOMEY"
            ,	"DANIMARCA",	"DOMINICA",	"ECUADOR",	"EGITTO",	"EL SALVADOR",	"EMIRATI A.U.",	"ERITREA"
            ,	"ESTONIA",	"ETIOPIA",	"FAER OER",	"FALKLAND",	"FEDER. RUSSA",	"FIGI",	"FILIPPINE"
            ,	"FINLANDIA",	"FRANCIA",	"GABON",	"GAMBIA",	"GEORGIA",	"GEORGIA",	"GERMANIA R.D."
            ,	"GERMANIA R.F.",	"GHANA",	"GIAMAICA",	"GIAPPONE",	"GIBILTERRA",	"GILBERT ELL.",	"GIORDANIA"
            ,	"GRECIA",	"GRENADA",	"GUADALUPA",	"GUAM",	"GUATEMALA",	"GUINEA",	"GUINEA BISSAU"
            ,   "GUINEA EQUATORIALE",	"GUINEA SP.",	"GUYANA",	"GUYANA FR.",	"HAITI",	"HONDURAS",	"HONG KONG"
            ,	"IFNI",	"INDIA",	"INDONESIA",	"IRAN",	"IRAQ",	"IRIAN OCC.",	"IRLANDA",	"IS. MARCUS",	"IS. VERGINI"
            ,	"ISLANDA",	"ISOLA DI MAN",	"ISOLE TONGA",	"ISRAELE",	"KAZAKSTAN",	"KAZAKSTAN",	"KENYA"
            ,	"KIRGHIZISTAN",	"KIRGHIZISTAN",	"KUWAIT",	"LAOS",	"LESOTHO",	"LETTONIA",	"LIBANO"
            ,	"LIBERIA",	"LIBIA",	"LIECHTENSTEIN",	"LITUANIA",	"LUSSEMBURGO",	"MACAO",	"MACEDONIA"
            ,	"MADAGASCAR",	"MALAWI",	"MALDIVE",	"MALESIA",	"MALESIA",	"MALI",	"MALTA",	"MARIANNE"
            ,	"MAROCCO",	"MARTINICA",	"MAURITANIA",	"MAURITIUS",	"MESSICO",	"MOLDOVA",	"MONGOLIA"
            ,	"MONTENEGRO",	"MOZAMBICO",	"MYANMAR",	"N. CALEDONIA",	"N. EBRIDI",	"N. GUINEA NE"
            ,	"NAMIBIA",	"NAURU",	"NEPAL",	"NICARAGUA",	"NIGER",	"NIGERIA",	"NORVEGIA",	"NUOVA ZELANDA"
            ,	"OMAN",	"PAESI BASSI",	"PAKISTAN",	"PANAMA",	"PANAMA CAN.",	"PAPUA NUOVA GUINEA",	"PARAGUAY",	"PERU'",	"PITCAIRN DIP"
            ,	"POLINESIA",	"POLONIA",	"PORTOGALLO",	"PORTORICO",	"PRINC.MONACO",	"QATAR",	"R.CENTROAFR."
            ,	"REGNO UNITO",	"REPUBBLICA CECA",	"REPUBBLICA DEL KOSOVO", "REPUBBLICA DEM. CONGO",	"REPUBBLICA DI CINA"
            ,	"REPUBBLICA DI GIBUTI",	"REPUBBLICA DI VANUATU", "REPUBBLICA DOMINICANA",	"REPUBBLICA POP. CINESE"
            ,	"REPUBBLICA SLOVACCA",	"ROMANIA",	"RUANDA",	"RYU KYU",	"S. LUCIA",	"S.PIERRE MIQ",	"S.TOME'E PR."
            ,	"S.VINCENT",	"SAHARA SP.",	"SAINT KITTS E NEVIS",	"SALOMONE BR.",	"SAMOA OCC.",	"SAMOA SWAIN"
            ,	"SAN MARINO",	"SANT'ELENA",	"SEICELLES",	"SENEGAL",	"SERBIA",	"SERBIA"
            ,	"SERBIA E MONTENEGRO",	"SERBIA/MONTENEGRO",	"SIERRA LEONE",	"SIKKIM",	"SINGAPORE"
            ,	"SIRIA",	"SLOVENIA",	"SOMALIA",	"SPAGNA",	"SRI LANKA",	"SUD AFRICA",	"SUDAN"
            ,	"SUDAN DEL SUD",	"SURINAME",	"SVEZIA",	"SVIZZERA",	"SWAZILAND",	"TAJIKISTAN",	"TANGANIKA"
            ,	"TANZANIA",	"TERRITORI PALESTINESI",	"THAILANDIA",	"TIMOR",	"TOGO",	"TRANSKEI",	"TRINIDAD"
            ,	"TUNISIA",	"TURCHIA",	"TURKMENISTAN",	"U.S.A.",	"UCRAINA",	"UGANDA",	"UNGHERIA",	"URSS"
            ,	"URUGUAY",	"UZBEKISTAN",	"VENEZUELA",	"VIETNAM",	"VIETNAM DEL NORD",	"VIETNAM DEL SUD"
            ,	"WALLIS FUT.",	"YEMEN NORD",	"YEMEN SUD",	"YUGOSLAVIA",	"ZAIRE",	"ZAMBIA",	"ZIMBABWE"

    };


    /**
     * Instance field, not static: every new EmissionStandardTable builds its own copy, and the
     * array cannot be reached through the class name as the static fields above can. It is read by
     * position alongside CodiciStati: index 0 is AFGHANISTAN with AFG. Some names repeat with
     * different codes (ARMENIA with ARM and ARN, GEORGIA with GEA and GEO, SERBIA with SRB and
     * YUG), so a name search that stops at its first match always returns the first code.
     */
    String[] CodiciStati=new String[] {                             // TUTTI I CODICI DEI PAESI DEL PORTALE MCTC
            "AFG",	"SWA",	"ALB",	"DZZ",	"AND",	"ANG",	"ANL"
            ,	"ATG",	"NAD",	"ARS",	"RAG",	"ARM",	"ARN"
            ,	"AUL",	"AAA",	"AZJ",	"AZE",	"BSH",	"BRN",	"BDH"
            ,	"BDS",	"BBB",	"BHZ",	"BEN",	"BER",	"BHU",	"BYY",	"RBL"
            ,	"BIH",	"RBT",	"BRS",	"BRU",	"BGA",	"AVT",	"RUD"
            ,	"KKK",	"CAM",	"CDN",	"CVP",	"CZE",	"CIA",	"RCH",	"CYD"
            ,	"SCV",	"COL",	"COM",	"CBE",	"RCB",	"COK"
            ,	"RPK",	"ROK",	"CIV",	"CRC",	"HRV",	"CCC",	"DYM"
            ,	"DKK",	"WDM",	"ECD",	"ETT",	"SAL",	"UAE",	"EAS"
            ,	"EST",	"ETH",	"FRR",	"FAL",	"URS",	"FJI",	"RPP"
            ,	"SFN",	"FFF",	"GAB",	"WAG",	"GEA",	"GEO"
            ,	"DDR",	"DDD",	"GHN",	"JAM",	"JJJ",	"GBZ"
            ,	"GIL",	"JOR",	"GRK",	"WGN",	"GUD",	"GUA"
            ,	"GCA",	"GUI",	"GNB",	"EQG",	"GUS"
            ,	"GUY",	"GYF",	"RHT",	"HON",	"HKG",	"IFN",	"IND"
            ,	"RIN",	"IRN",	"IRQ",	"IRI",	"EIR",	"MAR"
            ,	"VER",	"ISL",	"GBM",	"TON",	"ILE",	"KAS"
            ,	"KAZ",	"EAK",	"KRS",	"KSS",	"KWT",	"LAO"
            ,	"LST",	"LVA",	"RLB",	"LBR",	"LAR",	"FLT",	"LTU"
            ,	"LLL",	"MAC",	"MKD",	"RMG",	"MWI",	"IMV",	"MAL"
            ,	"MAS",	"RMM",	"MMM",	"MCM",	"MAX",	"MRT"
            ,	"RIM",	"MSZ",	"MEX",	"MDA",	"MGL",	"MNE"
            ,	"MOZ",	"BUR",	"NCD",	"NEB",	"NGN",	"NAM",	"NAU"
            ,	"NEP",	"NIC",	"NIG",	"WAN",	"NNN",	"NZL"
            ,	"OMN",	"NLD",	"PAK",	"PAN",	"PAC",	"PNG"
            ,	"PYG",	"PER",	"PIT",	"POL",	"PLN",	"PPP"
            ,	"PRI",	"MCP",	"QQQ",	"RCA",	"GBR"
            ,	"CSV",	"RKS",	"RDC",	"RCW",	"DJJ",	"VAN",	"DOM"
            ,	"RPC",	"SKV",	"RRR",	"RWA",	"RYU",	"WLL"
            ,	"SPM",	"STP",	"WVC",	"SAS",	"SCN",	"ISB"
            ,	"WSO",	"SAW",	"RSM",	"SEL",	"SYC",	"SNG"
            ,	"SRB",	"YUG",	"SCG",  "SEM",	 "WAL",	"SIK",	"SGP"
            ,	"SYR",	"SLO",	"SOM",	"EEE",	"CLM",	"ZAF"
            ,	"SUD",	"SSD",	"SME",	"SSS",	"CHZ",	"SDZ"
            ,	"TJK",	"EAW",	"EAT",	"TAP",	"TTT",	"TIM"
            ,	"TGO",	"TRA",	"TTG",	"TNS",	"TRC",	"TKM"
            ,	"USA",	"UKR",	"EAU",	"HHH",	"SUN",	"UUU"
            ,	"UZB",	"YVZ",	"VNM",	"RPV",	"RVS",	"WFT"
            ,	"YEM",	"ADN",	"JUG",	"ZRE","ZZZ",	"ZIM"

    };





	// Italian province names
	String [] Provincie = {"AGRIGENTO", "ALESSANDRIA", "ANCONA", "AOSTA", "AREZZO",
	"ASCOLI PICENO",
		    "ASTI", "AVELLINO", "BARI", "BELLUNO", "BENEVENTO", "BERGAMO", "BIELLA", "BOLOGNA",
		    "BOLZANO-BOZEN", "BRESCIA", "BRINDISI", "CAGLIARI", "CALTANISSETTA", "CAMPOBASSO",
		    "CARBONIA-IGLESIAS", "CASERTA", "CATANIA", "CATANZARO", "CHIETI", "COMO", "COSENZA",
		    "CREMONA", "CROTONE", "CUNEO", "ENNA", "FERRARA", "FIRENZE", "FOGGIA", "FORLI'",
		    "FROSINONE", "GENOVA", "GORIZIA", "GROSSETO", "IMPERIA", "ISERNIA", "LA SPEZIA",
		    "L'AQUILA", "LATINA", "LECCE", "LECCO", "LIVORNO", "LODI", "LUCCA", "MACERATA",
		    "MANTOVA", "MASSA-CARRARA", "MATERA", "MEDIO CAMPIDANO", "MESSINA", "MILANO",
		    "MODENA", "NAPOLI", "NOVARA", "NUORO", "OGLIASTRA", "OLBIA-TEMPIO", "ORISTANO",
		    "PADOVA", "PALERMO", "PARMA", "PAVIA", "PERUGIA", "PESARO", "PESCARA", "PIACENZA",
		    "PISA", "PISTOIA", "PORDENONE", "POTENZA", "PRATO", "RAGUSA", "RAVENNA", "REGGIO DI CALABRIA",
		    "REGGIO NELL'EMILIA", "RIETI", "RIMINI", "ROMA", "ROVIGO", "SALERNO", "SASSARI",
		    "SAVONA", "SIENA", "SIRACUSA", "SONDRIO", "TARANTO", "TERAMO", "TERNI", "TORINO",
		    "TRAPANI", "TRENTO", "TREVISO", "TRIESTE", "UDINE", "VARESE", "VENEZIA", "VERBANIA",
		    "VERCELLI", "VERONA", "VIBO VALENTIA", "VICENZA", "VITERBO"};
	// Foreign states as triples: name, short code, cadastral code used in the fiscal code
	String [] ListaStatiEsteri_CF = {
		    "ALBANIA", "ALB", "Z100", "ANDORRA", "AND", "Z101", "AUSTRIA", "AAA", "Z102",
		    "BELGIO", "BBB", "Z103", "BULGARIA", "BGA", "Z104", "CECOSLOVACCHIA", "CZE", "Z105",
		    "CITTA' DEL VATICANO", "SCV", "Z106", "DANIMARCA", "DKK", "Z107", "FAER OER", "FRR",
		    "Z108", "FINLANDIA", "SFN", "Z109", "FRANCIA", "FFF", "Z110", "GERMANIA R.D.",
		    "DDR", "Z111", "GERMANIA R.F.", "DDD", "Z112", "GIBILTERRA", "GBZ", "Z113", "REGNO UNITO",
		    "GBR", "Z114", "GRECIA", "GRK", "Z115", "IRLANDA", "EIR", "Z116", "ISLANDA", "ISL",
		    "Z117", "YUGOSLAVIA", "JUG", "Z118", "LIECHTENSTEIN", "FLT", "Z119", "LUSSEMBURGO",
		    "LLL", "Z120", "MALTA", "MMM", "Z121", "ISOLA DI MAN", "GBM", "Z122", "PRINC.MONACO",
		    "MCP", "Z123", "NORVEGIA", "NNN", "Z125", "PAESI BASSI", "NLD", "Z126", "POLONIA",
		    "PLN", "Z127", "PORTOGALLO", "PPP", "Z128", "ROMANIA", "RRR", "Z129", "SAN MARINO",
		    "RSM", "Z130", "SPAGNA", "EEE", "Z131", "SVEZIA", "SSS", "Z132", "SVIZZERA", "CHZ",
		    "Z133", "UNGHERIA", "HHH", "Z134", "URSS", "SUN", "Z135", "GEORGIA", "GEA", "Z136",
		    "ARMENIA", "ARM", "Z137", "UCRAINA", "UKR", "Z138", "BIELORUSSIA", "BYY", "Z139",
		    "MOLDOVA", "MDA", "Z140", "AZERBAIJAN", "AZJ", "Z141", "KIRGHIZISTAN", "KRS", "Z142",
		    "ESTONIA", "EST", "Z144", "LETTONIA", "LVA", "Z145", "LITUANIA", "LTU", "Z146",
		    "MACEDONIA", "MKD", "Z148", "CROAZIA", "HRV", "Z149", "SLOVENIA", "SLO", "Z150",
		    "KAZAKSTAN", "KAS", "Z152", "BOSNIA-ERZEG", "BIH", "Z153", "FEDER. RUSSA", "URS",
		    "Z154", "REPUBBLICA SLOVACCA", "SKV", "Z155", "REPUBBLICA CECA", "CSV", "Z156",
		    "SERBIA E MONTENEGRO", "SCG", "Z157", "SERBIA/MONTENEGRO", "SEM", "Z157", "SERBIA",
		    "SRB", "Z158", "SERBIA", "YUG", "Z158", "MONTENEGRO", "MNE", "Z159", "REPUBBLICA DEL KOSOVO",
		    "RKS", "Z160", "TERRITORI PALESTINESI", "TAP", "Z161", "AFGHANISTAN", "AFG", "Z200",
		    "ARABIA SAUD.", "ARS", "Z203", "BAHREIN", "BRN", "Z204", "BHUTAN", "BHU", "Z205",
		    "MYANMAR", "BUR", "Z206", "BRUNEI", "BRU", "Z207", "CAMBOGIA", "KKK", "Z208", "SRI LANKA",
		    "CLM", "Z209", "REPUBBLICA POP. CINESE", "RPC", "Z210", "CIPRO", "CYD", "Z211",
		    "COREA SUD", "ROK", "Z213", "COREA NORD", "RPK", "Z214", "EMIRATI A.U.", "UAE", "Z215",
		    "FILIPPINE", "RPP", "Z216", "REPUBBLICA DI CINA", "RCW", "Z217", "GIAPPONE", "JJJ",
		    "Z219", "GIORDANIA", "JOR", "Z220", "HONG KONG", "HKG", "Z221", "INDIA", "IND", "Z222",
		    "INDONESIA", "RIN", "Z223", "IRAN", "IRN", "Z224", "IRAQ", "IRQ", "Z225", "ISRAELE",
		    "ILE", "Z226", "LAOS", "LAO", "Z228", "LIBANO", "RLB", "Z229", "MALESIA", "MAL",
		    "Z230", "MACAO", "MAC", "Z231", "MALDIVE", "IMV", "Z232", "MONGOLIA", "MGL", "Z233",
		    "NEPAL", "NEP", "Z234", "OMAN", "OMN", "Z235", "PAKISTAN", "PAK", "Z236", "QATAR",
		    "QQQ", "Z237", "RYU KYU", "RYU", "Z238", "SIKKIM", "SIK", "Z239", "SIRIA", "SYR",
		    "Z240", "THAILANDIA", "TTT", "Z241", "TIMOR", "TIM", "Z242", "TURCHIA", "TRC", "Z243",
		    "VIETNAM DEL SUD", "RVS", "Z244", "VIETNAM DEL NORD", "RPV", "Z245", "YEMEN NORD",
		    "YEM", "Z246", "MALESIA", "MAS", "Z247", "SINGAPORE", "SGP", "Z248", "BANGLADESH",
		    "BDH", "Z249", "YEMEN SUD", "ADN", "Z250", "VIETNAM", "VNM", "Z251", "ARMENIA", "ARN",
		    "Z252", "AZERBAIJAN", "AZE", "Z253", "GEORGIA", "GEO", "Z254", "KAZAKSTAN", "KAZ",
		    "Z255", "KIRGHIZISTAN", "KSS", "Z256", "TAJIKISTAN", "TJK", "Z257", "TURKMENISTAN",
		    "TKM", "Z258", "UZBEKISTAN", "UZB", "Z259", "AFRICA S-W", "SWA", "Z300", "NAMIBIA",
		    "NAM", "Z300", "ALGERIA", "DZZ", "Z301", "ANGOLA", "ANG", "Z302", "BURUNDI", "RUD",
		    "Z305", "CAMERUN", "CAM", "Z306", "CAPO VERDE", "CVP", "Z307", "R.CENTROAFR.", "RCA",
		    "Z308", "CIAD", "CIA", "Z309", "COMORE", "COM", "Z310", "CONGO BRAZZ.", "RCB", "Z311",
		    "ZAIRE", "ZRE", "Z312", "REPUBBLICA DEM. CONGO", "RDC", "Z312", "COSTA D'AV.", "CIV",
		    "Z313", "BENIN", "BEN", "Z314", "DAHOMEY", "DYM", "Z314", "ETIOPIA", "ETH", "Z315",
		    "GABON", "GAB", "Z316", "GAMBIA", "WAG", "Z317", "GHANA", "GHN", "Z318", "GUINEA",
		    "GUI", "Z319", "GUINEA BISSAU", "GNB", "Z320", "GUINEA EQUATORIALE", "EQG", "Z321",
		    "GUINEA SP.", "GUS", "Z321", "KENYA", "EAK", "Z322", "IFNI", "IFN", "Z323", "LIBERIA",
		    "LBR", "Z325", "LIBIA", "LAR", "Z326", "MADAGASCAR", "RMG", "Z327", "MALAWI", "MWI",
		    "Z328", "MALI", "RMM", "Z329", "MAROCCO", "MAX", "Z330", "MAURITANIA", "RIM", "Z331",
		    "MAURITIUS", "MSZ", "Z332", "MOZAMBICO", "MOZ", "Z333", "NIGER", "NIG", "Z334",
		    "NIGERIA", "WAN", "Z335", "EGITTO", "ETT", "Z336", "ZIMBABWE", "ZIM", "Z337", "RUANDA",
		    "RWA", "Z338", "SAHARA SP.", "SAS", "Z339", "SANT'ELENA", "SEL", "Z340", "S.TOME'E PR.",
		    "STP", "Z341", "SEICELLES", "SYC", "Z342", "SENEGAL", "SNG", "Z343", "SIERRA LEONE",
		    "WAL", "Z344", "SOMALIA", "SOM", "Z345", "SUD AFRICA", "ZAF", "Z347", "SUDAN", "SUD",
		    "Z348", "SWAZILAND", "SDZ", "Z349", "TANGANIKA", "EAW", "Z350", "TOGO", "TGO", "Z351",
		    "TUNISIA", "TNS", "Z352", "UGANDA", "EAU", "Z353", "BURKINA FASO", "AVT", "Z354",
		    "ZAMBIA", "ZZZ", "Z355", "TANZANIA", "EAT", "Z357", "BOTSWANA", "RBT", "Z358",
		    "LESOTHO", "LST", "Z359", "REPUBBLICA DI GIBUTI", "DJJ", "Z361", "TRANSKEI", "TRA",
		    "Z365", "ERITREA", "EAS", "Z368", "CONGO BELGA", "CBE", "Z370", "BERMUDE", "BER",
		    "Z400", "CANADA", "CDN", "Z401", "S.PIERRE MIQ", "SPM", "Z403", "U.S.A.", "USA",
		    "Z404", "ANTILLE OL.", "NAD", "Z501", "BAHAMAS", "BSH", "Z502", "COSTA RICA", "CRC",
		    "Z503", "CUBA", "CCC", "Z504", "REPUBBLICA DOMINICANA", "DOM", "Z505", "EL SALVADOR",
		    "SAL", "Z506", "GIAMAICA", "JAM", "Z507", "GUADALUPA", "GUD", "Z508", "GUATEMALA",
		    "GCA", "Z509", "HAITI", "RHT", "Z510", "HONDURAS", "HON", "Z511", "BELIZE", "BHZ",
		    "Z512", "MARTINICA", "MRT", "Z513", "MESSICO", "MEX", "Z514", "NICARAGUA", "NIC",
		    "Z515", "PANAMA", "PAN", "Z516", "PANAMA CAN.", "PAC", "Z517", "PORTORICO", "PRI",
		    "Z518", "IS. VERGINI", "VER", "Z520", "BARBADOS", "BDS", "Z522", "GRENADA", "WGN",
		    "Z524", "DOMINICA", "WDM", "Z526", "S. LUCIA", "WLL", "Z527", "S.VINCENT", "WVC",
		    "Z528", "ANGUILLA", "ANL", "Z529", "ANTIGUA E BARBUDA", "ATG", "Z532", "SAINT KITTS E NEVIS",
		    "SCN", "Z533", "ARGENTINA", "RAG", "Z600", "BOLIVIA", "RBL", "Z601", "BRASILE",
		    "BRS", "Z602", "CILE", "RCH", "Z603", "COLOMBIA", "COL", "Z604", "ECUADOR", "ECD",
		    "Z605", "GUYANA", "GUY", "Z606", "GUYANA FR.", "GYF", "Z606", "SURINAME", "SME",
		    "Z608", "FALKLAND", "FAL", "Z609", "PARAGUAY", "PYG", "Z610", "PERU'", "PER", "Z611",
		    "TRINIDAD", "TTG", "Z612", "URUGUAY", "UUU", "Z613", "VENEZUELA", "YVZ", "Z614",
		    "AUSTRALIA", "AUL", "Z700", "COOK NIUE U.", "COK", "Z703", "FIGI", "FJI", "Z704",
		    "GILBERT ELL.", "GIL", "Z705", "GUAM", "GUA", "Z706", "IRIAN OCC.", "IRI", "Z707",
		    "IS. MARCUS", "MAR", "Z709", "MARIANNE", "MCM", "Z710", "NAURU", "NAU", "Z713",
		    "N. CALEDONIA", "NCD", "Z716", "N. EBRIDI", "NEB", "Z717", "N. GUINEA NE", "NGN",
		    "Z718", "NUOVA ZELANDA", "NZL", "Z719", "PITCAIRN DIP", "PIT", "Z722", "POLINESIA",
		    "POL", "Z723", "SALOMONE BR.", "ISB", "Z724", "SAMOA SWAIN", "SAW", "Z725", "SAMOA OCC.",
		    "WSO", "Z726", "ISOLE TONGA", "TON", "Z728", "WALLIS FUT.", "WFT", "Z729", "PAPUA NUOVA GUINEA",
		    "PNG", "Z730", "KUWAIT", "KWT", "Z731", "REPUBBLICA DI VANUATU", "VAN", "Z733",
		    "SUDAN DEL SUD", "SSD", "Z907"};


// Vehicle body codes, each followed by its description.
String codiceCarrozzeria[] = new String[]{
		    // [0] = field value (index), [1] = descrizioni
		    "4K", "4K-CASSONE",
		    "4P", "4P-PIANALE",
		    "4R", "4R-CASSONE RIBALTABILE",
		    "A0", "A0-PER USO PRIVATO",
		    "A1", "A1-PER NOLEGGIO",
		    "A2", "A2-TIPO URBANO",
		    "A3", "A3-TIPO INTERURBANO",
		    "A4", "A4-GRAN TURISMO O INTERNAZIONALE",
		    "A5", "A5-SUBURBANA",
		    "A6", "A6-AUTOSNODATO TIPO URBANO",
		    "A7", "A7-AUTOSNODATO TIPO INTERURBANO",
		    "A8", "A8-AUTOSNODATO TIPO SUBURBANO",
		    "A9", "A9-AUTOSNODATO AD USO PRIVATO",
		    "AA", "AA-BERLINA",
		    "AB", "AB-DUE VOLUMI",
		    "AC", "AC-FAMILIARE",
		    "AD", "AD-COUPE'",
		    "AE", "AE-DECAPPOTTABILE",
		    "AF", "AF-VEICOLO MULTIUSO",
		    "AM", "AM-MINIBUS",
		    "AR", "AR-MINISCUOLABUS",
		    "AS", "AS-SCUOLABUS",
		    "AT", "AT-AUTOSNODATO DA NOLEGGIARE CON CONDUCENTE",
		    "B0", "B0-CHIUSA",
		    "B1", "B1-APERTA",
		    "B2", "B2-CHIUSA CON TETTO APRIBILE",
		    "B3", "B3-CHIUSA TIPO GIARDINETTA",
		    "B4", "B4-CHIUSA TIPO GIARDINETTA CON TETTO APRIBILE",
		    "B5", "B5-CHIUSA TRASFORMABILE",
		    "B6", "B6-CHIUSA 3 PORTE",
		    "B7", "B7-CHIUSA 5 PORTE",
		    "B8", "B8-CHIUSA STATION WAGON 2 PORTE",
		    "B9", "B9-CHIUSA STATION WAGON 4 PORTE",
		    "IA", "IA-CHIUSA TIPO GIARDINETTA 3 PORTE",
		    "IB", "IB-CHIUSA TIPO GIARDINETTA 5 PORTE",
		    "IC", "IC-CHIUSA TRASFORMABILE 3 PORTE",
		    "ID", "ID-CHIUSA TRASFORMABILE 5 PORTE",
		    "BE", "BE-FURGONE CON VANO DI CARICO APERTO",
		    "BG", "BG-CHIUSA 5 PORTE",
		    "BH", "BH-CHIUSA 2 PORTE",
		    "BL", "BL-CHIUSA 4 PORTE",
		    "BM", "BM-CHIUSA 2 PORTE",
		    "BN", "BN-CHIUSA 4 PORTE",
		    "BR", "BR-CHIUSA TRASFORMABILE 4 PORTE",
		    "BS", "BS-BLINDATA",
		    "C0", "C0-BOTTE KILOLITRICA PER TRASPORTO OLII MINERALI E CARBURANTI",
		    "C2", "C2-CISTERNA PER TRASPORTO MERCI PERICOLOSE INFIAMMABILI NON DERIVATE DAL PETROLIO",
		    "C3", "C3-CISTERNA PER TRASPORTO MERCI PERICOLOSE DI ORIGINE CHIMICA",
		    "C4", "C4-CISTERNA PER TRASPORTO DI MERCI NON PERICOLOSE NON COMMESTIBILI",
		    "C5", "C5-CISTERNA PER TRASPORTO DI MERCI COMMESTIBILI",
		    "C6", "C6-CISTERNA PER TRASPORTO DI LATTE ALIMENTARE",
		    "C7", "C7-CISTERNA PER TRASPORTO DI LATTE PER USO INDUSTRIALE",
		    "C9", "C9-CISTERNE VERTICALI PER TRASPORTO PRODOTTI GRANULATI E PULVERULENTI",
		    "VA", "VA-CISTERNA PER TRASPORTO DI GAS COMPRESSI",
		    "VB", "VB-CISTERNA PER TRASPORTO DI GAS LIQUEFATTI",
		    "VC", "VC-TELAIO ATTREZZATO PER TRASPORTO DI CONTAINERS",
		    "VD", "VD-BOTTE KILOLITRICA PER TRASPORTO OLII MINERALI E CARBURANTI",
		    "VE", "VE-FURGONE ATTREZZATO PER TRASPORTO ESPLOSIVI",
		    "VG", "VG-FURGONE ATTREZZATO PER TRASPORTO MERCI PERICOLOSE",
		    "VH", "VH-PIANALE ATTREZZATO PER TRASPORTO DI MERCI PERICOLOSE NON INFIAMMABILI",
		    "VI", "VI-FURGONE ISOTERMICO CON SPONDA POSTERIORE CARICATRICE",
		    "VL", "VL-PIANALE ATTREZZATO PER TRASPORTO DI LATTE ALIMENTARE",
		    "VM", "VM-PIANALE ATTREZZATO PER TRASPORTO DI LATTE USO INDUSTRIALE",
		    "VP", "VP-CISTERNA COIBENTATA PER TRASPORTO PRODOTTI BITUMINOSI",
		    "VS", "VS-CISTERNA ATTREZZATA PER SPURGO POZZI NERI",
		    "VT", "VT-FURGONE ISOTERMICO CON GRUPPO REFRIGERANTE E SPONDA POSTERIORE CARICATRICE",
		    "EW", "EW-VEDERE ANNOTAZIONI VEICOLO ECCEZIONALE",
		    "EY", "EY-VEDERE ANNOTAZIONI VEICOLO ECCEZIONALE",
		    "EZ", "EZ-VEDERE ANNOTAZIONI VEICOLO ECCEZIONALE",
		    "F0", "F0-FURGONE",
		    "F1", "F1-FURGONE RIBALTABILE",
		    "F3", "F3-FURGONE ISOTERMICO CON GRUPPO FRIGORIFERO",
		    "F4", "F4-FURGONE ISOTERMICO",
		    "F5", "F5-FURGONE CON GRUPPO AUSILIARIO",
		    "F6", "F6-FURGONE COIBENTATO",
		    "F7", "F7-FURGONE ATTREZZATO PER TRASPORTO ANIMALI VIVI",
		    "F8", "F8-FURGONE ATTREZZATO PER TRASPORTO CARNI MACELLATE APPESE",
		    "F9", "F9-FURGONE ATTREZZATO PER TRASPORTO CONTENITORI DI LATTE",
		    "FA", "FA-FURGONE CON COPERTURA IN TELA",
		    "FB", "FB-FURGONE PER TRASPORTO SPECIFICO DI ANIMALI VIVI",
		    "FC", "FC-FURGONE CON AVANCORPO SULLA CABINA",
		    "FD", "FD-FURGONE ATTREZZATO PER TRASPORTO MOBILI E MASSERIZIE CON AVANCORPO SU CABINA",
		    "FE", "FE-FURGONE INTERCAMBIABILE CON ALTRI AVENTI LE STESSE CARATTERISTICHE",
		    "FG", "FG-FURGONE PER TRASPORTO SPECIFICO DI",
		    "FH", "FH-FURGONE ATTREZZATO PER TRASPORTO CARNI MACELLATE IN CESTE",
		    "FI", "FI-FURGONE CON CENTINE E TELONE AD ALTEZZA VARIABILE",
		    "FJ", "FJ-FURGONE ATTREZZATO USO NEGOZIO CON PARETE LATO DESTRO RIBALTABILE",
		    "FL", "FL-FURGONE RIALZATO ATTREZZATO PER TRASPORTO CARNI MACELLATE IN CESTE",
		    "FM", "FM-FURGONE ATTREZZATO PER TRASPORTO MOBILI E MASSERIZIE",
		    "FN", "FN-FURGONE DI COSTRUZIONE NAZIONALE FURGONE CON PIANO DI CARICO ESTESO",
		    "FP", "FP-FURGONE CON PIANO DI CARICO ESTESO A TUTTO IL TETTO",
		    "FR", "FR-FURGONE CON PIANO DI CARICO LIMITATO ALLA SOLA CABINA",
		    "FS", "FS-FURGONE ATTREZZATO PER TRASPORTO RIFIUTI SOLIDI",
		    "FT", "FT-FURGONE ATTREZZATO CON RULLI PER TRASPORTO PALLETS D'AEREO",
		    "FU", "FU-FURGONE ATTREZZATO USO NEGOZIO CON PARETE LATO SINISTRO RIBALTABILE",
		    "FV", "FV-FURGONE A GIORNO PER TRASPORTO BEVANDE IN BOTTIGLIE",
		    "FW", "FW-FURGONE ATTREZZATO USO CAMPEGGIO",
		    "FX", "FX-FURGONE FINESTRATO ATTREZZATO USO CAMPEGGIO",
		    "FY", "FY-FURGONE VETRINATO USO ESPOSIZIONE",
		    "FZ", "FZ-FURGONE VETRINATO CON APERTURA LATERALE USO ESPOSIZIONE",
		    "G0", "G0-FURGONE CON DUE PORTE LATERALI",
		    "G1", "G1-FURGONE CON UNA PORTA LATERALE",
		    "G2", "G2-FURGONE VETRINATO CON DUE PORTE LATERALI",
		    "G3", "G3-FURGONE VETRINATO CON UNA PORTA LATERALE",
		    "G4", "G4-FURGONE COIBENTATO CON DUE PORTE LATERALI",
		    "G5", "G5-FURGONE COIBENTATO CON UNA PORTA LATERALE",
		    "G7", "G7-FURGONE LABORATORIO MOBILE",
		    "G9", "G9-TRASFORMABILE",
		    "GB", "GB-FURGONE RIBALTABILE RIALZATO",
		    "GC", "GC-FURGONE VETRINATO RIALZATO USO ESPOSIZIONE",
		    "GD", "GD-FURGONE RIALZATO CON SPONDA POSTERIORE CARICATRICE",
		    "GE", "GE-FURGONE ISOTERMICO RIALZATO CON GRUPPO FRIGORIFERO",
		    "GF", "GF-FURGONE ISOTERMICO RIALZATO",
		    "GG", "GG-FURGONE RIALZATO CON GRUPPO AUSILIARIO",
		    "GH", "GH-FURGONE COIBENTATO RIALZATO",
		    "GJ", "GJ-FURGONE RIALZATO FINESTRATO CON UNA PORTA LATERALE",
		    "GL", "GL-FURGONE RIALZATO ATTREZZATO PER TRASPORTO ANIMALI VIVI",
		    "GN", "GN-FURGONE RIALZATO ATTREZZATO PER TRASPORTO CONTENITORI DI LATTE",
		    "GP", "GP-FURGONE RIALZATO CON DUE PORTE LATERALI",
		    "GR", "GR-FURGONE RIALZATO CON UNA PORTA LATERALE",
		    "GS", "GS-FURGONE RIALZATO VETRINATO CON DUE PORTE LATERALI",
		    "GT", "GT-FURGONE RIALZATO VETRINATO CON UNA PORTA LATERALE",
		    "GU", "GU-FURGONE COIBENTATO RIALZATO CON DUE PORTE LATERALI",
		    "GZ", "GZ-FURGONE COIBENTATO RIALZATO CON UNA PORTA LATERALE",
		    "H0", "H0-FURGONE RIALZATO VETRINATO",
		    "J1", "J1-ATTREZZATA PER TRASPORTO DI IMBARCAZIONI",
		    "J2", "J2-ATTREZZATA PER TRASPORTO DI ALIANTI",
		    "J4", "J4-ATTREZZATA PER TRASPORTO DI AUTOVEICOLI",
		    "J5", "J5-ATTREZZATA PER TRASPORTO DI ANIMALI PER USO SPORTIVO",
		    "J6", "J6-ATTREZZATA CON TENDA PER CAMPEGGIO",
		    "J7", "J7-CHIUSA CON ATTREZZATURA PERMANENTE AL TRASPORTO E ALLOGGIO",
		    "J8", "J8-CHIUSA CON AVANCORPO CON ATTREZZATURA PERMANENTE AL TRASPORTO E ALLOGGIO",
		    "JA", "JA-ATTREZZATO - VEDI DI SEGUITO DESCRIZIONE ATTREZZATURE",
		    "JS", "JS-AUTOAMBULANZA DI SOCCORSO",
		    "JT", "JT-AUTOAMBULANZA DI TRASPORTO",
		    "K0", "K0-CASSONE",
		    "K1", "K1-CASSONE CON CENTINATURA INAMOVIBILE",
		    "K2", "K2-CASSONE CON CENTINATURA INAMOVIBILE TELONE FISSO E PORTA POSTERIORE",
		    "K3", "K3-CASSONE CON SPONDA CARICATRICE",
		    "K4", "K4-CASSONE CON CENTINATURA INAMOVIBILE E SPONDA POSTERIORE CARICATRICE",
		    "K5", "K5-CASSONE CON GRU APPLICATA SUL TELAIO DIETRO LA CABINA",
		    "K6", "K6-CASSONE ATTREZZATO PER TRASPORTO DI LATTE IN BIDONI",
		    "K7", "K7-CASSONE RIBASSATO",
		    "K8", "K8-CASSONE ALLUNGATO CON CABINA CORTA",
		    "K9", "K9-CASSONE CON CABINA ALLUNGATA",
		    "KA", "KA-CASSONE ALLARGATO",
		    "KB", "KB-CASSONE CON CENTINE E TELONE ATTREZZATO PER TRASPORTO DI ANIMALI VIVI",
		    "KC", "KC-CASSONE CON CENTINE E TELONE INAMOVIBILI",
		    "KD", "KD-CASSONE CON DOPPIO PIANALE",
		    "KE", "KE-CASSONE CON CABINA ALLUNGATA CON DOPPIO PIANALE",
		    "KF", "KF-CASSONE CON PIANALE BASSO E VERRICELLO",
		    "KG", "KG-CASSONE ALLARGATO CON DOPPIO PIANALE",
		    "KH", "KH-CASSONE CON DOPPIO PIANALE E PIANO DI CARICO SULLA CABINA",
		    "KI", "KI-CASSONE CON CENTINE E TELONE AD ALTEZZA VARIABILE",
		    "KJ", "KJ-CASSONE CON GRU APPLICATA NELLA PARTE POSTERIORE DEL TELAIO",
		    "KK", "KK-CASSONE CON COPERTURA ASPORTABILE",
		    "KL", "KL-CASSONE CON CABINA ALLUNGATA CON DOPPIO PIANALE E PIANO DI CARICO SULLA CABINA",
		    "KM", "KM-CASSONE ALLARGATO CON DOPPIO PIANA LE E PIANO DI CARICO SULLA CABINA",
		    "KN", "KN-CASSONE DI COSTRUZIONE NAZIONALE",
		    "KP", "KP-CASSONE CON PIANO DI CARICO SULLA CABINA",
		    "KR", "KR-CASSONE CON PIANALE BASSO",
		    "KS", "KS-CASSONE CON PIANALE BASSO E CABINA ALLUNGATA",
		    "KT", "KT-CASSONE CON PIANALE BASSO E PIANO DI CARICO SULLA CABINA",
		    "KU", "KU-CASSONE CON CENTINE E TELONE",
		    "KV", "KV-CASSONE CON VERRICELLO",
		    "KW", "KW-CASSONE CON CENTINATURA INAMOVIBILE E PIANO DI CARICO SU CABINA",
		    "KX", "KX-CASSONE CON CENTINATURA FISSA E AVANCORPO SULLA CABINA",
		    "KY", "KY-CASSONE INTERCAMBIABILE CON ALTRI AVENTI LE STESSE CARATTERISTICHE",
		    "KZ", "KZ-CASSONE ATTREZZATO PER TRASPORTO SPECIFICO DI",
		    "M0", "M0-MOTOCICLO",
		    "M1", "M1-MOTOCICLO CON CARROZZINO LATERALE STACCABILE 1 POSTO",
		    "M2", "M2-MOTOCICLO CON CARROZZINO LATERALE STACCABILE 2 POSTI",
		    "M4", "M4-CHIUSA CARROZZINO POSTERIORE",
		    "MA", "MA-CASSONE",
		    "MB", "MB-CASSONE",
		    "MC", "MC-CASSONE",
		    "ME", "ME-CASSONE",
		    "MI", "MI-MOTOCARROZZETTA SIMMETRICA 1 POSTO",
		    "MK", "MK-CASSONE",
		    "MM", "MM-MOTOCARROZZETTA SIMMETRICA CHIUSA",
		    "MP", "MP-MOTOCARROZZETTA SIMMETRICA APERTA",
		    "MQ", "MQ-MOTOCARROZZETTA SIMMETRICA TRASFORMABILE",
		    "MR", "MR-CASSONE RIBALTABILE",
		    "MS", "MS-CASSONE RIBALTABILE",
		    "MT", "MT-MOTOTELAIO CABINATO",
		    "MX", "MX-PIANALE",
		    "MY", "MY-PIANALE",
		    "NA", "NA-CICLOMOTORE A DUE RUOTE",
		    "NB", "NB-CICLOMOTORE A TRE RUOTE",
		    "NC", "NC-QUADRICICLO LEGGERO - CARR. APERTA",
		    "ND", "ND-QUADRICICLO LEGGERO - CARR. CHIUSA",
		    "P0", "P0-PIANALE",
		    "P2", "P2-PIANALE RIBALTABILE",
		    "P3", "P3-PIANALE ATTREZZATO PER TRASPORTO SPECIFICO ",
		    "P4", "P4-PIANALE ATTREZZATO CON CELLA COIBENTATA",
		    "P5", "P5-PIANALE ATTREZZATO CON CELLA COIBENTATA E CON GRUPPO REFRIGERANTE",
		    "P6", "P6-PIANALE CON SPONDA POSTERIORE CARICATRICE",
		    "P7", "P7-PIANALE CON GRU PER CARICO MERCE APPLICATA SU TELAIO DIETRO LA CABINA",
		    "P8", "P8-PIANALE ATTREZZATO PER TRASPORTO CONTENITORI DI LIQUIDI",
		    "P9", "P9-PIANALE CON CABINA ALLUNGATA",
		    "PA", "PA-PIANALE CON CABINA CORTA",
		    "PB", "PB-PIANALE ALLARGATO",
		    "PC", "PC-PIANALE RIBASSATO CABINA ALLUNGATA",
		    "PD", "PD-PIANALE DOPPIO",
		    "PE", "PE-PIANALE DOPPIO CABINA ALLUNGATA",
		    "PF", "PF-PIANALE CON SELLE PER TRASPORTO LAMIERE IN ROTOLI (COILS)",
		    "PG", "PG-PIANALE DOPPIO ALLARGATO",
		    "PH", "PH-PIANALE DOPPIO E PIANO DI CARICO SULLA CABINA",
		    "PL", "PL-PIANALE DOPPIO CON CABINA ALLUNGATA E PIANO DI CARICO SULLA CABINA",
		    "PM", "PM-PIANALE DOPPIO ALLARGATO E PIANO DI CARICO SULLA CABINA",
		    "PN", "PN-PIANALE DI COSTRUZIONE NAZIONALE",
		    "PP", "PP-PIANALE CON PIANO DI CARICO SULLA CABINA",
		    "PR", "PR-PIANALE CON CABINA CORTA E PIANO DI CARICO SULLA CABINA",
		    "PS", "PS-PIANALE CON CABINA ALLUNGATA E PIANO DI CARICO SULLA CABINA",
		    "PT", "PT-PIANALE CON CAVALETTO PER TRASP. DI MATERIALE IN LASTRE",
		    "PV", "PV-PIANALE CON VERRICELLO",
		    "PW", "PW-PIANALE CON CAVALLETTI PER TRASP. ELEMENTI PREFABBRICATI",
		    "PX", "PX-PIANALE CON RALLA PER TRASPORTO ELEMENTI INDIVISIBILI",
		    "PY", "PY-PIANALE CON CAVALLETTI PER TRASP. CARTE O CARTONI",
		    "PZ", "PZ-PIANALE ATTREZZATO PER TRASPORTO DI CONTAINERS",
		    "R0", "R0-CASSONE RIBALTABILE POSTERIORE CON COMANDO MECCANICO",
		    "R1", "R1-CASSONE RIBALTABILE POSTERIORE CON SERVOCOMANDO PNEUMATICO",
		    "R2", "R2-CASSONE RIBALTABILE LATERALE CON COMANDO MECCANICO",
		    "R3", "R3-CASSONE RIBALTABILE LATERALE CON SERVOCOMANDO PNEUMATICO",
		    "R4", "R4-CASSONE RIBALTABILE TRILATERALE CON COMANDO MECCANICO",
		    "R5", "R5-CASSONE RIBALTABILE TRILATERALE CON SERVOCOMANDO PNEUMATICO",
		    "R6", "R6-CASSONE RIBALTABILE POSTERIORE CON COMANDO MECCANICO E CON GRU PER CARICO MERCE",
		    "R7", "R7-CASSONE RIBALTABILE POSTERIORE CON SERVOCOMANDO PNEUMATICO E CON GRU PER CARICO MERCE",
		    "R8", "R8-CASSONE RIBALTABILE LATERALE CON COMANDO MECCANICO E CON GRU PER CARICO MERCE",
		    "R9", "R9-CASSONE RIBALTABILE LATERALE CON SERVOCOMANDO PNEUMATICO E CON GRU PER CARICO MERCE",
		    "RA", "RA-CASSONE RIBALTABILE TRILATERALE CON COMANDO MECCANICO E CON GRU PER CARICO MERCE",
		    "RB", "RB-CASSONE RIBALTABILE TRILATERALE CON SERVOCOMANDO PNEUMATICO E CON GRU PER CARICO MERCE",
		    "RC", "RC-CASSONE RIBALTABILE POSTERIORE",
		    "RD", "RD-CASSONE RIBALTABILE LATERALE",
		    "RE", "RE-CASSONE RIBALTABILE TRILATERALE",
		    "RF", "RF-CASSONE RIBALTABILE POSTERIORE CON CABINA ALLUNGATA",
		    "RG", "RG-CASSONE RIBALTABILE POSTERIORE CON GRU DIETRO LA CABINA",
		    "RH", "RH-CASSONE RIBALTABILE LATERALE CON GRU DIETRO LA CABINA",
		    "RJ", "RJ-CASSONE RIBALTABILE TRILATERALE CON CABINA ALLUNGATA",
		    "RL", "RL-CASSONE RIBALTABILE TRILATERALE CON GRU DIETRO LA CABINA",
		    "RM", "RM-CASSONE RIBALTABILE",
		    "RN", "RN-CASSONE RIBALTABILE POSTERIORE RINFORZATO",
		    "RP", "RP-CASSONE RIBALTABILE LATERALE RINFORZATO",
		    "RQ", "RQ-CASSONE RIBALTABILE TRILATERALE RINFORZATO",
		    "RR", "RR-CASSONE RIBALTABILE RINFORZATO",
		    "RT", "RT-CASSONE RIBALTABILE TRILATERALE RINFORZATO TIPO CAVA",
		    "S0", "S0-ATTREZZATURA PER TRASPORTO SPECIFICO DI -1- (VEDERE ANNOTAZIONI)",
		    "S1", "S1-CASSONE PER TRASPORTO BIDONI GPL VERTICALI UN SOLO STRATO (ADR.CLASSE ID ORD 7-18)",
		    "S2", "S2-CASSONE PER TRASPORTO PETROLI PER RISCALD.IN IDONEI FUSTI (ADR.CLASSE IIIA ORD 3-4)",
		    "S3", "S3-CASSONE ATTREZZATO CON CAVALLETTI PER TRASPORTO DI ELEMENTI PREFABBRICATI",
		    "S4", "S4-CASSONE ATTREZZATO CON CAVALLETTI PER TRASPORTO DI LASTRE DI MARMO O VETRO",
		    "S5", "S5-CASSONE ATTREZZATO CON CAVALLETTI PER TRASPORTO DI CARTA O CARTONI",
		    "S6", "S6-CASSONE ATTREZZATO CON RULLI PER TRASPORTO PALLETS D'AEREO",
		    "S7", "S7-CASSONE ATTREZZATO PER TRASPORTO MERCI PERICOLOSE",
		    "S8", "S8-PIANALE RIBALTABILE TRILATERALE PER TRASPORTO TRONCHI D'ALBERO",
		    "S9", "S9-PIANALE A GIORNO ATTREZZATO PER TRASPORTO TUBI E PROFILATI DI FERRO",
		    "SA", "SA-AUTOCARAVAN",
		    "SB", "SB-VEICOLI BLINDATI",
		    "SC", "SC-AMBULANZE",
		    "SD", "SD-AUTOFUNEBRE",
		    "XE", "XE-PIANALE DOPPIO ATTREZZATO PER TRASPORTO VEICOLI",
		    "XF", "XF-VEICOLO ZAVORRATO",
		    "XG", "XG-PIANALE ATTREZZATO PER TRASPORTO IMBARCAZIONI",
		    "SH", "SH-PIANALE FISSO CON STANTI",
		    "SK", "SK-PIANALE FISSO CON STANTI E GRU CARICATRICE",
		    "SR", "SR-PIANALE CON ROTAIE PER TRASPORTO CARRI FERROVIARI",
		    "SS", "SS-ATTREZZATA PER TRASP. SPECIFICO DI MATERIALI DA FIERA PER SPETTACOLI VIAGGIANTI",
		    "SU", "SU-ATTREZZATO CON CUCINA",
		    "SV", "SV-ATTREZZATA AD ABITAZIONE PER USO ESCLUSIVO SPETTACOLI VIAGGIANTI",
		    "SX", "SX-ATTREZZATA CON ZAVORRA FISSA PER USO ESCLUSIVO AUTOSCUOLA",
		    "TA", "TA-AUTOTELAIO PER AUTOBUS URBANO O SUBURBANO",
		    "TS", "TS-CABINATO CON RALLA",
		    "U0", "U0-TELAIO PER RIMORCHIO",
		    "U1", "U1-CABINATO (AUTOTELAIO)",
		    "U2", "U2-AUTOTELAIO PER TRATTORE PER SEMIRIMORCHIO",
		    "U3", "U3-CHIUSA ATTREZZATA PER CAMPEGGIO",
		    "U4", "U4-ATTREZZATA CON POMPA PER CALCESTRUZZO",
		    "U5", "U5-AUTOAMBULANZA",
		    "U6", "U6-AMBULATORIO MOBILE",
		    "U7", "U7-AUTOFUNEBRE (PER TRASPORTO SALME)",
		    "U8", "U8-ATTREZZATA PER SOCCORSO STRADALE",
		    "U9", "U9-ANNAFFIATRICE STRADALE",
		    "UA", "UA-AUTOSCALA PER RIPARAZIONI LINEE ELETTRICHE",
		    "UB", "UB-AUTOTORRE PER RIPARAZIONI LINEE ELETTRICHE",
		    "UC", "UC-AUTOGRU",
		    "UD", "UD-FURGONE ATTREZZATO PER TRASPORTO DETENUTI",
		    "UE", "UE-FURGONE ATTREZZATO PER DISINFEZIONE",
		    "UF", "UF-FURGONE ATTREZZATO PER MOSTRA PUBBLICITARIA",
		    "UG", "UG-FURGONE ATTREZZ.PER USO ABITAZIONE",
		    "UH", "UH-FURGONE RIALZATO PER USO ABITAZIONE",
		    "UI", "UI-ATTREZZATA PER USO ANTINCENDIO",
		    "UJ", "UJ-CARAVAN - CHIUSA ATTREZZATA PER CAMPEGGIO",
		    "UK", "UK-CASSONE CHIUSO ATTREZZATO PER CAMPEGGIO",
		    "UL", "UL-FURGONE A TETTO RIALZATO",
		    "UM", "UM-FURGONE FINESTRATO RIALZATO ATTREZZATO PER CAMPEGGIO",
		    "UN", "UN-ATTREZZATA PER USO ESCLUSIVO AUTOSCUOLA",
		    "UO", "UO-TRASPORTO ATTREZZATURE TURISTICHE E SPORTIVE",
		    "UP", "UP-ATTREZZATA PER CAMPEGGIO CON AVANCORPO",
		    "UQ", "UQ-ATTREZZATA PER TRASPORTO ALIANTI",
		    "UR", "UR-AUTOAMBULANZA CON TETTO RIALZATO",
		    "US", "US-ATTREZZATA CON SCALA",
		    "UU", "UU-FURGONE FINESTRATO ATTREZZATO PER USO CAMPEGGIO",
		    "UV", "UV-ATTREZZATA PER DISINFEZIONI",
		    "UW", "UW-ATTREZZATA PER TRASPORTO IMBARCAZIONI",
		    "UX", "UX-ATTREZZATA PER MOSTRA PUBBLICITARIA",
		    "UY", "UY-ATTREZZATA CON GRU PER SOCCORSO STRADALE",
		    "XA", "XA-PIANALE ATTREZZATO CON CENTINATURA PER TRASPORTO DI BOMBOLE DI METANO O IDROGENO",
		    "XB", "XB-PIANALE CON GUIDE PER TRASPORTO CONTENITORI DI CALCE DOLOMITE O PIETRISCO",
		    "XC", "XC-PIANALE ATTREZZATO CON RULLI PER TRASPORTO PALLETS D'AEREO",
		    "ZZ", "ZZ-VEDERE ANNOTAZIONI",
		    "Z0", "Z0-VEDERE ANNOTAZIONI",
		    "BP", "BP-CHIUSA TRASFORMABILE 2 PORTE",
		    "C1", "C1-CISTERNA PER TRASPORTO OLII MINERALI E CARBURANTI ",
		    "C8", "C8-BETONIERA PER TRASPORTO CALCESTRUZZO DI CEMENTO",
		    "VF", "VF-CISTERNA ORIZZONTALE PER TRASPORTO GRANULATI",
		    "VN", "VN-CISTERNA",
		    "VR", "VR-FURGONE ATTREZZATO PER TRASPORTO MERCI PERICOLOSE RADIOATTIVE",
		    "F2", "F2-FURGONE CON SPONDA POSTERIORE CARICATRICE",
		    "GM", "GM-FURGONE RIALZATO ATTREZZATO PER CARNI MACELLATE APPESE",
		    "CA", "CA-VEICOLO AD UN PIANO",
		    "H1", "H1-FURGONE BLINDATO",
		    "J3", "J3-ATTREZZATA PER TRASPORTO DI MOTOCICLI",
		    "M3", "M3-APERTA",
		    "M5", "M5-CHIUSA TRASFORMABILE",
		    "MD", "MD-CASSONE",
		    "CB", "CB-VEICOLO A DUE PIANI",
		    "CC", "CC-AUTOSNODATO A UN PIANO",
		    "MJ", "MJ-CASSONE",
		    "CD", "CD-AUTOSNODATO",
		    "MN", "MN-MOTOCARROZZETTA SIMMETRICA 2 POSTI IN LINEA",
		    "MU", "MU-MOTOTELAIO NON CABINATO",
		    "MZ", "MZ-ATTREZZATA PER TRASPORTO SPECIFICO DI -*-",
		    "P1", "P1-PIANALE ABBASSATO",
		    "RK", "RK-CASSONE RIBALTABILE LATERALE CON CABINA ALLUNGATA",
		    "RS", "RS-CASSONE RIBALTABILE CON GRU PER CARICO DELLA MERCE",
		    "UT", "UT-ATTREZZATA PER RIPARAZIONI LINEE ELETTRICHE",
		    "UZ", "UZ-ATTREZZATA PER ANTINCENDIO",
		    "XD", "XD-PIANALE ATTREZZATO PER TRASPORTO VEICOLI",
		    "SL", "SL-SCARRABILE",
		    "TR", "TR-TRICICLO",
		    "ZO", "ZO-VEDERE ANNOTAZIONI",
		    "TC", "TC-PROVA TIPO VEICOLO T",
		    "CE", "CE-VEICOLO AD UN PIANO E PIANALE RIBASSATO",
		    "CF", "CF-VEICOLO A DUE PIANI E PIANALE RIBASSATO",
		    "CG", "CG-AUTOSNODATO AD UN PIANO E PIANALE RIBASSATO",
		    "CH", "CH-AUTOSNODATO A DUE PIANI E PIANALE RIBASSATO",
		    "CI", "CI-VEICOLO A CIELO APERTO AD UN PIANO",
		    "CJ", "CJ-VEICOLO A CIELO APERTO A DUE PIANI",
		    "CX", "CX-TELAIO PER AUTOBUS",
		    "4T", "4T-CABINA CHIUSA CON TELAIO",
		    "LF", "LF-ATTREZZATA AL TRASPORTO DI PERSONE CON PIU'DI NOVE POSTI COMPRESO IL CONDUCENTE",
		    "DA", "DA-SEMIRIMORCHIO",
		    "DB", "DB-RIMORCHIO A TIMONE",
		    "DC", "DC-RIMORCHIO AD ASSE CENTRALE",
		    "YA", "YA-A UN PIANO DI CLASSE I",
		    "YB", "YB-A DUE PIANI DI CLASSE I",
		    "YC", "YC-AUTOSNODATO A UN PIANO DI CLASSE I",
		    "YD", "YD-AUTOSNODATO A DUE PIANI DI CLASSE I",
		    "YE", "YE-A UN PIANO E PIANALE RIBASSATO DI CLASSE I",
		    "YF", "YF-A DUE PIANI E PIANALE RIBASSATO DI CLASSE I",
		    "YG", "YG-AUTOSNODATO A UN PIANO E PIANALE RIBASSATO DI CLASSE I",
		    "YH", "YH-AUTOSNODATO A DUE PIANI E PIANALE RIBASSATO DI CLASSE I",
		    "YI", "YI-A UN PIANO DI CLASSE II",
		    "YJ", "YJ-A DUE PIANI DI CLASSE II",
		    "YK", "YK-AUTOSNODATO A UN PIANO DI CLASSE II",
		    "YL", "YL-AUTOSNODATO A DUE PIANI DI CLASSE II",
		    "YM", "YM-A UN PIANO E PIANALE RIBASSATO DI CLASSE II",
		    "YN", "YN-A DUE PIANI E PIANALE RIBASSATO DI CLASSE II",
		    "YO", "YO-AUTOSNODATO A UN PIANO E PIANALE RIBASSATO DI CLASSE II",
		    "YP", "YP-AUTOSNODATO A DUE PIANI E PIANALE RIBASSATO DI CLASSE II",
		    "YQ", "YQ-AUTOBUS A UN PIANO DI CLASSE III",
		    "YR", "YR-AUTOBUS A DUE PIANI DI CLASSE III",
		    "YS", "YS-AUTOSNODATO A UN PIANO DI CLASSE III",
		    "YT", "YT-AUTOSNODATO A DUE PIANI DI CLASSE III",
		    "YU", "YU-AUTOBUS A UN PIANO DI CLASSE A",
		    "YV", "YV-AUTOBUS A UN PIANO E PIANALE RIBASSATO DI CLASSE A",
		    "YW", "YW-AUTOBUS A UN PIANO DI CLASSE B",
		    "BB", "BB-FURGONE (N1-N2-N3)",
		    "AG", "AG-FURGONE (M1)",
		    "BC", "BC-VEICOLO TRATTORE PER SEMIRIMORCHI",
		    "BD", "BD-VEICOLO TRATTORE PER RIMORCHI (TRATTORE STRADALE)",
		    "C1", "C1-CISTERNA PER TRASPORTO OLII MINERALI E CARBURANTI",
		    "CD", "CD-AUTOARTICOLATO A DUE PIANI",
		    "P3", "P3-PIANALE ATTREZZATO PER TRASPORTO SPECIFICO",
		    "SE", "SE-CARAVAN",
		    "SF", "SF-GRU MOBILI",
		    "SG", "SG-ALTRI VEICOLI PER USO SPECIALE",
		    "SH", "SH-VEICOLO CON ACCESSO PER SEDIE A ROTELLE",
		    "XH", "XH-PIANALE FISSO CON STANTI",
		    "IS", "IS-TRATTORE STRADALE PER TRENINI TURISTICI",
		    "IE", "IE-CHIUSA 3 PORTE",
		    "BX", "BX-TELAIO CABINATO O TELAIO COPERTO"
		};

    // Emission standard codes and their regulatory descriptions, stored as alternating code and text entries.
    String[] AttoNormativo =
    {
            "F -", "F - - RISPETTA LA DIRETTIVA 91/441        CEE SULL'INQUINAMENTO               ",
            "F +", "F + - RISPETTA LA DIRETTIVA 91/441        CEE CON CATALIZZATORE               ",
            "F0",  "F0 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54  96/44  95/56  96/36  96/38   ",
            "F3",  "F3 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/44 - 96/36 - 96/37       ",
            "F4",  "F4 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/44 - 96/37 - 96/38       ",
            "F9",  "F9 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54  96/44  95/56  96/36  96/37   ",
            "FL",  "FL - RISPETTA LE DIRETTIVE 92/97/CEE -   91/441 CEE                          ",
            "FM",  "FM - RISPETTA LE DIRETTIVE 92/97/CEE -   91/441 CEE - 93/116 CE              ",
            "G",   "G - RISPETTA LA DIRETTIVA  91/441       CEE                                 ",
            "G1",  "G1 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54  96/44  95/56  96/37  96/38   ",
            "G5",  "G5 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54  96/44  96/36  96/37  96/38   ",
            "G9",  "G9 - RISPETTA DIRETTIVE CE 96/20 95/54   96/44  95/56  96/36  96/37  96/38   ",
            "GL",  "GL - RISPETTA LE DIRETTIVE 92/97/CEE -   91/441 CEE                          ",
            "H",   "H - RISPETTA LA DIRETTIVA 93/59         CEE                                 ",
            "H -", "H - - RISPETTA LA DIRETTIVA 93/59         CEE SULL'INQUINAMENTO               ",
            "H +", "H + - RISPETTA LA DIRETTIVA 93/59         CEE CON CATALIZZATORE               ",
            "H0", "H0 - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 96/44 - 95/56 - 96/38      ",
            "H2", "H2 - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 96/44 - 95/56              ",
            "H4", "H4 - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 96/44 - 96/36              ",
            "H5", "H5 - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 96/44 - 96/37              ",
            "H8", "H8 - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 96/44 - 95/56 - 96/36      ",
            "H9", "H9 - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 96/44 - 95/56 - 96/37      ",
            "I",  "I - RISPETTA LA DIRETTIVA 94/12         CEE                                 ",
            "I -", "I - - RISPETTA LA DIRETTIVA 94/12         CEE SULL'INQUINAMENTO               ",
            "I +", "I + - RISPETTA LA DIRETTIVA 94/12         CEE CON CATALIZZATORE               ",
            "I0",  "I0 - RISPETTA DIRETTIVE CE  96/20  95/54 93/116  96/44  95/56  96/36  96/37  ",
            "I4",  "I4 - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 96/44 - 96/36 - 96/37      ",
            "I5",  "I5 - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 96/44 - 96/37 - 96/38      ",
            "I6",  "I6 - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 96/44 - 96/36 - 96/38      ",
            "J0",  "J0 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 91/542-B - 95/56 - 96/36    ",
            "J1",  "J1 - RISPETTA LE DIRETTIVE CE 96/20 -    91/542-B  - 95/56 - 96/37 - 96/38   ",
            "J2",   "J2 - RISPETTA LE DIRETTIVE CE 96/20 -    91/542-B  - 96/36 - 96/37 - 96/38   ",
            "E4",  "E4 - RISPETTA LE DIRETTIVE 96/20 CE -    95/54 CE - 96/44 CE - 96/37 CE      ",
            "E5",   "E5 - RISPETTA LE DIRETTIVE 96/20 CE -    95/54 CE - 96/44 CE - 96/38 CE      ",
            "E7",   "E7 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/44 - 95/56 - 96/36       ",
            "E8",   "E8 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/44 - 95/56 - 96/37       ",
            "E9",   "E9 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/44 - 95/56 - 96/38       ",
            "EF",   "EF - RISPETTA LE DIRETTIVE 89/491-91/441 CEE                                 ",
            "EF-",  "EF- - RISPETTA LE DIRETTIVE 89/491-91/441 CEE SULL'INQUINAMENTO               ",
            "EF+",  "EF+ - RISPETTA LE DIRETTIVE 89/491-91/441 CEE CON CATALIZZATORE               ",
            "F",   "F - RISPETTA LA DIRETTIVA 91/441        CEE                                 ",
            "BD-", "BD- - RISPETTA LE DIRETTIVE 88/76 - 89/458CEE SULL'INQUINAMENTO               ",
            "BD+", "BD+ - RISPETTA LE DIRETTIVE 88/76 - 89/458CEE CON CATALIZZATORE               ",
            "BE",  "BE - RISPETTA LE DIRETTIVE 88/76 - 89/491CEE                                 ",
            "BE-", "BE- - RISPETTA LE DIRETTIVE 88/76 - 89/491CEE SULL'INQUINAMENTO               ",
            "BE+", "BE+ - RISPETTA LE DIRETTIVE 88/76 - 89/491CEE CON CATALIZZATORE               ",
            "BF",  "BF - RISPETTA LE DIRETTIVE 88/76 - 91/441CEE                                 ",
            "BF-", "BF- - RISPETTA LE DIRETTIVE 88/76 - 91/441CEE SULL'INQUINAMENTO               ",
            "BF+", "BF+ - RISPETTA LE DIRETTIVE 88/76 - 91/441CEE CON CATALIZZATORE               ",
            "C",   "C - RISPETTA LA DIRETTIVA 88/436        CEE                                 ",
            "C -", "C - - RISPETTA LA DIRETTIVA 88/436        CEE SULL'INQUINAMENTO               ",
            "C +", "C + - RISPETTA LA DIRETTIVA 88/436        CEE CON CATALIZZATORE               ",
            "C0",  "C0 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116  96/44  95/56  96/37  96/38  ",
            "C2",  "C2 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 96/44 - 96/36 - 96/37      ",
            "C3",  "C3 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 96/44 - 96/37 - 96/38      ",
            "C4",  "C4 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 96/44 - 96/36 - 96/38      ",
            "C9",  "C9 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116  96/44  95/56  96/36  96/38  ",
            "CD",  "CD - RISPETTA LE DIRETTIVE 88/436-89/458 CEE                                 ",
            "CD-", "CD- - RISPETTA LE DIRETTIVE 88/436-89/458 CEE SULL'INQUINAMENTO               ",
            "CE",  "CE - RISPETTA LE DIRETTIVE 88/436-89/491 CEE                                 ",
            "CE-", "CE- - RISPETTA LE DIRETTIVE 88/436-89/491 CEE SULL'INQUINAMENTO               ",
            "BC+",  "BC+ - RISPETTA LE DIRETTIVE 88/76 - 88/436CEE CON CATALIZZATORE               ",
            "BD",   "BD - RISPETTA LE DIRETTIVE 88/76 - 89/458CEE                                 ",
            "CE+", "CE+ - RISPETTA LE DIRETTIVE 88/436-89/491 CEE CON CATALIZZATORE               ",
            "CF-", "CF- - RISPETTA LE DIRETTIVE 88/436-91/441 CEE SULL'INQUINAMENTO               ",
            "CF+", "CF+ - RISPETTA LE DIRETTIVE 88/436-91/441 CEE CON CATALIZZATORE               ",
            "D",   "D - RISPETTA LA DIRETTIVA 89/458        CEE                                 ",
            "D -", "D - - RISPETTA LA DIRETTIVA 89/458        CEE SULL'INQUINAMENTO               ",
            "D +", "D + - RISPETTA LA DIRETTIVA 89/458        CEE CON CATALIZZATORE               ",
            "D4",  "D4 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116  96/44  96/36  96/37  96/38  ",
            "D8",  "D8 - RISPETTA DIRETTIVE CE 96/20  93/116 96/44  95/56  96/36  96/37  96/38   ",
            "DE",  "DE - RISPETTA LE DIRETTIVE 89/458-89/491 CEE                                 ",
            "DE+", "DE+ - RISPETTA LE DIRETTIVE 89/458-89/491 CEE CON CATALIZZATORE               ",
            "DF-", "DF- - RISPETTA LE DIRETTIVE 89/458-91/441 CEE SULL'INQUINAMENTO               ",
            "DF+", "DF+ - RISPETTA LE DIRETTIVE 89/458-91/441 CEE CON CATALIZZATORE               ",
            "E",   "E - RISPETTA LA DIRETTIVA 89/491        CEE                                 ",
            "E -", "E - - RISPETTA LA DIRETTIVA 89/491        CEE SULL'INQUINAMENTO               ",
            "E +", "E + - RISPETTA LA DIRETTIVA 89/491        CEE CON CATALIZZATORE               ",
            "E1",  "E1 - RISPETTA LE DIRETTIVE 96/20 CE -    95/54 CE - 96/44 CE - 95/56 CE      ",
            "E3",  "E3 - RISPETTA LE DIRETTIVE 96/20 CE -    95/54 CE - 96/44 CE - 96/36 CE      ",
            "AF+", "AF+ - RISPETTA LE DIRETTIVE 83/351-91/441 CEE CON CATALIZZATORE               ",
            "B",   "B - RISPETTA LA DIRETTIVA 88/76         CEE                                 ",
            "B -", "B - - RISPETTA LA DIRETTIVA 88/76         CEE SULL'INQUINAMENTO               ",
            "B +", "B + - RISPETTA LA DIRETTIVA 88/76         CEE CON CATALIZZATORE               ",
            "B2",  "B2 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 96/44 - 96/36              ",
            "B3",  "B3 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 96/44 - 96/37              ",
            "B4",  "B4 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 96/44 - 96/38              ",
            "B7",  "B7 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 96/44 - 95/56 - 96/37      ",
            "B8",  "B8 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 96/44 - 95/56 - 96/38      ",
            "BC",  "BC - RISPETTA LE DIRETTIVE 88/76 - 88/436CEE                                 ",
            "BC-", "BC- - RISPETTA LE DIRETTIVE 88/76 - 88/436CEE SULL'INQUINAMENTO               ",
            "9G",  "9G - RISPETTA LE DIRETTIVE 96/20 CE -    96/44 CE - 95/56 CE - 96/37 CE      ",
            "9H",  "9H - RISPETTA LE DIRETTIVE 96/20 CE -    96/44 CE - 95/56 CE - 96/38 CE      ",
            "9N",  "9N - RISPETTA LE DIRETTIVE 96/20 CE -    96/44 CE - 96/36 CE - 96/37 CE      ",
            "9O",  "9O - RISPETTA LE DIRETTIVE 96/20 CE -    96/44 CE - 96/37 CE - 96/38 CE      ",
            "9P",  "9P - RISPETTA LE DIRETTIVE 96/20 CE -    96/44 CE - 96/36 CE - 96/38 CE      ",
            "9T",  "9T - RISPETTA LE DIRETTIVE CE 96/20 -    96/44 - 95/56 - 96/36 - 96/37       ",
            "9U",  "9U - RISPETTA LE DIRETTIVE CE 96/20 -    96/44 - 95/56 - 96/36 - 96/38       ",
            "9V",  "9V - RISPETTA LE DIRETTIVE CE 96/20 -    96/44 - 95/56 - 96/37 - 96/38       ",
            "A2",  "A2 - NON SUPERA IL 50% DELLE EMIS. 83/351CEE                                 ",
            "A",   "A - RISPETTA LA DIRETTIVA 83/351        CEE                                 ",
            "A -", "A - - RISPETTA LA DIRETTIVA 83/351        CEE SULL'INQUINAMENTO               ",
            "A +", "A + - RISPETTA LA DIRETTIVA 83/351        CEE CON CATALIZZATORE               ",
            "A0",  "A0 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 96/44 - 95/56              ",
            "A2-", "A2- - NON SUPERA IL 50% DELLE EMIS. 83/351CEE SULL'INQUINAMENTO               ",
            "A7",  "A7 - RISPETTA LE DIRETTIVE CE 96/20      96/44  95/56  96/36  96/37  96/38   ",
            "AB",  "AB - RISPETTA LE DIRETTIVE 83/351-88/76  CEE                                 ",
            "AB-", "AB- - RISPETTA LE DIRETTIVE 83/351-88/76  CEE SULL'INQUINAMENTO               ",
            "AB+", "AB+ - RISPETTA LE DIRETTIVE 83/351-88/76  CEE CON CATALIZZATORE               ",
            "AC",  "AC - RISPETTA LE DIRETTIVE 83/351-88/436 CEE                                 ",
            "AC-", "AC- - RISPETTA LE DIRETTIVE 83/351-88/436 CEE SULL'INQUINAMENTO               ",
            "AC+", "AC+ - RISPETTA LE DIRETTIVE 83/351-88/436 CEE CON CATALIZZATORE               ",
            "AD",  "AD - RISPETTA LE DIRETTIVE 83/351-89/458 CEE                                 ",
            "AD-", "AD- - RISPETTA LE DIRETTIVE 83/351-89/458 CEE SULL'INQUINAMENTO               ",
            "AD+", "AD+ - RISPETTA LE DIRETTIVE 83/351-89/458 CEE CON CATALIZZATORE               ",
            "AE",  "AE - RISPETTA LE DIRETTIVE 83/351-89/491 CEE                                 ",
            "AE-", "AE- - RISPETTA LE DIRETTIVE 83/351-89/491 CEE SULL'INQUINAMENTO               ",
            "AE+", "AE+ - RISPETTA LE DIRETTIVE 83/351-89/491 CEE CON CATALIZZATORE               ",
            "AF",  "AF - RISPETTA LE DIRETTIVE 83/351-91/441 CEE                                 ",
            "AF-", "AF- - RISPETTA LE DIRETTIVE 83/351-91/441 CEE SULL'INQUINAMENTO               ",
            "6C",  "6C - RISPETTA LE DIRETTIVE 92/97 CE -    95/54 CE - 96/69 CE - 96/36 CE      ",
            "6D",  "6D - RISPETTA LE DIRETTIVE 92/97 CE -    95/54 CE - 96/69 CE - 96/37 CE      ",
            "6E",  "6E - RISPETTA LE DIRETTIVE 92/97 CE -    95/54 CE - 96/69 CE - 96/38 CE      ",
            "6G",  "6G - RISPETTA LE DIRETTIVE CE 92/97 -    95/54 - 96/69 - 95/56 - 96/36       ",
            "6H",  "6H - RISPETTA LE DIRETTIVE CE 92/97 -    95/54 - 96/69 - 95/56 - 96/37       ",
            "6I",  "6I - RISPETTA LE DIRETTIVE CE 92/97 -    95/54 - 96/69 - 95/56 - 96/38       ",
            "6O",  "6O - RISPETTA LE DIRETTIVE CE 92/97 -    95/54 - 96/69 - 96/36 - 96/37       ",
            "6P",  "6P - RISPETTA LE DIRETTIVE CE 92/97 -    95/54 - 96/69 - 96/37 - 96/38       ",
            "6Q",  "6Q - RISPETTA LE DIRETTIVE CE 92/97 -    95/54 - 96/69 - 96/36 - 96/38       ",
            "6U",  "6U - RISPETTA LE DIRETTIVE CE 92/97      95/54  96/69  95/56  96/36  96/37   ",
            "6V",  "6V - RISPETTA LE DIRETTIVE CE 92/97      95/54  96/69  95/56  96/36  96/38   ",
            "6Z",  "6Z - RISPETTA LE DIRETTIVE CE 92/97      95/54  96/69  95/56  96/37  96/38   ",
            "7D",  "7D - RISPETTA LE DIRETTIVE CE 92/97      95/54  96/69  96/36  96/37  96/38   ",
            "7H",  "7H - RISPETTA DIRETTIVE CE 92/97 95/54   96/69  95/56  96/36  96/37  96/38   ",
            "7M",  "7M - RISPETTA DIRETTIVE CE 92/97 - 95/54 93/116 - 96/69 - 95/56              ",
            "7O",  "7O - RISPETTA DIRETTIVE CE 92/97 - 95/54 93/116 - 96/69 - 96/36              ",
            "7P",  "7P - RISPETTA DIRETTIVE CE 92/97 - 95/54 93/116 - 96/69 - 96/37              ",
            "7S",  "7S - RISPETTA DIRETTIVE CE 92/97 - 95/54 93/116 - 96/69 - 95/56 - 96/36      ",
            "7T",  "7T - RISPETTA DIRETTIVE CE 92/97 - 95/54 93/116 - 96/69 - 95/56 - 96/37      ",
            "7U",  "7U - RISPETTA DIRETTIVE CE 92/97 - 95/54 93/116 - 96/69 - 95/56 - 96/38      ",
            "8B",  "8B - RISPETTA DIRETTIVE CE 92/97 - 95/54 93/116 - 96/69 - 96/36 - 96/37      ",
            "8C",  "8C - RISPETTA DIRETTIVE CE 92/97 - 95/54 93/116 - 96/69 - 96/37 - 96/38      ",
            "8D",  "8D - RISPETTA DIRETTIVE CE 92/97 - 95/54 93/116 - 96/69 - 96/36 - 96/38      ",
            "8H",  "8H - RISPETTA DIRETTIVE CE  92/97  95/54 93/116  96/69  95/56  96/36  96/37  ",
            "8I",  "8I - RISPETTA DIRETTIVE CE  92/97  95/54 93/116  96/69  95/56  96/36  96/38  ",
            "8L",  "8L - RISPETTA DIRETTIVE CE  92/97  95/54 93/116  96/69  95/56  96/37  96/38  ",
            "8P",  "8P - RISPETTA DIRETTIVE CE  92/97  95/54 93/116  96/69  96/36  96/37  96/38  ",
            "8T",   "8T - RISPETTA DIRETTIVE CE 92/97 95/54   93/116 96/69 95/56 96/36 96/37 96/38",
            "8Z",  "8Z - RISPETTA LE DIRETTIVE 96/20 CE -    96/44 CE - 95/56 CE                 ",
            "9B",  "9B - RISPETTA LE DIRETTIVE 96/20 CE -    96/44 CE - 96/36 CE                 ",
            "9C",  "9C - RISPETTA LE DIRETTIVE 96/20 CE -    96/44 CE - 96/37 CE                 ",
            "9D",  "9D - RISPETTA LE DIRETTIVE 96/20 CE -    96/44 CE - 96/38 CE                 ",
            "9F",  "9F - RISPETTA LE DIRETTIVE 96/20 CE -    96/44 CE - 95/56 CE - 96/36 CE      ",
            "5E",  "5E - RISPETTA LE DIRETTIVE CE 92/97 -    93/116 - 96/69 - 96/36 - 96/38      ",
            "5I",   "5I - RISPETTA LE DIRETTIVE CE 92/97      93/116  96/69  95/56  96/36  96/37  ",
            "5L",   "5L - RISPETTA LE DIRETTIVE CE 92/97      93/116  96/69  95/56  96/36  96/38  ",
            "5M",   "5M - RISPETTA LE DIRETTIVE CE 92/97      93/116  96/69  95/56  96/37  96/38  ",
            "5Q",   "5Q - RISPETTA LE DIRETTIVE CE 92/97      93/116  96/69  96/36  96/37  96/38  ",
            "5U",   "5U - RISPETTA DIRETTIVE CE 92/97  93/116 96/69  95/56  96/36  96/37  96/38   ",
            "6A",   "6A - RISPETTA LE DIRETTIVE 92/97 CE -    95/54 CE - 96/69 CE - 95/56 CE      ",
            "5D",   "5D - RISPETTA LE DIRETTIVE CE 92/97 -    93/116 - 96/69 - 96/37 - 96/38      ",
            "1A",   "1A - RISPETTA LE DIRETTIVE CE 96/20      95/54  96/69  95/56  96/37  96/38   ",
            "1E",   "1E - RISPETTA LE DIRETTIVE CE 96/20      95/54  96/69  96/36  96/37  96/38   ",
            "1I",   "1I - RISPETTA DIRETTIVE CE 96/20  95/54  96/69  95/56  96/36  96/37  96/38   ",
            "1N",   "1N - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 96/69 - 95/56              ",
            "1P",   "1P - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 96/69 - 96/36              ",
            "1Q",   "1Q - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 96/69 - 96/37              ",
            "1R",   "1R - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 96/69 - 96/38              ",
            "1T",   "1T - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 96/69 - 95/56 - 96/36      ",
            "1U",   "1U - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 96/69 - 95/56 - 96/37      ",
            "1V",   "1V - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 96/69 - 95/56 - 96/38      ",
            "2C",   "2C - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 96/69 - 96/36 - 96/37      ",
            "2D",   "2D - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 96/69 - 96/37 - 96/38      ",
            "2E",   "2E - RISPETTA DIRETTIVE CE  96/20 - 95/5493/116 - 96/69 - 96/36 - 96/38      ",
            "2I",   "2I - RISPETTA DIRETTIVE CE  96/20  95/54 93/116  96/69  95/56  96/36  96/37  ",
            "2L",   "2L - RISPETTA DIRETTIVE CE  96/20  95/54 93/116  96/69  95/56  96/36  96/38  ",
            "2M",   "2M - RISPETTA DIRETTIVE CE  96/20  95/54 93/116  96/69  95/56  96/37  96/38  ",
            "2Q",   "2Q - RISPETTA DIRETTIVE CE  96/20  95/54 93/116  96/69  96/36  96/37  96/38  ",
            "2U",   "2U - RISPETTA DIRETTIVE CE 96/20 95/54   93/116 96/69 95/56 96/36 96/37 96/38",
            "3A",   "3A - RISPETTA LE DIRETTIVE 92/97 CE -    96/69 CE - 95/56 CE                 ",
            "3C",   "3C - RISPETTA LE DIRETTIVE 92/97 CE -    96/69 CE - 96/36 CE                 ",
            "3D",   "3D - RISPETTA LE DIRETTIVE 92/97 CE -    96/69 CE - 96/37 CE                 ",
            "3E",   "3E - RISPETTA LE DIRETTIVE 92/97 CE -    96/69 CE - 96/38 CE                 ",
            "3G",   "3G - RISPETTA LE DIRETTIVE 92/97 CE -    96/69 CE - 95/56 CE - 96/36 CE      ",
            "3H",   "3H - RISPETTA LE DIRETTIVE 92/97 CE -    96/69 CE - 95/56 CE - 96/37 CE      ",
            "3I",   "3I - RISPETTA LE DIRETTIVE 92/97 CE -    96/69 CE - 95/56 CE - 96/38 CE      ",
            "3O",   "3O - RISPETTA LE DIRETTIVE 92/97 CE -    96/69 CE - 96/36 CE - 96/37 CE      ",
            "3P",   "3P - RISPETTA LE DIRETTIVE 92/97 CE -    96/69 CE - 96/37 CE - 96/38 CE      ",
            "3Q",   "3Q - RISPETTA LE DIRETTIVE 92/97 CE -    96/69 CE - 96/36 CE - 96/38 CE      ",
            "3V",   "3V - RISPETTA LE DIRETTIVE CE 92/97 -    96/69 - 95/56 - 96/36 - 96/37       ",
            "3Z",   "3Z - RISPETTA LE DIRETTIVE CE 92/97 -    96/69 - 95/56 - 96/36 - 96/38       ",
            "4A",   "4A - RISPETTA LE DIRETTIVE CE 92/97 -    96/69 - 95/56 - 96/37 - 96/38       ",
            "4E",   "4E - RISPETTA LE DIRETTIVE CE 92/97 -    96/69 - 96/36 - 96/37 - 96/38       ",
            "4I",   "4I - RISPETTA LE DIRETTIVE CE 92/97      96/69  95/56  96/36  96/37  96/38   ",
            "4N",   "4N - RISPETTA LE DIRETTIVE CE 92/97 -    93/116 - 96/69 - 95/56              ",
            "4P",   "4P - RISPETTA LE DIRETTIVE CE 92/97 -    93/116 - 96/69 - 96/36              ",
            "4Q",   "4Q - RISPETTA LE DIRETTIVE CE 92/97 -    93/116 - 96/69 - 96/37              ",
            "4R",   "4R - RISPETTA LE DIRETTIVE CE 92/97 -    93/116 - 96/69 - 96/38              ",
            "4T",   "4T - RISPETTA LE DIRETTIVE CE 92/97 -    93/116 - 96/69 - 95/56 - 96/36      ",
            "4U",   "4U - RISPETTA LE DIRETTIVE CE 92/97 -    93/116 - 96/69 - 95/56 - 96/37      ",
            "4V",   "4V - RISPETTA LE DIRETTIVE CE 92/97 -    93/116 - 96/69 - 95/56 - 96/38      ",
            "5C",   "5C - RISPETTA LE DIRETTIVE CE 92/97 -    93/116 - 96/69 - 96/36 - 96/37      ",
            "Z4",   "Z4 - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 94/12 - 95/56 - 96/38      ",
            "Z8",   "Z8 - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 94/12 - 96/36 - 96/37      ",
            "Z9",   "Z9 - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 94/12 - 96/37 - 96/38      ",
            "ZA",   "ZA - RISPETTA LE DIRETTIVE 96/20 CE -    95/54 CE - 96/69 CE - 95/56 CE      ",
            "ZC",   "ZC - RISPETTA LE DIRETTIVE 96/20 CE -    95/54 CE - 96/69 CE - 96/36 CE      ",
            "ZD",   "ZD - RISPETTA LE DIRETTIVE 96/20 CE -    95/54 CE - 96/69 CE - 96/37 CE      ",
            "ZE",   "ZE - RISPETTA LE DIRETTIVE 96/20 CE -    95/54 CE - 96/69 CE - 96/38 CE      ",
            "ZG",   "ZG - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/69 - 95/56 - 96/36       ",
            "ZH",   "ZH - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/69 - 95/56 - 96/37       ",
            "ZI",   "ZI - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/69 - 95/56 - 96/38       ",
            "ZO",   "ZO - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/69 - 96/36 - 96/37       ",
            "ZP",   "ZP - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/69 - 96/37 - 96/38       ",
            "ZQ",   "ZQ - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/69 - 96/36 - 96/38       ",
            "ZU",   "ZU - RISPETTA LE DIRETTIVE CE 96/20      95/54  96/69  95/56  96/36  96/37   ",
            "ZV",   "ZV - RISPETTA LE DIRETTIVE CE 96/20      95/54  96/69  95/56  96/36  96/38   ",
            "YZ",   "YZ - RISPETTA LA DIRETTIVA               98/77 CE                            ",
            "Z0",   "Z0 - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 94/12 - 96/36 - 96/38      ",
            "Z2",   "Z2 - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 94/12 - 95/56 - 96/36      ",
            "Z3",   "Z3 - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 94/12 - 95/56 - 96/37      ",
            "WV",   "WV - RISPETTA LA DIRETTIVA 97/24/CE      CAP. 5 FASE 2 (EURO 2)              ",
            "X9",   "X9 - RISPETTA LE DIRETTIVE CE 96/20 -    91/542-B  - 95/56 - 96/36 - 96/37   ",
            "XA",   "XA - RISPETTA LE DIRETTIVE 96/20 CE -    96/1 CE - 95/56 CE                  ",
            "XC",   "XC - RISPETTA LE DIRETTIVE 96/20 CE -    96/1 CE - 96/36 CE                  ",
            "XD",   "XD - RISPETTA LE DIRETTIVE 96/20 CE -    96/1 CE - 96/37 CE                  ",
            "XE",   "XE - RISPETTA LE DIRETTIVE 96/20 CE -    96/1 CE - 96/38 CE                  ",
            "XG",   "XG - RISPETTA LE DIRETTIVE 96/20 CE -    96/1 CE - 95/56 CE - 96/36 CE       ",
            "XH",   "XH - RISPETTA LE DIRETTIVE 96/20 CE -    96/1 CE - 95/56 CE - 96/37 CE       ",
            "XI",   "XI - RISPETTA LE DIRETTIVE 96/20 CE -    96/1 CE - 95/56 CE - 96/38 CE       ",
            "XL",   "XL - RISPETTA LE DIRETTIVE 96/20 CE -    96/1 CE - 96/36 CE - 96/37 CE       ",
            "XM",   "XM - RISPETTA LE DIRETTIVE 96/20 CE -    96/1 CE - 96/37 CE - 96/38 CE       ",
            "XN",   "XN - RISPETTA LE DIRETTIVE 96/20 CE -    96/1 CE - 96/36 CE - 96/38 CE       ",
            "XO",   "XO - RISPETTA LE DIRETTIVE CE 96/20 -    96/1 - 95/56 - 96/36 - 96/37        ",
            "XP",   "XP - RISPETTA LE DIRETTIVE CE 96/20 -    96/1 - 95/56 - 96/36 - 96/38        ",
            "XQ",   "XQ - RISPETTA LE DIRETTIVE CE 96/20 -    96/1 - 95/56 - 96/37 - 96/38        ",
            "XR",   "XR - RISPETTA LE DIRETTIVE CE 96/20 -    96/1 - 96/36 - 96/37 - 96/38        ",
            "XS",   "XS - RISPETTA LE DIRETTIVE CE 96/20 -    96/1 - 95/56 - 96/36 - 96/37 - 96/38",
            "XT",   "XT - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/1 - 95/56                ",
            "XV",   "XV - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/1 - 96/36                ",
            "XY",   "XY - CONFORME 91/542 CEE PUNTO 6.2.1.-A  6.2.1.-B ALL.I D.M. 23.03.92        ",
            "XZ",   "XZ - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/1 - 96/37                ",
            "Y",    "Y - CONFORME 91/542 CEE  PUNTO 6.2.1. -BALL. I D.M. 23.03.92                ",
            "Y0",   "Y0 - RISPETTA LE DIRETTIVE 96/20 CE -    91/542-B CE - 96/37 CE              ",
            "Y4",   "Y4 - RISPETTA DIRETTIVE CE 96/20 95/54   93/116 94/12 95/56 96/36 96/37 96/38",
            "Y7",   "Y7 - RISPETTA LE DIRETTIVE 96/20 CE -    91/542-B CE - 95/56 CE              ",
            "Y9",   "Y9 - RISPETTA LE DIRETTIVE 96/20 CE -    91/542-B CE - 96/36 CE              ",
            "YA",   "YA - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/1 - 96/38                ",
            "YC",   "YC - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/1 - 95/56 - 96/36        ",
            "YD",   "YD - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/1 - 95/56 - 96/37        ",
            "YE",   "YE - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/1 - 95/56 - 96/38        ",
            "YF",   "YF - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/1 - 96/36 - 96/37        ",
            "YG",   "YG - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/1 - 96/37 - 96/38        ",
            "YH",   "YH - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/1 - 96/36 - 96/38        ",
            "YI",   "YI - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/1 - 95/56 - 96/36 - 96/37",
            "YL",   "YL - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/1 - 95/56 - 96/36 - 96/38",
            "YU",   "YU - RISPETTA LA DIRETTIVA 92/97 CE - 98/77 CE                               ",
            "YN",   "YN - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/1 - 96/36 - 96/37 - 96/38",
            "YO",   "YO - RISPETTA DIRETTIVE CE 96/20  95/54  96/1   95/56  96/36  96/37  96/38   ",
            "YP",   "YP - RISPETTA DIRETTIVE CE 92/97 - 94/12 95/54 - 95/56 - 93/116              ",
            "YQ",   "YQ - RISPETTA LA DIRETTIVA 97/24/CE      CAP.5 (EURO 1)                      ",
            "YR",   "YR - RISPETTA LA DIRETTIVA 97/24/CE      CAP.9                               ",
            "YS",   "YS - RISPETTA LA DIRETTIVA 97/24/CE      CAP.5 E CAP.9 (EURO 1)              ",
            "YT",   "YT - RISPETTA LA DIRETTIVA 92/97 CE - 98/69 CE                               ",
            "WD",   "WD - RISPETTA LA DIRETTIVA 1999/102/CE   RIF. 98/69/CE                       ",
            "WE",   "WE - RISPETTA LA DIRETTIVA 1999/102/CE   RIF 98/69/CE-B (EURO 4)             ",
            "WF",   "WF - RISPETTA LA DIRETTIVA 1999/96/CE    RIGA A                              ",
            "WH",   "WH - RISPETTA LA DIRETTIVA 1999/96/CE    RIGA B2 (EURO 5)                    ",
            "WL",   "WL - CONFORME ALLA DIRETTIVA 97/68/CE  - FASE I                              ",
            "WM",   "WM - CONFORME ALLA DIRETTIVA 97/68/CE  - FASE II                             ",
            "X",    "X - CONFORME 91/542 CEE  PUNTO 6.2.1. -AALL. I D.M. 23.03.92                ",
            "X0",   "X0 - RISPETTA LE DIRETTIVE CE 96/20 -    91/542-B  - 95/56 - 96/36 - 96/38   ",
            "X1",   "X1 - RISPETTA LE DIRETTIVE 96/20 CE -    91/542-B CE - 96/38 CE              ",
            "X2",   "X2 - RISPETTA LE DIRETTIVE 96/20 CE -    91/542-B CE - 95/56 CE - 96/36 CE   ",
            "X4",   "X4 - RISPETTA LE DIRETTIVE 96/20 CE -    91/542-B CE - 95/56 CE - 96/37 CE   ",
            "X5",   "X5 - RISPETTA LE DIRETTIVE 96/20 CE -    91/542-B CE - 95/56 CE - 96/38 CE   ",
            "X6",   "X6 - RISPETTA LE DIRETTIVE 96/20 CE -    91/542-B CE - 96/36 CE - 96/37 CE   ",
            "X7",   "X7 - RISPETTA LE DIRETTIVE 96/20 CE -    91/542-B CE - 96/37 CE - 96/38 CE   ",
            "X8",   "X8 - RISPETTA LE DIRETTIVE 96/20 CE -    91/542-B CE - 96/36 CE - 96/38 CE   ",
            "UU",   "UU - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 96/69 - 95/56 - 96/37      ",
            "UV",   "UV - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 96/69 - 95/56 - 96/38      ",
            "V0",   "V0 - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 94/12 - 96/38              ",
            "V3",   "V3 - RISPETTA DIRETTIVE CE 96/20 95/54   94/12  95/56  96/36  96/37  96/38   ",
            "V6",   "V6 - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 94/12 - 95/56              ",
            "V8",   "V8 - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 94/12 - 96/36              ",
            "V9",   "V9 - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 94/12 - 96/37              ",
            "VC",   "VC - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 96/69 - 96/36 - 96/37      ",
            "VD",   "VD - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 96/69 - 96/37 - 96/38      ",
            "VE",   "VE - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 96/69 - 96/36 - 96/38      ",
            "VI",   "VI - RISPETTA LE DIRETTIVE CE 96/20      93/116  96/69  95/56  96/36  96/37  ",
            "VL",   "VL - RISPETTA LE DIRETTIVE CE 96/20      93/116  96/69  95/56  96/36  96/38  ",
            "VM",   "VM - RISPETTA LE DIRETTIVE CE 96/20      93/116  96/69  95/56  96/37  96/38  ",
            "VQ",   "VQ - RISPETTA LE DIRETTIVE CE 96/20      93/116  96/69  96/36  96/37  96/38  ",
            "VU",   "VU - RISPETTA DIRETTIVE CE 96/20  93/116 96/69  95/56  96/36  96/37  96/38   ",
            "W",    "W - RISPETTA LA DIRETTIVA 88/77         CEE                                 ",
            "W -",   "W - - RISPETTA LA DIRETTIVA 88/77         CEE SULL'INQUINAMENTO               ",
            "W +",   "W + - RISPETTA LA DIRETTIVA 88/77         CEE CON CATALIZZATORE               ",
            "W0",   "W0 - RISPETTA DIRETTIVE CE  96/20  95/54 93/116  94/12  96/36  96/37  96/38  ",
            "W4",   "W4 - RISPETTA DIRETTIVE CE  96/20  95/54 93/116  94/12  95/56  96/36  96/37  ",
            "W5",   "W5 - RISPETTA DIRETTIVE CE  96/20  95/54 93/116  94/12  95/56  96/36  96/38  ",
            "W6",   "W6 - RISPETTA DIRETTIVE CE  96/20  95/54 93/116  94/12  95/56  96/37  96/38  ",
            "WB",   "WB - RISPETTA LA DIRETTIVA 98/77/CE      RIF 98/69/CE-B (EURO 4)             ",
            "WC",   "WC - RISPETTA LA DIRETTIVA 1999/102/CE   RIF. 96/69/CE                       ",
            "SX",   "SX - RISPETTA LE DIRETTIVE 92/97 CE  -   96/69 CE - 95/54 CE                 ",
            "SY",   "SY - RISPETTA LE DIRETTIVE 92/97 CE  -   96/69 CE - 95/54 CE - 93/116 CE     ",
            "SZ",   "SZ - RISPETTA LE DIRETTIVE 96/20 CE  -   96/69 CE - 95/54 CE - 93/116 CE     ",
            "T1",   "T1 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 94/12 - 95/56 - 96/36       ",
            "T2",   "T2 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 94/12 - 95/56 - 96/37       ",
            "T3",   "T3 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 94/12 - 95/56 - 96/38       ",
            "T7",   "T7 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 94/12 - 96/36 - 96/37       ",
            "T8",   "T8 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 94/12 - 96/37 - 96/38       ",
            "T9",   "T9 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 94/12 - 96/36 - 96/38       ",
            "TA",   "TA - RISPETTA LE DIRETTIVE 96/20 CE -    96/69 CE - 95/56 CE                 ",
            "TB",   "TB - RISPETTA LA DIRETTIVA 92/97 CE      98/69 CE-B (EURO 4)                 ",
            "TC",   "TC - RISPETTA LE DIRETTIVE 96/20 CE -    96/69 CE - 96/36 CE                 ",
            "TD",   "TD - RISPETTA LE DIRETTIVE 96/20 CE -    96/69 CE - 96/37 CE                 ",
            "TE",   "TE - RISPETTA LE DIRETTIVE 96/20 CE -    96/69 CE - 96/38 CE                 ",
            "TG",   "TG - RISPETTA LE DIRETTIVE 96/20 CE -    96/69 CE - 95/56 CE - 96/36 CE      ",
            "TH",   "TH - RISPETTA LE DIRETTIVE 96/20 CE -    96/69 CE - 95/56 CE - 96/37 CE      ",
            "TI",   "TI - RISPETTA LE DIRETTIVE 92/97/CEE -   94/12 CE - 95/54 CE - 93/116 CE     ",
            "TL",   "TL - RISPETTA LE DIRETTIVE 96/20 CE -    96/69 CE - 95/56 CE - 96/38 CE      ",
            "TP",   "TP - RISPETTA LE DIRETTIVE 96/20 CE -    96/69 CE - 96/36 CE - 96/37 CE      ",
            "TQ",   "TQ - RISPETTA LE DIRETTIVE 96/20 CE -    96/69 CE - 96/37 CE - 96/38 CE      ",
            "TR",   "TR - RISPETTA LE DIRETTIVE 96/20 CE -    96/69 CE - 96/36 CE - 96/38 CE      ",
            "TV",   "TV - RISPETTA LE DIRETTIVE CE 96/20 -    96/69 - 95/56 - 96/36 - 96/37       ",
            "TZ",   "TZ - RISPETTA LE DIRETTIVE CE 96/20 -    96/69 - 95/56 - 96/36 - 96/38       ",
            "U3",   "U3 - RISPETTA LE DIRETTIVE CE 96/20      95/54  94/12  95/56  96/36  96/37   ",
            "U4",   "U4 - RISPETTA LE DIRETTIVE CE 96/20      95/54  94/12  95/56  96/36  96/38   ",
            "U5",   "U5 - RISPETTA LE DIRETTIVE CE 96/20      95/54  94/12  95/56  96/37  96/38   ",
            "U9",   "U9 - RISPETTA LE DIRETTIVE CE 96/20      95/54  94/12  96/36  96/37  96/38   ",
            "UA",   "UA - RISPETTA LE DIRETTIVE CE 96/20 -    96/69 - 95/56 - 96/37 - 96/38       ",
            "UE",   "UE - RISPETTA LE DIRETTIVE CE 96/20 -    96/69 - 96/36 - 96/37 - 96/38       ",
            "UI",   "UI - RISPETTA LE DIRETTIVE CE 96/20      96/69  95/56  96/36  96/37  96/38   ",
            "UN",   "UN - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 96/69 - 95/56              ",
            "UQ",   "UQ - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 96/69 - 96/37              ",
            "UR",   "UR - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 96/69 - 96/38              ",
            "UT",   "UT - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 96/69 - 95/56 - 96/36      ",
            "SM",   "SM - RISPETTA LE DIRETTIVE 96/20 CE  -   94/12 CEE - 93/116 CE               ",
            "SN",   "SN - RISPETTA LE DIRETTIVE 96/44 CE  -   92/97 CEE                           ",
            "SO",   "SO - RISPETTA LE DIRETTIVE 96/44 CE  -   92/97 CEE - 93/116 CE               ",
            "SP",   "SP - RISPETTA LE DIRETTIVE 96/44 CE  -   92/97 CEE - 95/54 CE - 93/116 CE    ",
            "SQ",   "SQ - RISPETTA LE DIRETTIVE 96/20 CE  -   95/54 CE - 94/12 CEE - 93/116 CE    ",
            "SR",   "SR - RISPETTA LE DIRETTIVE 96/44 CE  -   92/97 CEE - 95/54 CE                ",
            "ST",   "ST - RISPETTA LA DIRETTIVA               96/69 CE                            ",
            "SU",   "SU - RISPETTA LE DIRETTIVE 96/20 CE  -   96/69 CE - 93/116 CE                ",
            "SV",   "SV - RISPETTA LE DIRETTIVE 96/20 CE  -   96/69 CE - 95/54 CE                 ",
            "SL",   "SL - RISPETTA LE DIRETTIVE 96/20 CE  -   91/542 CEE PUNTO 6.2.1 -B           ",
            "N6",   "N6 - RISPETTA LE DIRETTIVE 96/20 CE -    94/12 CE - 96/37 CE - 96/38 CE      ",
            "N7",   "N7 - RISPETTA LE DIRETTIVE 96/20 CE -    94/12 CE - 96/36 CE - 96/38 CE      ",
            "O",    "O - RISPETTA LA DIRETTIVA 96/1          CE                                  ",
            "O1",   "O1 - RISPETTA LE DIRETTIVE CE 96/20 -    94/12 - 95/56 - 96/36 - 96/37       ",
            "O3",   "O3 - RISPETTA LE DIRETTIVE CE 96/20 -    94/12 - 95/56 - 96/37 - 96/38       ",
            "O7",   "O7 - RISPETTA LE DIRETTIVE CE 96/20 -    94/12 - 96/36 - 96/37 - 96/38       ",
            "P",    "P - RISPETTA LA DIRETTIVA 95/54         CE                                  ",
            "P0",   "P0 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 94/12 - 95/56 - 96/36      ",
            "P1",   "P1 - RISPETTA LE DIRETTIVE CE 96/20      94/12  95/56  96/36  96/37  96/38   ",
            "P4",   "P4 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 94/12 - 95/56              ",
            "P6",   "P6 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 94/12 - 96/36              ",
            "P8",   "P8 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 94/12 - 96/38              ",
            "PH",   "PH - RISPETTA LE DIRETTIVE 93/59 CEE -   95/54  CE                           ",
            "PY",   "PY - RISPETTA LE DIRETTIVE 95/54  CE     91/542 CEE PUNTO 6.2.1. -B          ",
            "Q",    "Q - RISPETTA LE DIRETTIVE CE 96/20 -93/116 - 94/12- 95/56 - 96/38",
            "Q1",   "Q1 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 94/12 - 95/56 - 96/37      ",
            "Q6",   "Q6 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 94/12 - 96/36 - 96/37      ",
            "Q7",   "Q7 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 94/12 - 96/37 - 96/38      ",
            "Q8",   "Q8 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 94/12 - 96/36 - 96/38      ",
            "R2",   "R2 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116  94/12  95/56  96/36  96/37  ",
            "R3",   "R3 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116  94/12  95/56  96/36  96/38  ",
            "R4",   "R4 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116  94/12  95/56  96/37  96/38  ",
            "RH",   "RH - RISPETTA LE DIRETTIVE 93/59 CEE -   93/116 CE                           ",
            "RI",   "RI - RISPETTA LE DIRETTIVE 92/97/CEE -   94/12 CEE - 95/54                   ",
            "S2",   "S2 - RISPETTA DIRETTIVE CE 96/20  93/116 94/12  95/56  96/36  96/37  96/38   ",
            "S7",   "S7 - RISPETTA LE DIRETTIVE 96/20 CE -    95/54 CE - 94/12 CE - 96/36 CE      ",
            "S8",   "S8 - RISPETTA LE DIRETTIVE 96/20 CE -    95/54 CE - 94/12 CE - 96/37 CE      ",
            "S9",   "S9 - RISPETTA LE DIRETTIVE 96/20 CE -    95/54 CE - 94/12 CE - 96/38 CE      ",
            "SA",   "SA - RISPETTA LE DIRETTIVE 96/20 CE  -   96/44 CE                            ",
            "SB",   "SB - RISPETTA LE DIRETTIVE 96/20 CE  -   96/44 CE - 93/116 CE                ",
            "SC",   "SC - RISPETTA LE DIRETTIVE 96/20 CE  -   96/44 CE - 95/54 CE                 ",
            "SD",   "SD - RISPETTA LE DIRETTIVE 96/20 CE  -   96/44 CE - 95/54 CE - 93/116 CE     ",
            "SE",   "SE - RISPETTA LE DIRETTIVE 96/20 CE  -   96/1 CE - 95/54 CE                  ",
            "SF",   "SF - RISPETTA LE DIRETTIVE 96/20 CE  -   96/1 CE                             ",
            "SG",   "SG - RISPETTA LE DIRETTIVE 96/20 CE  -   95/54 CE - 94/12 CEE                ",
            "SH",   "SH - RISPETTA LE DIRETTIVE 96/20 CE  -   95/54 CE - 91/542 CEE PUNTO 6.2.1 -B",
            "SI",   "SI - RISPETTA LE DIRETTIVE 96/20 CE  -   94/12 CEE                           ",
            "SJ",   "SJ - RISPETTA LE DIRETTIVE 92/97 CE  -   96/69 CE                            ",
            "SK",   "SK - RISPETTA LE DIRETTIVE 92/97 CE  -   96/69 CE - 93/116 CE                ",
            "LX",   "LX - RISPETTA LE DIRETTIVE 92/97/CEE -   91/542 CEE PUNTO 6.2.1-A            ",
            "LY",   "LY - RISPETTA LE DIRETTIVE 92/97/CEE -   91/542 CEE PUNTO 6.2.1 -B           ",
            "M",    "M - RISPETTA LA DIRETTIVA 93/116        CE                                  ",
            "M0",   "M0 - RISPETTA LE DIRETTIVE 96/20 CE -    94/12 CE - 95/56 CE - 96/37 CE      ",
            "M3",   "M3 - RISPETTA LE DIRETTIVE 96/20 CE -    94/12 CE - 95/56 CE                 ",
            "M6",   "M6 - RISPETTA LE DIRETTIVE 96/20 CE -    94/12 CE - 96/37 CE                 ",
            "M7",   "M7 - RISPETTA LE DIRETTIVE 96/20 CE -    94/12 CE - 96/38 CE                 ",
            "M9",   "M9 - RISPETTA LE DIRETTIVE 96/20 CE -    94/12 CE - 95/56 CE - 96/36 CE      ",
            "MH",   "MH - RISPETTA LE DIRETTIVE 92/97/CEE -   93/59 CEE - 93/116 CE               ",
            "MI",   "MI - RISPETTA LE DIRETTIVE 94/12 CE  -   93/116 CE                           ",
            "MY",   "MY - RISPETTA LE DIRETTIVE 92/97/CEE -   91/542 CEE PUNTO 6.2.1-B - 95/54 CE ",
            "N1",   "N1 - RISPETTA LE DIRETTIVE 96/20 CE -    94/12 CE - 95/56 CE - 96/38 CE      ",
            "N5",   "N5 - RISPETTA LE DIRETTIVE 96/20 CE -    94/12 CE - 96/36 CE - 96/37 CE      ",
            "J3",   "J3 - RISPETTA LE DIRETTIVE CE 96/20      91/542-B  95/56  96/36  96/37  96/38",
            "J4",   "J4 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 91/542-B - 95/56            ",
            "J6",   "J6 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 91/542-B - 96/36            ",
            "J7",   "J7 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 91/542-B - 96/37            ",
            "JI",   "JI - RISPETTA LE DIRETTIVE 92/97/CEE -   94/12 CEE - 93/116 CE               ",
            "K0",   "K0 - RISPETTA DIRETTIVE CE 96/20  95/54  91/542-B  95/56  96/36  96/37  96/38",
            "K1",   "K1 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 91/542-B - 95/56 - 96/37    ",
            "K2",   "K2 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 91/542-B - 95/56 - 96/38    ",
            "K3",   "K3 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 91/542-B - 96/36 - 96/37    ",
            "K4",   "K4 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 91/542-B - 96/37 - 96/38    ",
            "K5",   "K5 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 91/542-B - 96/36 - 96/38    ",
            "K6",   "K6 - RISPETTA LE DIRETTIVE CE 96/20      95/54  91/542-B  95/56  96/36  96/37",
            "K7",   "K7 - RISPETTA LE DIRETTIVE CE 96/20      95/54  91/542-B  95/56  96/36  96/38",
            "K8",   "K8 - RISPETTA LE DIRETTIVE CE 96/20      95/54  91/542-B  95/56  96/37  96/38",
            "K9",   "K9 - RISPETTA LE DIRETTIVE CE 96/20      95/54  91/542-B  96/36  96/37  96/38",
            "KH",   "KH - RISPETTA LE DIRETTIVE 92/97/CEE -   93/59 CEE - 95/54 CE                ",
            "KM",   "KM - RISPETTA LE DIRETTIVE 92/97/CEE -   95/54/CE - 93/116/CE                ",
            "KO",   "KO - RISPETTA LE DIRETTIVE 92/97/CEE -   96/1/CE                             ",
            "KP",   "KP - RISPETTA LE DIRETTIVE 92/97/CEE -   95/54/CE - 96/1/CE                  ",
            "L",    "L - RISPETTA LA DIRETTIVA 92/97         CEE                                 ",
            "L0",   "L0 - RISPETTA DIRETTIVE CE 96/20 95/54   93/116 96/44 95/56 96/36 96/37 96/38",
            "L1",   "L1 - RISPETTA DIRETTIVE CE  96/20  95/54 93/116  96/44  95/56  96/36  96/38  ",
            "L2",   "L2 - RISPETTA DIRETTIVE CE  96/20  95/54 93/116  96/44  95/56  96/37  96/38  ",
            "L6",   "L6 - RISPETTA DIRETTIVE CE  96/20  95/54 93/116  96/44  96/36  96/37  96/38  ",
            "LH",   "LH - RISPETTA LE DIRETTIVE 92/97/CEE -   93/59  CEE                          ",
            "LI",   "LI - RISPETTA LE DIRETTIVE 92/97/CEE -   94/12/CEE                           ",
            "LM",   "LM - RISPETTA LE DIRETTIVE 92/97/CEE -   93/116/CE                           ",
            "LP",   "LP - RISPETTA LE DIRETTIVE 92/97/CEE -   95/54/CE                            ",
            "WJ",   "WJ - RISPETTA LA DIRETTIVA 2001/100/CE-B (EURO 4)                            ",
            "WN",   "WN - CONFORME ALLA DIRETTIVA 2000/25/CE -FASE I                              ",
            "WO",   "WO - CONFORME ALLA DIRETTIVA 2000/25/CE -FASE II                             ",
            "WP",   "WP - RISPETTA LA DIRETTIVA 2001/1/CE     RIF. 98/69/CE                       ",
            "WQ",   "WQ - RISPETTA LA DIRETTIVA 2001/1/CE     RIF 98/69/CE-B (EURO 4)             ",
            "WR",   "WR - RISPETTA LA DIRETTIVA 2001/27/CE -  RIF 1999/96/CE RIGA A               ",
            "WS",   "WS - RISPETTA LA DIRETTIVA 2001/27/CE    RIF 1999/96/CE RIGA B1 (EURO 4)     ",
            "WT",   "WT - RISPETTA LA DIRETTIVA 2001/27/CE    RIF 1999/96/CE RIGA B2 (EURO 5)     ",
            "WU",   "WU - RISPETTA LA DIRETTIVA 2001/27/CE RIF 1999/96/CE RIGA C (ECOL.MIGLIORATO)",
            "WZ",   "WZ - RISPETTA LA DIRETTIVA 2001/100/CE   -A                                  ",
            "CD+",   "CD+ - RISPETTA LE DIRETTIVE 88/436-89/458 CEE CON CATALIZZATORE               ",
            "CF",   "CF - RISPETTA LE DIRETTIVE 88/436-91/441 CEE                                 ",
            "DE-",   "DE- - RISPETTA LE DIRETTIVE 89/458-89/491 CEE SULL'INQUINAMENTO               ",
            "DF",   "DF - RISPETTA LE DIRETTIVE 89/458-91/441 CEE                                 ",
            "A2+", "A2+ - NON SUPERA IL 50% DELLE EMIS. 83/351CEE CON CATALIZZATORE               ",
            "UP",  "UP - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 96/69 - 96/36              ",
            "7Q",  "7Q - RISPETTA DIRETTIVE CE 92/97 - 95/54 93/116 - 96/69 - 96/38              ",
            "A3",  "A3 - RISPETTA LE DIRETTIVE CE 96/20 -    96/44 - 96/36 - 96/37 - 96/38       ",
            "B6",  "B6 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 96/44 - 95/56 - 96/36      ",
            "C8",  "C8 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116  96/44  95/56  96/36  96/37  ",
            "F5",  "F5 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/44 - 96/36 - 96/38       ",
            "H6",  "H6 - RISPETTA DIRETTIVE CE 96/20 - 95/54 93/116 - 96/44 - 96/38              ",
            "M5",   "M5 - RISPETTA LE DIRETTIVE 96/20 CE -    94/12 CE - 96/36 CE                 ",
            "O2",   "O2 - RISPETTA LE DIRETTIVE CE 96/20 -    94/12 - 95/56 - 96/36 - 96/38       ",
            "P7",  "P7 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116 - 94/12 - 96/37              ",
            "R8",  "R8 - RISPETTA LE DIRETTIVE CE 96/20 -    93/116  94/12  96/36  96/37  96/38  ",
            "S5",   "S5 - RISPETTA LE DIRETTIVE 96/20 CE -    95/54 CE - 94/12 CE - 95/56 CE      ",
            "J8",   "J8 - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 91/542-B - 96/38            ",
            "YM",  "YM - RISPETTA LE DIRETTIVE CE 96/20 -    95/54 - 96/1 - 95/56 - 96/37 - 96/38",
            "YV",  "YV - RISPETTA LA DIRETTIVA               98/69 CE                            ",
            "VB",   "VB - RISPETTA LA DIRETTIVA 98/69 CE-B    (EURO 4)                            ",
            "WA",  "WA - RISPETTA LA DIRETTIVA 98/77/CE  RIF.98/69/CE                            ",
            "WG",  "WG - RISPETTA LA DIRETTIVA 1999/96/CE    RIGA B1 (EURO 4)                    ",
            "WI",  "WI - RISPETTA LA DIRETTIVA 1999/96/CE    RIGA C (ECOL.MIGLIORATO)            ",
            "WX",  "WX - RISPETTA LA DIRETTIVA 2002/51/CE    FASE A (EURO 2)                     ",
            "WY",  "WY - RISPETTA LA DIRETTIVA 2002/51/CE    FASE B (EURO 3)                     ",
            "WK"  ,"WK - RISPETTA LA DIRETTIVA 2002/80/CE-A",
            "WW",  "WW - RISPETTA LA DIRETTIVA 2002/80/CE-B  (EURO 4)                            ",
            "W7",   "W7 - RISPETTA DIRETTIVA CEE 2003/76/CE-A",
            "W8",   "W8 - RISPETTA DIRETTIVA CEE 2003/76/CE-B (EURO 4)                            ",
            "W1",   "W1 - RISPETTA DIRETTIVA 2003/77/CE       RIF. 2002/51/CE FASE A (EURO 2)     ",
            "W2",   "W2 - RISPETTA DIRETTIVA 2003/77/CE       RIF. 2002/51/CE FASE B (EURO 3)     ",
            "QA",   "QA - RISP DIR 2001/27/CE RIF 1999/96/CE  RIGA B1 (EURO 4 CON DISP ANTIPARTIC)     ",
            "QB",   "QB - RISP DIR 2001/27/CE RIF 1999/96/CE  RIGA B2 (EURO 5 CON DISP ANTIPARTIC)     ",
            "QC",   "QC - RISP DIR 2001/27/CE RIF 1999/96/CE  RIGA C(ECOL.MIGLIOR E DISP ANTIPART)",
            "QD",   "QD - RISP DIR 2005/78/CE RIF 2005/55/CE  RIGA B1 (EURO 4 CON DISP ANTIPARTIC)    ",
            "QE",   "QE - RISP DIR 2005/78/CE RIF 2005/55/CE  RIGA B2 (EURO 5 CON DISP ANTIPARTIC)    ",
            "QF",   "QF - RISP DIR 2005/78/CE RIF 2005/55/CE  RIGA C(ECOL.MIGLIOR E DISP ANTIPART)",
            "QG",   "QG - RISP DIR 2006/51/CE RIF 2005/55/CE  RIGA B1 (EURO 4 CON DISP ANTIPARTIC)    ",
            "QH",   "QH - RISP DIR 2006/51/CE RIF 2005/55/CE  RIGA B2 (EURO 5 CON DISP ANTIPARTIC)    ",
            "QI",   "QI - RISP DIR 2006/51/CE RIF 2005/55/CE  RIGA C(ECOL.MIGLIOR E DISP ANTIPART)",
            "ZR",  "ZR - RISPETTA LA DIRETTIVA 2006/51/CE    RIF. 2005/55/CE RIGA B1 (EURO 4)    ",
            "ZS",  "ZS - RISPETTA LA DIRETTIVA 2006/51/CE    RIF. 2005/55/CE RIGA B2 (EURO 5)    ",
            "ZT",  "ZT - RISPETTA LA DIRETTIVA 2006/51/CE RIF. 2005/55/CE RIGA C(ECOL.MIGLIORATO)",
            "QM",  "QM - RISP DIR 2006/81/CE RIF. 2005/55/CE RIGA B1 (EURO 4)                    ",
            "QN",  "QN - RISP DIR 2006/81/CE RIF. 2005/55/CE RIGA B2 (EURO 5)                    ",
            "QO",  "QO - RISP DIR 2006/81/CE RIF. 2005/55/CE RIGA C  (ECOL.MIGLIOR)              ",
            "QP",  "QP - RISP DIR 2006/81/CE RIF. 2005/55/CE RIGA B1 (EURO 4 CON DISP ANTIPARTIC)",
            "QQ",  "QQ - RISP DIR 2006/81/CE RIF. 2005/55/CE RIGA B2 (EURO 5 CON DISP ANTIPARTIC)",
            "QR",  "QR - RISP DIR 2006/81/CE RIF. 2005/55/CE RIGA C(ECOL.MIGLIOR E DISP ANTIPART)",
            "QJ",  "QJ - RISPETTA LA DIRETTIVA 2006/96/CE-A  (EURO3)                             ",
            "QK",  "QK - RISPETTA LA DIRETTIVA 2006/96/CE-B  (EURO4)                             ",
            "QL",  "QL - RISPETTA LA DIRETTIVA 2006/96/CE-B  (EURO4 CON DISP ANTIPART)           ",
            "QS",   "QS - RISP DIR 2006/120/CE-FASE A (EURO 2)                                    ",
            "QT",   "QT - RISP DIR 2006/120/CE-FASE B (EURO 3)                                    ",
            "QW",   "QW - RISP IL REG 715/2007*692/2008       (EURO 5A CON DISP ANTIPART)         ",
            "QY",   "QY - RISP IL REG 715/2007*692/2008       (EURO 5B)                           ",
            "RA",   "RA - RISP IL REG 715/2007*692/2008       (EURO 5B CON DISP ANTIPART)         ",
            "RB",   "RB - RISP IL REG 715/2007*692/2008       (EURO 6A)                           ",
            "RC",   "RC - RISP IL REG 715/2007*692/2008       (EURO 6A CON DISP ANTIPART)         ",
            "RD",   "RD - RISP IL REG 715/2007*692/2008       (EURO 6B)                           ",
            "RE",   "RE - RISP IL REG 715/2007*692/2008       (EURO 6B CON DISP ANTIPART)         ",
            "RF",   "RF - RISP DIR 2008/74/CE RIF. 2005/55/CE RIGA B1 (EURO 4)                    ",
            "RK",   "RK - RISP DIR 2008/74/CE RIF. 2005/55/CE RIGA B1 (EURO 4 CON DISP ANTIPART)  ",
            "RL",   "RL - RISP DIR 2008/74/CE RIF. 2005/55/CE RIGA B2 (EURO 5 CON DISP ANTIPART)  ",
            "RM",   "RM - RISP DIR 2008/74/CE RIF. 2005/55/CE RIGA C(EURO 5 ECOL.MIGLIOR D.ANTIP.)",
            "RN",   "RN - RISPETTA DIR. 98/69                 (EURO 3 CON DISP ANTIPART)          ",
            "RO",   "RO - RISPETTA DIR. 98/77 RIF. 98/69      (EURO 3 CON DISP ANTIPART)          ",
            "RP",   "RP - RISPETTA DIR. 1999/102 RIF. 98/69   (EURO 3 CON DISP ANTIPART)          ",
            "RQ",   "RQ - RISPETTA DIR. 2001/1 RIF. 98/69     (EURO 3 CON DISP ANTIPART)          ",
            "RR",   "RR - RISPETTA DIR. 2001/100-A            (EURO 3 CON DISP ANTIPART)          ",
            "RS",   "RS - RISPETTA DIR. 2002/80-A             (EURO 3 CON DISP ANTIPART)          ",
            "RT",   "RT - RISPETTA DIR. 2003/76-A             (EURO 3 CON DISP ANTIPART)          ",
            "RU",   "RU - RISPETTA DIR. 2009/108/CE FASE A    (EURO 2)                            ",
            "RV",   "RV - RISPETTA DIR. 2009/108/CE FASE B    (EURO 3)                            ",
            "RZ",   "RZ - RISPETTA DIR. 2009/108/CE FASE C    (EURO 3)                            ",
            "A11",   "A11 - RIS IL REG 715/2007*566/2011        (EURO5A)                            ",
            "A12",   "A12 - RIS IL REG 715/2007*566/2011        (EURO5A CON DISP ANTIPART)          ",
            "A13",   "A13 - RIS IL REG 715/2007*566/2011        (EURO5B)                            ",
            "A14",   "A14 - RIS IL REG 715/2007*566/2011        (EURO5B COD DISP ANTIPART)          ",
            "A15",   "A15 - RIS IL REG 715/2007*566/2011        (EURO6A)                            ",
            "A16",   "A16 - RIS IL REG 715/2007*566/2011        (EURO6A COD DISP ANTIPART)          ",
            "A17",   "A17 - RIS IL REG 715/2007*566/2011        (EURO6B)                            ",
            "A18",   "A18 - RIS IL REG 715/2007*566/2011        (EURO6B COD DISP ANTIPART)          ",
            "A19",  "A19 - RISP IL REG 595/2009*64/2012A          (EURO VI)",
            "A20",  "A20 - RISP IL REG 595/2009*64/2012B          (EURO VI)",
            "A21",  "A21 - RISP IL REG 595/2009*64/2012C          (EURO VI)",
            "A27",   "A27 - RISP IL REG 630/2012 (EURO5A)                                           ",
            "A28",   "A28 - RISP IL REG 630/2012 (EURO5B)                                           ",
            "A29",   "A29 - RISP IL REG 630/2012 (EURO6A)                                           ",
            "A30",   "A30 - RISP IL REG 630/2012 (EURO6B)                                           ",
            "A31",   "A31 - RISP IL REG 630/2012 (EURO6C)                                           ",
            "ZL",   "ZL - RISPETTA LA DIRETTIVA 2005/78/CE    RIF. 2005/55/CE RIGA B1 (EURO 4)    ",
            "ZM",   "ZM - RISPETTA LA DIRETTIVA 2005/78/CE    RIF. 2005/55/CE RIGA B2 (EURO 5)    ",
            "ZN",   "ZN - RISPETTA LA DIRETTIVA 2005/78/CE RIF. 2005/55/CE RIGA C(ECOL.MIGLIORATO)",
            "QX",   "QX - RISPETTA IL REGOLAMENTO 715/2007*692/2008A (EURO 5A)",
            "XX1",  "XX1 - PROVA XX1",
            "XX2",  "XX2 - PROVAXX2",
            "QU",   "QU - RISPETTA LA DIR 2006/72/CE-FASE A   (EURO 2)                            ",
            "QV",   "QV - RISPETTA LA DIR 2006/72/CE-FASE B   (EURO 3)                            ",
            "QZ",   "QZ - RISPETTA LA DIR 2006/72/CE-FASE C   (EURO 3)                            ",
            "W3",   "W3 - CONFORME ALLA DIRETTIVA 2000/25/CE - FASE III A",
            "W9",   "W9 - CONFORME ALLA DIRETTIVA 2000/25/CE - FASE III B",
            "X3",  "X3 - CONFORME ALLA DIRETTIVA 2000/25/CE - FASE IV",
            "RG",   "RG - RISP DIR 2008/74/CE RIF. 2005/55/CE RIGA B2 (EURO 5)                    ",
            "ZY",   "ZY - RISPETTA LA DIRETTIVA 2006/72/CE           (EURO 3)                     ",
            "Z1",   "Z1 - RISP LA DIR 2001/1/CE RIF 98/69/CE-B(EURO 4 CON DISP ANTIPARTICOLATO)   ",
            "Z5",   "Z5 - RISP LA DIR 2001/100/CE-B           (EURO 4 CON DISP ANTIPARTICOLATO)   ",
            "Z6",   "Z6 - RISP LA DIR 2002/80/CE-B            (EURO 4 CON DISP ANTIPARTICOLATO)   ",
            "Z7",   "Z7 - RISP LA DIR 2003/76/CE-B            (EURO 4 CON DISP ANTIPARTICOLATO)   ",
            "ZW",   "ZW - RISPETTA LA DIRETTIVA 2006/27/CE    FASE A (EURO 2)                     ",
            "ZX",   "ZX - RISPETTA LA DIRETTIVA 2006/27/CE    FASE B (EURO 3)                     ",
            "A22",  "A22 - RISP. IL REG. 459/2012 (EURO 5A)",
            "A23",  "A23 - RISP. IL REG. 459/2012 (EURO 5B)",
            "A24",  "A24 - RISP. IL REG. 459/2012 (EURO 6A)",
            "A25",  "A25 - RISP. IL REG. 459/2012 (EURO 6B)",
            "A26",  "A26 - RISP. IL REG. 459/2012 (EURO 6C)",
            "RJ",   "RJ - RISP DIR 2008/74/CE RIF. 2005/55/CE RIGA C (EURO 5 ECOL.MIGLIOR)        ",
            "A32",  "A32 - RISP IL REG 195/2013 (EURO5A)                                           ",
            "A33",  "A33 - RISP IL REG 195/2013 (EURO5B)                                           ",
            "A34",  "A34 - RISP IL REG 195/2013 (EURO6A)                                           ",
            "A35",  "A35 - RISP IL REG 195/2013 (EURO6B)                                           ",
            "A36",  "A36 - RISP IL REG 195/2013 (EURO6C)                                           ",
            "A37",  "A37 - RISP IL REG 143/2013 (EURO5A)                                           ",
            "A38",  "A38 - RISP IL REG 143/2013 (EURO5B)                                           ",
            "A39",  "A39 - RISP IL REG 143/2013 (EURO6A)                                           ",
            "A40",  "A40 - RISP IL REG 143/2013 (EURO6B)                                           ",
            "A41",  "A41 - RISP IL REG 143/2013 (EURO6C)                                           ",
            "ZZ",   "ZZ - N/A",
            "A42",  "A42 - RISP REG 595/2009*133/2014A (EURO6)                                     ",
            "A43",  "A43 - RISP REG 595/2009*133/2014B (EURO6)                                     ",
            "A44",  "A44 - RISP REG 595/2009*133/2014C (EURO6)                                     ",
            "A45",  "A45 - RISP IL REG 136/2014 (EURO5A)                                           ",
            "A46",  "A46 - RISP IL REG 136/2014 (EURO5B)                                           ",
            "A47",  "A47 - RISP IL REG 136/2014 (EURO6A)                                           ",
            "A48",  "A48 - RISP IL REG 136/2014 (EURO6B)                                           ",
            "A49",  "A49 - RISP IL REG 136/2014 (EURO6C)                                           ",
            "A50",  "A50 - RISP IL REG 595/2009*136/2014A      (EURO VI)                           ",
            "A51",  "A51 - RISP IL REG 595/2009*136/2014B      (EURO VI)                           ",
            "A52",  "A52 - RISP IL REG 595/2009*136/2014C      (EURO VI)                           ",
            "A53",  "A53 - RISPETTA LA DIR. 2013/60/UE FASE A  (EURO 2)",
            "A57",  "A57 - RISP. IL REG. 595/2009*627/2014A    (EUROVI)                           ",
            "A58",  "A58 - RISP. IL REG. 595/2009*627/2014B    (EUROVI)                           ",
            "A59",  "A59 - RISP. IL REG. 595/2009*627/2014C   (EUROVI)                           ",
            "A54",  "A54 - RISPETTA LA DIR. 2013/60/UE FASE B  (EURO 3)",
            "A55",  "A55 - RISPETTA LA DIR. 2013/60/UE FASE C  (EURO 3)",
            "A56",  "A56 - RISPETTA LA DIRETTIVA 2013/60/UE    (EURO3)",
            "A60",  "A60 - RISPETTA IL REG. 168/2013/UE (EURO4)",
            "A61",  "A61 - RISP IL REG 2015/45 (EURO5 A)",
            "A62", "A62 - RISP REG 2015/45 (EURO 5B)",
            "A63", "A63 - RISP 2015/45 (EURO 6A)",
            "A64", "A64 - RISP REG 2015/45 (EURO 6B)",
            "A65", "A65 - RISP REG 2015/45 (EURO 6C)",
            "A66", "A66 - RISP IL REG 134/2014/UE (EURO 4 )",
            "A67", "A67 - RISP REG 2015/45 (EURO 5B)",
            "A68", "A68 - RISP REG 2015/45 (EURO 5B)",
            "A69", "A69 - RISP REG 2015/45 (EURO 5B)",
            "A84", "A84 - RISP REG UE 2016/427 J (EURO 5B)",
            "A85", "A85 - RSP REG UE 2016/646 W (EURO 6B)",
            "A86", "A86 - RISP. REG. 2016/646 W - (EURO 6B)",
            "A87", "A87 - RISP. REG. 2016/646 X - (EURO 6B)",
            "A88", "A88 - RISP. REG. 2016/646 Y - (EURO 6B)",
            "A89", "A89 - RISP. REG. 2016/646 ZA - (EURO 6C)",
            "A90", "A90 - RISP. REG. 2016/646 ZB - (EURO 6C)",
            "A91", "A91 - RISP. REG. 2016/646 ZC - (EURO 6C)",
            "A92", "A92 - RISP. REG. 2016/646 ZD - (EURO 6C)",
            "A93", "A93 - RISP. REG. 2016/646 ZE - (EURO 6C)",
            "A94", "A94 - RISP. REG. 2016/646 ZF - (EURO 6C)",
            "A95", "A95 - RISP. REG. 2016/427 W - (EURO 6B)",
            "A96", "A96 - RISP. REG. 2016/427 ZD - (EURO 6C)",
            "A97", "A97 - RISP. REG. 2016/427 ZF - (EURO 6C)",
            "A98", "A98 - RISP. REG. 2016/427 Y - (EURO 6B)",
            "A99", "A99 - RISP. REG. 2016/427 ZC - (EURO 6C)",
            "B00", "B00 - RISP. REG. 2016/427 X - (EURO 6B)",
            "B01", "B01 - RISP. REG. 2016/427 ZA - (EURO 6C)",
            "B02", "B02 - RISP. REG. 2016/427 ZB - (EURO 6C)",
            "B03", "B03 - RISP. REG. 2016/427 ZE - (EURO 6C)",
            "B04", "B04 - RISP. REG. 2016/427 ZJ - (EURO 6D)",
            "B05", "B05 - RISP. REG. 2016/427 ZK (EURO 6D)",
            "B06", "B06 - RISP. REG. 2016/427 PLN (EURO 6D)",
            "B07", "B07 - RISP. REG. 2016/646 ZJ - (EURO 6D)",
            "B08", "B08 - RISP REG 2016/646 ZK -(EURO 6D)",
            "B09", "B09 - RISP. REG. 2016/646 PLN (EURO 6D)",
            "B10", "B10 - RISP REG 2016/646 U -(EURO 6B)",
            "B11", "B11 - RISP REG 2016/646 V -(EURO 6B)",
            "B12", "B12 - RISP REG 2016/646 L -(EURO 5B)",
            "B13", "B13 - RISP REG 2016/646 M -(EURO 5B)",
            "B14", "B14 - RISP REG 2016/646 J -(EURO 5B)",
            "B15", "B15 - RISP REG 2016/646 K -(EURO 5B)",
            "B16", "B16 - RISP REG 2016/646 T -(EURO 6B)",
            "B17", "B17 - RISP REG 2016/427 J -(EURO 5B)",
            "B18", "B18 - RISP REG 2016/427 K -(EURO 5B)",
            "B19", "B19 - RISP REG 2016/427 L -(EURO 5B)",
            "B20", "B20 - RISP REG 2016/427 M -(EURO 5B)",
            "B21", "B21 - RISP REG 2016/427 T -(EURO 6B)",
            "B22", "B22 - RISP REG 2016/427 U -(EURO 6B)",
            "B23", "B23 - RISP REG 2016/427 V -(EURO 6B)",
            "B24", "B24 - RISP. REG. 2016/646 ZH - (EURO 6D-TEMP)",
            "B25", "B25 - RISP. REG. 2016/646 ZG - (EURO 6D-TEMP)",
            "B26", "B26 - RISP. REG. 2016/646 ZI - (EURO 6D-TEMP)",
            "B27", "B27 - RISP. REG. 2016/427 ZG - (EURO 6D-TEMP)",
            "B28", "B28 - RISP. REG. 2016/427 ZH (EURO 6D-TEMP)",
            "B29", "B29 - RISP. REG. 2016/427 ZI - (EURO 6D-TEMP)",
            "B30", "B30 - RISP. IL REG. 595/2009*2016/1718C   (EUROVI)",
            "B31", "B31 - RISP. IL REG. 595/2009*2016/1718D   (EUROVI)",
            "B33", "B33 - RISP REG UE 2017/1221 W EURO 6 B",
            "B34", "B34 - RISP REG UE 2017/1221 Y EURO 6B",
            "B35", "B35 - RISP REG UE 2017/1151 AA EURO 6 C",
            "B36", "B36 - RISP REG UE 2017/1151 AB EURO 6C",
            "B37", "B37 - RISP REG UE 2017/1151 AC EURO 6C",
            "B38", "B38 - RISP REG UE 2017/1154 AA EURO 6 C",
            "B39", "B39 - RISP REG UE 2017/1154 AB EURO 6 C",
            "B40", "B40 - RISP REG UE 2017/1154 AC EURO 6 C",
            "B41", "B41 - RISP REG UE 2017/1347 AA EURO 6C",
            "B42", "B42 - RISP REG UE 2017/1347 AB EURO 6C",
            "B43", "B43 - RISP REG UE 2017/1347 AC EURO 6C",
            "B44", "B44 - RISP REG UE 2017/1151 W  EURO 6 B",
            "B45", "B45 - RISP REG UE 2017/1221 ZD  EURO 6C",
            "B46", "B46 - RISP REG UE 2017/1151 ZA  EURO 6C",
            "B47", "B47 - RISP REG UE 2017/1347 AG EURO 6D TEMP",
            "B48", "B48 - RISP REG UE 2017/1151 AD  EURO 6 C",
            "B49", "B49 - RISP REG UE 2017/1151 AG  EURO 6D-TEMP",
            "B50", "B50 - RISP REG UE 2017/1151 AJ  EURO 6 D",
            "B51", "B51 - RISP REG UE 2017/1154 AD  EURO 6 C",
            "B52", "B52 - RISP REG UE 2017/1154 AG  EURO 6D-TEMP",
            "B53", "B53 - RISP REG UE 2017/1154 AJ  EURO 6D",
            "B54", "B54 - RISP REG UE 2017/1347 AD EURO 6C",
            "B55", "B55 - RISP REG UE 2017/1347 AJ EURO 6D",
            "B56", "B56 - RISP REG UE 2017/1154 W  EURO 6B",
            "B57", "B57 - RISP REG UE 2017/1347 W EURO 6B",
            "B58", "B58 - 595/2009*2017/1347C",
            "B59", "B59 - RISP. IL REG. 595/2009*2017/1347D   (EUROVI)",
            "B60", "B60 - RISP REG UE 2017/1347 BG EURO 6D TEMP EVAP",
            "B61", "B61 - RISP REG UE 2017/1347 Y EURO 6B",
            "B62", "B62 - RISP REG UE 2017/1347 ZD EURO 6C",
            "B63", "B63 - RISP REG UE 2017/1347 X EURO 6B",
            "B64", "B64 - RISP REG UE 2017/1151 X EURO 6 B",
            "B65", "B65 - RISP REG UE 2017/1347 AX",
            "B66", "B66 - RISP REG UE 2017/1154 AY",
            "B67", "B67 - RISP REG UE 2017/1347 BH EURO 6D-TEMP-EVAC",
            "B68", "B68 - RISP. IL REG. 595/2009*2017/2400C (EUROVI)",
            "B69", "B69 - RISP. IL REG. 595/2009*2017/2400D (EUROVI)",
            "B70", "B70 - RISP IL REG 2017/1221 AG EURO 6D-TEMP",
            "B71", "B71 - RISP REG UE 2017/1347 BI EURO 6D-TEMP-EVAP",
            "B72", "B72 - RISP REG UE 2017/1347 AH EURO 6D-TEMP",
            "B73", "B73 - RISP REG UE 2017/1347 AL  EURO 6D",
            "B74", "B74 - RISP REG UE 2017/1347 AI",
            "B75", "B75 - RISP REG UE 2017/1347 Y EURO 6B",
            "B76", "B76 - RISP REG UE 2017/1347 Y  EURO 6B",
            "B77", "B77 - RISP REG UE 2017/134 AF EURO 6C EVAP",
            "B78", "B78 - RISP REG UE 2017/1347 AI",
            "B79", "B79 - RISP REG UE 2017/1347 AI EURO 6D-TEMP",
            "B80", "B80 - RISP. IL REG. 595/2009*2018/932C (EUROVI)",
            "B81", "B81 - RISP. IL REG. 595/2009*2018/932D (EUROVI)",
            "B82", "B82 - RISP REG UE 2017/1221 AD EURO 6 C",
            "B83", "B83 - RISP REG UE 2017/1347 AM EURO 6D-ISC ",
            "B84", "B84 - RISP REG UE 2017/1347 AY ",
            "B85", "B85 - RISP REG UE 2018/1832 AG EURO 6D-TEMP",
            "B86", "B86 - RISP REG UE 2018/1832 DG EURO6D-TEMP-EVAP-ISC",
            "B87", "B87 - RISP REG UE 2018/1832 AX",
            "B88", "B88 - RISP REG UE 2018/1832 CH EURO6D-TEMP-EVAP-ISC",
            "B89", "B89 - CONFORME AL REG UE 2018/985 FASE V",
            "B90", "B90 - RISP. DIRETTIVA 97/68/CE - FASE IV",
            "B91", "B91 - RISP REG UE 2018/1832 AM EURO 6D-ISC",
            "B92", "B92 - RISP REG UE 2018/1832 BI EURO 6D-TEMP-EVAP",
            "B93", "B93 - RISP REG UE 2018/1832CG EURO6D-TEMP-ISC",
            "B94", "B94 - RISP REG UE 2017/1347AH EURO 6D-TEMP",
            "B95", "B95 - RISP REG UE 2017/1347 AZ (EURO N.D.)",
            "B96", "B96 - RISP REG UE 2017/1347 AZ (EURO N.D.)",
            "B97", "B97 - RISP REG UE 2018/1832 AD EURO 6C",
            "B98", "B98 - RISP REG UE 2018/1832 BG EURO 6D-TEMP-EVAP",
            "B99", "B99 - CONFORME AL REG UE 2018/985 FASE IV",
            "C00", "C00 - RISP REG UE 2018/1832 BH EURO 6D-TEMP-EVAP",
            "C01", "C01 - RISP REG UE 2018/1832 CI EURO6D-TEMP-EVAP-ISC",
            "C02", "C02 - RISP REG UE 2018/1832 AP EURO 6D-ISC-FCM",
            "C03", "C03 - RISP REG UE 2018/1832 AF EURO6C-EVAP",
            "C04", "C04 - RISP REG UE 2018/1832 AN EURO 6D-ISC",
            "C05", "C05 - RISP REG UE 2018/1832 AO EURO 6D-ISC",
            "C06", "C06 - RISP REG UE 2018/1832CH EURO6D-TEMP-EVAP-ISC",
            "C07", "C07 - RISP REG UE 2018/1832 BI EURO6D-TEMP-EVAP",
            "C08", "C08 - RISP REG UE 2018/1832 AH EURO 6D-TEMP",
            "C09", "C09 - RISP IL REG 134/2014/UE (EURO 5)",
            "C10", "C10 - RISP REG UE 2017/1151 AP EUROD-ISC-FCM",
            "C11", "C11 - RISP REG 2018/1832 AL EURO 6D",
            "C12", "C12 - RISP REG UE 2018/1832 BI EURO6D-TEMP-EVAP",
            "C13", "C13 - RISP REG UE 2018/1832 CI EURO6D-TEMP-EVAP-ISC",
            "C14", "C14 - RISP REG UE 2018/1832 AE EURO 6C-EVAP",
            "C15", "C15 - RISP REG UE 2018/1832 AO EURO6D-ISC"
    };
}

package com.calmevio.targapolice;

/**
 * Process-wide state held in public static fields. Every value lives until the process ends, and
 * any class can overwrite it, so readers see whatever the last writer stored.
 */
public class AppGlobals {

    /**
     * Boxed Boolean rather than boolean, so a caller can store null here. Using a null value in an
     * if or with ! then throws NullPointerException on unboxing. The same holds for every Boolean
     * field below.
     */
    public static Boolean TastieraPrimoPiano = false;

    /**
     * Text fields start as "" rather than null. Calls such as isEmpty() or equals() on them stay
     * valid until some writer stores null.
     */
    public static String DataScadenzaRevisione = "";

    public static String DataScadenzaRevisione2 = "";

    public static String DataScadenzaAssicurazione = "";

    public static String CompagniaAssicuratrice = "";

    public static String NumeroPolizza = "";

    public static String NoteAss = "";

    public static String DataSospensioneAssicurazione = "";

    public static String DataDecorrenzaAssicurazione = "";

    public static String SituazioneVeicolo = "";

    public static String RevisioneValida = "";

    public static String DataFineComporto = "";

    public static String DataUltimaRevisione = "";

    public static String targaVeicolo = "";

    public static String tipoVeicolo = "";

    public static String documento = "";

    public static String tipoDocumento = "";

    public static String origineNascita = "";

    public static String CodiceStatoEstero = "";

    public static String AciPraMatricola = "";

    public static String AciPraPassword = "";

    public static String AciPraMatricola_1 = "";

    public static String AciPraPassword_1 = "";

    public static String VVRmatricola = "";

    public static String VVRpassword = "";

    public static String VVRmatricola_1 = "";

    public static String VVRpassword_1 = "";

    public static String PuntiMatricola = "";

    public static String PuntiPassword = "";

    public static String PuntiMatricola_1 = "";

    public static String PuntiPassword_1 = "";

    public static String VisuraMatricola = "";

    public static String VisuraPassword = "";

    public static String VisuraMatricola_1 = "";

    public static String VisuraPassword_1 = "";

    public static Boolean CntrRevAss = false;

    public static Boolean CntrRubata = false;

    public static Boolean CntrUltimaRev = false;

    public static Boolean CntrVibra = false;

    public static Boolean cntrBlackWhiteList = false;

    public static Boolean CntrStoricoRevisioni = false;

    /**
     * One declaration holding four separate int fields, each starting at 0.
     */
    public static int CheckA = 0, CheckB = 0, CheckC = 0, CheckE = 0;

    public static String SECRET_KEY1 = "";
    public static String SECRET_KEY2 = "";

    public static String IP_Server = "";

    public static String IP_ServerAuto = "";

    public static Boolean AutenticazioneMCTC = false;

    public static Boolean AvvisoPagamentoVisure = false;

    public static String ImpostazioniPass = "";

    public static Boolean ImpostazioniProtezione = false;

    public static String BWlistNomeEnte = "";

    public static Boolean CntrSuona = false;

    public static Boolean CntrLocalizzazione = false;

    public static Boolean CntrMarcaVeicoloSito = false;

    public static Boolean CntrMarcaVeicoloUnipol = false;

    public static String UnipolSaiUsername = "";

    public static String UnipolSaiPassword = "";

    public static Boolean CntrUltimaFormalita = false;

    public static Boolean CntrProvImmatricolazione = false;

    public static String BloccoPass = "";

    public static Boolean BloccoAttivo = false;

    public static String NumeroTelaioEucaris = "";

    public static Boolean PassaggioWeb1toEucarisTelaio = false;

    public static String DataScadenzaAbbonamento = "";
    public static String CodiceIDutente = "";

    public static String NomeUtenteAbbonamento = "";
    public static String PassUtenteAbbonamento = "";

    public static Boolean AbbonamentoFatto = false;

    public static String DataRinnovoAbbonamento = "";

    public static String emialRegistrata = "";

    public static String nomeEnteUtente = "";

    public static String abilitazioneAltriServizi = "";

    public static Boolean CntrBlackList_CF = false;

    public static String usoPoliziaLocale = "";

    public static String IDchiamanteRegistrazione = "";

    public static String NomeUtenteTargaPolice = "";
    public static String PasswordUtenteTargaPolice = "";

    public static Boolean CntrVVR = false;

    public static Boolean VisualizzaDataControllo = false;

    public static String DataControlloRiferimento = "";

    public static String targaVeicoloSwitch = "";
    public static String tipoVeicoloSwitch = "";

    public static String datiMCTCSwitch = "";
    public static String datiMCTC_cdc_Switch = "";
    public static String datiMCTCSpatenteSwitch = "";
    public static String datiMCTCSpatenteSwitch2 = "";

    public static String datiPRAswitch = "";

    public static String numeroPatenteSwitch = "";
    public static String numeroPatenteSwitch2 = "";

    public static String anteprimaPatenteSwitch = "";
    public static String anteprimaPatenteSwitch2 = "";

    public static String datiMCTCSwitchAnagrafica = "";
    public static String datiMCTCSwitchAnagrafica2 = "";
    public static String datiMCTCSwitchAnagrafica3 = "";
    public static String datiMCTCSwitchAnagrafica4 = "";

    public static Boolean PassaggioTargaTelaioEucaris = false;

    public static String codiceFiscaleSwitch = "";
    public static String codiceFiscaleSwitch2 = "";

    public static int indicePatente = 0;
    public static int indiceAnagrafica = 0;

    public static String cognomeAnag = "";
    public static String nomeAnag = "";
    public static String dataNascitaAnag = "";

    public static String cognomeAnag2 = "";
    public static String nomeAnag2 = "";
    public static String dataNascitaAnag2 = "";

    public static String luogoNascitaAnag1 = "";
    public static String luogoNascitaAnag2 = "";

    public static int VersioneDisponibile = 0;

    public static String DataRiferimentoControllo = "";
    public static String DataOdierna = "";

    public static Boolean InserimentoAutomatico = false;
    public static Boolean AvvioLoginAci = false;
    public static Boolean AttivoDisplay = false;

    public static Boolean CntrVisuraProprietarioFree = false;
    public static Boolean CntrVisuraPatenteFree = false;

    // Defaults for the OCR, captcha and plate-recognizer settings
    static {
        // Runs once, when the class is first initialized. Java runs static initializers in textual
        // order, so these assignments follow every field initializer above. They are done before
        // any code can read the fields through this class.
        CntrVisuraVincoliFree_app = false;

        TargaOCRswitch = "";

        // An int, unlike the Boolean and String settings in this block, so it cannot hold null.
        CodiceBroadcastIntent = 0;

        CntrRevAssOCR = false;
        CntrBlackWhiteListOCR = false;
        CntrVisuraProprietarioOCR = false;
        CntrVisuraPatenteOCR = false;
        CntrOCR5 = false;
        CntrVincoliFreeOCR_app = false;
        CntrBlackListCF_OCR = false;
        CntrVeicoloRubato_OCR = false;

        ApiKeyCaptcha = "";
        CntrCaptchaMinistero = false;

        ApiTokenPlateRecognizer = "";
        CntrPlateRecognizer = false;
    }
}

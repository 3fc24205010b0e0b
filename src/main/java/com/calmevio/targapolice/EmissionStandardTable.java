package com.calmevio.targapolice;

// Shared static configuration and session state, plus the country name and
// country code tables.
public class EmissionStandardTable {
    /**
     * Every field from here down to ListaStati is static, so one value is shared by all callers in
     * the process, and a write made anywhere is seen everywhere. The Boolean fields are wrapper
     * objects that start as null. Testing one directly in a condition before it is assigned
     * unboxes null and throws NullPointerException.
     */
    public static Boolean TastieraPrimoPiano;
    public static String DataScadenzaRevisione;
    public static String DataScadenzaRevisione2;

    //PER LO SWITCH AL GESTIONALE
    public static String DataScadenzaAssicurazione;
    public static String CompagniaAssicuratrice;
    public static String NumeroPolizza;
    public static String NoteAss;
    public static String DataSospensioneAssicurazione;
    public static String DataDecorrenzaAssicurazione;
    public static String SituazioneVeicolo;
    public static String RevisioneValida;
    public static String DataFineComporto;
    public static String DataUltimaRevisione;
    public static String targaVeicolo;
    public static String tipoVeicolo;
    public static String documento;
    public static String tipoDocumento;
    public static String origineNascita;
    public static String CodiceStatoEstero;
    public static String AciPraMatricola;
    public static String AciPraPassword;
    /**
     * Each field ending in _1 sits beside a field of the same name without the suffix. They are
     * separate slots, and writing one leaves the other unchanged.
     */
    public static String AciPraMatricola_1;
    public static String AciPraPassword_1;
    public static String VVRmatricola;
    public static String VVRpassword;
    public static String VVRmatricola_1;
    public static String VVRpassword_1;
    public static String PuntiMatricola;
    public static String PuntiPassword;
    public static String PuntiMatricola_1;
    public static String PuntiPassword_1;
    public static String VisuraMatricola;
    public static String VisuraPassword;
    public static String VisuraMatricola_1;
    public static String VisuraPassword_1;

    /**
     * Null until assigned, like every Boolean in this class. Boolean.TRUE.equals(flag) reads an
     * unassigned flag as false instead of throwing.
     */
    public static Boolean CntrRevAss;
    public static Boolean CntrRubata;
    public static Boolean CntrUltimaRev;
    public static Boolean CntrVibra;
    public static Boolean cntrBlackWhiteList;


    public static Boolean CntrStoricoRevisioni;
    /**
     * The int fields start at 0 and the String fields at null until something assigns them, so a
     * caller cannot tell an unset value from an assigned 0 or null.
     */
    public static int CheckA;
    public static int CheckB;
    public static int CheckC;
    public static int CheckE;
    /**
     * Plain static Strings, so whatever is stored here stays reachable from any class for as long
     * as the process lives.
     */
    public static String SECRET_KEY1;
    public static String SECRET_KEY2;
    public static String IP_Server;

    public static String IP_ServerAuto;

    public static Boolean AutenticazioneMCTC;
    public static Boolean AvvisoPagamentoVisure;

    public static String ImpostazioniPass;
    public static Boolean ImpostazioniProtezione;
    public static String BWlistNomeEnte;
    public static Boolean CntrSuona;
    public static Boolean CntrLocalizzazione;
    public static Boolean CntrMarcaVeicoloSito;
    public static Boolean CntrMarcaVeicoloUnipol;


    public static String UnipolSaiUsername;
    public static String UnipolSaiPassword;
    public static Boolean CntrUltimaFormalita;
    public static Boolean CntrProvImmatricolazione;
    public static String BloccoPass;
    public static Boolean BloccoAttivo;
    public static String NumeroTelaioEucaris;
    public static Boolean PassaggioWeb1toEucarisTelaio;
    public static String DataScadenzaAbbonamento;
    public static String CodiceIDutente;
    public static String NomeUtenteAbbonamento;
    public static String PassUtenteAbbonamento;
    public static Boolean AbbonamentoFatto;
    public static String DataRinnovoAbbonamento;
    public static String emialRegistrata;
    public static String nomeEnteUtente;
    public static String abilitazioneAltriServizi;
    public static Boolean CntrBlackList_CF;
    public static String usoPoliziaLocale;
    public static String IDchiamanteRegistrazione;
    public static String NomeUtenteTargaPolice;
    public static String PasswordUtenteTargaPolice;
    public static Boolean CntrVVR;
    public static Boolean VisualizzaDataControllo;
    public static String DataControlloRiferimento;
    public static String targaVeicoloSwitch;
    public static String tipoVeicoloSwitch;
    public static String datiMCTCSwitch;
    public static String datiMCTC_cdc_Switch;
    public static String datiMCTCSpatenteSwitch;
    public static String datiMCTCSpatenteSwitch2;
    public static String datiPRAswitch;
    public static String numeroPatenteSwitch;
    public static String numeroPatenteSwitch2;
    public static String anteprimaPatenteSwitch;
    public static String anteprimaPatenteSwitch2;
    public static String datiMCTCSwitchAnagrafica;
    public static String datiMCTCSwitchAnagrafica2;
    public static String datiMCTCSwitchAnagrafica3;
    public static String datiMCTCSwitchAnagrafica4;
    public static String codiceFiscaleSwitch;

    public static Boolean PassaggioTargaTelaioEucaris;
    public static String codiceFiscaleSwitch2;
    public static int indicePatente;
    public static int indiceAnagrafica;
    public static String cognomeAnag;
    public static String nomeAnag;
    public static String dataNascitaAnag;
    public static String cognomeAnag2;
    public static String nomeAnag2;
    public static String dataNascitaAnag2;
    public static String luogoNascitaAnag1;
    public static String luogoNascitaAnag2;
    public static int VersioneDisponibile;
    public static String DataRiferimentoControllo;
    public static String DataOdierna;
    public static Boolean InserimentoAutomatico;
    public static Boolean AvvioLoginAci;
    public static Boolean AttivoDisplay;
    public static Boolean CntrVisuraProprietarioFree;
    public static Boolean CntrVisuraPatenteFree;
    public static Boolean CntrVisuraVincoliFree_app;
    public static String TargaOCRswitch;
    public static int CodiceBroadcastIntent;
    public static Boolean CntrRevAssOCR;
    public static Boolean CntrBlackWhiteListOCR;
    public static Boolean CntrVisuraProprietarioOCR;
    public static Boolean CntrVisuraPatenteOCR;
    public static Boolean CntrOCR5;
    public static Boolean CntrVincoliFreeOCR_app;
    public static Boolean CntrBlackListCF_OCR;
    public static Boolean CntrVeicoloRubato_OCR;
    public static String ApiKeyCaptcha;
    public static Boolean CntrCaptchaMinistero;

    public static String ApiTokenPlateRecognizer;
    public static Boolean CntrPlateRecognizer;

    /**
     * Parallel to CodiciStati: the name at index i pairs with the code at the same index, and both
     * arrays hold 248 entries. Adding or removing a name here needs the matching code added or
     * removed there at the same position, or every later pair shifts. Some names repeat with
     * different codes, such as ARMENIA, GEORGIA, KAZAKSTAN and SERBIA, so a search by name only
     * ever finds the first of them. Unlike the rest of the class this array is not static, so it
     * can only be reached through an instance.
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
     * Same order and length as ListaStati. For example, index 0 pairs AFGHANISTAN with AFG, index
     * 11 pairs the first ARMENIA with ARM, index 12 pairs the second with ARN, and index 247 pairs
     * ZIMBABWE with ZIM. Many codes look nothing like their names, as with ARGENTINA and RAG, so
     * the pairing rests on position alone.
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



}

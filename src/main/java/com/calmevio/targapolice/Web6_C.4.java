package com.calmevio.targapolice;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen that shows the vehicle records returned for each state in a cross-border plate lookup.
 * Clicking a state's row renders that state's vehicles into text1 and also builds the same content
 * as HTML in testoEsportPDF.
 */
public class Web6_C extends Activity {

    /**
     * These static fields are shared by every instance of the screen. The click handler resets
     * DataRadiazione, StatoEucarisScelto, indiceStatoEucaris, nomeStatoEucaris and
     * numeroTelaioEucaris. rispostaTotale, targaA1 and targaB1 are only read here, so they must be
     * filled before a state button is clicked.
     */
    static String DataRadiazione = "";
    static String StatoEucarisScelto = "";
    static String indiceStatoEucaris = "";
    static String nomeStatoEucaris = "";
    static String numeroTelaioEucaris = "";
    /**
     * The full response text that every block below is cut from with plain indexOf/substring on
     * tag strings. If it is empty, every search misses and the click shows nothing.
     */
    static String rispostaTotale = "";
    static String targaA1;
    static String targaB1;

    /**
     * Set to TRUE while rendering when a revision deadline or a registration end date is judged
     * past. It is reset to FALSE after the sound and vibration step, so each completed click
     * starts without an alarm.
     */
    Boolean Allarme;
    LinearLayout LinearLayout0;
    TargaInfoAdapter adapterListView2;
    LinearLayout linearLayoutDati;
    LinearLayout linearLayoutNuovaRicerca;
    LinearLayout linearLayoutSimilitudine;
	/**
	 * Parallel to text1: every line appended to the screen is also appended here as HTML for
	 * export and for the history record. The two must be kept in step when adding or removing a
	 * field.
	 */
	String testoEsportPDF;
    TextView text1;
    Boolean PresentiPiuTarghe;
    AppGlobals glo;
    /**
     * Set to 2 when a state's vehicle data is opened from the list.
     */
    int PaginaAperta;

    /**
     * One row for the multi-vehicle list. From its use below, test1 is an HTML summary (vehicle
     * number, plate, VIN), test2 to test5 are plate parts 1 to 4, test6 is DataRadiazione, test7
     * is the state index and test8 is the VIN.
     */
    public class TargaInfo {
        private String test1;
        private String test2;
        private String test3;
        private String test4;
        private String test5;
        private String test6;
        private String test7;
        private String test8;

        public TargaInfo(String test1, String test2, String test3, String test4, String test5, String test6, String test7,String test8) {
            this.test1 = test1;
            this.test2 = test2;
            this.test3 = test3;
            this.test4 = test4;
            this.test5 = test5;
            this.test6 = test6;
            this.test7 = test7;
            this.test8 = test8;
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
        public String getTest5() {
            return test5;
        }
        public String getTest6() {
            return test6;
        }
        public String getTest7() {
            return test7;
        }
        public String getTest8() {
            return test8;
        }
    }

    /**
     * One row of the state list. test1 and test2 fill listaTotale1 and listaTotale2. test3 is the
     * state index that must match the text inside <VehCountry> in the response. test4 is the state
     * name used in the headers and in the history record.
     */
    public class StatoInfo {
        private String test1;
        private String test2;
        private String test3;
        private String test4;

        public StatoInfo(String test1, String test2, String test3, String test4) {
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

    /**
     * List adapter for the states. Each row's button parses and renders that state's part of
     * rispostaTotale.
     */
    public class StatoInfoAdapter extends ArrayAdapter<StatoInfo> {
        private int layoutResource;

        public StatoInfoAdapter(Context context, int layoutResource, List<StatoInfo> statoList) {
            super(context, layoutResource, statoList);
            this.layoutResource = layoutResource;
        }

        /**
         * Binds a state row and attaches the click handler that does the parsing and rendering.
         * The handler captures this row's StatoInfo, so each button acts on its own state even
         * when rows are recycled.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows are reused as they are. A new row is inflated without a parent, so it
            // gets no layout params from the ListView.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(layoutResource, null);
            }
            // Final so the anonymous click listener below can read it.
            final StatoInfo addElementi = getItem(position);

            if (addElementi != null) {
                TextView testoLista1 = view.findViewById(R.id.listaTotale1);
                TextView testoLista2 = view.findViewById(R.id.listaTotale2);
                TextView testoIndice = view.findViewById(R.id.indiceStatoEucaris);
                TextView testoNome = view.findViewById(R.id.nomeStatoEucaris);

                // Each view is optional. A row layout without one of these ids simply leaves that
                // field out instead of failing. The text goes through Html.fromHtml, so the
                // StatoInfo strings may contain markup.
                if (testoLista1 != null) {
                    testoLista1.setText(Html.fromHtml(addElementi.getTest1()));
                }
                if (testoLista2 != null) {
                    testoLista2.setText(Html.fromHtml(addElementi.getTest2()));
                }
                if (testoIndice != null) {
                    testoIndice.setText(Html.fromHtml(addElementi.getTest3()));
                }
                if (testoNome != null) {
                    testoNome.setText(Html.fromHtml(addElementi.getTest4()));
                }
            }
            // Looked up on every bind. setOnClickListener replaces any listener left from a
            // previous binding of a recycled row.
            Button btnCercaStato = view.findViewById(R.id.cercaStatoEucaris);

            btnCercaStato.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset the output and the per-search state before rendering, so results from
                    // a previously clicked state do not mix with this one.
                    PaginaAperta = 2;
                    indiceStatoEucaris = addElementi.getTest3();
                    nomeStatoEucaris = addElementi.getTest4();
                    StatoEucarisScelto = indiceStatoEucaris;
                    text1.setText("");
                    testoEsportPDF = "";
                    DataRadiazione = "";

                    // Blocco della risposta relativo allo stato scelto
                    int inizioStato = rispostaTotale.indexOf("<VehCountry>" + indiceStatoEucaris + "</VehCountry>");
                    // The state block runs from its <VehCountry> tag to the next
                    // </VehicleCountry>. The index text must match exactly, with no surrounding
                    // spaces, or the search misses.
                    int fineStato = rispostaTotale.indexOf("</VehicleCountry>", inizioStato);
                    String datiStato = "";
                    // A missing start (-1), or an end not after the start, leaves datiStato empty.
                    // Every search below then misses and nothing is rendered.
                    if (inizioStato > -1 & fineStato > inizioStato)
                        datiStato = rispostaTotale.substring(inizioStato, fineStato).trim();

                    int inizioBody = datiStato.indexOf("<VehBodyReplies>");
                    int fineBody = datiStato.indexOf("</VehBodyReplies>", inizioBody);
                    String vehBodyReplies = "";
                    if (inizioBody > -1 & fineBody > inizioBody)
                        vehBodyReplies = datiStato.substring(inizioBody, fineBody).trim();

                    // With no vehicle replies the click ends here. Nothing is shown, nothing is
                    // saved to history, and Allarme is left as it was.
                    if (!vehBodyReplies.equals("")) {
                        List<TargaInfo> list = new ArrayList<>();
                        int numeroVeicoli = contaParole("<VehBodyReply>", vehBodyReplies);
                        if (numeroVeicoli > 0) {
                            // The VIN of the last vehicle that had one. It is the VIN written into
                            // the history record after the loop.
                            String ultimoTelaio = "";
                            int posVeicolo = 0;
                            for (int numVeicolo = 1; numVeicolo <= numeroVeicoli; numVeicolo++) {
                                // Cleared per vehicle, so a vehicle without a VIN does not keep
                                // the previous vehicle's value.
                                numeroTelaioEucaris = "";
                                // The +5 moves the search start past the '<' of the tag just
                                // found, so the next iteration's indexOf finds the following
                                // <VehBodyReply> instead of the same one.
                                posVeicolo = vehBodyReplies.indexOf("<VehBodyReply>", posVeicolo) + 5;
                                int fineVeicolo = vehBodyReplies.indexOf("</VehBodyReply>", posVeicolo);
                                String datiVeicolo = "";
                                // A missing tag gives -1 + 5 = 4, which fails the > 5 test and
                                // leaves datiVeicolo empty. All fields of that vehicle then come
                                // out empty.
                                if (posVeicolo > 5 & fineVeicolo > posVeicolo)
                                    datiVeicolo = vehBodyReplies.substring(posVeicolo, fineVeicolo).trim();

                                // Field pattern used for each field below: start = indexOf(opening
                                // tag) + tag length. For example, "<VehIdentificationNumber>" is
                                // 25 characters, so start lands on the first character of the
                                // value.
                                int posTelaio = datiVeicolo.indexOf("<VehIdentificationNumber>") + 25;
                                int fineTelaio = datiVeicolo.indexOf("</VehIdentificationNumber>", posTelaio);
                                String telaio = "";
                                // A missing tag gives -1 + 25 = 24, so "> 25" rejects it. An empty
                                // element gives end == start and is rejected by the second test.
                                // In both cases the field stays "".
                                if (posTelaio > 25 & fineTelaio > posTelaio) {
                                    telaio = datiVeicolo.substring(posTelaio, fineTelaio).trim();
                                    numeroTelaioEucaris = telaio;
                                    ultimoTelaio = telaio;
                                }

                                // "<VehRegistrationNumberPart1>" is 28 characters. Parts 2 to 4
                                // below use the same length and the same > 28 guard.
                                int posPart1 = datiVeicolo.indexOf("<VehRegistrationNumberPart1>") + 28;
                                int finePart1 = datiVeicolo.indexOf("</VehRegistrationNumberPart1>", posPart1);
                                String Part1 = "";
                                if (posPart1 > 28 & finePart1 > posPart1) {
                                    Part1 = datiVeicolo.substring(posPart1, finePart1).trim();
                                }

                                int posPart2 = datiVeicolo.indexOf("<VehRegistrationNumberPart2>") + 28;
                                int finePart2 = datiVeicolo.indexOf("</VehRegistrationNumberPart2>", posPart2);
                                String Part2 = "";
                                if (posPart2 > 28 & finePart2 > posPart2) {
                                    Part2 = datiVeicolo.substring(posPart2, finePart2).trim();
                                }

                                int posPart3 = datiVeicolo.indexOf("<VehRegistrationNumberPart3>") + 28;
                                int finePart3 = datiVeicolo.indexOf("</VehRegistrationNumberPart3>", posPart3);
                                String Part3 = "";
                                if (posPart3 > 28 & finePart3 > posPart3) {
                                    Part3 = datiVeicolo.substring(posPart3, finePart3).trim();
                                }

                                int posPart4 = datiVeicolo.indexOf("<VehRegistrationNumberPart4>") + 28;
                                int finePart4 = datiVeicolo.indexOf("</VehRegistrationNumberPart4>", posPart4);
                                String Part4 = "";
                                if (posPart4 > 28 & finePart4 > posPart4) {
                                    Part4 = datiVeicolo.substring(posPart4, finePart4).trim();
                                }

                                // Same rule as above in conditional form: the offset and the guard
                                // both equal the opening tag's length (15 for "<VehDocumentID>").
                                // Most text fields are also uppercased.
                                int posDocumentID = datiVeicolo.indexOf("<VehDocumentID>") + 15;
                                int fineDocumentID = datiVeicolo.indexOf("</VehDocumentID>", posDocumentID);
                                String DocumentID = posDocumentID > 15 & fineDocumentID > posDocumentID
                                        ? datiVeicolo.substring(posDocumentID, fineDocumentID).trim().toUpperCase() : "";

                                int posAuthority = datiVeicolo.indexOf("<VehDocIdIssuingAuthority>") + 26;
                                int fineAuthority = datiVeicolo.indexOf("</VehDocIdIssuingAuthority>", posAuthority);
                                String DocIssuingAuthority = posAuthority > 26 & fineAuthority > posAuthority
                                        ? datiVeicolo.substring(posAuthority, fineAuthority).trim().toUpperCase() : "";

                                int posMake = datiVeicolo.indexOf("<VehMake>") + 9;
                                int fineMake = datiVeicolo.indexOf("</VehMake>", posMake);
                                String VehMake = posMake > 9 & fineMake > posMake
                                        ? datiVeicolo.substring(posMake, fineMake).trim().toUpperCase() : "";

                                int posVariant = datiVeicolo.indexOf("<VehTypeVariant>") + 16;
                                int fineVariant = datiVeicolo.indexOf("</VehTypeVariant>", posVariant);
                                String VehTypeVariant = posVariant > 16 & fineVariant > posVariant
                                        ? datiVeicolo.substring(posVariant, fineVariant).trim().toUpperCase() : "";

                                int posVersion = datiVeicolo.indexOf("<VehTypeVersion>") + 16;
                                int fineVersion = datiVeicolo.indexOf("</VehTypeVersion>", posVersion);
                                String VehTypeVersion = posVersion > 16 & fineVersion > posVersion
                                        ? datiVeicolo.substring(posVersion, fineVersion).trim().toUpperCase() : "";

                                int posApproval = datiVeicolo.indexOf("<VehTypeApproval>") + 17;
                                int fineApproval = datiVeicolo.indexOf("</VehTypeApproval>", posApproval);
                                String VehTypeApproval = posApproval > 17 & fineApproval > posApproval
                                        ? datiVeicolo.substring(posApproval, fineApproval).trim().toUpperCase() : "";

                                int posApprov = datiVeicolo.indexOf("<VehTypeApprFrameworkDirDesc>") + 29;
                                int fineApprov = datiVeicolo.indexOf("</VehTypeApprFrameworkDirDesc>", posApprov);
                                String VehicleApprov = posApprov > 29 & fineApprov > posApprov
                                        ? datiVeicolo.substring(posApprov, fineApprov).trim().toUpperCase() : "";

                                int posCommercialName = datiVeicolo.indexOf("<VehCommercialName>") + 19;
                                int fineCommercialName = datiVeicolo.indexOf("</VehCommercialName>", posCommercialName);
                                String CommercialName = posCommercialName > 19 & fineCommercialName > posCommercialName
                                        ? datiVeicolo.substring(posCommercialName, fineCommercialName).trim().toUpperCase() : "";

                                int posEuropeanCat = datiVeicolo.indexOf("<VehEuropeanUnionCategoryCode>") + 30;
                                int fineEuropeanCat = datiVeicolo.indexOf("</VehEuropeanUnionCategoryCode>", posEuropeanCat);
                                String EuropeanUnionCat = posEuropeanCat > 30 & fineEuropeanCat > posEuropeanCat
                                        ? datiVeicolo.substring(posEuropeanCat, fineEuropeanCat).trim().toUpperCase() : "";

                                int posBodyCode = datiVeicolo.indexOf("<VehTypeOfBodyworkCode>") + 23;
                                int fineBodyCode = datiVeicolo.indexOf("</VehTypeOfBodyworkCode>", posBodyCode);
                                // The bodywork code is kept in its original case. Only the
                                // description below is uppercased.
                                String numCarrozzeria = posBodyCode > 23 & fineBodyCode > posBodyCode
                                        ? datiVeicolo.substring(posBodyCode, fineBodyCode).trim() : "";

                                int posBodyDesc = datiVeicolo.indexOf("<VehTypeOfBodyworkDesc>") + 23;
                                int fineBodyDesc = datiVeicolo.indexOf("</VehTypeOfBodyworkDesc>", posBodyDesc);
                                String tipoCarrozzeria = posBodyDesc > 23 & fineBodyDesc > posBodyDesc
                                        ? datiVeicolo.substring(posBodyDesc, fineBodyDesc).trim().toUpperCase() : "";

                                // Le date arrivano come AAAAMMGG e vengono mostrate come GG/MM/AAAA
                                int posFirstReg = datiVeicolo.indexOf("<VehFirstRegistrationDate>") + 26;
                                int fineFirstReg = datiVeicolo.indexOf("</VehFirstRegistrationDate>", posFirstReg);
                                String DataMuoveri = "";
                                // The raw value is taken only when both tags are present with
                                // content between them.
                                if (posFirstReg > 26 & fineFirstReg > posFirstReg) {
                                    DataMuoveri = datiVeicolo.substring(posFirstReg, fineFirstReg).trim();
                                    // Only values of at least 8 characters are rearranged.
                                    // Characters 6-7 become the day, 4-5 the month and 0-3 the
                                    // year. Shorter values are shown as received.
                                    if (DataMuoveri.length() > 7 & !DataMuoveri.equals(""))
                                        DataMuoveri = DataMuoveri.substring(6, 8) + "/" + DataMuoveri.substring(4, 6) + "/" + DataMuoveri.substring(0, 4);
                                }

                                int posDocDate = datiVeicolo.indexOf("<VehDocumentDate>") + 17;
                                int fineDocDate = datiVeicolo.indexOf("</VehDocumentDate>", posDocDate);
                                String DataIscrizione = "";
                                if (posDocDate > 17 & fineDocDate > posDocDate) {
                                    DataIscrizione = datiVeicolo.substring(posDocDate, fineDocDate).trim();
                                    if (!DataIscrizione.equals(""))
                                        DataIscrizione = DataIscrizione.substring(6, 8) + "/" + DataIscrizione.substring(4, 6) + "/" + DataIscrizione.substring(0, 4);
                                }

                                int posEndReg = datiVeicolo.indexOf("<VehEndRegistrationDate>") + 24;
                                int fineEndReg = datiVeicolo.indexOf("</VehEndRegistrationDate>", posEndReg);
                                String DataFineIscrizione = "";
                                if (posEndReg > 24 & fineEndReg > posEndReg) {
                                    DataFineIscrizione = datiVeicolo.substring(posEndReg, fineEndReg).trim();
                                    if (!DataFineIscrizione.equals("")) {
                                        DataFineIscrizione = DataFineIscrizione.substring(6, 8) + "/" + DataFineIscrizione.substring(4, 6) + "/" + DataFineIscrizione.substring(0, 4);
                                        // DataRadiazione first takes every end-registration date
                                        // found. Below it is cleared again when the date is not
                                        // past, so it holds the date only when registration has
                                        // already ended.
                                        DataRadiazione = DataFineIscrizione;
                                    }
                                }

                                int posColourCode = datiVeicolo.indexOf("<VehColourCode>") + 15;
                                int fineColourCode = datiVeicolo.indexOf("</VehColourCode>", posColourCode);
                                String VehColourCode = "";
                                if (posColourCode > 15 & fineColourCode > posColourCode)
                                    VehColourCode = datiVeicolo.substring(posColourCode, fineColourCode).trim().toUpperCase();

                                int posColour = datiVeicolo.indexOf("<VehColourDesc>") + 15;
                                int fineColour = datiVeicolo.indexOf("</VehColourDesc>", posColour);
                                String VehColour = posColour > 15 & fineColour > posColour
                                        ? datiVeicolo.substring(posColour, fineColour).trim().toUpperCase() : "";

                                int posAxleCount = datiVeicolo.indexOf("<VehNumberOfAxles>") + 18;
                                int fineAxleCount = datiVeicolo.indexOf("</VehNumberOfAxles>", posAxleCount);
                                String AxleCount = posAxleCount > 18 & fineAxleCount > posAxleCount
                                        ? datiVeicolo.substring(posAxleCount, fineAxleCount).trim().toUpperCase() : "";

                                // Unlike the other fields, the axle block is searched in the whole
                                // response, not in this vehicle's block.
                                int axle2 = rispostaTotale.indexOf("<VehAxles>");
                                int axle3 = rispostaTotale.indexOf("</VehAxles>", axle2);
                                String VehAxles = "";
                                if (axle2 >= -1 & axle3 > axle2)
                                    VehAxles = rispostaTotale.substring(axle2, axle3).trim();

                                int VehAxle = contaParole("<VehAxle>", VehAxles);
                                if (VehAxle > 0) {
                                    // The count is raised by one because the loop below uses "<".
                                    // With 2 axles, VehAxle becomes 3 and i5 runs 1 and 2, giving
                                    // one pass per axle.
                                    VehAxle++;
                                    int d10 = 0;
                                    // Gli assi vengono scorsi ma i loro valori non sono mostrati
                                    for (int i5 = 1; i5 < VehAxle; i5++) {
                                        // d10 is the search start for the next axle. It is taken
                                        // from an offset inside the previous axle's substring.
                                        int inizioAsse = VehAxles.indexOf("<VehAxle>", d10);
                                        int fineAsse = VehAxles.indexOf("</VehAxle>", inizioAsse);
                                        String vehicle3 = "";
                                        if (inizioAsse > -1 & fineAsse > inizioAsse) {
                                            vehicle3 = VehAxles.substring(inizioAsse, fineAsse).trim();
                                        }
                                        vehicle3.indexOf("</VehAxleSeqNumber>", vehicle3.indexOf("<VehAxleSeqNumber>") + 18);
                                        d10 = vehicle3.indexOf("<VehAxleMaxMass>") + 16;
                                        vehicle3.indexOf("</VehAxleMaxMass>", d10);
                                    }
                                }

                                int posCapacity = datiVeicolo.indexOf("<VehCapacity>") + 13;
                                int fineCapacity = datiVeicolo.indexOf("</VehCapacity>", posCapacity);
                                String CapacitàCilindroNTE = posCapacity > 13 & fineCapacity > posCapacity
                                        ? datiVeicolo.substring(posCapacity, fineCapacity).trim().toUpperCase() : "";

                                int posMaxPower = datiVeicolo.indexOf("<VehMaxPower>") + 13;
                                int fineMaxPower = datiVeicolo.indexOf("</VehMaxPower>", posMaxPower);
                                String potenzaMax = posMaxPower > 13 & fineMaxPower > posMaxPower
                                        ? datiVeicolo.substring(posMaxPower, fineMaxPower).trim().toUpperCase() : "";

                                int posRatedSpeed = datiVeicolo.indexOf("<VehRatedSpeed>") + 15;
                                int fineRatedSpeed = datiVeicolo.indexOf("</VehRatedSpeed>", posRatedSpeed);
                                String RegimeNominale = posRatedSpeed > 15 & fineRatedSpeed > posRatedSpeed
                                        ? datiVeicolo.substring(posRatedSpeed, fineRatedSpeed).trim().toUpperCase() : "";

                                int posEngineID = datiVeicolo.indexOf("<VehEngineID>") + 13;
                                int fineEngineID = datiVeicolo.indexOf("</VehEngineID>", posEngineID);
                                String identificativoMotore = "";
                                if (posEngineID > 13 & fineEngineID > posEngineID)
                                    identificativoMotore = datiVeicolo.substring(posEngineID, fineEngineID).trim().toUpperCase();

                                int posFuel = datiVeicolo.indexOf("<VehFuelDesc>") + 13;
                                int fineFuel = datiVeicolo.indexOf("</VehFuelDesc>", posFuel);
                                String carburante = posFuel > 13 & fineFuel > posFuel
                                        ? datiVeicolo.substring(posFuel, fineFuel).trim().toUpperCase() : "";

                                int posTank = datiVeicolo.indexOf("<VehFuelTankCapacity>") + 21;
                                int fineTank = datiVeicolo.indexOf("</VehFuelTankCapacity>", posTank);
                                String CapacitàSerbatoioNTE = posTank > 21 & fineTank > posTank
                                        ? datiVeicolo.substring(posTank, fineTank).trim().toUpperCase() : "";

                                int posMassTech = datiVeicolo.indexOf("<VehMaxMassTechPermitted>") + 25;
                                int fineMassTech = datiVeicolo.indexOf("</VehMaxMassTechPermitted>", posMassTech);
                                String PesoMassimoAmmesso = posMassTech > 25 & fineMassTech > posMassTech
                                        ? datiVeicolo.substring(posMassTech, fineMassTech).trim().toUpperCase() : "";

                                int posMassPermitted = datiVeicolo.indexOf("<VehMaxMassPermitted>") + 21;
                                int fineMassPermitted = datiVeicolo.indexOf("</VehMaxMassPermitted>", posMassPermitted);
                                String MassaMassimaImmatricolazione = posMassPermitted > 21 & fineMassPermitted > posMassPermitted
                                        ? datiVeicolo.substring(posMassPermitted, fineMassPermitted).trim().toUpperCase() : "";

                                int posMassWhole = datiVeicolo.indexOf("<VehMaxMassPermittedWhole>") + 26;
                                int fineMassWhole = datiVeicolo.indexOf("</VehMaxMassPermittedWhole>", posMassWhole);
                                String MassaComplessiva = posMassWhole > 26 & fineMassWhole > posMassWhole
                                        ? datiVeicolo.substring(posMassWhole, fineMassWhole).trim().toUpperCase() : "";

                                int posMassService = datiVeicolo.indexOf("<VehMassInService>") + 18;
                                int fineMassService = datiVeicolo.indexOf("</VehMassInService>", posMassService);
                                String MassaVeicoloNSNTE = posMassService > 18 & fineMassService > posMassService
                                        ? datiVeicolo.substring(posMassService, fineMassService).trim().toUpperCase() : "";

                                int posBraked = datiVeicolo.indexOf("<VehTowableMassBraked>") + 22;
                                int fineBraked = datiVeicolo.indexOf("</VehTowableMassBraked>", posBraked);
                                String MassaRimorchioFrenoNTE = posBraked > 22 & fineBraked > posBraked
                                        ? datiVeicolo.substring(posBraked, fineBraked).trim().toUpperCase() : "";

                                int posUnbraked = datiVeicolo.indexOf("<VehTowableMassUnbraked>") + 24;
                                int fineUnbraked = datiVeicolo.indexOf("</VehTowableMassUnbraked>", posUnbraked);
                                String MassaRimorchioNoFrenoNTE = posUnbraked > 24 & fineUnbraked > posUnbraked
                                        ? datiVeicolo.substring(posUnbraked, fineUnbraked).trim().toUpperCase() : "";

                                int posPowerRatio = datiVeicolo.indexOf("<VehPowerWeightRatio>") + 21;
                                int finePowerRatio = datiVeicolo.indexOf("</VehPowerWeightRatio>", posPowerRatio);
                                String RapportoPotenzaMassaNTE = posPowerRatio > 21 & finePowerRatio > posPowerRatio
                                        ? datiVeicolo.substring(posPowerRatio, finePowerRatio).trim().toUpperCase() : "";

                                int posMaxSpeed = datiVeicolo.indexOf("<VehMaximumSpeed>") + 17;
                                int fineMaxSpeed = datiVeicolo.indexOf("</VehMaximumSpeed>", posMaxSpeed);
                                String VelocitàMassimaNTE = posMaxSpeed > 17 & fineMaxSpeed > posMaxSpeed
                                        ? datiVeicolo.substring(posMaxSpeed, fineMaxSpeed).trim().toUpperCase() : "";

                                int posSoundStationary = datiVeicolo.indexOf("<VehSoundLevelStationary>") + 25;
                                int fineSoundStationary = datiVeicolo.indexOf("</VehSoundLevelStationary>", posSoundStationary);
                                String RumoreStazionarioNTE = posSoundStationary > 25 & fineSoundStationary > posSoundStationary
                                        ? datiVeicolo.substring(posSoundStationary, fineSoundStationary).trim().toUpperCase() : "";

                                int posSoundEngine = datiVeicolo.indexOf("<VehSoundLevelEngineSpeed>") + 26;
                                int fineSoundEngine = datiVeicolo.indexOf("</VehSoundLevelEngineSpeed>", posSoundEngine);
                                String RumoreAlRegimeNTE = posSoundEngine > 26 & fineSoundEngine > posSoundEngine
                                        ? datiVeicolo.substring(posSoundEngine, fineSoundEngine).trim().toUpperCase() : "";

                                int posSoundDrive = datiVeicolo.indexOf("<VehSoundLevelDriveBy>") + 22;
                                int fineSoundDrive = datiVeicolo.indexOf("</VehSoundLevelDriveBy>", posSoundDrive);
                                String RumoreInMarciaNTE = posSoundDrive > 22 & fineSoundDrive > posSoundDrive
                                        ? datiVeicolo.substring(posSoundDrive, fineSoundDrive).trim().toUpperCase() : "";

                                int posSeats = datiVeicolo.indexOf("<VehNumberOfSeats>") + 18;
                                int fineSeats = datiVeicolo.indexOf("</VehNumberOfSeats>", posSeats);
                                String PostiSedereNTE = posSeats > 18 & fineSeats > posSeats
                                        ? datiVeicolo.substring(posSeats, fineSeats).trim().toUpperCase() : "";

                                int posStanding = datiVeicolo.indexOf("<VehNumberOfStandingPlaces>") + 27;
                                int fineStanding = datiVeicolo.indexOf("</VehNumberOfStandingPlaces>", posStanding);
                                String PostiInPiediNTE = posStanding > 27 & fineStanding > posStanding
                                        ? datiVeicolo.substring(posStanding, fineStanding).trim().toUpperCase() : "";

                                int posWheelBase = datiVeicolo.indexOf("<VehWheelBase>") + 14;
                                int fineWheelBase = datiVeicolo.indexOf("</VehWheelBase>", posWheelBase);
                                String Interasse = posWheelBase > 14 & fineWheelBase > posWheelBase
                                        ? datiVeicolo.substring(posWheelBase, fineWheelBase).trim().toUpperCase() : "";

                                int posCO = datiVeicolo.indexOf("<VehExhaustCo>") + 14;
                                int fineCO = datiVeicolo.indexOf("</VehExhaustCo>", posCO);
                                String VehExhaustCO = posCO > 14 & fineCO > posCO
                                        ? datiVeicolo.substring(posCO, fineCO).trim().toUpperCase() : "";

                                int posHC = datiVeicolo.indexOf("<VehExhaustHc>") + 14;
                                int fineHC = datiVeicolo.indexOf("</VehExhaustHc>", posHC);
                                String VehExhaustHC = posHC > 14 & fineHC > posHC
                                        ? datiVeicolo.substring(posHC, fineHC).trim().toUpperCase() : "";

                                int posNOx = datiVeicolo.indexOf("<VehExhaustNox>") + 15;
                                int fineNOx = datiVeicolo.indexOf("</VehExhaustNox>", posNOx);
                                String VehExhaustNOx = posNOx > 15 & fineNOx > posNOx
                                        ? datiVeicolo.substring(posNOx, fineNOx).trim().toUpperCase() : "";

                                int posHCPlusNOx = datiVeicolo.indexOf("<VehExhaustHcPlusNox>") + 21;
                                int fineHCPlusNOx = datiVeicolo.indexOf("</VehExhaustHcPlusNox>", posHCPlusNOx);
                                String VehExhaustHCPlusNOx = posHCPlusNOx > 21 & fineHCPlusNOx > posHCPlusNOx
                                        ? datiVeicolo.substring(posHCPlusNOx, fineHCPlusNOx).trim().toUpperCase() : "";

                                int posParticulates = datiVeicolo.indexOf("<VehExhaustParticulates>") + 24;
                                int fineParticulates = datiVeicolo.indexOf("</VehExhaustParticulates>", posParticulates);
                                String VehExhaustParticulates = posParticulates > 24 & fineParticulates > posParticulates
                                        ? datiVeicolo.substring(posParticulates, fineParticulates).trim().toUpperCase() : "";

                                int posAbsCoeff = datiVeicolo.indexOf("<VehExhaustCorrAbsCoeff>") + 24;
                                int fineAbsCoeff = datiVeicolo.indexOf("</VehExhaustCorrAbsCoeff>", posAbsCoeff);
                                String VehExhaustCorrAbsCoeff = posAbsCoeff > 24 & fineAbsCoeff > posAbsCoeff
                                        ? datiVeicolo.substring(posAbsCoeff, fineAbsCoeff).trim().toUpperCase() : "";

                                int posCO2 = datiVeicolo.indexOf("<VehExhaustCo2>") + 15;
                                int fineCO2 = datiVeicolo.indexOf("</VehExhaustCo2>", posCO2);
                                String CO2NTE = posCO2 > 15 & fineCO2 > posCO2
                                        ? datiVeicolo.substring(posCO2, fineCO2).trim().toUpperCase() : "";

                                int posFuelCons = datiVeicolo.indexOf("<VehExhaustCombFuelCons>") + 24;
                                int fineFuelCons = datiVeicolo.indexOf("</VehExhaustCombFuelCons>", posFuelCons);
                                String VehExhaustCombFuelCons = posFuelCons > 24 & fineFuelCons > posFuelCons
                                        ? datiVeicolo.substring(posFuelCons, fineFuelCons).trim().toUpperCase() : "";

                                int posEnvCat = datiVeicolo.indexOf("<VehEnvironmentalCategory>") + 26;
                                int fineEnvCat = datiVeicolo.indexOf("</VehEnvironmentalCategory>", posEnvCat);
                                String CategoriaAmbientaleNTE = "";
                                if (posEnvCat > 26 & fineEnvCat > posEnvCat)
                                    CategoriaAmbientaleNTE = datiVeicolo.substring(posEnvCat, fineEnvCat).trim().toUpperCase();

                                int Revisione1 = datiVeicolo.indexOf("<VehRoadworthinessTestDate>") + 27;
                                int fineRevisione1 = datiVeicolo.indexOf("</VehRoadworthinessTestDate>", Revisione1);
                                String DataVeicoloOK = "";
                                if (Revisione1 > 27 & fineRevisione1 > Revisione1) {
                                    DataVeicoloOK = datiVeicolo.substring(Revisione1, fineRevisione1).trim();
                                    if (DataVeicoloOK.length() > 7 & !DataVeicoloOK.equals(""))
                                        DataVeicoloOK = DataVeicoloOK.substring(6, 8) + "/" + DataVeicoloOK.substring(4, 6) + "/" + DataVeicoloOK.substring(0, 4);
                                }

                                int Revisione3 = datiVeicolo.indexOf("<VehRoadworthinessTestEndDate>") + 30;
                                int fineRevisione3 = datiVeicolo.indexOf("</VehRoadworthinessTestEndDate>", Revisione3);
                                String Revisione4 = "";
                                if (Revisione3 > 30 & fineRevisione3 > Revisione3) {
                                    Revisione4 = datiVeicolo.substring(Revisione3, fineRevisione3).trim();
                                    if (!Revisione4.equals("") & Revisione4.length() > 7)
                                        Revisione4 = Revisione4.substring(6, 8) + "/" + Revisione4.substring(4, 6) + "/" + Revisione4.substring(0, 4);
                                }

                                // Verde se la data non è ancora passata, rosso (con allarme) altrimenti
                                DateChecker controlloDate = new DateChecker();
                                // Holds an opening "<b><font color=...>" tag. The matching
                                // "</font>" (and "</b></font>" in the export) is added where the
                                // date is printed. It stays "" when there is no deadline date.
                                String colorStartRevisione = "";
                                if (!Revisione4.equals("")) {
                                    // DateChecker receives the already converted GG/MM/AAAA form,
                                    // not the raw AAAAMMGG value.
                                    if (controlloDate.DataMaggioreUgualeOggi(Revisione4)) {
                                        colorStartRevisione = "<b><font color=#00B600>";
                                    } else {
                                        // A past revision deadline raises the alarm used for sound
                                        // and vibration after all vehicles are rendered.
                                        Allarme = Boolean.TRUE;
                                        colorStartRevisione = "<b><font color=#FF0000>";
                                    }
                                }

                                String colorStartFineIscrizione = "";
                                if (!DataFineIscrizione.equals("")) {
                                    if (controlloDate.DataMaggioreUgualeOggi(DataFineIscrizione)) {
                                        // A registration end date that DataMaggioreUgualeOggi
                                        // accepts does not count as deregistration. DataRadiazione
                                        // is cleared, so it does not reach the TargaInfo row as an
                                        // end date.
                                        DataRadiazione = "";
                                        colorStartFineIscrizione = "<b><font color=#00B600>";
                                    } else {
                                        // A past registration end date raises the alarm and keeps
                                        // DataRadiazione set.
                                        Allarme = Boolean.TRUE;
                                        colorStartFineIscrizione = "<b><font color=#FF0000>";
                                    }
                                }

                                // Numbered headers and list rows are produced only when the state
                                // returned more than one vehicle. A single vehicle is rendered
                                // without a number, and the list stays empty.
                                if (numeroVeicoli > 1) {
                                    text1.append(Html.fromHtml("<br><br><b><big><font color=#00C000>VEICOLO N\u00b0" + numVeicolo + "</font>"));
                                    testoEsportPDF = testoEsportPDF + "<br><br><font size 4 color=#00C000>VEICOLO N\u00b0" + numVeicolo + "</font>";
                                    // The argument order must match TargaInfo's getters: summary,
                                    // plate parts 1-4, DataRadiazione, state index, VIN. The
                                    // summary joins the four parts with no separator.
                                    list.add(new TargaInfo("Veiolo n\u00b0" + numVeicolo + "<br>Targa: " + Part1 + Part2 + Part3 + Part4
                                            + "<br>Telaio: " + telaio, Part1, Part2, Part3, Part4, DataRadiazione,
                                            indiceStatoEucaris, telaio));
                                    // Marks that the list built here holds more than one plate for
                                    // this state.
                                    PresentiPiuTarghe = Boolean.TRUE;
                                }
                                // The state name header is repeated for each vehicle, so every
                                // vehicle's section carries its state.
                                text1.append(Html.fromHtml("<br><b><big><big><font color=#E62FED>STATO " + nomeStatoEucaris + "</font>"));
                                testoEsportPDF = testoEsportPDF + "<br><font size 4 color=#E62FED>STATO " + nomeStatoEucaris + "</font>";
                                text1.append(Html.fromHtml("<br><b><big><font color=#808000>DATI VEICOLO</font>"));
                                testoEsportPDF = testoEsportPDF + "<br><font size 4 color=#808000>DATI VEICOLO</font>";
                                // From here each non-empty field is appended twice, once to the
                                // screen and once to the export, each with its own label. The
                                // order of these blocks is the order shown and exported.
                                if (Part1 != "") {
                                    text1.append(Html.fromHtml("<br>Targa: <b>" + Part1));
                                    testoEsportPDF = testoEsportPDF + "<br>Targa: " + Part1;
                                }
                                if (Part2 != "") {
                                    text1.append(Html.fromHtml("<br>Seconda Parte Targa: <b>" + Part2));
                                    testoEsportPDF = testoEsportPDF + "<br>Seconda Parte Targa: " + Part2;
                                }
                                if (Part3 != "") {
                                    text1.append(Html.fromHtml("<br>Terza Parte Targa: <b>" + Part3));
                                    testoEsportPDF = testoEsportPDF + "<br>Terza Parte Targa: " + Part3;
                                }
                                if (Part4 != "") {
                                    text1.append(Html.fromHtml("<br>Quarta Parte Targa: <b>" + Part4));
                                    testoEsportPDF = testoEsportPDF + "<br>Quarta Parte Targa: " + Part4;
                                }
                                if (telaio != "") {
                                    text1.append(Html.fromHtml("<br>Telaio: <b>" + telaio));
                                    testoEsportPDF = testoEsportPDF + "<br>Telaio: " + telaio;
                                }
                                if (DocumentID != "") {
                                    text1.append(Html.fromHtml("<br>Num. Carta Circolazione: <b>" + DocumentID));
                                    testoEsportPDF = testoEsportPDF + "<br>Num. Carta Circolazione: " + DocumentID;
                                }
                                if (DocIssuingAuthority != "") {
                                    text1.append(Html.fromHtml("<br>Autorit\u00e0 Emittente CdC: <b>" + DocIssuingAuthority));
                                    testoEsportPDF = testoEsportPDF + "<br>Autorit\u00e0 Emittente CdC: " + DocIssuingAuthority;
                                }
                                if (VehMake != "") {
                                    text1.append(Html.fromHtml("<br>Marca Veicolo: <b>" + VehMake));
                                    testoEsportPDF = testoEsportPDF + "<br>Marca Veicolo: " + VehMake;
                                }
                                if (CommercialName != "") {
                                    text1.append(Html.fromHtml("<br>Denominazione Commerciale: <b>" + CommercialName));
                                    testoEsportPDF = testoEsportPDF + "<br>Denominazione Commerciale: " + CommercialName;
                                }
                                if (VehTypeVariant != "") {
                                    text1.append(Html.fromHtml("<br>Variante: <b>" + VehTypeVariant));
                                    testoEsportPDF = testoEsportPDF + "<br>Variante: " + VehTypeVariant;
                                }
                                if (VehTypeVersion != "") {
                                    text1.append(Html.fromHtml("<br>Versione : <b>" + VehTypeVersion));
                                    testoEsportPDF = testoEsportPDF + "<br>Versione : " + VehTypeVersion;
                                }
                                if (VehTypeApproval != "") {
                                    text1.append(Html.fromHtml("<br>Omologazione: <b>" + VehTypeApproval));
                                    testoEsportPDF = testoEsportPDF + "<br>Omologazione: " + VehTypeApproval;
                                }
                                if (VehicleApprov != "") {
                                    text1.append(Html.fromHtml("<br>Direttiva Omologazione: <b>" + VehicleApprov));
                                    testoEsportPDF = testoEsportPDF + "<br>Direttiva Omologazione: " + VehicleApprov;
                                }
                                if (EuropeanUnionCat != "") {
                                    text1.append(Html.fromHtml("<br>Categoria Internazionale: <b>" + EuropeanUnionCat));
                                    testoEsportPDF = testoEsportPDF + "<br>Categoria Internazionale: " + EuropeanUnionCat;
                                }
                                // The REVISIONE header appears if either the last revision date or
                                // the deadline is present. Each line inside still checks its own
                                // value.
                                if (!DataVeicoloOK.equals("") | !Revisione4.equals("")) {
                                    text1.append(Html.fromHtml("<br><br><b><big><font color=#808000>REVISIONE</font>"));
                                    testoEsportPDF = testoEsportPDF + "<br><br><font size 4 color=#808000>REVISIONE</font>";
                                    if (DataVeicoloOK != "") {
                                        text1.append(Html.fromHtml("<br>Data Ultima Revisione: <b>" + DataVeicoloOK));
                                        testoEsportPDF = testoEsportPDF + "<br>Data Ultima Revisione: " + DataVeicoloOK;
                                    }
                                    if (Revisione4 != "") {
                                        // The deadline is wrapped in the colour tag chosen above.
                                        // Green or red depends on whether it is past, and there is
                                        // no colour when the tag is empty.
                                        text1.append(Html.fromHtml("<br>Data Scadenza Revisione: <b>" + colorStartRevisione + Revisione4 + "</font>"));
                                        testoEsportPDF = testoEsportPDF + "<br>Data Scadenza Revisione: " + colorStartRevisione + Revisione4 + "</b></font>";
                                    }
                                }

                                // Signals are looked up inside this vehicle's block only.
                                int inizioSegnalazioni = datiVeicolo.indexOf("<VehSignals>");
                                int fineSegnalazioni = datiVeicolo.indexOf("</VehSignals>", inizioSegnalazioni);
                                String segnalazioni = inizioSegnalazioni >= -1 & fineSegnalazioni > inizioSegnalazioni
                                        ? datiVeicolo.substring(inizioSegnalazioni, fineSegnalazioni).trim() : "";
                                // Without any <VehSignal> the SEGNALAZIONI section is left out
                                // entirely.
                                int numeroSegnalazioni = contaParole("<VehSignal>", segnalazioni);
                                if (numeroSegnalazioni > 0) {
                                    text1.append(Html.fromHtml("<br><br><b><big><font color=#808000>SEGNALAZIONI</font>"));
                                    testoEsportPDF = testoEsportPDF + "<br><br><font size 4 color=#808000>SEGNALAZIONI</font>";
                                    int posSegnalazione = 0;
                                    for (int numSegnalazione = 1; numSegnalazione <= numeroSegnalazioni; numSegnalazione++) {
                                        text1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + numSegnalazione));
                                        testoEsportPDF = testoEsportPDF + "<br><font size 3 color=#32AFF8>numero " + numSegnalazione + "</font>";
                                        // The +5 moves the next search past the '<' of the signal
                                        // just found. The search runs over the whole vehicle
                                        // block, which contains the signals block.
                                        posSegnalazione = datiVeicolo.indexOf("<VehSignal>", posSegnalazione) + 5;
                                        int fineSegnalazione = datiVeicolo.indexOf("</VehSignal>", posSegnalazione);
                                        String datiSegnalazione = "";
                                        // A missing tag gives -1 + 5 = 4, which fails ">= 5", so
                                        // that signal's text and date stay empty. Only its
                                        // "numero" line is shown.
                                        if (posSegnalazione >= 5 & fineSegnalazione > posSegnalazione)
                                            datiSegnalazione = datiVeicolo.substring(posSegnalazione, fineSegnalazione).trim();

                                        int posDesc = datiSegnalazione.indexOf("<VehSignalDesc>") + 15;
                                        int fineDesc = datiSegnalazione.indexOf("</VehSignalDesc>", posDesc);
                                        String descrizioneSegnalazione = posDesc > 15 & fineDesc > posDesc
                                                ? datiSegnalazione.substring(posDesc, fineDesc).trim().toUpperCase() : "";

                                        // "<VehSignalRegistrationDate>" is 27 characters. The date
                                        // is rearranged to GG/MM/AAAA only when it has at least 8
                                        // characters.
                                        int posDataSegn = datiSegnalazione.indexOf("<VehSignalRegistrationDate>") + 27;
                                        int fineDataSegn = datiSegnalazione.indexOf("</VehSignalRegistrationDate>", posDataSegn);
                                        String dataSegnalazione = "";
                                        if (posDataSegn > 27 & fineDataSegn > posDataSegn) {
                                            dataSegnalazione = datiSegnalazione.substring(posDataSegn, fineDataSegn).trim();
                                            if (dataSegnalazione.length() > 7 & !dataSegnalazione.equals(""))
                                                dataSegnalazione = dataSegnalazione.substring(6, 8) + "/" + dataSegnalazione.substring(4, 6) + "/" + dataSegnalazione.substring(0, 4);
                                        }

                                        // Traduzione in italiano delle descrizioni delle segnalazioni
                                        String testoSegnalazione = descrizioneSegnalazione.replaceAll("NOT SPECIFIED", "NON SPECIFICATO")
                                                .replaceAll("VEHICLE STOLEN",
                                                "<font color=#FF0000>VEICOLO RUBATO</font>")
                                                .replaceAll("VEHICLE REGISTRATION DOCUMENTS OR PLATES STOLEN",
                                                "<font color=#FF0000>DOCUMENTI DI REGISTRAZIONE DEL VEICOLO O TARGHE RUBATE</font>")
                                                .replaceAll("SCRAPPED", "ROTTAMATO")
                                                .replaceAll("REGISTRATION INACTIVE", "REGISTRAZIONE NON ATTIVA")
                                                .replaceAll("REGISTRATION NUMBER CHANGED", "TARGA CAMBIATA")
                                                .replaceAll("DUPLICATE DOCUMENTS ISSUED",
                                                "RILASCIATI DUPLICATI DEI DOCUMENTI")
                                                .replaceAll("WAITING FOR INSPECTION", "VEICOLO IN ATTESA DI REVISIONE")
                                                .replaceAll("REGISTRATION SUSPENDED",
                                                "<font color=#FF0000>VEICOLO SOSPESO DALLA CIRCOLAZIONE</font>")
                                                .replaceAll("VEHICLE REGISTRATION DOCUMENT STOLEN",
                                                "<font color=#FF0000>DOCUMENTO DI REGISTRAZIONE DEL VEICOLO RISULTA RUBATO</font>")
                                                .replaceAll("VEHICLE REGISTRATION PLATES STOLEN",
                                                "<font color=#FF0000>TARGA DEL VEICOLO RUBATA</font>")
                                                .replaceAll("RE-REGISTRATION BLOCKED", "RE-IMMATRICOLAZIONE BLOCCATA")
                                                .replaceAll("VEHICLE EXPORTED", "VEICOLO ESPORTATO")
                                                .replaceAll("VEHICLE REGISTRATION CANCELLED DUE TO DESTRUCTION",
                                                "REGISTRAZIONE DEL VEICOLO ANNULLATA A CAUSA DI DISTRUZIONE")
                                                .replaceAll("VEHICLE DEREGISTERED", "VEICOLO RADIATO/CANCELLATO")
                                                .replaceAll("VEHICLE DE-REGISTERED", "VEICOLO RADIATO/CANCELLATO")
                                                .replaceAll("REGISTRATION INACTIVE", "REGISTRAZIONE INATTIVA")
                                                .replaceAll("DUPLICATE VEHICLE REGISTRATION CERTIFICATE ISSUED",
                                                "RILASCIATO DUPLICATO DEL CERTIFICATO - CARTA DI CIRCOLAZIONE")
                                                .replaceAll("VEHICLE SERIOUSLY DAMAGED",
                                                "VEICOLO GRAVEMENTE DANNEGGIATO")
                                                .replaceAll("VEHICLE REGISTRATION CERTIFICATE STOLEN",
                                                "<font color=#FF0000>CERTIFICATO O CARTA DI CIRCOLAZIONE DEL VEICOLO RUBATO/A</font>");
                                        // testoSegnalazione is the uppercased description after
                                        // the replacements above, applied in order on each other's
                                        // output. The patterns hold only letters, spaces and
                                        // hyphens, so as regexes they match literally. Both
                                        // "DEREGISTERED" spellings are covered. Phrases not in the
                                        // chain stay in English. The red ones carry their own font
                                        // tags.
                                        if (testoSegnalazione != "") {
                                            text1.append(Html.fromHtml("<br>Segnalazione: <b>" + testoSegnalazione));
                                            testoEsportPDF = testoEsportPDF + "<br>Segnalazione: " + testoSegnalazione;
                                        }
                                        if (dataSegnalazione != "") {
                                            text1.append(Html.fromHtml("<br>Data Registrazione Segnalazione: <b>" + dataSegnalazione));
                                            testoEsportPDF = testoEsportPDF + "<br>Data Registrazione Segnalazione: " + dataSegnalazione;
                                        }
                                    }
                                }
                                // This header is always added, even when none of the technical
                                // fields below is present.
                                text1.append(Html.fromHtml("<br><br><b><big><font color=#808000>DATI TECNICI VEICOLO</font>"));
                                testoEsportPDF = testoEsportPDF + "<br><br><font size 4 color=#808000>DATI TECNICI VEICOLO</font>";
                                if (DataMuoveri != "") {
                                    text1.append(Html.fromHtml("<br>Data Prima Immatricolazione: <b>" + DataMuoveri));
                                    testoEsportPDF = testoEsportPDF + "<br>Data Prima Immatricolazione: " + DataMuoveri;
                                }
                                if (DataIscrizione != "") {
                                    text1.append(Html.fromHtml("<br>Data Prima Registrazione Stato: <b>" + DataIscrizione));
                                    testoEsportPDF = testoEsportPDF + "<br>Data Prima Registrazione Stato: " + DataIscrizione;
                                }
                                if (DataFineIscrizione != "") {
                                    // The end-registration date carries the green or red tag
                                    // chosen above, in the same way as the revision deadline.
                                    text1.append(Html.fromHtml("<br>Data Fine Registrazione Stato: <b>" + colorStartFineIscrizione + DataFineIscrizione + "</font>"));
                                    testoEsportPDF = testoEsportPDF + "<br>Data Fine Registrazione Stato: " + colorStartFineIscrizione + DataFineIscrizione + "</b></font>";
                                }
                                if (identificativoMotore != "") {
                                    text1.append(Html.fromHtml("<br>Indentificativo Motore: <b>" + identificativoMotore));
                                    testoEsportPDF = testoEsportPDF + "<br>Indentificativo Motore: " + identificativoMotore;
                                }
                                if (CategoriaAmbientaleNTE != "") {
                                    text1.append(Html.fromHtml("<br>Categoria Ambientale - Classe Euro: <b>" + CategoriaAmbientaleNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Categoria Ambientale - Classe Euro: " + CategoriaAmbientaleNTE;
                                }
                                if (numCarrozzeria != "") {
                                    text1.append(Html.fromHtml("<br>Codice Carrozzeria: <b>" + numCarrozzeria));
                                    testoEsportPDF = testoEsportPDF + "<br>Codice Carrozzeria: " + numCarrozzeria;
                                }
                                if (tipoCarrozzeria != "") {
                                    text1.append(Html.fromHtml("<br>Carrozzeria: <b>" + tipoCarrozzeria));
                                    testoEsportPDF = testoEsportPDF + "<br>Carrozzeria: " + tipoCarrozzeria;
                                }
                                if (VehColourCode != "") {
                                    text1.append(Html.fromHtml("<br>Codice Colore: <b>" + VehColourCode));
                                    testoEsportPDF = testoEsportPDF + "<br>Codice Colore: " + VehColourCode;
                                }
                                if (VehColour != "") {
                                    text1.append(Html.fromHtml("<br>Colore: <b>" + VehColour));
                                    testoEsportPDF = testoEsportPDF + "<br>Colore: " + VehColour;
                                }
                                if (carburante != "") {
                                    text1.append(Html.fromHtml("<br>Carburante: <b>" + carburante));
                                    testoEsportPDF = testoEsportPDF + "<br>Carburante: " + carburante;
                                }
                                if (AxleCount != "") {
                                    text1.append(Html.fromHtml("<br>Numero Assi: <b>" + AxleCount));
                                    testoEsportPDF = testoEsportPDF + "<br>Numero Assi: " + AxleCount;
                                }
                                if (CapacitàCilindroNTE != "") {
                                    text1.append(Html.fromHtml("<br>Cilindrata (cc): <b>" + CapacitàCilindroNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Cilindrata (cc): " + CapacitàCilindroNTE;
                                }
                                if (potenzaMax != "") {
                                    text1.append(Html.fromHtml("<br>Potenza massima (kW): <b>" + potenzaMax));
                                    testoEsportPDF = testoEsportPDF + "<br>Potenza massima (kW): " + potenzaMax;
                                }
                                if (RegimeNominale != "") {
                                    text1.append(Html.fromHtml("<br>Regime nominale (min -\u00b9): <b>" + RegimeNominale));
                                    testoEsportPDF = testoEsportPDF + "<br>Regime nominale (min -\u00b9): " + RegimeNominale;
                                }
                                if (CapacitàSerbatoioNTE != "") {
                                    text1.append(Html.fromHtml("<br>Capacit\u00e0 serbatoio (L): <b>" + CapacitàSerbatoioNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Capacit\u00e0 serbatoio (L): " + CapacitàSerbatoioNTE;
                                }
                                if (PesoMassimoAmmesso != "") {
                                    text1.append(Html.fromHtml("<br>Massa massima tec. (kg): <b>" + PesoMassimoAmmesso));
                                    testoEsportPDF = testoEsportPDF + "<br>Massa massima tec. (kg): " + PesoMassimoAmmesso;
                                }
                                if (MassaMassimaImmatricolazione != "") {
                                    text1.append(Html.fromHtml("<br>Massa massima immatricolazione (kg): <b>" + MassaMassimaImmatricolazione));
                                    testoEsportPDF = testoEsportPDF + "<br>Massa massima immatricolazione (kg): " + MassaMassimaImmatricolazione;
                                }
                                if (MassaComplessiva != "") {
                                    text1.append(Html.fromHtml("<br>Massa complessiva (kg): <b>" + MassaComplessiva));
                                    testoEsportPDF = testoEsportPDF + "<br>Massa complessiva (kg): " + MassaComplessiva;
                                }
                                if (MassaVeicoloNSNTE != "") {
                                    text1.append(Html.fromHtml("<br>Massa in servizio (kg): <b>" + MassaVeicoloNSNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Massa in servizio (kg): " + MassaVeicoloNSNTE;
                                }
                                if (MassaRimorchioFrenoNTE != "") {
                                    text1.append(Html.fromHtml("<br>Massa rimorchio frenato (kg) : <b>" + MassaRimorchioFrenoNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Massa rimorchio frenato (kg) : " + MassaRimorchioFrenoNTE;
                                }
                                if (MassaRimorchioNoFrenoNTE != "") {
                                    text1.append(Html.fromHtml("<br>Massa Rimorchio non frenato (kg): <b>" + MassaRimorchioNoFrenoNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Massa Rimorchio non frenato (kg): " + MassaRimorchioNoFrenoNTE;
                                }
                                if (RapportoPotenzaMassaNTE != "") {
                                    text1.append(Html.fromHtml("<br>Rapporto potenza massa (kW/kg): <b>" + RapportoPotenzaMassaNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Rapporto potenza massa (kW/kg): " + RapportoPotenzaMassaNTE;
                                }
                                if (VelocitàMassimaNTE != "") {
                                    text1.append(Html.fromHtml("<br>Velocit\u00e0 massima (km/h): <b>" + VelocitàMassimaNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Velocit\u00e0 massima (km/h): " + VelocitàMassimaNTE;
                                }
                                if (RumoreStazionarioNTE != "") {
                                    text1.append(Html.fromHtml("<br>Livello rumore veicolo fermo (dB(A)): <b>" + RumoreStazionarioNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Livello rumore veicolo fermo (dB(A)): " + RumoreStazionarioNTE;
                                }
                                if (RumoreAlRegimeNTE != "") {
                                    text1.append(Html.fromHtml("<br>Livello sonoro regime nominale (min -\u00b9): <b>" + RumoreAlRegimeNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Livello sonoro regime nominale (min -\u00b9): " + RumoreAlRegimeNTE;
                                }
                                if (RumoreInMarciaNTE != "") {
                                    text1.append(Html.fromHtml("<br>Livello rumore veicolo in marcia (dB(A)): <b>" + RumoreInMarciaNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Livello rumore veicolo in marcia (dB(A)): " + RumoreInMarciaNTE;
                                }
                                if (PostiSedereNTE != "") {
                                    text1.append(Html.fromHtml("<br>Numero posti a sedere: <b>" + PostiSedereNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Numero posti a sedere: " + PostiSedereNTE;
                                }
                                if (PostiInPiediNTE != "") {
                                    text1.append(Html.fromHtml("<br>Numero posti in piedi: <b>" + PostiInPiediNTE));
                                    testoEsportPDF = testoEsportPDF + "<br>Numero posti in piedi: " + PostiInPiediNTE;
                                }
                                if (Interasse != "") {
                                    text1.append(Html.fromHtml("<br>Interasse (mm): <b>" + Interasse));
                                    testoEsportPDF = testoEsportPDF + "<br>Interasse (mm): " + Interasse;
                                }
                                if (VehExhaustCO != "") {
                                    text1.append(Html.fromHtml("<br>CO (g/km): <b>" + VehExhaustCO));
                                    testoEsportPDF = testoEsportPDF + "<br>CO (g/km): " + VehExhaustCO;
                                }
                                if (VehExhaustHC != "") {
                                    text1.append(Html.fromHtml("<br>HC (g/km): <b>" + VehExhaustHC));
                                    testoEsportPDF = testoEsportPDF + "<br>HC (g/km): " + VehExhaustHC;
                                }
                                if (VehExhaustNOx != "") {
                                    text1.append(Html.fromHtml("<br>Nox (g/km): <b>" + VehExhaustNOx));
                                    testoEsportPDF = testoEsportPDF + "<br>Nox (g/km): " + VehExhaustNOx;
                                }
                                if (VehExhaustHCPlusNOx != "") {
                                    text1.append(Html.fromHtml("<br>HC+Nox (g/km): <b>" + VehExhaustHCPlusNOx));
                                    testoEsportPDF = testoEsportPDF + "<br>HC+Nox (g/km): " + VehExhaustHCPlusNOx;
                                }
                                if (VehExhaustParticulates != "") {
                                    text1.append(Html.fromHtml("<br>Particolato (g/km): <b>" + VehExhaustParticulates));
                                    testoEsportPDF = testoEsportPDF + "<br>Particolato (g/km): " + VehExhaustParticulates;
                                }
                                if (VehExhaustCorrAbsCoeff != "") {
                                    text1.append(Html.fromHtml("<br>Coeff. ass. corretto (m -\u00b9): <b>" + VehExhaustCorrAbsCoeff));
                                    testoEsportPDF = testoEsportPDF + "<br>Coeff. ass. corretto (m -\u00b9): " + VehExhaustCorrAbsCoeff;
                                }
                                if (CO2NTE != "") {
                                    text1.append(Html.fromHtml("<br>CO2: <b>" + CO2NTE));
                                    testoEsportPDF = testoEsportPDF + "<br>CO2: " + CO2NTE;
                                }
                                if (VehExhaustCombFuelCons != "") {
                                    text1.append(Html.fromHtml("<br>Consumo combustibile ciclo misto (L/100 km): <b>" + VehExhaustCombFuelCons));
                                    testoEsportPDF = testoEsportPDF + "<br>Consumo combustibile ciclo misto (L/100 km): " + VehExhaustCombFuelCons;
                                }

                                // Messages belong to the state block, not to the vehicle. With
                                // several vehicles, the same messages are appended under each one.
                                int inizioMessaggi = datiStato.indexOf("<Messages>");
                                int fineMessaggi = datiStato.indexOf("</Messages>", inizioMessaggi);
                                String messaggi = "";
                                if (inizioMessaggi > -1 & fineMessaggi > inizioMessaggi)
                                    messaggi = datiStato.substring(inizioMessaggi, fineMessaggi).trim();

                                int numeroMessaggi = contaParole("<Message>", messaggi);
                                if (numeroMessaggi > 0) {
                                    // Raised by one so that the "<" loop runs once per counted
                                    // <Message>. For example, 3 messages give 4 and numMessaggio
                                    // runs 1 to 3.
                                    numeroMessaggi++;
                                    text1.append(Html.fromHtml("<br><br><b><big><font color=#808000>MESSAGGI"));
                                    testoEsportPDF = testoEsportPDF + "<br><br><font size=4 color=#808000>MESSAGGI</font>";
                                    int posMessaggio = 0;
                                    for (int numMessaggio = 1; numMessaggio < numeroMessaggi; numMessaggio++) {
                                        posMessaggio = messaggi.indexOf("<MessageVariable>", posMessaggio);
                                        int fineMessaggio = messaggi.indexOf("</MessageVariable>", posMessaggio);
                                        String messaggio = "";
                                        if (posMessaggio > -1 & fineMessaggio > posMessaggio)
                                            messaggio = messaggi.substring(posMessaggio, fineMessaggio).trim().toUpperCase();

                                        // Empty messages are skipped entirely, including their
                                        // "numero" line. The numbering still counts them.
                                        if (messaggio != "") {
                                            text1.append(Html.fromHtml("<br><small><font color=#32AFF8>numero <b>" + numMessaggio));
                                            testoEsportPDF = testoEsportPDF + "<br><font size 3 color=#32AFF8>numero " + numMessaggio + "</font>";
                                        }
                                        if (messaggio != "") {
                                            text1.append(Html.fromHtml("<br><b>" + messaggio));
                                            testoEsportPDF = testoEsportPDF + "<br>" + messaggio;
                                        }
                                    }
                                }
                                // Closing break, so the next vehicle's section starts on a new
                                // line.
                                text1.append(Html.fromHtml("<br>"));
                                testoEsportPDF = testoEsportPDF + "<br>";
                                // Switch from the search and list layouts to the data layout. This
                                // is repeated for each vehicle, with the same result.
                                linearLayoutNuovaRicerca.setVisibility(View.GONE);
                                linearLayoutSimilitudine.setVisibility(View.GONE);
                                LinearLayout0.setVisibility(View.GONE);
                                linearLayoutDati.setVisibility(View.VISIBLE);
                            }

                            // Avviso sonoro e vibrazione se è scattato un allarme
                            if (Allarme & AppGlobals.CntrSuona) {
                                // Runs once after all vehicles of the state are rendered. It plays
                                // only if at least one alarm was raised and sound is enabled in
                                // AppGlobals.
                                MediaPlayer.create(Web6_C.this.getApplicationContext(), R.raw.alert).start();
                            }
                            // "vibrator" is the system service name for the Vibrator. It vibrates
                            // for 1000 ms under the same alarm rule, with vibration enabled.
                            if (Allarme & AppGlobals.CntrVibra) {
                                ((Vibrator) Web6_C.this.getSystemService("vibrator")).vibrate(1000L);
                            }
                            // Cleared here so the next completed click starts without an alarm.
                            Allarme = Boolean.FALSE;

                            // Salvataggio della ricerca nello storico
                            Date time = Calendar.getInstance().getTime();
                            // The history record stores the day as dd/MM/yyyy and the time as
                            // HH:mm, from two separate calendar reads.
                            String dataOggi = new SimpleDateFormat("dd/MM/yyyy").format(time);
                            DatabaseAdapter db = new DatabaseAdapter(Web6_C.this.getApplicationContext());
                            db.open();
                            // The searched plate is stored as targaA1 immediately followed by
                            // targaB1. The VIN is the last one found among this state's vehicles,
                            // and the full export HTML goes with the record.
                            db.insertProduct(targaA1 + targaB1, ultimoTelaio, "", "", "", nomeStatoEucaris,
                                    dataOggi, new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()), "",
                                    testoEsportPDF);
                            db.close();
                            // The list holds entries only when more than one vehicle was returned.
                            // With one vehicle the adapter is built over an empty list.
                            adapterListView2 = new TargaInfoAdapter(Web6_C.this,
                                    R.layout.custom_listview_targhe_crossborder_2, list);
                        }
                    }
                }
            });
            // The same row view is returned with its button now bound to this row's state.
            return view;
        }
    }
}

/*
 * Copies the stored preferences into AppGlobals fields, then asks DateChecker2 about the stored
 * expiry date to choose between the menu and the Account screen. A list row's position indexes
 * MENU to find the class to open, and apri turns that class name into an Intent. A stored pushed
 * message is checked on both branches, so NotificationActivity2 can start right after Account has
 * been opened.
 */
package com.calmevio.targapolice;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The launcher: loads the stored settings and account values into the globals, keeps the
 * subscription check (an expired subscription opens Account, not the menu), shows a pending
 * pushed message and the menu of the screens.
 */
public class Avvio extends Activity {

	/**
	 * Preference file holding the settings and account values read in onCreate.
	 */
	private static final String MY_PREFERENCES = "ImpostazioniTargaPolice";
	/**
	 * Separate preference file holding the pushed message, read by key at the end of onCreate.
	 */
	private static final String PREF_FILE_MESSAGGI_SMS = "MessaggiSMSPolice";

	// ---- MENU: one entry a line, {label, class in com.calmevio.targapolice} ----
	static final String[][] MENU = {
		{"Impostazioni", "Impostazioni"},
		{"Visura targa", "Web2"},
		{"Cronologia proprietari", "Web2_B"},
		{"Storico eventi veicolo", "Web2_C"},
		{"Visura telaio", "Web2_D"},
		{"Storico carta di circolazione (ultima targa)", "Web1_C"},
		{"Registro controlli", "Web1_B"},
		{"Targa prova", "Web5"},
		{"Storico eventi targa prova", "Web5_B"},
		{"Targhe prova per impresa", "Web5_C"},
		{"Registro targhe prova", "Web5_Reg"},
		{"Documento di guida (numero)", "Web3"},
		{"Documento di guida (codice fiscale)", "Web3_B"},
		{"Documento di guida (dati anagrafici)", "Web3_C"},
		{"Infrazioni per numero documento", "Web4"},
		{"Infrazioni per codice fiscale", "Web4_B"},
		{"Infrazioni per dati anagrafici", "Web4_C"},
		{"Trasporto persone", "Web8"},
		{"Trasporto merci conto terzi", "Web8_B"},
		{"Trasporto merci conto proprio", "Web8_C"},
		{"Omologazione", "Web2_H"},
		{"Certificato ADR", "Web2_I"},
		{"Prenotazione revisione", "Web2_O"},
		{"Certificato di conformità (COC)", "Web2_m"},
		{"Veicoli per codice fiscale", "Web2_E"},
		{"Carta di circolazione (intestatario)", "Web2_F"},
		{"Carta di circolazione", "Web2_F_2"},
		{"Storico revisioni", "Web2_G"},
		{"Black list prestanomi", "WebBlackList_CF"},
		{"Black/White list", "WebBlackWhiteList"},
		{"Macchina agricola", "Web_12_A"},
		{"Macchina agricola: proprietari", "Web_12_B"},
		{"Macchina agricola: eventi", "Web_12_C"},
		{"Macchina agricola: carta di circolazione", "Web_12_D"},
		{"Macchina operatrice", "Web_13_A"},
		{"Macchina operatrice: proprietari", "Web_13_B"},
		{"Macchina operatrice: eventi", "Web_13_C"},
		{"Account / Abbonamento", "Account"},
		{"EUCARIS patente estera (numero)", "Web6"},
		{"EUCARIS patente estera (dati anagrafici / CF)", "Web6_B"},
		{"EUCARIS targa veicolo estero", "Web6_C"},
		{"EUCARIS carta di circolazione estera", "Web6_E"},
		{"Cross-Border intestatario veicolo estero", "Web6_F"},
		{"Registro controlli EUCARIS", "Web6_Reg"},
		{"ACI-PRA: visura targa", "Web7"},
		{"ACI-PRA: visura telaio", "Web7_B"},
		{"ACI-PRA: veicoli per nominativo", "Web7_E"},
		{"ACI-PRA: veicoli per codice fiscale", "Web7_F"},
		{"ACI-PRA: veicoli per partita IVA", "Web7_G"},
		{"ACI-PRA: cronologico proprietà", "Web7_H"},
		{"ACI-PRA: statistiche", "Web7_STAT"},
		{"Anagrafica persona fisica", "Web_10"},
		{"Anagrafica persona giuridica", "Web_10_B"},
		{"Esami patente / CQC (candidato)", "Web_10_C"},
		{"Veicoli rubati (VVR)", "Web7_C"},
		{"Assicurazione ANIA", "Web_11_Ania"},
	};
	// ---- end of MENU ----

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before findViewById can find listaMenu.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avvio);

		// A key that has never been saved gives the default passed in: "" for strings, false for
		// booleans, 0 for ints.
		SharedPreferences sp = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
		AppGlobals.VisuraMatricola = sp.getString("VisuraMatricola", "");
		AppGlobals.VisuraPassword = sp.getString("VisuraPassword", "");
		AppGlobals.PuntiMatricola = sp.getString("PuntiMatricola", "");
		AppGlobals.PuntiPassword = sp.getString("PuntiPassword", "");
		AppGlobals.AciPraMatricola = sp.getString("AciPraMatricola", "");
		AppGlobals.AciPraPassword = sp.getString("AciPraPassword", "");
		AppGlobals.VVRmatricola = sp.getString("VVRmatricola", "");
		AppGlobals.VVRpassword = sp.getString("VVRpassword", "");
		AppGlobals.IP_Server = sp.getString("IP_Server", "");
		AppGlobals.SECRET_KEY1 = sp.getString("SECRET_KEY1", "");
		AppGlobals.SECRET_KEY2 = sp.getString("SECRET_KEY2", "");
		AppGlobals.AttivoDisplay = sp.getBoolean("AttivoDisplay", false);
		AppGlobals.CntrSuona = sp.getBoolean("CntrSuona", false);
		AppGlobals.CntrVibra = sp.getBoolean("CntrVibra", false);
		AppGlobals.AvvisoPagamentoVisure = sp.getBoolean("AvvisoPagamentoVisure", false);
		AppGlobals.VisualizzaDataControllo = sp.getBoolean("VisualizzaDataControllo", false);
		AppGlobals.DataRiferimentoControllo = sp.getString("DataRiferimentoControllo", "");
		AppGlobals.CheckB = sp.getInt("CheckB", 0);
		AppGlobals.CheckC = sp.getInt("CheckC", 0);
		AppGlobals.BWlistNomeEnte = sp.getString("BWlistNomeEnte", "");
		// The subscription values are stored under App-prefixed keys that differ from the
		// AppGlobals field names, so a rename must change both sides.
		AppGlobals.NomeUtenteAbbonamento = sp.getString("AppNomeUtente", "");
		AppGlobals.PassUtenteAbbonamento = sp.getString("AppPassNomeUtente", "");
		AppGlobals.DataScadenzaAbbonamento = sp.getString("AppDataScadenza", "");
		AppGlobals.CodiceIDutente = sp.getString("AppNumeroID", "");
		// Formatted with the device's default locale, in the same dd/MM/yyyy shape as the date
		// CustomKeyboard types.
		AppGlobals.DataOdierna = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

		// The boolean result alone chooses the branch: true builds the menu, false opens Account
		// and finishes.
		if (new DateChecker2().DataMaggioreUgualeOggiAbbonamento(AppGlobals.DataScadenzaAbbonamento)) {
			// Labels are taken from column 0 in MENU order, so list position i is MENU row i and
			// each label stays paired with its class.
			String[] voci = new String[MENU.length];
			for (int i = 0; i < MENU.length; i++) voci[i] = MENU[i][0];
			ListView listaMenu = findViewById(R.id.listaMenu);
			listaMenu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, voci));
			listaMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// For example, position 1 reads MENU[1][1], "Web2", and apri opens
					// com.calmevio.targapolice.Web2.
					startActivity(apri(MENU[position][1]));
				}
			});
		} else {
			// Abbonamento scaduto: solo Account
			startActivity(apri("Account"));
			// Removes the launcher from the back stack, so Back from Account does not return here;
			// the code below still runs.
			finish();
		}

		SharedPreferences messaggi = getSharedPreferences(PREF_FILE_MESSAGGI_SMS, MODE_PRIVATE);
		// Only a non-empty "messaggio" counts as pending; a missing key reads as "" and shows
		// nothing.
		if (!messaggi.getString("messaggio", "").equals("")) {
			Intent in = apri("NotificationActivity2");
			// The same five keys are copied as extras, each "" when absent from the file.
			for (String k : new String[] {"tipo", "utente", "password", "messaggio", "title"})
				in.putExtra(k, messaggi.getString(k, ""));
			startActivity(in);
		}
	}

	/** The screen by its class name, so that entries may name classes not built yet. */
	Intent apri(String classe) {
		// A name with no declared activity makes startActivity throw ActivityNotFoundException.
		return new Intent().setClassName(this, "com.calmevio.targapolice." + classe);
	}
}

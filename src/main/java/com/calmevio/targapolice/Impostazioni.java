/*
 * Shows the stored settings on creation and writes them back when Salva is tapped. The text fields
 * and checkboxes are filled from the AppGlobals values in memory, not from the preferences file.
 * On save, each value goes both to AppGlobals and to the same editor, and one commit writes the
 * editor to disk. CheckB and CheckC are kept as ints: 1 when checked, 0 otherwise. Four more
 * buttons each open another screen of the package, named by its class name.
 */
package com.calmevio.targapolice;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Settings: the credentials, the relay address and its keys, the options. Salva stores them in
 * "ImpostazioniTargaPolice" (keys named like the globals, read back by Avvio) and puts them into
 * the globals at once.
 */
public class Impostazioni extends Activity {

	/**
	 * The tests write the account keys (AppNomeUtente, AppDataScadenza and others) into this same
	 * file, so one file holds both the settings and the account data.
	 */
	private static final String MY_PREFERENCES = "ImpostazioniTargaPolice";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the lookups below, or findViewById returns null and the
		// first setText throws.
		setContentView(R.layout.impostazioni);

		// The values come from memory, so the screen shows the AppGlobals values as they are now.
		// They must already be loaded before this activity opens.
		testo(R.id.VisuraMatricola).setText(AppGlobals.VisuraMatricola);
		testo(R.id.VisuraPassword).setText(AppGlobals.VisuraPassword);
		testo(R.id.PuntiMatricola).setText(AppGlobals.PuntiMatricola);
		testo(R.id.PuntiPassword).setText(AppGlobals.PuntiPassword);
		testo(R.id.AciPraMatricola).setText(AppGlobals.AciPraMatricola);
		testo(R.id.AciPraPassword).setText(AppGlobals.AciPraPassword);
		testo(R.id.VVRmatricola).setText(AppGlobals.VVRmatricola);
		testo(R.id.VVRpassword).setText(AppGlobals.VVRpassword);
		testo(R.id.IP_Server).setText(AppGlobals.IP_Server);
		testo(R.id.SECRET_KEY1).setText(AppGlobals.SECRET_KEY1);
		testo(R.id.SECRET_KEY2).setText(AppGlobals.SECRET_KEY2);
		testo(R.id.DataRiferimentoControllo).setText(AppGlobals.DataRiferimentoControllo);
		testo(R.id.BWlistNomeEnte).setText(AppGlobals.BWlistNomeEnte);
		scelta(R.id.AttivoDisplay).setChecked(AppGlobals.AttivoDisplay);
		scelta(R.id.CntrSuona).setChecked(AppGlobals.CntrSuona);
		scelta(R.id.CntrVibra).setChecked(AppGlobals.CntrVibra);
		scelta(R.id.AvvisoPagamentoVisure).setChecked(AppGlobals.AvvisoPagamentoVisure);
		scelta(R.id.VisualizzaDataControllo).setChecked(AppGlobals.VisualizzaDataControllo);
		// Only the value 1 counts as checked. Any other int, such as 2, shows unchecked and is
		// saved back as 0.
		scelta(R.id.CheckB).setChecked(AppGlobals.CheckB == 1);
		scelta(R.id.CheckC).setChecked(AppGlobals.CheckC == 1);

		((Button) findViewById(R.id.Salva)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// One editor collects every key, so nothing reaches the file until the commit at
				// the end.
				SharedPreferences.Editor ed = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE).edit();
				// The assignment expression sets the global and passes the same string to
				// putString, so memory and disk hold equal values.
				ed.putString("VisuraMatricola", AppGlobals.VisuraMatricola = leggi(R.id.VisuraMatricola));
				ed.putString("VisuraPassword", AppGlobals.VisuraPassword = leggi(R.id.VisuraPassword));
				ed.putString("PuntiMatricola", AppGlobals.PuntiMatricola = leggi(R.id.PuntiMatricola));
				ed.putString("PuntiPassword", AppGlobals.PuntiPassword = leggi(R.id.PuntiPassword));
				ed.putString("AciPraMatricola", AppGlobals.AciPraMatricola = leggi(R.id.AciPraMatricola));
				ed.putString("AciPraPassword", AppGlobals.AciPraPassword = leggi(R.id.AciPraPassword));
				ed.putString("VVRmatricola", AppGlobals.VVRmatricola = leggi(R.id.VVRmatricola));
				ed.putString("VVRpassword", AppGlobals.VVRpassword = leggi(R.id.VVRpassword));
				ed.putString("IP_Server", AppGlobals.IP_Server = leggi(R.id.IP_Server));
				ed.putString("SECRET_KEY1", AppGlobals.SECRET_KEY1 = leggi(R.id.SECRET_KEY1));
				ed.putString("SECRET_KEY2", AppGlobals.SECRET_KEY2 = leggi(R.id.SECRET_KEY2));
				ed.putString("DataRiferimentoControllo", AppGlobals.DataRiferimentoControllo = leggi(R.id.DataRiferimentoControllo));
				ed.putString("BWlistNomeEnte", AppGlobals.BWlistNomeEnte = leggi(R.id.BWlistNomeEnte));
				ed.putBoolean("AttivoDisplay", AppGlobals.AttivoDisplay = scelta(R.id.AttivoDisplay).isChecked());
				ed.putBoolean("CntrSuona", AppGlobals.CntrSuona = scelta(R.id.CntrSuona).isChecked());
				ed.putBoolean("CntrVibra", AppGlobals.CntrVibra = scelta(R.id.CntrVibra).isChecked());
				ed.putBoolean("AvvisoPagamentoVisure", AppGlobals.AvvisoPagamentoVisure = scelta(R.id.AvvisoPagamentoVisure).isChecked());
				ed.putBoolean("VisualizzaDataControllo", AppGlobals.VisualizzaDataControllo = scelta(R.id.VisualizzaDataControllo).isChecked());
				ed.putInt("CheckB", AppGlobals.CheckB = scelta(R.id.CheckB).isChecked() ? 1 : 0);
				ed.putInt("CheckC", AppGlobals.CheckC = scelta(R.id.CheckC).isChecked() ? 1 : 0);
				// commit writes synchronously, so the file is updated before the toast appears.
				ed.commit();
				Toast.makeText(getApplicationContext(), "Impostazioni salvate", Toast.LENGTH_SHORT).show();
			}
		});

		// Schermate delle impostazioni, per nome di classe
		apriCon(R.id.CambioPassInfomot, "WebCambioPassInfomot");
		apriCon(R.id.CambioPassPatmot, "WebCambioPassPatmot");
		apriCon(R.id.CambioPassAciPra, "Web7_PASS");
		apriCon(R.id.LoginAciSpace, "WebViewAciSpace");
	}

	/**
	 * The cast needs the id to be an EditText in the layout. Any other view type throws
	 * ClassCastException.
	 */
	private EditText testo(int id) { return (EditText) findViewById(id); }

	/**
	 * An empty field gives the empty string, not null.
	 */
	private String leggi(int id) { return testo(id).getText().toString(); }

	private CheckBox scelta(int id) { return (CheckBox) findViewById(id); }

	private void apriCon(int id, final String classe) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The full class name is the package prefix plus the given name. For example,
				// "Web7_PASS" becomes com.calmevio.targapolice.Web7_PASS, which must be declared
				// as an activity for startActivity to work.
				startActivity(new Intent().setClassName(Impostazioni.this, "com.calmevio.targapolice." + classe));
			}
		});
	}
}

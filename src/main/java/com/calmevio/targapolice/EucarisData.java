/*
 * Holds the state lists for the EUCARIS lookup screens as five pairs of parallel arrays, one label
 * array and one code array per service. A spinner position read from a label array indexes the
 * code array with the same prefix, so both arrays must keep the same length and order. The
 * services offer different sets of states: CrossBorder has 26 entries, while EucarisPatenteNumero
 * has 13.
 */
package com.calmevio.targapolice;

/**
 * Spinner lists of the EUCARIS states per service: xxx[i] is the label shown and xxxCod[i] the
 * ISO-2 code sent in the request. Index 0 is the placeholder with code "" ("Selezionare lo
 * Stato"). The codes are literals because the screens compare them with ==.
 */
public class EucarisData {

	/**
	 * There are 17 entries on each side; for example, index 5 "GERMANIA" pairs with code "DE".
	 */
	public String[] EucarisTarga = { "Stato Estero", "BELGIO", "CIPRO", "ESTONIA", "FRANCIA", "GERMANIA", "ITALIA",
			"LETTONIA", "LITUANIA", "LUSSEMBURGO", "NORVEGIA", "PAESI BASSI", "REGNO UNITO", "ROMANIA", "SLOVACCHIA",
			"SVEZIA", "UNGHERIA" };
	public String[] EucarisTargaCod = { "", "BE", "CY", "EE", "FR", "DE", "IT", "LV", "LT", "LU", "NO", "NL", "GB", "RO",
			"SK", "SE", "HU" };

	/**
	 * Lists only 13 entries, with no France, Germany, Sweden or Hungary, so ITALIA sits at index 4
	 * here and its code is read at that same index.
	 */
	public String[] EucarisPatenteNumero = { "Stato Estero", "BELGIO", "CIPRO", "ESTONIA", "ITALIA", "LETTONIA",
			"LITUANIA", "LUSSEMBURGO", "NORVEGIA", "PAESI BASSI", "REGNO UNITO", "ROMANIA", "SLOVACCHIA" };
	public String[] EucarisPatenteNumeroCod = { "", "BE", "CY", "EE", "IT", "LV", "LT", "LU", "NO", "NL", "GB", "RO",
			"SK" };

	/**
	 * There are 16 entries; Germany is included while France is not, so the indexes differ from
	 * both EucarisTarga and EucarisPatenteNumero.
	 */
	public String[] EucarisPatenteAnagrafica = { "Stato Estero", "BELGIO", "CIPRO", "ESTONIA", "GERMANIA", "ITALIA",
			"LETTONIA", "LITUANIA", "LUSSEMBURGO", "NORVEGIA", "PAESI BASSI", "REGNO UNITO", "ROMANIA", "SLOVACCHIA",
			"SVEZIA", "UNGHERIA" };
	public String[] EucarisPatenteAnagraficaCod = { "", "BE", "CY", "EE", "DE", "IT", "LV", "LT", "LU", "NO", "NL", "GB",
			"RO", "SK", "SE", "HU" };

	/**
	 * Same 17 labels and codes, in the same order, as EucarisTarga.
	 */
	public String[] EucarisCartCirc = { "Stato Estero", "BELGIO", "CIPRO", "ESTONIA", "FRANCIA", "GERMANIA", "ITALIA",
			"LETTONIA", "LITUANIA", "LUSSEMBURGO", "NORVEGIA", "PAESI BASSI", "REGNO UNITO", "ROMANIA", "SLOVACCHIA",
			"SVEZIA", "UNGHERIA" };
	public String[] EucarisCartCircCod = { "", "BE", "CY", "EE", "FR", "DE", "IT", "LV", "LT", "LU", "NO", "NL", "GB",
			"RO", "SK", "SE", "HU" };

	/**
	 * There are 26 entries in alphabetical order by Italian name; for example, index 19
	 * "REPUBBLICA CECA" pairs with "CZ".
	 */
	public String[] CrossBorder = { "Stato Estero", "AUSTRIA", "BELGIO", "BULGARIA", "CIPRO", "CROAZIA", "ESTONIA",
			"FINLANDIA", "FRANCIA", "GERMANIA", "GRECIA", "IRLANDA", "LETTONIA", "LITUANIA", "MALTA", "PAESI BASSI",
			"POLONIA", "PORTOGALLO", "REGNO UNITO", "REPUBBLICA CECA", "ROMANIA", "SLOVACCHIA", "SLOVENIA", "SPAGNA",
			"SVEZIA", "UNGHERIA" };
	public String[] CrossBorderCod = { "", "AT", "BE", "BG", "CY", "HR", "EE", "FI", "FR", "DE", "GR", "IE", "LV", "LT",
			"MT", "NL", "PL", "PT", "GB", "CZ", "RO", "SK", "SI", "ES", "SE", "HU" };
}

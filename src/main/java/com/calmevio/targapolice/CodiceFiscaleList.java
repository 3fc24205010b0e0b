package com.calmevio.targapolice;

/**
 * Records that WebBlackList_CF's "caricaCF" button loads into the black list, four strings each:
 * codice fiscale, note, modificabile ("0" or "1"), nome ente. None are shipped.
 */
public class CodiceFiscaleList {
    String[] ListaCF = {};
}

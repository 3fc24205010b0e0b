/*
 * Checks that VisuraMatricola and IP_Server, written through AppGlobals or EmissionStandardTable,
 * read back the same through the other, and that an AppGlobals instance reaches state tables of
 * matching length.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GlobalsTest {

    @Test
    public void oneValueWhateverNameItIsReadBy() {
        AppGlobals.VisuraMatricola = "MATRICOLA1";
        assertEquals("MATRICOLA1", EmissionStandardTable.VisuraMatricola);
        EmissionStandardTable.IP_Server = "127.0.0.1:8080";
        assertEquals("127.0.0.1:8080", AppGlobals.IP_Server);
        // the tables of the pieces are reachable through an AppGlobals-typed variable
        AppGlobals glo = new AppGlobals();
        assertEquals(glo.ListaStati.length, glo.CodiciStati.length);
        assertEquals(0, glo.ListaStatiEsteri_CF.length % 3);
    }
}

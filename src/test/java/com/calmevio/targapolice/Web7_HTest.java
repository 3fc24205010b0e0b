/*
 * Robolectric tests for the Web7_H screen, which lists a plate's past owners. One test checks that
 * a known plate shows its model and several owner names. The other checks the toast for an empty
 * plate and the reply line for an unknown one.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.AciPraSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Web7_HTest {

    @Test
    public void cronologicoProprietaElencaIProprietari() {
        Web7_H a = apri("ACI-PRA: cronologico proprietà", Web7_H.class);
        // Unlike Web7_F and Web7_G, no pagina value is typed before this search.
        cerca(a, R.id.targa, "ZZ904ZZ");
        String r = testo(a, R.id.rispostaTotale1);
        assertTrue(r, r.contains("ZZ904ZZ") && r.contains("MODELLO STORICO"));
        assertTrue(r, r.contains("FITTIZIO") && r.contains("MARIO") && r.contains("ESEMPIO") && r.contains("LUCIA"));
    }

    @Test
    public void targaMancanteOSconosciuta() {
        avvio();
        Web7_H a = Robolectric.buildActivity(Web7_H.class).setup().get();
        // With no plate typed, the click yields the "Inserire TARGA" toast.
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Inserire TARGA", ShadowToast.getTextOfLatestToast());

        // ZZ000ZZ has no history, so the fixed no-result text is expected in risposta.
        cerca(a, R.id.targa, "ZZ000ZZ");
        assertEquals("NESSUN RISULTATO NESSUN DATO TROVATO", testo(a, R.id.risposta));
    }
}

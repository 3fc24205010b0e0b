/*
 * Robolectric tests for the Web7_STAT statistics screen. One test checks the yearly totals for
 * 2024, then the monthly figures after the type and month spinners are changed. The others check
 * the year check: a year below 2013, or text that is not a plain year, gives the same toast, and a
 * valid year with no data gives a fixed reply.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.AciPraSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Web7_STATTest {

    @Test
    public void statisticaAnnualeEMensile() {
        Web7_STAT a = apri("ACI-PRA: statistiche", Web7_STAT.class);
        // With the spinners left at their defaults, the search returns the yearly view.
        cerca(a, R.id.anno, "2024");
        String r = testo(a, R.id.rispostaTotale1);
        // For 2024, the expected figures are a yearly total of 57, plus January with 21 successful
        // requests.
        assertTrue(r, r.contains("Anno: 2024") && r.contains("Totale Annuo: 57") && r.contains("Nome Mese: GENNAIO") && r.contains("Riuscite: 21"));

        // A new activity is built so the spinners start from their defaults. Type index 1 switches
        // to the monthly view.
        a = Robolectric.buildActivity(Web7_STAT.class).setup().get();
        ((Spinner) a.findViewById(R.id.tipoStatistica)).setSelection(1);
        ((Spinner) a.findViewById(R.id.mese)).setSelection(2);
        cerca(a, R.id.anno, "2024");
        r = testo(a, R.id.rispostaTotale1);
        // Month spinner position 2 is shown as "Mese: 3", so the zero-based position maps to a
        // one-based month, and that month's total is 9.
        assertTrue(r, r.contains("Mese: 3") && r.contains("Totale Mensile: 9"));
    }

    @Test
    public void annoNonValidoOSenzaDati() {
        avvio();
        Web7_STAT a = Robolectric.buildActivity(Web7_STAT.class).setup().get();
        ((android.widget.EditText) a.findViewById(R.id.anno)).setText("2012");
        // 2012 is one below the lowest year allowed, so this click only shows the toast.
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("ANNO non inferiore al 2013", ShadowToast.getTextOfLatestToast());

        // 2015 passes the year check but has no data, so the fixed message appears in risposta.
        cerca(a, R.id.anno, "2015");
        assertEquals("NESSUNA STATISTICA PER IL PERIODO", testo(a, R.id.risposta));
    }

    @Test
    public void annoConLettereRifiutato() {
        avvio();
        Web7_STAT a = Robolectric.buildActivity(Web7_STAT.class).setup().get();
        ((android.widget.EditText) a.findViewById(R.id.anno)).setText("2O24");
        // "2O24" contains the letter O, and it gets the same toast as a too-early year.
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("ANNO non inferiore al 2013", ShadowToast.getTextOfLatestToast());
    }
}

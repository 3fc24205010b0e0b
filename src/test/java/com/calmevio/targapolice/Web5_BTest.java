/*
 * Robolectric tests for Web5_B, a trial plate's event history, reuse startApp, text and waitUntil
 * from Web5Test. The local lookUp types the plate, presses Ricerca and loops until the error or
 * result view has text. The tests cover the numbered event list, copying the plate from its label,
 * the short-plate toast, the unknown-plate error, and the missing-credentials toast after every
 * setting is cleared and Avvio restarted.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.Web5Test.text;
import static com.calmevio.targapolice.Web5Test.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A trial plate's event history through Avvio's settings and the relay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Web5_BTest {

    private static void lookUp(Web5_B screen, String plate) {
        ((EditText) screen.findViewById(R.id.targa)).setText(plate);
        screen.findViewById(R.id.ricerca).performClick();
        // The loop stops at the first text in either the error or the result view, or after
        // waitUntil's 20 s.
        waitUntil(() -> !text(screen, R.id.risposta).isEmpty() || !text(screen, R.id.rispostaTotale1).isEmpty());
    }

    @Test
    public void eventHistoryOfATrialPlate() {
        Web5Test.startApp();
        Web5_B screen = Robolectric.buildActivity(Web5_B.class).setup().get();
        lookUp(screen, "ZZ0001");
        String result = text(screen, R.id.rispostaTotale1);
        assertTrue(result, result.contains("Codice Targa: ZZ0001"));
        assertTrue(result, result.contains("Tipo Destinazione Uso Veicolo: AUTOVEICOLO E RIMORCHIO"));
        // Events are numbered from 1, with each field on its own line, so the whole block is
        // matched as one string and a change in order or layout fails it.
        assertTrue(result, result.contains("Evento n°1\nTipo Evento: RILASCIO\nData Evento: 15/03/2020\n"
                + "Marca Operativa: MO-PROVA-01\nData Marca Operativa: 16/03/2020"));
        assertTrue(result, result.contains("Evento n°2\nTipo Evento: RINNOVO\nData Evento: 15/03/2025"));

        // After a search the label holds the plate, and tapping it copies the bare "ZZ0001".
        screen.findViewById(R.id.TargaRiferimento).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ZZ0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void tappingThePlateLabelBeforeAnySearchCopiesNothing() {
        Web5Test.startApp();
        Web5_B screen = Robolectric.buildActivity(Web5_B.class).setup().get();
        screen.findViewById(R.id.TargaRiferimento).performClick();
        assertFalse(((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    @Test
    public void shortUnknownPlateAndMissingCredentials() {
        Web5Test.startApp();
        Web5_B screen = Robolectric.buildActivity(Web5_B.class).setup().get();
        ((EditText) screen.findViewById(R.id.targa)).setText("ZZ0");
        screen.findViewById(R.id.ricerca).performClick();
        assertEquals("Targa troppo corta", ShadowToast.getTextOfLatestToast());

        lookUp(screen, "ZZ9999");
        assertTrue(text(screen, R.id.risposta), text(screen, R.id.risposta).startsWith("Errore: NESSUN RISULTATO TROVATO"));
        assertEquals("", text(screen, R.id.rispostaTotale1));

        // Clearing every setting and restarting Avvio gives a new screen that refuses the search
        // with the credentials toast.
        Web5Test.settings().edit().clear().commit();
        TestEnv.startAvvio();
        screen = Robolectric.buildActivity(Web5_B.class).setup().get();
        ((EditText) screen.findViewById(R.id.targa)).setText("ZZ0001");
        screen.findViewById(R.id.ricerca).performClick();
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
    }
}

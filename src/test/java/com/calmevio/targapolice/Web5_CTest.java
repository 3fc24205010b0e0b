/*
 * Robolectric tests for Web5_C, which lists a company's trial plates by its code, use Web5Test's
 * startup and wait helpers. lookUp types the code, presses Ricerca and waits until the error or
 * result view has text. The tests check the company data with numbered plates, copying the code
 * from its label, a short code, an unknown code, and the missing-credentials toast after the
 * settings are cleared.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.Web5Test.text;
import static com.calmevio.targapolice.Web5Test.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The trial plates of a company through Avvio's settings and the relay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Web5_CTest {

    private static void lookUp(Web5_C screen, String code) {
        ((EditText) screen.findViewById(R.id.codiceFiscalePiva)).setText(code);
        screen.findViewById(R.id.ricerca).performClick();
        waitUntil(() -> !text(screen, R.id.risposta).isEmpty() || !text(screen, R.id.rispostaTotale1).isEmpty());
    }

    @Test
    public void trialPlatesOfACompany() {
        Web5Test.startApp();
        Web5_C screen = Robolectric.buildActivity(Web5_C.class).setup().get();
        // Searching with an 11-digit code lists each plate as "Targa n°k" followed by its type and
        // plate, with ZZ0001 first and ZZ0003 second.
        lookUp(screen, "99999999990");
        String result = text(screen, R.id.rispostaTotale1);
        assertTrue(result, result.contains("Ragione Sociale: AUTOFINTA PROVE SRL"));
        assertTrue(result, result.contains("Indirizzo Impresa: VIA DELLE PROVE 10"));
        assertTrue(result, result.contains("Partita Iva: 99999999990"));
        assertTrue(result, result.contains("Targa n°1\nTipo Veicolo: AUTOVEICOLO E RIMORCHIO\nTarga: ZZ0001"));
        assertTrue(result, result.contains("Targa n°2\nTipo Veicolo: MOTOVEICOLO E CICLOMOTORE\nTarga: ZZ0003"));

        // After a result, docRiferimento holds the searched code, and tapping it copies
        // "99999999990".
        screen.findViewById(R.id.docRiferimento).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("99999999990", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shortUnknownCodeAndMissingCredentials() {
        Web5Test.startApp();
        Web5_C screen = Robolectric.buildActivity(Web5_C.class).setup().get();
        ((EditText) screen.findViewById(R.id.codiceFiscalePiva)).setText("999999999");
        screen.findViewById(R.id.ricerca).performClick();
        assertNull("a short code is ignored", ShadowDialog.getLatestDialog());
        assertEquals("", text(screen, R.id.docRiferimento));

        // Eleven digits pass the length check. This code is unknown, so the reply is the no-result
        // error and the result view stays empty.
        lookUp(screen, "88888888880");
        assertTrue(text(screen, R.id.risposta), text(screen, R.id.risposta).startsWith("Errore: NESSUN RISULTATO TROVATO"));
        assertEquals("", text(screen, R.id.rispostaTotale1));

        Web5Test.settings().edit().clear().commit();
        TestEnv.startAvvio();
        screen = Robolectric.buildActivity(Web5_C.class).setup().get();
        ((EditText) screen.findViewById(R.id.codiceFiscalePiva)).setText("99999999990");
        screen.findViewById(R.id.ricerca).performClick();
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
    }
}

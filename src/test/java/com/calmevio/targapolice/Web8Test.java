/*
 * Robolectric tests for three register lookups: passenger transport (Web8), third-party haulage
 * (Web8_B) and own-account haulage (Web8_C). Each test starts the app through Web4Test.start, with
 * or without INFOMOT credentials, then builds the screen. It picks a request kind on the
 * tipoRichiesta spinner, types the key and presses ricerca. Replies are read through
 * Web4Test.waitFor from rispostaTotale1 or risposta, and form errors through the latest toast. One
 * test also records the MediaPlayer instances the app creates, to check the expired-documents
 * alarm.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Passenger transport (Web8), third-party (Web8_B) and own-account (Web8_C) haulage registers. */
@RunWith(RobolectricTestRunner.class)
public class Web8Test {

    /**
     * The credentials flag is passed to Web4Test.start. The second argument is always false in
     * this class. With credentials set to false, the search ends in the "Credenziali INFOMOT NON
     * IMPOSTATE" toast.
     */
    private static <T extends Activity> T open(Class<T> screen, boolean credentials) {
        Web4Test.start(credentials, false);
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Picks the kind of key, types it into its field and presses Ricerca. */
    private static void press(Activity a, int kind, int field, String key) {
        ((Spinner) a.findViewById(R.id.tipoRichiesta)).setSelection(kind);
        // Idling lets the spinner's selection callback run before the key is typed into the field
        // for that kind.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(field)).setText(key);
        a.findViewById(R.id.ricerca).performClick();
        // Idling after the click lets any toast or request started by the click get posted before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String search(Activity a, int kind, int field, String key) {
        press(a, kind, field, key);
        // Blocks until one of the two views shows text, then returns it. A no-result reply comes
        // back the same way as a success.
        return Web4Test.waitFor((TextView) a.findViewById(R.id.rispostaTotale1), (TextView) a.findViewById(R.id.risposta));
    }

    @Test
    public void passengerTransportByPlate() {
        // Kind 0 searches by plate. The reply has to include the company, the REN code, the first
        // manager and a second vehicle, BUS002PR.
        String shown = search(open(Web8.class, true), 0, R.id.targa, "BUS001PR");
        assertTrue(shown, shown.contains("Targa Veicolo: BUS001PR AUTOVEICOLO"));
        assertTrue(shown, shown.contains("Denominazione Impresa: AUTOLINEE FINTE SRL"));
        assertTrue(shown, shown.contains("REN-PROVA-01"));
        assertTrue(shown, shown.contains("gestore n°1"));
        assertTrue(shown, shown.contains("Cognome Nome: FINTI MARIO"));
        assertTrue(shown, shown.contains("Data Inizio Incarico: 01/03/2015"));
        assertTrue(shown, shown.contains("Numero Veicoli Impresa: 2"));
        assertTrue(shown, shown.contains("Targa: BUS002PR"));
    }

    @Test
    public void passengerTransportRefusals() {
        // Opened without credentials, so the first press must stop at the credentials toast before
        // any request.
        Web8 a = open(Web8.class, false);
        press(a, 0, R.id.targa, "BUS001PR");
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
        a = open(Web8.class, true);
        // "BUS1" has four characters and is refused as too short.
        press(a, 0, R.id.targa, "BUS1");
        assertEquals("Targa troppo corta", ShadowToast.getTextOfLatestToast());
        // Kind 3 searches by company name. Without a provincia, it stops at the province toast.
        press(a, 3, R.id.denominazione, "AUTOLINEE FINTE");
        assertEquals("Inserire la Provincia", ShadowToast.getTextOfLatestToast());
        // Kind 1 searches by REN code. An unknown code returns the no-result line in the reply,
        // not as a toast.
        String shown = search(a, 1, R.id.codiceRen, "REN-NESSUNO");
        assertTrue(shown, shown.contains("Errore: NESSUN RISULTATO TROVATO"));
    }

    @Test
    public void passengerTransportByCompanyNameWithAmpersand() {
        // Here the provincia is filled in, unlike the refusal test. The name contains "&", and the
        // expected reply is the same no-result line an unknown name gives.
        Web8 a = open(Web8.class, true);
        ((Spinner) a.findViewById(R.id.tipoRichiesta)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.provincia)).setText("PR");
        ((EditText) a.findViewById(R.id.denominazione)).setText("AUTOLINEE ROSSI & C");
        a.findViewById(R.id.ricerca).performClick();
        String shown = Web4Test.waitFor((TextView) a.findViewById(R.id.rispostaTotale1), (TextView) a.findViewById(R.id.risposta));
        assertTrue(shown, shown.contains("Errore: NESSUN RISULTATO TROVATO"));
    }

    @Test
    public void thirdPartyHaulageSoundsTheAlarmWhenDocumentsExpired() {
        // CntrSuona set to true in the preferences is the setting this test turns on before the
        // alarm check.
        RuntimeEnvironment.getApplication().getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE)
                .edit().putBoolean("CntrSuona", true).commit();
        final List<ShadowMediaPlayer> sounds = new ArrayList<>();
        // Gives ShadowMediaPlayer media info for any source, so players created by the app can be
        // prepared and started under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Every MediaPlayer the app creates is recorded here, so the test can count the alarms
        // played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        Web8_B a = open(Web8_B.class, true);

        String shown = search(a, 0, R.id.targa, "CAM002PR");
        assertTrue(shown, shown.contains("TRASPORTI FINTI IN REGOLA"));
        assertTrue(shown, shown.contains("Data Scadenza Documentazione Prodotta: 31/12/2099"));
        // A document expiry of 31/12/2099 must not create any player.
        assertTrue(sounds.isEmpty());

        shown = search(a, 0, R.id.targa, "CAM001PR");
        assertTrue(shown, shown.contains("TRASPORTI FINTI SCADUTI"));
        assertTrue(shown, shown.contains("Data Scadenza Documentazione Prodotta: 31/01/2020"));
        assertTrue(shown, shown.contains("CAMIONI"));
        assertTrue(shown, shown.contains("GESTORI"));
        assertTrue(shown, shown.contains("18000"));
        // An expiry of 31/01/2020 must create exactly one player, built from R.raw.alert and
        // already in the STARTED state.
        assertEquals(1, sounds.size());
        assertEquals(R.raw.alert, sounds.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(0).getState());
    }

    @Test
    public void thirdPartyHaulageRefusals() {
        Web8_B a = open(Web8_B.class, true);
        // Kind 6 needs a six-character codice meccanografico. "MI01" has four, so the toast is
        // expected.
        press(a, 6, R.id.codiceMeccanografico, "MI01");
        assertEquals("Inserire Codice Meccanografico (6 caratteri)", ShadowToast.getTextOfLatestToast());
        // An unknown plate returns the no-result line through the normal reply path.
        String shown = search(a, 0, R.id.targa, "NON00PR");
        assertTrue(shown, shown.contains("Errore: NESSUN RISULTATO TROVATO"));
    }

    @Test
    public void thirdPartyHaulageByCompanyNameWithAmpersand() {
        // This is the same ampersand case as for Web8, here on the third-party haulage screen.
        Web8_B a = open(Web8_B.class, true);
        ((Spinner) a.findViewById(R.id.tipoRichiesta)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.provincia)).setText("PR");
        ((EditText) a.findViewById(R.id.denominazione)).setText("TRASPORTI ROSSI & C");
        a.findViewById(R.id.ricerca).performClick();
        String shown = Web4Test.waitFor((TextView) a.findViewById(R.id.rispostaTotale1), (TextView) a.findViewById(R.id.risposta));
        assertTrue(shown, shown.contains("Errore: NESSUN RISULTATO TROVATO"));
    }

    @Test
    public void ownAccountHaulageByPlate() {
        Web8_C a = open(Web8_C.class, true);
        // Kind 0 searches by plate. The reply has to show the company, the own-account code, the
        // goods, the plate and 3500.
        String shown = search(a, 0, R.id.targa, "PRO001PR");
        assertTrue(shown, shown.contains("MAGAZZINI FINTI"));
        assertTrue(shown, shown.contains("Codice T. Merci Conto Proprio: CP-PROVA-0001"));
        assertTrue(shown, shown.contains("MERCE DI PROVA"));
        assertTrue(shown, shown.contains("PRO001PR"));
        assertTrue(shown, shown.contains("3500"));

        // Kind 1 needs a 16-character codice fiscale for the titolare. "MGZFNT" has six, so the
        // toast is expected.
        press(a, 1, R.id.titolare, "MGZFNT");
        assertEquals("Inserire Codice Fiscale Titolare (16 caratteri)", ShadowToast.getTextOfLatestToast());
        // Kind 2 searches by own-account code. An unknown code returns the no-result text.
        shown = search(a, 2, R.id.codContProprio, "CP-NESSUNO");
        assertTrue(shown, shown.contains("NESSUN RISULTATO TROVATO"));
    }
}

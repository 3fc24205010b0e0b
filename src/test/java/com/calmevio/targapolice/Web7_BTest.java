/*
 * Robolectric tests of Web7_B, a lookup by chassis number, using the AciPraSupport helpers and
 * TestEnv setup. The first test turns CntrVibra on before opening the screen from the menu. It
 * then reads the vibrator shadow to tell the lien alarm apart from an ordinary vibration.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.AciPraSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Web7_BTest {

    @Test
    public void visuraTelaioMostraIntestatarioVeicoloEVincoloConAllarme() {
        TestEnv.startStandIns();
        TestEnv.storeSettings(ctx());
        // commit writes synchronously, so the setting is stored before the activity is created.
        ctx().getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE).edit().putBoolean("CntrVibra", true).commit();
        Web7_B a = TestEnv.openFromMenu("ACI-PRA: visura telaio", Web7_B.class);
        cerca(a, R.id.telaio, "ZZZ00000000000009");
        String r = testo(a, R.id.rispostaTotale1);
        assertTrue(r, r.contains("INTESTATARIO") && r.contains("Cognome: ESEMPIO") && r.contains("Nome: LUCIA"));
        assertTrue(r, r.contains("DATI VEICOLO") && r.contains("Targa: FK654ZZ") && r.contains("Marca: ESEMPIO MOTORS"));
        assertTrue(r, r.contains("VINCOLI") && r.contains("FERMO AMMINISTRATIVO DI PROVA"));
        Vibrator v = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
        // getMilliseconds reports the duration of the last vibrate call. A record with VINCOLI
        // must produce 1500 ms.
        assertEquals(1500, shadowOf(v).getMilliseconds());

        // a vehicle without liens: no alarm (the last vibration is the key click's)
        cerca(a, R.id.telaio, "ZZZ00000000000003");
        r = testo(a, R.id.rispostaTotale1);
        assertTrue(r, r.contains("Targa: FK789ZZ") && !r.contains("VINCOLI"));
        // only a first formality on record: no empty ULTIMA FORMALITA' heading
        assertTrue(r, r.contains("PRIMA FORMALITA'") && !r.contains("ULTIMA FORMALITA'"));
        // 12 ms here shows that no 1500 ms alarm followed the click's vibration.
        assertEquals(12, shadowOf(v).getMilliseconds());
    }

    @Test
    public void telaioCortoOSconosciuto() {
        avvio();
        // A four-character chassis number must fail the length check.
        Web7_B a = Robolectric.buildActivity(Web7_B.class).setup().get();
        ((android.widget.EditText) a.findViewById(R.id.telaio)).setText("ZZZ0");
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Telaio troppo corto", ShadowToast.getTextOfLatestToast());

        // An unknown chassis number puts the not-in-archive message in risposta.
        cerca(a, R.id.telaio, "ZZZ00000000000077");
        assertEquals("NESSUN RISULTATO VEICOLO NON PRESENTE IN ARCHIVIO", testo(a, R.id.risposta));
    }
}

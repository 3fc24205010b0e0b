/*
 * Tests Web3_B, which looks up driving documents by tax code. The one-argument search starts Avvio
 * again, builds the screen, types the code and clicks search. result then waits through
 * Web3Test.waitFor on rispostaTotale_B or the rispostaWeb3_B error line and returns both texts
 * joined. setUp stores the settings before each test, so a test that blanks a preference does it
 * before search builds the activity.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Web3_B: driving documents by tax code, through Avvio's settings and the registry stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Web3_BTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestEnv.startStandIns();
        TestEnv.storeSettings(ctx);
    }

    /**
     * Avvio is started again before each new activity, so preference changes made earlier in the
     * test take effect.
     */
    private static Web3_B search(String cf) {
        TestEnv.startAvvio();
        return search(Robolectric.buildActivity(Web3_B.class).setup().get(), cf);
    }

    private static Web3_B search(Web3_B a, String cf) {
        ((EditText) a.findViewById(R.id.documento)).setText(cf);
        a.findViewById(R.id.ricerca).performClick();
        return a;
    }

    private static String result(Web3_B a) throws InterruptedException {
        TextView r = a.findViewById(R.id.rispostaTotale_B), err = a.findViewById(R.id.rispostaWeb3_B);
        Web3Test.waitFor(r, err);
        return r.getText().toString() + err.getText().toString();
    }

    @Test
    public void patenteByTaxCodeShowsHolderAndLicence() throws Exception {
        Web3_B a = search(TestEnv.openFromMenu("Documento di guida (codice fiscale)", Web3_B.class), "PRVLSU85B02D612X");
        String r = result(a);
        assertTrue(r, r.contains("Cognome: PROVA"));
        assertTrue(r, r.contains("Nome: LUISA TEST"));
        assertTrue(r, r.contains("U1TEST0002"));
        assertTrue(r, r.contains("CRONOLOGIA PATENTI"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.anteprimaPdfvecchie).getVisibility());
    }

    @Test
    public void shortOrUnknownTaxCode() throws Exception {
        // This 15-character code is one short of the 16 used elsewhere and is refused with a
        // toast. The 16-character code after it reaches the service and gets its no-result reply.
        search("PRVLSU85B02D612");
        assertEquals("documento non corretto", ShadowToast.getTextOfLatestToast());
        assertTrue(result(search("XXXXXX00X00X000X")).contains("NESSUN RISULTATO TROVATO"));
    }

    @Test
    public void internalErrorWithOneCharacterCodeIsTold() throws Exception {
        // This code makes the service answer with an internal error, which is shown in the reply
        // text.
        String r = result(search("ERRLSU85B02D612X"));
        assertTrue(r, r.contains("Errore Interno Ced Motorizzazione"));
    }

    @Test
    public void missingCredentialsAreRefused() {
        // Blanking only VisuraMatricola is enough for the search to be refused for missing
        // credentials.
        ctx.getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE).edit()
                .putString("VisuraMatricola", "").commit();
        search("PRVLSU85B02D612X");
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
    }
}

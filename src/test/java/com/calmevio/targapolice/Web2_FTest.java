/*
 * Tests Web2_F, the registration certificate together with its owner, looked up by plate, using
 * LookupSteps. A search runs for each vehicle type. Other tests cover a screen opened with a plate
 * and type preset in AppGlobals, which shows the stored result without searching, and a PDF share
 * of a result supplied through datiMCTC_cdc_Switch. They also check a one-character plate, empty
 * and unknown plates, and wrong or absent credentials. Three AppGlobals fields are cleared after
 * each test so a preset hand-over does not reach the next one.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Web2_F: the registration certificate with its owner, by plate; its cached result. */
@RunWith(RobolectricTestRunner.class)
public class Web2_FTest {

    @Before
    public void avvia() {
        LookupSteps.avvia();
    }

    /**
     * This runs even after a failed assertion; the tests that set these fields rely on it and do
     * not reset them themselves.
     */
    @After
    public void pulisci() {
        AppGlobals.targaVeicoloSwitch = "";
        AppGlobals.tipoVeicoloSwitch = "";
        AppGlobals.datiMCTC_cdc_Switch = "";
    }

    private static Web2_F cerca(String targa, String tipo) {
        // Builds a fresh activity for each search, so one result can never satisfy a later check.
        return cerca(Robolectric.buildActivity(Web2_F.class).setup().get(), targa, tipo);
    }

    private static Web2_F cerca(Web2_F a, String targa, String tipo) {
        LookupSteps.scegli(a, R.id.tipoVeicolo, tipo);
        ((EditText) a.findViewById(R.id.targa)).setText(targa);
        a.findViewById(R.id.ricerca).performClick();
        return a;
    }

    private static String risultato(Web2_F a) {
        // Waits for text in either view, so error results end the wait. The returned text is empty
        // when only risposta was filled.
        LookupSteps.attendi(() -> !LookupSteps.testo(a, R.id.rispostaTotale1).isEmpty() || !LookupSteps.testo(a, R.id.risposta).isEmpty());
        return LookupSteps.testo(a, R.id.rispostaTotale1);
    }

    @Test
    public void cartaDiCircolazioneConIntestatario() {
        // The only test that reaches the screen through its menu entry. The result must include
        // the INTESTATARIO section as well as the plate and a date.
        String r = risultato(cerca(TestEnv.openFromMenu("Carta di circolazione (intestatario)", Web2_F.class), "ZZ901AA", "AUTOVEICOLO"));
        assertTrue(r, r.contains("INTESTATARIO"));
        assertTrue(r, r.contains("PROVETTA"));
        assertTrue(r, r.contains("ZZ901AA"));
        assertTrue(r, r.contains("10/09/2023"));
    }

    @Test
    public void ciclomotoreMotoveicoloERimorchioConIntestatario() {
        String r = risultato(cerca("Z1234Y", "CICLOMOTORE"));
        assertTrue(r, r.contains("PROVETTA"));
        assertTrue(r, r.contains("MOPPROVA0001"));
        // Each vehicle type is checked by a number from its own record, so a wrong type choice
        // fails here.
        assertTrue(risultato(cerca("ZZ12345", "MOTOVEICOLO")).contains("MOTPROVA000000001"));
        assertTrue(risultato(cerca("XZ000AA", "RIMORCHIO")).contains("RIMPROVA0000001"));
    }

    @Test
    public void risultatoInMemoriaMostratoSenzaRicerca() {
        // The first search stores the result that the preset plate below retrieves.
        String r = risultato(cerca("ZZ901AA", "AUTOVEICOLO"));
        // the hand-over of a plate to this screen: no screen of the first commit writes it
        AppGlobals.targaVeicoloSwitch = "ZZ901AA";
        AppGlobals.tipoVeicoloSwitch = "AUTOVEICOLO";
        // Built without a search: the stored text must appear, the search button must be hidden
        // and the plate must show with spaces as "ZZ 901 AA".
        Web2_F b = Robolectric.buildActivity(Web2_F.class).setup().get();
        assertTrue(LookupSteps.testo(b, R.id.rispostaTotale1).contains("PROVETTA"));
        assertEquals(View.GONE, b.findViewById(R.id.ricerca).getVisibility());
        assertEquals("ZZ 901 AA", LookupSteps.testo(b, R.id.TargaRiferimento));
    }

    @Test
    public void condivisioneDelRisultatoInMemoria() {
        // Here no search is made at all. The result markup comes straight from
        // datiMCTC_cdc_Switch, and shareableDownloads is called before the PDF is produced.
        TestEnv.shareableDownloads();
        AppGlobals.targaVeicoloSwitch = "ZZ901AA";
        AppGlobals.tipoVeicoloSwitch = "AUTOVEICOLO";
        AppGlobals.datiMCTC_cdc_Switch = "<font size=4 color=#808000>DATI VEICOLO</font><br>Targa: ZZ901AA";
        Web2_F b = Robolectric.buildActivity(Web2_F.class).setup().get();
        b.findViewById(R.id.buttonPdf).performClick();
        // premiNelDialogo presses the share choice in the dialog that buttonPdf just opened.
        LookupSteps.premiNelDialogo(R.id.condividipdf);
        Intent invio = shadowOf(b).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared file name is the plate followed by "_Visura_CdC.pdf".
        assertEquals("ZZ901AA_Visura_CdC.pdf", ((Uri) invio.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void targaDiUnCarattere() {
        // A one-character plate is still searched, and TargaRiferimento must show it as "Z" with
        // no spacing added.
        Web2_F a = cerca("Z", "AUTOVEICOLO");
        risultato(a);
        assertEquals("Z", LookupSteps.testo(a, R.id.TargaRiferimento));
    }

    @Test
    public void targaVuotaOSconosciuta() {
        // An empty plate is refused with a toast, so no wait follows.
        cerca("", "AUTOVEICOLO");
        assertEquals("Inserire la targa", ShadowToast.getTextOfLatestToast());

        Web2_F a = cerca("ZZ000ZZ", "AUTOVEICOLO");
        risultato(a);
        assertTrue(LookupSteps.testo(a, R.id.risposta).contains("Errore: NESSUN"));
    }

    @Test
    public void credenzialiErrateOMancanti() {
        // The wrong password is stored before startAvvio, and the search must then reach the
        // service and show its authentication error in risposta.
        RuntimeEnvironment.getApplication().getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE)
                .edit().putString("VisuraPassword", "password.sbagliata").commit();
        TestEnv.startAvvio();
        Web2_F a = cerca("ZZ901AA", "AUTOVEICOLO");
        risultato(a);
        assertTrue(LookupSteps.testo(a, R.id.risposta),
                LookupSteps.testo(a, R.id.risposta).contains("Credenziali INFOMOT: errore autenticazione"));

        // Removing the same key then gives the missing-credentials toast instead of a server
        // error.
        RuntimeEnvironment.getApplication().getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE)
                .edit().remove("VisuraPassword").commit();
        TestEnv.startAvvio();
        cerca("ZZ901AA", "AUTOVEICOLO");
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
    }
}

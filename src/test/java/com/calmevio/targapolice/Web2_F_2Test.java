/*
 * Tests Web2_F_2, the registration certificate without its owner, using LookupSteps. Its cerca
 * helper waits for a result itself, so each call returns with text in one of the two views. Car,
 * motorcycle, trailer and moped records are each checked by a field of their own, and the car
 * result must not carry the INTESTATARIO section. Further tests cover an unknown or empty plate, a
 * removed matricola, a one-character plate and a shared PDF of a result preset in AppGlobals. The
 * last test copies the result, saves it as a PDF and shares it.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Web2_F_2: the registration certificate of any vehicle type; the result's copy, PDF and share. */
@RunWith(RobolectricTestRunner.class)
public class Web2_F_2Test {

    @Before
    public void avvia() {
        LookupSteps.avvia();
    }

    private static Web2_F_2 cerca(String targa, String tipo) {
        return cerca(Robolectric.buildActivity(Web2_F_2.class).setup().get(), targa, tipo);
    }

    private static Web2_F_2 cerca(Web2_F_2 a, String targa, String tipo) {
        // Unlike the other classes here, this cerca waits for a result itself, so callers never
        // poll on their own.
        LookupSteps.scegli(a, R.id.tipoVeicolo, tipo);
        ((EditText) a.findViewById(R.id.targa)).setText(targa);
        a.findViewById(R.id.ricerca).performClick();
        LookupSteps.attendi(() -> !LookupSteps.testo(a, R.id.rispostaTotale1).isEmpty() || !LookupSteps.testo(a, R.id.risposta).isEmpty());
        return a;
    }

    @Test
    public void cartaDiCircolazioneDiUnAutoveicolo() {
        // The only test that goes through the menu entry "Carta di circolazione". The absence of
        // INTESTATARIO separates this screen's output from Web2_F's.
        String r = LookupSteps.testo(cerca(TestEnv.openFromMenu("Carta di circolazione", Web2_F_2.class), "ZZ901AA", "AUTOVEICOLO"), R.id.rispostaTotale1);
        assertTrue(r, r.contains("DATI VEICOLO"));
        assertTrue(r, r.contains("ZFAPROVA000000001"));
        assertTrue(r, r.contains("10/09/2023"));
        assertTrue(r, r.contains("Denominazione Commerciale Veicolo: PROVA BERLINA"));
        assertTrue(r, !r.contains("INTESTATARIO"));
    }

    @Test
    public void cartaDiCircolazioneDiMotoveicoloRimorchioCiclomotore() {
        String moto = LookupSteps.testo(cerca("ZZ12345", "MOTOVEICOLO"), R.id.rispostaTotale1);
        assertTrue(moto, moto.contains("MOTPROVA000000001") && moto.contains("Denominazione Commerciale Veicolo: PROVA MOTO"));
        String rimorchio = LookupSteps.testo(cerca("XZ000AA", "RIMORCHIO"), R.id.rispostaTotale1);
        assertTrue(rimorchio, rimorchio.contains("RIMPROVA0000001") && rimorchio.contains("Denominazione Commerciale Veicolo: PROVA CARRELLO"));
        // The moped plate is a short key, Z1234Y, and the moped record is identified by
        // MOPPROVA0001.
        assertTrue(LookupSteps.testo(cerca("Z1234Y", "CICLOMOTORE"), R.id.rispostaTotale1).contains("MOPPROVA0001"));
    }

    @Test
    public void targaSconosciutaVuotaOSenzaCredenziali() {
        Web2_F_2 a = cerca("ZZ000ZZ", "AUTOVEICOLO");
        // After the unknown-plate error, the same screen is pressed again without typing, and the
        // empty-plate toast is expected.
        assertTrue(LookupSteps.testo(a, R.id.risposta).contains("Errore: NESSUN"));

        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Inserire la targa", ShadowToast.getTextOfLatestToast());

        // Only VisuraMatricola is removed here. The plate is typed again and the button pressed
        // directly, because the expected outcome is a toast rather than result text.
        RuntimeEnvironment.getApplication().getSharedPreferences("ImpostazioniTargaPolice", Context.MODE_PRIVATE)
                .edit().remove("VisuraMatricola").commit();
        TestEnv.startAvvio();
        ((EditText) a.findViewById(R.id.targa)).setText("ZZ901AA");
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Credenziali INFOMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void targaDiUnCarattereECondivisioneDelRisultatoInMemoria() {
        // A one-character plate produces a lookup, and its echo stays "Z" without spacing.
        assertEquals("Z", LookupSteps.testo(cerca("Z", "AUTOVEICOLO"), R.id.TargaRiferimento));

        TestEnv.shareableDownloads();
        AppGlobals.targaVeicoloSwitch = "ZZ901AA";
        AppGlobals.tipoVeicoloSwitch = "AUTOVEICOLO";
        AppGlobals.datiMCTC_cdc_Switch = "<font size=4 color=#808000>DATI VEICOLO</font><br>Targa: ZZ901AA";
        // This class has no @After method, so the preset AppGlobals fields are cleared in finally.
        try {
            Web2_F_2 b = Robolectric.buildActivity(Web2_F_2.class).setup().get();
            b.findViewById(R.id.buttonPdf).performClick();
            LookupSteps.premiNelDialogo(R.id.condividipdf);
            Intent invio = shadowOf(b).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // The file name is derived from the preset plate, as in Web2_FTest.
            assertEquals("ZZ901AA_Visura_CdC.pdf", ((Uri) invio.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        } finally {
            AppGlobals.targaVeicoloSwitch = "";
            AppGlobals.tipoVeicoloSwitch = "";
            AppGlobals.datiMCTC_cdc_Switch = "";
        }
    }

    @Test
    public void copiaSalvaPdfECondividi() {
        // shareableDownloads is called before the search so that both the save and the share steps
        // below can run.
        TestEnv.shareableDownloads();
        Web2_F_2 a = cerca("ZZ901AA", "AUTOVEICOLO");

        a.findViewById(R.id.buttonCopia).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        String copia = cm.getPrimaryClip().getItemAt(0).getText().toString();
        // The clipboard text opens with a fixed header, and the plate line separates plate and
        // type with "  -  ", two spaces on each side.
        assertTrue(copia, copia.startsWith("VISURA CARTA DI CIRCOLAZIONE by App Targ@police"));
        assertTrue(copia, copia.contains("TARGA ZZ901AA  -  AUTOVEICOLO"));
        assertTrue(copia, copia.contains("ZFAPROVA000000001"));

        // The file is deleted first, so the exists-and-non-empty check proves this save wrote it.
        File pdf = new File(new AppDirectory().Directory(a), "ZZ901AA_Visura_CdC.pdf");
        pdf.delete();
        a.findViewById(R.id.buttonPdf).performClick();
        LookupSteps.premiNelDialogo(R.id.salvapdf);
        assertTrue(pdf.exists() && pdf.length() > 0);
        // The save also reports its location in a toast that starts with "File salvato in: ".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("File salvato in: "));

        a.findViewById(R.id.buttonPdf).performClick();
        LookupSteps.premiNelDialogo(R.id.condividipdf);
        Intent scelta = shadowOf(a).getNextStartedActivity();
        // Only this test checks that the started intent is a chooser, before reading the
        // ACTION_SEND intent inside it.
        assertEquals(Intent.ACTION_CHOOSER, scelta.getAction());
        Intent invio = scelta.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, invio.getAction());
        assertEquals("application/pdf", invio.getType());
        Uri file = invio.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri names the same file as the one saved above.
        assertEquals("ZZ901AA_Visura_CdC.pdf", file.getLastPathSegment());
    }
}

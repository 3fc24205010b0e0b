/*
 * Robolectric tests of Web7, a plate lookup that writes its combined result to rispostaTotale1 and
 * its errors to risposta. They use the AciPraSupport helpers apri, cerca, testo and avvio, while
 * cercaTarga builds a new activity and searches one plate. Tests cover the record layout, the
 * reshowing of a stored result when AppGlobals hands in a plate, copy, PDF and share, and the
 * refusals of a short plate, an unknown plate, a wrong password and missing credentials.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.AciPraSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Web7Test {

    /**
     * Unlike apri, this builds Web7 directly without passing through the menu. Every test that
     * uses it calls avvio beforehand.
     */
    private static Web7 cercaTarga(String targa) {
        Web7 a = Robolectric.buildActivity(Web7.class).setup().get();
        cerca(a, R.id.targa, targa);
        return a;
    }

    @Test
    public void visuraTargaMostraIntestatarioVeicoloUsufruttoEIpoteca() {
        // Opening through the named menu entry also checks the route from the menu to Web7.
        Web7 a = apri("ACI-PRA: visura targa", Web7.class);
        cerca(a, R.id.targa, "FK321ZZ");
        // The reference plate is shown split into groups: FK321ZZ becomes "FK 321 ZZ".
        assertEquals("FK 321 ZZ", testo(a, R.id.TargaRiferimento));
        String r = testo(a, R.id.rispostaTotale1);
        assertTrue(r, r.contains("INTESTATARIO") && r.contains("Cognome: CAMPIONE") && r.contains("Nome: ANNA"));
        assertTrue(r, r.contains("DATI VEICOLO") && r.contains("Targa: FK321ZZ") && r.contains("Marca: ESEMPIO MOTORS"));
        assertTrue(r, r.contains("USUFRUTTUARIO") && r.contains("FITTIZIO") && r.contains("MARIO"));
        assertTrue(r, r.contains("DATI IPOTECA") && r.contains("BANCA FINTA SPA") && r.contains("MUTUO DI PROVA"));
        // only a first formality on record: no empty ULTIMA FORMALITA' heading
        assertTrue(r, r.contains("PRIMA FORMALITA'") && !r.contains("ULTIMA FORMALITA'"));

        // A second plate on the same activity checks the annotation block: its heading, a line
        // starting with "~", and the trailing newline.
        cerca(a, R.id.targa, "FK123ZZ");
        r = testo(a, R.id.rispostaTotale1);
        assertTrue(r, r.contains("ANNOTAZIONI\n~ NESSUNA ANNOTAZIONE DI RILIEVO (DATO DI PROVA)\n"));
    }

    /** A plate handed in (no screen of the app hands one in yet) shows the result the last lookup stored. */
    @Test
    public void risultatoMemorizzatoMostratoAllaRiapertura() {
        avvio();
        // The first lookup stores its result.
        String r = testo(cercaTarga("FK321ZZ"), R.id.rispostaTotale1);
        // Both switch fields are set before the new activity is built. That makes it show the
        // stored text without a search.
        AppGlobals.targaVeicoloSwitch = "FK321ZZ";
        AppGlobals.tipoVeicoloSwitch = "AUTOVEICOLO";
        Web7 again = Robolectric.buildActivity(Web7.class).setup().get();
        assertEquals(r, testo(again, R.id.rispostaTotale1));
        assertEquals("FK 321 ZZ", testo(again, R.id.TargaRiferimento));
        // The activity must clear targaVeicoloSwitch after using it.
        assertEquals("", AppGlobals.targaVeicoloSwitch);
    }

    @Test
    public void copiaSalvaPdfECondividi() {
        avvio();
        Web7 a = cercaTarga("FK321ZZ");

        a.findViewById(R.id.buttonCopia).performClick();
        String clip = ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text must start with the screen's heading and carry the plate and the lien
        // holder.
        assertTrue(clip, clip.startsWith("ANCITEL ACIPRA - VISURA  TARGA  VEICOLO") && clip.contains("Targa FK321ZZ") && clip.contains("BANCA FINTA SPA"));

        // the device's shared storage holds its Download folder, as on a phone (FileProvider's external-path)
        TestEnv.shareableDownloads();
        // A stale PDF is deleted so the exists check refers to this save.
        File pdf = new File(new AppDirectory().Directory(a), "FK321ZZ_AciPra.pdf");
        pdf.delete();
        a.findViewById(R.id.buttonPdf).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        d.findViewById(R.id.salvapdf).performClick();
        assertTrue(pdf.exists() && pdf.length() > 0);

        a.findViewById(R.id.buttonPdf).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.condividipdf).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI must use the app's FileProvider authority and end with the plate's file name.
        assertTrue(uri.toString(), uri.toString().startsWith("content://com.calmevio.targapolice.provider/") && uri.toString().endsWith("FK321ZZ_AciPra.pdf"));
    }

    @Test
    public void targaCortaOSconosciutaOCredenzialiErrate() {
        avvio();
        Web7 a = Robolectric.buildActivity(Web7.class).setup().get();
        // With no plate typed, the length check fails before any request is sent.
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Targa troppo corta", ShadowToast.getTextOfLatestToast());

        a = cercaTarga("FK000ZZ");
        // An unknown plate leaves rispostaTotale1 empty and puts the message in risposta.
        assertEquals("NESSUN RISULTATO VEICOLO NON PRESENTE IN ARCHIVIO", testo(a, R.id.risposta));
        assertEquals("", testo(a, R.id.rispostaTotale1));

        // Restarting with a wrong AciPraPassword makes the same known plate fail authentication.
        avvio("AciPraPassword", "Sbagliata1");
        a = cercaTarga("FK321ZZ");
        assertEquals("AUTENTICAZIONE FALLITA USERNAME O PASSWORD ERRATI", testo(a, R.id.risposta));
    }

    @Test
    public void credenzialiNonImpostate() {
        // An empty AciPraMatricola must stop the search at the credential check, which answers
        // with a toast rather than text in risposta.
        avvio("AciPraMatricola", "");
        Web7 a = Robolectric.buildActivity(Web7.class).setup().get();
        ((android.widget.EditText) a.findViewById(R.id.targa)).setText("FK321ZZ");
        a.findViewById(R.id.ricerca).performClick();
        assertEquals("Credenziali Ancitel ACI-PRA NON IMPOSTATE", ShadowToast.getTextOfLatestToast());
    }
}

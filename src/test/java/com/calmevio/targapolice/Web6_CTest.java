/*
 * Robolectric tests that drive Web6_C through the shared Eucaris helpers. Each test opens the
 * screen, picks a country, types a plate and presses Ricerca, then checks text views, the
 * clipboard, files in the app directory, started intents or the latest toast. The chassis test
 * follows the intent Web6_C starts into Web6_D and builds that activity from it, so the hand-off
 * is checked on both sides.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Web6_C: foreign vehicle by plate, its cross-border owner, the hand-off to Web6_D; copy, PDF, share. */
@RunWith(RobolectricTestRunner.class)
public class Web6_CTest {

    @Before
    public void setUp() {
        // JUnit runs this before each test method, and every search in this class depends on it
        // having run.
        Eucaris.start();
    }

    /**
     * Used by every test. It opens a new Web6_C, selects the country by its displayed label and
     * clicks Ricerca, then returns the activity so the caller can assert on views or toasts. It
     * does not wait for an answer, so callers that read results call openFirstState or waitFor
     * afterwards.
     */
    private static Web6_C search(String country, String plate) {
        Web6_C a = Eucaris.open(Web6_C.class);
        Eucaris.select((Spinner) a.findViewById(R.id.StatoEsteroTarga), country);
        ((EditText) a.findViewById(R.id.TargaA)).setText(plate);
        Eucaris.click(a, R.id.Ricerca);
        return a;
    }

    @Test
    public void vehicleByPlateShowsTheStateRecordAndItsOwner() {
        Web6_C a = search("PAESI BASSI", "PRV01X");
        Eucaris.openFirstState(a);
        // The state record is read from text1 only after openFirstState has been called on the
        // activity.
        String shown = Eucaris.text(a, R.id.text1);
        assertTrue(shown, shown.contains("STATO PAESI BASSI"));
        assertTrue(shown, shown.contains("Telaio: WPROVA00000EU0001"));
        assertTrue(shown, shown.contains("Marca Veicolo: PROVAMOBIL"));

        // The owner lookup is a second request started by visuraCrossBorder.
        Eucaris.click(a, R.id.visuraCrossBorder);
        // Polling until text2 mentions INTESTATARIO keeps the asserts from reading text2 before
        // the owner's answer has filled it.
        Eucaris.waitFor(() -> Eucaris.text(a, R.id.text2).contains("INTESTATARIO"));
        String owner = Eucaris.text(a, R.id.text2);
        assertTrue(owner, owner.contains("PROPRIETARIO"));
        assertTrue(owner, owner.contains("PROEFEIGENAAR"));
        assertTrue(owner, owner.contains("PROEFHOUDER"));
    }

    @Test
    public void chassisIsHandedToWeb6DWhichSearchesByIt() {
        Web6_C a = search("PAESI BASSI", "PRV01X");
        Eucaris.openFirstState(a);
        Eucaris.click(a, R.id.visuraTelaio);
        // getNextStartedActivity returns the intent that the visuraTelaio click started, so the
        // target class is checked without launching anything.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Web6_D.class.getName(), next.getComponent().getClassName());

        // Web6_D is built from that same intent, so the TargaA check proves the chassis number
        // travelled through the intent into the search field.
        Web6_D d = Robolectric.buildActivity(Web6_D.class, next).setup().get();
        assertEquals("WPROVA00000EU0001", Eucaris.text(d, R.id.TargaA));
        Eucaris.openFirstState(d);
        String shown = Eucaris.text(d, R.id.text1);
        assertTrue(shown, shown.contains("Targa: PRV01X"));
        assertTrue(shown, shown.contains("Telaio: WPROVA00000EU0001"));
    }

    @Test
    public void resultIsCopiedSavedAsPdfAndShared() {
        Web6_C a = search("PAESI BASSI", "PRV01X");
        Eucaris.openFirstState(a);

        // Copying needs an open state record, which is why openFirstState comes first.
        Eucaris.click(a, R.id.buttonCopia);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("EUCARIS TARGA VEICOLO"));
        assertTrue(copied, copied.contains("WPROVA00000EU0001"));

        // The share goes through FileProvider, whose roots are the external storage folder and are
        // kept for the whole JVM, while each test has new folders.
        TestEnv.shareableDownloads();
        // Any file left by an earlier run is deleted, so the exists check proves that this click
        // wrote the PDF.
        File pdf = new File(new AppDirectory().Directory(a), "PRV01X_NL_Eucaris.pdf");
        pdf.delete();
        // The PDF button opens a dialog, and salvapdf in that dialog saves the file. Idling the
        // main looper then runs any work posted to it before the file is checked.
        Eucaris.click(a, R.id.buttonPdf);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.salvapdf).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pdf.exists() && pdf.length() > 0);

        // The button is clicked again because each click shows a new dialog. condividipdf leads to
        // a chooser whose EXTRA_INTENT holds the ACTION_SEND intent with the PDF's content URI.
        Eucaris.click(a, R.id.buttonPdf);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.condividipdf).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(String.valueOf(stream), stream.toString().endsWith("PRV01X_NL_Eucaris.pdf"));
    }

    @Test
    public void missingPlateOrStateStopTheSearch() {
        // An empty plate must fail first, with the toast shown.
        search("PAESI BASSI", "");
        assertEquals("Inserire la prima parte della TARGA", ShadowToast.getTextOfLatestToast());
        // With the plate filled but the spinner left on "Stato Estero", the country check must
        // fail instead. Each call opens a new activity, so the latest toast belongs to this
        // search.
        search("Stato Estero", "PRV01X");
        assertEquals("Selezionare lo Stato Estero Eucaris", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlateTheRegistryDoesNotHoldIsReported() {
        // Eucaris.message reads the screen's reply for a plate with no record.
        String shown = Eucaris.message(search("PAESI BASSI", "ZZZ999"));
        assertTrue(shown, shown.contains("NESSUN RISULTATO TROVATO"));
    }

    @Test
    public void patmotCredentialsAreUsedWhenChosenAndRequired() {
        // With CheckC set to 1, the same search must still reach a state record.
        Eucaris.restartWith("CheckC", 1);
        Eucaris.openFirstState(search("PAESI BASSI", "PRV01X"));
        // Blanking PuntiPassword under that setting must stop the search at the credential check,
        // shown as a toast.
        Eucaris.restartWith("PuntiPassword", "");
        search("PAESI BASSI", "PRV01X");
        assertEquals("Credenziali PATMOT NON IMPOSTATE in impostazioni", ShadowToast.getTextOfLatestToast());
    }
}

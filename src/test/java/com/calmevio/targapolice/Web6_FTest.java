/*
 * Robolectric tests of Web6_F. The shared search helper picks a country and an offence type in
 * spinners, types a plate and presses Ricerca. Tests then wait on text3 or risposta, read a saved
 * PDF back with iText, or check the latest toast.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Web6_F: cross-border owner and holder of a foreign plate for an offence. */
@RunWith(RobolectricTestRunner.class)
public class Web6_FTest {

    @Before
    public void setUp() {
        Eucaris.start();
    }

    /**
     * This helper is package-private so that Web6_RegTest can run a lookup in its setup. The
     * offence spinner is always set to the same entry.
     */
    static Web6_F search(String country, String plate) {
        Web6_F a = Eucaris.open(Web6_F.class);
        Eucaris.select((Spinner) a.findViewById(R.id.StatoEsteroTarga), country);
        Eucaris.select((Spinner) a.findViewById(R.id.TipoInfrazione), "ECCESSO DI VELOCIT\u00C0");
        ((EditText) a.findViewById(R.id.TargaA)).setText(plate);
        Eucaris.click(a, R.id.Ricerca);
        return a;
    }

    @Test
    public void ownerAndHolderOfAForeignPlate() {
        Web6_F a = search("PAESI BASSI", "PRV01X");
        // Waiting stops on the holder's name or on any risposta text, so an error reply fails the
        // asserts rather than timing out.
        Eucaris.waitFor(() -> Eucaris.text(a, R.id.text3).contains("PROEFHOUDER") || !Eucaris.text(a, R.id.risposta).isEmpty());
        String shown = Eucaris.text(a, R.id.text3);
        assertTrue(shown, shown.contains("Telaio: WPROVA00000EU0001"));
        assertTrue(shown, shown.contains("PROEFEIGENAAR"));
        assertTrue(shown, shown.contains("PROEFHOUDER"));
    }

    @Test
    public void savedPdfCarriesTheControlDate() throws Exception {
        Web6_F a = search("PAESI BASSI", "PRV01X");
        Eucaris.waitFor(() -> Eucaris.text(a, R.id.text3).contains("PROEFHOUDER"));
        // Deleting any earlier copy first means the text read back comes from this save.
        File pdf = new File(new AppDirectory().Directory(a), "PRV01X_Intestatario.pdf");
        pdf.delete();
        Eucaris.click(a, R.id.buttonPdf);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.salvapdf).performClick();
        // Text is extracted from page one of the saved file. The expected date is built with the
        // same dd/MM/yyyy pattern from the clock at assert time.
        String saved = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(saved, saved.contains("Data Controllo " + new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
    }

    @Test
    public void missingPlateOrStateStopTheSearch() {
        search("PAESI BASSI", "");
        assertEquals("Inserire la prima parte della TARGA", ShadowToast.getTextOfLatestToast());
        search("Stato Estero", "PRV01X");
        // This screen's country toast has no "Eucaris" in it, unlike the one in Web6_C.
        assertEquals("Selezionare lo Stato Estero", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlateWithNoInformationIsReported() {
        // A plate with no information is reported here with an English message.
        String shown = Eucaris.message(search("PAESI BASSI", "ZZZ999"));
        assertTrue(shown, shown.contains("NO INFORMATION FOUND"));
    }
}

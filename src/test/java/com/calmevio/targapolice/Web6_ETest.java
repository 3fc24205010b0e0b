/*
 * Robolectric tests of Web6_E. Each test opens a new screen through search, picks a country, fills
 * CartaCircolazione and presses Ricerca, then checks text3, risposta or the latest toast.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Web6_E: foreign vehicle by registration document. */
@RunWith(RobolectricTestRunner.class)
public class Web6_ETest {

    @Before
    public void setUp() {
        Eucaris.start();
    }

    private static Web6_E search(String country, String document) {
        Web6_E a = Eucaris.open(Web6_E.class);
        Eucaris.select((Spinner) a.findViewById(R.id.StatoEsteroTarga), country);
        ((EditText) a.findViewById(R.id.CartaCircolazione)).setText(document);
        Eucaris.click(a, R.id.Ricerca);
        return a;
    }

    @Test
    public void vehicleByRegistrationDocument() {
        Web6_E a = search("PAESI BASSI", "DOCPROVA02");
        // Text in either text3 or risposta ends the wait, so a failed lookup does not hang. Its
        // risposta text is then added to the first assertion's failure message.
        Eucaris.waitFor(() -> !Eucaris.text(a, R.id.text3).isEmpty() || !Eucaris.text(a, R.id.risposta).isEmpty());
        String shown = Eucaris.text(a, R.id.text3);
        assertTrue(shown + Eucaris.text(a, R.id.risposta), shown.contains("Telaio: WPROVA00000EU0002"));
        assertTrue(shown, shown.contains("Costruttore: PROVAMOBIL"));
        assertTrue(shown, shown.contains("PAESI BASSI"));
    }

    @Test
    public void missingDocumentOrStateStopTheSearch() {
        search("PAESI BASSI", "");
        assertEquals("Inserire il numero della Carta di Circolazione", ShadowToast.getTextOfLatestToast());
        // Selecting "Stato Estero" with a document filled in must fail on the country check.
        search("Stato Estero", "DOCPROVA02");
        assertEquals("Selezionare lo Stato Estero Eucaris", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDocumentTheRegistryDoesNotHoldIsReported() {
        // A document with no record yields the registry's empty reply through Eucaris.message.
        String shown = Eucaris.message(search("PAESI BASSI", "DOCNOTHERE"));
        assertTrue(shown, shown.contains("NESSUN RISULTATO TROVATO"));
    }
}

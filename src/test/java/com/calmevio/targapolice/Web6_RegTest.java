/*
 * Robolectric tests of Web6_Reg. Every test starts after setUp has run a complete Web6_F lookup
 * for PRV01X. Each test then opens the register, picks an operation in tipoOperazione and checks
 * one of four things: a search by plate, the CSV export, deletion after confirmation, or the
 * refusal of a badly formed date.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Web6_Reg: the local register of EUCARIS checks, filled here by a Web6_F search. */
@RunWith(RobolectricTestRunner.class)
public class Web6_RegTest {

    @Before
    public void setUp() throws Exception {
        Eucaris.start();
        Web6_F f = Web6_FTest.search("PAESI BASSI", "PRV01X");
        // Waiting for the holder's name makes sure the lookup has finished before any test opens
        // the register.
        Eucaris.waitFor(() -> Eucaris.text(f, R.id.text3).contains("PROEFHOUDER"));
    }

    /**
     * It opens a new register screen with the operation selected by its label. The caller clicks
     * the action button itself.
     */
    private static Web6_Reg choose(String operation) {
        Web6_Reg reg = Eucaris.open(Web6_Reg.class);
        Eucaris.select((Spinner) reg.findViewById(R.id.tipoOperazione), operation);
        return reg;
    }

    private static Web6_Reg byPlate(String plate) {
        Web6_Reg reg = choose("RICERCA PER TARGA");
        ((EditText) reg.findViewById(R.id.targaVeicolo)).setText(plate);
        Eucaris.click(reg, R.id.ricerca);
        return reg;
    }

    @Test
    public void aSavedCheckIsFoundByPlate() {
        Web6_Reg reg = byPlate("PRV01X");
        assertEquals("DATO TROVATO", Eucaris.text(reg, R.id.rispostaErrore));
        ListView list = reg.findViewById(R.id.listView);
        // The first row is built straight from the adapter, not read from the list's child views.
        View row = list.getAdapter().getView(0, null, list);
        String saved = ((TextView) row.findViewById(R.id.listaBWlist)).getText().toString();
        assertTrue(saved, saved.contains("Targa: PRV01X"));
        assertTrue(saved, saved.contains("PROEFEIGENAAR"));
        // A plate that was never searched gets the no-data reply, so the match above came from the
        // saved check.
        assertEquals("NESSUNA DATO TROVATO", Eucaris.text(byPlate("XX000XX"), R.id.rispostaErrore));
    }

    @Test
    public void registerIsExportedAsCsv() throws Exception {
        Web6_Reg reg = choose("EXPORT TOTALE");
        // Removing the old export first means the read below proves that this click wrote the
        // file. Files.readAllBytes throws if the file is absent.
        File csv = new File(new AppDirectory().Directory(reg), "Export_Controlli_Eucaris.csv");
        csv.delete();
        Eucaris.click(reg, R.id.Export);
        String text = new String(Files.readAllBytes(csv.toPath()));
        // The header line names eight columns, and PRV01X must appear in the data after it.
        assertTrue(text, text.startsWith("TARGA,TELAIO,PATENTE,COGNOME,C.F.,STATO,DATA,ORA"));
        assertTrue(text, text.contains("PRV01X"));
    }

    @Test
    public void registerIsDeleted() {
        Web6_Reg reg = choose("CANCELLA DATABASE");
        Eucaris.click(reg, R.id.cancella);
        // Deletion only happens through the SI button of the confirm dialog. Idling the main
        // looper lets posted work run before the toast and the empty search are checked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialogButtonSI).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Database Cancellato", ShadowToast.getTextOfLatestToast());
        assertEquals("NESSUNA DATO TROVATO", Eucaris.text(byPlate("PRV01X"), R.id.rispostaErrore));
    }

    @Test
    public void aWrongDateIsRefused() {
        // A date whose day and month have no leading zeros must be refused.
        Web6_Reg reg = choose("RICERCA PER DATA CONTROLLO");
        ((EditText) reg.findViewById(R.id.dataControllo)).setText("1/1/2026");
        Eucaris.click(reg, R.id.ricerca);
        assertEquals("Data non corretta", ShadowToast.getTextOfLatestToast());
    }
}

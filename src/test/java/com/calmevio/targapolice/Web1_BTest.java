/*
 * Tests the Web1_B screen on records made by two real lookups on Web2. Before each test, a car is
 * looked up by plate and a moped by badge, so a search for today's date finds two checks. Each
 * test then picks a mode on the tipoOperazione spinner and fills that mode's field. It reads the
 * banner in rispostaErrore and the rows built by the list adapter. Mode 0 searches by plate, 1 by
 * date, 2 by other data, 3 and 4 export, and 5 wipes everything. The helpers idle the main looper
 * after each change so the listeners have run before anything is checked.
 */
package com.calmevio.targapolice;

import static com.calmevio.targapolice.LookupScreens.settings;
import static com.calmevio.targapolice.LookupScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The controls register, filled by plate lookups on Web2 (Visura targa) through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Web1_BTest {

    private Web1_B screen;
    /**
     * Formatted like the register's printed dates and like the date field expects them, for
     * example 05/03/2026.
     */
    private final String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    /** A car by plate, then a moped by badge, looked up on Web2; then the register is opened. */
    @Before
    public void openRegister() throws Exception {
        // The credentials are stored first, so the Web2 lookups can reach the servers.
        settings();
        Web2 w = TestEnv.openFromMenu("Visura targa", Web2.class);
        LookupScreens.search(w, R.id.targa, Web2Test.PLATE, Web2Test.AUTO);
        // Waits for the first result before the second search runs on the same screen.
        waitFor(w, R.id.rispostaTotale1, "DATI VEICOLO");
        LookupScreens.search(w, R.id.targa, "XK123", Web2Test.CONTRASSEGNO);
        waitFor(w, R.id.rispostaTotale1, "CONTRASSEGNATO");
        screen = TestEnv.openFromMenu("Registro controlli", Web1_B.class);
    }

    /**
     * setSelection only queues the listener; the idle makes it run.
     */
    private void mode(int position) {
        ((Spinner) screen.findViewById(R.id.tipoOperazione)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void search() {
        screen.findViewById(R.id.ricerca).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String banner() {
        return ((EditText) screen.findViewById(R.id.rispostaErrore)).getText().toString();
    }

    /**
     * Builds the row straight from the adapter, so each row's text and buttons can be used whether
     * or not the ListView has laid it out.
     */
    private View row(int position) {
        ListView list = screen.findViewById(R.id.listView);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.listaBWlist)).getText().toString();
    }

    @Test
    public void searchByPlateShowsTheStoredCheck() {
        ((EditText) screen.findViewById(R.id.targaVeicolo)).setText("fk123");
        search();
        assertEquals("TARGA TROVATA", banner());
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        String record = text(row(0));
        assertTrue(record, record.contains(Web2Test.PLATE + " - AUTOVEICOLO"));
        // no address line: the result follows the date and time
        assertTrue(record, record.matches("(?s).*DATA ORA CONTROLLO: " + today + " - \\d\\d:\\d\\d\nINTESTATARIO.*"));
        for (String field : Web2Test.PLATE_FIELDS) assertTrue(field, record.contains(field));

        // Menu is pressed before every later mode change in these tests, ahead of the next search.
        screen.findViewById(R.id.menu).performClick();
        mode(0);
        ((EditText) screen.findViewById(R.id.targaVeicolo)).setText("XM12345");
        search();
        assertEquals("NESSUNA TARGA TROVATA", banner());
    }

    @Test
    public void searchByDateAndByOtherDataAndTheirMisses() {
        mode(1);
        ((EditText) screen.findViewById(R.id.dataControllo)).setText("3/2/2026");
        search();
        assertEquals("Data non corretta", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.listView).getVisibility());

        ((EditText) screen.findViewById(R.id.dataControllo)).setText(today);
        search();
        assertEquals("TARGHE TROVATE N°2", banner());
        // The moped was looked up second, so being in the first row shows the newest check comes
        // first.
        assertTrue("newest first", text(row(0)).contains("XK123 - CICLOMOTORE CONTRASSEGNO"));

        screen.findViewById(R.id.menu).performClick();
        mode(2);
        ((EditText) screen.findViewById(R.id.altriDati)).setText("ESEMPIO CITY");
        search();
        assertEquals("TARGA TROVATA", banner());
        assertTrue(text(row(0)).contains(Web2Test.PLATE + " - AUTOVEICOLO"));

        screen.findViewById(R.id.menu).performClick();
        mode(2);
        ((EditText) screen.findViewById(R.id.altriDati)).setText("NON REGISTRATO");
        search();
        assertEquals("NESSUNA TARGA TROVATA", banner());
        assertEquals(View.GONE, screen.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void sharingAnotherRecordSharesThatRecord() throws Exception {
        mode(1);
        ((EditText) screen.findViewById(R.id.dataControllo)).setText(today);
        search();
        ((Button) row(0).findViewById(R.id.pdf)).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.salvapdf).performClick();
        ((Button) row(1).findViewById(R.id.pdf)).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.condividipdf).performClick();
        File pdf = new File(new AppDirectory().Directory(screen), "CronologiaControlli_Data_" + today.replaceAll("/", "-") + ".pdf");
        String shared = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(shared, shared.contains(Web2Test.PLATE) && !shared.contains("XK123"));
    }

    @Test
    public void deletingARecordRemovesItFromTheRegister() {
        // A search in the mode the screen opens with finds both of today's checks.
        search();
        assertEquals("TARGHE TROVATE N°2", banner());
        ((Button) row(0).findViewById(R.id.cancella)).performClick();
        // Deleting asks for confirmation first, and dialogButtonSI confirms it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Vuoi procedere con la cancellazione?",
                ((TextView) confirm.findViewById(R.id.textView1)).getText().toString());
        confirm.findViewById(R.id.dialogButtonSI).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Targa Cancellata", ShadowToast.getTextOfLatestToast());

        // After returning to the form, a new search finds only the car, so the moped's row is
        // gone.
        screen.findViewById(R.id.menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        search();
        assertEquals("TARGA TROVATA", banner());
        assertTrue(text(row(0)).contains(Web2Test.PLATE));
    }

    @Test
    public void exportWritesEveryCheckAsCsv() throws Exception {
        // Mode 3 exports every check to Export_Controlli.csv. The latest toast is used as the
        // failure message if the file is missing.
        mode(3);
        screen.findViewById(R.id.Export).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File csv = new File(new AppDirectory().Directory(screen), "Export_Controlli.csv");
        assertTrue(ShadowToast.getTextOfLatestToast(), csv.exists());
        String content = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
        // The columns go plate, vehicle type, date, time and address, matching the rows checked
        // below.
        assertTrue(content, content.startsWith("TARGA,TIPO VEICOLO,DATA CONTROLLO,ORA CONTROLLO,INDIRIZZO"));
        assertTrue(content, content.contains("XK123,CICLOMOTORE CONTRASSEGNO," + today + ","));
        assertTrue(content, content.contains(Web2Test.PLATE + ",AUTOVEICOLO," + today + ","));

        mode(4);
        ((EditText) screen.findViewById(R.id.dataControllo)).setText("01-02-2026");
        screen.findViewById(R.id.Export).performClick();
        assertEquals("Data non corretta", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wipingTheRegisterLeavesNothingToFind() {
        // In mode 5 the cancella button, once confirmed, wipes the whole database.
        mode(5);
        screen.findViewById(R.id.cancella).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonSI).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Database Cancellato", ShadowToast.getTextOfLatestToast());

        // After the wipe, a plate search finds nothing.
        mode(0);
        search();
        assertEquals("NESSUNA TARGA TROVATA", banner());
    }
}

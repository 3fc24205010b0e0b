/*
 * Robolectric tests for Web5_Reg, the register of trial-plate checks. Before each test,
 * lookUpTwoPlates starts the app and looks up ZZ0001 and then ZZ0002 on Web5, so two records dated
 * today exist; only then is the register built. mode selects a tipoOperazione spinner position,
 * which sets what the search, export and delete buttons do. row and rowView bind a list row
 * straight through the adapter. The tests search by date and by other data, delete one record,
 * share a row's PDF, export a CSV, and wipe the register.
 */
package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The trial-plate register, filled by looking plates up on Web5 through the relay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Web5_RegTest {

    private Web5_Reg register;

    /** The text of a result row, bound as the list binds it. */
    static String row(Activity screen, int position) {
        // The row is bound through the adapter with a null convertView, so this works even when
        // the list has not been laid out.
        return ((TextView) rowView(screen, position).findViewById(R.id.listaBWlist)).getText().toString();
    }

    static View rowView(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.listView);
        // The position must be below the adapter's count.
        return list.getAdapter().getView(position, null, list);
    }

    @Before
    public void lookUpTwoPlates() {
        Web5Test.startApp();
        Web5 web5 = Robolectric.buildActivity(Web5.class).setup().get();
        Web5Test.lookUp(web5, "ZZ0001");
        // ZZ0002 is looked up second, so a newest-first list shows it at row 0.
        Web5Test.lookUp(web5, "ZZ0002");
        register = Robolectric.buildActivity(Web5_Reg.class).setup().get();
    }

    private void mode(int position) {
        ((Spinner) register.findViewById(R.id.tipoOperazione)).setSelection(position);
        // Idling lets the spinner's selection listener run, so the form matches the chosen mode
        // before the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String banner() {
        return ((EditText) register.findViewById(R.id.rispostaErrore)).getText().toString();
    }

    @Test
    public void searchByDateAndOtherDataThenDeleteOneRecord() {
        // Today's date in dd/MM/yyyy matches both records from @Before. "1/1/2026" lacks the
        // leading zeros and gets the "Data non corretta" toast.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        mode(1);
        ((EditText) register.findViewById(R.id.dataControllo)).setText("1/1/2026");
        register.findViewById(R.id.ricerca).performClick();
        assertEquals("Data non corretta", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.dataControllo)).setText(today);
        register.findViewById(R.id.ricerca).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both records match today, and newest first puts ZZ0002 at row 0.
        assertEquals("DATI TROVATI N°2", banner());
        assertTrue("newest first", row(register, 0).contains("Targa: ZZ0002"));

        ((Button) rowView(register, 0).findViewById(R.id.cancella)).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialogButtonSI).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dato Cancellato", ShadowToast.getTextOfLatestToast());

        // Searching AUTOFINTA, the company on ZZ0001, in mode 2 now finds a single record, ZZ0001.
        register.findViewById(R.id.menu).performClick();
        mode(2);
        ((EditText) register.findViewById(R.id.altriDati)).setText("AUTOFINTA");
        register.findViewById(R.id.ricerca).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("DATO TROVATO", banner());
        assertTrue(row(register, 0).contains("Targa: ZZ0001"));
    }

    @Test
    public void sharingAnotherRowSharesThatRowsRecord() throws Exception {
        TestEnv.shareableDownloads();
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        mode(1);
        ((EditText) register.findViewById(R.id.dataControllo)).setText(today);
        register.findViewById(R.id.ricerca).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 and then row 1 are shared. Both shares write the same date-named file, so the file
        // left on disk comes from row 1, ZZ0001, which the extracted text confirms.
        for (int position = 0; position < 2; position++) {
            ((Button) rowView(register, position).findViewById(R.id.pdf)).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.condividipdf).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The file name carries the date as dd-MM-yyyy, with the slashes of the search date
        // replaced by dashes.
        File pdf = new File(new AppDirectory().Directory(register), "Controlli_TP_Data_" + today.replace("/", "-") + ".pdf");
        String shared = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(shared, shared.contains("Targa: ZZ0001"));
    }

    @Test
    public void exportWritesPlateDateAndTime() throws Exception {
        // Mode 3 is used for Export. The CSV begins with its header and holds one line per record
        // as plate, date and time.
        mode(3);
        register.findViewById(R.id.Export).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File csv = new File(new AppDirectory().Directory(register), "Export_Controlli_Targa_Prova.csv");
        String content = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertTrue(content, content.startsWith("TARGA,DATA CONTROLLO,ORA CONTROLLO"));
        assertTrue(content, content.contains("ZZ0002," + today + ","));
        assertTrue(content, content.contains("ZZ0001," + today + ","));
    }

    @Test
    public void wipingTheRegisterLeavesNothingToFind() {
        // Mode 5 with the delete button and SI wipes the register. A mode 0 search afterwards
        // finds nothing.
        mode(5);
        register.findViewById(R.id.cancella).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonSI).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Database Cancellato", ShadowToast.getTextOfLatestToast());
        mode(0);
        register.findViewById(R.id.ricerca).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NESSUNA DATO TROVATO", banner());
    }
}

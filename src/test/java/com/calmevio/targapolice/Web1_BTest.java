package com.calmevio.targapolice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The controls register: records are stored as the register's writer would, through SQLite. */
@RunWith(RobolectricTestRunner.class)
public class Web1_BTest {

    private Web1_B screen;

    /** Writes one check into the register's database "controlli", as a plate-check screen would. */
    static void storeCheck(String targa, String tipo, String data, String ora, String indirizzo, String dati) {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = context.openOrCreateDatabase("controlli", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS controlli (id integer primary key autoincrement, targa text not null, "
                + "tipo text not null, data text not null, ora text not null, indirizzo text not null, dati text not null)");
        ContentValues values = new ContentValues();
        values.put("targa", targa);
        values.put("tipo", tipo);
        values.put("data", data);
        values.put("ora", ora);
        values.put("indirizzo", indirizzo);
        values.put("dati", dati);
        db.insert("controlli", null, values);
        db.close();
    }

    @Before
    public void openRegister() {
        TestEnv.startAvvio();
        storeCheck("ZZ001TT", "AUTOVEICOLO", "01/02/2026", "10:15", "VIA DI PROVA 1", "FIAT FINTA - ASSICURATO");
        storeCheck("ZZ002TT", "MOTOVEICOLO", "03/02/2026", "11:30", "", "MOTO FINTA - REVISIONATO");
        screen = Robolectric.buildActivity(Web1_B.class).setup().get();
    }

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

    private View row(int position) {
        ListView list = screen.findViewById(R.id.listView);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.listaBWlist)).getText().toString();
    }

    @Test
    public void searchByPlateShowsTheStoredCheck() {
        ((EditText) screen.findViewById(R.id.targaVeicolo)).setText("zz001");
        search();
        assertEquals("TARGA TROVATA", banner());
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        String record = text(row(0));
        assertTrue(record, record.contains("ZZ001TT - AUTOVEICOLO"));
        assertTrue(record, record.contains("DATA ORA CONTROLLO: 01/02/2026 - 10:15"));
        assertTrue(record, record.contains("VIA DI PROVA 1"));
        assertTrue(record, record.contains("FIAT FINTA - ASSICURATO"));
    }

    @Test
    public void searchByDateAndByOtherDataAndTheirMisses() {
        mode(1);
        ((EditText) screen.findViewById(R.id.dataControllo)).setText("3/2/2026");
        search();
        assertEquals("Data non corretta", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.listView).getVisibility());

        ((EditText) screen.findViewById(R.id.dataControllo)).setText("03/02/2026");
        search();
        assertEquals("TARGA TROVATA", banner());
        assertTrue(text(row(0)).contains("ZZ002TT - MOTOVEICOLO"));

        screen.findViewById(R.id.menu).performClick();
        mode(2);
        ((EditText) screen.findViewById(R.id.altriDati)).setText("FINTA");
        search();
        assertEquals("TARGHE TROVATE N°2", banner());
        assertTrue("newest first", text(row(0)).contains("ZZ002TT"));

        screen.findViewById(R.id.menu).performClick();
        mode(2);
        ((EditText) screen.findViewById(R.id.altriDati)).setText("NON REGISTRATO");
        search();
        assertEquals("NESSUNA TARGA TROVATA", banner());
        assertEquals(View.GONE, screen.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void deletingARecordRemovesItFromTheRegister() {
        search();
        assertEquals("TARGHE TROVATE N°2", banner());
        ((Button) row(0).findViewById(R.id.cancella)).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Vuoi procedere con la cancellazione?",
                ((TextView) confirm.findViewById(R.id.textView1)).getText().toString());
        confirm.findViewById(R.id.dialogButtonSI).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Targa Cancellata", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        search();
        assertEquals("TARGA TROVATA", banner());
        assertTrue(text(row(0)).contains("ZZ001TT"));
    }

    @Test
    public void exportWritesEveryCheckAsCsv() throws Exception {
        mode(3);
        screen.findViewById(R.id.Export).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File csv = new File(new AppDirectory().Directory(screen), "Export_Controlli.csv");
        assertTrue(ShadowToast.getTextOfLatestToast(), csv.exists());
        String content = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
        assertTrue(content, content.startsWith("TARGA,TIPO VEICOLO,DATA CONTROLLO,ORA CONTROLLO,INDIRIZZO"));
        assertTrue(content, content.contains("ZZ002TT,MOTOVEICOLO,03/02/2026,11:30,"));
        assertTrue(content, content.contains("ZZ001TT,AUTOVEICOLO,01/02/2026,10:15,VIA DI PROVA 1"));

        mode(4);
        ((EditText) screen.findViewById(R.id.dataControllo)).setText("01-02-2026");
        screen.findViewById(R.id.Export).performClick();
        assertEquals("Data non corretta", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wipingTheRegisterLeavesNothingToFind() {
        mode(5);
        screen.findViewById(R.id.cancella).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonSI).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Database Cancellato", ShadowToast.getTextOfLatestToast());

        mode(0);
        search();
        assertEquals("NESSUNA TARGA TROVATA", banner());
    }
}

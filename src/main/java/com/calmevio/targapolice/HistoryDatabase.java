package com.calmevio.targapolice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local register of plate checks that Web1_B reads: SQLite table controlli in database
 * "controlli". open() must be called before any query, insert or close, because mDb stays null
 * until then.
 */
public class HistoryDatabase {
    private static final String PRODUCTS_TABLE_CREATE ="CREATE TABLE IF NOT EXISTS controlli "+
            "(id integer primary key autoincrement, targa text not null, tipo text not null, data text not null, ora text not null, indirizzo text not null, dati text not null);";
    Context mContext;
    private static final String DB_NAME = "controlli";
    private static final int DB_VERSION = 1;
    SQLiteDatabase mDb;
    DatabaseHelper mDbHelper;


    private class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                              int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(PRODUCTS_TABLE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    //constructor
    public HistoryDatabase(Context context) {
        this.mContext = context;
        this.mDbHelper = new DatabaseHelper(mContext, DB_NAME, null, DB_VERSION);
    }


    //open database
    public void open() {
        this.mDb = mDbHelper.getWritableDatabase();
    }

    //close database
    public void close() {
        mDb.close();
    }

    public boolean deleteDatabase(Context context){
        return context.deleteDatabase(DB_NAME);
    }


    public void insertProduct(String sTarga, String sTipo, String iData, String iOra, String sIndirizzo, String iDati) {

        ContentValues values = new ContentValues();
        values.put("targa", sTarga);
        values.put("tipo", sTipo);
        values.put("data", iData);
        values.put("ora", iOra);
        values.put("indirizzo", sIndirizzo);
        values.put("dati", iDati);
        mDb.insert("controlli", null, values);
    }


    public Cursor Query(String sColumn, String sQuery){
        // Rows come back newest first by id; the search text matches anywhere in the column.
        String selectQuery = "SELECT * FROM controlli WHERE " + sColumn + " like ? order by ID DESC";
        return mDb.rawQuery(selectQuery, new String[]{"%" + sQuery + "%"});
    }

    public void QueryDeleteRow(int iValue){
        mDb.delete("controlli", "id = ?", new String[]{String.valueOf(iValue)});
    }
}

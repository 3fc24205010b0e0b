/*
 * Stores and reads rows of the local SQLite table controlli: four non-null text columns under an
 * autoincrement id. The constructor only prepares the helper. open() must run before any query,
 * insert or delete, since they all use mDb, and close() ends that session.
 */
package com.calmevio.targapolice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TargaProvaDatabase {
    private static final String PRODUCTS_TABLE_CREATE ="CREATE TABLE IF NOT EXISTS controlli "+
            "(id integer primary key autoincrement, targa text not null, data text not null, ora text not null,dati text not null);";
    Context mContext;
    private static final String DB_NAME = "targaprova";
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
    public TargaProvaDatabase(Context context) {
        this.mContext = context;
        this.mDbHelper = new DatabaseHelper(mContext, DB_NAME, null, DB_VERSION);
    }


    //open database
    public void open() {
        // On first use, getWritableDatabase creates the file and runs onCreate, which creates the
        // table. Until this call, mDb is null.
        this.mDb = mDbHelper.getWritableDatabase();
    }

    //close database
    public void close() {
        mDb.close();
    }

    public boolean deleteDatabase(Context context){
        return context.deleteDatabase(DB_NAME);
    }


    public Cursor fetchProducts(){
        return mDb.query("controlli", null, null, null, null, null,
                null);
    }

    /**
     * A null argument breaks a not null column. insert then returns -1, no row is added, and this
     * method reports nothing.
     */
    public void insertProduct(String sTarga, String iData, String iOra, String iDati) {

        ContentValues values = new ContentValues();
        values.put("targa", sTarga);
        values.put("data", iData);
        values.put("ora", iOra);
        values.put("dati", iDati);
        mDb.insert("controlli", null, values);
    }


    public Cursor Query(String sColumn, String sQuery){
        // sColumn goes into the SQL text and must name a column. sQuery is bound and wrapped in %,
        // so "12" matches "AB123CD". Rows come newest id first.
        String selectQuery = "SELECT * FROM controlli WHERE " + sColumn + " like ? order by ID DESC";
        Cursor c = mDb.rawQuery(selectQuery, new String[]{"%" + sQuery + "%"});
        return c;

    }

    public void QueryDeleteRow(int iValue){
        // The id is quoted as text, but the integer primary key's affinity turns '7' into 7, so
        // the matching row is deleted.
        String selectQuery = "delete from controlli WHERE ID='" + iValue + "'";
        mDb.execSQL(selectQuery);

    }
}

/*
 * Stores check records in a local SQLite table named "controlli" and offers insert, search,
 * single-row delete and a full listing over it. The constructor only builds the helper. open()
 * must run before any other method, because every query goes through the mDb handle that open()
 * assigns. close() releases that handle. The helper creates the table the first time the database
 * file is opened.
 */
package com.calmevio.targapolice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ControlliDatabase {

	/**
	 * Writable handle assigned by open(). It stays null until open() runs, so every query method
	 * depends on open() having been called first.
	 */
	SQLiteDatabase mDb;

	ControlliDatabaseHelper mDbHelper;

	private static final int DB_VERSION = 1;

	private static final String DB_NAME = "eucaris";

	/**
	 * Every column except the autoincrement id is declared not null, so insertProduct needs a
	 * non-null value for all ten fields.
	 */
	private static final String PRODUCTS_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS controlli (" +
			"id integer primary key autoincrement, " +
			"targa text not null, " +
			"telaio text not null, " +
			"patente text not null, " +
			"cognome text not null, " +
			"codiceFiscale text not null, " +
			"stato text not null, " +
			"data text not null, " +
			"ora text not null," +
			"indirizzo text not null," +
			"dati text not null);";

	Context mContext;

	public ControlliDatabase(Context ctx) {

		mContext = ctx;

		mDbHelper = new ControlliDatabaseHelper(mContext, DB_NAME, null,
				DB_VERSION);
	}

	/**
	 * Returns rows whose given column contains the text anywhere, newest id first. For example,
	 * Query("targa", "AB") matches rows with targa like %AB%. Only the text is bound as an
	 * argument, so the column argument must be a real column name.
	 */
	public Cursor Query(String colone,String textchar)
	{
		// the searched text is bound as an argument, only the column name is concatenated
		String selectQuery = "SELECT * FROM controlli WHERE "+colone+" like ?"+" order by ID DESC";
		Cursor c = mDb.rawQuery(selectQuery, new String[] { "%" + textchar + "%" });
		return c;

	}

	public void QueryDeleteRow(int id)
	{
		// The id is written as a quoted literal. SQLite applies the integer affinity of the id
		// column to it, so '5' still matches the row whose id is 5.
		String selectQuery = "delete from controlli WHERE ID='"+ id +"'";
		mDb.execSQL(selectQuery);

	}

	public void close() {

		mDb.close();

	}

	/**
	 * Removes the whole database file through the given context and returns false if it could not
	 * be deleted.
	 */
	public boolean deleteDatabase(Context ctx) {
		return ctx.deleteDatabase(DB_NAME);
	}

	public Cursor fetchProducts() {

		// Returns every column of every row, with no requested order.
		return mDb.query("controlli", null, null, null, null, null, null);

	}

	public void insertProduct(String targa, String telaio,
							  String patente, String cognome, String codiceFiscale, String stato, String data, String ora, String indirizzo,String dati) {

		ContentValues newProductValues = new ContentValues();

		newProductValues.put("targa", targa);

		newProductValues.put("telaio", telaio);

		newProductValues.put("patente", patente);

		newProductValues.put("cognome", cognome);

		newProductValues.put("codiceFiscale", codiceFiscale);

		newProductValues.put("stato", stato);

		newProductValues.put("data", data);

		newProductValues.put("ora", ora);

		newProductValues.put("indirizzo", indirizzo);

		newProductValues.put("dati", dati);

		// insert reports failure by returning -1 rather than throwing, and that result is not read
		// here.
		mDb.insert("controlli", null, newProductValues);

	}

	public void open() {

		// On first use this creates the database file and runs onCreate.
		mDb = mDbHelper.getWritableDatabase();

	}

	private class ControlliDatabaseHelper extends SQLiteOpenHelper {

		public ControlliDatabaseHelper(Context context, String name,
									   SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// Runs only when the database file is first created.
			db.execSQL(PRODUCTS_TABLE_CREATE);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

}

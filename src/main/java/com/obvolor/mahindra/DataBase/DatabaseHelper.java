/*
 * Creates and upgrades the SQLite database vts.db, whose one table holds a name and a number per
 * row under an autoincrement _id.
 */
package com.obvolor.mahindra.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the unit number the user gave for each vehicle.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	public static final String PRODUCTTABLE = "vtsnumbers";

	public DatabaseHelper(Context context) {
		super(context, "vts.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + PRODUCTTABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table with every stored number and recreates it empty, so
		// no rows are carried over.
		db.execSQL("DROP TABLE IF EXISTS " + PRODUCTTABLE);
		onCreate(db);
	}
}

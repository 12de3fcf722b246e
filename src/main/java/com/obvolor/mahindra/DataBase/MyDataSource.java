/*
 * Stores and reads name/number rows in one table reached through a DatabaseHelper. It also keeps a
 * "mydb" flag in the private "myPrefs" preferences that records whether that table holds data.
 * open() must run first, because insertValues, update, update1 and delete all use the database
 * field it assigns; getdata instead asks the helper for a readable database itself. insertValues
 * sets the flag to true, delete clears it and drops the table, and dbExists reads it back.
 */
package com.obvolor.mahindra.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class MyDataSource {
	// Database fields
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;
	/**
	 * Only mirrors the last value written to preferences; dbExists reads the flag from
	 * preferences, not from this field.
	 */
	private boolean myDB = false;
	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	
	public MyDataSource(Context context) {
		dbHelper = new DatabaseHelper(context);
		myPrefs = context.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		// One editor is kept for the object's life and reused by insertValues and delete, each of
		// which commits straight after writing.
		prefsEditor = myPrefs.edit();
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public boolean dbExists()
	{
		System.out.println("dkjhfkjhdsfkjlhsdklfjhjkalshfdldshf     "+myPrefs.getBoolean("mydb", false));
		return myPrefs.getBoolean("mydb", false);
	}
	public DatabaseHelper getDBInstance()
	{
		return dbHelper;
	}
	/**
	 * The flag is committed before the insert runs, so it reads true even when the insert fails
	 * and returns -1 instead of a row id.
	 */
	public long insertValues(String name,String number) {
		myDB = true;
		prefsEditor.putBoolean("mydb", myDB);
		prefsEditor.commit(); 
		
		ContentValues values = new ContentValues();
		values.put("name",name);
		values.put("number", number);
		
		System.out.println(database.isOpen());
		
		return database.insert(DatabaseHelper.PRODUCTTABLE, null, values);
		
		
	}
	/**
	 * Writes number into every row whose name column equals name and returns how many rows
	 * changed, for example 0 when no name matches.
	 */
	public long update(String number,String name) {
		ContentValues values = new ContentValues();
		
		values.put("number", number);
		return database.update(DatabaseHelper.PRODUCTTABLE, values, 
				"name = ?", new String[] {name});
	}
	/**
	 * The parameter called number is matched against _id and name is written, so update1("3",
	 * "Ann") renames the row whose _id is 3.
	 */
	public long update1(String number,String name) {
		ContentValues values = new ContentValues();
		
		values.put("name", name);
		return database.update(DatabaseHelper.PRODUCTTABLE, values, 
				"_id = ?", new String[] {number});
	}
	
	
	/**
	 * Drops the whole table rather than deleting rows, and clears the flag so dbExists returns
	 * false afterwards.
	 */
	public void delete() {
		System.out.println("my number is ");
		myDB = false;
		prefsEditor.putBoolean("mydb", myDB);
		prefsEditor.commit(); 
		database.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.PRODUCTTABLE);
	
	}	
	
	/**
	 * Reads columns by position, index 1 as name and index 2 as number, so it depends on the
	 * table's column order. A table with no rows gives an empty list.
	 */
	public ArrayList<VTSData> getdata()
	{
		 ArrayList<VTSData> vtsArrayList = new ArrayList<VTSData>();
   	  SQLiteDatabase db = dbHelper.getReadableDatabase();
	       String selectQuery = "SELECT * FROM " + DatabaseHelper.PRODUCTTABLE;
	        Cursor cursor = db.rawQuery(selectQuery, null);
	        
	        System.out.println(cursor.getColumnCount()+"dskjhfjsdjkfdskfhskdhjf");
	        if (cursor.moveToFirst()) {
	            do {
	            VTSData vtsData= new VTSData();
	               vtsData.name = cursor.getString(1);
	               vtsData.number = cursor.getString(2);
	               System.out.println(vtsData.name+":::"+	vtsData.number);
	               vtsArrayList.add(vtsData);
	        } while (cursor.moveToNext());
	      }
	        cursor.close();
	 
	        return vtsArrayList;
	
	}
	
	
	
}

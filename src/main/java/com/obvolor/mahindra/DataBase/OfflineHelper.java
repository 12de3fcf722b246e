/*
 * Copies the bundled "commands.sqlite" asset to the app's database path each time a helper is
 * constructed, then serves static lookups on its commandlist table. The constructor stores the
 * context in a static field that getdata, getCmd and getIcons need, so one instance must be built
 * before any lookup. Each lookup opens the file into the shared static checkDB and reads the row
 * with _id 1. For any other id it then reads that row too, and closes the connection before
 * returning. The three lookups differ only in the column they return: index 4, 2 or 3. onCreate
 * and onUpgrade are empty, so the helper never builds a schema itself.
 */
package com.obvolor.mahindra.DataBase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class OfflineHelper extends SQLiteOpenHelper {

	/**
	 * Static so the static lookups can reach it; each new instance replaces it.
	 */
	static Context context;
	String outFileName = "";

	public OfflineHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		OfflineHelper.context = context;

		// Both branches write the asset to getDatabasePath("commands.sqlite"); the storage check
		// only chooses which routine does the copy. An existing file is overwritten.
		try {
			if (isSdReadable()) {
				copy();
			} else {
				System.out.println(isSdReadable()
						+ "    LLLLLLLLLLLLLLLL");
				writeFileInternalStorage(context);
			}
			readInternalStorageOption();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates the parent directories and an empty file when absent, then streams the asset in
	 * 1024-byte chunks. Errors after the asset opens are printed, while failure to open it throws
	 * to the constructor, which prints it.
	 */
	void copy() throws IOException {
		InputStream in = context.getAssets().open("commands.sqlite");
		FileOutputStream fOut = null;
		try {
			File myFile = context.getDatabasePath("commands.sqlite");
			if (!myFile.exists()) {
				myFile.getParentFile().mkdirs();
				myFile.createNewFile();
			}

			fOut = new FileOutputStream(myFile);
			int read = -1;
			byte[] buffer = new byte[1024];
			// read returns -1 at end of stream, which ends the loop.
			while ((read = in.read(buffer)) > 0) {
				fOut.write(buffer, 0, read);
			}
			fOut.close();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			in.close();
			if (fOut != null)
				fOut.close();
		}

	}

	/**
	 * Reports true when external storage is mounted either read-write or read-only; any other
	 * state or an exception gives false.
	 */
	public static boolean isSdReadable() {

		boolean mExternalStorageAvailable = false;
		try {
			String state = Environment.getExternalStorageState();

			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// We can read and write the media
				mExternalStorageAvailable = true;
				Log.i("isSdReadable", "External storage card is readable.");
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				// We can only read the media
				Log.i("isSdReadable", "External storage card is readable.");
				mExternalStorageAvailable = true;
			} else {
				// Something else is wrong. It may be one of many other states,
				// but all we need
				// to know is we can neither read nor write
				mExternalStorageAvailable = false;
			}
		} catch (Exception ex) {
		}
		return mExternalStorageAvailable;
	}

	/**
	 * Same copy as copy(), but it always calls mkdirs, prints only the exception message, and
	 * closes both streams while ignoring close errors.
	 */
	public static void writeFileInternalStorage(Context context) {
		System.out.println(" writing SD ");
		InputStream in = null;
		FileOutputStream fos = null;
		try {
			in = context.getAssets().open("commands.sqlite");
			File sfile = context.getDatabasePath("commands.sqlite");
			sfile.getParentFile().mkdirs();

			fos = new FileOutputStream(sfile);

			int read = -1;
			byte[] buffer = new byte[1024];
			while ((read = in.read(buffer)) > 0) {
				fos.write(buffer, 0, read);
			}
			fos.close();

		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			try {
				if (in != null)
					in.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}

	}

	public void readInternalStorageOption() {

		try {

			String filePath = "/data/data/" + context.getPackageName()
					+ "/databases/commands.sqlite";
			File f = new File(filePath);
			f.exists();
		} catch (NullPointerException e) {

		}

	}

	/**
	 * Holds the connection of the most recent lookup; each lookup replaces it and closes it before
	 * returning.
	 */
	static SQLiteDatabase checkDB;

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns column 4 of row 1 followed by column 4 of the requested row: getdata(5) gives [row 1
	 * value, row 5 value], while getdata(1) gives only the row 1 value.
	 */
	public static ArrayList<String> getdata(int id) {
		ArrayList<String> list = new ArrayList<String>();
		if (isSdReadable()) {

			// Each call opens a new connection in checkDB and closes it before returning.
			// CREATE_IF_NECESSARY yields an empty database if the file was never copied, and the
			// commandlist query then fails.
			checkDB = SQLiteDatabase.openDatabase(context.getDatabasePath("commands.sqlite").getPath(),
					null, SQLiteDatabase.CREATE_IF_NECESSARY
							| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} else {

			// Uses the literal app-private database path. A null static context shows up here as a
			// NullPointerException, which is printed and leaves checkDB holding its previous
			// value.
			try {
				checkDB = SQLiteDatabase.openDatabase("/data/data/"
						+ context.getPackageName() + "/databases/commands.sqlite",
						null, SQLiteDatabase.CREATE_IF_NECESSARY
								| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			} catch (NullPointerException ex) {
				System.out.println(":::::::::::::::::::::::::::::::::::::::::: hi" + ex.getMessage());
			}

			
		}
		
		// id is an int, so the query only ever contains digits, for example "SELECT * FROM
		// commandlist where _id=7".
		String selectQuery = "SELECT * FROM commandlist where _id=" + id;

		String initQuery = "SELECT * FROM commandlist where _id=" + 1;

		Cursor cursor;
		Cursor initcursor = checkDB.rawQuery(initQuery, null);

		// Each row matching _id 1 adds one entry, so the first entries always come from row 1.
		if (initcursor.moveToFirst()) {
			do {

				list.add(initcursor.getString(4));

			} while (initcursor.moveToNext());
		}
		initcursor.close();
		// Skipped for id 1 so row 1 is not added twice.
		if (id != 1) {

			cursor = checkDB.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {

					System.out
							.println("::::::::::::::::::::::::::::::::::::::::::"
									+ cursor.getString(4));
					list.add(cursor.getString(4));

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		checkDB.close();

		return list;
	}

	/**
	 * Same flow as getdata, but it returns column index 2: getCmd(4) gives [row 1 column 2, row 4
	 * column 2].
	 */
	public static ArrayList<String> getCmd(int id) {
		ArrayList<String> list = new ArrayList<String>();

		if (isSdReadable()) {

			checkDB = SQLiteDatabase.openDatabase(context.getDatabasePath("commands.sqlite").getPath(),
					null, SQLiteDatabase.CREATE_IF_NECESSARY
							| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} else {

			try {

				checkDB = SQLiteDatabase.openDatabase("/data/data/"
						+ context.getPackageName() + "/databases/commands.sqlite",
						null, SQLiteDatabase.CREATE_IF_NECESSARY
								| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			} catch (NullPointerException ex) {

			}

		}
		String selectQuery = "SELECT * FROM commandlist where _id=" + id;

		String initQuery = "SELECT * FROM commandlist where _id=" + 1;

		Cursor cursor;
		Cursor initcursor = checkDB.rawQuery(initQuery, null);
		System.out
				.println("::::::::::::::::::::::::::::::::::::::::::"
						+ initcursor.getColumnCount());
		if (initcursor.moveToFirst()) {
			do {

				list.add(initcursor.getString(2));

			} while (initcursor.moveToNext());
		}
		initcursor.close();
		if (id != 1) {

			cursor = checkDB.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {

					System.out.println("::::::::::::::::::::::::::::::::::::::::::"+ cursor.getString(2));
					list.add(cursor.getString(2));

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		checkDB.close();

		return list;
	}

	/**
	 * Same flow as getdata, but it returns column index 3, with row 1 first and then the requested
	 * row unless id is 1.
	 */
	public static ArrayList<String> getIcons(int id) {
		ArrayList<String> list = new ArrayList<String>();

		if (isSdReadable()) {

			checkDB = SQLiteDatabase.openDatabase(context.getDatabasePath("commands.sqlite").getPath(),
					null, SQLiteDatabase.CREATE_IF_NECESSARY
							| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} else {

			try {
				checkDB = SQLiteDatabase.openDatabase("/data/data/"
						+ context.getPackageName() + "/databases/commands.sqlite",
						null, SQLiteDatabase.CREATE_IF_NECESSARY
								| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			} catch (NullPointerException ex) {

			}

		}
		String selectQuery = "SELECT * FROM commandlist where _id=" + id;

		String initQuery = "SELECT * FROM commandlist where _id=" + 1;

		Cursor cursor;
		Cursor initcursor = checkDB.rawQuery(initQuery, null);
		System.out
				.println("::::::::::::::::::::::::::::::::::::::::::"
						+ initcursor.getColumnCount());
		if (initcursor.moveToFirst()) {
			do {

				list.add(initcursor.getString(3));

			} while (initcursor.moveToNext());
		}
		initcursor.close();
		if (id != 1) {

			cursor = checkDB.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {

					System.out.println("::::::::::::::::::::::::::::::::::::::::::"
							+ cursor.getString(3));
					list.add(cursor.getString(3));

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		checkDB.close();

		return list;
	}

}

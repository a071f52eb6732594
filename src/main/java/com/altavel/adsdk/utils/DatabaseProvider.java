/*
 * Opens one shared SQLite helper for the SDK's database file, which is created on first use with a
 * single records table. query, update and insert are synchronized on that one instance and each
 * works on the writable database, so calls from different threads do not overlap.
 */
package com.altavel.adsdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's SQLite database, holding table_records (see DatabaseUtils).
 */
public class DatabaseProvider extends SQLiteOpenHelper {
	private static DatabaseProvider provider;

	private DatabaseProvider(Context context) {
		super(context, "adsdk_records.db", null, 1);
	}

	/**
	 * Holds the application context, so keeping the singleton does not keep an activity alive.
	 */
	public static synchronized DatabaseProvider getDBProvider(Context context) {
		if (provider == null) {
			provider = new DatabaseProvider(context.getApplicationContext());
		}
		return provider;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The integer columns sin, rpt, dayOfYear and deltimes start at 0 when a row is inserted
		// without them.
		db.execSQL("CREATE TABLE table_records (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, pkgName TEXT,"
				+ " filePath TEXT, cname TEXT, iaction TEXT, md5 TEXT, downsucc TEXT, installsucc TEXT,"
				+ " appactive TEXT, sin INTEGER DEFAULT 0, rpt INTEGER DEFAULT 0, dayOfYear INTEGER DEFAULT 0,"
				+ " appname TEXT, appicon TEXT, deltimes INTEGER DEFAULT 0)");
	}

	/**
	 * Empty, so an upgrade leaves the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The caller owns the returned Cursor and must close it.
	 */
	public synchronized Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String orderBy) {
		return getWritableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
	}

	public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	public synchronized long insert(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}
}

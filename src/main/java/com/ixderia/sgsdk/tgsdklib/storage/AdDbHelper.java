/*
 * Opens the tgsdk.db SQLite file at version 1 without creating or migrating any table itself.
 */
package com.ixderia.sgsdk.tgsdklib.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// SQLite 数据库帮助类,表由 AdShowTracker 自行创建
final class AdDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "tgsdk.db"; //SQLite 数据库名称
	private static final int DATABASE_VERSION = 1; //SQLite 数据库版本

	public AdDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
	}

	/**
	 * Since this is empty, raising the version number changes no schema by itself.
	 */
	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	}
}

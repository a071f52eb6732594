/*
 * Manages the SQLite database that holds the download queue table, creating it at schema version 5
 * on first open and migrating older copies one step at a time. getInstance builds a single helper
 * shared by all callers, naming the file after the app package. onCreate writes the full current
 * schema in one statement. onUpgrade falls through its cases so that an old version receives every
 * later change in order.
 */
package com.zenrimex.android.sdk.ads.utils.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

public class DatabaseHelper extends SQLiteOpenHelper {
    //版本
	private static final int DB_VERSION = 5;
	private static DatabaseHelper instance;
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * Builds the helper on the first call only, so later Contexts are ignored. The file name is
	 * the package name with ".zplayad" appended, e.g. "com.example.app.zplayad".
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context, context.getPackageName()+".zplayad", null, DB_VERSION);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creates the whole version 5 schema at once, so a fresh install never runs onUpgrade.
		// This column list must match what the last upgrade step produces.
		String sql = "CREATE TABLE \"main\".\"downloadlist\" (\"id\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , \"downloadid\" VARCHAR NOT NULL , \"adid\" VARCHAR NOT NULL , \"requestid\" VARCHAR NOT NULL , \"requestbackdata\" VARCHAR NOT NULL , \"resurl\" VARCHAR NOT NULL , \"path\" VARCHAR NOT NULL, \"status\" INTEGER NOT NULL, \"packagename\" VARCHAR NOT NULL, " +
				"\"changeUrl\" VARCHAR NOT NULL, \"adactivateTrackerUrl\" VARCHAR NOT NULL, \"downloadedTrackerUrl\" VARCHAR NOT NULL, " +
				"\"appkey\" VARCHAR NOT NULL, \"uuid\" VARCHAR NOT NULL, \"orderId\" VARCHAR NOT NULL, " +
				"\"adMode\" INTEGER)";
		db.execSQL(sql);
	}

	/**
	 * Logs a failing statement instead of throwing, so one failed step in onUpgrade does not stop
	 * the steps after it.
	 */
	private void execSql(SQLiteDatabase db, String sql) {
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			ZplayDebug.e("ADDB", "execSQL ", e, true);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int version1, int version2) {
		if(version2 > version1) {
			// No case has a break, so control starts at the old version and falls through every
			// later case. For example, from 3 it adds the three tracker URL columns and then the
			// four version 5 columns.
			switch (version1) {
			case 2:
				// At version 2 the table is created with only its first nine columns, which the
				// following cases then extend.
				execSql(db, "CREATE TABLE \"main\".\"downloadlist\" (\"id\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , \"downloadid\" VARCHAR NOT NULL , \"adid\" VARCHAR NOT NULL , \"requestid\" VARCHAR NOT NULL , \"requestbackdata\" VARCHAR NOT NULL , \"resurl\" VARCHAR NOT NULL , \"path\" VARCHAR NOT NULL, \"status\" INTEGER NOT NULL, \"packagename\" VARCHAR NOT NULL)");
			case 3:
				execSql(db, "ALTER TABLE \"main\".\"downloadlist\" ADD COLUMN \"changeUrl\" VARCHAR NOT NULL DEFAULT ''");
				execSql(db, "ALTER TABLE \"main\".\"downloadlist\" ADD COLUMN \"adactivateTrackerUrl\" VARCHAR NOT NULL DEFAULT ''");
				execSql(db, "ALTER TABLE \"main\".\"downloadlist\" ADD COLUMN \"downloadedTrackerUrl\" VARCHAR NOT NULL DEFAULT ''");
			case 4:
				execSql(db, "ALTER TABLE \"main\".\"downloadlist\" ADD COLUMN \"appkey\" VARCHAR NOT NULL DEFAULT ''");
				execSql(db, "ALTER TABLE \"main\".\"downloadlist\" ADD COLUMN \"uuid\" VARCHAR NOT NULL DEFAULT ''");
				execSql(db, "ALTER TABLE \"main\".\"downloadlist\" ADD COLUMN \"orderId\" VARCHAR NOT NULL DEFAULT ''");
				execSql(db, "ALTER TABLE \"main\".\"downloadlist\" ADD COLUMN \"adMode\" INTEGER");
			}
		}
	}

}

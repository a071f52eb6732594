/*
 * Reads and writes rows of the table_records SQLite table through DatabaseProvider. Each method
 * turns cursor rows into Record objects, or turns a Record back into ContentValues. Lookups select
 * by today's dayOfYear, url, _id, pkgName or the rpt flag. insertRecord upserts by url, while
 * updateRecord, updateDayOfYear and updateTaskid change chosen columns of one row keyed by _id.
 * Every method is static synchronized, so all calls serialize on the class lock. updateTaskid's
 * deltimes value feeds the deltimes <= 2 filter in getRptRecord, and updateDayOfYear's stamp
 * decides which rows getRecentRecords returns.
 */
package com.altavel.adsdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.altavel.adsdk.DeviceInfo;

import java.util.ArrayList;

public class DatabaseUtils {

	// 获取当天插入缓存过的
	public synchronized static ArrayList<Record> getRecentRecords(
			Context context) {
		Cursor cursor = null;
		DatabaseProvider provider = DatabaseProvider.getDBProvider(context);
		// Only rows whose dayOfYear equals DeviceInfo.getToday() match, so rows stamped on another
		// day are left out until updateDayOfYear restamps them with today's value.
		String[] selectionArgs = new String[] { String
				.valueOf(DeviceInfo.getToday()) };
		// The projection order fixes the cursor indexes used below: _id is 0, url 1, and so on up
		// to appicon at 14. Adding or moving a column means shifting every getX index to match.
		cursor = provider.query("table_records", new String[] { "_id", "url",
				"pkgName", "filePath", "cname", "iaction", "md5",
				"downsucc", "installsucc", "appactive", "sin", "rpt",
				"dayOfYear", "appname", "appicon" }, "dayOfYear = ? ",
				selectionArgs, null);
		ArrayList<Record> records = new ArrayList<Record>();
		// The null check makes a failed query yield an empty list instead of throwing, so this
		// method never returns null.
		while (null != cursor && cursor.moveToNext()) {

			long ID = cursor.getLong(0);
			// _id is stored on the Record as a long but compared here as an int, and rows whose
			// _id reads as -1 are skipped.
			if (cursor.getInt(0) != -1) {
				Record record = new Record();
				String url = cursor.getString(1);
				String pkgName = cursor.getString(2);
				String filePath = cursor.getString(3);
				String cname = cursor.getString(4);
				String iaction = cursor.getString(5);
				String md5 = cursor.getString(6);
				String downsucc = cursor.getString(7);
				String installsucc = cursor.getString(8);
				String appactive = cursor.getString(9);
				int isin = cursor.getInt(10);
				int isrpt = cursor.getInt(11);
				int dayofyear = cursor.getInt(12);
				String appname = cursor.getString(13);
				String appicon = cursor.getString(14);

				record.setId(ID);
				record.setUrl(url);
				record.setPkgName(pkgName);
				record.setFilePath(filePath);
				record.setCname(cname);
				record.setIaction(iaction);
				record.setApkmd5(md5);
				record.setDownsucc(downsucc);
				record.setInstallsucc(installsucc);
				record.setAppactive(appactive);
				record.setSin(isin);
				record.setRpt(isrpt);
				record.setDayofyear(dayofyear);
				record.setAppname(appname);
				record.setAppicon(appicon);
				records.add(record);
			}
		}
		if (null != cursor) {
			cursor.close();
			cursor = null;
		}
		return records;
	}

	/**
	 * get cached info from local sqlite
	 */
	public synchronized static Record getRecord(Context context, String url) {
		Record record = null;
		// An empty or null url returns null before any query runs, which is the same value the
		// caller sees when no row matches.
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		Cursor cursor = null;
		DatabaseProvider provider = DatabaseProvider.getDBProvider(context);
		String[] selectionArgs = new String[] { String.valueOf(url) };
		// This projection stops at dayOfYear, so appname and appicon are never filled here. setId
		// is not called either, so the returned Record carries no id.
		cursor = provider.query("table_records", new String[] { "_id", "url",
				"pkgName", "filePath", "cname", "iaction", "md5","downsucc","installsucc","appactive", "sin", "rpt", "dayOfYear" }, "url=?",
				selectionArgs, null);
		// If several rows share the url, each pass replaces record, so the last row the cursor
		// returns is the one handed back.
		while (null != cursor && cursor.moveToNext()) {

			int ID = cursor.getInt(0);
			if (ID != -1) {
				record = new Record();
				String dbUrl = cursor.getString(1);
				String pkgName = cursor.getString(2);
				String filePath = cursor.getString(3);
				String cname = cursor.getString(4);
				String iaction = cursor.getString(5);
				String md5 = cursor.getString(6);
				String downsucc = cursor.getString(7);
				String installsucc = cursor.getString(8);
				String appactive = cursor.getString(9);
				
				int isin = cursor.getInt(10);
				int rpt = cursor.getInt(11);
				int dayofyear = cursor.getInt(12);
				record.setUrl(dbUrl);
				record.setPkgName(pkgName);
				record.setFilePath(filePath);
				record.setCname(cname);
				record.setIaction(iaction);
				record.setApkmd5(md5);
				record.setDownsucc(downsucc);
				record.setInstallsucc(installsucc);
				record.setAppactive(appactive);
				record.setSin(isin);
				record.setRpt(rpt);
				record.setDayofyear(dayofyear);
			}
		}
		if (null != cursor) {
			cursor.close();
			cursor = null;
		}
		return record;
	}

	public synchronized static Record getRecordById(Context context, long id) {
		Record record = null;
		// -1 is the value insertRecord and updateRecord return on failure, so it is rejected
		// without querying.
		if (id == -1) {
			return null;
		}
		Cursor cursor = null;
		DatabaseProvider provider = DatabaseProvider.getDBProvider(context);
		String[] selectionArgs = new String[] { String.valueOf(id) };
		cursor = provider.query("table_records", new String[] { "_id", "url",
				"pkgName", "filePath", "cname", "iaction", "md5","downsucc","installsucc","appactive", "sin","rpt","dayOfYear",
				"appname", "appicon" }, "_id=?", selectionArgs, null);
		// A match sets url through appicon, but setId is not called, so the Record's id is left at
		// whatever Record defaults to.
		while (null != cursor && cursor.moveToNext()) {

			int ID = cursor.getInt(0);
			if (ID != -1) {
				record = new Record();
				String dbUrl = cursor.getString(1);
				String pkgName = cursor.getString(2);
				String filePath = cursor.getString(3);
				String cname = cursor.getString(4);
				String iaction = cursor.getString(5);
				String md5 = cursor.getString(6);
				String downsucc = cursor.getString(7);
				String installsucc = cursor.getString(8);
				String appactive = cursor.getString(9);
				int isin = cursor.getInt(10);
				int rpt = cursor.getInt(11);
				int dayofyear = cursor.getInt(12);
				String appname = cursor.getString(13);
				String appicon = cursor.getString(14);
				record.setUrl(dbUrl);
				record.setPkgName(pkgName);
				record.setFilePath(filePath);
				record.setCname(cname);
				record.setIaction(iaction);
				record.setApkmd5(md5);
				record.setDownsucc(downsucc);
				record.setInstallsucc(installsucc);
				record.setAppactive(appactive);
				record.setSin(isin);
				record.setRpt(rpt);
				record.setDayofyear(dayofyear);
				record.setAppname(appname);
				record.setAppicon(appicon);
			}
		}
		if (null != cursor) {
			cursor.close();
			cursor = null;
		}
		return record;
	}

	public synchronized static Record getRecordByPkg(Context context,
			String pkgName) {
		Record record = null;
		// An empty or null package name returns null without touching the database.
		if (TextUtils.isEmpty(pkgName)) {
			return null;
		} else {
			Cursor cursor = null;
			DatabaseProvider provider = DatabaseProvider.getDBProvider(context);
			String[] selectionArgs = new String[] { String.valueOf(pkgName) };
			cursor = provider.query("table_records", new String[] { "_id",
					"url", "pkgName", "filePath", "cname", "iaction", "md5", "downsucc","installsucc","appactive",
					"sin", "rpt", "dayOfYear", "appname", "appicon" },
					"pkgName=?", selectionArgs, null);
			// As in getRecord, a later matching row overwrites an earlier one; unlike getRecord,
			// appname and appicon are filled.
			while (null != cursor && cursor.moveToNext()) {

				int ID = cursor.getInt(0);
				if (ID != -1) {
					record = new Record();
					String dbUrl = cursor.getString(1);
					String name = cursor.getString(2);
					String filePath = cursor.getString(3);
					String cname = cursor.getString(4);
					String iaction = cursor.getString(5);
					String md5 = cursor.getString(6);
					String downsucc = cursor.getString(7);
					String installsucc = cursor.getString(8);
					String appactive = cursor.getString(9);
					
					int isin = cursor.getInt(10);
					int rpt = cursor.getInt(11);
					int dayofyear = cursor.getInt(12);
					String appname = cursor.getString(13);
					String appicon = cursor.getString(14);

					record.setUrl(dbUrl);
					record.setPkgName(name);
					record.setFilePath(filePath);
					record.setCname(cname);
					record.setIaction(iaction);
					record.setApkmd5(md5);
					record.setDownsucc(downsucc);
					record.setInstallsucc(installsucc);
					record.setAppactive(appactive);
					record.setSin(isin);
					record.setRpt(rpt);
					record.setDayofyear(dayofyear);
					record.setAppname(appname);
					record.setAppicon(appicon);
				}
			}
			if (null != cursor) {
				cursor.close();
				cursor = null;
			}
			return record;
		}
	}

	// 根据 rpt
	public synchronized static ArrayList<Record> getRptRecord(Context context) {
		Cursor cursor = null;
		DatabaseProvider provider = DatabaseProvider.getDBProvider(context);
		// Selects rows whose rpt equals 1 and whose deltimes is at most 2. Since updateTaskid sets
		// deltimes, a row given deltimes 3 or more drops out of this list.
		String[] selectionArgs = new String[] { String.valueOf(1) };
		// deltimes sits at index 13 in this projection, which pushes appname and appicon to 14 and
		// 15, unlike the other queries.
		cursor = provider
				.query("table_records", new String[] { "_id", "url", "pkgName",
						"filePath", "cname", "iaction", "md5", "downsucc","installsucc","appactive", "sin",
						"rpt", "dayOfYear", "deltimes", "appname", "appicon" },
						"rpt = ? and deltimes <= 2 ", selectionArgs, null);
		ArrayList<Record> records = new ArrayList<Record>();
		while (null != cursor && cursor.moveToNext()) {

			long ID = cursor.getLong(0);
			if (cursor.getInt(0) != -1) {
				Record record = new Record();
				String url = cursor.getString(1);
				String pkgName = cursor.getString(2);
				String filePath = cursor.getString(3);
				String cname = cursor.getString(4);
				String iaction = cursor.getString(5);
				String md5 = cursor.getString(6);
				String downsucc = cursor.getString(7);
				String installsucc = cursor.getString(8);
				String appactive = cursor.getString(9);
				
				int isin = cursor.getInt(10);
				int rpt = cursor.getInt(11);
				int dayofyear = cursor.getInt(12);
				int deltimes = cursor.getInt(13);

				String appname = cursor.getString(14);
				String appicon = cursor.getString(15);
				record.setId(ID);
				record.setUrl(url);
				record.setPkgName(pkgName);
				record.setFilePath(filePath);
				record.setCname(cname);
				record.setIaction(iaction);
				record.setApkmd5(md5);
				record.setDownsucc(downsucc);
				record.setInstallsucc(installsucc);
				record.setAppactive(appactive);
				record.setSin(isin);
				record.setRpt(rpt);
				record.setDayofyear(dayofyear);
				record.setDelTimes(deltimes);
				record.setAppname(appname);
				record.setAppicon(appicon);
				records.add(record);
			}
		}
		if (null != cursor) {
			cursor.close();
			cursor = null;
		}
		return records;
	}

	/**
	 * insert the given record to db, or update the existing row with the same url
	 */
	public synchronized static long insertRecord(Context context, Record record) {
		// A null record returns -1, the same failure value callers test for elsewhere.
		if (null == record) {
			return -1;
		}
		long retId = -1;
		DatabaseProvider provider = DatabaseProvider.getDBProvider(context);
		String[] selectionArgs = new String[] { record.getUrl() };
		Cursor cursor = provider.query("table_records", new String[] { "_id" },
				"url=?", selectionArgs, null);
		if (null != cursor) {
			int ID = -1;
			// Walks every row with this url and keeps the last _id. If none match, ID stays -1 and
			// the insert branch runs. Example: rows 4 and 9 both hold the url, so row 9 is updated
			// and 9 is returned.
			while (cursor.moveToNext()) {
				ID = cursor.getInt(0);
			}
			if (null != cursor) {
				cursor.close();
				cursor = null;
			}
			// Update path: overwrites the descriptive and status columns but writes neither
			// dayOfYear nor filePath, so an existing row keeps its day stamp and file location.
			if (ID != -1) {
				retId = ID;
				ContentValues values = new ContentValues();
				values.put("url", record.getUrl());
				// pkgName is written only when non-empty, so a Record without one does not blank a
				// stored package name; the other two branches follow the same rule.
				if (!TextUtils.isEmpty(record.getPkgName())) {
					values.put("pkgName", record.getPkgName());
				}
				values.put("cname", record.getCname());
				values.put("iaction", record.getIaction());
				values.put("md5", record.getApkmd5());
				values.put("downsucc", record.getDownsucc());
				values.put("installsucc", record.getInstallsucc());
				values.put("appactive", record.getAppactive());
				
				values.put("sin", record.getSin());
				values.put("rpt", record.getRpt());
				values.put("appname", record.getAppname());
				values.put("appicon", record.getAppicon());

				// The _id comes from the integer just read, so it is concatenated straight into
				// the where clause without selection args.
				int count = provider.update("table_records", values, "_id=" + ID, null);
				SDKLog.e("DatabaseUtils:insertRecord --> update ", "id " + ID+ " count " + count);
			} else {
				// Insert path: the same columns plus dayOfYear, so the new row shows up in
				// getRecentRecords when getDayofyear holds today's value.
				ContentValues values = new ContentValues();
				values.put("url", record.getUrl());
				if (!TextUtils.isEmpty(record.getPkgName())) {
					values.put("pkgName", record.getPkgName());
				}
				values.put("cname", record.getCname());
				values.put("iaction", record.getIaction());
				values.put("md5", record.getApkmd5());
				values.put("downsucc", record.getDownsucc());
				values.put("installsucc", record.getInstallsucc());
				values.put("appactive", record.getAppactive());
				
				values.put("sin", record.getSin());
				values.put("rpt", record.getRpt());
				values.put("appname", record.getAppname());
				values.put("appicon", record.getAppicon());
				values.put("dayOfYear", record.getDayofyear());
				// retId takes whatever provider.insert returns for the new row.
				retId = provider.insert("table_records", values);
				SDKLog.e("DatabaseUtils:insertRecord --> insert ", "retId "
						+ retId);
			}
		} else {
			// With a null cursor no existing row is checked for this url, and a new row is
			// inserted directly.
			ContentValues values = new ContentValues();
			values.put("url", record.getUrl());
			if (!TextUtils.isEmpty(record.getPkgName())) {
				values.put("pkgName", record.getPkgName());
			}
			values.put("cname", record.getCname());
			values.put("iaction", record.getIaction());
			values.put("md5", record.getApkmd5());
			values.put("downsucc", record.getDownsucc());
			values.put("installsucc", record.getInstallsucc());
			values.put("appactive", record.getAppactive());
			values.put("sin", record.getSin());
			values.put("rpt", record.getRpt());
			values.put("appname", record.getAppname());
			values.put("appicon", record.getAppicon());
			values.put("dayOfYear", record.getDayofyear());
			retId = provider.insert("table_records", values);
			SDKLog.e("DatabaseUtils:insertRecord --> else insert ",
					"retId " + retId);
		}

		return retId;
	}

	/**
	 * update the given ids
	 */
	public synchronized static void updateDayOfYear(Context context,
			ArrayList<Long> ids) {
		DatabaseProvider provider = DatabaseProvider.getDBProvider(context);
		// ids must be non-null. Each id gets its own update stamped with today's value, and an id
		// with no row simply updates 0 rows.
		for (int i = 0; i < ids.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("dayOfYear", DeviceInfo.getToday());
			int count = provider.update("table_records", values, "_id=" + ids.get(i), null);
			SDKLog.e(" doll", "updateDayOfYear " + count);
		}
	}

	/**
	 * Writes pkgName (only if non-empty), filePath and dayOfYear to row id and returns id. It
	 * returns -1 when record is null or the lookup cursor is null.
	 */
	public synchronized static long updateRecord(Context context,
			Record record, long id) {
		if (null == record) {
			id = -1;
		} else {
			DatabaseProvider provider = DatabaseProvider.getDBProvider(context);
			String[] selectionArgs = new String[] { String.valueOf(id) };
			Cursor cursor = provider.query("table_records",
					new String[] { "_id" }, "_id=?", selectionArgs, null);
			// Only a null cursor counts as failure. The cursor is closed unread, so an id with no
			// row still goes on to an update of 0 rows and returns id.
			if (null != cursor) {
				cursor.close();
				// update
				ContentValues values = new ContentValues();
				if (!TextUtils.isEmpty(record.getPkgName())) {
					values.put("pkgName", record.getPkgName());
				}
				values.put("filePath", record.getFilePath());
				values.put("dayOfYear", record.getDayofyear());
				int result = provider.update("table_records", values, "_id=" + id,
						null);
				SDKLog.e("DatabaseUtils:insertRecord --> updateRecord ",
						record.getFilePath() + " id " + id + " count " + result
								+ record.getPkgName());
			} else {
				id = -1;
			}

		}
		return id;
	}

	/**
	 * Sets the deltimes column of row id to the given value outright rather than adding to it;
	 * getRptRecord excludes the row once this exceeds 2.
	 */
	public synchronized static void updateTaskid(Context context, long id,
			int deltimes) {
		DatabaseProvider provider = DatabaseProvider.getDBProvider(context);

		ContentValues values = new ContentValues();
		values.put("deltimes", deltimes);
		int result = provider.update("table_records", values, "_id=" + id, null);
		SDKLog.e(" doll", "updateTaskid " + result);
	}

}

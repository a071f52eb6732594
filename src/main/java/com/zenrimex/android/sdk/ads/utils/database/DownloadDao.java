/*
 * Reads and writes rows of the downloadlist table, mapping each row to and from a DownloadEntity.
 * One shared instance opens a writable database through DatabaseHelper's shared helper when it is
 * constructed. toContentValues serves insert and update, and readEntity serves query. insert and
 * query catch and log errors and return -1 or null, while update and delete let exceptions reach
 * the caller.
 */
package com.zenrimex.android.sdk.ads.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrimex.android.sdk.ads.self.entity.DownloadEntity;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;

//参见DatabaseHelper类 用于连接数据库  downloadlist表为缓存下载队列
public class DownloadDao {
	
	/**
	 * Created on the first getInstance call; later calls ignore the Context they pass.
	 */
	private static DownloadDao instance;
	/**
	 * Opened once in the constructor and reused by every call; opening it may create or upgrade
	 * the schema through DatabaseHelper.
	 */
	private SQLiteDatabase database;
	private final String tableName = "downloadlist";
	
	private DownloadDao(Context context) {
		database = DatabaseHelper.getInstance(context).getWritableDatabase();
	}
	
	public static DownloadDao getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDao(context);
		}
		return instance;
	}
	
	/**
	 * Maps every column except id, so the same values work for insert, where SQLite assigns the
	 * id, and for update, which selects the row by id. A null package name becomes "" because that
	 * column is declared NOT NULL.
	 */
	private ContentValues toContentValues(DownloadEntity ur) {
		ContentValues values = new ContentValues();
		values.put("appkey", ur.getAppKey());
		values.put("uuid", ur.getUuid());
		values.put("orderId", ur.getOrderId());
		values.put("downloadid", ur.getDownloadId());
		values.put("adid", ur.getAdId());
		values.put("requestid", ur.getRequestId());
		values.put("requestbackdata", ur.getRequestBackData());
		values.put("resurl", ur.getResUrl());
		values.put("path", ur.getPath());
		values.put("status", ur.getStatus());
		values.put("changeUrl", ur.getChangeUrl());
		values.put("adactivateTrackerUrl", ur.getAdActivateTrackerUrl());
		values.put("downloadedTrackerUrl", ur.getDownloadedTrackerUrl());
		values.put("adMode", ur.getAdMode());
		String packageName = ur.getPackageName();
		values.put("packagename", packageName==null?"":packageName);
		return values;
	}
	
	/**
	 * Returns the row id that insertOrThrow assigns, or -1 when the insert throws, for example
	 * when a NOT NULL column receives null.
	 */
	public long insert(DownloadEntity ur) {
		long insertId = -1;
		ContentValues values = toContentValues(ur);
		try {
			 insertId = database.insertOrThrow(tableName, null, values);
		} catch (Exception e) {
			ZplayDebug.e_s("DownloadDB", "insertData error : ", e, true);
		}
		return insertId;
	}
	
	/**
	 * columnName is joined into the WHERE text, so it must be a real column name; only param is
	 * bound as an argument. Only the first matching row is read, and the result is null when no
	 * row matches or the query fails.
	 */
	public DownloadEntity query(String columnName, String param) {
		DownloadEntity item = null;
		try {
			Cursor r = database.query(tableName, null, columnName+"=?", new String[]{param}, null, null, null);
			if (r.moveToNext()) {
				item = readEntity(r);
			}
			r.close();
		} catch (Exception e) {
			ZplayDebug.e_s("DownloadDB", "selectData error : ", e, true);
		}
		return item;
	}
	
	public void update(DownloadEntity entity) {
		// Rewrites every mapped column of the row whose id equals entity.getId(), so the entity
		// needs the id that readEntity sets; packagename is kept when the entity has none.
		// Database exceptions propagate to the caller.
		ContentValues values = toContentValues(entity);
		if (entity.getPackageName() == null) {
			values.remove("packagename");
		}
		database.update(tableName, values, "id=?", new String[]{String.valueOf(entity.getId())});
	}
	
	/**
	 * Removes every row where the given column equals param; the column name is joined into the
	 * clause just as in query.
	 */
	public void delete(String columnName, String param) {
		database.delete(tableName, columnName+"=?", new String[]{param});
	}
	
	/**
	 * Reads the cursor's current row. If a read fails, the entity keeps the fields set so far and
	 * is still returned. The packagename column is not read here.
	 */
	private DownloadEntity readEntity(Cursor r) {
		DownloadEntity item = new DownloadEntity();
		try {
			item.setId(r.getInt(r.getColumnIndex("id")));
			item.setAppKey(r.getString(r.getColumnIndex("appkey")));
			item.setUuid(r.getString(r.getColumnIndex("uuid")));
			item.setOrderId(r.getString(r.getColumnIndex("orderId")));
			item.setDownloadId(r.getString(r.getColumnIndex("downloadid")));
			item.setAdId(r.getString(r.getColumnIndex("adid")));
			item.setRequestId(r.getString(r.getColumnIndex("requestid")));
			item.setRequestBackData(r.getString(r.getColumnIndex("requestbackdata")));
			item.setResUrl(r.getString(r.getColumnIndex("resurl")));
			item.setPath(r.getString(r.getColumnIndex("path")));
			item.setStatus(r.getInt(r.getColumnIndex("status")));
			item.setChangeUrl(r.getString(r.getColumnIndex("changeUrl")));
			item.setAdActivateTrackerUrl(r.getString(r.getColumnIndex("adactivateTrackerUrl")));
			item.setDownloadedTrackerUrl(r.getString(r.getColumnIndex("downloadedTrackerUrl")));
			item.setAdMode(r.getInt(r.getColumnIndex("adMode")));
		} catch (Exception e) {
			ZplayDebug.e_s("DownloadDB", "getObj error : ", e, true);
		}
		return item;
	}
	
}

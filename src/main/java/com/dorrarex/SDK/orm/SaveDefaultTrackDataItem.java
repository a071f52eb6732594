/*
 * Holds one tracking record, a time and a trackingURL, and implements IDataItem by forwarding each
 * operation to DbOperator with the fixed table name "TrackingTable". insert builds a two-entry map
 * from the fields, while the other methods pass their arguments straight through; multiInsert and
 * getCount have empty bodies and never call mCallback.
 */
package com.dorrarex.SDK.orm;

import com.dorrarex.SDK.DataCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * tracking item
 * 
 */
public class SaveDefaultTrackDataItem implements IDataItem {
	/**
	 * time
	 */
	String time = null;

	/**
	 * tracking URL
	 */
	String trackingURL = null;

	public String getTime() {
		return time;
	}
	public String getTrackingURL() {
		return trackingURL;
	}

	public void setTime(String time) {
		this.time = time;
	}
	/**
	 *
	 * @param trackingURL Tracking URL
	 */
	public void setTrackingURL(String trackingURL) {
		this.trackingURL = trackingURL;
	}

	@Override
	public void delete(DbOperator dbOperator, String whereColumn, String[] whereArgs, DataCallback mCallback) {
		dbOperator.delete("TrackingTable", whereColumn, whereArgs, mCallback);
	}

	@Override
	public void insert(DbOperator dbOperator, DataCallback mCallback) {
		HashMap map = new HashMap();
		// These keys have to match the table's column names, and a null field is written as SQL
		// NULL by DbOperator.insert.
		map.put("time",getTime());
		map.put("trackingURL",getTrackingURL());
		dbOperator.insert("TrackingTable", map, mCallback);
	}

    @Override
    public void multiInsert(DbOperator dbOperator, IDataItem[] items,DataCallback mCallback) {

    }

    @Override
	public void update(DbOperator dbOperator, Map value, String whereColumn, String[] whereArgs, DataCallback mCallback) {
		dbOperator.update("TrackingTable", value, whereColumn, whereArgs, mCallback);
	}

	@Override
	public void deleteBeyondMaxCount(DbOperator dbOperator, String idColumn, String[] orderId, String[] orderMode, String count, String offset, DataCallback mCallback) {
		dbOperator.deleteBeyondMaxCount("TrackingTable", idColumn, orderId, orderMode, count, offset, mCallback);
	}

	@Override
	public void getCount(DbOperator dbOperator,DataCallback mCallback) {
	}

	@Override
	public void find(DbOperator dbOperator, String[] columns, String whereColumn, String[] whereArgs, String orderBy, DataCallback mCallback, boolean syncFlag) {
		// Rows come back through mCallback as maps keyed by column name; with syncFlag true the
		// call blocks until that callback has already fired.
		dbOperator.find("TrackingTable", columns, whereColumn, whereArgs, orderBy,mCallback, syncFlag);
	}
}

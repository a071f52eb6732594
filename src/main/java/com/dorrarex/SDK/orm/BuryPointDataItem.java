/*
 * One stored bury-point event (type, time, duration, JSON info, sub type) of BuryingPointTable,
 * kept until the next report uploads it.
 */
package com.dorrarex.SDK.orm;

import com.dorrarex.SDK.DataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Each operation targets BuryingPointTable through DbOperator. Only insert and multiInsert read
 * this item's fields, which they get through toMap.
 */
public class BuryPointDataItem implements IDataItem {
	int eventType;
	long currentTimeMillis;
	long duration;
	String info;
	int subType;

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public long getCurrentTimeMillis() {
		return currentTimeMillis;
	}

	public void setCurrentTimeMillis(long currentTimeMillis) {
		this.currentTimeMillis = currentTimeMillis;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	/**
	 * The field names differ from the column names: eventType is written to type and
	 * currentTimeMillis to timestamp. The int and long values are boxed into the map.
	 */
	HashMap toMap() {
		HashMap map = new HashMap();
		map.put("type", eventType);
		map.put("timestamp", currentTimeMillis);
		map.put("duration", duration);
		map.put("info", info);
		map.put("subType", subType);
		return map;
	}

	@Override
	public void delete(DbOperator dbOperator, String whereColumn, String[] whereArgs, DataCallback mCallback) {
		// The rows removed are chosen only by whereColumn and whereArgs, not by this item's
		// fields.
		dbOperator.delete("BuryingPointTable", whereColumn, whereArgs, mCallback);
	}

	@Override
	public void insert(DbOperator dbOperator, DataCallback mCallback) {
		// Writes one row built from this item's current fields.
		dbOperator.insert("BuryingPointTable", toMap(), mCallback);
	}

	@Override
	public void multiInsert(DbOperator dbOperator, IDataItem[] items, DataCallback mCallback) {
		ArrayList<HashMap> rows = new ArrayList<>();
		// Every element must be a BuryPointDataItem, or the cast throws a ClassCastException
		// before any row is sent. An empty array still calls multiInsert, with an empty list.
		for (IDataItem item : items) rows.add(((BuryPointDataItem) item).toMap());
		dbOperator.multiInsert("BuryingPointTable", rows, mCallback);
	}

	@Override
	public void update(DbOperator dbOperator, Map value, String whereColumn, String[] whereArgs, DataCallback mCallback) {
		dbOperator.update("BuryingPointTable", value, whereColumn, whereArgs, mCallback);
	}

	@Override
	public void deleteBeyondMaxCount(DbOperator dbOperator, String idColumn, String[] orderId, String[] orderMode, String count, String offset, DataCallback mCallback) {
		// The arguments that pick which rows go past the count are passed through untouched, with
		// only the table name fixed here.
		dbOperator.deleteBeyondMaxCount("BuryingPointTable", idColumn, orderId, orderMode, count, offset, mCallback);
	}

	@Override
	public void getCount(DbOperator dbOperator, DataCallback mCallback) {
		dbOperator.getCount("BuryingPointTable", mCallback);
	}

	@Override
	public void find(DbOperator dbOperator, String[] columns, String whereColumn, String[] whereArgs, String orderBy, DataCallback mCallback, boolean syncFlag) {
		dbOperator.find("BuryingPointTable", columns, whereColumn, whereArgs, orderBy, mCallback, syncFlag);
	}
}

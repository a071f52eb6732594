/*
 * One splash impression kept in SaveExpose until its report is sent: the request id as token and
 * the impression's JSON.
 */
package com.dorrarex.SDK.orm;

import com.dorrarex.SDK.DataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Each operation targets the SaveExpose table through DbOperator. The token and JSON fields are
 * read only by insert and multiInsert, through toMap.
 */
public class SaveExposeDataItem implements IDataItem {
	String token;
	String exposeitemJson;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getExposeitemJson() {
		return exposeitemJson;
	}

	public void setExposeitemJson(String exposeitemJson) {
		this.exposeitemJson = exposeitemJson;
	}

	/**
	 * exposeitemJson is written to the exposeitem_json column as the text it holds, with no
	 * parsing or checking here.
	 */
	HashMap toMap() {
		HashMap map = new HashMap();
		map.put("token", token);
		map.put("exposeitem_json", exposeitemJson);
		return map;
	}

	@Override
	public void delete(DbOperator dbOperator, String whereColumn, String[] whereArgs, DataCallback mCallback) {
		// The rows removed are chosen only by whereColumn and whereArgs; this item's token is not
		// used.
		dbOperator.delete("SaveExpose", whereColumn, whereArgs, mCallback);
	}

	@Override
	public void insert(DbOperator dbOperator, DataCallback mCallback) {
		dbOperator.insert("SaveExpose", toMap(), mCallback);
	}

	@Override
	public void multiInsert(DbOperator dbOperator, IDataItem[] items, DataCallback mCallback) {
		ArrayList<HashMap> rows = new ArrayList<>();
		// Every element must be a SaveExposeDataItem, or a ClassCastException is thrown before any
		// row is sent. An empty array still calls multiInsert, with an empty list.
		for (IDataItem item : items) rows.add(((SaveExposeDataItem) item).toMap());
		dbOperator.multiInsert("SaveExpose", rows, mCallback);
	}

	@Override
	public void update(DbOperator dbOperator, Map value, String whereColumn, String[] whereArgs, DataCallback mCallback) {
		dbOperator.update("SaveExpose", value, whereColumn, whereArgs, mCallback);
	}

	@Override
	public void deleteBeyondMaxCount(DbOperator dbOperator, String idColumn, String[] orderId, String[] orderMode, String count, String offset, DataCallback mCallback) {
		dbOperator.deleteBeyondMaxCount("SaveExpose", idColumn, orderId, orderMode, count, offset, mCallback);
	}

	@Override
	public void getCount(DbOperator dbOperator, DataCallback mCallback) {
		dbOperator.getCount("SaveExpose", mCallback);
	}

	@Override
	public void find(DbOperator dbOperator, String[] columns, String whereColumn, String[] whereArgs, String orderBy, DataCallback mCallback, boolean syncFlag) {
		// The arguments, including syncFlag, go to DbOperator unchanged, with only the table name
		// fixed here.
		dbOperator.find("SaveExpose", columns, whereColumn, whereArgs, orderBy, mCallback, syncFlag);
	}
}

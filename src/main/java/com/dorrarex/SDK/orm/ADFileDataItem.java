/*
 * A row of ADFileTable, the campaign's files by MD5. The table's triggers fill it from
 * ADDownloadedTable; the SDK only looks rows up, to keep a file another campaign still uses.
 */
package com.dorrarex.SDK.orm;

import com.dorrarex.SDK.DataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Each operation passes the fixed table name ADFileTable and the caller's arguments to DbOperator.
 * The item's own fields matter only to insert and multiInsert, which read them through toMap.
 */
public class ADFileDataItem implements IDataItem {
	String campaignID;
	String creativeID;
	String videoMD5;
	String endCardMD5;

	public String getCampaignID() {
		return campaignID;
	}

	public void setCampaignID(String campaignID) {
		this.campaignID = campaignID;
	}

	public String getCreativeID() {
		return creativeID;
	}

	public void setCreativeID(String creativeID) {
		this.creativeID = creativeID;
	}

	public String getVideoMD5() {
		return videoMD5;
	}

	public void setVideoMD5(String videoMD5) {
		this.videoMD5 = videoMD5;
	}

	public String getEndCardMD5() {
		return endCardMD5;
	}

	public void setEndCardMD5(String endCardMD5) {
		this.endCardMD5 = endCardMD5;
	}

	/**
	 * The keys are the table's column names, and a null field is still put into the map as a null
	 * value rather than left out.
	 */
	HashMap toMap() {
		HashMap map = new HashMap();
		map.put("campaignID", campaignID);
		map.put("creativeID", creativeID);
		map.put("videoMD5", videoMD5);
		map.put("endCardMD5", endCardMD5);
		return map;
	}

	@Override
	public void delete(DbOperator dbOperator, String whereColumn, String[] whereArgs, DataCallback mCallback) {
		// The rows to remove are chosen only by whereColumn and whereArgs; this item's fields play
		// no part.
		dbOperator.delete("ADFileTable", whereColumn, whereArgs, mCallback);
	}

	@Override
	public void insert(DbOperator dbOperator, DataCallback mCallback) {
		dbOperator.insert("ADFileTable", toMap(), mCallback);
	}

	@Override
	public void multiInsert(DbOperator dbOperator, IDataItem[] items, DataCallback mCallback) {
		ArrayList<HashMap> rows = new ArrayList<>();
		// Every element must be an ADFileDataItem, or a ClassCastException is thrown before
		// anything reaches DbOperator. An empty array still calls multiInsert, with an empty list.
		for (IDataItem item : items) rows.add(((ADFileDataItem) item).toMap());
		dbOperator.multiInsert("ADFileTable", rows, mCallback);
	}

	@Override
	public void update(DbOperator dbOperator, Map value, String whereColumn, String[] whereArgs, DataCallback mCallback) {
		dbOperator.update("ADFileTable", value, whereColumn, whereArgs, mCallback);
	}

	@Override
	public void deleteBeyondMaxCount(DbOperator dbOperator, String idColumn, String[] orderId, String[] orderMode, String count, String offset, DataCallback mCallback) {
		dbOperator.deleteBeyondMaxCount("ADFileTable", idColumn, orderId, orderMode, count, offset, mCallback);
	}

	@Override
	public void getCount(DbOperator dbOperator, DataCallback mCallback) {
		dbOperator.getCount("ADFileTable", mCallback);
	}

	/**
	 * syncFlag and mCallback go to DbOperator unchanged, so how and when results arrive is decided
	 * there.
	 */
	@Override
	public void find(DbOperator dbOperator, String[] columns, String whereColumn, String[] whereArgs, String orderBy, DataCallback mCallback, boolean syncFlag) {
		dbOperator.find("ADFileTable", columns, whereColumn, whereArgs, orderBy, mCallback, syncFlag);
	}
}

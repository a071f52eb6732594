/*
 * The outcome of one tracking request, a row of TrackingEventTable: campaign, creative, tracking
 * key, time, result code (300/301 video, 302/303 splash), ad type, the request and its click id.
 */
package com.dorrarex.SDK;

import com.dorrarex.SDK.orm.DbOperator;
import com.dorrarex.SDK.orm.IDataItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every database operation below acts on TrackingEventTable, using the column names from toMap.
 */
public class CampaignEntry implements IDataItem, Serializable {
    private long campaignId;
    private long creativeId;
    private String playId;
    private long eventTime;
    private int eventType;
    private int adType;
    private String trackingUrl;
    private String clickId;

    public CampaignEntry(long campaignId, long creativeId, String playId, long eventTime, int eventType, int adType, String trackingUrl, String clickId) {
        this.campaignId = campaignId;
        this.creativeId = creativeId;
        this.playId = playId;
        this.eventTime = eventTime;
        this.eventType = eventType;
        this.adType = adType;
        this.trackingUrl = trackingUrl;
        this.clickId = clickId;
    }

    /**
     * Gives fromMap an empty item to fill; fields whose column is absent keep their Java defaults
     * (0 or null).
     */
    public CampaignEntry() {
    }

    /** A stored row back as an item; numbers may come back as text or numbers. */
    public static CampaignEntry fromMap(Map<String, Object> map) {
        CampaignEntry item = new CampaignEntry();
        // Going through String.valueOf lets Long.parseLong accept both a stored number and numeric
        // text; for example, 42L and "42" both give 42. Non-numeric text throws
        // NumberFormatException.
        if (map.get("campaignID") != null) item.campaignId = Long.parseLong(String.valueOf(map.get("campaignID")));
        if (map.get("creativeID") != null) item.creativeId = Long.parseLong(String.valueOf(map.get("creativeID")));
        // Text columns are cast directly, so a non-String value here throws ClassCastException.
        if (map.get("playID") != null) item.playId = (String) map.get("playID");
        if (map.get("eventTime") != null) item.eventTime = Long.parseLong(String.valueOf(map.get("eventTime")));
        // Parsed as a long and then narrowed to int, so a value stored as text such as "302" still
        // reads back as 302.
        if (map.get("eventType") != null) item.eventType = (int) Long.parseLong(String.valueOf(map.get("eventType")));
        if (map.get("adType") != null) item.adType = (int) Long.parseLong(String.valueOf(map.get("adType")));
        if (map.get("trackingURL") != null) item.trackingUrl = (String) map.get("trackingURL");
        if (map.get("clickid") != null) item.clickId = (String) map.get("clickid");
        return item;
    }

    public long getCampaignId() {
        return campaignId;
    }

    public long getCreativeId() {
        return creativeId;
    }

    public String getPlayId() {
        return playId;
    }

    public long getEventTime() {
        return eventTime;
    }

    public int getEventType() {
        return eventType;
    }

    public int getAdType() {
        return adType;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public String getClickId() {
        return clickId;
    }

    /**
     * These keys match the ones fromMap reads, note the lowercase "clickid", so a row written by
     * insert reads back into the same fields.
     */
    Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("campaignID", campaignId);
        map.put("creativeID", creativeId);
        map.put("playID", playId);
        map.put("eventTime", eventTime);
        map.put("eventType", eventType);
        map.put("adType", adType);
        map.put("trackingURL", trackingUrl);
        map.put("clickid", clickId);
        return map;
    }

    /** The row as JSON object text, as the report body carries it. */
    @Override
    public String toString() {
        // The JSON is built from the same map that insert stores, so the report and the table
        // carry the same keys.
        return new JSONObject(toMap()).toString();
    }

    @Override
    public void delete(DbOperator operator, String whereClause, String[] whereArgs, DataCallback callback) {
        operator.delete("TrackingEventTable", whereClause, whereArgs, callback);
    }

    @Override
    public void update(DbOperator operator, Map map, String whereClause, String[] whereArgs, DataCallback callback) {
        operator.update("TrackingEventTable", map, whereClause, whereArgs, callback);
    }

    @Override
    public void insert(DbOperator operator, DataCallback callback) {
        // Passes a fresh HashMap copy of the row to the operator.
        operator.insert("TrackingEventTable", new HashMap<>(toMap()), callback);
    }

    @Override
    public void multiInsert(DbOperator operator, IDataItem[] items, DataCallback callback) {
    }

    @Override
    public void deleteBeyondMaxCount(DbOperator operator, String idColumn, String[] orderId, String[] orderMode, String count, String offset, DataCallback callback) {
        // Count, offset and ordering pass through unchanged; only the table name is fixed here.
        operator.deleteBeyondMaxCount("TrackingEventTable", idColumn, orderId, orderMode, count, offset, callback);
    }

    @Override
    public void getCount(DbOperator operator, DataCallback callback) {
        operator.getCount("TrackingEventTable", callback);
    }

    @Override
    public void find(DbOperator operator, String[] columns, String whereClause, String[] whereArgs, String orderBy, DataCallback callback, boolean sync) {
        // The sync flag passes through to the operator, which chooses whether the callback runs
        // during the call.
        operator.find("TrackingEventTable", columns, whereClause, whereArgs, orderBy, callback, sync);
    }
}

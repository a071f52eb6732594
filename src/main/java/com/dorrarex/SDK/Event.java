/*
 * One splash ad event of SplashADEventTable: campaign, creative, the reporter's session id, time,
 * type (code + 200), whether an action followed and the play id. Sent by EventsRequestBuilder.
 */
package com.dorrarex.SDK;

import com.dorrarex.SDK.orm.DbOperator;
import com.dorrarex.SDK.orm.IDataItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds one splash ad event and moves it to and from a row of SplashADEventTable. toMap gives the
 * column map that insert stores and toString prints. fromMap builds an Event back from a queried
 * row. The DbOperator methods all pass the same fixed table name, so the caller's where clause and
 * arguments only ever select rows of that table.
 */
public class Event implements IDataItem, Serializable {
    private long campaignId;
    private long creativeId;
    private String eventId;
    private long eventTime;
    private int eventType;
    private boolean actionResult;
    private String playId;

    public Event(long campaignId, long creativeId, String eventId, long eventTime, int eventType, boolean actionResult, String playId) {
        this.campaignId = campaignId;
        this.creativeId = creativeId;
        this.eventId = eventId;
        this.eventTime = eventTime;
        this.eventType = eventType;
        this.actionResult = actionResult;
        this.playId = playId;
    }

    /**
     * Used by fromMap, so a column missing from a row leaves its field at 0, false or null.
     */
    public Event() {
    }

    /** A stored row back as an item; numbers may come back as text or numbers. */
    public static Event fromMap(Map<String, Object> map) {
        Event item = new Event();
        // Parsing the text form accepts a Long, an Integer or a string alike: 42 and "42" both
        // give 42L. Text that is not a number throws NumberFormatException out of fromMap.
        if (map.get("campaignID") != null) item.campaignId = Long.parseLong(String.valueOf(map.get("campaignID")));
        if (map.get("creativeID") != null) item.creativeId = Long.parseLong(String.valueOf(map.get("creativeID")));
        // The cast requires a String value; any other non-null type throws ClassCastException.
        if (map.get("eventID") != null) item.eventId = (String) map.get("eventID");
        if (map.get("eventTime") != null) item.eventTime = Long.parseLong(String.valueOf(map.get("eventTime")));
        // The value is parsed as a long and then narrowed to int, so it must lie in int range to
        // come back unchanged.
        if (map.get("eventType") != null) item.eventType = (int) Long.parseLong(String.valueOf(map.get("eventType")));
        // Boolean.parseBoolean is true only for the text "true" in any case. Any other stored form
        // reads as false.
        if (map.get("actionResult") != null) item.actionResult = Boolean.parseBoolean(String.valueOf(map.get("actionResult")));
        if (map.get("playID") != null) item.playId = (String) map.get("playID");
        return item;
    }

    public long getCampaignId() {
        return campaignId;
    }

    public long getCreativeId() {
        return creativeId;
    }

    public String getEventId() {
        return eventId;
    }

    public long getEventTime() {
        return eventTime;
    }

    public int getEventType() {
        return eventType;
    }

    public boolean isActionResult() {
        return actionResult;
    }

    public String getPlayId() {
        return playId;
    }

    /**
     * Uses the same column names that fromMap reads, so toMap followed by fromMap gives back equal
     * fields. Numbers and the flag are boxed as Long, Integer and Boolean.
     */
    Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("campaignID", campaignId);
        map.put("creativeID", creativeId);
        map.put("eventID", eventId);
        map.put("eventTime", eventTime);
        map.put("eventType", eventType);
        map.put("actionResult", actionResult);
        map.put("playID", playId);
        return map;
    }

    /** The row as JSON object text, as the report body carries it. */
    @Override
    public String toString() {
        return new JSONObject(toMap()).toString();
    }

    @Override
    public void delete(DbOperator operator, String whereClause, String[] whereArgs, DataCallback callback) {
        // The caller's whereClause and whereArgs are passed on unchanged, so they decide which
        // rows go.
        operator.delete("SplashADEventTable", whereClause, whereArgs, callback);
    }

    @Override
    public void update(DbOperator operator, Map map, String whereClause, String[] whereArgs, DataCallback callback) {
        operator.update("SplashADEventTable", map, whereClause, whereArgs, callback);
    }

    @Override
    public void insert(DbOperator operator, DataCallback callback) {
        // Stores the map from toMap as one new row; the ids are not checked for duplicates here.
        operator.insert("SplashADEventTable", new HashMap<>(toMap()), callback);
    }

    @Override
    public void multiInsert(DbOperator operator, IDataItem[] items, DataCallback callback) {
    }

    @Override
    public void deleteBeyondMaxCount(DbOperator operator, String idColumn, String[] orderId, String[] orderMode, String count, String offset, DataCallback callback) {
        operator.deleteBeyondMaxCount("SplashADEventTable", idColumn, orderId, orderMode, count, offset, callback);
    }

    @Override
    public void getCount(DbOperator operator, DataCallback callback) {
        operator.getCount("SplashADEventTable", callback);
    }

    @Override
    public void find(DbOperator operator, String[] columns, String whereClause, String[] whereArgs, String orderBy, DataCallback callback, boolean sync) {
        operator.find("SplashADEventTable", columns, whereClause, whereArgs, orderBy, callback, sync);
    }
}

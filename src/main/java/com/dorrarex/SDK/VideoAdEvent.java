/*
 * Holds one ad playback event and stores it in "VideoADEventTable" through DbOperator, using toMap
 * for inserts and fromMap to rebuild an event from a map. Every database method passes the fixed
 * table name and its arguments straight through.
 */
package com.dorrarex.SDK;

import com.dorrarex.SDK.orm.DbOperator;
import com.dorrarex.SDK.orm.IDataItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class VideoAdEvent implements IDataItem, Serializable {
    private long campaignId;
    private long creativeId;
    private String eventId;
    private long eventTime;
    private int eventType;
    private float eventVideoLength;
    private float duration;
    private boolean isMute;
    private boolean actionResult;
    private String playId;

    public VideoAdEvent(long campaignId, long creativeId, String eventId, long eventTime,int eventType, float eventVideoLength, float duration, boolean isMute,
                        boolean actionResult, String playId) {
        this.campaignId = campaignId;
        this.creativeId = creativeId;
        this.eventId = eventId;
        this.eventTime = eventTime;
        this.eventType = eventType;
        this.eventVideoLength = eventVideoLength;
        this.duration = duration;
        this.isMute = isMute;
        this.actionResult = actionResult;
        this.playId = playId;
    }

    public VideoAdEvent() {
    }

    /**
     * Missing keys keep the defaults 0, null or false. Ids and eventTime must be Strings parsed as
     * longs (for example, "1500" gives 1500), and a non-numeric String throws
     * NumberFormatException. The flags are Strings, and any value other than "true" (ignoring
     * case) gives false.
     */
    public static VideoAdEvent fromMap(HashMap<String, Object> map){
        VideoAdEvent videoAdEvent = new VideoAdEvent();
        if(map.containsKey("campaignID")){
            videoAdEvent.setCampaignId(Long.parseLong((String)map.get("campaignID")));
        }
        if(map.containsKey("creativeID")){
            videoAdEvent.setCreativeId(Long.parseLong((String)map.get("creativeID")));
        }
        if(map.containsKey("eventID")){
            videoAdEvent.setEventId((String)map.get("eventID"));
        }
        if(map.containsKey("playID")){
            videoAdEvent.setPlayId((String)map.get("playID"));
        }
        if(map.containsKey("eventTime")){
            videoAdEvent.setEventTime(Long.parseLong((String)map.get("eventTime")));
        }
        if(map.containsKey("eventType")){
            // eventType, eventVideoLength and duration must be Long; any other type throws
            // ClassCastException. eventType is narrowed to int, so its high bits are dropped.
            videoAdEvent.setEventType(((Long)map.get("eventType")).intValue());
        }
        if(map.containsKey("actionResult")){
            videoAdEvent.setActionResult(Boolean.parseBoolean((String)map.get("actionResult")));
        }
        if(map.containsKey("eventVideoLength")){
            videoAdEvent.setEventVideoLength(((Number)map.get("eventVideoLength")).floatValue());
        }
        if(map.containsKey("duration")){
            videoAdEvent.setDuration(((Number) map.get("duration")).floatValue());
        }
        if(map.containsKey("isMute")){
            videoAdEvent.setMute(Boolean.parseBoolean((String)map.get("isMute")));
        }
        return videoAdEvent;
    }

    public String getPlayId() {
        return playId;
    }

    public void setEventVideoLength(float eventVideoLength) {
        this.eventVideoLength = eventVideoLength;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setCampaignId(long campaignId) {
        this.campaignId = campaignId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public String getEventId() {
        return eventId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public void setActionResult(boolean actionResult) {
        this.actionResult = actionResult;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setCreativeId(long creativeId) {
        this.creativeId = creativeId;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public float getDuration() {
        return duration;
    }

    @Override
    public void delete(DbOperator operator, String whereClause, String[] whereArgs, DataCallback completionHandler) {
        operator.delete("VideoADEventTable", whereClause, whereArgs, completionHandler);
    }

    @Override
    public void deleteBeyondMaxCount(DbOperator operator, String whereClause, String[] whereArgs, String[] maxCountColumns, String maxCountTableSelector, String maxCountLimit, DataCallback completionHandler) {
        operator.deleteBeyondMaxCount("VideoADEventTable", whereClause, whereArgs, maxCountColumns, maxCountTableSelector, maxCountLimit, completionHandler);
    }

    @Override
    public void find(DbOperator operator, String[] columns, String selection, String[] selectionArgs, String maxCountLimit, DataCallback completionHandler, boolean isTerminal) {
        operator.find("VideoADEventTable", columns, selection, selectionArgs, maxCountLimit, completionHandler, isTerminal);
    }

    @Override
    public void getCount(DbOperator operator, DataCallback completionHandler) {
        operator.getCount("VideoADEventTable", completionHandler);
    }

    @Override
    public void insert(DbOperator operator, DataCallback completionHandler) {
        // The raw cast suits a DbOperator.insert that takes a HashMap; toMap always builds one.
        operator.insert("VideoADEventTable", (HashMap) toMap(), completionHandler);
    }

    @Override
    public void multiInsert(DbOperator operator, IDataItem[] items, DataCallback completionHandler) {

    }

    @Override
    public String toString() {
        Map<String, Object> map = new HashMap<>();
        map.put("campaignID", this.campaignId);
        map.put("creativeID", this.creativeId);
        map.put("eventID", this.eventId);
        map.put("eventTime", this.eventTime);
        map.put("eventType", this.eventType);
        map.put("eventVideoLength", this.eventVideoLength);
        map.put("duration", this.duration);
        map.put("isMute", this.isMute);
        map.put("actionResult", this.actionResult);
        map.put("playid", playId);
        return map.toString();
    }

    @Override
    public void update(DbOperator operator, Map map, String whereClause, String[] whereArgs, DataCallback completionHandler) {
        operator.update("VideoADEventTable", map, whereClause, whereArgs, completionHandler);
    }

    /**
     * Uses the same keys fromMap reads, but stores the values as their boxed field types rather
     * than Strings.
     */
    Map toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("campaignID", this.campaignId);
        map.put("creativeID", this.creativeId);
        map.put("eventID", this.eventId);
        map.put("playID", this.playId);
        map.put("eventTime", this.eventTime);
        map.put("eventType", this.eventType);
        map.put("actionResult", this.actionResult);
        map.put("eventVideoLength", this.eventVideoLength);
        map.put("duration", this.duration);
        map.put("isMute", this.isMute);
        return map;
    }
}

/*
 * Holder for one analytics event's type, timestamp, duration, info map and subtype, filled before
 * its values are copied into a persisted BuryPointDataItem.
 */
package com.dorrarex.SDK;

import java.util.Map;

public class BuryPointEventData {

    private int eventType;
    /**
     * Stored as float and has no getter, so it is never read back.
     */
    private float timestamp;
    private long duration;
    private Map info;
    private int subType;

    public int getEventType() {
        return eventType;
    }

    public void setTimestamp(float timestamp) {
        this.timestamp = timestamp;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInfo(Map info) {
        this.info = info;
    }

    public long getDuration() {
        return duration;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public Map getInfo() {
        return info;
    }

    public int getSubType() {
        return subType;
    }



}

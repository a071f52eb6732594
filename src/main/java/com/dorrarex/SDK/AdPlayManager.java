/*
 * Tracks the ad currently being played and starts its playback through Dorrarex. play stores
 * the item, records its campaign id and resets the per-play id and timestamp. It then chooses
 * full-screen or video playback depending on whether a play has already started, and reports an
 * event. The timestamp is created lazily on the first request after each play.
 */
package com.dorrarex.SDK;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

class AdPlayManager {
    private AtomicReference<AdItem> campaign = new AtomicReference<>();
    private Dorrarex dorrarex;
    private long endTime;
    private String playId;
    private long startTime;
    private String timestamp;

    AdPlayManager(Dorrarex dorrarex) {
        this.dorrarex = dorrarex;
    }

    public AdItem getCampaign() {
        return this.campaign.get();
    }

    public void setEndTime(long j) {
        this.endTime = j;
    }

    /**
     * Swaps in the new item only if the reference still holds the value just read.
     */
    public void setCampaign(AdItem adItem) {
        if (this.campaign != null) {
            AdItem adItem2 = this.campaign.get();
            this.campaign.compareAndSet(adItem2, adItem);
        }
    }

    protected void play(AdItem adItem, AdConfig adConfig) {
        if (adItem != null) {
            setCampaign(adItem);
            this.dorrarex.getPreferences().putLong2("lastCampaignId", getCampaign().getCampaignId());
            this.playId = null;
            this.timestamp = null;
            setEndTime(System.currentTimeMillis());
            // isPlayStarted decides between playFullScreenAd and playVideoAd, which receive the
            // same config.
            if (this.dorrarex.isPlayStarted()) {
                this.dorrarex.playFullScreenAd(adConfig);
            } else {
                this.dorrarex.playVideoAd(adConfig);
            }
            Map hashMap = new HashMap();
            hashMap.put("adid", getCampaign().getUniqueKey());
            EventReporter.report("AdPlayManager", hashMap, 5);
        } else {
            // Nothing preloaded: the caller hears why, and the play state is freed again.
            this.dorrarex.notifyShowFail(new AD_PlayError(ErrorCode.ERROR_NO_VIDEO_CACHE, ErrorCode2.SDK_ERROR_CODE_NO_PRELOAD_ITEM.getMessage()));
            this.dorrarex.resetPlayState();
        }
    }

    /**
     * After play clears it, the first call fixes the time, and later calls return that same
     * string.
     */
    public String getTimestamp() {
        if (this.timestamp == null) {
            this.timestamp = Utils.formatDate(new Date());
        }
        return this.timestamp;
    }

    /**
     * The per-play id that play clears; made on the first request after each play.
     */
    public String getTrackingId() {
        if (this.playId == null) {
            this.playId = Utils.generateSessionId();
        }
        return this.playId;
    }

    public void setStartTime(long j) {
        this.startTime = j;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getStartTime() {
        return this.startTime;
    }
}

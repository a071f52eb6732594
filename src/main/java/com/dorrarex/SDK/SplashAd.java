/*
 * Splash ad record parsed from server JSON and used as a cache entry: it names the download URL,
 * the expected MD5, a cache key and a local file, and counts plays. fromJson fills only the keys
 * present, and the click tracking URL depends on the ifClientTracking flag. toStatsMap and
 * toString expose ids and playCount for reporting and logs.
 */
package com.dorrarex.SDK;

import com.dorrarex.SDK.download.CacheItem;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SplashAd implements CacheItem, Serializable {
    private long campaignId;
    private long creativeId;
    private int splashType;
    private String cdnUrl;
    private String resourceMd5;
    private int height;
    private String clickTrackingUrl;
    private String impressionTrackingUrl;
    /**
     * Read as a flag: only the value 1 makes fromJson read the click tracking URL.
     */
    private int ifClientTracking;
    private String actionUrl;
    private String requestId;

    public void setIfClientTracking(int ifClientTracking) {
        this.ifClientTracking = ifClientTracking;
    }

    public void setCampaignId(long campaignId) {
        this.campaignId = campaignId;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setClickTrackingUrl(String clickTrackingUrl) {
        this.clickTrackingUrl = clickTrackingUrl;
    }

    public void setSplashType(int splashType) {
        this.splashType = splashType;
    }

    public void setImpressionTrackingUrl(String impressionTrackingUrl) {
        this.impressionTrackingUrl = impressionTrackingUrl;
    }

    public void setCreativeId(long creativeId) {
        this.creativeId = creativeId;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public void setResourceMd5(String resourceMd5) {
        this.resourceMd5 = resourceMd5;
    }

    public String getActionUrl() {
        return this.actionUrl;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getClickTrackingUrl() {
        return clickTrackingUrl;
    }

    public String getImpressionTrackingUrl() {
        return impressionTrackingUrl;
    }

    public int getIfClientTracking() {
        return ifClientTracking;
    }

    public int getPlayCount() {
        return playCount;
    }

    /**
     * Any JSONException, for example a non-numeric campaignID, stops parsing at that key and
     * returns the object with the fields set so far; keys are matched exactly, including
     * resouceMD5.
     */
    public static SplashAd fromJson(JSONObject data) {
        SplashAd res = new SplashAd();
        try {
            if (data.has("campaignID")) {
                res.setCampaignId(data.getLong("campaignID"));
            }
            if (data.has("creativeID")) {
                res.setCreativeId(data.getLong("creativeID"));
            }
            if (data.has("splashType")) {
                res.setSplashType(data.getInt("splashType"));
            }

            if (data.has("cdnURL")) {
                res.setCdnUrl(data.getString("cdnURL"));
            }

            if (data.has("resouceMD5")) {
                res.setResourceMd5(data.getString("resouceMD5"));
            }

            if (data.has("height")) {
                res.setHeight(data.getInt("height"));
            }

            // The impression URL is taken here whatever the flag, and read again below when the
            // flag is 1.
            if (data.has("impressionTrackingUrl")) {
                res.setImpressionTrackingUrl(data.getString("impressionTrackingUrl"));
            }

            // The flag must be parsed before the check below; with it absent the field stays 0 and
            // the click URL is never read.
            if (data.has("ifClientTracking")) {
                res.setIfClientTracking(data.getInt("ifClientTracking"));
            }
            if (res.ifClientTracking == 1) {
                if (data.has("clickTrackingUrl")) {
                    res.setClickTrackingUrl(data.getString("clickTrackingUrl"));
                }
                if (data.has("impressionTrackingUrl")) {
                    res.setImpressionTrackingUrl(data.getString("impressionTrackingUrl"));
                }
            }
            if (data.has("actionURL")) {
                res.setActionUrl(data.getString("actionURL"));
            }
            if (data.has("requestID")) {
                res.setRequestId(data.getString("requestID"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res;
    }

    @Override
    public String getUrl() {
        return this.cdnUrl;
    }

    @Override
    public String getMd5() {
        return this.resourceMd5;
    }

    @Override
    public File getFile() {
        return new File(getCachePath());
    }

    /**
     * Campaign and creative ids joined by an underscore, e.g. 12 and 34 give 12_34; getAdKey
     * returns the same string.
     */
    @Override
    public String getKey() {
        return this.getCampaignId() + "_" + this.getCreativeId();
    }

    public String getCacheRequestId() {
        return this.requestId;
    }

    /**
     * Starts at 0 for each new instance, including those from fromJson, and goes up by one per
     * incrementPlayCount call.
     */
    private int playCount;

    protected void incrementPlayCount() {
        playCount += 1;
    }

    public long getCampaignId() {
        return campaignId;
    }

    public long getCreativeId() {
        return creativeId;
    }


    public String getRequestId() {
        return requestId;
    }

    public String getAdKey() {
        return this.getCampaignId() + "_" + getCreativeId();
    }


    /**
     * The file name is fixed, so every SplashAd resolves to the same file under the splash
     * directory, whatever its cache key.
     */
    public String getCachePath() {
        return FileCacheEngine.getSplashDir().getAbsolutePath() + "/" + "splash_img";
    }

    /**
     * Uses the same key names as the server JSON, campaignID and creativeID, plus playCount.
     */
    public Map toStatsMap() {
        Map map = new HashMap();
        map.put("campaignID", campaignId);
        map.put("creativeID", creativeId);
        map.put("playCount", playCount);
        return map;
    }

    @Override
    public String toString() {
        String s;
        // Both ids must be nonzero for the field map; otherwise the default Object text with class
        // name and hash is returned.
        if (campaignId != 0 && creativeId != 0) {
            HashMap map = new HashMap();
            map.put("campaignID", campaignId);
            map.put("creativeID", creativeId);
            map.put("playCount", playCount);
            map.put("requestID", requestId);
            map.put("ifClientTracking", ifClientTracking);
            map.put("clickTrackingUrl", clickTrackingUrl);
            map.put("impressionTrackingUrl", impressionTrackingUrl);
            s = map.toString();
        } else {
            s = super.toString();
        }
        return s;
    }
}

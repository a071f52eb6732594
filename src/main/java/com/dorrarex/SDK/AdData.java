/*
 * Mutable holder for one ad's identifiers, media and tracking URLs, checksums, score, play count,
 * action settings and two JSON blobs, with plain accessors per field. Most setters are
 * synchronized on the instance. The getters, and the setters for canPlay, orientationType,
 * tpatUrl, clickId and landingPageUrl, take no lock. createTime is a public field with no setter
 * and is written directly.
 */
package com.dorrarex.SDK;

import org.json.JSONObject;

/**
 * AdData to save ad data object
 */
public class AdData {

    private String campaignId;
    private String creativeId;
    private String videoUrl;
    private String endCardUrl;
    private String impressionTrackingUrl;
    private String displayZipUrl;
    private String endCardMd5;
    private String videoMd5;
    /**
     * Kept as Number, so an integer or a floating-point score can be stored; nothing here converts
     * it.
     */
    private Number score;
    /**
     * The play count is held as a String, not as a number.
     */
    private String playCount;
    /**
     * 0 until code assigns this public field directly. getCreateTime returns that raw value.
     */
    public long createTime;
    private String requestId;
    private int actionType;
    private String actionUrl;
    /**
     * The JSONObject references are stored as given, so later changes to the passed object show
     * through getExtraJson and getConfigJson.
     */
    private JSONObject extraJson;
    private String marketName;
    private JSONObject configJson;
    /**
     * Starts false until setCanPlay is called.
     */
    private boolean canPlay = false;
    /**
     * -1 until setOrientationType is called, so getOrientationType returns -1 for an ad whose
     * orientation was never set.
     */
    private int orientationType = -1;
    private String tpatUrl;
    private String clickId;
    private String landingPageUrl;

    public String getCreativeId() {
        return creativeId;
    }

    public synchronized void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public synchronized void setScore(Number score) {
        this.score = score;
    }

    public synchronized void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public synchronized void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setOrientationType(int orientationType) {
        this.orientationType = orientationType;
    }

    public synchronized void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public synchronized void setConfigJson(JSONObject configJson) {
        this.configJson = configJson;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public synchronized void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getEndCardUrl() {
        return endCardUrl;
    }

    public synchronized void setEndCardUrl(String endCardUrl) {
        this.endCardUrl = endCardUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public synchronized void setEndCardMd5(String endCardMd5) {
        this.endCardMd5 = endCardMd5;
    }

    public String getEndCardMd5() {
        return endCardMd5;
    }

    public synchronized void setDisplayZipUrl(String displayZipUrl) {
        this.displayZipUrl = displayZipUrl;
    }

    public String getDisplayZipUrl() {
        return displayZipUrl;
    }

    public synchronized void setImpressionTrackingUrl(String impressionTrackingUrl) {
        this.impressionTrackingUrl = impressionTrackingUrl;
    }

    public String getImpressionTrackingUrl() {
        return impressionTrackingUrl;
    }

    public synchronized void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    public JSONObject getConfigJson() {
        return configJson;
    }

    public synchronized void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Number getScore() {
        return score;
    }

    public synchronized void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    public synchronized void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getRequestId() {
        return requestId;
    }

    public synchronized void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setTpatUrl(String tpatUrl){
        this.tpatUrl = tpatUrl;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setClickId(String clickId){
        this.clickId = clickId;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setLandingPageUrl(String landingPageUrl){
        this.landingPageUrl = landingPageUrl;
    }

    public int getOrientationType() {
        return orientationType;
    }

    public String getTpatUrl() {
        return tpatUrl;
    }

    public String getClickId() {
        return clickId;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    // Device and app fields, filled by DeviceInfoThread and read by ReportUploader.
    private String imei;
    private String androidId;
    private String macAddress;
    private String carrier;
    private String osVersion;
    private String manufacturer;
    private String networkType;
    private String imsi;
    private String language;
    private int screenWidth;
    private int screenHeight;
    private float screenDensity;
    private String model;
    private boolean tablet;
    private int orientation;
    private String userAgent;
    private boolean rooted;
    private String timeZone;
    private String appId;
    private String bundleId;
    private String appVersion;
    public void setImei(String imei) { this.imei = imei; }
    public void setAndroidId(String androidId) { this.androidId = androidId; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public void setCarrier(String carrier) { this.carrier = carrier; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public String getOsVersion() { return osVersion; }
    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
    public void setNetworkType(String networkType) { this.networkType = networkType; }
    public void setImsi(String imsi) { this.imsi = imsi; }
    public void setLanguage(String language) { this.language = language; }
    public void setScreenWidth(int screenWidth) { this.screenWidth = screenWidth; }
    public void setScreenHeight(int screenHeight) { this.screenHeight = screenHeight; }
    public void setScreenDensity(float screenDensity) { this.screenDensity = screenDensity; }
    public void setModel(String model) { this.model = model; }
    public String getModel() { return model; }
    public void setTablet(boolean tablet) { this.tablet = tablet; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
    public void setRooted(boolean rooted) { this.rooted = rooted; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppId() { return appId; }
    public void setBundleId(String bundleId) { this.bundleId = bundleId; }
    public String getBundleId() { return bundleId; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getAppVersion() { return appVersion; }
}

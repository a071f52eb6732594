/*
 * Holds one ad as a map from JSON key to value, filled from a seatbid object and later changed
 * through setters. Getters read through four helpers that never return null: text gives "", number
 * and time give 0, and list gives an empty array when a key is missing. Many getters are aliases
 * for the same key, so one setter changes them all; for example setTargetUrl also changes
 * getLandingUrl and getClickUrl. The attached View is kept outside the map.
 */
package com.zenrimex.android.sdk.ads.self.entity;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * One ad of a response: the fields of its seatbid entry, read by key, plus what the page and the
 * player set on it while it shows. Tracker lists are string arrays.
 */
public class AdDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds Number, Boolean, String or String[] from the constructor, plus whatever the setters
	 * store, such as Integer, Long or Boolean.
	 */
	private final HashMap<String, Object> values = new HashMap<String, Object>();
	/**
	 * Being transient, the view is null again after the object is deserialized.
	 */
	private transient View view;

	public AdDetail() {
	}

	/** Copies every field of a seatbid entry; arrays become string arrays, objects stay as text. */
	public AdDetail(JSONObject json) {
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.opt(key);
			// Each array element is stored as its optString form, so [1,"a"] becomes {"1","a"}.
			if (value instanceof JSONArray) {
				JSONArray array = (JSONArray) value;
				String[] items = new String[array.length()];
				for (int i = 0; i < items.length; i++) {
					items[i] = array.optString(i);
				}
				value = items;
			} else if (value == null || value == JSONObject.NULL) {
				continue;
			} else if (!(value instanceof Number || value instanceof Boolean)) {
				value = String.valueOf(value);
			}
			values.put(key, value);
		}
	}

	/**
	 * A missing key gives "", and any stored value comes back as its String.valueOf form; for
	 * example the number 320 gives "320".
	 */
	private String text(String key) {
		Object value = values.get(key);
		return value == null ? "" : String.valueOf(value);
	}

	/**
	 * A Number is cut to int, so 12.7 gives 12. Text is parsed, so "30" gives 30, while "30s",
	 * "12.5" or a missing key give 0.
	 */
	private int number(String key) {
		Object value = values.get(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return value == null ? 0 : Integer.parseInt(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Only a stored Number counts, so a time that arrived as text reads as 0.
	 */
	private long time(String key) {
		Object value = values.get(key);
		return value instanceof Number ? ((Number) value).longValue() : 0L;
	}

	/**
	 * Only a String[] counts, so a single string under a tracker key reads as an empty array.
	 */
	private String[] list(String key) {
		Object value = values.get(key);
		return value instanceof String[] ? (String[]) value : new String[0];
	}

	private void set(String key, Object value) {
		values.put(key, value);
	}

	// ids
	public String getAdId() { return text("adId"); }
	public String getBidId() { return text("bidId"); }
	public String getCampaignId() { return text("campaignId"); }
	public String getChannelId() { return text("channelId"); }
	public String getCreativeId() { return text("creativeId"); }
	public String getLocationId() { return text("locationId"); }
	public String getMaterialId() { return text("materialId"); }
	public String getPlanId() { return text("planId"); }
	public String getSeatId() { return text("seatId"); }
	public String getSlotId() { return text("slotId"); }
	public void setSlotId(String slotId) { set("slotId", slotId); }
	public String getSourceId() { return text("sourceId"); }
	public String getAdSource() { return text("adSource"); }
	public String getTrackingId() { return text("trackingId"); }
	public String getExtInfo() { return text("extInfo"); }
	public String getReportExtra() { return text("reportExtra"); }
	/**
	 * Reads the same reportExtra key as getReportExtra.
	 */
	public String getReportKey() { return text("reportExtra"); }
	public String getReportMethod() { return text("reportMethod"); }
	public String getTrackingParams() { return text("trackingParams"); }

	// content
	public String getHtml() { return text("html"); }
	/**
	 * Plain and MRAID ads share the html key, and the material type decides which view loads it.
	 */
	public String getMraidHtml() { return text("html"); }
	public String getLandingHtml() { return text("landingHtml"); }
	public String getLandingUrl() { return text("landingUrl"); }
	/**
	 * getLandingUrl, getClickUrl and getTargetUrl all read landingUrl, which setTargetUrl
	 * overwrites.
	 */
	public String getClickUrl() { return text("landingUrl"); }
	public String getTargetUrl() { return text("landingUrl"); }
	public void setTargetUrl(String url) { set("landingUrl", url); }
	public String getDeepLink() { return text("deepLink"); }
	public String getVideoUrl() { return text("videoUrl"); }
	public String getVideoPath() { return text("videoPath"); }
	public void setVideoPath(String path) { set("videoPath", path); }
	public void setVideoDuration(int seconds) { set("videoDuration", seconds); }
	public String getPackageName() { return text("packageName"); }
	public void setPackageName(String packageName) { set("packageName", packageName); }
	public void setAppName(String name) { set("appName", name); }
	public void setVersionCode(int version) { set("versionCode", version); }
	public void setDownloadWhilePlaying(boolean value) { set("downloadWhilePlaying", value); }
	public String getResUrl() { return text("resUrl"); }
	public void setResUrl(String url) { set("resUrl", url); }

	// layout and behaviour
	public int getMaterialType() { return number("materialType"); }
	/**
	 * Same materialType number as getMaterialType; the banner sends type 9 to the MRAID view.
	 */
	public int getTemplateType() { return number("materialType"); }
	public int getAdWidth() { return number("width"); }
	public int getAdHeight() { return number("height"); }
	/**
	 * Render sizes are the same width and height fields as the ad sizes, with no scaling here.
	 */
	public int getRenderWidth() { return number("width"); }
	public int getRenderHeight() { return number("height"); }
	public int getPreloadMode() { return number("preloadMode"); }
	public void setPreloadMode(int mode) { set("preloadMode", mode); }
	public int getClickType() { return number("clickType"); }
	public void setClickType(int type) { set("clickType", type); }
	/**
	 * getActionType and getClickAction both read clickType, so setClickType changes all three.
	 */
	public int getActionType() { return number("clickType"); }
	public int getClickAction() { return number("clickType"); }
	public int getClickHandleMode() { return number("clickHandleMode"); }
	/**
	 * Same clickHandleMode value as getClickHandleMode.
	 */
	public int getRedirectMode() { return number("clickHandleMode"); }
	public int getDisplayDownload() { return number("displayDownload"); }
	public int getOrientation() { return number("orientation"); }
	public int getRefreshInterval() { return number("refreshInterval"); }
	public int getCountdown() { return number("countdown"); }
	public int getSleepSeconds() { return number("sleepSeconds"); }
	public int getCloseButtonWidth() { return number("closeButtonWidth"); }
	public int getCloseButtonHeight() { return number("closeButtonHeight"); }
	public int getCloseAreaWidth() { return number("closeAreaWidth"); }
	public int getCloseAreaHeight() { return number("closeAreaHeight"); }
	public int getCloseButtonPosition() { return number("closeButtonPosition"); }
	/**
	 * A missing closeable key gives 1. A key that is present but cannot be read as a number gives
	 * 0 through number().
	 */
	public CloseConfig getCloseConfig() { return new CloseConfig(values.containsKey("closeable") ? number("closeable") : 1); }
	/**
	 * Built fresh on each call from countdown, which is 0 when absent.
	 */
	public SplashConfig getSplashConfig() { return new SplashConfig(getCountdown()); }

	// times
	public long getShowTime() { return time("showTime"); }
	public void setShowTime(long time) { set("showTime", time); }
	public long getRenderTime() { return time("renderTime"); }
	public void setRenderTime(long time) { set("renderTime", time); }
	public void setRequestTime(long time) { set("requestTime", time); }
	public void setRequestType(int type) { set("requestType", type); }

	// trackers
	public String[] getShowReportUrls() { return list("impressionTrackers"); }
	public String[] getShowReportUrl() { return list("impressionTrackers"); }
	public String[] getShowTrackUrls() { return list("impressionTrackers"); }
	public String[] getImpressionTrackers() { return list("impressionTrackers"); }
	/**
	 * A null array is ignored and the parsed trackers stay, but an empty array replaces them.
	 */
	public void setShowUrls(String[] urls) { if (urls != null) set("impressionTrackers", urls); }
	public String[] getClickReportUrls() { return list("clickTrackers"); }
	public String[] getClickReportUrl() { return list("clickTrackers"); }
	public String[] getClickTrackUrls() { return list("clickTrackers"); }
	public String[] getClickTrackers() { return list("clickTrackers"); }
	/**
	 * Same rule as setShowUrls, for clickTrackers.
	 */
	public void setClickUrls(String[] urls) { if (urls != null) set("clickTrackers", urls); }
	public String[] getStartTrackers() { return list("startTrackers"); }
	public String[] getCompleteTrackers() { return list("completeTrackers"); }
	public String[] getReplayTrackers() { return list("replayTrackers"); }
	public String[] getCloseTrackers() { return list("closeTrackers"); }
	public String[] getEndPageTrackers() { return list("endPageTrackers"); }
	public String[] getPlayingClickTrackers() { return list("playingClickTrackers"); }
	/**
	 * Download and activation URLs are kept as text rather than arrays, so they are read through
	 * text().
	 */
	public String getDownloadedUrls() { return text("downloadedUrls"); }
	public void setDownloadedUrls(String json) { set("downloadedUrls", json); }
	public void setClickDownloadUrls(String json) { set("clickDownloadUrls", json); }
	public void setDownloadCancelUrls(String json) { set("downloadCancelUrls", json); }
	public String getActivatedUrls() { return text("activatedUrls"); }
	public void setActivatedUrls(String json) { set("activatedUrls", json); }

	// the view that shows it
	public View getView() { return view; }
	public View getAdView() { return view; }
	/**
	 * The view is kept outside the map, so toString does not list it.
	 */
	public void setView(View view) { this.view = view; }

	/** Whether the close control works: 1 yes, 0 no. */
	public static class CloseConfig implements Serializable {
		private static final long serialVersionUID = 1L;
		private final int closeable;

		CloseConfig(int closeable) { this.closeable = closeable; }

		public int getCloseable() { return closeable; }
	}

	/** The splash countdown in seconds. */
	public static class SplashConfig implements Serializable {
		private static final long serialVersionUID = 1L;
		private final int countdown;

		SplashConfig(int countdown) { this.countdown = countdown; }

	public int getCountdown() { return countdown; }
	}

	@Override
	public String toString() {
		// Prints only the keys, in HashMap order, not their values.
		return "AdDetail" + values.keySet();
	}
}

/*
 * A plain mutable record of one app download. It holds the ids of the app, user, order and ad
 * request it came from, the resource URL and local path, a status, and the tracker URLs for
 * download and activation. Every field starts as null or 0 and is set one by one through setters,
 * with no checks on any value.
 */
package com.zenrimex.android.sdk.ads.self.entity;

/** One row of the downloadlist table: an app the SDK downloads for an ad, until it is installed. */
public class DownloadEntity {
	/**
	 * Row id, which is 0 until set.
	 */
	private int id;
	private String appKey;
	private String uuid;
	private String orderId;
	private String downloadId;
	private String adId;
	private String requestId;
	private String requestBackData;
	private String resUrl;
	private String path;
	/**
	 * Stored as given; no range is enforced.
	 */
	private int status;
	private String changeUrl;
	/**
	 * Kept as a single string. The String overload of AdReportSender.send splits such a value
	 * whether it holds one URL or JSON array text.
	 */
	private String adActivateTrackerUrl;
	private String downloadedTrackerUrl;
	/**
	 * Stored as given, like status; no range is enforced.
	 */
	private int adMode;
	private String packageName;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getAppKey() { return appKey; }
	public void setAppKey(String appKey) { this.appKey = appKey; }
	public String getUuid() { return uuid; }
	public void setUuid(String uuid) { this.uuid = uuid; }
	public String getOrderId() { return orderId; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public String getDownloadId() { return downloadId; }
	public void setDownloadId(String downloadId) { this.downloadId = downloadId; }
	public String getAdId() { return adId; }
	public void setAdId(String adId) { this.adId = adId; }
	public String getRequestId() { return requestId; }
	public void setRequestId(String requestId) { this.requestId = requestId; }
	public String getRequestBackData() { return requestBackData; }
	public void setRequestBackData(String requestBackData) { this.requestBackData = requestBackData; }
	public String getResUrl() { return resUrl; }
	public void setResUrl(String resUrl) { this.resUrl = resUrl; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public String getChangeUrl() { return changeUrl; }
	public void setChangeUrl(String changeUrl) { this.changeUrl = changeUrl; }
	public String getAdActivateTrackerUrl() { return adActivateTrackerUrl; }
	public void setAdActivateTrackerUrl(String adActivateTrackerUrl) { this.adActivateTrackerUrl = adActivateTrackerUrl; }
	public String getDownloadedTrackerUrl() { return downloadedTrackerUrl; }
	public void setDownloadedTrackerUrl(String downloadedTrackerUrl) { this.downloadedTrackerUrl = downloadedTrackerUrl; }
	public int getAdMode() { return adMode; }
	public void setAdMode(int adMode) { this.adMode = adMode; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
}

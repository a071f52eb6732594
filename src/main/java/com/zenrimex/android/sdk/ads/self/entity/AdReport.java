/*
 * Carries one event report: ids, timings and results fixed at construction, plus tracker URL
 * arrays that setEventUrls fills in later. The constructor copies the click-area map, so later
 * changes to the caller's map do not reach the report. getClickArea, however, returns that copy
 * itself rather than a new one. AdReportSender fills the URLs for rewarded reports and puts the
 * object into an Intent, which its Serializable form allows.
 */
package com.zenrimex.android.sdk.ads.self.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One event report, handed to ReportRequest in an Intent. adType picks the path there: 0 and 3
 * post it to the report endpoint, 1 posts it and broadcasts any reward in the reply.
 */
public class AdReport implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String appKey, uuid, requestId, adId;
	private final int eventType, screenStatus, dispTime, dispStatus;
	private final String initBackData, requestBackData, extInfo, materialId, reportExtra;
	/**
	 * Declared as HashMap, a Serializable type, because the whole report travels inside an Intent.
	 */
	private final HashMap<String, String> clickArea;
	private final long clickPeriod, showPeriod;
	private final int result, resultReason, adType;
	/**
	 * The only mutable fields. Each stays null until setEventUrls sets the one that matches the
	 * event type.
	 */
	private String[] showUrls, clickUrls, downloadUrls, installUrls;

	public AdReport(String appKey, String uuid, String requestId, String adId, int eventType, int screenStatus,
			int dispTime, int dispStatus, String initBackData, String requestBackData, String extInfo,
			String materialId, String reportExtra, Map<String, String> clickArea, long clickPeriod,
			long showPeriod, int result, int resultReason, int adType) {
		this.appKey = appKey;
		this.uuid = uuid;
		this.requestId = requestId;
		this.adId = adId;
		this.eventType = eventType;
		this.screenStatus = screenStatus;
		this.dispTime = dispTime;
		this.dispStatus = dispStatus;
		this.initBackData = initBackData;
		this.requestBackData = requestBackData;
		this.extInfo = extInfo;
		this.materialId = materialId;
		this.reportExtra = reportExtra;
		this.clickArea = clickArea == null ? null : new HashMap<String, String>(clickArea);
		this.clickPeriod = clickPeriod;
		this.showPeriod = showPeriod;
		this.result = result;
		this.resultReason = resultReason;
		this.adType = adType;
	}

	public String getAppKey() { return appKey; }
	public String getUuid() { return uuid; }
	public String getRequestId() { return requestId; }
	public String getAdId() { return adId; }
	public int getEventType() { return eventType; }
	public int getScreenStatus() { return screenStatus; }
	public int getDispTime() { return dispTime; }
	public int getDispStatus() { return dispStatus; }
	public String getInitBackData() { return initBackData; }
	public String getRequestBackData() { return requestBackData; }
	public Map<String, String> getClickArea() { return clickArea; }
	public long getClickPeriod() { return clickPeriod; }
	public long getShowPeriod() { return showPeriod; }
	public int getResult() { return result; }
	public int getResultReason() { return resultReason; }
	public int getAdType() { return adType; }
	public String[] getShowUrls() { return showUrls; }
	public String[] getClickUrls() { return clickUrls; }
	public String[] getDownloadUrls() { return downloadUrls; }
	public String[] getInstallUrls() { return installUrls; }

	/** The third-party URLs that the event type names (1 show, 0 click, 5 download, 4 install). */
	public void setEventUrls(String[] urls) {
		// Only one array is set per call, and passing null clears it. For any other event type,
		// such as 2, the URLs are dropped and all four arrays stay as they were.
		switch (eventType) {
		case 1: showUrls = urls; break;
		case 0: clickUrls = urls; break;
		case 5: downloadUrls = urls; break;
		case 4: installUrls = urls; break;
		default: break;
		}
	}

	@Override
	public String toString() {
		// Omits the ids, timings and click area; only the event type, adId and the three extra
		// strings appear.
		return "AdReport[type=" + eventType + ", adId=" + adId + ", extInfo=" + extInfo + ", materialId=" + materialId
				+ ", extra=" + reportExtra + "]";
	}
}

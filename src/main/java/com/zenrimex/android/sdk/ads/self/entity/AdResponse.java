/*
 * Groups the ads parsed from one reply with the ids and report data that belong to them. Ads keep
 * their arrival order, and getAdDetail reaches only the first. getAdDetails and getAdList return
 * the live list, so a caller that changes it changes this response. String fields start as "" and
 * int fields at 0 until they are set.
 */
package com.zenrimex.android.sdk.ads.self.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A parsed ad response: its ads and the ids and report data that go back with every report.
 */
public class AdResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * AdParser adds one AdDetail per seatbid object, in order.
	 */
	private final ArrayList<AdDetail> ads = new ArrayList<AdDetail>();
	private String responseId = "";
	private String requestId = "";
	private String reportInfo = "";
	private String deviceId = "";
	private String appId = "";
	private String slotId = "";
	private int adIndex;
	private int loadState;
	private int reportFlag;
	private int requestType;

	public void addAd(AdDetail ad) { ads.add(ad); }

	/** The first ad. */
	public AdDetail getAdDetail() { return ads.isEmpty() ? null : ads.get(0); }
	public List<AdDetail> getAdDetails() { return ads; }
	public ArrayList<AdDetail> getAdList() { return ads; }

	public String getResponseId() { return responseId; }
	public void setResponseId(String responseId) { this.responseId = responseId; }
	public String getRequestId() { return requestId; }
	public void setRequestId(String requestId) { this.requestId = requestId; }
	/** The report data (initBackData) of the response. */
	public String getReportInfo() { return reportInfo; }
	/**
	 * getReportExtra, getExtInfo and getAdInfo all return the same reportInfo string.
	 */
	public String getReportExtra() { return reportInfo; }
	public String getExtInfo() { return reportInfo; }
	public String getAdInfo() { return reportInfo; }
	public void setReportInfo(String reportInfo) { this.reportInfo = reportInfo; }
	public String getDeviceId() { return deviceId; }
	public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
	public String getAppId() { return appId; }
	/**
	 * Same appId value as getAppId.
	 */
	public String getAppKey() { return appId; }
	public void setAppId(String appId) { this.appId = appId; }
	public String getSlotId() { return slotId; }
	public void setSlotId(String slotId) { this.slotId = slotId; }

	/** The ad type that picks the report path (see ReportRequest.startEventReport). */
	public int getAdIndex() { return adIndex; }
	public void setAdIndex(int adIndex) { this.adIndex = adIndex; }
	public int getLoadState() { return loadState; }
	public void setLoadState(int loadState) { this.loadState = loadState; }
	/**
	 * Returns loadState, not a separate value.
	 */
	public int getSessionId() { return loadState; }
	public int getReportFlag() { return reportFlag; }
	public void setReportFlag(int reportFlag) { this.reportFlag = reportFlag; }
	public void setRequestType(int requestType) { this.requestType = requestType; }
}

/*
 * Reads a slot config from a JSON object into final fields and a provider list, all filled once in
 * the constructor. parse wraps that constructor and returns null, not an exception, for null,
 * empty or unreadable text.
 */
package com.zenrimex.android.sdk.ads.beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The native config of a slot, as the config server sends it (result 0 is a valid config). */
public class YumiResultBean {
	private final int result;
	private final String logUrl;
	private final int feedsAdNumber;
	private final int optimization;
	private final long planTime;
	private final String trans;
	private final int retryLimit;
	private final List<YumiProviderBean> providers = new ArrayList<YumiProviderBean>();

	public YumiResultBean(JSONObject json) {
		// A missing result reads as -1, so an absent field is not mistaken for 0.
		result = json.optInt("result", -1);
		logUrl = json.optString("logUrl");
		// A missing feedsAdNumber gives 1. The other ints and the long fall back to 0, and the
		// strings to an empty string.
		feedsAdNumber = json.optInt("feedsAdNumber", 1);
		optimization = json.optInt("optimization");
		planTime = json.optLong("planTime");
		trans = json.optString("trans");
		retryLimit = json.optInt("retryLimit");
		JSONArray list = json.optJSONArray("providers");
		// Checking list for null inside the loop condition leaves providers empty when the array
		// is absent.
		for (int i = 0; list != null && i < list.length(); i++) {
			providers.add(new YumiProviderBean(list.optJSONObject(i)));
		}
	}

	/** The config in a text, or null when it is no config. */
	public static YumiResultBean parse(String text) {
		try {
			return text == null || text.isEmpty() ? null : new YumiResultBean(new JSONObject(text));
		} catch (Exception e) {
			return null;
		}
	}

	public int getResult() { return result; }
	public String getLogUrl() { return logUrl; }
	public int getFeedsAdNumber() { return feedsAdNumber; }
	public int getOptimization() { return optimization; }
	public long getPlanTime() { return planTime; }
	public String getTrans() { return trans; }
	public int getRetryLimit() { return retryLimit; }
	public List<YumiProviderBean> getProviders() { return providers; }
}

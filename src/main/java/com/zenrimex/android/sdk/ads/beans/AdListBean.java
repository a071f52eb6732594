/*
 * Holds one report entry in nine final fields, set once by the constructor, and turns it into a
 * JSONObject on demand. Nothing here changes after construction.
 */
package com.zenrimex.android.sdk.ads.beans;

import org.json.JSONException;
import org.json.JSONObject;

/** One line of a round report: what a provider (or the SDK) did and with which result. */
public class AdListBean {
	private final int layerType;
	private final String action;
	private final int code;
	private final String providerName;
	private final String key1;
	private final String key2;
	private final String extra;
	private final String coordinates;
	private final int count;

	public AdListBean(int layerType, String action, int code, String providerName, String key1, String key2,
			String extra, String coordinates, int count) {
		this.layerType = layerType;
		this.action = action;
		this.code = code;
		this.providerName = providerName;
		this.key1 = key1;
		this.key2 = key2;
		this.extra = extra;
		this.coordinates = coordinates;
		this.count = count;
	}

	public JSONObject toJson() throws JSONException {
		// A null coordinates is written as an empty string, so that key is always present. Under
		// org.json, putting a null value removes the key instead, so a null action, provider,
		// key1, key2 or extra leaves that key out of the result.
		return new JSONObject().put("layerType", layerType).put("action", action).put("code", code)
				.put("provider", providerName).put("key1", key1).put("key2", key2).put("extra", extra)
				.put("coordinates", coordinates == null ? "" : coordinates).put("count", count);
	}
}

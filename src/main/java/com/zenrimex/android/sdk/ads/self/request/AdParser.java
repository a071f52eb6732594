package com.zenrimex.android.sdk.ads.self.request;

import com.zenrimex.android.sdk.ads.self.entity.AdDetail;
import com.zenrimex.android.sdk.ads.self.entity.AdResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads an ad response: {"id", "initBackData", "seatbid": [ad, ...]}, each ad an object of the
 * fields AdDetail reads. Null when there is no ad in it.
 */
public final class AdParser {
	private AdParser() {
	}

	public static AdResponse parse(JSONObject json) {
		if (json == null) {
			return null;
		}
		JSONArray seatbid = json.optJSONArray("seatbid");
		if (seatbid == null || seatbid.length() == 0) {
			return null;
		}
		AdResponse response = new AdResponse();
		response.setResponseId(json.optString("id"));
		response.setRequestId(json.optString("requestId", json.optString("id")));
		Object back = json.opt("initBackData");
		response.setReportInfo(back == null || back == JSONObject.NULL ? "" : String.valueOf(back));
		for (int i = 0; i < seatbid.length(); i++) {
			JSONObject bid = seatbid.optJSONObject(i);
			if (bid != null) {
				response.addAd(new AdDetail(bid));
			}
		}
		return response.getAdDetail() == null ? null : response;
	}
}

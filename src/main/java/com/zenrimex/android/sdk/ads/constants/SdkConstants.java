/*
 * Supplies fixed SDK version values and reads the partner id from a JSON string kept in
 * preferences.
 */
package com.zenrimex.android.sdk.ads.constants;

import android.content.Context;

import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.database.PreferenceStore;

import org.json.JSONObject;

public final class SdkConstants {
	
	public static int getVersionCode() {
		return 302;
	}
	
	public static int getPartnerId(Context context) {
		// A missing, empty or unparsable stored value, or JSON without PartnerId, yields 0; errors
		// are logged, not thrown.
		int partnerId = 0;
		try {
			String info = PreferenceStore.getString(context, "29b2e3aa7596f75d0fda1f1f56183907", "PartnerId", null);
			if (info != null && !"".equals(info)) {
				partnerId = new JSONObject(info).optInt("PartnerId", 0);
			}
		} catch (Exception e) {
			ZplayDebug.e("YumiConstants", "GetPartnerId error : " + e, true);
		}
		return partnerId;
	}

	public static String getSdkVersion() {
		return "android3.0.2";
	}
}

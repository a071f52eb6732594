/*
 * Builds the JSON request body off the UI thread and then, back on the UI thread, hands the sender
 * to the owner or reports a params failure. Any exception while building fails the whole request,
 * so no partial body is sent.
 */
package com.zenrimex.android.sdk.ads.self.ads.interstitial;

import android.os.AsyncTask;

import com.zenrimex.android.sdk.ads.constants.SdkConstants;
import com.zenrimex.android.sdk.ads.self.entity.Failed;
import com.zenrimex.android.sdk.ads.self.request.AdRequestParams;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.identity.AdvertisingIdUtil;

import org.json.JSONObject;

class ParamsTask extends AsyncTask<Void, Void, Boolean> {
	final IntersititialAD owner;
	final AdRequestSender sender;

	ParamsTask(IntersititialAD owner, AdRequestSender sender) {
		this.owner = owner;
		this.sender = sender;
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		boolean working = true;
		try {
			JSONObject jsonObject = new JSONObject();
			// The body carries a fixed id and test flag, the SDK version, an empty initBackData
			// object, device, app and impression objects from AdRequestParams, and the advertising
			// id.
			jsonObject.put("id", "0");
			jsonObject.put("adLocationID", owner.adLocationId);
			jsonObject.put("sdkVersion", SdkConstants.getSdkVersion());
			jsonObject.put("initBackData", new JSONObject("{}"));
			jsonObject.put("device", AdRequestParams.buildDevice(owner.activity, false));
			jsonObject.put("app", AdRequestParams.buildApp(owner.activity, owner.slotId));
			jsonObject.put("imp", AdRequestParams.buildImp());
			jsonObject.put("androidAdId ", AdvertisingIdUtil.getAdvertisingId(owner.activity));
			jsonObject.put("test", 0);
			sender.setParams(jsonObject);
		} catch (Exception e) {
			working = false;
			ZplayDebug.e_s(IntersititialAD.TAG, "", e, true);
		}
		return working;
	}

	@Override
	protected void onPostExecute(Boolean args) {
		// onPostExecute runs on the UI thread, so startRequest and the failure callback run there
		// too.
		if (args) {
			owner.startRequest(sender);
			super.onPostExecute(args);
		} else {
			owner.onIntersititialRequestFailed(Failed.FAILED_REQUEST_PARAMS_ERROR);
			ZplayDebug.v_s(IntersititialAD.TAG, "参数获取错误", true);
		}
	}
}

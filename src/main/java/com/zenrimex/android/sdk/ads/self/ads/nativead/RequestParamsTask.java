/*
 * Builds the native ad request body off the main thread. Back on the UI thread, it either reports
 * a parameter failure or lets NativeAd attach its response listener to the sender. It reads the
 * owner's activity, slotId and locationId, so these must be set before execute.
 */
package com.zenrimex.android.sdk.ads.self.ads.nativead;

import android.os.AsyncTask;

import com.zenrimex.android.sdk.ads.constants.SdkConstants;
import com.zenrimex.android.sdk.ads.self.request.AdRequestParams;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;
import com.zenrimex.android.sdk.ads.self.entity.Failed;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.device.AdIdHelper;

import org.json.JSONObject;

class RequestParamsTask extends AsyncTask<Void, Void, Boolean> {

    final NativeAd owner;
    final int count;
    final AdRequestSender callback;

    RequestParamsTask(NativeAd adCreator, int count, AdRequestSender callback) {
        this.owner = adCreator;
        this.count = count;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean success;
        try {
            // Any exception while gathering the device, app or ad-id values makes the task return
            // false instead of crashing the background thread.
            JSONObject json = new JSONObject();
            json.put("id", "0");
            json.put("adLocationID", owner.locationId);
            json.put("sdkVersion", SdkConstants.getSdkVersion());
            JSONObject jsonObject = new JSONObject("{}");
            json.put("initBackData", jsonObject);
            json.put("device", AdRequestParams.getDeviceParams(owner.activity, false));
            json.put("app", AdRequestParams.getAppParams(owner.activity, owner.slotId));
            // count is the pbType passed to requestAd, and 3 is the ad type used for native ads.
            json.put("imp", AdRequestParams.getImpParams(count, 3));
            json.put("androidAdId ", AdIdHelper.getAndroidAdId(owner.activity));

            json.put("test", 0);
            callback.setRequestBody(json);
            success = true;
        } catch (Exception e) {
            ZplayDebug.e_s(NativeAd.tag, "", e, true);
            success = false;
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A false result resets the owner's state through reportFailed, so another requestAd can
        // follow.
        if (!result) {
            owner.reportFailed(Failed.FAILED_REQUEST_PARAMS_ERROR);
            ZplayDebug.v_s(NativeAd.tag, "参数获取错误", true);
            return;
        }
        owner.bindCallback(callback);
        super.onPostExecute(result);
    }
}

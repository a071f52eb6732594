/*
 * doInBackground builds the banner's request body as JSON off the main thread and stores it in the
 * requester. onPostExecute, on the main thread, then sends it with a ShowTaskCallback or reports a
 * parameter error to the banner. Once the banner is inactive, nothing is sent or reported.
 */
package com.zenrimex.android.sdk.ads.self.ads.banner;

import android.os.AsyncTask;

import com.zenrimex.android.sdk.ads.constants.SdkConstants;
import com.zenrimex.android.sdk.ads.self.entity.Failed;
import com.zenrimex.android.sdk.ads.self.request.AdRequestParams;
import com.zenrimex.android.sdk.ads.self.request.http.AdRequestSender;
import com.zenrimex.android.sdk.ads.utils.ZplayDebug;
import com.zenrimex.android.sdk.ads.utils.identity.AdvertisingIdUtil;

import org.json.JSONObject;

/** Builds the banner's ad request off the main thread, then sends it. */
class ShowTask extends AsyncTask<Void, Void, Boolean> {
    final BannerAD banner;
    final AdRequestSender requester;

    ShowTask(BannerAD banner, AdRequestSender requester) {
        this.banner = banner;
        this.requester = requester;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", "0");
            json.put("adLocationID", banner.url);
            json.put("sdkVersion", SdkConstants.getSdkVersion());
            json.put("initBackData", new JSONObject("{}"));
            json.put("device", AdRequestParams.buildDevice(banner.activity, false));
            json.put("app", AdRequestParams.buildApp(banner.activity, banner.placementId));
            json.put("imp", AdRequestParams.buildImp());
            json.put("androidAdId ", AdvertisingIdUtil.getAdvertisingId(banner.activity));
            json.put("test", 0);
            requester.setRequestJson(json);
            return true;
        } catch (Exception e) {
            ZplayDebug.e_s("BannerAD", "", e, true);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ready) {
        // The banner can stop while the task runs in the background. Checking active first keeps a
        // stopped banner from sending a request or receiving a failure.
        if (!banner.active) {
            return;
        }
        if (ready) {
            requester.send(new ShowTaskCallback(this));
        } else {
            banner.onBannerRequestFailed(Failed.FAILED_REQUEST_PARAMS_ERROR);
        }
    }
}

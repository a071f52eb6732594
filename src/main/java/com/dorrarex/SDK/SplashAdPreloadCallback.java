/*
 * Turns a preload response into a SplashAd and decides whether the handler must start a download.
 */
package com.dorrarex.SDK;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SplashAdPreloadCallback implements ResponseCallback2 {

    final SplashAdPreloadRequestManager manager;

    public SplashAdPreloadCallback(SplashAdPreloadRequestManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(Error error) {
        // An error whose message parses as a JSON object with a status key becomes a status error
        // (arg1 2). A null error, an empty message, or text that fails to parse becomes plain
        // failure.
        if (error != null) {
            String msg = error.getMessage();
            if (!TextUtils.isEmpty(msg)) {
                try {
                    JSONObject object = new JSONObject(msg);
                    if (object.has("status")) {
                        manager.notifyPreloadStatus();
                        return;
                    }
                } catch (Exception e) {
                }
            }
        }
        manager.notifyPreloadFail();
    }

    @Override
    public void onResponse(JSONObject response) {
        SplashAd splashAd = null;
        boolean result = false;
        if (response.has("splasherAd") ) {
            try{
                JSONObject object = response.getJSONObject("splasherAd");
                // The top-level requestID is copied into the ad object so that SplashAd.fromJson
                // sees it alongside the ad fields.
                if (response.has("requestID")) {
                    try {
                        object.put("requestID", response.get("requestID"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                splashAd = SplashAd.fromJson(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (splashAd != null) {
                // The parsed ad replaces PreloadManager's splash item before any message is sent,
                // so the next preload request carries it.
                PreloadManager.getInstance().setSplashItem(splashAd);
                result = true;
            }
        }
        Logger.logError("resultresult",""+result);
        if (result) {
            SharedPreferences spfs = manager.context.getSharedPreferences("splash", Context.MODE_PRIVATE);
            String oriAdId = spfs.getString("splash_adid", "");
            String oriImagePath = spfs.getString("splash_image_path", "");
            // A matching stored splash_adid together with an existing image file means the ad is
            // already on disk, so only the flag is set; otherwise the success message triggers the
            // download.
            if (oriAdId.equals(splashAd.getAdKey()) && SplashView.fileExists(oriImagePath)) {
                manager.setPreloading(true);
            } else {
                manager.notifyPreloadSuccess();
            }
        } else {
            // A response without splasherAd, or one that fails to parse, counts as failure.
            manager.notifyPreloadFail();
        }
    }

}

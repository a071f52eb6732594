/*
 * Builds the JSON body for a splash preload request. The device-info object from ApiClient
 * receives a nested request object holding a time-based ID and the session token. When a splash ad
 * is already held, its stats and last campaign are added as well.
 */
package com.dorrarex.SDK;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PreloadSplashADRequestItem extends ApiCallbackBase {

    private SplashAd splashAd;

    PreloadSplashADRequestItem(SplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public JSONObject build(ApiClient client, ResponseCallback2 callback) {

        JSONObject out = client.buildDeviceInfo();

        JSONObject requestJson = new JSONObject();
        try {
            requestJson.putOpt("requestID",Utils.formatDate(new Date()));

            requestJson.putOpt("UDID", client.getSessionToken());

            // Stats go in only when both IDs are positive, so campaign 5 with creative 0 adds no
            // splasherAd.
            if (splashAd != null && splashAd.getCampaignId() > 0 && splashAd.getCreativeId() > 0) {
                JSONObject adJson = new JSONObject(splashAd.toStatsMap());
                requestJson.put("splasherAd", adJson);
            }

            if (splashAd != null) {
                // lastCampaignId needs only a positive campaign ID, so in that same campaign 5,
                // creative 0 case it is still set on the outer object.
                long last = splashAd.getCampaignId();
                if (last > 0) {
                    try {
                        out.put("lastCampaignId", last);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // request is attached even if filling it stopped part way, so the body carries whatever
        // fields were set before the failure.
        try {
            out.putOpt("request", requestJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return out;
    }

    @Override
    public String toString() {
        return "PreloadSplashADRequestItem{" +
                "item=" + splashAd +
                '}';
    }
}

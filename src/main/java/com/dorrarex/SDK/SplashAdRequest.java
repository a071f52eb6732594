/*
 * Builds the body of a splash impression request: device info plus a request object. That object
 * holds a request id, the session token as UDID and, when an ad is given, its campaign, creative,
 * play count and preload request id.
 */
package com.dorrarex.SDK;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdRequest extends ApiCallbackBase {
    private volatile SplashAd adInfo = null;
    private String requestId;
    private String preloadRequestId;

    public SplashAdRequest(SplashAd ai, String preloadRequestID, String rid) {
        adInfo = ai;
        requestId = rid;
        preloadRequestId = preloadRequestID;
    }

    @Override
    public JSONObject build(ApiClient api, ResponseCallback2 callback) {

        JSONObject result = api.buildDeviceInfo();

        JSONObject data = new JSONObject();
        try {
            // A missing id is replaced by one made from the current date.
            if (requestId != null) {
                data.putOpt("requestID", requestId);
            } else {
                data.putOpt("requestID", Utils.createRequestId(new Date()));
            }

            data.putOpt("UDID", api.getSessionToken());

            if (adInfo != null) {
                JSONObject jsSplashAd = new JSONObject();
                jsSplashAd.put("campaignID", adInfo.getCampaignId());
                jsSplashAd.put("creativeID", adInfo.getCreativeId());
                jsSplashAd.put("playCount", adInfo.getPlayCount());
                //add preloadRequestID
                if (preloadRequestId != null) {
                    jsSplashAd.put("preloadRequestID", preloadRequestId);
                }
                data.put("splasherAd", jsSplashAd);
            }

        } catch (Exception e) {
            // On failure an error with no Error object is reported, yet the method still returns
            // device info with whatever data was filled in.
            if (callback != null)
                callback.onError(null);
            e.printStackTrace();
        }
        try {
            result.putOpt("request", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            result.put("requestType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((ErrorResponseHandler) callback).setMessage(result.toString());
        // requestType 1 appears only in the message handed to the callback; the returned body
        // leaves it out.
        result.remove("requestType");
        return result;
    }
}

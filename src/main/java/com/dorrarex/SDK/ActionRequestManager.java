/*
 * Reports a click on the splash ad to the server ("actionSplashAD"): the ad, the placement and
 * the source tag, under the showing's session id. A report that fails keeps the ad's action URL
 * with the failed tracking URLs, which are sent again later.
 */
package com.dorrarex.SDK;

import android.content.Context;

import java.util.Date;

import org.json.JSONObject;

class ActionRequestManager extends ApiRequestBase {
    SplashAd ad;
    final String placementId;
    String playId;
    private ActionSplashCallback callback;

    ActionRequestManager(Dorrarex dorrarex, SplashAd ad, String placementId) {
        super(dorrarex);
        this.ad = ad;
        this.placementId = placementId;
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public ResponseCallback2 getRequestContext() {
        return callback;
    }

    void requestAction(Dorrarex dorrarex, final String placementId, final String sourceTag) {
        ad = dorrarex.getCurrentAdItem();
        playId = dorrarex.splashAdController != null ? dorrarex.splashAdController.getSessionId() : null;
        callback = new ActionSplashCallback(this);
        callback.setActionUrl(ad.getActionUrl());
        postRequest("actionSplashAD", new ApiCallbackBase() {
            @Override
            public JSONObject build(ApiClient api, ResponseCallback2 cb) {
                JSONObject body = api.buildDeviceInfo();
                try {
                    JSONObject splash = new JSONObject();
                    splash.put("campaignID", ad.getCampaignId());
                    splash.put("creativeID", ad.getCreativeId());
                    splash.put("placementID", placementId);
                    splash.put("sourceTag", sourceTag);
                    JSONObject request = new JSONObject();
                    request.put("requestID", Utils.createRequestId(new Date()));
                    request.put("UDID", api.getSessionToken());
                    request.put("playID", playId);
                    request.put("splasherAd", splash);
                    body.put("request", request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return body;
            }
        });
    }

    /** Keeps a failed action's URL with the failed tracking URLs. */
    static void access$6800(ActionRequestManager manager, String actionUrl) {
        if (actionUrl == null) return;
        TrackingReporter reporter = new TrackingReporter();
        reporter.setTrackingUrl(actionUrl);
        reporter.onError(null);
    }
}

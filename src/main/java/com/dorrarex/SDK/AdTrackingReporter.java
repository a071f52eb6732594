/*
 * Sends a tracking GET to a URL built from ad and playback data, then stores the result as a
 * CampaignEntry in DataManager. startTracking first writes mode, adType, key and extra onto the
 * reporter. getCallback copies those fields into a new TrackingCallback, so each callback keeps
 * the values that were current when it was made. The stored result code depends on the mode and
 * the outcome, and adType decides whether the video ad or the splash item supplies the campaign
 * and creative ids.
 */
package com.dorrarex.SDK;

import android.content.Context;

import org.json.JSONObject;

public class AdTrackingReporter extends ApiRequestBase {
    /**
     * Per-request values written by startTracking; each call overwrites them, and TrackingCallback
     * copies them when it is created.
     */
    String trackingKey;
    String requestJson;
    String extraInfo;
    int adType;
    int mode;

    AdTrackingReporter(Dorrarex dorrarex) {
        super(dorrarex);
    }

    @Override
    public void initialize(final Context context) {
    }

    @Override
    public ResponseCallback2 getRequestContext() {
        // Makes a new callback on every call, holding a copy of the current fields instead of
        // reading the reporter later.
        return new TrackingCallback(this);
    }

    private void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Logs whether storing the success entry for a video ad worked; the other three callbacks do
     * the same for splash success and for both failure cases.
     */
    static class TrackingInsertCallback1 implements DataCallback {
        final TrackingCallback owner;

        TrackingInsertCallback1(TrackingCallback o) {
            owner = o;
        }

        @Override
        public void onSuccess(Object obj) {
            Logger.logInfo("trackinginsert", "success" + obj);
        }

        @Override
        public void onError(Error err) {
            Logger.logError("trackinginsert", "fail" + err.getMessage());
        }

    }

    static class TrackingInsertCallback2 implements DataCallback {
        final TrackingCallback owner;

        TrackingInsertCallback2(TrackingCallback o) {
            owner = o;
        }

        @Override
        public void onSuccess(Object obj) {
            Logger.logInfo("trackinginsert", "success" + obj);
        }

        @Override
        public void onError(Error err) {
            Logger.logError("trackinginsert", "fail" + err.getMessage());
        }

    }

    static class TrackingInsertCallback3 implements DataCallback {
        final TrackingCallback owner;

        TrackingInsertCallback3(TrackingCallback o) {
            owner = o;
        }

        @Override
        public void onSuccess(Object obj) {
            Logger.logInfo("trackinginsert", "success" + obj);
        }

        @Override
        public void onError(Error err) {
            Logger.logError("trackinginsert", "fail" + err.getMessage());
        }

    }

    static class TrackingInsertCallback4 implements DataCallback {
        final TrackingCallback owner;

        TrackingInsertCallback4(TrackingCallback o) {
            owner = o;
        }

        @Override
        public void onSuccess(Object obj) {
            Logger.logInfo("trackinginsert", "success" + obj);
        }

        @Override
        public void onError(Error err) {
            Logger.logError("trackinginsert", "fail" + err.getMessage());
        }

    }

    static class TrackingCallback implements ResponseCallback2 {
        final AdTrackingReporter owner;
        int mode;
        int resultCode;
        int adType;
        String trackingKey;
        String requestJson;
        String extraInfo;

        TrackingCallback(AdTrackingReporter o) {
            mode = o.mode;
            adType = o.adType;
            trackingKey = o.trackingKey;
            requestJson = o.requestJson;
            extraInfo = o.extraInfo;
            owner = o;
        }

        @Override
        public void onResponse(JSONObject data) {
            Logger.logInfo("trackingiget", "success" + data);
            // Mode 1 stores 302 on success; any other mode stores 300.
            if (mode == 1) {
                resultCode = 302;
            } else {
                resultCode = 300;
            }
            // adType 0 reads the current video ad and any other value reads the current splash
            // item. The ids come from whatever ad is current when the response arrives.
            if (adType == 0) {
                AdItem ad = owner.dorrarex.getCurrentAdData();
                CampaignEntry entry = new CampaignEntry(ad.getCampaignId(), ad.getCreativeId(), trackingKey, System.currentTimeMillis()
                        , resultCode, adType, requestJson, extraInfo);

                DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).insert(entry, new TrackingInsertCallback1(this));
            } else {
                SplashAd ad = owner.dorrarex.getCurrentAdItem();
                CampaignEntry entry = new CampaignEntry(ad.getCampaignId(), ad.getCreativeId(), trackingKey, System.currentTimeMillis()
                        , resultCode, adType, requestJson, extraInfo);

                DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).insert(entry, new TrackingInsertCallback2(this));
            }
        }

        @Override
        public void onError(Error error) {
            // A null error is still recorded as a failure, just without a log line.
            if (error != null) {
                Logger.logError("trackingiget", "failed" + error);
            }
            // Failures store 303 for mode 1 and 301 otherwise, one above the success code for the
            // same mode.
            if (mode == 1) {
                resultCode = 303;
            } else {
                resultCode = 301;
            }
            if (adType == 0) {
                AdItem ad = owner.dorrarex.getCurrentAdData();
                CampaignEntry entry = new CampaignEntry(ad.getCampaignId(), ad.getCreativeId(), trackingKey, System.currentTimeMillis()
                        , resultCode, adType, requestJson, extraInfo);

                DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).insert(entry, new TrackingInsertCallback3(this));
            } else {
                SplashAd ad = owner.dorrarex.getCurrentAdItem();
                CampaignEntry entry = new CampaignEntry(ad.getCampaignId(), ad.getCreativeId(), trackingKey, System.currentTimeMillis()
                        , resultCode, adType, requestJson, extraInfo);

                DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).insert(entry, new TrackingInsertCallback4(this));
            }
        }
    }

    /**
     * campaign and creative only feed the URL builder. extra goes to the builder as given, while
     * the stored entry gets an empty string in place of null.
     */
    protected void startTracking(String url, int mode, String key, long playback, String extra, long length, int adType,
                                 String campaign, String creative) {
        setMode(mode);
        this.adType = adType;
        this.trackingKey = key;
        this.extraInfo = extra;
        if (extraInfo == null)
            this.extraInfo = "";
        NullRequestBuilder api = new NullRequestBuilder();
        // The built URL is both the request target and the requestJson stored in the entry.
        requestJson = Utils.buildTrackingUrl(url, key, playback, extra, length, campaign, creative);
        getRequest(requestJson, api);
    }

}

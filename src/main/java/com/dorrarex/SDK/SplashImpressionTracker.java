/*
 * Sends splash impression reports. Each report builds a SplashAdRequest, installs a fresh
 * ErrorResponseHandler and posts the request to impressionSplashAD. saveExposeData stores a raw
 * impression JSON keyed by its requestID.
 */
package com.dorrarex.SDK;

import android.content.Context;

import com.dorrarex.SDK.orm.SaveExposeDataItem;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashImpressionTracker extends ApiRequestBase {

    /**
     * Null until the first report; each report replaces it, and getCallback returns the latest
     * one.
     */
    private ErrorResponseHandler callback;

    SplashImpressionTracker(Dorrarex dorrarex) {
        super(dorrarex);
    }

    @Override
    public void initialize(final Context context) {
    }

    @Override
    public ResponseCallback2 getRequestContext() {
        return callback;
    }


    void saveExposeData(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty string stores nothing; its failed parse just above has already been printed.
        if (json == null || json.equals("") || jsonObject == null) {
            return;
        }
        SaveExposeDataItem item = new SaveExposeDataItem();
        try {
            item.setToken(jsonObject.getString("requestID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        item.setExposeitemJson(json);
        DataManager.getInstance(Dorrarex.sharedInstance().getAppContext()).insert(item, new ExposeCallback(this));
    }

    static class ExposeCallback implements DataCallback {
        final SplashImpressionTracker owner;

        ExposeCallback(SplashImpressionTracker o) {
            owner = o;
        }

        @Override
        public void onSuccess(Object obj) {
        }

        @Override
        public void onError(Error err) {
        }

    }

    /**
     * The callback is replaced before postRequest runs, so getCallback already returns the new
     * handler at that point.
     */
    protected void reportSplashImpression(final SplashAd adItem, String preloadRequestID, String requestId) {
        SplashAdRequest api = new SplashAdRequest(adItem, preloadRequestID, requestId);
        //modify callbacks
        callback = new ErrorResponseHandler(this);
        postRequest("impressionSplashAD", api);

    }

}

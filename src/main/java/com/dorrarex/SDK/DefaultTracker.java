/*
 * Fires a stored tracking URL again by GET; once it goes through, the stored row goes.
 */
package com.dorrarex.SDK;

import android.content.Context;

import org.json.JSONObject;

class DefaultTracker extends ApiRequestBase {
    private ResponseCallback2 callback;

    DefaultTracker(Dorrarex dorrarex) {
        super(dorrarex);
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public ResponseCallback2 getRequestContext() {
        return callback;
    }

    void track(final String key, String url) {
        // One request object per item, so each reply reaches its own item's callback.
        DefaultTracker one = new DefaultTracker(dorrarex);
        one.callback = new ResponseCallback2() {
            @Override
            public void onResponse(JSONObject responseBody) {
                dorrarex.removeDefaultTrack(key);
            }

            @Override
            public void onError(Error error) {
                dorrarex.defaultTrackMap.remove(key);
            }
        };
        one.getRequest(url, new TrackingAction(url));
    }
}

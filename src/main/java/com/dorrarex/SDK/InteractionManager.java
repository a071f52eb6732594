/*
 * Sends a stored splash impression again ("impressionSplashAD", its stored body); once the
 * server takes it, the stored row goes.
 */
package com.dorrarex.SDK;

import android.content.Context;

import org.json.JSONObject;

class InteractionManager extends ApiRequestBase {
    private ResponseCallback2 callback;

    InteractionManager(Dorrarex dorrarex) {
        super(dorrarex);
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public ResponseCallback2 getRequestContext() {
        return callback;
    }

    void addItem(final TrackItem item) {
        // One request object per item, so each reply reaches its own item's callback.
        InteractionManager one = new InteractionManager(dorrarex);
        one.callback = new ResponseCallback2() {
            @Override
            public void onResponse(JSONObject responseBody) {
                dorrarex.removeExposeData(item.getToken());
            }

            @Override
            public void onError(Error error) {
                dorrarex.exposeDataMap.remove(item.getToken());
            }
        };
        one.postRequest("impressionSplashAD", new ApiCallbackBase() {
            @Override
            public JSONObject build(ApiClient client, ResponseCallback2 cb) {
                try {
                    return new JSONObject(item.getJson());
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }
}

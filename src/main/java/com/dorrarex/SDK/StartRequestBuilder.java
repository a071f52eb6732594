/*
 * Builds the body for an app-start call: the client's device-info object with a nested request
 * carrying a new request id, the session token and the start time.
 */
package com.dorrarex.SDK;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App start events
 */
class StartRequestBuilder extends ApiCallbackBase {
    private long startTime;

    StartRequestBuilder(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public JSONObject build(ApiClient client, ResponseCallback2 callback) {
        JSONObject data = null;
        data = client.buildDeviceInfo();
        JSONObject request = new JSONObject();
        try {
            request.putOpt("requestID", Utils.generateRequestId(new Date()));
            request.putOpt("UDID", client.getSessionToken());
            // Here start sits inside request, whereas RangeRequestBuilder puts its times on the
            // outer object.
            request.putOpt("start", startTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            data.putOpt("request", request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

}

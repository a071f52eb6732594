/*
 * Builds the request body for a time-range call: the client's device-info object plus a nested
 * request holding a fresh request id and the client's session token.
 */
package com.dorrarex.SDK;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class RangeRequestBuilder extends ApiCallbackBase {
    private long endTime;
    private long startTime;

    RangeRequestBuilder(long startTime, long endTime) {
        this.endTime = endTime;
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
            // Start and end go on the outer device-info object, beside request, not inside it as
            // StartRequestBuilder does.
            data.putOpt("start", startTime);
            data.putOpt("end", endTime);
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

/*
 * Builds a request body from the client's device-info JSON plus a nested request object whose
 * requestID is the current time, formatted by Utils.formatDate. If a put fails, the exception is
 * printed and the body is still returned.
 */
package com.dorrarex.SDK;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class RequestIdBuilder extends ApiCallbackBase {
    @Override
    public JSONObject build(ApiClient apiClient, ResponseCallback2 responseCallback2) {
        JSONObject buildDeviceInfo = apiClient.buildDeviceInfo();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.putOpt("requestID", Utils.formatDate(new Date()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            buildDeviceInfo.putOpt("request", jSONObject);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return buildDeviceInfo;
    }
}

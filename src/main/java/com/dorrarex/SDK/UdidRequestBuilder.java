/*
 * Builds a request body like the request-id builder but also adds the client's session token as
 * UDID inside the nested request object.
 */
package com.dorrarex.SDK;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UdidRequestBuilder extends ApiCallbackBase {
    @Override
    public JSONObject build(ApiClient apiClient, ResponseCallback2 responseCallback2) {
        JSONObject buildDeviceInfo = apiClient.buildDeviceInfo();
        JSONObject jSONObject = new JSONObject();
        try {
            // putOpt skips null values, so with no session token the UDID key is absent. One catch
            // covers both puts, so a failed requestID put also skips UDID.
            jSONObject.putOpt("requestID", Utils.formatDate(new Date()));
            jSONObject.putOpt("UDID", apiClient.getSessionToken());
        } catch (Exception e) {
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

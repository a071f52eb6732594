/*
 * The body of a video event report: the app and device parts and a request holding the stored
 * events, with the orientation and user key of the play's AdConfig when one is set.
 */
package com.dorrarex.SDK;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ReportRequest extends ApiCallbackBase {
    private final List<VideoAdEvent> events;
    private final AdConfig adConfig;

    ReportRequest(List<VideoAdEvent> events, AdConfig adConfig) {
        this.events = events;
        this.adConfig = adConfig;
    }

    @Override
    public JSONObject build(ApiClient client, ResponseCallback2 callback) {
        JSONObject data = client.buildDeviceInfo();
        try {
            JSONObject request = new JSONObject();
            request.put("requestID", Utils.generateRequestId(new Date()));
            request.put("UDID", client.getSessionToken());
            JSONArray array = new JSONArray();
            if (events != null) {
                for (VideoAdEvent event : events) array.put(new JSONObject(event.toMap()));
            }
            request.put("events", array);
            if (adConfig != null) {
                request.put("orientation", adConfig.getDorrarexOrientations());
                request.put("userKey", adConfig.getOptionKeyUser());
            }
            data.put("request", request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}

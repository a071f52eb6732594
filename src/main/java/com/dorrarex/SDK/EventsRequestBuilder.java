/*
 * Builds the events upload body: device info from the client with a nested request holding a
 * request id, the session token and the stored events copied from the LocalStore as JSON objects.
 */
package com.dorrarex.SDK;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventsRequestBuilder extends ApiCallbackBase {
    private LocalStore store;

    public EventsRequestBuilder(LocalStore store) {
        this.store = store;
    }

    @Override
    public JSONObject build(ApiClient client, ResponseCallback2 callback) {
        JSONObject data = null;
        data = client.buildDeviceInfo();
        JSONObject request = new JSONObject();
        try {
            request.putOpt("requestID", Utils.generateRequestId(new Date()));
            request.putOpt("UDID", client.getSessionToken());

            JSONArray events = new JSONArray();
            try {
                // Each event's toString must be JSON object text; one failure drops the events key
                // entirely, while an empty list sends an empty array.
                List<Event> all = store.copySplashAds();
                for (Event event : all) {
                    events.put(new JSONObject(event.toString()));
                }
                request.put("events", events);
            } catch (JSONException e) {
                e.printStackTrace();
            }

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

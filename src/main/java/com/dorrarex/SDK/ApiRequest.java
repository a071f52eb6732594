/*
 * One API call as the transport sees it: the JSON body, the full URL, the API name and the
 * callback that gets the outcome. The name doubles as the status that ApiClient checks to let
 * "active" and "config" through in sleep mode.
 */
package com.dorrarex.SDK;

import org.json.JSONObject;

class ApiRequest {
    private final JSONObject body;
    private final String url;
    private final String requestName;
    private final ResponseCallback callback;

    ApiRequest(JSONObject body, String url, String requestName, ResponseCallback callback) {
        this.body = body;
        this.url = url;
        this.requestName = requestName;
        this.callback = callback;
    }

    String getRequestName() { return requestName; }

    String getStatus() { return requestName; }

    String getUrl() { return url; }

    JSONObject getBody() { return body; }

    JSONObject getRequestJson() { return body; }

    /** The body as text, "" when there is none. */
    String getPostData() { return body == null ? "" : body.toString(); }

    ResponseCallback getCallback() { return callback; }

    /** The same callback, for the connection's own early failures. */
    Listener getListener() {
        return new Listener() {
            @Override
            public void onComplete(ResponseHeaders headers, JSONObject response, Error error) {
                callback.onResponse(headers, response, error);
            }
        };
    }

    interface Listener {
        void onComplete(ResponseHeaders headers, JSONObject response, Error error);
    }
}

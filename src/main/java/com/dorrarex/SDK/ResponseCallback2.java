/*
 * Receives either the parsed JSON response body or an Error for a request.
 */
package com.dorrarex.SDK;

import org.json.JSONObject;

interface ResponseCallback2 {
    void onResponse(JSONObject responseBody);
    void onError(Error error);
}

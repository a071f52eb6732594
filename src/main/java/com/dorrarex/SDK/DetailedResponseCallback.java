/*
 * Adds a response variant that also receives the response headers.
 */
package com.dorrarex.SDK;

import org.json.JSONObject;

interface DetailedResponseCallback extends ResponseCallback2 {
    void onDetailedResponse(ResponseHeaders responseHeaders, JSONObject responseBody);
}

/*
 * Contract for building a request JSON object from an ApiClient, typed by the JSONObject subclass
 * J.
 */
package com.dorrarex.SDK;

import org.json.JSONObject;

public interface JsonBuilder<J extends JSONObject> {
    J build(ApiClient client, ResponseCallback2 callback);
}

/*
 * Always returns a null body; used for tracking requests sent through getRequest.
 */
package com.dorrarex.SDK;

import org.json.JSONObject;

public class NullRequestBuilder extends ApiCallbackBase {

    @Override
    public JSONObject build(ApiClient api, ResponseCallback2 callback) {
        return null;

    }

}

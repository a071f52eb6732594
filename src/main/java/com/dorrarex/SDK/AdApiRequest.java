/*
 * Request module for ad sessions: it needs no setup and posts session start and end bodies to the
 * endpoints from EndpointConfig.
 */
package com.dorrarex.SDK;

import android.content.Context;

import org.json.JSONObject;

class AdApiRequest extends ApiRequestBase {
    @Override
    public void initialize(Context context) {
    }



    @Override
    public ResponseCallback2 getRequestContext() {
        // Each call returns a new handler that ignores both replies and errors, so these posts get
        // no follow-up.
        return new ResponseCallback2(){

            @Override
            public void onResponse(JSONObject responseBody) {

            }

            @Override
            public void onError(Error error) {

            }
        };
    }

    AdApiRequest(Dorrarex dorrarex) {
        super(dorrarex);
    }

    protected void postPlayRequest(RangeRequestBuilder requestBuilder) {
        postRequest(EndpointConfig.sessionEndEndpoint,requestBuilder);
    }

    protected void postCollectRequest(StartRequestBuilder requestBuilder) {
        postRequest(EndpointConfig.sessionStartEndpoint,requestBuilder);
    }
}

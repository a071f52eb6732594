/*
 * Issues a GET for a tracking URL through getRequest, paired with a TrackingAction for that URL.
 * createCallback supplies a new TrackingReporter each time.
 */
package com.dorrarex.SDK;

import android.content.Context;

public class TrackingHandler extends ApiRequestBase {

    TrackingHandler(Dorrarex dorrarex) {
        super(dorrarex);
    }

    @Override
    public ResponseCallback2 getRequestContext() {
        return new TrackingReporter();
    }

    @Override
    public void initialize(Context context) {
    }

    protected void track(String url) {
        getRequest(url,new TrackingAction(url));
    }
}

/*
 * Maps the local report outcome: an error sends the failure message, and any response, regardless
 * of content, sends success through getAnnotationValue.
 */
package com.dorrarex.SDK;

import org.json.JSONObject;

class LocalEventReportCallback implements ResponseCallback2 {

    final LocalEventReportManager manager;

    public LocalEventReportCallback(LocalEventReportManager manager) {
        this.manager = manager;
    };

    @Override
    public void onError(Error error) {
        manager.notifyLocalReportFail();
    }

    @Override
    public void onResponse(JSONObject response) {
        manager.getAnnotationValue();
    }
}

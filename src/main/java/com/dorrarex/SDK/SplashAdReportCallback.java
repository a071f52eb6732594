/*
 * Adapts a splash report's network outcome for the manager: any error queues the failure message,
 * and any response, whatever its content, queues the success message.
 */
package com.dorrarex.SDK;

import org.json.JSONObject;

class SplashAdReportCallback implements ResponseCallback2 {

    final SplashAdReportRequestManager manager;

    public SplashAdReportCallback(SplashAdReportRequestManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(Error error) {
        manager.notifyReportFail();
    }

    @Override
    public void onResponse(JSONObject response) {
        manager.notifyReportSuccess();
    }
}

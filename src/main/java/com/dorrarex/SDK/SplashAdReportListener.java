/*
 * Receives the Event rows read from storage, copies each into the LocalStore splash list, and then
 * posts one reportSplashADStatus request built from that store.
 */
package com.dorrarex.SDK;

import java.util.HashMap;
import java.util.List;

class SplashAdReportListener implements DataCallback {
    final SplashAdReportRequestManager manager;
    final LocalStore preferences;

    SplashAdReportListener(SplashAdReportRequestManager manager, LocalStore preferences) {
        this.manager = manager;
        this.preferences = preferences;
    }

    @Override
    public void onError(Error error) {
        Logger.logError("SpashAdReportRequestManager", error.toString());

    }

    @Override
    public void onSuccess(Object myObject) {
        List<HashMap> pairs = (List<HashMap>) myObject;
        // A null or empty result posts nothing.
        if (pairs != null && pairs.size() > 0) {
            // The stored rows are the whole report: a list left by a failed report is rebuilt.
            preferences.clearSplashAds();
            for (HashMap pair : pairs) {
                Event event = Event.fromMap(pair);
                if (event != null) {
                    preferences.addSplashAd(event);
                }else {
                    // A row that Event.fromMap cannot convert stops the whole pass and no request
                    // is sent, though rows already added stay in the list.
                    return;
                }
            }
            EventsRequestBuilder apiItem = new EventsRequestBuilder(preferences);
            manager.postRequest("reportSplashADStatus",apiItem);
        }
    }
}

/*
 * Takes the stored failed tracking URLs from TrackingTable and fires each one again.
 */
package com.dorrarex.SDK;

import java.util.List;
import java.util.Map;

/**
 * Turns the rows of a stored-tracking query, a list of maps, into DefaultTrackItems keyed by each
 * row's time. Each new item is put in the shared defaultTrackMap before handleDefaultTrack fires
 * it; a failed query is only logged.
 */
class DefaultTrackQueryCallback implements DataCallback {
    private final Dorrarex dorrarex;

    DefaultTrackQueryCallback(Dorrarex dorrarex) {
        this.dorrarex = dorrarex;
    }

    @Override
    public void onSuccess(Object object) {
        List<Map> rows = (List<Map>) object;
        if (rows == null) return;
        for (Map row : rows) {
            // A row with no time gets the key "null", because String.valueOf turns null into that
            // text.
            String time = String.valueOf(row.get("time"));
            String url = (String) row.get("trackingURL");
            // A time already in the map is a URL still waiting to be sent again, so a repeated
            // query does not fire it twice.
            if (url == null || dorrarex.defaultTrackMap.containsKey(time)) continue;
            DefaultTrackItem item = new DefaultTrackItem(time, url);
            dorrarex.defaultTrackMap.put(time, item);
            dorrarex.handleDefaultTrack(item);
        }
    }

    @Override
    public void onError(Error error) {
        Logger.logError("Dorrarex", "tracking query failed " + error);
    }
}

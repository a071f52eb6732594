/*
 * Takes the stored splash impressions from SaveExpose and sends each one again.
 */
package com.dorrarex.SDK;

import java.util.List;
import java.util.Map;

/**
 * Turns the rows of a stored-impression query into TrackItems keyed by token. Each new item is put
 * in the shared exposeDataMap before handleTrackItem sends it again; a failed query is only
 * logged.
 */
class ExposeDataQueryCallback implements DataCallback {
    private final Dorrarex dorrarex;

    ExposeDataQueryCallback(Dorrarex dorrarex) {
        this.dorrarex = dorrarex;
    }

    @Override
    public void onSuccess(Object object) {
        List<Map> rows = (List<Map>) object;
        if (rows == null) return;
        for (Map row : rows) {
            String token = (String) row.get("token");
            // Skips rows without a token, and tokens already in the map that are still waiting to
            // be sent, so a repeated query sends each one once.
            if (token == null || dorrarex.exposeDataMap.containsKey(token)) continue;
            // The stored body may be null; TrackItem keeps it as given.
            TrackItem item = new TrackItem(token, (String) row.get("exposeitem_json"));
            dorrarex.exposeDataMap.put(token, item);
            dorrarex.handleTrackItem(item);
        }
    }

    @Override
    public void onError(Error error) {
        Logger.logError("Dorrarex", "expose query failed " + error);
    }
}

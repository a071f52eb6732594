// Stand-in (outside games library): the events API
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/**
 * The library's Events also declares increment.
 */
public interface Events {
    PendingResult<Events$LoadEventsResult> load(GoogleApiClient apiClient, boolean forceReload);
    PendingResult<Events$LoadEventsResult> loadByIds(GoogleApiClient apiClient, boolean forceReload, String... eventIds);
}

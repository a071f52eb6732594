// Stand-in (outside games library): requests load result
package com.google.android.gms.games.request;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Releasable;

public interface Requests$LoadRequestsResult extends Result, Releasable {
    GameRequestBuffer getRequests(int requestType);
}

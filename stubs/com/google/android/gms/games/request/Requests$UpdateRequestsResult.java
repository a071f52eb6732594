// Stand-in (outside games library): requests update result
package com.google.android.gms.games.request;

import com.google.android.gms.common.api.Result;
import java.util.Set;

public interface Requests$UpdateRequestsResult extends Result {
    Set<String> getRequestIds();
    int getRequestOutcome(String requestId);
}

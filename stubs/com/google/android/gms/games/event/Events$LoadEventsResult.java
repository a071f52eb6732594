// Stand-in (outside games library): events load result
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.Result;

public interface Events$LoadEventsResult extends Result {
    EventBuffer getEvents();
}

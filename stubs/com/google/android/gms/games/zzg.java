// Stand-in (outside games library): takes the events out of an events load
package com.google.android.gms.games;

import com.google.android.gms.common.internal.zzbo;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.event.Events$LoadEventsResult;

final class zzg implements zzbo<Events$LoadEventsResult, EventBuffer> {
    @Override
    public EventBuffer zzb(Events$LoadEventsResult result) {
        return result == null ? null : result.getEvents();
    }
}

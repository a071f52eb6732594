/*
 * Games API client for events. increment hands a zzf, built from the event id and amount, to zzb.
 * Both load methods pass zzagc() to the Games.Events calls and turn the pending result into a Task
 * through internal.zzg.zzc.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.internal.zzbo;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.event.Events$LoadEventsResult;
import com.google.android.gms.tasks.Task;

public class EventsClient extends com.google.android.gms.games.internal.api.zzp {
    /**
     * Shared by both load methods; it maps an Events$LoadEventsResult to the EventBuffer that each
     * returned Task wraps in AnnotatedData.
     */
    private static final zzbo<Events$LoadEventsResult, EventBuffer> zzhgz = new zzg();

    EventsClient(Activity activity, Games$GamesOptions options) {
        super(activity, options);
    }

    EventsClient(Context context, Games$GamesOptions options) {
        super(context, options);
    }

    public void increment(String eventId, int incrementAmount) {
        zzb(new zzf(this, eventId, incrementAmount));
    }

    public Task<AnnotatedData<EventBuffer>> load(boolean didAsk) {
        return com.google.android.gms.games.internal.zzg.zzc(Games.Events.load(zzagc(), didAsk), zzhgz);
    }

    public Task<AnnotatedData<EventBuffer>> loadByIds(boolean didAsk, String... eventIds) {
        return com.google.android.gms.games.internal.zzg.zzc(Games.Events.loadByIds(zzagc(), didAsk, eventIds), zzhgz);
    }
}

// Stand-in (outside games library): call that increments an event
package com.google.android.gms.games;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.internal.api.zzac;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Drops its arguments and throws, unlike the library's call, which increments the event and
 * completes the source.
 */
final class zzf extends zzac<Void> {
    zzf(EventsClient client, String eventId, int amount) {
    }

    @Override
    protected void zza(GamesClientImpl gamesClient, TaskCompletionSource<Void> source) {
        throw new UnsupportedOperationException("no games service in this build");
    }
}

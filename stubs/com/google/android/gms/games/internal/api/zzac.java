// Stand-in (outside games library): one call on the games client that completes a Task
package com.google.android.gms.games.internal.api;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class zzac<T> {
    protected abstract void zza(GamesClientImpl gamesClient, TaskCompletionSource<T> source);
}

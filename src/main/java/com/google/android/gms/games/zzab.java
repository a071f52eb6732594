/*
 * Converts a LeaderboardsClient request into a task whose Intent result comes from a single
 * GamesClientImpl call, in the same way as zza.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Sets the task result to the intent from zzarn() on the GamesClientImpl instance.
 */
final class zzab extends com.google.android.gms.games.internal.api.zzac<Intent> {
  zzab(LeaderboardsClient leaderboardsClient) {}

  @Override
  protected final void zza(GamesClientImpl gamesClient, TaskCompletionSource<Intent> taskCompletionSource) {
    // The task is completed directly with the value of zzarn(), and no status is checked first.
    taskCompletionSource.setResult(gamesClient.zzarn());
  }
}

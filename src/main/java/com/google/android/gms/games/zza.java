/*
 * Converts an AchievementsClient request into a task whose Intent result comes from a single
 * GamesClientImpl call.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Sets the task result to the intent from zzarp() on the GamesClientImpl instance.
 */
final class zza extends com.google.android.gms.games.internal.api.zzac<Intent> {
  zza(AchievementsClient achievementsClient) {}

  @Override
  protected final void zza(GamesClientImpl gamesClient, TaskCompletionSource<Intent> taskCompletionSource) {
    // The task is completed directly with whatever zzarp() returns, with no status check or
    // transformation in between.
    taskCompletionSource.setResult(gamesClient.zzarp());
  }
}

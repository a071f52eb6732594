/*
 * Stores a leaderboard ID at construction, then completes a task with the Intent that zzj returns
 * for that ID.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Sets the task result to the intent from zzj(leaderboardId, -1, -1) on the GamesClientImpl instance.
 */
final class zzag extends com.google.android.gms.games.internal.api.zzac<Intent> {
  private String zzhjc;

  zzag(LeaderboardsClient leaderboardsClient, String leaderboardId) {
    zzhjc = leaderboardId;
  }

  @Override
  protected final void zza(GamesClientImpl gamesClient, TaskCompletionSource<Intent> taskCompletionSource) {
    // Unlike zzah and zzai, both trailing zzj arguments are fixed at -1 here, so only the ID
    // varies.
    taskCompletionSource.setResult(gamesClient.zzj(zzhjc, -1, -1));
  }
}

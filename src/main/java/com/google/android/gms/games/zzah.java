/*
 * Stores a leaderboard ID and a time span at construction, then completes a task with the Intent
 * that zzj returns for them.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Sets the task result to the intent from zzj(leaderboardId, timeSpan, -1) on the GamesClientImpl instance.
 */
final class zzah extends com.google.android.gms.games.internal.api.zzac<Intent> {
  private String zzhjc;
  /**
   * Passed unchanged to zzj as its second argument, with no range check here.
   */
  private int zzhjd;

  zzah(LeaderboardsClient leaderboardsClient, String leaderboardId, int timeSpan) {
    zzhjc = leaderboardId;
    zzhjd = timeSpan;
  }

  @Override
  protected final void zza(GamesClientImpl gamesClient, TaskCompletionSource<Intent> taskCompletionSource) {
    taskCompletionSource.setResult(gamesClient.zzj(zzhjc, zzhjd, -1));
  }
}

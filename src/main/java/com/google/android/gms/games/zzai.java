/*
 * Stores a leaderboard ID, a time span and a collection at construction, then completes a task
 * with the Intent that zzj returns for all three.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Sets the task result to the intent from zzj(leaderboardId, timeSpan, leaderboardCollection) on the GamesClientImpl instance.
 */
final class zzai extends com.google.android.gms.games.internal.api.zzac<Intent> {
  private String zzhjc;
  private int zzhjd;
  /**
   * The third zzj argument. zzag and zzah fix it at -1, while here the caller chooses it.
   */
  private int zzhje;

  zzai(LeaderboardsClient leaderboardsClient, String leaderboardId, int timeSpan, int leaderboardCollection) {
    zzhjc = leaderboardId;
    zzhjd = timeSpan;
    zzhje = leaderboardCollection;
  }

  @Override
  protected final void zza(GamesClientImpl gamesClient, TaskCompletionSource<Intent> taskCompletionSource) {
    taskCompletionSource.setResult(gamesClient.zzj(zzhjc, zzhjd, zzhje));
  }
}

/*
 * Stores a leaderboard ID and a score, then submits them through GamesClientImpl.zza when the task
 * runs.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Calls zza(null, leaderboardId, score, null) on the GamesClientImpl instance.
 */
final class zzaj extends com.google.android.gms.games.internal.api.zzac<Void> {
  private String zzhjc;
  private long zzhjf;

  zzaj(LeaderboardsClient leaderboardsClient, String leaderboardId, long score) {
    zzhjc = leaderboardId;
    zzhjf = score;
  }

  @Override
  protected final void zza(GamesClientImpl gamesClient, TaskCompletionSource<Void> taskCompletionSource) {
    // The first and last arguments are null, so no score tag is sent with the score, whereas zzak
    // passes one.
    gamesClient.zza(null, zzhjc, zzhjf, null);
  }
}

/*
 * Works like zzaj, storing a leaderboard ID and a score for submission, but also keeps a tag from
 * the caller that is sent as the last zza argument.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Calls zza(null, leaderboardId, score, scoreTag) on the GamesClientImpl instance.
 */
final class zzak extends com.google.android.gms.games.internal.api.zzac<Void> {
  private String zzhjc;
  private long zzhjf;
  /**
   * Stored as given, so a null tag reaches zza in the same form that zzaj sends.
   */
  private String zzhjg;

  zzak(LeaderboardsClient leaderboardsClient, String leaderboardId, long score, String scoreTag) {
    zzhjc = leaderboardId;
    zzhjf = score;
    zzhjg = scoreTag;
  }

  @Override
  protected final void zza(GamesClientImpl gamesClient, TaskCompletionSource<Void> taskCompletionSource) {
    gamesClient.zza(null, zzhjc, zzhjf, zzhjg);
  }
}

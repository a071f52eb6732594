/*
 * Converts a generic Result from a leaderboard metadata load into its leaderboards.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.zzbo;
import com.google.android.gms.games.leaderboard.Leaderboards$LeaderboardMetadataResult;

/**
 * Extracts the leaderboards from a Leaderboards.LeaderboardMetadataResult, or returns null.
 */
final class zzal implements zzbo {
  @Override
  public final Object zzb(Result input) {
    // A null input yields null, and other Result types throw ClassCastException here.
    Leaderboards$LeaderboardMetadataResult result = (Leaderboards$LeaderboardMetadataResult) input;
    return result == null ? null : result.getLeaderboards();
  }
}

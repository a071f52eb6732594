/*
 * Converts a generic Result from a scores load into a LeaderboardsClient.LeaderboardScores that
 * holds the leaderboard and its scores.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.zzbo;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.Leaderboards$LoadScoresResult;

/**
 * Builds LeaderboardScores from a Leaderboards.LoadScoresResult, with the leaderboard frozen, or returns null.
 */
final class zzaf implements zzbo {
  @Override
  public final Object zzb(Result input) {
    Leaderboard frozenLeaderboard;
    LeaderboardsClient.LeaderboardScores leaderboardScores;
    Leaderboards$LoadScoresResult result = (Leaderboards$LoadScoresResult) input;
    if (result != null) {
      // getLeaderboard() is called twice, once to test it and once to freeze it. A missing
      // leaderboard still produces a LeaderboardScores, just with a null leaderboard.
      if (result.getLeaderboard() != null) {
        frozenLeaderboard = result.getLeaderboard().freeze();
      } else {
        frozenLeaderboard = null;
      }
      // The scores are passed on as returned and are not frozen, unlike the leaderboard.
      leaderboardScores = new LeaderboardsClient.LeaderboardScores(frozenLeaderboard, result.getScores());
    } else {
      leaderboardScores = null;
    }
    return leaderboardScores;
  }
}

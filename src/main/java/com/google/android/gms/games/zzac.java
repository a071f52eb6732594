/*
 * Converts a generic Result that carries a player's leaderboard score into a value for the caller.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.zzbo;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards$LoadPlayerScoreResult;

/**
 * Returns a frozen copy of the score of a Leaderboards.LoadPlayerScoreResult, or null.
 */
final class zzac implements zzbo {
  @Override
  public final Object zzb(Result input) {
    LeaderboardScore playerScore;
    Leaderboards$LoadPlayerScoreResult result = (Leaderboards$LoadPlayerScoreResult) input;
    // The score is assigned and tested in one condition, so a null result and a result with no
    // score both fall through to null.
    if (result != null && (playerScore = result.getScore()) != null) {
      return (LeaderboardScore) playerScore.freeze();
    }
    return null;
  }
}

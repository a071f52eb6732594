/*
 * Converts a generic Result from a score submission into its score data.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.zzbo;
import com.google.android.gms.games.leaderboard.Leaderboards$SubmitScoreResult;

/**
 * Extracts the score data from a Leaderboards.SubmitScoreResult, or returns null.
 */
final class zzae implements zzbo {
  @Override
  public final Object zzb(Result input) {
    // A null input yields null, and a Result of another type throws ClassCastException on this
    // cast.
    Leaderboards$SubmitScoreResult result = (Leaderboards$SubmitScoreResult) input;
    return result == null ? null : result.getScoreData();
  }
}

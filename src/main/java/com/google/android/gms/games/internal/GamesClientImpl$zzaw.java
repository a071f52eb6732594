/*
 * Load-scores result built from two DataHolders. The first is read once for its leaderboard, and
 * its first row is frozen into a LeaderboardEntity. The second goes to the base class and is
 * wrapped as the score buffer.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardEntity;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards$LoadScoresResult;

final class GamesClientImpl$zzaw extends GamesClientImpl$zzw
  implements Leaderboards$LoadScoresResult
{
  private final LeaderboardEntity zzhog;
  private final LeaderboardScoreBuffer zzhoh;

  GamesClientImpl$zzaw(DataHolder paramDataHolder1, DataHolder paramDataHolder2)
  {
    super(paramDataHolder2);
    // Only the temporary leaderboard buffer is released in finally, and the first holder is not
    // kept. With zero rows, getLeaderboard returns null.
    AbstractDataBuffer<Leaderboard> localAbstractDataBuffer = new LeaderboardBuffer(paramDataHolder1);
    try
    {
      if (localAbstractDataBuffer.getCount() > 0)
        this.zzhog = (LeaderboardEntity)localAbstractDataBuffer.get(0).freeze();
      else
        this.zzhog = null;
    }
    finally
    {
      localAbstractDataBuffer.release();
    }
    // The scores buffer is made after the leaderboard step and shares the second holder with the
    // base class.
    this.zzhoh = new LeaderboardScoreBuffer(paramDataHolder2);
  }

  @Override
  public final Leaderboard getLeaderboard()
  {
    return this.zzhog;
  }

  @Override
  public final LeaderboardScoreBuffer getScores()
  {
    return this.zzhoh;
  }
}

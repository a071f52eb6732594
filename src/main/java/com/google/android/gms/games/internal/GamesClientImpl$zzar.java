/*
 * Player score result. The first score row of the DataHolder is frozen into a
 * LeaderboardScoreEntity and kept. getScore returns that entity, or null when the holder has no
 * rows.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreEntity;
import com.google.android.gms.games.leaderboard.Leaderboards$LoadPlayerScoreResult;

final class GamesClientImpl$zzar extends GamesClientImpl$zzw
  implements Leaderboards$LoadPlayerScoreResult
{
  private final LeaderboardScoreEntity zzhoc;

  GamesClientImpl$zzar(DataHolder paramDataHolder)
  {
    super(paramDataHolder);
    AbstractDataBuffer<LeaderboardScore> localAbstractDataBuffer = new LeaderboardScoreBuffer(paramDataHolder);
    // The temporary buffer is released in finally, so the score is frozen before then. The holder
    // itself still goes to the base class, and the kept entity does not depend on the buffer.
    try
    {
      if (localAbstractDataBuffer.getCount() > 0)
        this.zzhoc = (LeaderboardScoreEntity)localAbstractDataBuffer.get(0).freeze();
      else
        this.zzhoc = null;
    }
    finally
    {
      localAbstractDataBuffer.release();
    }
  }

  @Override
  public final LeaderboardScore getScore()
  {
    return this.zzhoc;
  }
}

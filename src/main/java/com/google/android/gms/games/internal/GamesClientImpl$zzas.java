/*
 * Player stats result. The first row of the DataHolder is passed to
 * com.google.android.gms.games.stats.zza, and the object that creates is kept. getPlayerStats
 * returns it, or null when the holder has no rows.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.games.stats.PlayerStatsBuffer;
import com.google.android.gms.games.stats.Stats$LoadPlayerStatsResult;

final class GamesClientImpl$zzas extends GamesClientImpl$zzw
  implements Stats$LoadPlayerStatsResult
{
  private final PlayerStats zzhod;

  GamesClientImpl$zzas(DataHolder paramDataHolder)
  {
    super(paramDataHolder);
    AbstractDataBuffer<PlayerStats> localAbstractDataBuffer = new PlayerStatsBuffer(paramDataHolder);
    try
    {
      // The stats object is built from the row while the buffer is still open. The buffer is then
      // released in finally whether or not construction throws.
      if (localAbstractDataBuffer.getCount() > 0)
        this.zzhod = new com.google.android.gms.games.stats.zza(localAbstractDataBuffer.get(0));
      else
        this.zzhod = null;
    }
    finally
    {
      localAbstractDataBuffer.release();
    }
  }

  @Override
  public final PlayerStats getPlayerStats()
  {
    return this.zzhod;
  }
}

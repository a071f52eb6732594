package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.Players$LoadPlayersResult;

/**
 * Players result. The DataHolder goes to the base class and is wrapped once in a PlayerBuffer, and
 * getPlayers always returns that single buffer.
 */
final class GamesClientImpl$zzat extends GamesClientImpl$zzw
  implements Players$LoadPlayersResult
{
  private final PlayerBuffer zzhoe;

  GamesClientImpl$zzat(DataHolder paramDataHolder)
  {
    super(paramDataHolder);
    this.zzhoe = new PlayerBuffer(paramDataHolder);
  }

  @Override
  public final PlayerBuffer getPlayers()
  {
    return this.zzhoe;
  }
}

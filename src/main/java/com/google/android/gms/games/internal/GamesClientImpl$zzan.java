/*
 * Games result. The DataHolder goes to the base class and is wrapped once in a GameBuffer, and
 * getGames always returns that single buffer.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.GameBuffer;
import com.google.android.gms.games.GamesMetadata$LoadGamesResult;

final class GamesClientImpl$zzan extends GamesClientImpl$zzw
  implements GamesMetadata$LoadGamesResult
{
  private final GameBuffer zzhnz;

  GamesClientImpl$zzan(DataHolder paramDataHolder)
  {
    super(paramDataHolder);
    this.zzhnz = new GameBuffer(paramDataHolder);
  }

  @Override
  public final GameBuffer getGames()
  {
    return this.zzhnz;
  }
}

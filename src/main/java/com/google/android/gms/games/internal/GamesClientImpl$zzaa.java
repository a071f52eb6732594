/*
 * Result type for starting a turn-based match; it adds no behaviour and hands its DataHolder
 * straight to GamesClientImpl$zzcr.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer$InitiateMatchResult;

final class GamesClientImpl$zzaa extends GamesClientImpl$zzcr
  implements TurnBasedMultiplayer$InitiateMatchResult
{
  GamesClientImpl$zzaa(DataHolder paramDataHolder)
  {
    super(paramDataHolder);
  }
}

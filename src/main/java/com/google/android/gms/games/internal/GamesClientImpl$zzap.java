/*
 * Result type for loading one turn-based match; it adds nothing and hands its DataHolder to
 * GamesClientImpl$zzcr.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer$LoadMatchResult;

final class GamesClientImpl$zzap extends GamesClientImpl$zzcr
  implements TurnBasedMultiplayer$LoadMatchResult
{
  GamesClientImpl$zzap(DataHolder paramDataHolder)
  {
    super(paramDataHolder);
  }
}

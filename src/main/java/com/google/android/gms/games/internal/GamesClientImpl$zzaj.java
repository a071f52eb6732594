/*
 * Result type for leaving a turn-based match; it adds nothing and hands its DataHolder to
 * GamesClientImpl$zzcr.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer$LeaveMatchResult;

final class GamesClientImpl$zzaj extends GamesClientImpl$zzcr
  implements TurnBasedMultiplayer$LeaveMatchResult
{
  GamesClientImpl$zzaj(DataHolder paramDataHolder)
  {
    super(paramDataHolder);
  }
}

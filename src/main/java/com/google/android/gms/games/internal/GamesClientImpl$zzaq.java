/*
 * Load-matches result built from a Status and a Bundle. The bundle is turned into a
 * LoadMatchesResponse when the object is built. getMatches returns that one response, getStatus
 * returns the given status, and release is passed on to the response.
 */
package com.google.android.gms.games.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer$LoadMatchesResult;

final class GamesClientImpl$zzaq
  implements TurnBasedMultiplayer$LoadMatchesResult
{
  private final LoadMatchesResponse zzhob;
  private final Status mStatus;

  GamesClientImpl$zzaq(Status paramStatus, Bundle paramBundle)
  {
    this.mStatus = paramStatus;
    this.zzhob = new LoadMatchesResponse(paramBundle);
  }

  @Override
  public final LoadMatchesResponse getMatches()
  {
    return this.zzhob;
  }

  @Override
  public final Status getStatus()
  {
    return this.mStatus;
  }

  @Override
  public final void release()
  {
    this.zzhob.release();
  }
}

/*
 * Load-requests result holding a Status and a Bundle of DataHolders keyed by request type.
 * getRequests maps a type number to a key and wraps the matching holder in a new
 * GameRequestBuffer. release closes every holder in the bundle.
 */
package com.google.android.gms.games.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.request.GameRequestBuffer;
import com.google.android.gms.games.request.Requests$LoadRequestsResult;

final class GamesClientImpl$zzav
  implements Requests$LoadRequestsResult
{
  private final Status mStatus;
  private final Bundle zzhof;

  GamesClientImpl$zzav(Status paramStatus, Bundle paramBundle)
  {
    this.mStatus = paramStatus;
    this.zzhof = paramBundle;
  }

  @Override
  public final GameRequestBuffer getRequests(int paramInt)
  {
    // The request type selects the bundle key holding that type's data.
    String requestKey;
    switch (paramInt)
    {
    case 1:
      requestKey = "GIFT";
      break;
    case 2:
      requestKey = "WISH";
      break;
    // Any other number, for example 3, is logged under the RequestType tag and mapped to
    // UNKNOWN_TYPE. That gives null unless the bundle holds that key.
    default:
      // 33 is only the builder's starting capacity; a longer message still grows the builder.
      String message = new StringBuilder(33).append("Unknown request type: ").append(paramInt).toString();
      zzf.zzw("RequestType", message);
      requestKey = "UNKNOWN_TYPE";
      break;
    }
    GameRequestBuffer localGameRequestBuffer;
    // A missing key gives null rather than an empty buffer, so callers must check for null.
    if (!this.zzhof.containsKey(requestKey))
    {
      localGameRequestBuffer = null;
    }
    else
    {
      DataHolder localDataHolder = (DataHolder)this.zzhof.get(requestKey);
      localGameRequestBuffer = new GameRequestBuffer(localDataHolder);
    }
    return localGameRequestBuffer;
  }

  @Override
  public final Status getStatus()
  {
    return this.mStatus;
  }

  @Override
  public final void release()
  {
    for (String key : this.zzhof.keySet())
    {
      // Null entries are skipped. Each getRequests call makes a new buffer over these same
      // holders, so closing them here affects every buffer already returned.
      DataHolder localDataHolder = (DataHolder)this.zzhof.getParcelable(key);
      if (localDataHolder != null)
        localDataHolder.close();
    }
  }
}

/*
 * Forwards turn-based match events to a listener holder. A removal sends the match ID in a
 * GamesClientImpl$zzay. For a received DataHolder, the first match is frozen and sent in a
 * GamesClientImpl$zzba.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzcl;
import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer;

final class GamesClientImpl$zzaz extends zza
{
  private final zzcl<OnTurnBasedMatchUpdateReceivedListener> zzglx;

  GamesClientImpl$zzaz(zzcl<OnTurnBasedMatchUpdateReceivedListener> paramListenerHolder)
  {
    this.zzglx = paramListenerHolder;
  }

  @Override
  public final void onTurnBasedMatchRemoved(String paramString)
  {
    this.zzglx.zza(new GamesClientImpl$zzay(paramString));
  }

  @Override
  public final void zzt(DataHolder paramDataHolder)
  {
    AbstractDataBuffer<TurnBasedMatch> localAbstractDataBuffer = new TurnBasedMatchBuffer(paramDataHolder);
    TurnBasedMatch localMatch = null;
    // The buffer is released in finally whatever happens, so the match is frozen into a copy that
    // does not depend on the buffer before that release.
    try
    {
      if (localAbstractDataBuffer.getCount() > 0)
        localMatch = localAbstractDataBuffer.get(0).freeze();
    }
    finally
    {
      localAbstractDataBuffer.release();
    }
    // A holder with zero rows leaves the match null, and then no listener is notified.
    if (localMatch != null)
      this.zzglx.zza(new GamesClientImpl$zzba(localMatch));
  }
}

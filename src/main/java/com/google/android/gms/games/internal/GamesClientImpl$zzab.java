/*
 * Forwards invitation events to a listener holder. A removal passes the invitation ID string along
 * in a GamesClientImpl$zzad. For a received DataHolder, it reads the first invitation, freezes it
 * and delivers it in a GamesClientImpl$zzac.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzcl;
import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;

final class GamesClientImpl$zzab extends zza
{
  private final zzcl<OnInvitationReceivedListener> zzglx;

  GamesClientImpl$zzab(zzcl<OnInvitationReceivedListener> paramListenerHolder)
  {
    this.zzglx = paramListenerHolder;
  }

  @Override
  public final void onInvitationRemoved(String paramString)
  {
    this.zzglx.zza(new GamesClientImpl$zzad(paramString));
  }

  @Override
  public final void zzn(DataHolder paramDataHolder)
  {
    AbstractDataBuffer<Invitation> localInvitationBuffer = new InvitationBuffer(paramDataHolder);
    Invitation localInvitation = null;
    // The buffer is released in finally even if reading throws, so the invitation has to be frozen
    // into a copy that does not depend on the buffer before that release.
    try
    {
      if (localInvitationBuffer.getCount() > 0)
        localInvitation = localInvitationBuffer.get(0).freeze();
    }
    finally
    {
      localInvitationBuffer.release();
    }
    // A holder with zero rows leaves the invitation null, and then the listener is not notified at
    // all.
    if (localInvitation != null)
      this.zzglx.zza(new GamesClientImpl$zzac(localInvitation));
  }
}

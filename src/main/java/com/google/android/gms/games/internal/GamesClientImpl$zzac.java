/*
 * Notifier carrying one invitation. zzt casts the object it gets to OnInvitationReceivedListener
 * and calls onInvitationReceived, so any other type throws ClassCastException. zzaho does nothing.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzco;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;

final class GamesClientImpl$zzac
  implements zzco
{
  private final Invitation zzhnu;

  GamesClientImpl$zzac(Invitation paramInvitation)
  {
    this.zzhnu = paramInvitation;
  }

  @Override
  public final void zzaho()
  {
  }

  @Override
  public final void zzt(Object paramObject)
  {
    ((OnInvitationReceivedListener)paramObject).onInvitationReceived(this.zzhnu);
  }
}

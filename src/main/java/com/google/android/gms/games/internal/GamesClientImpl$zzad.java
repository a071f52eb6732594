/*
 * Notifier carrying an invitation ID string. zzt casts its argument to
 * OnInvitationReceivedListener and reports onInvitationRemoved with that string; zzaho is empty.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzco;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;

final class GamesClientImpl$zzad
  implements zzco
{
  private final String zzdyn;

  GamesClientImpl$zzad(String paramString)
  {
    this.zzdyn = paramString;
  }

  @Override
  public final void zzaho()
  {
  }

  @Override
  public final void zzt(Object paramObject)
  {
    ((OnInvitationReceivedListener)paramObject).onInvitationRemoved(this.zzdyn);
  }
}

/*
 * Completes a pending load-invitations call. When zzm delivers a DataHolder, it wraps it in
 * GamesClientImpl$zzao and sets that as the result on the holder given at construction.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.multiplayer.Invitations$LoadInvitationsResult;

final class GamesClientImpl$zzae extends zza
{
  private final com.google.android.gms.common.api.internal.zzn<Invitations$LoadInvitationsResult> zzfzm;

  GamesClientImpl$zzae(com.google.android.gms.common.api.internal.zzn<Invitations$LoadInvitationsResult> paramResultHolder)
  {
    // The holder is checked when this object is built, so a null holder is caught here rather than
    // when a result arrives.
    this.zzfzm = zzbq.checkNotNull(paramResultHolder, "Holder must not be null");
  }

  @Override
  public final void zzm(DataHolder paramDataHolder)
  {
    this.zzfzm.setResult(new GamesClientImpl$zzao(paramDataHolder));
  }
}

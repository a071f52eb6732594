/*
 * Completes a pending load-scores call. zza receives two DataHolders and sets a
 * GamesClientImpl$zzaw built from them as the result on the holder given at construction.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.leaderboard.Leaderboards$LoadScoresResult;

final class GamesClientImpl$zzah extends zza
{
  private final com.google.android.gms.common.api.internal.zzn<Leaderboards$LoadScoresResult> zzfzm;

  GamesClientImpl$zzah(com.google.android.gms.common.api.internal.zzn<Leaderboards$LoadScoresResult> paramResultHolder)
  {
    this.zzfzm = zzbq.checkNotNull(paramResultHolder, "Holder must not be null");
  }

  @Override
  public final void zza(DataHolder paramDataHolder1, DataHolder paramDataHolder2)
  {
    // Order matters: the first holder supplies the leaderboard, and the second supplies the scores
    // and goes to the result's base class.
    this.zzfzm.setResult(new GamesClientImpl$zzaw(paramDataHolder1, paramDataHolder2));
  }
}

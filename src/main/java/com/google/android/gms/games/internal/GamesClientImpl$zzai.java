/*
 * Completes a pending leaderboard metadata call. When zzh delivers a DataHolder, it wraps it in
 * GamesClientImpl$zzag and sets that as the result on the holder checked at construction.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.leaderboard.Leaderboards$LeaderboardMetadataResult;

final class GamesClientImpl$zzai extends zza
{
  private final com.google.android.gms.common.api.internal.zzn<Leaderboards$LeaderboardMetadataResult> zzfzm;

  GamesClientImpl$zzai(com.google.android.gms.common.api.internal.zzn<Leaderboards$LeaderboardMetadataResult> paramResultHolder)
  {
    this.zzfzm = zzbq.checkNotNull(paramResultHolder, "Holder must not be null");
  }

  @Override
  public final void zzh(DataHolder paramDataHolder)
  {
    this.zzfzm.setResult(new GamesClientImpl$zzag(paramDataHolder));
  }
}

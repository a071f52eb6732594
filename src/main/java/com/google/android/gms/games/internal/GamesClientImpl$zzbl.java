/*
 * Receives a DataHolder through zzab, wraps it in GamesClientImpl$zzar and sets that as the result
 * on the holder given at construction.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.leaderboard.Leaderboards$LoadPlayerScoreResult;

final class GamesClientImpl$zzbl extends zza {
    private final com.google.android.gms.common.api.internal.zzn<Leaderboards$LoadPlayerScoreResult> zzfzm;

    /**
     * checkNotNull rejects a null holder here, so zzab needs no null check of its own when the
     * data arrives.
     */
    GamesClientImpl$zzbl(com.google.android.gms.common.api.internal.zzn<Leaderboards$LoadPlayerScoreResult> resultHolder) {
        this.zzfzm = zzbq.checkNotNull(resultHolder, "Holder must not be null");
    }

    @Override
    public final void zzab(DataHolder dataHolder) {
        this.zzfzm.setResult(new GamesClientImpl$zzar(dataHolder));
    }
}

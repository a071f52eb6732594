/*
 * Delivers player-list results: both zzj and zzk wrap their DataHolder in GamesClientImpl$zzat and
 * set it on the single holder fixed at construction.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.Players$LoadPlayersResult;

final class GamesClientImpl$zzbn extends zza {
    private final com.google.android.gms.common.api.internal.zzn<Players$LoadPlayersResult> zzfzm;

    GamesClientImpl$zzbn(com.google.android.gms.common.api.internal.zzn<Players$LoadPlayersResult> resultHolder) {
        this.zzfzm = zzbq.checkNotNull(resultHolder, "Holder must not be null");
    }

    @Override
    public final void zzj(DataHolder dataHolder) {
        this.zzfzm.setResult(new GamesClientImpl$zzat(dataHolder));
    }

    /**
     * zzk does exactly what zzj does, so both entry points reach the same holder with the same
     * result type.
     */
    @Override
    public final void zzk(DataHolder dataHolder) {
        this.zzfzm.setResult(new GamesClientImpl$zzat(dataHolder));
    }
}

/*
 * Turns a DataHolder arriving through zzaj into a GamesClientImpl$zzas and sets it as the
 * player-stats result on the stored holder.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.stats.Stats$LoadPlayerStatsResult;

final class GamesClientImpl$zzbm extends zza {
    private final com.google.android.gms.common.api.internal.zzn<Stats$LoadPlayerStatsResult> zzfzm;

    /**
     * A null holder fails checkNotNull with the message shown, so the error appears at
     * construction rather than on delivery.
     */
    public GamesClientImpl$zzbm(com.google.android.gms.common.api.internal.zzn<Stats$LoadPlayerStatsResult> resultHolder) {
        this.zzfzm = zzbq.checkNotNull(resultHolder, "Holder must not be null");
    }

    @Override
    public final void zzaj(DataHolder dataHolder) {
        this.zzfzm.setResult(new GamesClientImpl$zzas(dataHolder));
    }
}

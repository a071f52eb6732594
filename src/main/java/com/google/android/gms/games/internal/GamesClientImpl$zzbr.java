/*
 * Claim-milestone callback: zzaf combines the incoming DataHolder with the milestone id kept from
 * construction into a GamesClientImpl$zzp result for the holder.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.quest.Quests$ClaimMilestoneResult;

final class GamesClientImpl$zzbr extends zza {
    private final com.google.android.gms.common.api.internal.zzn<Quests$ClaimMilestoneResult> zzhos;
    private final String zzhot;

    /**
     * Both the holder and the milestone id are checked for null here, so zzaf can pass the id on
     * without checking it again.
     */
    public GamesClientImpl$zzbr(com.google.android.gms.common.api.internal.zzn<Quests$ClaimMilestoneResult> resultHolder, String milestoneId) {
        this.zzhos = zzbq.checkNotNull(resultHolder, "Holder must not be null");
        this.zzhot = zzbq.checkNotNull(milestoneId, "MilestoneId must not be null");
    }

    @Override
    public final void zzaf(DataHolder dataHolder) {
        this.zzhos.setResult(new GamesClientImpl$zzp(dataHolder, this.zzhot));
    }
}

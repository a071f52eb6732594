/*
 * Accept-quest callback: zzag wraps the incoming DataHolder in GamesClientImpl$zzd and sets it on
 * the result holder. checkNotNull makes sure that holder is non-null from construction onward.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.quest.Quests$AcceptQuestResult;

final class GamesClientImpl$zzbp extends zza {
    private final com.google.android.gms.common.api.internal.zzn<Quests$AcceptQuestResult> zzhor;

    public GamesClientImpl$zzbp(com.google.android.gms.common.api.internal.zzn<Quests$AcceptQuestResult> resultHolder) {
        this.zzhor = zzbq.checkNotNull(resultHolder, "Holder must not be null");
    }

    @Override
    public final void zzag(DataHolder dataHolder) {
        this.zzhor.setResult(new GamesClientImpl$zzd(dataHolder));
    }
}

/*
 * Load-quests callback: zzai wraps the DataHolder in GamesClientImpl$zzau and sets it on the
 * holder, which the constructor requires to be non-null through checkNotNull.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.quest.Quests$LoadQuestsResult;

final class GamesClientImpl$zzbt extends zza {
    private final com.google.android.gms.common.api.internal.zzn<Quests$LoadQuestsResult> zzhou;

    public GamesClientImpl$zzbt(com.google.android.gms.common.api.internal.zzn<Quests$LoadQuestsResult> resultHolder) {
        this.zzhou = zzbq.checkNotNull(resultHolder, "Holder must not be null");
    }

    @Override
    public final void zzai(DataHolder dataHolder) {
        this.zzhou.setResult(new GamesClientImpl$zzau(dataHolder));
    }
}

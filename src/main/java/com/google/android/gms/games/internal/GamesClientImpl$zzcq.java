/*
 * Completes a single-match load: zzp wraps the DataHolder in GamesClientImpl$zzap and sets it on
 * the load-match holder. The holder passes through checkNotNull when this object is constructed,
 * ahead of any callback.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzn;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer$LoadMatchResult;

final class GamesClientImpl$zzcq extends zza
{
    private final zzn<TurnBasedMultiplayer$LoadMatchResult> zzhpl;
    
    public GamesClientImpl$zzcq(final zzn<TurnBasedMultiplayer$LoadMatchResult> loadMatchHolder) {
        this.zzhpl = zzbq.checkNotNull(loadMatchHolder, "Holder must not be null");
    }
    
    @Override
    public final void zzp(final DataHolder dataHolder) {
        this.zzhpl.setResult(new GamesClientImpl$zzap(dataHolder));
    }
}

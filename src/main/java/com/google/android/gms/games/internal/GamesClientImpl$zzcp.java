/*
 * Completes a turn-based leave: zzs wraps the DataHolder in GamesClientImpl$zzaj and sets it on
 * the leave holder. The holder passes through checkNotNull when this object is constructed, ahead
 * of any callback.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzn;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer$LeaveMatchResult;

final class GamesClientImpl$zzcp extends zza
{
    private final zzn<TurnBasedMultiplayer$LeaveMatchResult> zzhpk;
    
    public GamesClientImpl$zzcp(final zzn<TurnBasedMultiplayer$LeaveMatchResult> leaveHolder) {
        this.zzhpk = zzbq.checkNotNull(leaveHolder, "Holder must not be null");
    }
    
    @Override
    public final void zzs(final DataHolder dataHolder) {
        this.zzhpk.setResult(new GamesClientImpl$zzaj(dataHolder));
    }
}

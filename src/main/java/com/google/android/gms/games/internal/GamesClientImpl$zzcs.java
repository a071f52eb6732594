/*
 * Completes a turn-based update: zzr wraps the DataHolder in GamesClientImpl$zzcv, which keeps a
 * frozen copy of the first match in the buffer, and sets it on the update holder checked at
 * construction.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzn;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer$UpdateMatchResult;

final class GamesClientImpl$zzcs extends zza
{
    private final zzn<TurnBasedMultiplayer$UpdateMatchResult> zzhpm;
    
    public GamesClientImpl$zzcs(final zzn<TurnBasedMultiplayer$UpdateMatchResult> updateHolder) {
        this.zzhpm = zzbq.checkNotNull(updateHolder, "Holder must not be null");
    }
    
    @Override
    public final void zzr(final DataHolder dataHolder) {
        this.zzhpm.setResult(new GamesClientImpl$zzcv(dataHolder));
    }
}

/*
 * Completes a turn-based initiate: zzq wraps the DataHolder in GamesClientImpl$zzaa and sets it on
 * the initiate holder. The holder goes through checkNotNull, with a message, when the object is
 * built, before any callback can run.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzn;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer$InitiateMatchResult;

final class GamesClientImpl$zzco extends zza
{
    private final zzn<TurnBasedMultiplayer$InitiateMatchResult> zzhpj;
    
    public GamesClientImpl$zzco(final zzn<TurnBasedMultiplayer$InitiateMatchResult> initiateHolder) {
        this.zzhpj = zzbq.checkNotNull(initiateHolder, "Holder must not be null");
    }
    
    @Override
    public final void zzq(final DataHolder dataHolder) {
        this.zzhpj.setResult(new GamesClientImpl$zzaa(dataHolder));
    }
}

/*
 * Completes a turn-based cancel: zzi maps the integer code to a Status through
 * GamesStatusCodes.zzdh and pairs it with the string in a GamesClientImpl$zzg for the cancel
 * holder, so no DataHolder is read.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzn;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer$CancelMatchResult;

final class GamesClientImpl$zzcn extends zza
{
    private final zzn<TurnBasedMultiplayer$CancelMatchResult> zzhpi;
    
    public GamesClientImpl$zzcn(final zzn<TurnBasedMultiplayer$CancelMatchResult> cancelHolder) {
        this.zzhpi = zzbq.checkNotNull(cancelHolder, "Holder must not be null");
    }
    
    @Override
    public final void zzi(final int n, final String s) {
        this.zzhpi.setResult(new GamesClientImpl$zzg(GamesStatusCodes.zzdh(n), s));
    }
}

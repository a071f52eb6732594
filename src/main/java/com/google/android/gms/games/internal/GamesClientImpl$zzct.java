/*
 * Completes a load of several turn-based matches: zzb converts the integer code to a Status
 * through GamesStatusCodes.zzdh and hands it, together with the Bundle, to GamesClientImpl$zzaq
 * for the holder.
 */
package com.google.android.gms.games.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.zzn;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer$LoadMatchesResult;

final class GamesClientImpl$zzct extends zza
{
    private final zzn<TurnBasedMultiplayer$LoadMatchesResult> zzhpn;
    
    public GamesClientImpl$zzct(final zzn<TurnBasedMultiplayer$LoadMatchesResult> loadMatchesHolder) {
        this.zzhpn = zzbq.checkNotNull(loadMatchesHolder, "Holder must not be null");
    }
    
    @Override
    public final void zzb(final int n, final Bundle bundle) {
        // The class loader is set before the Bundle is passed on, so later reads of parcelable
        // values inside it can resolve this package's classes.
        bundle.setClassLoader(this.getClass().getClassLoader());
        this.zzhpn.setResult(new GamesClientImpl$zzaq(GamesStatusCodes.zzdh(n), bundle));
    }
}

/*
 * Load-requests callback: zzc converts the status code with GamesStatusCodes.zzdh and sets a
 * GamesClientImpl$zzav, built from that status and the Bundle, on the holder.
 */
package com.google.android.gms.games.internal;

import android.os.Bundle;

import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.request.Requests$LoadRequestsResult;

final class GamesClientImpl$zzbz extends zza {
    private final com.google.android.gms.common.api.internal.zzn<Requests$LoadRequestsResult> zzhoz;

    public GamesClientImpl$zzbz(com.google.android.gms.common.api.internal.zzn<Requests$LoadRequestsResult> resultHolder) {
        this.zzhoz = zzbq.checkNotNull(resultHolder, "Holder must not be null");
    }

    @Override
    public final void zzc(int statusCode, Bundle bundle) {
        // The Bundle's class loader is set first so Parcelable values in it can be unmarshalled
        // with this class's loader; a null Bundle throws here.
        bundle.setClassLoader(getClass().getClassLoader());
        this.zzhoz.setResult(new GamesClientImpl$zzav(GamesStatusCodes.zzdh(statusCode), bundle));
    }
}

/*
 * Completes a call that yields a plain Status: when zzaiu fires, the holder given at construction
 * always receives the status built by GamesStatusCodes.zzdh from code 0, because this callback
 * carries no code of its own.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.zzn;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.GamesStatusCodes;

final class GamesClientImpl$zzcg extends zza
{
    private final zzn<Status> zzfzm;
    
    public GamesClientImpl$zzcg(final zzn<Status> statusHolder) {
        this.zzfzm = zzbq.checkNotNull(statusHolder, "Holder must not be null");
    }
    
    @Override
    public final void zzaiu() {
        this.zzfzm.setResult(GamesStatusCodes.zzdh(0));
    }
}

/*
 * Completes a snapshot delete: zzj receives an integer and a string and passes both unchanged into
 * a GamesClientImpl$zzs result for the delete holder; no DataHolder is involved in this path.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzn;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.snapshot.Snapshots$DeleteSnapshotResult;

final class GamesClientImpl$zzci extends zza
{
    private final zzn<Snapshots$DeleteSnapshotResult> zzfzm;
    
    public GamesClientImpl$zzci(final zzn<Snapshots$DeleteSnapshotResult> deleteHolder) {
        this.zzfzm = zzbq.checkNotNull(deleteHolder, "Holder must not be null");
    }
    
    @Override
    public final void zzj(final int n, final String s) {
        this.zzfzm.setResult(new GamesClientImpl$zzs(n, s));
    }
}

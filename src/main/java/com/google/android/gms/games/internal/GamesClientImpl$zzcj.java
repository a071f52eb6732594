/*
 * Completes an open-snapshot call through either of two zza callbacks. Both produce a
 * GamesClientImpl$zzbc for the same holder and differ only in how much arrives with the
 * DataHolder: one contents object, or a string plus three.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzn;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.snapshot.Snapshots$OpenSnapshotResult;

final class GamesClientImpl$zzcj extends zza
{
    private final zzn<Snapshots$OpenSnapshotResult> zzhpf;
    
    public GamesClientImpl$zzcj(final zzn<Snapshots$OpenSnapshotResult> openHolder) {
        this.zzhpf = zzbq.checkNotNull(openHolder, "Holder must not be null");
    }
    
    @Override
    public final void zza(final DataHolder dataHolder, final com.google.android.gms.drive.zzc contents) {
        // Single-contents form: only the DataHolder and one contents object reach the result.
        this.zzhpf.setResult(new GamesClientImpl$zzbc(dataHolder, contents));
    }
    
    @Override
    public final void zza(final DataHolder dataHolder, final String s, final com.google.android.gms.drive.zzc firstContents, final com.google.android.gms.drive.zzc secondContents, final com.google.android.gms.drive.zzc thirdContents) {
        // The string and all three contents objects are passed on in the order they were received.
        this.zzhpf.setResult(new GamesClientImpl$zzbc(dataHolder, s, firstContents, secondContents, thirdContents));
    }
}

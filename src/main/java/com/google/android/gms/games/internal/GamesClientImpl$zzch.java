/*
 * Completes a snapshot commit: the DataHolder that arrives through zzae is wrapped in
 * GamesClientImpl$zzq and handed to the commit holder, which passed through checkNotNull when this
 * object was built.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzn;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.snapshot.Snapshots$CommitSnapshotResult;

final class GamesClientImpl$zzch extends zza
{
    private final zzn<Snapshots$CommitSnapshotResult> zzhpe;
    
    public GamesClientImpl$zzch(final zzn<Snapshots$CommitSnapshotResult> commitHolder) {
        this.zzhpe = zzbq.checkNotNull(commitHolder, "Holder must not be null");
    }
    
    @Override
    public final void zzae(final DataHolder dataHolder) {
        this.zzhpe.setResult(new GamesClientImpl$zzq(dataHolder));
    }
}

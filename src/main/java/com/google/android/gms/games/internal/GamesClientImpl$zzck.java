/*
 * Completes a snapshot listing: zzad wraps the DataHolder in GamesClientImpl$zzax and sets it on
 * the load holder. The holder passed through checkNotNull when it was stored, before any callback
 * can use it.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzn;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.snapshot.Snapshots$LoadSnapshotsResult;

final class GamesClientImpl$zzck extends zza
{
    private final zzn<Snapshots$LoadSnapshotsResult> zzhpg;
    
    public GamesClientImpl$zzck(final zzn<Snapshots$LoadSnapshotsResult> loadHolder) {
        this.zzhpg = zzbq.checkNotNull(loadHolder, "Holder must not be null");
    }
    
    @Override
    public final void zzad(final DataHolder dataHolder) {
        this.zzhpg.setResult(new GamesClientImpl$zzax(dataHolder));
    }
}

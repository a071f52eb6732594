// Stand-in (outside games library): result of a snapshot commit
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.snapshot.Snapshots$CommitSnapshotResult;

final class GamesClientImpl$zzq extends GamesClientImpl$zzw implements Snapshots$CommitSnapshotResult {
    GamesClientImpl$zzq(DataHolder dataHolder) {
        super(dataHolder);
    }
}

// Stand-in (outside games library): result of a snapshot deletion
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshots$DeleteSnapshotResult;

final class GamesClientImpl$zzs implements Snapshots$DeleteSnapshotResult {
    private final Status status;

    /**
     * Drops snapshotId; the library returns it via getSnapshotId.
     */
    GamesClientImpl$zzs(int statusCode, String snapshotId) {
        status = GamesStatusCodes.zzdh(statusCode);
    }

    @Override
    public Status getStatus() {
        return status;
    }
}

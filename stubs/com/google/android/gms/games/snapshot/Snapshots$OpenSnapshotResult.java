// Stand-in (outside games library): snapshot open result
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.Result;

public interface Snapshots$OpenSnapshotResult extends Result {
    String getConflictId();
    Snapshot getConflictingSnapshot();
    SnapshotContents getResolutionSnapshotContents();
    Snapshot getSnapshot();
}

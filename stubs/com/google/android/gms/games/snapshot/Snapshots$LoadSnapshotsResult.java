// Stand-in (outside games library): snapshots load result
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.Result;

public interface Snapshots$LoadSnapshotsResult extends Result {
    SnapshotMetadataBuffer getSnapshots();
}

// Stand-in (outside games library): snapshot deletion result
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.Result;

public interface Snapshots$DeleteSnapshotResult extends Result {
}

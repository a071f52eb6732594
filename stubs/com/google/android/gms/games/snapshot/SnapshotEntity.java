// Stand-in (outside games library): a saved game: its metadata and contents
package com.google.android.gms.games.snapshot;

public final class SnapshotEntity implements Snapshot {
    public SnapshotEntity(SnapshotMetadata metadata, SnapshotContents contents) {
    }
}

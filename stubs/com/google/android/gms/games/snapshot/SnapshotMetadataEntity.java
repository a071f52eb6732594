// Stand-in (outside games library): saved-game metadata copied out of its buffer
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataEntity implements SnapshotMetadata {
    public SnapshotMetadataEntity(SnapshotMetadata metadata) {
    }
}

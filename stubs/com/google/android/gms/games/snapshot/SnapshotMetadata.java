// Stand-in (outside games library): metadata of a saved game, type only
package com.google.android.gms.games.snapshot;

public interface SnapshotMetadata {
}

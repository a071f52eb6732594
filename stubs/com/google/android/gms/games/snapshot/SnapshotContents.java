// Stand-in (outside games library): contents of a saved game, type only
package com.google.android.gms.games.snapshot;

public interface SnapshotContents {
}

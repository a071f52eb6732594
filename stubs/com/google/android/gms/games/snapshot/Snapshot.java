// Stand-in (outside games library): a saved game, type only
package com.google.android.gms.games.snapshot;

public interface Snapshot {
}

// Stand-in (outside games library): saved-game contents over a contents handle
package com.google.android.gms.games.snapshot;

import com.google.android.gms.drive.zzc;

public final class zza implements SnapshotContents {
    public zza(zzc contents) {
    }
}

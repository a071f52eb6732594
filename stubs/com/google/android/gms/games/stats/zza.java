// Stand-in (outside games library): player statistics copied from a buffer row
package com.google.android.gms.games.stats;

public final class zza implements PlayerStats {
    public zza(PlayerStats stats) {
    }
}

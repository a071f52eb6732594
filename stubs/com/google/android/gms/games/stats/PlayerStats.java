// Stand-in (outside games library): statistics of a player, type only
package com.google.android.gms.games.stats;

public interface PlayerStats {
}

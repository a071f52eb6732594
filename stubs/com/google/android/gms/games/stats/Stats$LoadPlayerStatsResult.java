// Stand-in (outside games library): player statistics load result
package com.google.android.gms.games.stats;

import com.google.android.gms.common.api.Result;

public interface Stats$LoadPlayerStatsResult extends Result {
    PlayerStats getPlayerStats();
}

// Stand-in (outside games library): turn-based matches load result
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Releasable;

public interface TurnBasedMultiplayer$LoadMatchesResult extends Result, Releasable {
    LoadMatchesResponse getMatches();
}

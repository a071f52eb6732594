// Stand-in (outside games library): turn-based match result
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Result;

public interface TurnBasedMultiplayer$UpdateMatchResult extends Result {
}

// Stand-in (outside games library): a turn-based match
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.data.Freezable;

public interface TurnBasedMatch extends Freezable<TurnBasedMatch> {
}

// Stand-in (outside games library): result of a match cancellation
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer$CancelMatchResult;

final class GamesClientImpl$zzg implements TurnBasedMultiplayer$CancelMatchResult {
    private final Status status;

    /**
     * Drops matchId; the library returns it via getMatchId.
     */
    GamesClientImpl$zzg(Status status, String matchId) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}

// Stand-in (outside games library): listener for turn-based match updates
package com.google.android.gms.games.multiplayer.turnbased;

public interface OnTurnBasedMatchUpdateReceivedListener {
    void onTurnBasedMatchReceived(TurnBasedMatch match);
    void onTurnBasedMatchRemoved(String matchId);
}

// Stand-in (outside games library): callback for a sent reliable message
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMultiplayer$ReliableMessageSentCallback {
    void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
}

// Stand-in (outside games library): listener for room status updates
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

/**
 * Unlike the public interface, this stub omits onConnectedToRoom and onDisconnectedFromRoom.
 */
public interface RoomStatusUpdateListener {
    void onRoomConnecting(Room room);
    void onRoomAutoMatching(Room room);
    void onP2PConnected(String participantId);
    void onP2PDisconnected(String participantId);
    void onPeerInvitedToRoom(Room room, List<String> participantIds);
    void onPeerDeclined(Room room, List<String> participantIds);
    void onPeerJoined(Room room, List<String> participantIds);
    void onPeerLeft(Room room, List<String> participantIds);
    void onPeersConnected(Room room, List<String> participantIds);
    void onPeersDisconnected(Room room, List<String> participantIds);
}

/*
 * Specializes GamesClientImpl$zza for peers joining: the DataHolder and participant ids go
 * unchanged to the base constructor, and the zza hook forwards the room and id list to
 * onPeerJoined.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

import java.util.ArrayList;

final class GamesClientImpl$zzbj extends GamesClientImpl$zza {
    GamesClientImpl$zzbj(DataHolder dataHolder, String[] participantIds) {
        super(dataHolder, participantIds);
    }

    @Override
    protected final void zza(RoomStatusUpdateListener roomStatusUpdateListener, Room room, ArrayList<String> arrayList) {
        roomStatusUpdateListener.onPeerJoined(room, arrayList);
    }
}

/*
 * Specializes GamesClientImpl$zza for peers disconnecting: the constructor hands the DataHolder
 * and participant ids to the base, and the overridden zza hook forwards the room and id list to
 * onPeersDisconnected.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

import java.util.ArrayList;

final class GamesClientImpl$zzbh extends GamesClientImpl$zza {
    GamesClientImpl$zzbh(DataHolder dataHolder, String[] participantIds) {
        super(dataHolder, participantIds);
    }

    @Override
    protected final void zza(RoomStatusUpdateListener roomStatusUpdateListener, Room room, ArrayList<String> arrayList) {
        roomStatusUpdateListener.onPeersDisconnected(room, arrayList);
    }
}

/*
 * Specializes GamesClientImpl$zza for peers connecting: the constructor passes the DataHolder and
 * participant ids straight to the base, and the overridden zza hook forwards the room and id list
 * to onPeersConnected.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

import java.util.ArrayList;

final class GamesClientImpl$zzbf extends GamesClientImpl$zza {
    GamesClientImpl$zzbf(DataHolder dataHolder, String[] participantIds) {
        super(dataHolder, participantIds);
    }

    @Override
    protected final void zza(RoomStatusUpdateListener roomStatusUpdateListener, Room room, ArrayList<String> arrayList) {
        roomStatusUpdateListener.onPeersConnected(room, arrayList);
    }
}

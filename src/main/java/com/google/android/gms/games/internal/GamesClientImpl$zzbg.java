/*
 * Specializes GamesClientImpl$zza for declined peers: the DataHolder and participant ids go
 * unchanged to the base constructor, and the zza hook passes the room and id list to
 * onPeerDeclined.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

import java.util.ArrayList;

final class GamesClientImpl$zzbg extends GamesClientImpl$zza {
    GamesClientImpl$zzbg(DataHolder dataHolder, String[] participantIds) {
        super(dataHolder, participantIds);
    }

    @Override
    protected final void zza(RoomStatusUpdateListener roomStatusUpdateListener, Room room, ArrayList<String> arrayList) {
        roomStatusUpdateListener.onPeerDeclined(room, arrayList);
    }
}

/*
 * Notifier that hands its DataHolder to the base class and, when invoked with a status listener
 * and a room, reports onRoomConnecting; GamesClientImpl$zzcc creates it from zzw.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

final class GamesClientImpl$zzce extends GamesClientImpl$zzc
{
    GamesClientImpl$zzce(DataHolder dataHolder) {
        super(dataHolder);
    }
    
    @Override
    public final void zza(RoomStatusUpdateListener roomStatusUpdateListener, Room room) {
        roomStatusUpdateListener.onRoomConnecting(room);
    }
}

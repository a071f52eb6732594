/*
 * Notifier that hands its DataHolder to the base class and, when invoked with a listener and a
 * room, reports the room as auto-matching; GamesClientImpl$zzcc creates it from zzx.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

final class GamesClientImpl$zzcb extends GamesClientImpl$zzc
{
    GamesClientImpl$zzcb(DataHolder dataHolder) {
        super(dataHolder);
    }
    
    @Override
    public final void zza(RoomStatusUpdateListener roomStatusUpdateListener, Room room) {
        roomStatusUpdateListener.onRoomAutoMatching(room);
    }
}

/*
 * Notifier for the room callbacks: it hands the DataHolder to the base class and, when invoked,
 * reports onRoomCreated with the status code first and the room second.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

final class GamesClientImpl$zzcf extends GamesClientImpl$zzb
{
    public GamesClientImpl$zzcf(DataHolder dataHolder) {
        super(dataHolder);
    }
    
    @Override
    public final void zza(RoomUpdateListener roomUpdateListener, Room room, int n) {
        roomUpdateListener.onRoomCreated(n, room);
    }
}

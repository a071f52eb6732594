/*
 * Abstract room-status notifier: the final zza casts the listener to RoomStatusUpdateListener,
 * turns the DataHolder into a Room via GamesClientImpl.zzak, and passes both to the abstract
 * two-argument zza that subclasses implement.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzal;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

abstract class GamesClientImpl$zzc extends zzal {
    GamesClientImpl$zzc(DataHolder dataHolder) {
        super(dataHolder);
    }

    protected abstract void zza(RoomStatusUpdateListener roomStatusUpdateListener, Room room);

    @Override
    protected final void zza(Object obj, DataHolder dataHolder) {
        zza((RoomStatusUpdateListener) obj, GamesClientImpl.zzak(dataHolder));
    }
}

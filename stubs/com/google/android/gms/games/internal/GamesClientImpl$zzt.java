// Stand-in (outside games library): room status notifier; which listener call it makes is not known here, so it makes none
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

final class GamesClientImpl$zzt extends GamesClientImpl$zzc {
    GamesClientImpl$zzt(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    protected void zza(RoomStatusUpdateListener listener, Room room) {
    }
}

/*
 * Room callback for joining a room. The base class zzb supplies the listener, the room and the
 * status code, and this class reports them through onJoinedRoom.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

final class GamesClientImpl$zzaf extends GamesClientImpl$zzb
{
  public GamesClientImpl$zzaf(DataHolder paramDataHolder)
  {
    super(paramDataHolder);
  }

  @Override
  public final void zza(RoomUpdateListener paramRoomUpdateListener, Room paramRoom, int paramInt)
  {
    // The status code comes first and the room second.
    paramRoomUpdateListener.onJoinedRoom(paramInt, paramRoom);
  }
}

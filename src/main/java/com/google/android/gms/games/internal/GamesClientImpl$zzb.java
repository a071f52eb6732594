/*
 * Base for room update callbacks. The generic zza receives the listener as an Object together with
 * a DataHolder. It casts the listener, gets a Room from GamesClientImpl.zzak, and calls the
 * abstract three-argument form with the holder's status code.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzal;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

abstract class GamesClientImpl$zzb extends zzal
{
  GamesClientImpl$zzb(DataHolder paramDataHolder)
  {
    super(paramDataHolder);
  }

  protected abstract void zza(RoomUpdateListener paramRoomUpdateListener, Room paramRoom, int paramInt);

  @Override
  protected final void zza(Object paramObject, DataHolder paramDataHolder)
  {
    // A listener that is not a RoomUpdateListener throws ClassCastException here, before any
    // subclass code runs.
    zza((RoomUpdateListener)paramObject, GamesClientImpl.zzak(paramDataHolder), paramDataHolder.getStatusCode());
  }
}

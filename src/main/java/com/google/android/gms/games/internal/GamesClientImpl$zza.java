/*
 * Copies a string array into a list when built, then turns the two-argument room status callback
 * into a three-argument one that also passes that list. Subclasses supply the three-argument form.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

import java.util.ArrayList;

abstract class GamesClientImpl$zza extends GamesClientImpl$zzc
{
  private final ArrayList<String> zzhnj = new ArrayList<>();

  GamesClientImpl$zza(DataHolder paramDataHolder, String[] paramArrayOfString)
  {
    super(paramDataHolder);
    // The array is read directly, so a null array throws NullPointerException. Entry order is
    // kept, and an empty array gives an empty list.
    int i = paramArrayOfString.length;
    for (int j = 0; j < i; j++)
      this.zzhnj.add(paramArrayOfString[j]);
  }

  @Override
  protected final void zza(RoomStatusUpdateListener paramRoomStatusUpdateListener, Room paramRoom)
  {
    // The stored list itself is passed, not a copy, so changes a subclass makes to it carry over
    // to later calls.
    zza(paramRoomStatusUpdateListener, paramRoom, this.zzhnj);
  }

  protected abstract void zza(RoomStatusUpdateListener paramRoomStatusUpdateListener, Room paramRoom, ArrayList<String> paramArrayList);
}

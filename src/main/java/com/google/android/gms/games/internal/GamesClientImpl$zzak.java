/*
 * Notifier for leaving a room that keeps a status code and a string. zzt casts its argument to
 * RoomUpdateListener and calls onLeftRoom with both, code first; zzaho is empty.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzco;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

final class GamesClientImpl$zzak
  implements zzco
{
  private final int zzfda;
  private final String zzhnw;

  GamesClientImpl$zzak(int paramInt, String paramString)
  {
    this.zzfda = paramInt;
    this.zzhnw = paramString;
  }

  @Override
  public final void zzaho()
  {
  }

  @Override
  public final void zzt(Object paramObject)
  {
    ((RoomUpdateListener)paramObject).onLeftRoom(this.zzfda, this.zzhnw);
  }
}

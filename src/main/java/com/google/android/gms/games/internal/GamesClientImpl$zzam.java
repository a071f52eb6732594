/*
 * Events result. The DataHolder goes to the base class and is wrapped once in an EventBuffer, and
 * getEvents always returns that single buffer.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.event.Events$LoadEventsResult;

final class GamesClientImpl$zzam extends GamesClientImpl$zzw
  implements Events$LoadEventsResult
{
  private final EventBuffer zzhny;

  GamesClientImpl$zzam(DataHolder paramDataHolder)
  {
    super(paramDataHolder);
    this.zzhny = new EventBuffer(paramDataHolder);
  }

  @Override
  public final EventBuffer getEvents()
  {
    return this.zzhny;
  }
}

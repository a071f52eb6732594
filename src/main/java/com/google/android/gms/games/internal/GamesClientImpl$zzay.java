/*
 * Notifier carrying a match ID string. zzt casts its argument to
 * OnTurnBasedMatchUpdateReceivedListener and calls onTurnBasedMatchRemoved with it; zzaho is
 * empty.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzco;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;

final class GamesClientImpl$zzay
  implements zzco
{
  private final String zzhoi;

  GamesClientImpl$zzay(String paramString)
  {
    this.zzhoi = paramString;
  }

  @Override
  public final void zzaho()
  {
  }

  @Override
  public final void zzt(Object paramObject)
  {
    ((OnTurnBasedMatchUpdateReceivedListener)paramObject).onTurnBasedMatchRemoved(this.zzhoi);
  }
}

/*
 * Achievements result. The DataHolder is passed to the base class and also wrapped once in an
 * AchievementBuffer. getAchievements returns that same buffer on every call.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements$LoadAchievementsResult;

final class GamesClientImpl$zzal extends GamesClientImpl$zzw
  implements Achievements$LoadAchievementsResult
{
  private final AchievementBuffer zzhnx;

  GamesClientImpl$zzal(DataHolder paramDataHolder)
  {
    super(paramDataHolder);
    this.zzhnx = new AchievementBuffer(paramDataHolder);
  }

  @Override
  public final AchievementBuffer getAchievements()
  {
    return this.zzhnx;
  }
}

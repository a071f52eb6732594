/*
 * Leaderboard metadata result. The DataHolder goes to the base class and is also wrapped once in a
 * LeaderboardBuffer. getLeaderboards returns that same buffer instance on every call.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards$LeaderboardMetadataResult;

final class GamesClientImpl$zzag extends GamesClientImpl$zzw
  implements Leaderboards$LeaderboardMetadataResult
{
  private final LeaderboardBuffer zzhnv;

  GamesClientImpl$zzag(DataHolder paramDataHolder)
  {
    super(paramDataHolder);
    this.zzhnv = new LeaderboardBuffer(paramDataHolder);
  }

  @Override
  public final LeaderboardBuffer getLeaderboards()
  {
    return this.zzhnv;
  }
}

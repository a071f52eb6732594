// Stand-in (outside games library): leaderboards load result
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.Result;

public interface Leaderboards$LeaderboardMetadataResult extends Result {
    LeaderboardBuffer getLeaderboards();
}

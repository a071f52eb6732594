// Stand-in (outside games library): a leaderboard score
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.Freezable;

public interface LeaderboardScore extends Freezable<LeaderboardScore> {
}

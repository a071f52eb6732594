// Stand-in (outside games library): scores load result
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.Result;

public interface Leaderboards$LoadScoresResult extends Result {
    Leaderboard getLeaderboard();
    LeaderboardScoreBuffer getScores();
}

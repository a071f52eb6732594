// Stand-in (outside games library): score submission result
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.Result;

public interface Leaderboards$SubmitScoreResult extends Result {
    ScoreSubmissionData getScoreData();
}

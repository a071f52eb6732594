// Stand-in (outside games library): LeaderboardScore copied out of its buffer
package com.google.android.gms.games.leaderboard;

public final class LeaderboardScoreEntity implements LeaderboardScore {
    @Override
    public LeaderboardScore freeze() {
        return this;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }
}

// Stand-in (outside games library): Leaderboard copied out of its buffer
package com.google.android.gms.games.leaderboard;

public final class LeaderboardEntity implements Leaderboard {
    @Override
    public Leaderboard freeze() {
        return this;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }
}

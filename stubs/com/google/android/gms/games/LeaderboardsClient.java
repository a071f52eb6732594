// Stand-in (outside games library): leaderboards client, type only, with its scores holder
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;

public class LeaderboardsClient {
    /**
     * The library's holder is Releasable; this one has no release method.
     */
    public static class LeaderboardScores {
        private final Leaderboard leaderboard;
        private final LeaderboardScoreBuffer scores;

        public LeaderboardScores(Leaderboard leaderboard, LeaderboardScoreBuffer scores) {
            this.leaderboard = leaderboard;
            this.scores = scores;
        }

        public Leaderboard getLeaderboard() {
            return leaderboard;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }
    }
}

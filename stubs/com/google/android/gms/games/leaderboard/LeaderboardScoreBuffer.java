// Stand-in (outside games library): buffer of LeaderboardScore rows
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * get throws here, while the library's buffer returns the LeaderboardScore at that row.
 */
public final class LeaderboardScoreBuffer extends AbstractDataBuffer<LeaderboardScore> {
    public LeaderboardScoreBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    public LeaderboardScore get(int position) {
        throw new UnsupportedOperationException("rows are read by the games service");
    }
}

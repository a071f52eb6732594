// Stand-in (outside games library): buffer of Leaderboard rows
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * get throws here, while the library's buffer returns the Leaderboard at that row.
 */
public final class LeaderboardBuffer extends AbstractDataBuffer<Leaderboard> {
    public LeaderboardBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    public Leaderboard get(int position) {
        throw new UnsupportedOperationException("rows are read by the games service");
    }
}

// Stand-in (outside games library): buffer of PlayerStats rows
package com.google.android.gms.games.stats;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * get throws here, while the library's buffer returns the PlayerStats at that row.
 */
public final class PlayerStatsBuffer extends AbstractDataBuffer<PlayerStats> {
    public PlayerStatsBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    public PlayerStats get(int position) {
        throw new UnsupportedOperationException("rows are read by the games service");
    }
}

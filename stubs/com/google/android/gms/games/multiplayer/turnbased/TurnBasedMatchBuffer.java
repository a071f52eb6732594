// Stand-in (outside games library): buffer of TurnBasedMatch rows
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * get throws here, while the library's buffer returns the TurnBasedMatch at that row.
 */
public final class TurnBasedMatchBuffer extends AbstractDataBuffer<TurnBasedMatch> {
    public TurnBasedMatchBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    public TurnBasedMatch get(int position) {
        throw new UnsupportedOperationException("rows are read by the games service");
    }
}

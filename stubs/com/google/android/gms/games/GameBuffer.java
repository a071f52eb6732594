// Stand-in (outside games library): buffer of Game rows
package com.google.android.gms.games;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

public final class GameBuffer extends AbstractDataBuffer<Game> {
    public GameBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    /**
     * Throws here; the library returns a Game.
     */
    @Override
    public Game get(int position) {
        throw new UnsupportedOperationException("rows are read by the games service");
    }
}

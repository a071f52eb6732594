// Stand-in (outside games library): buffer of GameRequest rows
package com.google.android.gms.games.request;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * get throws here, while the library's buffer returns the GameRequest at that row.
 */
public final class GameRequestBuffer extends AbstractDataBuffer<GameRequest> {
    public GameRequestBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    public GameRequest get(int position) {
        throw new UnsupportedOperationException("rows are read by the games service");
    }
}

// Stand-in (outside games library): buffer of Object rows
package com.google.android.gms.games;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

public final class PlayerBuffer extends AbstractDataBuffer<Object> {
    public PlayerBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    /**
     * Throws here; the library returns a Player.
     */
    @Override
    public Object get(int position) {
        throw new UnsupportedOperationException("rows are read by the games service");
    }
}

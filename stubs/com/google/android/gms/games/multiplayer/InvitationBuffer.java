// Stand-in (outside games library): buffer of Invitation rows
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * get throws here, while the library's buffer returns the Invitation at that row.
 */
public final class InvitationBuffer extends AbstractDataBuffer<Invitation> {
    public InvitationBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    public Invitation get(int position) {
        throw new UnsupportedOperationException("rows are read by the games service");
    }
}

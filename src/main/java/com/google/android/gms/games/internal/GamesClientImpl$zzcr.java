/*
 * Base for single-match results: it reads a TurnBasedMatch buffer over the DataHolder, keeps a
 * frozen copy of the first match and exposes it through getMatch; GamesClientImpl$zzcv extends it.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer;

class GamesClientImpl$zzcr extends GamesClientImpl$zzw
{
    private TurnBasedMatch zzhoj;
    
    GamesClientImpl$zzcr(final DataHolder dataHolder) {
        super(dataHolder);
        final AbstractDataBuffer<TurnBasedMatch> turnBasedMatchBuffer = new TurnBasedMatchBuffer(dataHolder);
        try {
            // Keep a frozen copy of the first match, if there is one
            if (turnBasedMatchBuffer.getCount() > 0) {
                this.zzhoj = turnBasedMatchBuffer.get(0).freeze();
            }
            else {
                this.zzhoj = null;
            }
        }
        finally {
            // The buffer is released in finally even if reading throws; the frozen copy is what
            // survives after the release.
            turnBasedMatchBuffer.release();
        }
    }
    
    public TurnBasedMatch getMatch() {
        // Null when the buffer held no rows.
        return this.zzhoj;
    }
}

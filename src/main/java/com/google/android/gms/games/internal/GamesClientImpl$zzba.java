/*
 * Holds one TurnBasedMatch captured at construction and delivers it to the listener passed to zzt;
 * zzaho does nothing.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzco;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

final class GamesClientImpl$zzba implements zzco {
    private final TurnBasedMatch zzhoj;

    GamesClientImpl$zzba(TurnBasedMatch turnBasedMatch) {
        this.zzhoj = turnBasedMatch;
    }

    @Override
    public final void zzaho() {}

    /**
     * The argument must be an OnTurnBasedMatchUpdateReceivedListener; any other type fails the
     * cast, and a null argument fails the call.
     */
    @Override
    public final void zzt(Object obj) {
        ((OnTurnBasedMatchUpdateReceivedListener) obj).onTurnBasedMatchReceived(this.zzhoj);
    }
}

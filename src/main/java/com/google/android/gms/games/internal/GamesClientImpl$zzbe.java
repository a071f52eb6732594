/*
 * Holds a participant id and, when zzt receives a RoomStatusUpdateListener, reports it through
 * onP2PDisconnected; zzaho is empty, and a null listener makes zzt throw.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzco;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

final class GamesClientImpl$zzbe implements zzco {
    private final String zzhoq;

    GamesClientImpl$zzbe(String participantId) {
        this.zzhoq = participantId;
    }

    @Override
    public final void zzaho() {}

    @Override
    public final void zzt(Object obj) {
        ((RoomStatusUpdateListener) obj).onP2PDisconnected(this.zzhoq);
    }
}

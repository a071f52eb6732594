/*
 * Holds a participant id and, when zzt receives a RoomStatusUpdateListener, reports it through
 * onP2PConnected; zzaho is empty and the id is never checked for null.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzco;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

final class GamesClientImpl$zzbd implements zzco {
    private final String zzhoq;

    GamesClientImpl$zzbd(String participantId) {
        this.zzhoq = participantId;
    }

    @Override
    public final void zzaho() {}

    @Override
    public final void zzt(Object obj) {
        ((RoomStatusUpdateListener) obj).onP2PConnected(this.zzhoq);
    }
}

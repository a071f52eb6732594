/*
 * Holds one RealTimeMessage captured at construction and hands it to the
 * RealTimeMessageReceivedListener given to zzt; zzaho does nothing.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzco;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;

final class GamesClientImpl$zzbb implements zzco {
    private final RealTimeMessage zzhok;

    GamesClientImpl$zzbb(RealTimeMessage realTimeMessage) {
        this.zzhok = realTimeMessage;
    }

    @Override
    public final void zzaho() {}

    /**
     * Unlike the reliable-send callback in GamesClientImpl$zzbu, no null check guards the listener
     * here, so a null argument throws.
     */
    @Override
    public final void zzt(Object obj) {
        ((RealTimeMessageReceivedListener) obj).onRealTimeMessageReceived(this.zzhok);
    }
}

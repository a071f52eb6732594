/*
 * Carries the status code, token id and recipient id of a reliable message send, and in zzt passes
 * all three to the callback's onRealTimeMessageSent; zzaho is empty.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzco;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer$ReliableMessageSentCallback;

final class GamesClientImpl$zzbu implements zzco {
    private final int zzfda;
    private final int zzhow;
    private final String zzhov;

    GamesClientImpl$zzbu(int statusCode, int tokenId, String recipientId) {
        this.zzfda = statusCode;
        this.zzhow = tokenId;
        this.zzhov = recipientId;
    }

    @Override
    public final void zzaho() {}

    @Override
    public final void zzt(Object obj) {
        RealTimeMultiplayer$ReliableMessageSentCallback realTimeMultiplayer$ReliableMessageSentCallback = (RealTimeMultiplayer$ReliableMessageSentCallback) obj;
        // A null callback is skipped silently instead of throwing, unlike the other zzco
        // implementations in this package.
        if (realTimeMultiplayer$ReliableMessageSentCallback != null) {
            realTimeMultiplayer$ReliableMessageSentCallback.onRealTimeMessageSent(this.zzfda, this.zzhow, this.zzhov);
        }
    }
}

/*
 * zzb packs the status code, token id and recipient id into a GamesClientImpl$zzbu and hands it to
 * the callback holder.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzcl;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer$ReliableMessageSentCallback;

final class GamesClientImpl$zzbv extends zza {
    private zzcl<RealTimeMultiplayer$ReliableMessageSentCallback> zzhox;

    public GamesClientImpl$zzbv(zzcl<RealTimeMultiplayer$ReliableMessageSentCallback> callbackHolder) {
        this.zzhox = callbackHolder;
    }

    @Override
    public final void zzb(int statusCode, int tokenId, String recipientId) {
        // The constructor does not check the holder, so it may be null; in that case the send
        // result is dropped without error.
        if (this.zzhox != null) {
            this.zzhox.zza(new GamesClientImpl$zzbu(statusCode, tokenId, recipientId));
        }
    }
}

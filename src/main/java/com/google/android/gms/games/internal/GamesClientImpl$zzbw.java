/*
 * Receives game-request events for one listener holder: a removed request id is forwarded as
 * GamesClientImpl$zzby, and a received request is read from a DataHolder and forwarded as
 * GamesClientImpl$zzbx.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzcl;
import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.games.request.GameRequestBuffer;
import com.google.android.gms.games.request.OnRequestReceivedListener;

final class GamesClientImpl$zzbw extends zza {
    private final zzcl<OnRequestReceivedListener> zzglx;

    GamesClientImpl$zzbw(zzcl<OnRequestReceivedListener> listenerHolder) {
        this.zzglx = listenerHolder;
    }

    /**
     * The raw id goes straight to the listener; no buffer is involved.
     */
    @Override
    public final void onRequestRemoved(String requestId) {
        this.zzglx.zza(new GamesClientImpl$zzby(requestId));
    }

    /**
     * Only the first row is used, and it is frozen before the finally block releases the buffer;
     * an empty holder sends nothing.
     */
    @Override
    public final void zzo(DataHolder dataHolder) {
        GameRequest gameRequest = null;
        AbstractDataBuffer<GameRequest> gameRequestBuffer = new GameRequestBuffer(dataHolder);
        try {
            if (gameRequestBuffer.getCount() > 0) {
                gameRequest = gameRequestBuffer.get(0).freeze();
            }
        } finally {
            gameRequestBuffer.release();
        }
        if (gameRequest != null) {
            this.zzglx.zza(new GamesClientImpl$zzbx(gameRequest));
        }
    }
}

/*
 * Holds a GameRequest and, when zzt receives an OnRequestReceivedListener, passes it to
 * onRequestReceived; zzaho is empty. GamesClientImpl$zzbw builds it from the first buffer row,
 * frozen.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzco;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.games.request.OnRequestReceivedListener;

final class GamesClientImpl$zzbx implements zzco {
    private final GameRequest zzhoy;

    GamesClientImpl$zzbx(GameRequest gameRequest) {
        this.zzhoy = gameRequest;
    }

    @Override
    public final void zzaho() {}

    @Override
    public final void zzt(Object obj) {
        ((OnRequestReceivedListener) obj).onRequestReceived(this.zzhoy);
    }
}

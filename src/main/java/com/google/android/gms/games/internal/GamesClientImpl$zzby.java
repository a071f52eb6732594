/*
 * Holds a request id and, when zzt receives an OnRequestReceivedListener, passes it to
 * onRequestRemoved; zzaho is empty and the id is never checked for null.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzco;
import com.google.android.gms.games.request.OnRequestReceivedListener;

final class GamesClientImpl$zzby implements zzco {
    private final String zzcqb;

    GamesClientImpl$zzby(String requestId) {
        this.zzcqb = requestId;
    }

    @Override
    public final void zzaho() {}

    @Override
    public final void zzt(Object obj) {
        ((OnRequestReceivedListener) obj).onRequestRemoved(this.zzcqb);
    }
}

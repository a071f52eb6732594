/*
 * Completes a request-update call: when zzac delivers the DataHolder, it is wrapped in
 * GamesClientImpl$zzcw, which reads the request ids and outcomes, and set as the result on the
 * holder.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzn;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.games.request.Requests$UpdateRequestsResult;

final class GamesClientImpl$zzca extends zza
{
    private final zzn<Requests$UpdateRequestsResult> zzhpa;

    public GamesClientImpl$zzca(zzn<Requests$UpdateRequestsResult> resultHolder) {
        // The holder goes through checkNotNull before it is stored.
        this.zzhpa = zzbq.checkNotNull(resultHolder, "Holder must not be null");
    }

    @Override
    public final void zzac(DataHolder dataHolder) {
        this.zzhpa.setResult(new GamesClientImpl$zzcw(dataHolder));
    }
}

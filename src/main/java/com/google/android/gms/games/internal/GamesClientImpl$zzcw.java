/*
 * Request-update result: at construction, zzcaf.zzan builds one object from the DataHolder, and
 * both getters forward to it. The request ids and each id's outcome therefore come from that
 * single object, not from the DataHolder directly.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.request.Requests$UpdateRequestsResult;
import com.google.android.gms.internal.zzcaf;

import java.util.Set;

final class GamesClientImpl$zzcw extends GamesClientImpl$zzw implements Requests$UpdateRequestsResult
{
    private final zzcaf zzhpo;
    
    GamesClientImpl$zzcw(final DataHolder dataHolder) {
        super(dataHolder);
        this.zzhpo = zzcaf.zzan(dataHolder);
    }
    
    @Override
    public final Set<String> getRequestIds() {
        return this.zzhpo.getRequestIds();
    }
    
    @Override
    public final int getRequestOutcome(final String s) {
        return this.zzhpo.getRequestOutcome(s);
    }
}

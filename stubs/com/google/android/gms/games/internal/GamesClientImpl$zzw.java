// Stand-in (outside games library): result over a DataHolder, with its status
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.GamesStatusCodes;

class GamesClientImpl$zzw implements Result, Releasable {
    final DataHolder zzfoj;

    GamesClientImpl$zzw(DataHolder dataHolder) {
        zzfoj = dataHolder;
    }

    @Override
    public Status getStatus() {
        return GamesStatusCodes.zzdh(zzfoj.getStatusCode());
    }

    @Override
    public void release() {
        zzfoj.close();
    }
}

// Stand-in (outside games library): base of the games clients; no service is reached in this build
package com.google.android.gms.games.internal.api;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games$GamesOptions;
import com.google.android.gms.tasks.Task;

public class zzp {
    protected zzp(Activity activity, Games$GamesOptions options) {
    }

    protected zzp(Context context, Games$GamesOptions options) {
    }

    protected GoogleApiClient zzagc() {
        throw new UnsupportedOperationException("no games service in this build");
    }

    protected <T> Task<T> zzb(zzac<T> call) {
        throw new UnsupportedOperationException("no games service in this build");
    }
}

// Stand-in (outside games library): games log
package com.google.android.gms.games.internal;

import android.util.Log;

public final class zzf {
    private zzf() {
    }

    public static void zzw(String tag, String message) {
        Log.w(tag, message);
    }
}

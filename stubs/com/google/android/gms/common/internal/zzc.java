// Stand-in (outside games library): state check
package com.google.android.gms.common.internal;

public final class zzc {
    private zzc() {
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}

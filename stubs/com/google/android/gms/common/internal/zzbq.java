// Stand-in (outside games library): argument checks
package com.google.android.gms.common.internal;

public final class zzbq {
    private zzbq() {
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}

// Stand-in (outside games library): holder of a listener that runs notifiers on it
package com.google.android.gms.common.api.internal;

public final class zzcl<L> {
    private final L listener;

    public zzcl(L listener) {
        this.listener = listener;
    }

    public void zza(zzco<? super L> notifier) {
        if (listener == null) {
            notifier.zzaho();
        } else {
            notifier.zzt(listener);
        }
    }
}

// Stand-in (outside games library): notifier handed a listener (zzt) or told it is gone (zzaho)
package com.google.android.gms.common.api.internal;

public interface zzco<L> {
    void zzt(L listener);
    void zzaho();
}

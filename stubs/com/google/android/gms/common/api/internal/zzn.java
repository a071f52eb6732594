// Stand-in (outside games library): receiver of a call's result
package com.google.android.gms.common.api.internal;

public interface zzn<R> {
    void setResult(R result);
}

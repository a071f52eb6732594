// Stand-in (outside games library): converter from a result to the value a task returns
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Result;

public interface zzbo<R extends Result, T> {
    T zzb(R result);
}

// Stand-in (outside games library): turns a service result into a Task; no service is reached in this build
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.zzbo;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.tasks.Task;

public final class zzg {
    private zzg() {
    }

    public static <R extends Result, T> Task<AnnotatedData<T>> zzc(PendingResult<R> pendingResult, zzbo<R, T> converter) {
        throw new UnsupportedOperationException("no games service in this build");
    }
}

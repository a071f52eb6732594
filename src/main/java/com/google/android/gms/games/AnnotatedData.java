/*
 * Pairs a loaded value with a flag, fixed at construction, that tells callers whether the value is
 * stale.
 */
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final boolean zzhgy;
    private final T data;

    public AnnotatedData(T data, boolean stale) {
        this.data = data;
        this.zzhgy = stale;
    }

    public T get() {
        return this.data;
    }

    public boolean isStale() {
        return this.zzhgy;
    }
}

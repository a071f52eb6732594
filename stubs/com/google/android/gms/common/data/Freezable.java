// Stand-in (outside games library): data that can be copied out of its buffer
package com.google.android.gms.common.data;

public interface Freezable<T> {
    T freeze();
    boolean isDataValid();
}

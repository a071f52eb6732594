// Stand-in (outside games library): a result holding data to free
package com.google.android.gms.common.api;

public interface Releasable {
    void release();
}

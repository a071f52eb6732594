// Stand-in (outside games library): outcomes of a request update, read from a DataHolder
package com.google.android.gms.internal;

import com.google.android.gms.common.data.DataHolder;
import java.util.Collections;
import java.util.Set;

public final class zzcaf {
    private zzcaf() {
    }

    /** The stand-in DataHolder carries no rows, so no request outcome is read from it. */
    public static zzcaf zzan(DataHolder dataHolder) {
        return new zzcaf();
    }

    public Set<String> getRequestIds() {
        return Collections.emptySet();
    }

    public int getRequestOutcome(String requestId) {
        throw new IllegalArgumentException("Request " + requestId + " was not part of the update");
    }
}

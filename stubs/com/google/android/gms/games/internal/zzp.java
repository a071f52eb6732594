// Stand-in (outside games library): test of a status
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.Status;

public interface zzp {
    boolean zzah(Status status);
}

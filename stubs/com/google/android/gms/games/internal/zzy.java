// Stand-in (outside games library): value built from a zzaa's zzhqb
package com.google.android.gms.games.internal;

public class zzy {
    private final Object zzhqb;

    public zzy(Object zzhqb) {
        this.zzhqb = zzhqb;
    }
}

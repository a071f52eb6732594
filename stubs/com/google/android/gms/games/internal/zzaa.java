// Stand-in (outside games library): owner of the zzhqb value
package com.google.android.gms.games.internal;

public class zzaa {
    Object zzhqb;
}

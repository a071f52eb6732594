// Stand-in (outside games library): source of a zzy
package com.google.android.gms.games.internal;

public abstract class zzb {
    public abstract zzy zzarf();
}

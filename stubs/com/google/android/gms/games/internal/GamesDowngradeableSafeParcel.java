// Stand-in (outside games library): base of games Parcelables; reading always takes the id-tagged layout that writeToParcel writes
package com.google.android.gms.games.internal;

import com.google.android.gms.internal.zzbej;

public abstract class GamesDowngradeableSafeParcel extends zzbej {
    public static Integer zzakv() {
        return null;
    }

    public static boolean zze(Integer version) {
        return true;
    }

    public static boolean zzgd(String className) {
        return true;
    }
}

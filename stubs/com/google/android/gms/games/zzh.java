// Stand-in (outside games library): rebuilds a GameEntity from the id-tagged fields its writeToParcel writes
package com.google.android.gms.games;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.internal.zzbem;

/**
 * Reads the id and value pairs that zzbem writes, ending at id 0, and not the library's SafeParcel
 * layout. Parcels in that layout are therefore not read back correctly.
 */
@SuppressWarnings("rawtypes")
class zzh implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return zzi(parcel);
    }

    public GameEntity zzi(Parcel parcel) {
        Object[] v = zzbem.read(parcel, GameEntity.class.getClassLoader());
        return new GameEntity((String) v[1], (String) v[2], (String) v[3], (String) v[4], (String) v[5], (String) v[6],
                (Uri) v[7], (Uri) v[8], (Uri) v[9], (Boolean) v[10], (Boolean) v[11], (String) v[12], (Integer) v[13],
                (Integer) v[14], (Integer) v[15], (Boolean) v[16], (Boolean) v[17], (String) v[18], (String) v[19],
                (String) v[20], (Boolean) v[21], (Boolean) v[22], (Boolean) v[23], (String) v[24], (Boolean) v[25]);
    }

    @Override
    public Object[] newArray(int size) {
        return new GameEntity[size];
    }
}

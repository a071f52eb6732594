// Stand-in (outside wallet library): rebuilds a TimeInterval from the id-tagged fields its writeToParcel writes
package com.google.android.gms.wallet.wobs;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.internal.zzbem;

final class zzk implements Parcelable.Creator<TimeInterval> {
    @Override
    public TimeInterval createFromParcel(Parcel parcel) {
        Object[] v = zzbem.read(parcel, TimeInterval.class.getClassLoader());
        return new TimeInterval((Long) v[2], (Long) v[3]);
    }

    @Override
    public TimeInterval[] newArray(int size) {
        return new TimeInterval[size];
    }
}

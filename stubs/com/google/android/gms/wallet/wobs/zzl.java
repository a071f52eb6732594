// Stand-in (outside wallet library): rebuilds a UriData from the id-tagged fields its writeToParcel writes
package com.google.android.gms.wallet.wobs;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.internal.zzbem;

final class zzl implements Parcelable.Creator<UriData> {
    @Override
    public UriData createFromParcel(Parcel parcel) {
        Object[] v = zzbem.read(parcel, UriData.class.getClassLoader());
        return new UriData((String) v[2], (String) v[3]);
    }

    @Override
    public UriData[] newArray(int size) {
        return new UriData[size];
    }
}

// Stand-in (outside wallet library): rebuilds a TextModuleData from the id-tagged fields its writeToParcel writes
package com.google.android.gms.wallet.wobs;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.internal.zzbem;

final class zzj implements Parcelable.Creator<TextModuleData> {
    @Override
    public TextModuleData createFromParcel(Parcel parcel) {
        Object[] v = zzbem.read(parcel, TextModuleData.class.getClassLoader());
        return new TextModuleData((String) v[2], (String) v[3]);
    }

    @Override
    public TextModuleData[] newArray(int size) {
        return new TextModuleData[size];
    }
}

// Stand-in (outside wallet library): rebuilds a LoyaltyPoints from the id-tagged fields its writeToParcel writes
package com.google.android.gms.wallet.wobs;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.internal.zzbem;

final class zzi implements Parcelable.Creator<LoyaltyPoints> {
    @Override
    public LoyaltyPoints createFromParcel(Parcel parcel) {
        Object[] v = zzbem.read(parcel, LoyaltyPoints.class.getClassLoader());
        return new LoyaltyPoints((String) v[2], (LoyaltyPointsBalance) v[3], (TimeInterval) v[5]);
    }

    @Override
    public LoyaltyPoints[] newArray(int size) {
        return new LoyaltyPoints[size];
    }
}

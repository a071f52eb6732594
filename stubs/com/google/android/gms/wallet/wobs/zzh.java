// Stand-in (outside wallet library): rebuilds a LoyaltyPointsBalance from the id-tagged fields its writeToParcel writes
package com.google.android.gms.wallet.wobs;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.internal.zzbem;

final class zzh implements Parcelable.Creator<LoyaltyPointsBalance> {
    @Override
    public LoyaltyPointsBalance createFromParcel(Parcel parcel) {
        Object[] v = zzbem.read(parcel, LoyaltyPointsBalance.class.getClassLoader());
        return new LoyaltyPointsBalance((Integer) v[2], (String) v[3], (Double) v[4], (String) v[5], (Long) v[6], (Integer) v[7]);
    }

    @Override
    public LoyaltyPointsBalance[] newArray(int size) {
        return new LoyaltyPointsBalance[size];
    }
}

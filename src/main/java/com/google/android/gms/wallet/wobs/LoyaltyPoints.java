/*
 * Holds a loyalty balance, a label and a validity interval as a parcelable value. It is filled
 * either by the package-private constructor or by LoyaltyPoints$Builder, which sets the fields of
 * a fresh instance directly, and writeToParcel writes the three fields under ids 2, 3 and 5.
 */
package com.google.android.gms.wallet.wobs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzbej;
import com.google.android.gms.internal.zzbem;

public final class LoyaltyPoints extends zzbej
{
    /**
     * Creator used to rebuild instances from a Parcel; what zzi reads must stay in step with the
     * ids and field order written by writeToParcel.
     */
    public static final Parcelable.Creator<LoyaltyPoints> CREATOR = new zzi();
    LoyaltyPointsBalance balance;
    String label;
    TimeInterval validTimeInterval;

    LoyaltyPoints()
    {
    }

    LoyaltyPoints(String label, LoyaltyPointsBalance balance, TimeInterval validTimeInterval)
    {
        this.label = label;
        this.balance = balance;
        this.validTimeInterval = validTimeInterval;
    }

    public static LoyaltyPoints$Builder newBuilder()
    {
        return new LoyaltyPoints$Builder(new LoyaltyPoints());
    }

    public final LoyaltyPointsBalance getBalance()
    {
        return balance;
    }

    public final String getLabel()
    {
        return label;
    }

    @Deprecated
    public final String getType()
    {
        // Always returns null, since no type is stored, and LoyaltyPoints$Builder.setType discards
        // its argument.
        return null;
    }

    public final TimeInterval getValidTimeInterval()
    {
        return validTimeInterval;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        // The value from zzbem.zze is handed back to zzbem.zzai after the last field, so every
        // field write must stay between these two calls.
        int header = zzbem.zze(parcel);
        zzbem.zza(parcel, 2, label, false);
        zzbem.zza(parcel, 3, balance, flags, false);
        zzbem.zza(parcel, 5, validTimeInterval, flags, false);
        zzbem.zzai(parcel, header);
    }
}

/*
 * Stores a loyalty balance as one of four kinds of value: int, string, double, or money given as a
 * currency code plus micros. The type field tells which of these holds the meaningful value.
 * Instances come from LoyaltyPointsBalance$Builder or the full constructor, and writeToParcel
 * writes all six fields whatever the type.
 */
package com.google.android.gms.wallet.wobs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzbej;
import com.google.android.gms.internal.zzbem;

public final class LoyaltyPointsBalance extends zzbej
{
    /**
     * Creator used to rebuild instances from a Parcel; what zzh reads must match the ids and order
     * written in writeToParcel.
     */
    public static final Parcelable.Creator<LoyaltyPointsBalance> CREATOR = new zzh();
    String currencyCode;
    /**
     * Left at 0 by the no-argument constructor, unlike intValue and doubleValue.
     */
    long currencyMicros;
    double doubleValue;
    int intValue;
    String stringValue;
    /**
     * Holds a LoyaltyPointsBalance$Type code; check it before choosing a getter, since fields for
     * other kinds may hold -1 or leftover values.
     */
    int type;

    LoyaltyPointsBalance()
    {
        // -1 marks an unset value
        type = -1;
        intValue = -1;
        doubleValue = -1D;
    }

    /**
     * Stores the values as given, with no check that type agrees with the field actually filled.
     */
    LoyaltyPointsBalance(int intValue, String stringValue, double doubleValue, String currencyCode, long currencyMicros, int type)
    {
        this.intValue = intValue;
        this.stringValue = stringValue;
        this.doubleValue = doubleValue;
        this.currencyCode = currencyCode;
        this.currencyMicros = currencyMicros;
        this.type = type;
    }

    public static LoyaltyPointsBalance$Builder newBuilder()
    {
        return new LoyaltyPointsBalance$Builder(new LoyaltyPointsBalance());
    }

    public final String getCurrencyCode()
    {
        return currencyCode;
    }

    public final long getCurrencyMicros()
    {
        return currencyMicros;
    }

    public final double getDouble()
    {
        return doubleValue;
    }

    public final int getInt()
    {
        return intValue;
    }

    public final String getString()
    {
        return stringValue;
    }

    public final int getType()
    {
        return type;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        int header = zzbem.zze(parcel);
        // Every field is written, including ones the type makes irrelevant; a money balance built
        // from the no-argument constructor still writes intValue -1 under id 2.
        zzbem.zzc(parcel, 2, intValue);
        zzbem.zza(parcel, 3, stringValue, false);
        zzbem.zza(parcel, 4, doubleValue);
        zzbem.zza(parcel, 5, currencyCode, false);
        zzbem.zza(parcel, 6, currencyMicros);
        zzbem.zzc(parcel, 7, type);
        zzbem.zzai(parcel, header);
    }
}

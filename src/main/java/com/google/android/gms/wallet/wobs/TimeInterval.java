/*
 * Parcelable pair of start and end timestamps that exposes only getters and writes both values to
 * a Parcel under ids 2 and 3.
 */
package com.google.android.gms.wallet.wobs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzbej;
import com.google.android.gms.internal.zzbem;

public final class TimeInterval extends zzbej
{
    /**
     * Creator used to rebuild instances; what zzk reads must match the ids written in
     * writeToParcel.
     */
    public static final Parcelable.Creator<TimeInterval> CREATOR = new zzk();
    private long endTimestamp;
    private long startTimestamp;

    TimeInterval()
    {
    }

    /**
     * No ordering check is made, so an end before the start is stored as given; the no-argument
     * constructor leaves both at 0.
     */
    public TimeInterval(long startTimestamp, long endTimestamp)
    {
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
    }

    public final long getEndTimestamp()
    {
        return endTimestamp;
    }

    public final long getStartTimestamp()
    {
        return startTimestamp;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        // Start goes under id 2 and end under id 3, both as longs, between the zze and zzai calls.
        int header = zzbem.zze(parcel);
        zzbem.zza(parcel, 2, startTimestamp);
        zzbem.zza(parcel, 3, endTimestamp);
        zzbem.zzai(parcel, header);
    }
}

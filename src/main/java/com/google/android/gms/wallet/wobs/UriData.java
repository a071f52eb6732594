/*
 * Parcelable pair of a uri string and its description, set only through the constructor and
 * written to a Parcel under ids 2 and 3.
 */
package com.google.android.gms.wallet.wobs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzbej;
import com.google.android.gms.internal.zzbem;

public final class UriData extends zzbej
{
    /**
     * Creator used to rebuild instances; what zzl reads must match the ids written in
     * writeToParcel.
     */
    public static final Parcelable.Creator<UriData> CREATOR = new zzl();
    private String description;
    private String uri;

    UriData()
    {
    }

    /**
     * Takes uri before description, the same order in which they are written; neither is checked.
     */
    public UriData(String uri, String description)
    {
        this.uri = uri;
        this.description = description;
    }

    public final String getDescription()
    {
        return description;
    }

    public final String getUri()
    {
        return uri;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        // The uri goes under id 2 and the description under id 3, both between the zze and zzai
        // calls.
        int header = zzbem.zze(parcel);
        zzbem.zza(parcel, 2, uri, false);
        zzbem.zza(parcel, 3, description, false);
        zzbem.zzai(parcel, header);
    }
}

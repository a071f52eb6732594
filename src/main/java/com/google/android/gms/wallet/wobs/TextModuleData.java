/*
 * Parcelable pair of header and body strings, set only through the constructor and written to a
 * Parcel under ids 2 and 3.
 */
package com.google.android.gms.wallet.wobs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzbej;
import com.google.android.gms.internal.zzbem;

public final class TextModuleData extends zzbej
{
    /**
     * Creator used to rebuild instances; what zzj reads must match the ids written in
     * writeToParcel.
     */
    public static final Parcelable.Creator<TextModuleData> CREATOR = new zzj();
    private String body;
    private String header;

    TextModuleData()
    {
    }

    /**
     * Takes header first, the same order used for the ids in writeToParcel; neither argument is
     * checked.
     */
    public TextModuleData(String header, String body)
    {
        this.header = header;
        this.body = body;
    }

    public final String getBody()
    {
        return body;
    }

    public final String getHeader()
    {
        return header;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        // Named objectHeader so it does not shadow the header field written on the next line.
        int objectHeader = zzbem.zze(parcel);
        zzbem.zza(parcel, 2, header, false);
        zzbem.zza(parcel, 3, body, false);
        zzbem.zzai(parcel, objectHeader);
    }
}

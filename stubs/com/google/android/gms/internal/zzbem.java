// Stand-in (outside games library): writes Parcel fields tagged by id (id, value; id 0 ends), and reads them back
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzbem {
    private zzbem() {
    }

    public static int zze(Parcel parcel) {
        return parcel.dataPosition();
    }

    public static void zzai(Parcel parcel, int header) {
        parcel.writeInt(0);
    }

    public static void zza(Parcel parcel, int id, String value, boolean writeNull) {
        put(parcel, id, value);
    }

    public static void zza(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        put(parcel, id, value);
    }

    public static void zza(Parcel parcel, int id, boolean value) {
        put(parcel, id, value);
    }

    public static void zza(Parcel parcel, int id, long value) {
        put(parcel, id, value);
    }

    public static void zza(Parcel parcel, int id, double value) {
        put(parcel, id, value);
    }

    public static void zzc(Parcel parcel, int id, int value) {
        put(parcel, id, value);
    }

    private static void put(Parcel parcel, int id, Object value) {
        parcel.writeInt(id);
        parcel.writeValue(value);
    }

    /** Reads the fields up to the end mark into an array indexed by id. */
    public static Object[] read(Parcel parcel, ClassLoader loader) {
        Object[] values = new Object[32];
        for (int id; (id = parcel.readInt()) != 0; ) {
            values[id] = parcel.readValue(loader);
        }
        return values;
    }
}

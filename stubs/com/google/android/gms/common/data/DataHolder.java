// Stand-in (outside games library): rows sent by the games service; this one keeps only their status and count
package com.google.android.gms.common.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class DataHolder implements Parcelable {
    private final int statusCode;
    private int count;

    public DataHolder(int statusCode, int count) {
        this.statusCode = statusCode;
        this.count = count;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getCount() {
        return count;
    }

    public void close() {
        count = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        dest.writeInt(count);
    }
}

// Stand-in (outside games library): base of its Parcelable value types
package com.google.android.gms.internal;

import android.os.Parcelable;

public abstract class zzbej implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}

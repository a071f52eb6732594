// Stand-in (outside games library): notifier that hands a listener the rows of a DataHolder, then frees them
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.data.DataHolder;

public abstract class zzal<L> implements zzco<L> {
    private final DataHolder dataHolder;

    protected zzal(DataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    protected abstract void zza(L listener, DataHolder dataHolder);

    @Override
    public final void zzt(L listener) {
        zza(listener, dataHolder);
        zzaho();
    }

    @Override
    public final void zzaho() {
        if (dataHolder != null) {
            dataHolder.close();
        }
    }
}

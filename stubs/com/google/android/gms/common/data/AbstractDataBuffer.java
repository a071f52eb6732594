// Stand-in (outside games library): typed view over the rows of a DataHolder
package com.google.android.gms.common.data;

public abstract class AbstractDataBuffer<T> {
    protected final DataHolder mDataHolder;

    protected AbstractDataBuffer(DataHolder dataHolder) {
        mDataHolder = dataHolder;
    }

    public int getCount() {
        return mDataHolder == null ? 0 : mDataHolder.getCount();
    }

    public abstract T get(int position);

    public void release() {
        if (mDataHolder != null) {
            mDataHolder.close();
        }
    }
}

// Stand-in (outside games library): buffer of Object rows
package com.google.android.gms.games.event;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

public final class EventBuffer extends AbstractDataBuffer<Object> {
    public EventBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    /**
     * Throws here; the library returns an Event.
     */
    @Override
    public Object get(int position) {
        throw new UnsupportedOperationException("rows are read by the games service");
    }
}

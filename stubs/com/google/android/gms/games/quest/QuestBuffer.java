// Stand-in (outside games library): buffer of Quest rows
package com.google.android.gms.games.quest;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * get throws here, while the library's buffer returns the Quest at that row.
 */
public final class QuestBuffer extends AbstractDataBuffer<Quest> {
    public QuestBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    public Quest get(int position) {
        throw new UnsupportedOperationException("rows are read by the games service");
    }
}

/*
 * Quest-completion callback: zzah turns the DataHolder into at most one frozen Quest via zzam and,
 * if there is one, passes a GamesClientImpl$zzbq carrying it to the listener holder.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzcl;
import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestUpdateListener;

final class GamesClientImpl$zzbs extends zza {
    private final zzcl<QuestUpdateListener> zzglx;

    GamesClientImpl$zzbs(zzcl<QuestUpdateListener> listenerHolder) {
        this.zzglx = listenerHolder;
    }

    /**
     * Returns the first quest frozen, or null when the buffer is empty. freeze runs before the
     * finally block releases the buffer, and any extra rows are ignored.
     */
    private static Quest zzam(DataHolder dataHolder) {
        Quest quest = null;
        AbstractDataBuffer<Quest> questBuffer = new QuestBuffer(dataHolder);
        try {
            if (questBuffer.getCount() > 0) {
                quest = questBuffer.get(0).freeze();
            }
            return quest;
        } finally {
            questBuffer.release();
        }
    }

    @Override
    public final void zzah(DataHolder dataHolder) {
        Quest quest = zzam(dataHolder);
        // An empty holder produces no notification at all.
        if (quest != null) {
            this.zzglx.zza(new GamesClientImpl$zzbq(quest));
        }
    }
}

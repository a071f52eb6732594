/*
 * Accept-quest result: the constructor wraps the DataHolder in a QuestBuffer, copies its first
 * quest into a QuestEntity and releases the buffer, so getQuest serves that copy rather than a
 * buffer row.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestEntity;
import com.google.android.gms.games.quest.Quests$AcceptQuestResult;

final class GamesClientImpl$zzd extends GamesClientImpl$zzw implements Quests$AcceptQuestResult
{
    private final Quest zzhnk;
    
    GamesClientImpl$zzd(final DataHolder dataHolder) {
        super(dataHolder);
        final AbstractDataBuffer<Quest> questBuffer = new QuestBuffer(dataHolder);
        try {
            // Keep a copy of the first quest, if there is one
            if (questBuffer.getCount() > 0) {
                this.zzhnk = new QuestEntity(questBuffer.get(0));
            }
            else {
                this.zzhnk = null;
            }
        }
        finally {
            // Released in finally, so the buffer is freed even when copying throws; the field
            // holds the QuestEntity copy, not a row of the buffer.
            questBuffer.release();
        }
    }
    
    @Override
    public final Quest getQuest() {
        // Null if the DataHolder had no rows.
        return this.zzhnk;
    }
}

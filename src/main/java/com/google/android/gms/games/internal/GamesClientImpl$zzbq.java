/*
 * Carries one Quest and, when zzt is given a QuestUpdateListener, reports it through
 * onQuestCompleted; GamesClientImpl$zzbs creates it only for a non-null quest.
 */
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.internal.zzco;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestUpdateListener;

final class GamesClientImpl$zzbq implements zzco {
    private final Quest zzhnk;

    GamesClientImpl$zzbq(Quest quest) {
        this.zzhnk = quest;
    }

    @Override
    public final void zzaho() {}

    @Override
    public final void zzt(Object obj) {
        ((QuestUpdateListener) obj).onQuestCompleted(this.zzhnk);
    }
}

// Stand-in (outside games library): quests load result
package com.google.android.gms.games.quest;

import com.google.android.gms.common.api.Result;

public interface Quests$LoadQuestsResult extends Result {
    QuestBuffer getQuests();
}

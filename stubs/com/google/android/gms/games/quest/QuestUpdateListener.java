// Stand-in (outside games library): listener for quest updates
package com.google.android.gms.games.quest;

public interface QuestUpdateListener {
    void onQuestCompleted(Quest quest);
}

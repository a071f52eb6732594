// Stand-in (outside games library): Quest copied out of its buffer
package com.google.android.gms.games.quest;

public final class QuestEntity implements Quest {
    public QuestEntity(Quest source) {
    }

    @Override
    public Quest freeze() {
        return this;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }
}
